/*
 * Manages the list of work shifts. Shifts are read from the database into a ListView whose adapter
 * calls back into this page. Both the add button (id 0) and row edits go through onEdit, which
 * opens a name dialog. saveClasses then checks the input, writes it, raises the MMKV refresh flags
 * the other pages read, and reloads the list. The dialog helpers are package-level, so
 * UnitpriceListFragment reuses them with their extra price field.
 */
package com.meldedex.xiaoshigongjizhang.fragment.piecework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.meldedex.xiaoshigongjizhang.R;
import com.meldedex.xiaoshigongjizhang.adapter.piecework.ClassesListAdapter;
import com.meldedex.xiaoshigongjizhang.core.BaseFragment;
import com.meldedex.xiaoshigongjizhang.databinding.FragmentSettingListBinding;
import com.meldedex.xiaoshigongjizhang.model.piecework.Classes;
import com.meldedex.xiaoshigongjizhang.model.piecework.ClassesListCallback;
import com.meldedex.xiaoshigongjizhang.utils.MMKVUtils;
import com.meldedex.xiaoshigongjizhang.utils.XToastUtils;
import com.meldedex.xiaoshigongjizhang.utils.sqlite.PieceworkDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;

/**
 * 班次列表：新增、修改、删除班次
 */
@Page(name = "班次")
public class ClassesListFragment extends BaseFragment<FragmentSettingListBinding> implements ClassesListCallback {

    /**
     * Holds the last list loaded from the database. onEdit looks names up here, so loadClasses
     * refreshes it after every successful save.
     */
    List<Classes> classesList;

    @NonNull
    @Override
    protected FragmentSettingListBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSettingListBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        loadClasses();
    }

    @Override
    protected void initListeners() {
        binding.btnAdd.setOnClickListener(v -> onEdit(0));
    }

    public void loadClasses() {
        classesList = PieceworkDbUtil.getClasses(getContext());
        // A fresh adapter is built on each load, with this page as its callback.
        ClassesListAdapter adapter = new ClassesListAdapter(getContext(), R.layout.adapter_classes_list_item, classesList);
        adapter.setCallback(this);
        binding.listView.setAdapter(adapter);
    }

    /**
     * 名称（和价格）输入框，点确定时调用 onConfirm，对话框留到保存成功后关闭
     */
    static MaterialDialog showNameDialog(Context context, String title, String name,
                                         MaterialDialog.SingleButtonCallback onConfirm) {
        // The custom layout holds both a name field and a price field. Callers hide or fill the
        // price field themselves after the dialog is shown.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.layout_name_price_dialog, true)
                .a(false)
                .title(title)
                .positiveText("确定")
                .onPositive(onConfirm)
                .negativeText("取消")
                .onNegative((d, which) -> d.dismiss())
                .show();
        ((EditText) dialog.findViewById(R.id.edittext_name)).setText(name);
        return dialog;
    }

    /**
     * Returns the field's text trimmed, so "  夜班 " becomes "夜班". The id must name an EditText in
     * the dialog's view.
     */
    static String getText(MaterialDialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString().trim();
    }

    /**
     * id 为 0 时新增班次，否则修改其名称
     */
    @Override
    public void onEdit(int id) {
        // The name stays empty for id 0 or an id not in classesList, which gives a blank dialog
        // for a new shift.
        String name = "";
        for (Classes classes : classesList) {
            if (classes.getId() == id) {
                name = classes.getName();
            }
        }
        MaterialDialog dialog = showNameDialog(getContext(), id == 0 ? "添加班次" : "修改班次", name,
                (d, which) -> saveClasses(id, d));
        // Shifts have only a name, so the shared price field is hidden.
        dialog.findViewById(R.id.edittext_price).setVisibility(View.GONE);
    }

    private void saveClasses(int id, MaterialDialog dialog) {
        String name = getText(dialog, R.id.edittext_name);
        // On an empty name the method returns without dismissing, leaving the dialog open for
        // correction.
        if (name.isEmpty()) {
            XToastUtils.error("请输入班次名称！");
            return;
        }
        if (PieceworkDbUtil.saveClasses(getContext(), new Classes(id, name))) {
            // 显示班次名称的页面都要重新加载
            MMKVUtils.put(PieceworkAddOrUpdateFragment.classesRefreshKey, true);
            MMKVUtils.put(PieceworkAddOrUpdateFragment.recyclerRefreshKey, true);
            MMKVUtils.put(PieceworkListFragment.needRefreshKey, true);
            MMKVUtils.put(PieceworkChartFragment.refreshKey, true);
            loadClasses();
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }
        // The dialog closes after every save attempt, whether it succeeded or failed.
        dialog.dismiss();
    }
}
