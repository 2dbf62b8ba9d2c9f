package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for XUI's OnTimeSelectListener (not served here): a gets the picked date.
 */
public interface OnTimeSelectListener {
    void a(Date date, View v);
}
