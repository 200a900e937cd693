/*
 * Reads the activity's display metrics; the width is converted from pixels to dp by dividing by
 * density, e.g. 1080 px at density 3.0 gives 360 dp.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class UIUtils {
    /**
     * 屏幕宽度（dp）
     */
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
