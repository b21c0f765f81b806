/*
 * Posts runnables to the main thread's queue. Each call makes a new Handler that it does not
 * return, so work posted here cannot be removed later through these helpers.
 */
package com.tormelor.screenrecorder.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务交给主线程执行
 */
public class HandlerUtils {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
