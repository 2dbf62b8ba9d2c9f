/*
 * Shows each shift record as a table row with an alternating background, its name cut by
 * MyUtil.limitLength, and delete and edit controls that each ask for confirmation first.
 * Confirming delete removes the record through PieceworkDbUtil and, only on success, drops it from
 * the backing list, redraws and raises two refresh flags in MMKV. Confirming edit hands the record
 * id to the callback, which setCallback must supply beforehand.
 */
package com.meldedex.xiaoshigongjizhang.adapter.piecework;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.meldedex.xiaoshigongjizhang.R;
import com.meldedex.xiaoshigongjizhang.fragment.piecework.PieceworkAddOrUpdateFragment;
import com.meldedex.xiaoshigongjizhang.fragment.piecework.PieceworkListFragment;
import com.meldedex.xiaoshigongjizhang.model.piecework.Classes;
import com.meldedex.xiaoshigongjizhang.model.piecework.ClassesListCallback;
import com.meldedex.xiaoshigongjizhang.utils.MMKVUtils;
import com.meldedex.xiaoshigongjizhang.utils.MyUtil;
import com.meldedex.xiaoshigongjizhang.utils.XToastUtils;
import com.meldedex.xiaoshigongjizhang.utils.sqlite.PieceworkDbUtil;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.List;

/**
 * 班次列表适配器
 */
public class ClassesListAdapter extends ArrayAdapter<Classes> {

    private int layoutId;
    /**
     * The same list object is handed to the ArrayAdapter superclass, so removing from it changes
     * what getItem and getCount see.
     */
    private List<Classes> classesList;
    /**
     * Receives edit requests and stays null until setCallback is called; confirming an edit before
     * that throws a NullPointerException.
     */
    private ClassesListCallback callback;

    // 字体统一大小
    private float textSize = 13;

    // 删除班次
    public void deleteItem(int id, int position) {
        if (PieceworkDbUtil.deleteClasses(getContext(), id)) {
            // Runs only after the database delete succeeded, so the list never loses an entry that
            // still exists in storage; position must still index the same record it held when the
            // row was built.
            classesList.remove(position);
            notifyDataSetChanged();
            // Raises the two stored flags read under these fragment keys; nothing in this adapter
            // clears them.
            MMKVUtils.put(PieceworkAddOrUpdateFragment.classesRefreshKey, true);
            MMKVUtils.put(PieceworkListFragment.needRefreshKey, true);
            XToastUtils.success("数据已删除！");
        } else {
            XToastUtils.error("数据删除失败！");
        }
    }

    public ClassesListAdapter(@NonNull Context context, int resource, @NonNull List<Classes> objects) {
        super(context, resource, objects);
        layoutId = resource;
        classesList = objects;
    }

    public void setCallback(ClassesListCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Classes classes = getItem(position);
        // A new row is inflated for every position and tagged with the record id as its view id.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        view.setId(classes.getId());
        TableLayout tableLayout = view.findViewById(R.id.row_tablelayout);

        // Position 0 gives (0+1)%2 = 1, so the first row is light grey, the second white, and so
        // on alternately.
        if ((position + 1) % 2 == 0) {
            tableLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            tableLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        // 删除按钮
        AppCompatImageView image_del = view.findViewById(R.id.image_del);
        image_del.setOnClickListener(new View.OnClickListener() {
            private void confirmDelete(Classes classes, int position,
                                       DialogInterface dialog, int which) {
                // Uses the id and position captured when this row was bound.
                deleteItem(classes.getId(), position);
                dialog.dismiss();
            }

            @Override
            public void onClick(View v) {
                DialogLoader.getInstance().showConfirmDialog(getContext(), "提示", "您确定要删除吗？如果此班次被使用着，将无法删除哦！", "确定", (dialog, which) -> confirmDelete(classes, position, dialog, which), "取消", (dialog, which) -> dialog.dismiss());
            }
        });

        // 班次名称
        TextView textview_name = view.findViewById(R.id.textview_name);
        textview_name.setText(MyUtil.limitLength(classes.getName(), 8));
        textview_name.setTextSize(textSize);

        // 修改按钮
        TextView textview_edit = view.findViewById(R.id.textview_edit);
        textview_edit.setTextSize(textSize);
        textview_edit.setOnClickListener(new View.OnClickListener() {
            private void confirmEdit(Classes classes, DialogInterface dialog, int which) {
                callback.onEdit(classes.getId());
                dialog.dismiss();
            }

            @Override
            public void onClick(View v) {
                DialogLoader.getInstance().showConfirmDialog(getContext(), "提示", "您确定要修改吗？如果此班次被使用着，关联的记账数据也会被一起修改哦！", "确定", (dialog, which) -> confirmEdit(classes, dialog, which), "取消", (dialog, which) -> dialog.dismiss());
            }
        });

        return view;
    }

}
