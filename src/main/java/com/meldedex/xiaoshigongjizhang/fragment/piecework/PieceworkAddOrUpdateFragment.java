/*
 * Drives a calendar screen for recording daily work. Selecting a day lists that day's records and
 * its salary total. A dialog adds or edits a record, validates it, saves it through
 * PieceworkDbUtil, and the result then appears in the list and on the calendar. Each calendar day
 * with records shows a scheme text holding either its summed hours or its summed salary, chosen by
 * the shared mode field and rebuilt one year at a time. The selected year, month and day fields
 * tie the parts together, because the dialog, deletion and day totals all act on them. MMKV flags
 * tell onResume which caches to reload, and after a save or delete this screen sets flags for the
 * list and chart pages.
 */
package com.meldedex.xiaoshigongjizhang.fragment.piecework;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.meldedex.xiaoshigongjizhang.R;
import com.meldedex.xiaoshigongjizhang.adapter.piecework.PieceworkOneDayListAdapter;
import com.meldedex.xiaoshigongjizhang.core.BaseFragment;
import com.meldedex.xiaoshigongjizhang.databinding.FragmentPieceworkAddOrUpdateBinding;
import com.meldedex.xiaoshigongjizhang.model.piecework.Classes;
import com.meldedex.xiaoshigongjizhang.model.piecework.Piecework;
import com.meldedex.xiaoshigongjizhang.model.piecework.PieceworkOneDayListCallback;
import com.meldedex.xiaoshigongjizhang.model.piecework.PieceworkUtil;
import com.meldedex.xiaoshigongjizhang.model.piecework.Unitprice;
import com.meldedex.xiaoshigongjizhang.utils.MMKVUtils;
import com.meldedex.xiaoshigongjizhang.utils.MyUtil;
import com.meldedex.xiaoshigongjizhang.utils.XToastUtils;
import com.meldedex.xiaoshigongjizhang.utils.sqlite.PieceworkDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.guidview.GuideCaseView;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for calendar selection and year changes, and initListeners
 * registers both; the month-change callback only logs.
 */
@Page(name = "记账")
public class PieceworkAddOrUpdateFragment
        extends BaseFragment<FragmentPieceworkAddOrUpdateBinding>
        implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener
{
    /**
     * When true, lifecycle and calendar callbacks write trace lines with Log.e; being static, it
     * applies to every instance.
     */
    public static boolean debugEnabled = false;

    /**
     * MMKV key: when its stored flag is true, onResume reloads the unit prices and then stores
     * false, so each request causes one reload. The static boolean beside each key is only passed
     * as the default to getBoolean.
     */
    public static String unitpriceRefreshKey = "pieceworkedit_unitprice_is_need_refresh";
    public static boolean unitpriceNeedRefresh = false;
    /**
     * Same one-shot pattern for the classes list that feeds the shift spinner.
     */
    public static String classesRefreshKey = "pieceworkedit_classes_is_need_refresh";
    public static boolean classesNeedRefresh = false;
    /**
     * Same pattern for the day list; when the flag is unset, onResume only asks the adapter to
     * redraw its current items.
     */
    public static String recyclerRefreshKey = "pieceworkedit_recyleview_is_need_refresh";
    public static boolean recyclerNeedRefresh = false;
    /**
     * Flag that makes onResume rebuild the calendar scheme texts for the selected year; its
     * default is fixed at false.
     */
    public static String calendarTipRefreshKey = "pieceworkedit_calendar_tip_is_need_refresh";
    /**
     * Opaque ARGB color given to every scheme this screen creates.
     */
    public static int schemeColor = 0xffdf1356;
    /**
     * Fixed text used when a Calendar is built only to derive a map key or to remove a day's
     * scheme; the displayed text is the formatted total instead.
     */
    public static String recordMark = "记";

