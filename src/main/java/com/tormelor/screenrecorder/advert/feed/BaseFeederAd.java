/*
 * Base for feed ad implementations. It holds the manager, container and context for subclasses and
 * declares load methods with and without a size. FeederAdManager calls the sized form with a width
 * in dp and a height.
 */
package com.tormelor.screenrecorder.advert.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.tormelor.screenrecorder.advert.IAdvertType;

public abstract class BaseFeederAd implements IAdvertType {
    protected FeederAdManager mManager;
    protected ViewGroup mAdContainer;
    protected Context mContext;

    public void setFeederAdManager(FeederAdManager manager){
        this.mManager = manager;
    }

    public abstract void loadFeederAd(ViewGroup adContainer);

    public abstract void loadFeederAd(ViewGroup adContainer,int widthDp, int height);
}
