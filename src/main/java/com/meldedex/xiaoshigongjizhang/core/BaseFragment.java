/*
 * Gives every page a common view setup. The subclass inflates its ViewBinding, the base may wrap
 * it under a TitleBar, and then initViews and initListeners run in that order. Because binding is
 * assigned first, both hooks can use its fields, and initListeners can rely on whatever initViews
 * created.
 */
package com.meldedex.xiaoshigongjizhang.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 页面基类：创建 ViewBinding，再初始化控件和监听；有标题栏时显示在页面上方
 */
public abstract class BaseFragment<T extends ViewBinding> extends XPageFragment {

    protected T binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createViewBinding(inflater, container);
        View root = binding.getRoot();
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.addView(titleBar);
            // Height 0 with weight 1 lets the content fill whatever height the title bar leaves.
            page.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            root = page;
        }
        initViews();
        initListeners();
        return root;
    }

    @NonNull
    protected abstract T createViewBinding(LayoutInflater inflater, ViewGroup container);

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * 标题栏：显示页面名称，返回关闭页面；返回 null 时不显示
     */
    protected TitleBar getTitleBar() {
        // The title comes from the subclass's @Page name, so a subclass that keeps this default
        // needs that annotation. The left button finishes the whole host activity, not just this
        // page.
        return new TitleBar(getContext())
                .setTitle(getClass().getAnnotation(Page.class).name())
                .setLeftClickListener(v -> getActivity().finish());
    }

    /**
     * Searches the binding root rather than the title-bar wrapper. It works only after
     * onCreateView has set binding.
     */
    public View findViewById(int id) {
        return binding.getRoot().findViewById(id);
    }
}
