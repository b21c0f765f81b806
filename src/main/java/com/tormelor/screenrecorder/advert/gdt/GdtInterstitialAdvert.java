/*
 * Wraps one SDK interstitial. loadInterstitialAd releases any previous ad and requests a new one
 * with this object as listener; the receive callback shows it right away, and closing it releases
 * it. mContext, mManager and mAdContainer are inherited from BaseInterstitialAd and are set here
 * for the base class.
 */
package com.tormelor.screenrecorder.advert.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.interstitial.BaseInterstitialAd;
import com.tormelor.screenrecorder.advert.interstitial.InterstitialAdManager;

/**
 * GDT interstitial; type code 1000. The ad is shown as soon as it is received.
 */
public class GdtInterstitialAdvert extends BaseInterstitialAd implements UnifiedInterstitialADListener {

    /**
     * The current ad, or null when none is loaded or it has been released.
     */
    private UnifiedInterstitialAD mInterstitialAD;

    public GdtInterstitialAdvert(Context context, InterstitialAdManager manager) {
        mContext = context;
        mManager = manager;
    }

    @Override
    public int getAdvertType() {
        return AdConstant.ADVERT_GDT;
    }

    @Override
    public void loadInterstitialAd(Activity context, ViewGroup adContainer) {
        mAdContainer = adContainer;
        // 重新加载前释放上一个插屏
        destoryInterstitialAd();
        mInterstitialAD = GdtAdLoader.loadInterstitialAd(context, AdConstant.POS_ID_INTERSTITIAL, this);
    }

    @Override
    public void destoryInterstitialAd() {
        if (mInterstitialAD != null) {
            mInterstitialAD.destroy();
            // Cleared so that later destroy calls and the receive callback see no ad.
            mInterstitialAD = null;
        }
    }

    @Override
    public void onADReceive() {
        Log.d("", "interstitial ad load success============================");
        // Guards against the ad having been released before its receive callback arrives.
        if (mInterstitialAD != null) {
            mInterstitialAD.show();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Load failures are only logged; nothing is retried here.
        Log.d("", "interstitial ad load fail====================code=" + adError.getErrorCode() + ", message==" + adError.getErrorMsg());
    }

    @Override
    public void onADClosed() {
        // Releases the closed ad, so the next load starts from scratch.
        destoryInterstitialAd();
    }
}
