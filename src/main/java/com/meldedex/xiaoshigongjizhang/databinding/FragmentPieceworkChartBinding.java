/*
 * Holds direct references to the views of fragment_piecework_chart: the month button, the start
 * and end date labels and the chart container. Each is found by id once, at construction.
 */
package com.meldedex.xiaoshigongjizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.meldedex.xiaoshigongjizhang.R;

/**
 * fragment_piecework_chart 的 ViewBinding
 */
public final class FragmentPieceworkChartBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView btnMonth;
    public final FrameLayout chartContainer;
    public final TextView tvEndDate;
    public final TextView tvStartDate;

    private FragmentPieceworkChartBinding(View root) {
        // The layout's root must be a LinearLayout or this cast throws ClassCastException.
        rootView = (LinearLayout) root;
        btnMonth = root.findViewById(R.id.btn_month);
        chartContainer = root.findViewById(R.id.chart_container);
        tvEndDate = root.findViewById(R.id.tv_end_date);
        tvStartDate = root.findViewById(R.id.tv_start_date);
    }

    @NonNull
    public static FragmentPieceworkChartBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, the view is added to parent after inflation, so parent must
        // then be non-null.
        View root = inflater.inflate(R.layout.fragment_piecework_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentPieceworkChartBinding(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
