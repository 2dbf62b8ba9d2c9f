/*
 * Converts the screen width from pixels to density-independent pixels; for example, 1080 px at
 * density 3.0 gives 360 dp.
 */
package com.meldedex.xiaoshigongjizhang.ad;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    /**
     * 屏幕宽度 (dp)
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
