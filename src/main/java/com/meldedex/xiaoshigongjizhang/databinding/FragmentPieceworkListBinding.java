/*
 * Binds fragment_piecework_list, whose root view is itself the RecyclerView, so one field serves
 * as both the list and the root.
 */
package com.meldedex.xiaoshigongjizhang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meldedex.xiaoshigongjizhang.R;

/**
 * fragment_piecework_list 的 ViewBinding
 */
public final class FragmentPieceworkListBinding implements ViewBinding {

    public final RecyclerView recyclerView;

    private FragmentPieceworkListBinding(View root) {
        // This cast fails unless the layout's root element is a RecyclerView.
        recyclerView = (RecyclerView) root;
    }

    @NonNull
    public static FragmentPieceworkListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent only when attachToParent is true, which then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_piecework_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentPieceworkListBinding(root);
    }

    @NonNull
    @Override
    public RecyclerView getRoot() {
        return recyclerView;
    }
}
