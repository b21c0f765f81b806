/*
 * Starts a splash ad from the provider matching the ad type and coordinates, through the canJump
 * flag, when the splash may move to the home screen.
 */
package com.tormelor.screenrecorder.advert.splash;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.gdt.GdtSplashAdvert;
import com.tormelor.screenrecorder.advert.toutiao.TouTiaoSplashAdvert;
import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.ui.activity.SplashActivity;

public class SplashAdManager {

    public BaseSplashAd mSplashAd;

    public boolean canJump = false;

    public void loadSplashAd(SplashActivity activity, int adType, ViewGroup adContainer, View skipContainer) {
        switch (adType) {
            case AdConstant.ADVERT_GDT:
                // A fresh provider is made on every call; the manager is attached before loadAd
                // because the provider's callbacks read manager.canJump.
                mSplashAd = new GdtSplashAdvert();
                mSplashAd.setSplashAdManager(this);
                mSplashAd.loadAd(activity,adContainer,skipContainer);
                break;
            case AdConstant.ADVERT_TOUTUAO:
                mSplashAd = new TouTiaoSplashAdvert();
                mSplashAd.setSplashAdManager(this);
                mSplashAd.loadAd(activity,adContainer,skipContainer);
                break;
            // Unknown types load nothing and leave mSplashAd as it was.
            default:
                break;
        }
    }

    public void toHome(Activity activity) {
        MainActivity.start(activity);
        activity.finish();
    }

    public void next(Activity activity) {
        if (mSplashAd != null) {
            // Same two-step handshake as the provider's own: the first signal only arms the flag
            // and the second opens home; with no provider set, nothing happens.
            if (canJump) {
                mSplashAd.toHome(activity);
            } else {
                canJump = true;
            }
        }
    }

    public void setCanJump(boolean jump) {
        this.canJump = jump;
        Log.d("AppLog", "can jump=========================" + jump);
    }

}
