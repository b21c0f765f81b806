/*
 * Debug logging that stays silent until initLogger(true) is called; the one-argument d uses the
 * fixed tag.
 */
package com.tormelor.screenrecorder.utils;

import android.util.Log;

public class LoggerUtils {

    private static final String TAG = "tormelor";

    /**
     * Starts false, so anything logged before initLogger is called is dropped.
     */
    private static boolean isDebug = false;

    /**
     * @param debug 为 false 时不输出日志
     */
    public static void initLogger(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
