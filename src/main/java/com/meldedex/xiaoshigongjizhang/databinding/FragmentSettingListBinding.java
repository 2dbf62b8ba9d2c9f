/*
 * Binds fragment_setting_list, which both the shift and hourly-wage settings pages use: an add
 * button and a ListView, each found by id once.
 */
package com.meldedex.xiaoshigongjizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.meldedex.xiaoshigongjizhang.R;

/**
 * fragment_setting_list 的 ViewBinding
 */
public final class FragmentSettingListBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView btnAdd;
    public final ListView listView;

    private FragmentSettingListBinding(View root) {
        // The layout's root must be a LinearLayout or this cast throws ClassCastException.
        rootView = (LinearLayout) root;
        btnAdd = root.findViewById(R.id.btn_add);
        listView = root.findViewById(R.id.list_view);
    }

    @NonNull
    public static FragmentSettingListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so parent only supplies layout parameters. It is attached by hand
        // when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_setting_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSettingListBinding(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
