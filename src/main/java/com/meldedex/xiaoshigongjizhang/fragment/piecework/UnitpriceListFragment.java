/*
 * Manages the list of hourly wages. Wages are read from the database into an inline ArrayAdapter
 * whose rows show price and name, with edit and delete actions. Adding and editing both open the
 * dialog shared with ClassesListFragment, where id 0 means a new wage. Every successful save or
 * delete goes through markChanged, which reloads the list and raises the MMKV flags the other
 * pages check.
 */
package com.meldedex.xiaoshigongjizhang.fragment.piecework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.xiaoshigongjizhang.R;
import com.meldedex.xiaoshigongjizhang.core.BaseFragment;
import com.meldedex.xiaoshigongjizhang.databinding.FragmentSettingListBinding;
import com.meldedex.xiaoshigongjizhang.model.piecework.Unitprice;
import com.meldedex.xiaoshigongjizhang.utils.MMKVUtils;
import com.meldedex.xiaoshigongjizhang.utils.MyUtil;
import com.meldedex.xiaoshigongjizhang.utils.XToastUtils;
import com.meldedex.xiaoshigongjizhang.utils.sqlite.PieceworkDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

/**
 * 小时工资列表：新增、修改、删除小时工资
 */
@Page(name = "小时工资")
public class UnitpriceListFragment extends BaseFragment<FragmentSettingListBinding> {

    @NonNull
    @Override
    protected FragmentSettingListBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSettingListBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        loadUnitprices();
    }

    @Override
    protected void initListeners() {
        // A blank wage with id 0 opens the dialog empty and tells saveUnitprice that this is a new
        // wage.
        binding.btnAdd.setOnClickListener(v -> showEditDialog(new Unitprice(0, "", "")));
    }

    public void loadUnitprices() {
        // A new adapter over a fresh database query replaces the old one on every load.
        binding.listView.setAdapter(new ArrayAdapter<Unitprice>(getContext(), R.layout.adapter_classes_list_item,
                PieceworkDbUtil.getUnitprices(getContext())) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Unitprice unitprice = getItem(position);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_classes_list_item, parent, false);
                ((TextView) view.findViewById(R.id.textview_name)).setText(MyUtil.formatMoney(unitprice.getPrice())
                        + "元/小时(" + MyUtil.limitLength(unitprice.getName(), 8) + ")");
                view.findViewById(R.id.textview_edit).setOnClickListener(v -> showEditDialog(unitprice));
                // The confirm dialog only starts the delete; the toast shown depends on the
                // boolean that PieceworkDbUtil returns.
                view.findViewById(R.id.image_del).setOnClickListener(v -> DialogLoader.getInstance()
                        .showConfirmDialog(getContext(), "提示", "您确定要删除吗？如果此小时工资被使用着，将无法删除哦！",
                                "确定", (dialog, which) -> deleteUnitprice(unitprice.getId()),
                                "取消", (dialog, which) -> dialog.dismiss()));
                return view;
            }
        });
    }

    /**
     * id 为 0 时新增，否则修改
     */
    private void showEditDialog(Unitprice unitprice) {
        // Reuses the shared name dialog, then fills the price field, which that dialog leaves
        // untouched.
        MaterialDialog dialog = ClassesListFragment.showNameDialog(getContext(),
                unitprice.getId() == 0 ? "添加小时工资" : "修改小时工资", unitprice.getName(),
                (d, which) -> saveUnitprice(unitprice.getId(), d));
        ((EditText) dialog.findViewById(R.id.edittext_price)).setText(unitprice.getPrice());
    }

    private void saveUnitprice(int id, MaterialDialog dialog) {
        float price;
        try {
            // Float.valueOf accepts text such as "12.5" and rejects "abc". On rejection the method
            // returns early and the dialog stays open for correction.
            price = Float.valueOf(ClassesListFragment.getText(dialog, R.id.edittext_price));
        } catch (NumberFormatException e) {
            XToastUtils.error("小时工资不是有效数字！");
            return;
        }
        String name = ClassesListFragment.getText(dialog, R.id.edittext_name);
        // The price is rounded to two decimals and stored as text, so input 12.344 is saved as
        // "12.34" and input 20 as "20.0".
        if (PieceworkDbUtil.saveUnitprice(getContext(), new Unitprice(id, name, String.valueOf(MyUtil.roundFloat(price))))) {
            markChanged();
            XToastUtils.success("数据已保存");
        } else {
            XToastUtils.error("数据保存失败");
        }
        // Closes the dialog after every save attempt, successful or not.
        dialog.dismiss();
    }

    private void deleteUnitprice(int id) {
        if (PieceworkDbUtil.deleteUnitprice(getContext(), id)) {
            markChanged();
            XToastUtils.success("数据已删除！");
        } else {
            XToastUtils.error("数据删除失败！");
        }
    }

    /**
     * 重新加载列表，并标记显示小时工资或金额的页面重新加载
     */
    private void markChanged() {
        // Reloads this page at once; the other pages reload themselves when they next check their
        // flags. Unlike a shift save, this also sets calendarTipRefreshKey.
        loadUnitprices();
        MMKVUtils.put(PieceworkAddOrUpdateFragment.unitpriceRefreshKey, true);
        MMKVUtils.put(PieceworkAddOrUpdateFragment.recyclerRefreshKey, true);
        MMKVUtils.put(PieceworkAddOrUpdateFragment.calendarTipRefreshKey, true);
        MMKVUtils.put(PieceworkListFragment.needRefreshKey, true);
        MMKVUtils.put(PieceworkChartFragment.refreshKey, true);
    }
}
