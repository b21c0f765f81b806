/*
 * Shows a full-screen splash ad from the Toutiao SDK, then leaves the splash activity for home.
 * loadAd stores the activity and container, records the request time and asks the SDK for an ad
 * sized to the screen, with this object as the load listener. A loaded ad's view goes into the
 * container and this object becomes its interaction listener. An error or timeout goes through
 * loadFail, which goes home after a capped delay; a skip or the ad's own time-out goes through
 * next.
 */
package com.tormelor.screenrecorder.advert.toutiao;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.splash.BaseSplashAd;
import com.tormelor.screenrecorder.ui.activity.SplashActivity;
import com.tormelor.screenrecorder.utils.HandlerUtils;
import com.tormelor.screenrecorder.utils.ScreenUtils;

/**
 * Toutiao splash; type code 1001. The ad brings its own skip button, so the app's skip view is
 * hidden.
 */
public class TouTiaoSplashAdvert extends BaseSplashAd implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    private ViewGroup mAdContainer;

    @Override
    public int getAdvertType() {
        return AdConstant.ADVERT_TOUTUAO;
    }

    @Override
    public void loadAd(SplashActivity activity, ViewGroup adContainer, View skipContainer) {
        // The cast needs skipContainer to be a TextView, or a ClassCastException is thrown.
        skipView = (TextView) skipContainer;
        skipView.setVisibility(View.GONE);
        mActivity = activity;
        mAdContainer = adContainer;
        // The full screen size in pixels is the accepted image size, so the ad fills the screen.
        Point screenSize = ScreenUtils.getScreenSize(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConstant.POS_ID_SPLASH_TOUTIAO)
                .setImageAcceptedSize(screenSize.x, screenSize.y)
                .build();
        // Set before the request so that loadFail measures the wait from the moment of asking.
        fetchSplashADTime = System.currentTimeMillis();
        TTAdSdk.init(activity.getApplicationContext(), new TTAdConfig.Builder().appId(AdConstant.APP_ID_TOUTIAO).build())
                .createAdNative(activity)
                .loadSplashAd(adSlot, this, SHOW_TIME);
    }

    @Override
    public void loadComplete() {

    }

    @Override
    public void loadFail() {
        // Same as the GDT splash: stay until SHOW_TIME has passed since the request, but at most
        // one more second, then go home.
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;
        // If the request already took longer than SHOW_TIME, the delay is 0 and home opens at
        // once.
        long shouldDelayMills = alreadyDelayMills > SHOW_TIME ? 0 : SHOW_TIME - alreadyDelayMills;
        HandlerUtils.postDelayed(() -> {
            toHome(mActivity);
        }, Math.min(shouldDelayMills, 1000L));
    }

    @Override
    public void onError(int code, String message) {
        Log.d("AppLog", "toutiao splash load fail code==============" + code + ", msg=======" + message);
        loadFail();
    }

    @Override
    public void onTimeout() {
        Log.d("AppLog", "toutiao splash load timeout===========================");
        loadFail();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // Without this listener, skip and time-over would never reach next().
        ad.setSplashInteractionListener(this);
        mAdContainer.addView(ad.getSplashView());
    }

    @Override
    public void onAdShow(View view, int type) {
        // INVISIBLE rather than GONE, so the holder keeps its place in the layout while the ad
        // covers it.
        mActivity.splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdSkip() {
        next();
    }

    @Override
    public void onAdTimeOver() {
        next();
    }

    private void next() {
        // As in the GDT splash: go home only when the activity is in front, otherwise let its
        // onResume do it.
        if (manager.canJump) {
            toHome(mActivity);
        } else {
            manager.canJump = true;
        }
    }
}
