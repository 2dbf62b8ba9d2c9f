package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the calendar view library's CalendarView (not served here): a month grid under a
 * bar that pages months; each day cell shows its scheme text, else its lunar day, and a tap selects
 * it. showYearSelectLayout shows years to pick from; a change of the shown year is reported to the
 * OnYearChangeListener.
 */
public class CalendarView extends LinearLayout {

    /**
     * The stub never calls onCalendarOutOfRange because it has no date range; the library calls it
     * for taps outside its set range.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /**
     * Nothing here takes an OnMonthChangeListener, so month changes go unreported, unlike the
     * library, which reports each one through setOnMonthChangeListener.
     */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final TextView title;
    private final LinearLayout grid;
    private int year;
    private int month;
    private int yearListCenter;
    private String selectedKey;
    private boolean fixMode;
    private boolean yearSelecting;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        year = getCurYear();
        month = getCurMonth();
        LinearLayout bar = new LinearLayout(context);
        // Months change only through these two buttons here, while the library pages them by
        // swiping.
        bar.addView(cell("〈", v -> showMonth(year, month - 1)), new LayoutParams(0, -2, 1));
        title = cell("", null);
        bar.addView(title, new LayoutParams(0, -2, 3));
        bar.addView(cell("〉", v -> showMonth(year, month + 1)), new LayoutParams(0, -2, 1));
        addView(bar);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        draw();
    }

    private TextView cell(CharSequence text, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 8, 0, 8);
        view.setOnClickListener(listener);
        return view;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        grid.addView(row);
        return row;
    }

    private void showMonth(int newYear, int newMonth) {
        java.util.Calendar shown = new java.util.GregorianCalendar(newYear, newMonth - 1, 1);
        int oldYear = year;
        year = shown.get(java.util.Calendar.YEAR);
        month = shown.get(java.util.Calendar.MONTH) + 1;
        yearSelecting = false;
        draw();
        if (year != oldYear && yearListener != null) {
            yearListener.onYearChange(year);
        }
    }

    private void draw() {
        grid.removeAllViews();
        if (yearSelecting) {
            title.setText("选择年份");
            for (int i = 0; i < 12; i++) {
                int y = yearListCenter - 4 + i;
                LinearLayout row = i % 3 == 0 ? row() : (LinearLayout) grid.getChildAt(grid.getChildCount() - 1);
                TextView cell = cell(String.valueOf(y), v -> showMonth(y, month));
                cell.setTag(String.valueOf(y));
                row.addView(cell, new LayoutParams(0, -2, 1));
            }
            return;
        }
        title.setText(year + "年" + month + "月");
        LinearLayout week = row();
        for (String name : WEEK) {
            week.addView(cell(name, null), new LayoutParams(0, -2, 1));
        }
        java.util.Calendar first = new java.util.GregorianCalendar(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int rows = fixMode ? 6 : (offset + days + 6) / 7;
        for (int r = 0; r < rows; r++) {
            LinearLayout row = row();
            for (int c = 0; c < 7; c++) {
                int day = r * 7 + c - offset + 1;
                row.addView(day >= 1 && day <= days ? dayCell(day) : cell("", null), new LayoutParams(0, -2, 1));
            }
        }
    }

    private TextView dayCell(int day) {
        Calendar date = new Calendar();
        date.setYear(year);
        date.setMonth(month);
        date.setDay(day);
        Calendar scheme = schemes.get(date.toString());
        String second = scheme != null ? scheme.getScheme() : date.getLunar();
        SpannableString text = new SpannableString(day + "\n" + second);
        text.setSpan(new ForegroundColorSpan(scheme != null ? scheme.getSchemeColor() : Color.GRAY),
                text.length() - second.length(), text.length(), 0);
        TextView cell = cell(text, v -> {
            selectedKey = date.toString();
            draw();
            if (selectListener != null) {
                // Only a tap reports a selection here, always with isClick true; the library also
                // reports with false when it selects a day itself, as on paging months.
                selectListener.onCalendarSelect(date, true);
            }
        });
        cell.setTag(date.toString());
        cell.setTextSize(12);
        if (date.toString().equals(selectedKey)) {
            cell.setBackgroundColor(0x3329A0E3);
        }
        if (year == getCurYear() && month == getCurMonth() && day == getCurDay()) {
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return cell;
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setFixMode() {
        fixMode = true;
        draw();
    }

    public void showYearSelectLayout(int selectYear) {
        yearListCenter = selectYear;
        yearSelecting = true;
        draw();
    }

    public void addSchemeDate(Calendar calendar) {
        schemes.put(calendar.toString(), calendar);
        draw();
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.clear();
        schemes.putAll(map);
        draw();
    }

    public void removeSchemeDate(Calendar calendar) {
        schemes.remove(calendar.toString());
        draw();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }
}
