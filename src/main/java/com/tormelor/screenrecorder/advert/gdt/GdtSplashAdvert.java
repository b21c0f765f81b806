/*
 * Drives a GDT splash ad on the SplashActivity and decides when to leave for the home screen.
 * loadAd stamps the fetch time and starts the SDK request. onADTick updates the countdown text,
 * and onADPresent swaps the placeholder for the ad. Dismissal and failure both end in toHome:
 * dismissal goes through the manager's canJump handshake, and failure goes after a short delay.
 */
package com.tormelor.screenrecorder.advert.gdt;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.splash.BaseSplashAd;
import com.tormelor.screenrecorder.ui.activity.SplashActivity;
import com.tormelor.screenrecorder.utils.HandlerUtils;

public class GdtSplashAdvert extends BaseSplashAd implements SplashADListener {

    private GdtAdLoader mGdtAdLoader;

    @Override
    public int getAdvertType() {
        return AdConstant.ADVERT_GDT;
    }

    @Override
    public void loadAd(SplashActivity activity, ViewGroup adContainer, View skipContainer) {
        skipView = (TextView) skipContainer;
        skipView.setVisibility(View.VISIBLE);
        mActivity = activity;
        if (mGdtAdLoader == null) {
            mGdtAdLoader = new GdtAdLoader();
        }
        fetchSplashADTime = System.currentTimeMillis();
        /* 发起开屏广告拉取，成功后显示到container中   */
        mGdtAdLoader.loadSplashAD(activity, adContainer, skipContainer, this);
    }

    @Override
    public void loadComplete() {

    }

    @Override
    public void loadFail() {
        // Example: failing 500 ms after the fetch leaves 2500 ms of SHOW_TIME, which the 1000 ms
        // cap cuts to 1000; failing after 3500 ms gives 0, so home opens at once.
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//计算已经加载的时间
        long shouldDelayMills = alreadyDelayMills > SHOW_TIME ? 0 : SHOW_TIME - alreadyDelayMills;//计算还需要展示的时间

        long waitTime = 1000L;
        long totalDelayMills = shouldDelayMills;

        if (totalDelayMills > waitTime) {
            totalDelayMills = waitTime;
        }

        HandlerUtils.postDelayed(() -> {
            toHome(mActivity);
        }, totalDelayMills);
    }

    @Override
    public void onADDismissed() {
        Log.d("AppLog", "onADDismissed===========================");
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d("AppLog", "load fail code==============" + adError.getErrorCode() + ", msg=======" + adError.getErrorMsg());
        loadFail();
    }

    @Override
    public void onADPresent() {
        skipView.setVisibility(View.VISIBLE);
        mActivity.splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long l) {
        // l为剩余毫秒值
        skipView.setText(String.format(mActivity.getString(R.string.loading_time), Math.round(l / 1000f)));
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    private void next() {
        // The first dismissal only sets canJump; home opens when canJump was already true, so
        // whichever of this and another caller signals second performs the jump.
        if (manager.canJump) {
            toHome(mActivity);
        } else {
            manager.canJump = true;
        }
    }

}
