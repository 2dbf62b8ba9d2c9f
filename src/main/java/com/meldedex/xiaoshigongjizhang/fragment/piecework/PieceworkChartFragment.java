/*
 * Charts piecework income for a user-chosen date range as a bar, pie or funnel chart drawn inside
 * an embedded web page. Three single-select tag rows set the chart type, whether subsidies and
 * deductions count, and whether records are grouped by unit price item or by shift; every change,
 * like every date or month pick, calls refreshChart. refreshChart queries the records in the
 * range, sums income and work time per group into chartDataMap, then has ChartInterface build
 * ECharts option JSON for the selected chart type and passes it to agentWeb with "loadChartView".
 * ChartInterface reads the three index fields and chartDataMap as shared state, and its methods
 * are also marked for JavaScript calls. initViews must create the web view and fill the date
 * fields before the first refresh, and onResume repeats the refresh once whenever the flag stored
 * under refreshKey is set.
 */
package com.meldedex.xiaoshigongjizhang.fragment.piecework;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.Title;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.Tool;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.code.Y;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Funnel;
import com.github.abel533.echarts.series.Pie;
import com.github.abel533.echarts.style.ItemStyle;
import com.github.abel533.echarts.style.TextStyle;
import com.github.abel533.echarts.style.itemstyle.Normal;
import com.just.agentweb.core.AgentWeb;
import com.just.agentweb.core.client.DefaultWebClient;
import com.meldedex.xiaoshigongjizhang.R;
import com.meldedex.xiaoshigongjizhang.adapter.base.tag.FlowTagAdapter;
import com.meldedex.xiaoshigongjizhang.core.BaseFragment;
import com.meldedex.xiaoshigongjizhang.core.webview.MiddlewareWebViewClient;
import com.meldedex.xiaoshigongjizhang.databinding.FragmentPieceworkChartBinding;
import com.meldedex.xiaoshigongjizhang.model.piecework.Piecework;
import com.meldedex.xiaoshigongjizhang.model.piecework.PieceworkChartData;
import com.meldedex.xiaoshigongjizhang.model.piecework.PieceworkUtil;
import com.meldedex.xiaoshigongjizhang.utils.MMKVUtils;
import com.meldedex.xiaoshigongjizhang.utils.MyUtil;
import com.meldedex.xiaoshigongjizhang.utils.sqlite.PieceworkDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the three selection indices, the grouped chart data and the web view; all three indices
 * start at 0 and change only through the tag selection callbacks.
 */
@Page(name = "图表")
public class PieceworkChartFragment extends BaseFragment<FragmentPieceworkChartBinding> {

    /**
     * Replaced by each refreshChart call with the records of the current date range.
     */
    List<Piecework> pieceworks = new ArrayList<>();
    /**
     * Built on the first month pick and reused afterwards, so later picks skip the builder setup.
     */
    private TimePickerView monthPicker;

    /**
     * Null until initViews runs, which is why every lifecycle method checks it before use.
     */
    protected AgentWeb agentWeb;
    /**
     * Must be set before initAgentWeb, because createAgentWeb gets it as the container for the web
     * view.
     */
    FrameLayout webContainer;
    private ChartInterface chartInterface;
    public class ChartInterface {

        @JavascriptInterface
        public String makeChartOptions() {
            // Always produces bar options, whatever chartTypeIndex holds.
            return makeBarChartOptions();
        }

