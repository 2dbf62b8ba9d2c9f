/*
 * Base for the UI tests. It builds MainActivity under Robolectric, switches its three tabs, opens
 * the pages the record tab starts, reads dialogs and calendar cells, and writes shifts, wages and
 * records straight into the database. Every helper that taps or opens something ends with idle(),
 * so posted work has run before views are read. openPage() and back() go as a pair: back() tears
 * down page and resumes main.
 */
package com.meldedex.xiaoshigongjizhang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldedex.xiaoshigongjizhang.model.piecework.Classes;
import com.meldedex.xiaoshigongjizhang.model.piecework.Piecework;
import com.meldedex.xiaoshigongjizhang.model.piecework.Unitprice;
import com.meldedex.xiaoshigongjizhang.utils.MyUtil;
import com.meldedex.xiaoshigongjizhang.utils.sqlite.PieceworkDbUtil;
import com.xuexiang.xpage.base.XPageActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** Drives the app as a user would: MainActivity, its pages, dialogs and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xhdpi")
public abstract class AppTest {

    /**
     * Read once when the class loads; MONTH is 1-based, unlike Calendar.MONTH.
     */
    protected static final Calendar TODAY = Calendar.getInstance();
    protected static final int YEAR = TODAY.get(Calendar.YEAR), MONTH = TODAY.get(Calendar.MONTH) + 1, DAY = TODAY.get(Calendar.DAY_OF_MONTH);
    protected ActivityController<MainActivity> main;
    protected ActivityController<XPageActivity> page;

    protected MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    protected static void idle() {
        // Runs main-looper tasks due within the next 100 ms, which covers posted runnables and
        // short delays.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    protected static void click(View view) {
        // performClick returns false when the view has no click listener, so tapping an inert view
        // fails the test.
        assertTrue(view.performClick());
        idle();
    }

    /** The view of tab page index (0 记账, 1 明细, 2 图表), shown first. */
    protected View tab(int index) {
        // Switches without animation, so the page is current at once.
        main.get().<androidx.viewpager.widget.ViewPager>findViewById(R.id.view_pager).setCurrentItem(index, false);
        idle();
        // Finds the page by the 'android:switcher:<pager id>:<index>' tag that
        // FragmentPagerAdapter gives its fragments.
        return main.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
    }

    protected View pageView() {
        return page.get().getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** Taps the record page's button, and shows the page it opens over MainActivity. */
    protected View openPage(int buttonId) {
        click(tab(0).findViewById(buttonId));
        // Pauses and stops main, as happens when a page covers it, then builds the page activity
        // from the intent main started.
        main.pause().stop();
        page = Robolectric.buildActivity(XPageActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        idle();
        return pageView();
    }

    /** Taps the title bar's back, and shows MainActivity again. */
    protected void back() {
        // The first child of the page's root is the title bar, and its first child is tapped as
        // the back button.
        click(((ViewGroup) ((ViewGroup) pageView()).getChildAt(0)).getChildAt(0));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // Takes main back through restart, start and resume.
        main.restart().start().resume();
        idle();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void confirm() {
        click(dialog().getButton(Dialog.BUTTON_POSITIVE));
    }

    protected static void type(int id, String text) {
        dialog().<EditText>findViewById(id).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The calendar cell of a day of the shown month. */
    protected TextView cell(int year, int month, int day) {
        // Cells are tagged with the year followed by a two-digit month and day, so month 3, day 5
        // ends in 0305.
        return tab(0).findViewById(R.id.calendar_view).findViewWithTag(String.format("%d%02d%02d", year, month, day));
    }

    protected String cell(int day) {
        return cell(YEAR, MONTH, day).getText().toString();
    }

    /** Row index of the record page's day list. */
    protected View dayRow(int index) {
        // Only rows already laid out have a holder; an index that is off screen gives a
        // NullPointerException.
        return tab(0).<RecyclerView>findViewById(R.id.recycler_view).findViewHolderForAdapterPosition(index).itemView;
    }

    protected static Classes shift(String name) {
        PieceworkDbUtil.saveClasses(RuntimeEnvironment.getApplication(), new Classes(0, name));
        List<Classes> list = PieceworkDbUtil.getClasses(RuntimeEnvironment.getApplication());
        // getClasses orders by id, so the last entry is the shift just inserted.
        return list.get(list.size() - 1);
    }

    protected static Unitprice wage(String name, String price) {
        PieceworkDbUtil.saveUnitprice(RuntimeEnvironment.getApplication(), new Unitprice(0, name, price));
        List<Unitprice> list = PieceworkDbUtil.getUnitprices(RuntimeEnvironment.getApplication());
        return list.get(list.size() - 1);
    }

    protected static void record(Classes shift, Unitprice wage, String hours, String subsidy, String deduction,
                                 int year, int month, int day, String remark) {
        PieceworkDbUtil.savePiecework(RuntimeEnvironment.getApplication(), new Piecework(0, wage, shift, hours, subsidy,
                deduction, MyUtil.toTimestamp(year + "-" + month + "-" + day, "12:00"), year, month, day, remark));
    }
}
