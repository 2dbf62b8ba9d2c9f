package com.xuexiang.xui.widget.picker.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;

import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for XUI's TimePickerView (not served here): C sets the date shown first, v shows
 * Android's time picker when hours or minutes are chosen, else its date picker.
 */
public class TimePickerView {

    private final TimePickerBuilder builder;
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void C(Date date) {
        this.date.setTime(date);
    }

    public void v() {
        Dialog dialog;
        // XUI shows all chosen fields together on wheels, but here only one Android dialog shows,
        // and seconds are never offered.
        if (builder.type[3] || builder.type[4]) {
            dialog = new TimePickerDialog(builder.context, (view, hour, minute) -> {
                date.set(Calendar.HOUR_OF_DAY, hour);
                date.set(Calendar.MINUTE, minute);
                builder.listener.a(date.getTime(), view);
            }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true);
        } else {
            dialog = new DatePickerDialog(builder.context, (view, year, month, day) -> {
                date.set(year, month, day);
                builder.listener.a(date.getTime(), view);
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        dialog.setTitle(builder.title);
        dialog.show();
    }
}