    /**
     * Values for mode: MODE_HOURS shows summed work hours on the calendar and MODE_MONEY shows the
     * summed salary. They are boxed, so comparing them with the int mode field unboxes them.
     */
    public static Integer MODE_HOURS = 0;
    public static Integer MODE_MONEY = 1;
    AppCompatImageView popupImageView;

    EditText addMoneyEdit;
    EditText deductMoneyEdit;
    MultiLineEditText remarkEdit;
    private TimePickerView timePicker;

    TextView dateText;
    TextView yearText;
    TextView lunarText;
    TextView unitText;
    /**
     * Currently selected date, set to today in initViews and updated by onCalendarSelect. Dialog
     * titles, saving, deletion and day totals all read these three fields.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    CalendarView calendarView;
    CalendarLayout calendarLayout;
    RecyclerView recyclerView;
    /**
     * Parallel to unitpriceNames: spinner entry i is list entry i, which saveRecord relies on when
     * it maps the spinner selection back to a Unitprice.
     */
    List<Unitprice> unitprices;
    String[] unitpriceNames;
    /**
     * Parallel to classesNames in the same way, used by saveRecord and findClassPosition.
     */
    List<Classes> classesList;
    String[] classesNames;
    Spinner classesSpinner;
    Spinner unitpriceSpinner;
    EditText numEdit;
    /**
     * Which total the calendar schemes show; it starts in hours mode and is toggled by
     * layoutShowType.
     */
    int mode = MODE_HOURS;

