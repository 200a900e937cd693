/*
 * Stand-in for the adx SDK's logger (com.lannevel.adx.sdk.tracker.report.util), which is not
 * served: writes through android.util.Log.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public class BLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
