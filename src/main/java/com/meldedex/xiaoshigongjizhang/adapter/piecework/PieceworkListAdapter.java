/*
 * Binds each work record into a recycler row in two passes. First it scales icon sizes, text sizes
 * and left margins by the ratio of the current screen width in dp to a fixed design width. Then it
 * fills in the date, shift name, hours, subsidy, deduction, remark link, unit price and computed
 * total. A second row section is shown only when the record has a positive subsidy, a positive
 * deduction or a non-blank remark. Tapping the remark link passes the record id to the callback
 * supplied through setCallback, which must be set before any such tap.
 */
package com.meldedex.xiaoshigongjizhang.adapter.piecework;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldedex.xiaoshigongjizhang.R;
import com.meldedex.xiaoshigongjizhang.ad.UIUtils;
import com.meldedex.xiaoshigongjizhang.model.piecework.Piecework;
import com.meldedex.xiaoshigongjizhang.model.piecework.PieceworkListCallback;
import com.meldedex.xiaoshigongjizhang.model.piecework.PieceworkUtil;
import com.meldedex.xiaoshigongjizhang.utils.MyUtil;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * 记账列表选项的适配器
 */
public class PieceworkListAdapter extends BaseRecyclerAdapter<Piecework> {

    /**
     * Handler for remark taps; it is null until setCallback runs.
     */
    private PieceworkListCallback callback;

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_piecework_list_item;
    }

    /**
     * Converts dp to whole pixels with the display density, adding 0.5 before the int cast so
     * positive values round to nearest: 16 dp at density 2.75 gives 44.0 + 0.5 = 44.5, cast to 44.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, final int position, final Piecework item) {
        // Scale is screen width over the design width: a 360 dp screen gives 360 / 393.22726 ≈
        // 0.9155, so 16 dp icons become about 14.65 dp and 12 sp text about 11 sp.
        float currentWidth = UIUtils.getScreenWidthDp(XUI.getContext()); // 当前宽度
        float designWidth = 393.22726f; // 模板宽度
        float scale = currentWidth / designWidth;
        // Falls back to 1 when the width reading is zero or negative, so sizes never collapse to
        // zero or flip sign.
        if (scale <= 0) scale = 1;

        // 以下是系统设置自适应代码

        // 日期图标
        RadiusImageView iv_date = holder.b(R.id.iv_date);
        RelativeLayout.LayoutParams layoutParams_iv_date =
                (RelativeLayout.LayoutParams) iv_date.getLayoutParams();
        // Icons sit in three columns at scaled left margins of 0, 130 and 230 dp, and each text
        // follows its icon with a scaled 4 dp left gap; the layout params are edited in place on
        // the objects the views already hold.
        layoutParams_iv_date.setMargins(0, 0, 0, 0);
        layoutParams_iv_date.width = dpToPx(XUI.getContext(), 16 * scale);
        layoutParams_iv_date.height = dpToPx(XUI.getContext(), 16 * scale);

        // 日期文本
        TextView tv_date = holder.b(R.id.tv_date);
        // TextView.setTextSize with a bare float is in sp, so the 12 is a scaled sp size, unlike
        // the margins, which go through dpToPx.
        tv_date.setTextSize(12 * scale);
        RelativeLayout.LayoutParams layoutParams_tv_date =
                (RelativeLayout.LayoutParams) tv_date.getLayoutParams();
        layoutParams_tv_date.setMargins(dpToPx(XUI.getContext(), 4 * scale), 0, 0, 0);

        // 班次图标
        RadiusImageView iv_classes = holder.b(R.id.iv_classes);
        RelativeLayout.LayoutParams layoutParams_iv_classes =
                (RelativeLayout.LayoutParams) iv_classes.getLayoutParams();
        layoutParams_iv_classes.setMargins(dpToPx(XUI.getContext(), 130 * scale), 0, 0, 0);
        layoutParams_iv_classes.width = dpToPx(XUI.getContext(), 16 * scale);
        layoutParams_iv_classes.height = dpToPx(XUI.getContext(), 16 * scale);

        // 班次文本
        TextView tv_classes = holder.b(R.id.tv_classes);
        tv_classes.setTextSize(12 * scale);
        RelativeLayout.LayoutParams layoutParams_tv_classes =
                (RelativeLayout.LayoutParams) tv_classes.getLayoutParams();
        layoutParams_tv_classes.setMargins(dpToPx(XUI.getContext(), 4 * scale), 0, 0, 0);

        // 数量图标
        RadiusImageView iv_num = holder.b(R.id.iv_num);
        RelativeLayout.LayoutParams layoutParams_iv_num =
                (RelativeLayout.LayoutParams) iv_num.getLayoutParams();
        layoutParams_iv_num.setMargins(dpToPx(XUI.getContext(), 230 * scale), 0, 0, 0);
        layoutParams_iv_num.width = dpToPx(XUI.getContext(), 16 * scale);
        layoutParams_iv_num.height = dpToPx(XUI.getContext(), 16 * scale);

        // 数量文本
        TextView tv_num = holder.b(R.id.tv_num);
        tv_num.setTextSize(12 * scale);
        RelativeLayout.LayoutParams layoutParams_tv_num =
                (RelativeLayout.LayoutParams) tv_num.getLayoutParams();
        layoutParams_tv_num.setMargins(dpToPx(XUI.getContext(), 4 * scale), 0, 0, 0);

        // 补贴图标
        RadiusImageView iv_butie = holder.b(R.id.iv_butie);
        RelativeLayout.LayoutParams layoutParams_iv_butie =
                (RelativeLayout.LayoutParams) iv_butie.getLayoutParams();
        // Subsidy, like unit price further down, starts a new line of columns at margin 0,
        // matching the date icon above.
        layoutParams_iv_butie.setMargins(0, 0, 0, 0);
        layoutParams_iv_butie.width = dpToPx(XUI.getContext(), 16 * scale);
        layoutParams_iv_butie.height = dpToPx(XUI.getContext(), 16 * scale);

        // 补贴文本
        TextView tv_butie = holder.b(R.id.tv_butie);
        tv_butie.setTextSize(12 * scale);
        RelativeLayout.LayoutParams layoutParams_tv_butie =
                (RelativeLayout.LayoutParams) tv_butie.getLayoutParams();
        layoutParams_tv_butie.setMargins(dpToPx(XUI.getContext(), 4 * scale), 0, 0, 0);

        // 扣款图标
        RadiusImageView iv_koukuan = holder.b(R.id.iv_koukuan);
        RelativeLayout.LayoutParams layoutParams_iv_koukuan =
                (RelativeLayout.LayoutParams) iv_koukuan.getLayoutParams();
        layoutParams_iv_koukuan.setMargins(dpToPx(XUI.getContext(), 130 * scale), 0, 0, 0);
        layoutParams_iv_koukuan.width = dpToPx(XUI.getContext(), 16 * scale);
        layoutParams_iv_koukuan.height = dpToPx(XUI.getContext(), 16 * scale);

        // 扣款文本
        TextView tv_koukuan = holder.b(R.id.tv_koukuan);
        tv_koukuan.setTextSize(12 * scale);
        RelativeLayout.LayoutParams layoutParams_tv_koukuan =
                (RelativeLayout.LayoutParams) tv_koukuan.getLayoutParams();
        layoutParams_tv_koukuan.setMargins(dpToPx(XUI.getContext(), 4 * scale), 0, 0, 0);

        // 备注图标
        RadiusImageView iv_beizhu = holder.b(R.id.iv_beizhu);
        RelativeLayout.LayoutParams layoutParams_iv_beizhu =
                (RelativeLayout.LayoutParams) iv_beizhu.getLayoutParams();
        layoutParams_iv_beizhu.setMargins(dpToPx(XUI.getContext(), 230 * scale), 0, 0, 0);
        layoutParams_iv_beizhu.width = dpToPx(XUI.getContext(), 16 * scale);
        layoutParams_iv_beizhu.height = dpToPx(XUI.getContext(), 16 * scale);

        // 备注文本
        TextView tv_beizhu = holder.b(R.id.tv_beizhu);
        tv_beizhu.setTextSize(12 * scale);
        RelativeLayout.LayoutParams layoutParams_tv_beizhu =
                (RelativeLayout.LayoutParams) tv_beizhu.getLayoutParams();
        layoutParams_tv_beizhu.setMargins(dpToPx(XUI.getContext(), 4 * scale), 0, 0, 0);

        // 单价图标
        RadiusImageView iv_unitprice = holder.b(R.id.iv_unitprice);
        RelativeLayout.LayoutParams layoutParams_iv_unitprice =
                (RelativeLayout.LayoutParams) iv_unitprice.getLayoutParams();
        layoutParams_iv_unitprice.setMargins(0, 0, 0, 0);
        layoutParams_iv_unitprice.width = dpToPx(XUI.getContext(), 16 * scale);
        layoutParams_iv_unitprice.height = dpToPx(XUI.getContext(), 16 * scale);

        // 单价文本
        TextView tv_unitprice = holder.b(R.id.tv_unitprice);
        tv_unitprice.setTextSize(12 * scale);
        RelativeLayout.LayoutParams layoutParams_tv_unitprice =
                (RelativeLayout.LayoutParams) tv_unitprice.getLayoutParams();
        layoutParams_tv_unitprice.setMargins(dpToPx(XUI.getContext(), 4 * scale), 0, 0, 0);

        // 总额图标
        RadiusImageView iv_totalmoney = holder.b(R.id.iv_totalmoney);
        RelativeLayout.LayoutParams layoutParams_iv_totalmoney =
                (RelativeLayout.LayoutParams) iv_totalmoney.getLayoutParams();
        layoutParams_iv_totalmoney.setMargins(dpToPx(XUI.getContext(), 230 * scale), 0, 0, 0);
        layoutParams_iv_totalmoney.width = dpToPx(XUI.getContext(), 16 * scale);
        layoutParams_iv_totalmoney.height = dpToPx(XUI.getContext(), 16 * scale);

        // 总额文本
        TextView tv_totalmoney = holder.b(R.id.tv_totalmoney);
        tv_totalmoney.setTextSize(12 * scale);
        RelativeLayout.LayoutParams layoutParams_tv_totalmoney =
                (RelativeLayout.LayoutParams) tv_totalmoney.getLayoutParams();
        layoutParams_tv_totalmoney.setMargins(dpToPx(XUI.getContext(), 4 * scale), 0, 0, 0);

        // 以下是填充数据代码

        holder.text(R.id.tv_date, MyUtil.formatDate(item.getDate()));
        // getClasses() must be non-null for every record, since its name is read directly.
        holder.text(R.id.tv_classes, item.getClasses().getName());
        // Hours and money values are formatted by MyUtil, then given their unit suffix in
        // brackets.
        holder.text(R.id.tv_num, MyUtil.formatHours(item.getWorkTime()) + "(小时)");
        holder.text(R.id.tv_butie, MyUtil.formatMoney(item.getSubsidy()) + "(元)");
        holder.text(R.id.tv_koukuan, MyUtil.formatMoney(item.getDeduction()) + "(元)");

        // 第二行是否显示？
        boolean row2Display = true;
        boolean hasBeizhu = false;
        // A remark of only whitespace counts as absent, because it is trimmed before the empty
        // check.
        if (item.getRemark() != null && !"".equals(item.getRemark().trim())) {
            hasBeizhu = true;
        }
        // Example: subsidy 0, deduction 0 and remark "  " leave hasBeizhu false and hide the
        // second row; a subsidy of 5 alone keeps it visible.
        if (Float.valueOf(item.getSubsidy()) <= 0f && Float.valueOf(item.getDeduction()) <= 0f && !hasBeizhu) {
            row2Display = false;
        }
        if (row2Display) {
            holder.visible(R.id.fl_row2, View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden section takes no space in the row.
            holder.visible(R.id.fl_row2, View.GONE);
        }

        // 备注
        if (!hasBeizhu) {
            // With no remark the text is plain black and the listener is removed, since a reused
            // row view may still carry the listener of the record it showed before.
            holder.text(R.id.tv_beizhu, "无");
            holder.textColorId(R.id.tv_beizhu, R.color.black);
            holder.click(R.id.tv_beizhu, null);
        } else {
            holder.text(R.id.tv_beizhu, "查看备注");
            holder.textColorId(R.id.tv_beizhu, R.color.colorPrimary);
            // A new listener on each bind captures this row's item, so a tap reports the record
            // currently shown.
            holder.click(R.id.tv_beizhu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.showRemark(item.getId());
                }
            });
        }

        // The unit price text joins the formatted price, the per-hour unit and the price entry's
        // name cut by MyUtil.limitLength to 10.
        holder.text(R.id.tv_unitprice, MyUtil.formatMoney(item.getUnitprice().getPrice()) + "元/时(" + MyUtil.limitLength(item.getUnitprice().getName(), 10) + ")");
        // The total comes from PieceworkUtil.calculateSalary applied to the whole record, then
        // formatted with the yuan suffix.
        holder.text(R.id.tv_totalmoney, MyUtil.formatFloat(PieceworkUtil.calculateSalary(item)) + "(元)");
    }

    /**
     * Repeats the width ratio and its fallback from bindData, so callers get the same factor the
     * rows are sized with.
     */
    public float getScale() {
        float currentWidth = UIUtils.getScreenWidthDp(XUI.getContext()); // 当前宽度
        float designWidth = 393.22726f; // 模板宽度
        float scale = currentWidth / designWidth;
        if (scale <= 0) scale = 1;
        return scale;
    }

    /**
     * Must be called before a row with a remark is tapped, because the listener calls the callback
     * without a null check.
     */
    public void setCallback(PieceworkListCallback callback) {
        this.callback = callback;
    }

}
