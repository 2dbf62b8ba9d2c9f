package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XUI's BaseTagAdapter (not served here): the tags of a FlowTagLayout; i adds a tag,
 * s selects positions.
 */
public abstract class BaseTagAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> mData = new ArrayList<>();
    private final List<Integer> mSelected = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        mContext = context;
    }

    public void i(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void s(int... positions) {
        mSelected.clear();
        for (int position : positions) {
            mSelected.add(position);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedIndexs() {
        return new ArrayList<>(mSelected);
    }

    protected boolean isSelected(int position) {
        return mSelected.contains(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
