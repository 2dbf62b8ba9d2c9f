/*
 * Checks the records list and the chart tab. List rows are read after scrolling them into view.
 * The chart is read from the last JavaScript call the shadow WebView saw: options() pulls out the
 * chart options, and chart() reduces them to the series type plus a sorted name-to-value map, so a
 * single string compares a whole chart. Records are written before start(), so the activity reads
 * them when it builds its tabs.
 */
package com.meldedex.xiaoshigongjizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldedex.xiaoshigongjizhang.model.piecework.Classes;
import com.meldedex.xiaoshigongjizhang.model.piecework.Unitprice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

/** The records list (明细) and the chart (图表), the second and third tabs. */
public class ListAndChartTest extends AppTest {

    private View listRow(int index) {
        RecyclerView list = (RecyclerView) tab(1);
        // Rows far down are not bound until they are scrolled into view, so scroll 100 px at a
        // time until the holder for index exists.
        while (list.findViewHolderForAdapterPosition(index) == null) {
            list.scrollBy(0, 100);
            idle();
        }
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void listShowsEveryRecordNewestFirst() {
        Classes early = shift("早班");
        Unitprice a = wage("A", "25");
        // The 5th gives 3.5 × 25 = 87.5, plus 10 minus 2.5 = 95. The 6th gives 2 × 25 = 50 and is
        // listed first as the newer day.
        record(early, a, "3.5", "10", "2.5", YEAR - 1, 1, 5, "加班");
        record(early, a, "2", "0", "0", YEAR - 1, 1, 6, "");
        start();
        View row = listRow(0);
        assertEquals((YEAR - 1) + "-01-06 早班 2(小时) 25.00元/时(A) 50(元)", text(row, R.id.tv_date) + " "
                + text(row, R.id.tv_classes) + " " + text(row, R.id.tv_num) + " " + text(row, R.id.tv_unitprice)
                + " " + text(row, R.id.tv_totalmoney));
        // The second line, with subsidy and deduction, is hidden when both are zero and shown
        // otherwise.
        assertEquals(View.GONE, row.findViewById(R.id.fl_row2).getVisibility());
        row = listRow(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_row2).getVisibility());
        assertEquals("10.00(元) 2.50(元) 95(元)", text(row, R.id.tv_butie) + " " + text(row, R.id.tv_koukuan)
                + " " + text(row, R.id.tv_totalmoney));
        click(row.findViewById(R.id.tv_beizhu));
        assertEquals("加班", shadowOf(dialog()).getMessage().toString());

        // Adds a 4-hour record for today through the record tab's form; as the newest record it
        // tops the list.
        click(tab(0).findViewById(R.id.tv_add));
        type(R.id.edittext_num, "4");
        confirm();
        tab(0);
        assertEquals(3, ((RecyclerView) tab(1)).getAdapter().getItemCount());
        assertEquals(String.format("%d-%02d-%02d", YEAR, MONTH, DAY), text(listRow(0), R.id.tv_date));
    }

    @Test
    public void rowWithoutRemarkOpensNoRemarkAfterScrolling() {
        Classes early = shift("早班");
        Unitprice a = wage("A", "25");
        for (int day = 1; day <= 30; day++) {
            // Days 1 to 15 have no remark and days 16 to 30 have one. Newest first, index 29 is
            // day 1, which is reached only after rows that showed remarks were scrolled past and
            // reused.
            record(early, a, "1", "0", "0", YEAR - 1, 1, day, day > 15 ? "备注" + day : "");
        }
        start();
        View row = listRow(29);
        assertEquals("无", text(row, R.id.tv_beizhu));
        row.findViewById(R.id.tv_beizhu).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private WebView web() {
        return (WebView) ((ViewGroup) tab(2).findViewById(R.id.chart_container)).getChildAt(0);
    }

    /** The options of the last loadChartView('chart', options) call. */
    private JSONObject options() throws Exception {
        String script = shadowOf(web()).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("loadChartView(\"chart\","));
        // Strips the 22-character prefix loadChartView("chart", and the closing parenthesis. What
        // remains is a JSON string literal, which the one-element array parses and unescapes
        // before it is read as an object.
        return new JSONObject(new JSONArray("[" + script.substring(22, script.length() - 1) + "]").getString(0));
    }

    /** Name to value of the drawn chart, and its type. */
    private String chart() throws Exception {
        JSONObject options = options();
        JSONObject series = options.getJSONArray("series").getJSONObject(0);
        // A series without data gives an empty map, printed as bar{}.
        JSONArray data = series.has("data") ? series.getJSONArray("data") : new JSONArray();
        Map<String, Object> values = new TreeMap<>();
        for (int i = 0; i < data.length(); i++) {
            // Bar charts keep the names on the x axis and plain numbers in data, while pie and
            // funnel keep name and value together in each data item.
            if (series.getString("type").equals("bar")) {
                values.put(options.getJSONArray("xAxis").getJSONObject(0).getJSONArray("data").getString(i), data.getDouble(i));
            } else {
                values.put(data.getJSONObject(i).getString("name"), data.getJSONObject(i).getDouble("value"));
            }
        }
        // TreeMap sorts by name, so the string is stable, e.g. bar{A=80.0, B=10.0}.
        return series.getString("type") + values;
    }

