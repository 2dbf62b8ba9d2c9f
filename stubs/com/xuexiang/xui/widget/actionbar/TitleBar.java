/*
 * The back action here is plain text and the title follows it at the left, whereas XUI's TitleBar
 * centres its title.
 */
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for XUI's TitleBar (not served here): a bar with a back action on the left and the
 * title beside it.
 */
public class TitleBar extends LinearLayout {

    private final TextView left;
    private final TextView title;

    public TitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF299EE3);
        left = addText("〈 返回", 16);
        title = addText("", 18);
    }

    private TextView addText(String text, int size) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view);
        return view;
    }

    public TitleBar setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public TitleBar setLeftClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
        return this;
    }
}
