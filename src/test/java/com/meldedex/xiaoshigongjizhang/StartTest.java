/*
 * Takes the picture right after start(), before any tab is touched, so the PNG shows the screen
 * exactly as it opens. The test then checks the three tab titles and that the record tab shows
 * today.
 */
package com.meldedex.xiaoshigongjizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: MainActivity through the manifest's App; writes the first screen to target/start.png. */
public class StartTest extends AppTest {

    /**
     * NATIVE graphics make Robolectric really rasterise the Canvas below; in its legacy mode,
     * drawing produces no pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsOnTheRecordPageOfToday() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof App);
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must exist, or the
        // stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PagerAdapter tabs = activity.<ViewPager>findViewById(R.id.view_pager).getAdapter();
        // The "" + joins the three CharSequence titles into one String, so the texts and their
        // order are checked in one assertion.
        assertEquals("记账明细图表", "" + tabs.getPageTitle(0) + tabs.getPageTitle(1) + tabs.getPageTitle(2));
        View record = tab(0);
        assertEquals(MONTH + "月" + DAY + "日", text(record, R.id.tv_month_day));
        assertEquals("今日", text(record, R.id.tv_lunar));
        // Only the day number and the newline are fixed; the second line may be a lunar day or a
        // scheme text.
        assertTrue(cell(DAY).startsWith(DAY + "\n"));
        // Called only so the other two tabs get built; their results are not checked.
        tab(1);
        tab(2);
    }
}