        @JavascriptInterface
        public String makeBarChartOptions() {
            GsonOption option = new GsonOption();
            option.tooltip().show(true);
            // In the ECharts formatter {b} is the category name and {c} its value, shown with a
            // yuan suffix.
            option.tooltip().trigger(Trigger.item).formatter("{b} : {c}元 ");
            option.calculable(true);
            option.toolbox().show(true)
                    .feature(Tool.dataView, Tool.restore);
            // Leaves 15% at the left and top for axis labels and the title, and 5% at the right
            // and bottom.
            Grid grid = new Grid();
            grid.x("15%");
            grid.y("15%");
            grid.x2("5%");
            grid.y2("5%");
            option.setGrid(grid);
            Title t = new Title();
            // Index 1 is the shift grouping that refreshChart builds from getClasses; any other
            // value is titled as work income.
            if (statTypeIndex == 1) {
                t.setText("班次收入统计图");
            } else {
                t.setText("工作收入统计图");
            }
            // Index 1 matches the calculateSalary branch in refreshChart, so the subtitle says
            // subsidies and deductions are included.
            if (subsidyIndex == 1) {
                t.setSubtext("包含补贴和扣款");
            } else {
                t.setSubtext("不包含补贴和扣款");
            }
            t.setX(X.center);
            t.setPadding(10);
            option.setTitle(t);
            CategoryAxis category = new CategoryAxis();

            // The category and bar loops walk the same unmodified HashMap, so the nth name lines
            // up with the nth income; that order is whatever the HashMap yields, not sorted by
            // name or value.
            for (PieceworkChartData chartData : chartDataMap.values()) {
                category.data(chartData.getName());
            }

            option.xAxis(category);
            option.yAxis(new ValueAxis());
            Bar bar = new Bar();
            // Every pass sets the same style, which puts a 12-point black value label above each
            // bar.
            for (PieceworkChartData chartData : chartDataMap.values()) {
                bar.data(chartData.getIncome());
                TextStyle textStyle = new TextStyle();
                textStyle.setFontSize(12);
                textStyle.setColor("#000000");
                Label label = new Label();
                label.setTextStyle(textStyle);
                label.show(true);
                label.position(Position.top);
                Normal normal = new Normal();
                normal.setLabel(label);
                ItemStyle itemStyle = new ItemStyle();
                itemStyle.setNormal(normal);
                bar.setItemStyle(itemStyle);
            }

            option.series(bar);
            // GsonOption renders the whole option as a JSON string.
            return option.toString();
        }

        @JavascriptInterface
        public String makePieChartOptions() {
            GsonOption option = new GsonOption();
            // {d} adds each slice's share of the total as a percentage.
            option.tooltip().trigger(Trigger.item).formatter("{b} : {c}元 ({d}%)");
            option.calculable(true);
            option.toolbox().show(true)
                    .feature(Tool.dataView, Tool.restore);


            Title t = new Title();
            if (statTypeIndex == 1) {
                t.setText("班次收入统计图");
            } else {
                t.setText("工作收入统计图");
            }
            if (subsidyIndex == 1) {
                t.setSubtext("包含补贴和扣款");
            } else {
                t.setSubtext("不包含补贴和扣款");
            }
            t.setX(X.center);
            t.setPadding(10);
            option.setTitle(t);

            // The legend sits at the bottom and lists the same names as the slices.
            Legend legend = new Legend();
            legend.setY(Y.bottom);
            legend.setPadding(1);

            for (PieceworkChartData chartData : chartDataMap.values()) {
                legend.data(chartData.getName());
            }
            option.setLegend(legend);
            Pie pie = new Pie();
            for (PieceworkChartData chartData : chartDataMap.values()) {
                pie.data(new PieData(chartData.getName(), chartData.getIncome()));
                pie.setName(String.valueOf(chartData.getProfit()));
            }
            // Centering at 45% height raises the pie so it clears the bottom legend.
            pie.center("50%", "45%");
            pie.radius("65%");
            option.series(pie);

            return option.toString();
        }

        @JavascriptInterface
        public String makeFunnelChartOptions() {
            GsonOption option = new GsonOption();
            option.tooltip().show(true);
            option.tooltip().trigger(Trigger.item).formatter("{b} : {c}元");
            option.calculable(true);
            option.toolbox().show(true)
                    .feature(Tool.dataView, Tool.restore);
            Title t = new Title();
            if (statTypeIndex == 1) {
                t.setText("班次收入统计图");
            } else {
                t.setText("工作收入统计图");
            }
            if (subsidyIndex == 1) {
                t.setSubtext("包含补贴和扣款");
            } else {
                t.setSubtext("不包含补贴和扣款");
            }
            t.setX(X.center);
            t.setPadding(10);
            option.setTitle(t);

            Legend legend = new Legend();
            legend.setY(Y.bottom);
            legend.setPadding(1);

            for (PieceworkChartData chartData : chartDataMap.values()) {
                legend.data(chartData.getName());
            }
            option.setLegend(legend);

            Funnel funnel = new Funnel();
            // Incomes are collected only to find the largest one.
            List<Double> list = new ArrayList<>();
            for (PieceworkChartData chartData : chartDataMap.values()) {
                funnel.data(new PieData(chartData.getName(), chartData.getIncome()));
                list.add(Double.valueOf(chartData.getIncome()));
            }

            // The funnel maximum is set only when there is data; incomes of 120.5 and 80 give a
            // max of 120 + 1 = 121, so the top value stays below the scale's end.
            if (list.size() > 0) {
                Double maxValue = Collections.max(list);
                funnel.setMax(maxValue.intValue() + 1);
            }

            funnel.width("60%");
            option.series(funnel);

            return option.toString();
        }
    }

