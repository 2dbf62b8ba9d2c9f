/*
 * Holds direct references to the views of fragment_piecework_add_or_update. Each view is looked up
 * by id once, when the binding is built, so pages can reach the calendar, the settings rows, the
 * day list and the labels without repeated lookups. Instances are made only through inflate.
 */
package com.meldedex.xiaoshigongjizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.meldedex.xiaoshigongjizhang.R;

/**
 * fragment_piecework_add_or_update 的 ViewBinding
 */
public final class FragmentPieceworkAddOrUpdateBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final CalendarLayout calendarLayout;
    public final CalendarView calendarView;
    public final FrameLayout layoutAdd;
    public final FrameLayout layoutClasses;
    public final FrameLayout layoutShowType;
    public final FrameLayout layoutUnitprice;
    public final RecyclerView recyclerView;
    public final TextView tvAdd;
    public final TextView tvClasses;
    public final TextView tvDayTotal;
    public final TextView tvLunar;
    public final TextView tvMonthDay;
    public final TextView tvShowType;
    public final TextView tvUnitprice;
    public final TextView tvYear;

    private FragmentPieceworkAddOrUpdateBinding(View root) {
        // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
        // An id missing from the layout leaves its field null.
        rootView = (LinearLayout) root;
        calendarLayout = root.findViewById(R.id.calendar_layout);
        calendarView = root.findViewById(R.id.calendar_view);
        layoutAdd = root.findViewById(R.id.layout_add);
        layoutClasses = root.findViewById(R.id.layout_classes);
        layoutShowType = root.findViewById(R.id.layout_show_type);
        layoutUnitprice = root.findViewById(R.id.layout_unitprice);
        recyclerView = root.findViewById(R.id.recycler_view);
        tvAdd = root.findViewById(R.id.tv_add);
        tvClasses = root.findViewById(R.id.tv_classes);
        tvDayTotal = root.findViewById(R.id.tv_day_total);
        tvLunar = root.findViewById(R.id.tv_lunar);
        tvMonthDay = root.findViewById(R.id.tv_month_day);
        tvShowType = root.findViewById(R.id.tv_show_type);
        tvUnitprice = root.findViewById(R.id.tv_unitprice);
        tvYear = root.findViewById(R.id.tv_year);
    }

    @NonNull
    public static FragmentPieceworkAddOrUpdateBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets the parent supply layout parameters. The
        // view is then added by hand only when asked, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.fragment_piecework_add_or_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentPieceworkAddOrUpdateBinding(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the LinearLayout root, which BaseFragment returns directly or places under its
        // title bar.
        return rootView;
    }
}
