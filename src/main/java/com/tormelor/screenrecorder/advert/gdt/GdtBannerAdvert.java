/*
 * Shows a GDT unified banner inside a caller-supplied container on behalf of a BannerAdManager.
 * Each load replaces any banner view from a previous load and sizes the new one from caller params
 * or from the screen width. It then adds the view to the container and requests an ad; the SDK
 * callbacks only log outcomes.
 */
package com.tormelor.screenrecorder.advert.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.banner.BannerAdManager;
import com.tormelor.screenrecorder.advert.banner.BaseBannerAd;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.ScreenUtils;

public class GdtBannerAdvert extends BaseBannerAd implements UnifiedBannerADListener {

    private UnifiedBannerView mBannerView;

    @Override
    public int getAdvertType() {
        return AdConstant.ADVERT_GDT;
    }

    /**
     * The context is later cast to Activity when the banner view is built, so it must be an
     * Activity.
     */
    public GdtBannerAdvert(Context context, BannerAdManager manager) {
        mContext = context;
        mManager = manager;
    }

    @Override
    public void loadBannerAd(ViewGroup adContainer) {
        loadAd(adContainer, getUnifiedBannerLayoutParams());
    }

    @Override
    public void loadBannerAd(ViewGroup adContainer, FrameLayout.LayoutParams params) {
        // A null params falls back to the computed screen-based size, the same as the
        // single-argument overload.
        if (params == null) {
            loadAd(adContainer, getUnifiedBannerLayoutParams());
        } else {
            loadAd(adContainer, params);
        }
    }

    private void loadAd(ViewGroup adContainer, FrameLayout.LayoutParams params) {
        mAdContainer = adContainer;
        // Removing and destroying the earlier view keeps only one banner in the container across
        // repeated loads.
        if (mBannerView != null) {
            adContainer.removeView(mBannerView);
            mBannerView.destroy();
        }
        mBannerView = new UnifiedBannerView((Activity) mContext, AdConstant.APP_ID_GDT, AdConstant.POS_ID_HOME_BANNER, this);
        // The SDK refreshes the banner itself every 30 seconds.
        mBannerView.setRefresh(30);
        adContainer.addView(mBannerView, params);
        /* 发起广告请求，收到广告数据后会展示数据   */
        mBannerView.loadAD();
    }

    /**
     * 屏幕宽度减去40dp作为广告宽度，高度按6.4:1的比例计算
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = ScreenUtils.getScreenSize(mContext);
        int w = screenSize.x - DensityUtil.dip2px(mContext, 40);
        // Worked example: a 1080 px wide screen at density 3 gives 40 dp = 120 px, so w = 960 and
        // height = round(960 / 6.4) = 150.
        return new FrameLayout.LayoutParams(w, Math.round(w / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
        // Load failures are only logged; no retry or fallback happens here.
        Log.d("", "banner ad load fail====================code=" + adError.getErrorCode() + ", message==" + adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        Log.d("", "banner ad load success============================");
    }

    @Override
    public void onADExposure() {

        Log.d("", "banner ad xposure============================");
    }

    @Override
    public void onADClosed() {

        Log.d("", "banner ad closed============================");
    }

    @Override
    public void onADClicked() {
        Log.d("", "banner ad click============================");
    }

    /**
     * The remaining listener callbacks are required by the interface and do nothing.
     */
    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