    /**
     * 创建AgentWeb
     */
    public static AgentWeb createAgentWeb(Fragment parent, ViewGroup viewGroup, String url) {
        // The container gets MATCH_PARENT in both directions, so the web view fills it.
        AgentWeb.CommonBuilder builder = AgentWeb.w(parent).Z(viewGroup, -1,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                .a(-1, 3);
        builder.m(new MiddlewareWebViewClient());
        builder.f(DefaultWebClient.OpenOtherPageWays.ASK);
        AgentWeb.PreAgentWeb preAgentWeb = builder.a();
        preAgentWeb.b();
        return preAgentWeb.a(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false before the web view exists, leaving the key event unconsumed.
        return agentWeb != null && agentWeb.t(keyCode, event);
    }

    @NonNull
    @Override
    protected FragmentPieceworkChartBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves attaching the inflated view to the container out of this call.
        return FragmentPieceworkChartBinding.inflate(inflater, container, false);
    }

    @Override
    protected TitleBar getTitleBar() {
        // Returns null, so no TitleBar is supplied for this page.
        return null;
    }

    protected AgentWeb initAgentWeb() {
        // The chart page is a local asset template.
        AgentWeb agentWeb = createAgentWeb(this, webContainer,
                "file:///android_asset/chart/src/template_piecework.html");

        chartInterface = new ChartInterface();
        // The bridge object is passed under the name "Android".
        agentWeb.m().a("Android", chartInterface);
        return agentWeb;
    }

    @Override
    public void onDestroyView() {
        // Skipped when the view was destroyed before initViews created the web view.
        if (agentWeb != null) {
            agentWeb.e();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.q().onPause();
        }

        super.onPause();
    }


    public static String includeLabel = "包含";
    public static String excludeLabel = "不包含";
    public static String byWorkLabel = "按工作";
    public static String byShiftLabel = "按班次";
    public static String refreshKey = "piecework_chart_is_need_refresh";
    public static boolean needRefresh = false;
    int statTypeIndex;
    int subsidyIndex;
    int chartTypeIndex;
    public static String barChartType = "柱状图";
    public static String pieChartType = "饼图";
    public static String funnelChartType = "漏斗图";

    @Override
    public void onResume() {

        // Reads the stored flag with needRefresh (false) as the default; writing false back
        // afterwards means one pending request causes exactly one refresh, done before the web
        // view's onResume.
        if (MMKVUtils.getBoolean(refreshKey, needRefresh)) {

            refreshChart();
            MMKVUtils.put(refreshKey, false);
        }
        if (agentWeb != null) {
            agentWeb.q().onResume();
        }

        super.onResume();
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {

        // Becoming visible reruns the whole onResume path, so a pending refresh flag is honored at
        // that point too.
        if (menuVisible) {
            this.onResume();
        }
        super.setMenuVisibility(menuVisible);
    }

    @Override
    protected void initListeners() {

        // The picker opens on the date currently shown; only its year, month and day are used, so
        // the "00:00:00" time has no effect on the dialog.
        binding.tvStartDate.setOnClickListener(view -> {
            TextView selectedBtn = (TextView) view;
            showDatePicker(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, selectedBtn,
                    MyUtil.toCalendar(binding.tvStartDate.getText().toString(), "00:00:00"));

        });
        // Same as the start date, opening on the date shown as the end of the range.
        binding.tvEndDate.setOnClickListener(view -> {
            TextView selectedBtn = (TextView) view;
            showDatePicker(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, selectedBtn,
                    MyUtil.toCalendar(binding.tvEndDate.getText().toString(), "23:59:59"));
        });
        binding.btnMonth.setOnClickListener(view -> {
            showMonthPicker();

        });
    }

    @Override
    protected void initViews() {

        // Order matters: the container feeds initAgentWeb, the date texts feed the query, and the
        // tag setups reset the indices before the first refreshChart.
        webContainer = binding.chartContainer;
        agentWeb = initAgentWeb();
        binding.tvStartDate.setText(MyUtil.getDefaultStartDate());
        binding.tvEndDate.setText(MyUtil.getDefaultEndDate());
        initChartTypeLayout();
        initSubsidyLayout();
        initStatTypeLayout();
        refreshChart();
    }

    FlowTagLayout chartTypeLayout;
    FlowTagLayout subsidyLayout;
    FlowTagLayout statTypeLayout;

    /**
     * Labels are given in the order exclude then include, matching index 0 as income without
     * subsidy and index 1 as calculateSalary in refreshChart.
     */
    private void initSubsidyLayout() {
        subsidyLayout = (FlowTagLayout) findViewById(R.id.flowlayout_single_select_btkk_type);
        FlowTagAdapter adapter = new FlowTagAdapter(getContext());
        subsidyLayout.i(adapter);
        subsidyLayout.o(1);
        subsidyLayout.m(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void a(FlowTagLayout parent, int position, List<Integer> selectedList) {

                // The tag position is stored directly as the index, so tag order must follow the
                // branches in refreshChart and the chart titles.
                subsidyIndex = position;
                refreshChart();
            }
        });
        adapter.i(excludeLabel);
        adapter.i(includeLabel);
        adapter.s(0);
        // Resets the index to 0 so the first refresh uses the same option as the first label.
        subsidyIndex = 0;
    }

    /**
     * Labels are given as bar, pie, funnel, matching indices 0, 1 and 2 in refreshChart's
     * dispatch.
     */
    private void initChartTypeLayout() {
        chartTypeLayout = (FlowTagLayout) findViewById(R.id.flowlayout_single_select_chart_type);
        FlowTagAdapter adapter = new FlowTagAdapter(getContext());
        chartTypeLayout.i(adapter);
        chartTypeLayout.o(1);
        chartTypeLayout.m(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void a(FlowTagLayout parent, int position, List<Integer> selectedList) {
                chartTypeIndex = position;
                refreshChart();
            }
        });
        adapter.i(barChartType);
        adapter.i(pieChartType);
        adapter.i(funnelChartType);

        adapter.s(0);
        chartTypeIndex = 0;
    }