    private void tag(int layoutId, int index) {
        click(((ViewGroup) tab(2).findViewById(layoutId)).getChildAt(index));
    }

    @Test
    public void chartSumsTheRangesRecordsPerWageOrShift() throws Exception {
        Classes early = shift("早班");
        Classes late = shift("晚班");
        Unitprice a = wage("A", "25");
        // Only today's three records fall in the default current-month range; the one from last
        // year is left out. Per wage, A = 2×25 + 1.2×25 = 80 and B = 1×10 = 10.
        record(early, a, "2", "5", "1", YEAR, MONTH, DAY, "");
        record(late, a, "1.2", "0", "0", YEAR, MONTH, DAY, "");
        record(late, wage("B", "10"), "1", "0", "0", YEAR, MONTH, DAY, "");
        record(late, a, "9", "0", "0", YEAR - 1, MONTH, DAY, "");
        start();
        assertEquals("file:///android_asset/chart/src/template_piecework.html", shadowOf(web()).getLastLoadedUrl());
        assertNotNull(shadowOf(web()).getJavascriptInterface("Android"));
        assertNotNull(main.get().getAssets().open("chart/src/echarts.min.js"));
        assertEquals("bar{A=80.0, B=10.0}", chart());
        assertEquals(1, options().getJSONArray("yAxis").length());
        tag(R.id.flowlayout_single_select_tjlx_type, 1);
        // By shift: early is 2×25 = 50, and late is 1.2×25 + 10 = 40.
        assertEquals("bar{早班=50.0, 晚班=40.0}", chart());
        tag(R.id.flowlayout_single_select_btkk_type, 1);
        // Subsidy and deduction now count: early is 50 + 5 − 1 = 54, and late stays at 40.
        assertEquals("bar{早班=54.0, 晚班=40.0}", chart());
        tag(R.id.flowlayout_single_select_chart_type, 1);
        assertEquals("pie{早班=54.0, 晚班=40.0}", chart());
        tag(R.id.flowlayout_single_select_chart_type, 2);
        assertEquals("funnel{早班=54.0, 晚班=40.0}", chart());
    }

    private void pickDate(int viewId, int year, int month, int day) {
        click(tab(2).findViewById(viewId));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so the 1-based month is lowered by one.
        picker.updateDate(year, month - 1, day);
        click(picker.getButton(Dialog.BUTTON_POSITIVE));
    }

    @Test
    public void datePickersAndTheMonthButtonSetTheRange() throws Exception {
        record(shift("早班"), wage("A", "25"), "2", "0", "0", YEAR - 1, 3, 15, "");
        start();
        int lastDay = TODAY.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The default range is the whole current month. The end day needs no padding because every
        // month has at least 28 days.
        assertEquals(String.format("%d-%02d-01 %d-%02d-%d", YEAR, MONTH, YEAR, MONTH, lastDay),
                text(tab(2), R.id.tv_start_date) + " " + text(tab(2), R.id.tv_end_date));
        assertEquals("bar{}", chart());
        pickDate(R.id.tv_start_date, YEAR - 1, 3, 15);
        assertEquals((YEAR - 1) + "-03-15", text(tab(2), R.id.tv_start_date));
        // With the start moved back to the record's day and the end still at this month's end, the
        // 2 × 25 = 50 record counts.
        assertEquals("bar{A=50.0}", chart());
        pickDate(R.id.btn_month, YEAR - 1, 2, 10);
        // The month button sets both ends to that month's first and last day, which leaves out the
        // March record.
        int february = new GregorianCalendar(YEAR - 1, 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals((YEAR - 1) + "-02-01 " + (YEAR - 1) + "-02-" + february,
                text(tab(2), R.id.tv_start_date) + " " + text(tab(2), R.id.tv_end_date));
        assertEquals("bar{}", chart());
        pickDate(R.id.tv_end_date, YEAR - 1, 3, 15);
        // Moving the end to the record's day brings it back in.
        assertEquals("bar{A=50.0}", chart());
    }

    @Test
    public void chartIsRebuiltAfterRecordsChangedAndBackGoesBackInItsHistory() throws Exception {
        shift("早班");
        wage("A", "25");
        start();
        tab(1);
        assertEquals("bar{}", chart());
        tab(1);
        click(tab(0).findViewById(R.id.tv_add));
        type(R.id.edittext_num, "2");
        confirm();
        tab(1);
        // After switching away and back, the chart shows the newly added 2 × 25 = 50 record.
        assertEquals("bar{A=50.0}", chart());

        ShadowWebView page = shadowOf(web());
        // Two history entries let the WebView go back, so the back key steps back in the page
        // instead of closing the activity.
        page.pushEntryToHistory(page.getLastLoadedUrl());
        page.pushEntryToHistory(page.getLastLoadedUrl() + "#detail");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(main.get().isFinishing());
    }
}
