/*
 * Logs a throwable at error level; a null message prints as "null".
 */
package com.oplus.instant.router.util;

import android.util.Log;

public class InstantLog {
    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
