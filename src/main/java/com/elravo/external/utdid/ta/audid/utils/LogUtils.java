/*
 * Logs errors under the tag "utdid" only when Log.isLoggable allows that tag at ERROR. checkInit
 * reads that switch once, and every later call reuses the cached answer.
 */
package com.elravo.external.utdid.ta.audid.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "utdid";

    private static boolean initialized;

    private static boolean loggable;

    /**
     * 检查日志是否已初始化，未初始化时读取日志开关
     */
    public static synchronized void checkInit() {
        if (!initialized) {
            loggable = Log.isLoggable(TAG, Log.ERROR);
            initialized = true;
        }
    }

    public static void error(String msg, Throwable e) {
        checkInit();
        if (loggable) {
            Log.e(TAG, msg, e);
        }
    }
}
