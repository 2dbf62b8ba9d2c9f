package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

/**
 * Stand-in for XUI's TimePickerBuilder (not served here): e chooses which of year, month, day,
 * hour, minute and second show, d sets the title, a builds the picker.
 */
public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener listener;
    public boolean[] type = {true, true, true, false, false, false};
    public String title;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder e(boolean... type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder d(String title) {
        this.title = title;
        return this;
    }

    /** Android's pickers label their fields themselves. */
    public TimePickerBuilder c(String... labels) {
        return this;
    }

    /** Android's pickers always show as a dialog. */
    public TimePickerBuilder b(boolean isDialog) {
        return this;
    }

    public TimePickerView a() {
        return new TimePickerView(this);
    }
}
