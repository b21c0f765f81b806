/*
 * Shows short or long toasts from text or a string resource. Every overload goes through show,
 * which runs at once on the main thread and posts from any other thread.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示，任何线程都可调用，总在主线程显示
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        // The string resource is resolved on the calling thread before any dispatch.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        // The application context is captured so a posted toast does not hold on to an activity.
        Context appContext = context.getApplicationContext();
        Runnable runnable = () -> Toast.makeText(appContext, msg, duration).show();
        // Off the main thread the toast is queued through HandlerUtils, so it appears after the
        // main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerUtils.post(runnable);
        }
    }
}
