/*
 * Base for splash ad providers: holds the activity, skip label, manager back-reference and fetch
 * timestamp, and supplies the shared jump to the home screen.
 */
package com.tormelor.screenrecorder.advert.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelor.screenrecorder.advert.IAdvertType;
import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.ui.activity.SplashActivity;

public abstract class BaseSplashAd implements IAdvertType {


    /**
     * Minimum splash display time in milliseconds, which subclasses measure elapsed fetch time
     * against.
     */
    public static final int SHOW_TIME = 3000;

    public SplashAdManager manager;

    /**
     * 记录拉取广告的时间
     */
    public long fetchSplashADTime = 0;

    public SplashActivity mActivity;

    public TextView skipView;

    public void setSplashAdManager(SplashAdManager manager) {
        this.manager = manager;
    }

    public abstract void loadAd(SplashActivity activity, ViewGroup adContainer, View skipContainer);


    public void toHome(Activity context) {
        // Finishing the splash after starting MainActivity removes it from the back stack.
        MainActivity.start(context);
        context.finish();
    }

    public abstract void loadComplete();

    public abstract void loadFail();
}
