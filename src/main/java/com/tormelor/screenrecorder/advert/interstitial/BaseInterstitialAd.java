/*
 * Base for interstitial ad providers, holding the context, owning manager and container that
 * subclasses fill in and use when loading or destroying an ad.
 */
package com.tormelor.screenrecorder.advert.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tormelor.screenrecorder.advert.IAdvertType;

public abstract class BaseInterstitialAd implements IAdvertType {

    protected Context mContext;
    protected InterstitialAdManager mManager;
    protected ViewGroup mAdContainer;

    public void setInterstitialAdManager(InterstitialAdManager manager) {
        this.mManager = manager;
    }


    public abstract void loadInterstitialAd(Activity context, ViewGroup adContainer);

    public abstract void destoryInterstitialAd();
}
