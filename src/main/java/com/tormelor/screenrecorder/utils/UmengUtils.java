/*
 * Pairs a page start with resume and a page end with pause for one activity, and names the page by
 * the activity's simple class name. The two calls belong in the matching lifecycle methods.
 */
package com.tormelor.screenrecorder.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟页面统计，页面名取界面的类名
 */
public class UmengUtils {

    public static void onResume(Activity activity) {
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }
}
