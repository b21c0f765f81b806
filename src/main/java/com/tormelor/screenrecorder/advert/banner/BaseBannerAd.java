/*
 * Base for banner ad implementations. It holds the manager, container and context that subclasses
 * share and declares two load entry points, with and without explicit layout params.
 * BannerAdManager calls only the form with params.
 */
package com.tormelor.screenrecorder.advert.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormelor.screenrecorder.advert.IAdvertType;

public abstract class BaseBannerAd implements IAdvertType {
    protected BannerAdManager mManager;
    protected ViewGroup mAdContainer;
    protected Context mContext;

    public void setBannerAdManager(BannerAdManager manager){
        mManager = manager;
    }

    public abstract void loadBannerAd(ViewGroup adContainer);

    public abstract void loadBannerAd(ViewGroup adContainer,FrameLayout.LayoutParams layoutParams);
}
