/*
 * Requests one express feed ad sized in dp and, when it arrives, replaces the container's contents
 * with it. The one-argument load takes the width from the screen and leaves the height to the ad.
 * The callback releases the previous ad before showing the new one.
 */
package com.tormelor.screenrecorder.advert.toutiao;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.feed.BaseFeederAd;
import com.tormelor.screenrecorder.advert.feed.FeederAdManager;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.ScreenUtils;

import java.util.List;

/**
 * Toutiao express feed ad, shown as the only child of the container; type code 1001.
 */
public class TouTiaoFeederAdvert extends BaseFeederAd implements TTAdNative.NativeExpressAdListener {

    /**
     * The ad currently shown, kept so the next load can release it.
     */
    private TTNativeExpressAd mFeedAd;

    public TouTiaoFeederAdvert(Context context, FeederAdManager manager) {
        mContext = context;
        mManager = manager;
    }

    @Override
    public int getAdvertType() {
        return AdConstant.ADVERT_TOUTUAO;
    }

    /**
     * Full screen width, height decided by the ad (0).
     */
    @Override
    public void loadFeederAd(ViewGroup adContainer) {
        // Example: a 1080 px wide screen at density 3 requests a width of 360 dp.
        loadFeederAd(adContainer, DensityUtil.px2dip(mContext, ScreenUtils.getScreenWidth(mContext)), 0);
    }

    /**
     * widthDp and height are in dp; a height of 0 lets the ad pick its own.
     */
    @Override
    public void loadFeederAd(ViewGroup adContainer, int widthDp, int height) {
        // Saved for the load callback, which adds the ad view to it.
        mAdContainer = adContainer;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConstant.POS_ID_FEED_TOUTIAO)
                .setExpressViewAcceptedSize(widthDp, height)
                .setAdCount(1)
                .build();
        // Initialises the SDK with the application context on every call, then requests the feed
        // ad with this object as listener.
        TTAdSdk.init(mContext.getApplicationContext(), new TTAdConfig.Builder().appId(AdConstant.APP_ID_TOUTIAO).build())
                .createAdNative(mContext)
                .loadNativeExpressAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        // Load failures are only logged; the container stays empty.
        Log.d("", "feed ad load fail====================code=" + code + ", message==" + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        if (mFeedAd != null) {
            // The old ad is destroyed before the container is cleared and the new view is added.
            mFeedAd.destroy();
        }
        mFeedAd = ads.get(0);
        // Removes every child of the container, not only a previous ad view.
        mAdContainer.removeAllViews();
        mAdContainer.addView(mFeedAd.getExpressAdView());
        // Rendering begins after the view is attached.
        mFeedAd.render();
    }
}