    /**
     * Builds a calendar entry for one date with the given color and text, plus one empty Scheme.
     * It serves as the displayed entry, as the source of map keys in loadSchemeDates, and as the
     * argument for removing a day's entry.
     */
    private Calendar createScheme(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    private void initCalendarView() {
        if (debugEnabled)
        {
            Log.e("PieceworkAddOrUpdate", "initCalendarView()");
        }

        // Shows schemes for the calendar's current year; other years are loaded when onYearChange
        // fires.
        loadSchemeDates(calendarView.getCurYear(), mode);
    }

    private void initRecyclerView() {
        if(debugEnabled)
        {
            Log.e("PieceworkAddOrUpdate","initRecyclerView()");
        }

        recyclerView.setLayoutManager(new XLinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        PieceworkOneDayListAdapter adapter = new PieceworkOneDayListAdapter();
        // The adapter must be attached before loadDayRecords, which fetches it back with
        // getAdapter and casts it; with no adapter set, that call would fail.
        recyclerView.setAdapter(adapter);
        loadDayRecords(selectedYear,selectedMonth,selectedDay);
        // Row actions arrive here with the record id. Edit reopens the shared dialog in update
        // mode, and delete asks for confirmation first.
        adapter.setCallback(new PieceworkOneDayListCallback() {

            @Override
            public void onEdit(int id) {
                showEditDialog(id);
            }
            @Override
            public void onDelete(int id) {
                DialogLoader.getInstance()
                        .showConfirmDialog(getContext(), "提示", "您确定要删除吗？", "确定"
                                , (dialog, which) -> deleteRecord(id, dialog, which)
                                , "取消", (dialog, which) -> {
                                    dialog.dismiss();
                                });
            }

            @Override
            public void onRemark(int id) {
                // Reads the record again from the database by id, so the dialog shows the stored
                // remark.
                Piecework piecework = PieceworkDbUtil.getPiecework(getContext(), id);
                showRemarkDialog(piecework.getRemark());
            }

            // Runs on confirmation. On success it reloads the day list, flags the list and chart
            // pages for refresh, and then either recomputes the day's calendar text if records
            // remain or removes the day's scheme. The dialog is dismissed whether or not the
            // delete succeeded.
            private void deleteRecord(int id, DialogInterface dialog, int which) {

                boolean success = PieceworkDbUtil.deletePiecework(getContext(), id);
                if (success) {
                    loadDayRecords(selectedYear, selectedMonth, selectedDay);
                    //标记pieceworkList页面刷新
                    MMKVUtils.put(PieceworkListFragment.needRefreshKey, true);
                    MMKVUtils.put(PieceworkChartFragment.refreshKey, true);

                    // Queried after the delete so the branch sees the remaining count. For
                    // example, deleting one of two records keeps a total, while deleting the only
                    // record clears the day.
                    List<Piecework> thisDayList = PieceworkDbUtil.getPieceworksOfDay(getContext(), selectedYear, selectedMonth, selectedDay);
                    if (thisDayList.size() > 0) {
                        refreshDayTotal(selectedYear, selectedMonth, selectedDay, mode);
                    } else {
                        markEmptyDay(selectedYear, selectedMonth, selectedDay);
                    }
                    XToastUtils.success("数据已删除！");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the add/edit dialog for the selected date. An id of 0, as the add buttons pass, leaves
     * the fields empty; any other id loads that record and preselects its values. The positive
     * button hands the same id to saveRecord.
     */
    private void showEditDialog(int pieceworkId) {

        String title = selectedYear + "年" + selectedMonth + "月" + selectedDay + "日";

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());

        builder.customView(R.layout.layout_piecework_dialog_add, true);
        builder.c(false);
        builder.a(false);
        builder.title(title);
        builder.positiveText("确定");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                saveRecord(pieceworkId, dialog);
            }
        });
        builder.negativeText("取消");
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        // Widgets are looked up on the shown dialog. The spinner and edit fields belong to the
        // fragment and are reassigned each time the dialog opens, which is how saveRecord reads
        // the latest dialog.
        MaterialDialog dialog = builder.show();

        classesSpinner = dialog.findViewById(R.id.spinner_classes);
        // Spinner entries come from the current name arrays, so names reloaded in onResume appear
        // the next time the dialog opens.
        WidgetUtils.f(classesSpinner, classesNames);
        unitpriceSpinner = dialog.findViewById(R.id.spinner_unitprice);
        WidgetUtils.f(unitpriceSpinner, unitpriceNames);
        numEdit = dialog.findViewById(R.id.edittext_num);
        popupImageView = dialog.findViewById(R.id.imageview_popwindow);
        popupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the typed hours to seed the picker; empty or non-numeric text leaves f at
                // 0, so the picker opens at zero hours.
                String str = String.valueOf(numEdit.getText());

                float f = 0;
                try {
                    f = Float.valueOf(str);
                } catch (NumberFormatException e) {

                }

                showTimePicker(f);
            }
        });
        addMoneyEdit = dialog.findViewById(R.id.edittext_day_addmoney);
        deductMoneyEdit = dialog.findViewById(R.id.edittext_day_delmoney);
        remarkEdit = dialog.findViewById(R.id.multiline_edittext_beizhu);

        if (pieceworkId != 0) {
            Piecework piecework = PieceworkDbUtil.getPiecework(getContext(), pieceworkId);
            // Preselects by id; if the stored class or unit price no longer appears in the list,
            // the lookup falls back to position 0.
            classesSpinner.setSelection(findClassPosition(piecework.getClasses().getId()));
            unitpriceSpinner.setSelection(findUnitpricePosition(piecework.getUnitprice().getId()));
            // workTime, subsidy and deduction are stored as strings and are formatted back through
            // MyUtil for display.
            numEdit.setText(MyUtil.formatHours(piecework.getWorkTime()));
            addMoneyEdit.setText(MyUtil.formatMoney(piecework.getSubsidy()));
            deductMoneyEdit.setText(MyUtil.formatMoney(piecework.getDeduction()));
            remarkEdit.setContentText(piecework.getRemark());
        }
    }

