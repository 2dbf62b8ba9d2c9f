/*
 * Binds one day's piecework records to RecyclerView rows, formatting shift name, hourly wage,
 * hours and computed amount. Each row's edit, delete and remark taps go to a
 * PieceworkOneDayListCallback with the record id.
 */
package com.meldedex.xiaoshigongjizhang.adapter.piecework;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldedex.xiaoshigongjizhang.R;
import com.meldedex.xiaoshigongjizhang.model.piecework.Piecework;
import com.meldedex.xiaoshigongjizhang.model.piecework.PieceworkOneDayListCallback;
import com.meldedex.xiaoshigongjizhang.model.piecework.PieceworkUtil;
import com.meldedex.xiaoshigongjizhang.utils.MyUtil;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * 某一天的记账列表：班次、小时工资、工时、金额，可修改、删除、查看备注
 */
public class PieceworkOneDayListAdapter extends BaseRecyclerAdapter<Piecework> {

    /**
     * Must be set through setCallback before any row is tapped, because the click lambdas read it
     * at tap time.
     */
    private PieceworkOneDayListCallback callback;

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_piecework_one_day_list_item;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, Piecework item) {
        holder.text(R.id.tv_item_classes, MyUtil.limitLength(item.getClasses().getName(), 6));
        // A price of "25" shows as "25.00元/时(name)", and names longer than 6 characters are cut
        // and end with an ellipsis.
        holder.text(R.id.tv_item_unitprice, MyUtil.formatMoney(item.getUnitprice().getPrice()) + "元/时("
                + MyUtil.limitLength(item.getUnitprice().getName(), 6) + ")");
        holder.text(R.id.tv_hours, MyUtil.formatHours(item.getWorkTime()) + "h");
        // The amount is hours × price + subsidy − deduction, so 8 h at 25 with subsidy and
        // deduction "0" shows "200元".
        holder.text(R.id.tv_money, MyUtil.formatFloat(PieceworkUtil.calculateSalary(item)) + "元");
        holder.click(R.id.tv_edit, v -> callback.onEdit(item.getId()));
        holder.click(R.id.tv_delete, v -> callback.onDelete(item.getId()));
        holder.click(R.id.tv_remark, v -> callback.onRemark(item.getId()));
        // The remark button is hidden when the remark is null, empty or only whitespace.
        boolean hasRemark = item.getRemark() != null && !item.getRemark().trim().isEmpty();
        holder.visible(R.id.tv_remark, hasRemark ? View.VISIBLE : View.GONE);
    }

    public void setCallback(PieceworkOneDayListCallback callback) {
        this.callback = callback;
    }
}
