/*
 * Renders each string of a XUI flow-layout tag list as a TextView from adapter_item_tag, taking
 * each tag's selected state from the base adapter.
 */
package com.meldedex.xiaoshigongjizhang.adapter.base.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.xiaoshigongjizhang.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 文字标签
 */
public class FlowTagAdapter extends BaseTagAdapter<String> {

    public FlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        TextView tag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.adapter_item_tag, parent, false);
        tag.setText(getItem(position));
        tag.setSelected(isSelected(position));
        return tag;
    }
}
