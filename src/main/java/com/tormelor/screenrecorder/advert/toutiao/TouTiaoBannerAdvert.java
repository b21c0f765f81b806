/*
 * Loads one express banner into a given container. loadAd records the container and the target
 * size, converts the size to dp for the request and starts the SDK. onNativeExpressAdLoad then
 * swaps in the returned banner using those same layout params. Both public load methods lead into
 * loadAd, and the size defaults to the screen width minus 40 dp at a 6.4:1 ratio.
 */
package com.tormelor.screenrecorder.advert.toutiao;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.banner.BannerAdManager;
import com.tormelor.screenrecorder.advert.banner.BaseBannerAd;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.ScreenUtils;

import java.util.List;

/**
 * Toutiao express banner; type code 1001 is the code the managers use for Toutiao.
 */
public class TouTiaoBannerAdvert extends BaseBannerAd implements TTAdNative.NativeExpressAdListener {

    private TTNativeExpressAd mBannerAd;
    /**
     * Kept from the last load so the banner view is added at the size that was requested.
     */
    private FrameLayout.LayoutParams mParams;

    public TouTiaoBannerAdvert(Context context, BannerAdManager manager) {
        mContext = context;
        mManager = manager;
    }

    @Override
    public int getAdvertType() {
        return AdConstant.ADVERT_TOUTUAO;
    }

    @Override
    public void loadBannerAd(ViewGroup adContainer) {
        loadAd(adContainer, getBannerLayoutParams());
    }

    @Override
    public void loadBannerAd(ViewGroup adContainer, FrameLayout.LayoutParams params) {
        // Null params fall back to the computed default size.
        loadAd(adContainer, params == null ? getBannerLayoutParams() : params);
    }

    private void loadAd(ViewGroup adContainer, FrameLayout.LayoutParams params) {
        mAdContainer = adContainer;
        // Stored before the request because the load callback needs it to add the view.
        mParams = params;
        // 模板广告的尺寸以dp为单位
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConstant.POS_ID_BANNER_TOUTIAO)
                .setExpressViewAcceptedSize(DensityUtil.px2dip(mContext, params.width), DensityUtil.px2dip(mContext, params.height))
                .setAdCount(1)
                .build();
        // The SDK is initialised on every load with the application context. A native loader for
        // this context then requests the banner with this object as listener.
        TTAdSdk.init(mContext.getApplicationContext(), new TTAdConfig.Builder().appId(AdConstant.APP_ID_TOUTIAO).build())
                .createAdNative(mContext)
                .loadBannerExpressAd(adSlot, this);
    }

    /**
     * 屏幕宽度减去40dp作为广告宽度，高度按6.4:1的比例计算
     */
    private FrameLayout.LayoutParams getBannerLayoutParams() {
        Point screenSize = ScreenUtils.getScreenSize(mContext);
        int w = screenSize.x - DensityUtil.dip2px(mContext, 40);
        // Example: on a screen 1080 px wide at density 3, 40 dp is 120 px, so w is 960 and the
        // height is round(960 / 6.4) = 150.
        return new FrameLayout.LayoutParams(w, Math.round(w / 6.4f));
    }

    @Override
    public void onError(int code, String message) {
        // Load failures are only logged; nothing is retried here.
        Log.d("", "toutiao banner ad load fail====================code=" + code + ", message==" + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty result leaves any banner already shown in place.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // A reload replaces the old banner, so the container holds at most one from this wrapper.
        if (mBannerAd != null) {
            mAdContainer.removeView(mBannerAd.getExpressAdView());
            mBannerAd.destroy();
        }
        // Only the first ad is used, matching the request for one ad.
        mBannerAd = ads.get(0);
        // Rotation interval in milliseconds, here 30 seconds.
        mBannerAd.setSlideIntervalTime(30 * 1000);
        mAdContainer.addView(mBannerAd.getExpressAdView(), mParams);
        // Rendering starts after the view is in the container.
        mBannerAd.render();
    }
}
