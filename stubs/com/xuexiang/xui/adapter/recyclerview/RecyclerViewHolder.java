package com.xuexiang.xui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XUI's RecyclerViewHolder (not served here): b finds a view of the row; the others
 * set its text, visibility, text colour and click listener.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T b(int viewId) {
        return itemView.findViewById(viewId);
    }

    public RecyclerViewHolder text(int viewId, CharSequence value) {
        this.<TextView>b(viewId).setText(value);
        return this;
    }

    public RecyclerViewHolder visible(int viewId, int visibility) {
        b(viewId).setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder textColorId(int viewId, int colorId) {
        this.<TextView>b(viewId).setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
        return this;
    }

    public RecyclerViewHolder click(int viewId, View.OnClickListener listener) {
        b(viewId).setOnClickListener(listener);
        return this;
    }
}
