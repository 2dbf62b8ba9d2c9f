package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the calendar view library's CalendarLayout (not served here): the calendar above
 * the content, always shown as the whole month (this stand-in does not fold it to one week), so
 * it stays expanded.
 */
public class CalendarLayout extends LinearLayout {

    private boolean expanded = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    public void expand() {
        expanded = true;
    }
}
