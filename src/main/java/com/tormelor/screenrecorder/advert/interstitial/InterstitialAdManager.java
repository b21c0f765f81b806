/*
 * Picks an interstitial provider by ad type and forwards load requests to it, creating the
 * provider lazily and reusing it afterwards.
 */
package com.tormelor.screenrecorder.advert.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.gdt.GdtInterstitialAdvert;

public class InterstitialAdManager {

    private BaseInterstitialAd mInterstitialAdvert;

    private Context mContext;

    public InterstitialAdManager(Context context) {
        mContext = context;

    }

    public void loadInterstitialAd(int adType, ViewGroup adContainer) {
        switch (adType) {
            // Only the GDT type is handled; any other type is silently ignored and nothing loads.
            case AdConstant.ADVERT_GDT:
                if (mInterstitialAdvert == null) {
                    mInterstitialAdvert = new GdtInterstitialAdvert(mContext, this);
                }
                // The stored context is cast to Activity, so the manager must be built with one.
                mInterstitialAdvert.loadInterstitialAd((Activity) mContext, adContainer);
                break;
            default:
                break;
        }
    }
}
