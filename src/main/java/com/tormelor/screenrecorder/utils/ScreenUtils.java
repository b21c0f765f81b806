/*
 * Reads display dimensions in pixels: the width from the resources' display metrics, and two Point
 * sizes from the window manager's default display.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        // Follows the orientation in the current resources configuration, so the value changes
        // when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 可用显示区域大小，不含系统导航栏
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        // A new Point is filled on each call, so callers may change the returned object freely.
        getWindowManager(context).getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * 屏幕真实大小，含状态栏和导航栏
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        getWindowManager(context).getDefaultDisplay().getRealSize(point);
        return point;
    }
}
