/*
 * Sets up the application object: it stores itself in a static field for getApplication, counts
 * started activities through lifecycle callbacks, then configures the app and the ad SDK. The
 * callbacks are registered before that setup, so every activity started after this point is
 * counted.
 */
package com.tormelor.screenrecorder.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.gdt.GdtAdConfig;

public class MyApplication extends Application {

    private static MyApplication mApplication;

    /**
     * 处于前台（已 onStart 未 onStop）的界面数量，0 表示应用在后台
     */
    private static int mActivityCount = 0;

    public static MyApplication getApplication() {
        return mApplication;
    }

    public static int getActivityCount() {
        return mActivityCount;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started minus stopped gives the number of visible activities. When switching
                // between two activities of this app, the next one starts before the previous one
                // stops, so the count does not fall to 0 in between.
                mActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        //初始化各个SDK、根目录和日志
        AppConfigManager.getInstance().configApp(this);
        //初始化广点通
        GdtAdConfig.initGdtSdk(AdConstant.APP_ID_GDT);
    }
}