    /**
     * Read-only dialog with a single close button that shows a record's remark.
     */
    private void showRemarkDialog(String content) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.iconRes(R.drawable.ic_menu_about);
        builder.title("备注");
        builder.content(content);
        builder.positiveText("关闭");
        builder.show();
    }

    /**
     * Builds the time picker once and reuses it on later calls. Each call turns the hours value
     * into a time string and then a Date through MyUtil before showing the picker. A chosen time
     * is converted back to decimal hours and written into numEdit, which saveRecord later parses.
     */
    private void showTimePicker(float f) {

        if(timePicker == null)
        {
            TimePickerBuilder pickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void a(Date date, View v) {
                    float hours = MyUtil.timeToHours(MyUtil.dateToTime(date));
                    numEdit.setText(MyUtil.formatFloat(hours));
                }
            });

            pickerBuilder.e(
                    false,
                    false,
                    false,
                    true,
                    true,
                    false);
            pickerBuilder.d("小时分钟选择");
            pickerBuilder.c("年", "月", "日", "小时", "分钟", "秒");
            pickerBuilder.b(true);

            timePicker = pickerBuilder.a();
        }

        String timeStr = MyUtil.hoursToTime(f);
        Date date = MyUtil.timeToDate(timeStr);
        timePicker.C(date);
        timePicker.v();

    }

    /**
     * Left empty: an out-of-range selection changes nothing on this screen.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Updates the selected date, the header texts and the day list. It also makes the year, lunar,
     * day-total and mode views visible again after the year-select tap in initListeners hid them.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (debugEnabled) {
            Log.e("PieceworkAddOrUpdate", "onCalendarSelect()");
        }

        selectedYear = calendar.getYear();
        selectedMonth = calendar.getMonth();
        selectedDay = calendar.getDay();
        dateText.setText(selectedMonth + "月" + selectedDay + "日");
        yearText.setVisibility(View.VISIBLE);
        yearText.setText(String.valueOf(selectedYear));
        lunarText.setVisibility(View.VISIBLE);
        lunarText.setText(calendar.getLunar());

        binding.tvDayTotal.setVisibility(View.VISIBLE);
        binding.layoutShowType.setVisibility(View.VISIBLE);

        loadDayRecords(selectedYear, selectedMonth, selectedDay);
    }

    /**
     * Recomputes one day's calendar text after a save or delete and passes it to addSchemeDate.
     * Records are queried with the selected-date fields while the scheme is placed at y, m, d;
     * both callers pass the selected date, so the two agree.
     */
    public void refreshDayTotal(int y, int m, int d, int mode) {

        List<Piecework> list = PieceworkDbUtil.getPieceworksOfDay(getContext(), selectedYear, selectedMonth, selectedDay);
        if (mode == MODE_HOURS) {
            float dayTotal = 0;
            for (Piecework piecework : list) {
                // workTime is a numeric string, since saveRecord stores String.valueOf of a Float,
                // so this parse succeeds for records written here. Example: records of 4 and 3.5
                // hours sum to 7.5, and the text is the formatted 7.5 followed by h.
                dayTotal += Float.valueOf(piecework.getWorkTime());
            }

            String daySchemeWorkTime = MyUtil.formatFloat(MyUtil.roundFloat(dayTotal)) + "h";
            calendarView.addSchemeDate(createScheme(y, m, d, schemeColor, daySchemeWorkTime));
        } else if (mode == MODE_MONEY) {
            float dayTotalSalary = 0;
            for (Piecework piecework : list) {
                // Money mode sums PieceworkUtil.calculateSalary for each record and appends 元
                // instead of h.
                dayTotalSalary += PieceworkUtil.calculateSalary(piecework);
            }
            String daySchemeTotalMoney = MyUtil.formatFloat(MyUtil.roundFloat(dayTotalSalary)) + "元";
            calendarView.addSchemeDate(createScheme(y, m, d, schemeColor, daySchemeTotalMoney));
        }
    }

    /**
     * Only logs when debugEnabled; initListeners registers the selection and year callbacks but
     * not this one.
     */
    @Override
    public void onMonthChange(int year, int month) {
        if (debugEnabled) {
            Log.e("PieceworkAddOrUpdate", "onMonthChange()-> year: " + year + "month:" + month);
        }
    }

    /**
     * Called after the last record of a day is deleted, so that day no longer shows a total on the
     * calendar.
     */
    public void markEmptyDay(int year, int month, int day) {
        calendarView.removeSchemeDate(createScheme(year, month, day, schemeColor, recordMark));
    }

    /**
     * Shows a highlight over the given view with the message. initViews calls it behind an MMKV
     * flag, so it appears only once.
     */
    public void showGuide(View view, String msg) {
        new GuideCaseView.Builder(getActivity())
                .P(view)
                .O(1.5)
                .Q(msg)
                .N(Color.BLACK)
                .R(0, Gravity.CENTER)
                .M()
                .I();
    }

    /**
     * In the year view, the header shows the year and the schemes are reloaded for that year in
     * the current mode; selectedYear itself is left unchanged here.
     */
    @Override
    public void onYearChange(int year) {
        if (debugEnabled) {
            Log.e("PieceworkAddOrUpdate", "onYearChange()-> year: " + year);
        }

        dateText.setText(String.valueOf(year));


        loadSchemeDates(year, mode);
    }

    /**
     * Linear scan that maps an id to its spinner position. If several entries matched, the last
     * one would win; with no match it returns 0, the first entry. Example: ids [3, 7, 9] with
     * classesId 7 give 1.
     */
    public int findClassPosition(int classesId) {
        int position = 0;
        for (int i = 0; i < classesList.size(); i++) {
            if (classesId == classesList.get(i).getId()) {
                position = i;
            }
        }

        return position;
    }

    /**
     * Same lookup over the unit prices, with the same fallback to 0.
     */
    public int findUnitpricePosition(int unitpriceId) {
        int position = 0;
        for (int i = 0; i < unitprices.size(); i++) {
            if (unitpriceId == unitprices.get(i).getId()) {
                position = i;
            }
        }

        return position;
    }

    /**
     * Reloads classes from the database and rebuilds the name array in the same order. An empty
     * list gives an empty array, and saveRecord checks for that before using a selection.
     */
    public void loadClasses() {
        classesList = PieceworkDbUtil.getClasses(getContext());
        classesNames = new String[classesList.size()];

        for (int i = 0; i < classesList.size(); i++) {
            Classes cl = classesList.get(i);
            classesNames[i] = cl.getName();
        }
    }

    /**
     * Rebuilds the scheme texts for a whole year in the given mode. When the year has no records,
     * the scheme texts are cleared.
     */
    public void loadSchemeDates(int year, int mode) {

        // Produces one entry per day: records are grouped by a key derived from their date, and
        // setSchemeDate then replaces all schemes at once with the result.
        List<Piecework> schemePieceworkRecords = PieceworkDbUtil.getPieceworksOfYear(getContext(), year);
        if (schemePieceworkRecords.size() > 0) {

            Map<String, Calendar> map = new HashMap<>();

            if (mode == MODE_HOURS) {

                //按日期累加当天的工时
                Map<String, Float> schemeRecords = new HashMap<>();

                for (Piecework piecework : schemePieceworkRecords) {

                    // The key is the toString of a Calendar built from the record's date and the
                    // fixed mark, so records that share a date share a key. schemeRecords keeps
                    // the running total, and map is overwritten with a fresh entry each time, so
                    // it holds the full total after the last record. Example: 4 then 3.5 hours on
                    // one day give 4, then 7.5, under that key.
                    String key = createScheme(piecework.getYear(), piecework.getMonth(), piecework.getDay(),
                            schemeColor, recordMark).toString();
                    float value = Float.valueOf(piecework.getWorkTime());

                    if (schemeRecords.containsKey(key)) {
                        value += schemeRecords.get(key);
                    }
                    schemeRecords.put(key, value);
                    String schemeWorkTime = MyUtil.formatFloat(MyUtil.roundFloat(value)) + "h";
                    map.put(key, createScheme(piecework.getYear(),
                            piecework.getMonth(), piecework.getDay(), schemeColor, schemeWorkTime));
                }


            } else if (mode == MODE_MONEY) {

                //按日期累加当天的收入
                Map<String, Float> schemeRecords = new HashMap<>();

                for (Piecework piecework : schemePieceworkRecords) {

                    String key = createScheme(piecework.getYear(), piecework.getMonth(), piecework.getDay(),
                            schemeColor, recordMark).toString();
                    // Same grouping, using each record's salary from PieceworkUtil.calculateSalary
                    // and the suffix 元.
                    float value = PieceworkUtil.calculateSalary(piecework);

                    if (schemeRecords.containsKey(key)) {
                        value += schemeRecords.get(key);
                    }
                    schemeRecords.put(key, value);
                    String schemeTotalMoney = MyUtil.formatFloat(MyUtil.roundFloat(value)) + "元";
                    map.put(key, createScheme(piecework.getYear(),
                            piecework.getMonth(), piecework.getDay(), schemeColor, schemeTotalMoney));
                }
            }

            calendarView.setSchemeDate(map);
        } else {
            // An empty map clears the texts of every day when the year has no records.
            calendarView.setSchemeDate(new HashMap<String, Calendar>());
        }
    }

    /**
     * Fills the day list and the header total for the given date. The header always shows salary
     * in 元 whatever the mode; each record's calculateSalary is summed, and the sum is rounded
     * through MyUtil once at the end.
     */
    public void loadDayRecords(int y, int m, int d) {

        PieceworkOneDayListAdapter adapter = (PieceworkOneDayListAdapter) recyclerView.getAdapter();

        List<Piecework> list = PieceworkDbUtil.getPieceworksOfDay(getContext(), y, m, d);
        adapter.h(list);

        float totalDaySalary = 0;
        for (Piecework piecework : list) {
            totalDaySalary += PieceworkUtil.calculateSalary(piecework);
        }

        totalDaySalary = MyUtil.roundFloat(totalDaySalary);

        binding.tvDayTotal.setText(MyUtil.formatFloat(totalDaySalary) + "(元)");
    }

    /**
     * Each name shows the formatted price, the per-hour unit and the unit price's name in
     * brackets, in database order.
     */
    public void loadUnitprices() {
        unitprices = PieceworkDbUtil.getUnitprices(getContext());
        unitpriceNames = new String[unitprices.size()];

        for (int i = 0; i < unitprices.size(); i++) {
            Unitprice u = unitprices.get(i);
            unitpriceNames[i] = MyUtil.formatMoney(u.getPrice()) + "元/小时(" + u.getName() + ")";
        }
    }

    /**
     * Validates the dialog inputs and saves one record for the selected date. Checks run in this
     * order: classes exist, unit prices exist, hours are non-blank and numeric, then subsidy and
     * deduction, which may be blank but must be numeric when filled. Each failure shows a toast
     * and returns before dismissing the dialog, so the user can correct the input.
     */
    public void saveRecord(int pieceworkId, MaterialDialog dialog) {

        if (classesList.size() <= 0) {
            XToastUtils.error("无班次数据，请设置班次！");
            return;
        }

        // The selected item id is used as a list index, which relies on the spinner entries being
        // in the same order as classesList.
        int indexOfClasses = (int) classesSpinner.getSelectedItemId();
        Classes cl = classesList.get(indexOfClasses);

        if (unitprices.size() <= 0) {
            XToastUtils.error("无小时工资数据，请设置小时工资！");
            return;
        }

        int indexOfUnitprice = (int) unitpriceSpinner.getSelectedItemId();
        Unitprice u = unitprices.get(indexOfUnitprice);
        String numStr = numEdit.getText().toString();
        Float workTime = 0.0F;
        // Only blank input is rejected outright. Float.valueOf also accepts forms such as " 2.5 "
        // or "1e1", and negative values pass too; the parsed value is stored in its String.valueOf
        // form.
        if (numStr == null || "".equals(numStr.trim())) {
            XToastUtils.error("请输入工时！");
            return;
        } else {
            try {
                workTime = Float.valueOf(numStr);
            } catch (NumberFormatException e) {
                XToastUtils.error("工时不是有效数字！");
                return;
            }
        }

        String dayAddMoneyStr = addMoneyEdit.getText().toString();
        Float dayAddMoney = 0.0F;
        // A blank subsidy counts as 0. For example, "" gives 0.0, while "abc" shows the subsidy
        // error and returns.
        if (dayAddMoneyStr != null && !"".equals(dayAddMoneyStr.trim())) {
            try {
                dayAddMoney = Float.valueOf(dayAddMoneyStr);
            } catch (NumberFormatException e) {
                XToastUtils.error("补贴不是有效数字！");
                return;
            }
        }


        String dayDelMoneyStr = deductMoneyEdit.getText().toString();
        Float dayDelMoney = 0.0F;
        if (dayDelMoneyStr != null && !"".equals(dayDelMoneyStr.trim())) {
            try {
                dayDelMoney = Float.valueOf(dayDelMoneyStr);
            } catch (NumberFormatException e) {
                XToastUtils.error("扣款不是有效数字！");
                return;
            }
        }

        String remarkStr = remarkEdit.getContentText();

        // The record's timestamp is taken at 12:00 on the selected date. The date string has no
        // zero padding, so month 3 and day 5 give "-3-5" after the year.
        Long timestamp = MyUtil.toTimestamp(selectedYear + "-" + selectedMonth + "-" + selectedDay, "12:00");

        // pieceworkId is passed through unchanged: 0 from the add buttons, a record id from edit.
        // Subsidy and deduction are rounded through MyUtil before storing; workTime is stored as
        // parsed.
        Piecework piecework = new Piecework(pieceworkId, u, cl, String.valueOf(workTime),
                String.valueOf(MyUtil.roundFloat(dayAddMoney)),
                String.valueOf(MyUtil.roundFloat(dayDelMoney)), timestamp,
                selectedYear, selectedMonth, selectedDay, remarkStr);

        boolean result = PieceworkDbUtil.savePiecework(getContext(), piecework);

        // On success the day's calendar text is recomputed, the list is reloaded, and the list and
        // chart pages are flagged to reload. The dialog is closed in both outcomes.
        if (result) {
            refreshDayTotal(selectedYear, selectedMonth, selectedDay, mode);
            loadDayRecords(selectedYear, selectedMonth, selectedDay);

            //标记pieceworkList页面刷新
            MMKVUtils.put(PieceworkListFragment.needRefreshKey, true);
            MMKVUtils.put(PieceworkChartFragment.refreshKey, true);

            XToastUtils.success("数据已保存");
            dialog.dismiss();
        } else {
            XToastUtils.error("数据保存失败");
            dialog.dismiss();
        }
    }

    /**
     * Checks each refresh flag in turn. Unit prices and classes are reloaded only into the arrays,
     * so the change shows in the next dialog. The day list is either reloaded from the database or
     * just redrawn, and the calendar schemes are rebuilt for selectedYear when flagged.
     */
    @Override
    public void onResume() {
        if(debugEnabled)
        {
            Log.e("PieceworkAddOrUpdate","onResume");
        }

        super.onResume();

        if (MMKVUtils.getBoolean(unitpriceRefreshKey, unitpriceNeedRefresh)) {
            loadUnitprices();
            MMKVUtils.put(unitpriceRefreshKey, false);
        }

        if (MMKVUtils.getBoolean(classesRefreshKey, classesNeedRefresh)) {
            loadClasses();
            MMKVUtils.put(classesRefreshKey, false);
        }

        if (MMKVUtils.getBoolean(recyclerRefreshKey, recyclerNeedRefresh)) {
            loadDayRecords(selectedYear, selectedMonth, selectedDay);
            MMKVUtils.put(recyclerRefreshKey, false);
        } else {
            ((PieceworkOneDayListAdapter) recyclerView.getAdapter()).notifyDataSetChanged();
        }

        if (MMKVUtils.getBoolean(calendarTipRefreshKey, false)) {
            loadSchemeDates(selectedYear, mode);
            MMKVUtils.put(calendarTipRefreshKey, false);
        }

    }

    @NonNull
    @Override
    protected FragmentPieceworkAddOrUpdateBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {

        return FragmentPieceworkAddOrUpdateBinding.inflate(inflater, container, false);
    }

    /**
     * Binds the views, starts at today's date, sets the unit label for the mode and fixes the
     * calendar mode, then loads the schemes, the day list and both lookup lists.
     */
    @Override
    protected void initViews() {
        dateText = binding.tvMonthDay;
        yearText = binding.tvYear;
        lunarText = binding.tvLunar;
        unitText = binding.tvShowType;
        calendarLayout = binding.calendarLayout;
        calendarView = binding.calendarView;
        recyclerView = binding.recyclerView;
        // The selected date starts at today and must be set before initRecyclerView, which loads
        // that day's records.
        selectedYear = calendarView.getCurYear();
        selectedMonth = calendarView.getCurMonth();
        selectedDay = calendarView.getCurDay();
        dateText.setText(selectedMonth + "月" + selectedDay + "日");
        yearText.setText(String.valueOf(selectedYear));
        // Until a day is selected, today's header shows a label instead of a lunar date.
        lunarText.setText("今日");

        if (mode == MODE_HOURS) {
            unitText.setText("h");
        } else if (mode == MODE_MONEY) {
            unitText.setText("元");
        }

        calendarView.setFixMode();

        initCalendarView();
        initRecyclerView();
        // The lookup lists load here unconditionally; onResume reloads them later only when
        // flagged.
        loadUnitprices();
        loadClasses();

        // The guide for the mode toggle is shown once, after which the flag is stored as true.
        if (!MMKVUtils.getBoolean("isCalendarShowTypeTipHasShow", false)) {
            showGuide(unitText, "点击这可以切换日历上面的工时/收入");
            MMKVUtils.put("isCalendarShowTypeTipHasShow", true);
        }
    }

    @Override
    protected TitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initListeners() {
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the date header expands a collapsed calendar. When the calendar is
                // already expanded, a tap opens the year selector and hides the views that only
                // apply to a single day; onCalendarSelect shows them again.
                if (!calendarLayout.isExpand()) {
                    //关闭了
                    calendarLayout.expand();
                } else {
                    //展开了
                    calendarView.showYearSelectLayout(selectedYear);
                    dateText.setText(String.valueOf(selectedYear));
                    yearText.setVisibility(View.GONE);
                    lunarText.setVisibility(View.GONE);


                    binding.tvDayTotal.setVisibility(View.GONE);
                    binding.layoutShowType.setVisibility(View.GONE);
                }
            }
        });

        binding.layoutShowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two modes, updates the unit label, and rebuilds the selected
                // year's schemes so every day's text switches at once.
                if (mode == MODE_HOURS) {

                    unitText.setText("元");
                    mode = MODE_MONEY;
                } else if (mode == MODE_MONEY) {

                    unitText.setText("h");
                    mode = MODE_HOURS;
                }

                loadSchemeDates(selectedYear, mode);
            }
        });

        binding.layoutUnitprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout and its text view open the same unit price list page.
                openPage(UnitpriceListFragment.class);
            }
        });

        binding.tvUnitprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(UnitpriceListFragment.class);
            }
        });

        binding.layoutClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout and its text view open the same classes list page.
                openPage(ClassesListFragment.class);
            }
        });

        binding.tvClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(ClassesListFragment.class);
            }
        });

        binding.layoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both add controls open the dialog with id 0, that is, a new record for the
                // selected date.
                showEditDialog(0);
            }
        });

        binding.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(0);
            }
        });
    }
}