    /**
     * Labels are given as by work then by shift, matching index 0 as unit price grouping and index
     * 1 as class grouping.
     */
    private void initStatTypeLayout() {
        statTypeLayout = (FlowTagLayout) findViewById(R.id.flowlayout_single_select_tjlx_type);
        FlowTagAdapter adapter = new FlowTagAdapter(getContext());
        statTypeLayout.i(adapter);
        statTypeLayout.o(1);
        statTypeLayout.m(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void a(FlowTagLayout parent, int position, List<Integer> selectedList) {
                statTypeIndex = position;
                refreshChart();
            }
        });
        adapter.i(byWorkLabel);
        adapter.i(byShiftLabel);
        adapter.s(0);
        statTypeIndex = 0;
    }

    /**
     * Keyed by the unit price id or the class id, depending on statTypeIndex when it was built.
     */
    Map<Integer, PieceworkChartData> chartDataMap = new HashMap<>();

    /**
     * Rebuilds all chart data from the database using the current dates and indices, then reloads
     * the chart of the selected type.
     */
    public void refreshChart() {

        String beginDate = binding.tvStartDate.getText().toString();
        String endDate = binding.tvEndDate.getText().toString();

        // The date strings go to the query exactly as the text views show them.
        pieceworks = PieceworkDbUtil.queryByDateRange(getContext(), beginDate, endDate);
        // A fresh map keeps groups from an earlier grouping or date range out of the new totals.
        chartDataMap = new HashMap<>();
        for (Piecework piecework : pieceworks) {

            Integer chartKey;
            String chartLabel;

            if (statTypeIndex == 0) {
                chartKey = piecework.getUnitprice().getId();
                chartLabel = piecework.getUnitprice().getName();
            } else if (statTypeIndex == 1) {
                chartKey = piecework.getClasses().getId();
                chartLabel = piecework.getClasses().getName();
            } else {
                // A grouping index other than 0 or 1 skips every record and leaves the map empty.
                continue;
            }

            // The profit total is built from work time, not money.
            float profit = Float.valueOf(piecework.getWorkTime());
            // A subsidy index other than 0 or 1 counts every record as zero income.
            float income = 0.0f;
            if (subsidyIndex == 1) {
                income = PieceworkUtil.calculateSalary(piecework);
            } else if (subsidyIndex == 0) {
                income = PieceworkUtil.getIncomeWithoutSubsidy(piecework);
            }
            // Records with the same key are summed: two with unit price id 3, incomes 10 and 15.5
            // and work times 2 and 3, give one entry with income 25.5 and profit 5.
            if (chartDataMap.containsKey(chartKey)) {
                PieceworkChartData chartData = chartDataMap.get(chartKey);
                chartData.setIncome(chartData.getIncome() + income);
                chartData.setProfit(chartData.getProfit() + profit);
            } else {
                chartDataMap.put(chartKey, new PieceworkChartData(chartLabel, income, profit));
            }
        }

        // 保留小数位数
        for (Integer k : chartDataMap.keySet()) {
            // Rounding runs on the finished totals, so per-record values are summed at full
            // precision first; changing values inside the keySet loop is fine because the map's
            // structure does not change.
            PieceworkChartData chartData = chartDataMap.get(k);
            chartData.setIncome(MyUtil.roundFloat(chartData.getIncome()));
            chartData.setProfit(MyUtil.roundFloat(chartData.getProfit()));
        }

        // 加载图表
        if (0 == chartTypeIndex) {
            loadBarChart();
        } else if (1 == chartTypeIndex) {
            loadPieChart();
        } else if (2 == chartTypeIndex) {
            loadFunnelChart();
        }
    }

    private void showMonthPicker() {
        if (null == monthPicker) {
            TimePickerBuilder monthPickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void a(Date date, View v) {
                    // The picked month sets both ends of the range to its first and last day
                    // before the refresh.
                    binding.tvStartDate.setText(MyUtil.formatMonthStart(date));
                    binding.tvEndDate.setText(MyUtil.formatMonthEnd(date));
                    refreshChart();
                }
            });
            // year month day时分秒 分别对应boolean
            monthPickerBuilder.e(true, true, false, false, false, false);
            monthPickerBuilder.d("月份选择");
            monthPickerBuilder.b(true);
            monthPicker = monthPickerBuilder.a();
        }
        monthPicker.v();
    }

    public void showDatePicker(Context context, int theme, TextView selectedBtn, Calendar calendar) {

        DatePickerDialog dialog = new DatePickerDialog(context,
                theme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker,
                                          int year,
                                          int month,
                                          int dayOfMonth) {
                        // DatePicker months start at 0, so a month of 2 and a day of 5 become
                        // "-03-05" after the year.
                        String date = String.format("%d-%s-%s",
                                year,
                                MyUtil.padZero(month + 1),
                                MyUtil.padZero(dayOfMonth));
                        // Writes back to whichever date view was tapped, so one method serves both
                        // ends of the range.
                        selectedBtn.setText(date);
                        refreshChart();
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }

    private void loadBarChart() {
        // Each load method builds fresh options from the current chartDataMap and passes them with
        // "loadChartView" and "chart"; the pie and funnel methods below differ only in which
        // options they build.
        agentWeb.l().a("loadChartView", "chart",
                chartInterface.makeBarChartOptions());
    }

    private void loadPieChart() {

        agentWeb.l().a("loadChartView", "chart",
                chartInterface.makePieChartOptions());
    }

    private void loadFunnelChart() {

        agentWeb.l().a("loadChartView", "chart",
                chartInterface.makeFunnelChartOptions());
    }


}
