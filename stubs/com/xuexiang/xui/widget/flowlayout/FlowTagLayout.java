package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Stand-in for XUI's FlowTagLayout (not served here): the adapter's tags in a row. i sets the
 * adapter, o the check mode (1 = single), m the listener told of each tap.
 */
public class FlowTagLayout extends LinearLayout {

    public interface OnTagSelectListener {
        void a(FlowTagLayout parent, int position, List<Integer> selectedList);
    }

    private BaseTagAdapter<?> adapter;
    private int checkMode;
    private OnTagSelectListener listener;

    /**
     * Tags stay in one line and never wrap, unlike XUI's FlowTagLayout, which flows them onto
     * further rows.
     */
    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void i(BaseTagAdapter<?> tagAdapter) {
        adapter = tagAdapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloadTags();
            }
        });
        reloadTags();
    }

    public void o(int mode) {
        checkMode = mode;
    }

    public void m(OnTagSelectListener tagSelectListener) {
        listener = tagSelectListener;
    }

    private void reloadTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            int position = i;
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(v -> {
                // Only mode 1 changes the selection here, while XUI's multi-select mode toggles
                // each tapped tag.
                if (checkMode == 1) {
                    adapter.s(position);
                }
                if (listener != null) {
                    listener.a(this, position, adapter.getSelectedIndexs());
                }
            });
            addView(tag);
        }
    }
}
