/*
 * Shows every saved piecework record in a RecyclerView, with no title bar. Other pages signal
 * changes by storing true under needRefreshKey in MMKV. This page checks that flag in onResume and
 * again whenever the pager makes it the current page; if the flag is set, it reloads from the
 * database and then clears the flag. Tapping a row's remark opens a dialog with that record's
 * remark.
 */
package com.meldedex.xiaoshigongjizhang.fragment.piecework;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meldedex.xiaoshigongjizhang.R;
import com.meldedex.xiaoshigongjizhang.adapter.piecework.PieceworkListAdapter;
import com.meldedex.xiaoshigongjizhang.core.BaseFragment;
import com.meldedex.xiaoshigongjizhang.databinding.FragmentPieceworkListBinding;
import com.meldedex.xiaoshigongjizhang.utils.MMKVUtils;
import com.meldedex.xiaoshigongjizhang.utils.sqlite.PieceworkDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

/**
 * 记账明细：所有记录，新的在前
 */
@Page(name = "明细")
public class PieceworkListFragment extends BaseFragment<FragmentPieceworkListBinding> {

    /**
     * 其他页面设置此标记，让本页在 onResume 或显示时重新加载
     */
    public static String needRefreshKey = "piecework_list_is_need_refresh";
    /**
     * Default used when the MMKV key was never written, so no reload happens until some page sets
     * the flag.
     */
    public static boolean needRefresh = false;

    PieceworkListAdapter adapter;

    @NonNull
    @Override
    protected FragmentPieceworkListBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentPieceworkListBinding.inflate(inflater, container, false);
    }

    @Override
    protected TitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        // The adapter is created here because initListeners, which BaseFragment calls next, sets
        // its callback.
        adapter = new PieceworkListAdapter();
        binding.recyclerView.setLayoutManager(new XLinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        loadPieceworks();
    }

    @Override
    protected void initListeners() {
        adapter.setCallback(this::showRemark);
    }

    public void loadPieceworks() {
        adapter.h(PieceworkDbUtil.getPieceworks(getContext()));
    }

    /**
     * Fetches the record by id from the database and shows its remark as the dialog content.
     */
    public void showRemark(int id) {
        new MaterialDialog.Builder(getContext())
                .iconRes(R.drawable.ic_menu_about)
                .title("备注")
                .content(PieceworkDbUtil.getPiecework(getContext(), id).getRemark())
                .positiveText("关闭")
                .show();
    }

    @Override
    public void onResume() {
        if (MMKVUtils.getBoolean(needRefreshKey, needRefresh)) {
            loadPieceworks();
            // Clearing the flag after the reload means later checks skip the reload until another
            // page sets it again.
            MMKVUtils.put(needRefreshKey, false);
        }
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // The pager's adapter calls this with true when the page becomes current, which a swipe
        // between pages does not signal through onResume.
        if (menuVisible) {
            // 每次显示时也检查刷新标记
            this.onResume();
        }
        super.setMenuVisibility(menuVisible);
    }
}
