/*
 * Drives the shift and wage list pages through their add, edit and delete dialogs. Each step is
 * judged by the latest toast together with the list's row count, and the last test checks that
 * edits reach the record tab, the day list and the calendar. Two tests seed one record before
 * start(), so row 0 of the opened page is in use; the third test builds all its data through the
 * pages. The row helpers always read the list of whichever page pageView() returns, so a page must
 * be opened before they are called.
 */
package com.meldedex.xiaoshigongjizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The shift page (班次) and the wage page (小时工资), opened from the record page. */
public class SettingPagesTest extends AppTest {

    /**
     * These are the ListView's child views, not its adapter items: index is a laid-out position,
     * and getChildAt gives null past the last one.
     */
    private View row(int index) {
        return pageView().<ListView>findViewById(R.id.list_view).getChildAt(index);
    }

    /**
     * Counts laid-out rows, so it matches the stored data only while every row fits on the page.
     */
    private int rows() {
        return pageView().<ListView>findViewById(R.id.list_view).getChildCount();
    }

    /**
     * Types both fields every time and then confirms. When a check fails the dialog stays open, so
     * the caller retypes a field and calls confirm() again.
     */
    private void add(String name, String price) {
        click(pageView().findViewById(R.id.btn_add));
        type(R.id.edittext_name, name);
        type(R.id.edittext_price, price);
        confirm();
    }

    /**
     * The toast alone cannot tell a refused entry from a saved one, so the row count is checked
     * with it.
     */
    private void assertToast(String toast, int rowCount) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(rowCount, rows());
    }

    /** Row 0 is used by a record and stays; row 1 goes. */
    private void deleteBothRows() {
        // Worked: i = 0 tries row 0, the one the seeded record uses, and expects the failure toast
        // with 2 - 0 = 2 rows. Then i = 1 removes row 1 and expects the deleted toast with 2 - 1 =
        // 1 row.
        for (int i = 0; i < 2; i++) {
            click(row(i).findViewById(R.id.image_del));
            confirm();
            assertToast(i == 0 ? "数据删除失败！" : "数据已删除！", 2 - i);
        }
    }

    @Test
    public void shiftPageAddsEditsAndDeletesShifts() {
        // The record's shift 夜班 gives the page its one starting row, and that row is in use.
        record(shift("夜班"), wage("A", "25"), "3", "0", "0", YEAR, MONTH, DAY, "");
        start();
        openPage(R.id.tv_classes);
        // A name of one space counts as empty, so the save is refused with a toast and no row is
        // added.
        add(" ", "");
        // A refused save keeps the form open, so the next lines type into the same dialog.
        assertTrue(dialog().isShowing());
        assertToast("请输入班次名称！", 1);
        type(R.id.edittext_name, "一个很长很长的班次名称");
        confirm();
        assertToast("数据已保存", 2);
        // The list cuts the 11-character name to its first 8 characters plus …, while the edit
        // form below still holds all 11.
        assertEquals("一个很长很长的班…", text(row(1), R.id.textview_name));
        // Rows alternate in colour: the even position is 0xFFF7F7F7 and the odd one is white.
        assertEquals(0xFFF7F7F7, ((ColorDrawable) row(0).findViewById(R.id.row_tablelayout).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) row(1).findViewById(R.id.row_tablelayout).getBackground()).getColor());
        click(row(1).findViewById(R.id.textview_edit));
        // The edit tap needs this confirm() before the form can be typed into; on the wage page
        // the edit opens the form straight away.
        confirm();
        assertEquals("一个很长很长的班次名称", text(dialog().getWindow().getDecorView(), R.id.edittext_name));
        type(R.id.edittext_name, "白班");
        confirm();
        assertEquals("白班", text(row(1), R.id.textview_name));
        deleteBothRows();
    }

    @Test
    public void wagePageAddsEditsAndDeletesWages() {
        record(shift("早班"), wage("A", "25"), "3", "0", "0", YEAR, MONTH, DAY, "");
        start();
        openPage(R.id.tv_unitprice);
        // An empty price and then "3o" are both refused as not a valid number, and each time the
        // row count stays at 1.
        add("B", "");
        assertToast("小时工资不是有效数字！", 1);
        type(R.id.edittext_price, "3o");
        confirm();
        assertToast("小时工资不是有效数字！", 1);
        type(R.id.edittext_price, "30");
        confirm();
        assertToast("数据已保存", 2);
        // The price is shown with two decimals, the unit, and the name in brackets: "30" becomes
        // 30.00元/小时(B), and 32.5 below becomes 32.50.
        assertEquals("30.00元/小时(B)", text(row(1), R.id.textview_name));
        click(row(1).findViewById(R.id.textview_edit));
        type(R.id.edittext_price, "32.5");
        confirm();
        assertEquals("32.50元/小时(B)", text(row(1), R.id.textview_name));
        deleteBothRows();
    }

    @Test
    public void changesReachTheOtherPages() {
        start();
        openPage(R.id.tv_classes);
        add("早班", "");
        back();
        openPage(R.id.layout_unitprice);
        add("A", "25");
        back();
        click(tab(0).findViewById(R.id.tv_add));
        View form = dialog().getWindow().getDecorView();
        // With only the one shift and one wage made above, the new record form preselects each of
        // them.
        assertEquals("早班", form.<Spinner>findViewById(R.id.spinner_classes).getSelectedItem());
        assertEquals("25.00元/小时(A)", form.<Spinner>findViewById(R.id.spinner_unitprice).getSelectedItem());
        type(R.id.edittext_num, "2");
        confirm();
        // After the layout_show_type tap, the day cell reads the day's pay: 2 × 25 = 50, shown as
        // 50元 without decimals.
        click(tab(0).findViewById(R.id.layout_show_type));
        assertEquals(DAY + "\n50元", cell(DAY));

        openPage(R.id.tv_classes);
        // Renaming the shift the record uses changes what the day list and tab 1 show, so a record
        // shows its shift's current name.
        click(row(0).findViewById(R.id.textview_edit));
        confirm();
        type(R.id.edittext_name, "中班");
        confirm();
        back();
        assertEquals("中班", text(dayRow(0), R.id.tv_item_classes));
        assertEquals("中班", text(tab(1), R.id.tv_classes));

        openPage(R.id.tv_unitprice);
        click(row(0).findViewById(R.id.textview_edit));
        // Raising the wage from 25 to 30 recomputes the same record: 2 × 30 = 60, both in the day
        // cell and in the day total.
        type(R.id.edittext_price, "30");
        confirm();
        back();
        assertEquals(DAY + "\n60元", cell(DAY));
        assertEquals("60(元)", text(tab(0), R.id.tv_day_total));
    }
}
