package com.elravo.sdk.util;

import android.util.Log;

/**
 * Joins the given parts into one log line under the tag.
 */
public class NoahLog {

    public static void log(String tag, String... parts) {
        Log.d(tag, String.join(", ", parts));
    }

    public static void logSession(String tag, String... parts) {
        log(tag, parts);
    }

    public static void perf(String tag, String... parts) {
        log(tag, parts);
    }
}
