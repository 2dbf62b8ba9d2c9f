/*
 * Checks the record tab: tapping calendar days, adding, editing and deleting records through the
 * form dialog, the refusals for bad input, the hours or money view of the cells, the year picker
 * and the first-start hint. fill() and add() type into whichever dialog is latest and confirm it,
 * so fill() needs an open form. The day totals asserted below are hours × wage + subsidy −
 * deduction.
 */
package com.meldedex.xiaoshigongjizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.meldedex.xiaoshigongjizhang.model.piecework.Classes;
import com.meldedex.xiaoshigongjizhang.model.piecework.Piecework;
import com.meldedex.xiaoshigongjizhang.model.piecework.Unitprice;
import com.meldedex.xiaoshigongjizhang.utils.sqlite.PieceworkDbUtil;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.guidview.GuideCaseView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The record page (记账), the first tab. */
public class RecordPageTest extends AppTest {

    private void fill(String hours, String subsidy, String deduction, String remark) {
        type(R.id.edittext_num, hours);
        type(R.id.edittext_day_addmoney, subsidy);
        type(R.id.edittext_day_delmoney, deduction);
        // The remark field is an XUI multi-line editor, set through setContentText rather than as
        // an EditText.
        dialog().<MultiLineEditText>findViewById(R.id.multiline_edittext_beizhu).setContentText(remark);
        confirm();
    }

    private void add(String hours, String subsidy, String deduction, String remark) {
        click(tab(0).findViewById(R.id.tv_add));
        fill(hours, subsidy, deduction, remark);
    }

    private int dayCount() {
        // Counts the rows of the selected day's list.
        return tab(0).<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount();
    }

    @Test
    public void recordsWorkOnTheTappedDay() {
        shift("早班");
        wage("A", "25");
        start();
        // Tapping the 10th selects it, so the record is saved on that day rather than today.
        click(cell(YEAR, MONTH, 10));
        add("3.5", "10", "2.5", "加班");
        assertEquals("数据已保存", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
        List<Piecework> saved = PieceworkDbUtil.getPieceworksOfDay(RuntimeEnvironment.getApplication(), YEAR, MONTH, 10);
        assertEquals("早班 A 3.5 加班", saved.get(0).getClasses().getName() + " " + saved.get(0).getUnitprice().getName()
                + " " + saved.get(0).getWorkTime() + " " + saved.get(0).getRemark());
        assertEquals(1, dayCount());
        // 3.5 × 25 + 10 − 2.5 = 95.
        assertEquals("95(元)", text(tab(0), R.id.tv_day_total));
        assertEquals("10\n3.5h", cell(10));
        // Blank subsidy and deduction count as zero: 4 × 25 = 100, so the day totals 195 and 7.5
        // hours.
        add("4", "", "", "");
        assertEquals(2, dayCount());
        assertEquals("195(元)", text(tab(0), R.id.tv_day_total));
        assertEquals("10\n7.5h", cell(10));
    }

    private void assertRefused(String toast, String hours) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        // The hours field keeps what was typed, so the entry can be corrected.
        assertEquals(hours, text(dialog().getWindow().getDecorView(), R.id.edittext_num));
    }

    @Test
    public void checksLeaveTheDialogOpenWithTheEnteredValues() {
        start();
        add("3", "", "", "");
        // With no shift saved, confirming is refused before any other check.
        assertRefused("无班次数据，请设置班次！", "3");
        shift("早班");
        // A shift or wage saved straight into the database is picked up by starting a new
        // MainActivity.
        start();
        add("3", "", "", "");
        assertRefused("无小时工资数据，请设置小时工资！", "3");
        wage("A", "25");
        start();
        add(" ", "", "", "");
        // An entry of only blanks counts as no hours.
        assertRefused("请输入工时！", " ");
        // The dialog is still open, so fill() retypes into the same form.
        fill("3h", "", "", "");
        assertRefused("工时不是有效数字！", "3h");
        fill("3", "1..5", "", "");
        assertRefused("补贴不是有效数字！", "3");
        fill("3", "", "x", "");
        assertRefused("扣款不是有效数字！", "3");
        // None of the refused attempts saved a record.
        assertEquals(0, dayCount());
    }

    @Test
    public void editsARecordFromTheDayList() {
        Classes early = shift("早班");
        Classes late = shift("晚班");
        wage("A", "25");
        Unitprice b = wage("B", "30");
        record(late, b, "3.5", "10", "2.5", YEAR, MONTH, DAY, "加班");
        start();
        click(dayRow(0).findViewById(R.id.tv_edit));
        View form = dialog().getWindow().getDecorView();
        // Position 1 in both spinners is the late shift and wage B, the second saved of each, so
        // the form opens on the record's own choices.
        assertEquals(1, form.<Spinner>findViewById(R.id.spinner_classes).getSelectedItemPosition());
        assertEquals(1, form.<Spinner>findViewById(R.id.spinner_unitprice).getSelectedItemPosition());
        // Money fields are shown with two decimals, while hours keep their typed text.
        assertEquals("3.5 10.00 2.50 加班", text(form, R.id.edittext_num) + " " + text(form, R.id.edittext_day_addmoney)
                + " " + text(form, R.id.edittext_day_delmoney) + " " + text(form, R.id.multiline_edittext_beizhu));
        form.<Spinner>findViewById(R.id.spinner_classes).setSelection(0);
        // 5 × 30 + 10 − 2.5 = 157.5. The day still has one row, so the record was updated, not
        // added.
        fill("5", "10", "2.5", "加班");
        assertEquals(1, dayCount());
        assertEquals(early.getName(), text(dayRow(0), R.id.tv_item_classes));
        assertEquals("157.5(元)", text(tab(0), R.id.tv_day_total));
        assertEquals(DAY + "\n5h", cell(DAY));
    }

    @Test
    public void deletesRecordsAfterConfirming() {
        Classes early = shift("早班");
        Unitprice a = wage("A", "25");
        record(early, a, "3.5", "0", "0", YEAR, MONTH, DAY, "");
        record(early, a, "4", "0", "0", YEAR, MONTH, DAY, "");
        start();
        assertEquals(DAY + "\n7.5h", cell(DAY));
        // Row 0 is the 3.5 h record, the first added, which leaves 4 × 25 = 100.
        click(dayRow(0).findViewById(R.id.tv_delete));
        confirm();
        assertEquals(1, dayCount());
        assertEquals("100(元)", text(tab(0), R.id.tv_day_total));
        assertEquals(DAY + "\n4h", cell(DAY));
        click(dayRow(0).findViewById(R.id.tv_delete));
        confirm();
        assertEquals(0, dayCount());
        assertEquals("0(元)", text(tab(0), R.id.tv_day_total));
        // With no records left, the cell no longer ends in an hours value.
        assertFalse(cell(DAY).endsWith("h"));
    }

    @Test
    public void showsARecordsRemark() {
        record(shift("早班"), wage("A", "25"), "3", "0", "0", YEAR, MONTH, DAY, "记得带工具");
        start();
        click(dayRow(0).findViewById(R.id.tv_remark));
        assertEquals("记得带工具", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void switchesEveryDayCellBetweenHoursAndMoney() {
        Classes early = shift("早班");
        Unitprice a = wage("A", "25");
        // A second day of this month other than today, since today may be the 1st.
        int other = DAY == 1 ? 2 : 1;
        record(early, a, "3.5", "10", "2.5", YEAR, MONTH, DAY, "");
        record(early, a, "2", "0", "0", YEAR, MONTH, other, "");
        start();
        click(tab(0).findViewById(R.id.layout_show_type));
        assertEquals("元", text(tab(0), R.id.tv_show_type));
        // In money mode, today is 3.5 × 25 + 10 − 2.5 = 95 and the other day is 2 × 25 = 50.
        assertEquals(DAY + "\n95元 " + other + "\n50元", cell(DAY) + " " + cell(other));
        click(tab(0).findViewById(R.id.layout_show_type));
        assertEquals("h", text(tab(0), R.id.tv_show_type));
        assertEquals(DAY + "\n3.5h " + other + "\n2h", cell(DAY) + " " + cell(other));
    }

    @Test
    public void timePickerFillsTheHours() {
        start();
        click(tab(0).findViewById(R.id.tv_add));
        AlertDialog form = dialog();
        click(form.findViewById(R.id.imageview_popwindow));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(2, 30);
        click(picker.getButton(Dialog.BUTTON_POSITIVE));
        // 2 hours 30 minutes becomes 2.5 hours.
        assertEquals("2.5", text(form.getWindow().getDecorView(), R.id.edittext_num));
    }

    @Test
    public void yearSelectionShowsThatYearsTotals() {
        record(shift("早班"), wage("A", "25"), "6", "0", "0", YEAR - 1, MONTH, 15, "");
        start();
        // Tapping the month label switches the calendar to a year list and hides the day total and
        // the lunar line.
        click(tab(0).findViewById(R.id.tv_month_day));
        assertEquals(String.valueOf(YEAR), text(tab(0), R.id.tv_month_day));
        assertEquals(View.GONE, tab(0).findViewById(R.id.tv_day_total).getVisibility());
        assertEquals(View.GONE, tab(0).findViewById(R.id.tv_lunar).getVisibility());
        // Year cells are tagged with the bare year.
        click(tab(0).findViewById(R.id.calendar_view).findViewWithTag(String.valueOf(YEAR - 1)));
        assertEquals(String.valueOf(YEAR - 1), text(tab(0), R.id.tv_month_day));
        assertEquals("15\n6h", cell(YEAR - 1, MONTH, 15).getText().toString());
        click(cell(YEAR - 1, MONTH, 15));
        assertEquals(View.VISIBLE, tab(0).findViewById(R.id.tv_day_total).getVisibility());
        assertEquals(View.VISIBLE, tab(0).findViewById(R.id.tv_lunar).getVisibility());
        // Tapping a day returns to the month view: 6 × 25 = 150.
        assertEquals("150(元)", text(tab(0), R.id.tv_day_total));
    }

    private int guides() {
        ViewGroup decor = (ViewGroup) main.get().getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            // The hint is a GuideCaseView added straight to the window's decor view.
            count += decor.getChildAt(i) instanceof GuideCaseView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void showsTheSwitchHintOnTheFirstStartOnly() {
        start();
        assertEquals(1, guides());
        // A second MainActivity shows no hint, so the first start's showing is remembered beyond
        // that activity.
        start();
        assertEquals(0, guides());
    }
}
