/*
 * Loads a feed ad into a container. Only the ADVERT_TOUTUAO code is handled: each call creates a
 * new TouTiaoFeederAdvert and passes width in dp and height straight through.
 */
package com.tormelor.screenrecorder.advert.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.toutiao.TouTiaoFeederAdvert;

public class FeederAdManager {
    private BaseFeederAd mFeederAdvert;
    private Context mContext;

    public FeederAdManager(Context context){
        this.mContext = context;
    }


    public void loadFeederAd(int type,ViewGroup adContainer,int widthDp, int height){
        switch (type){
            case AdConstant.ADVERT_TOUTUAO:
                mFeederAdvert = new TouTiaoFeederAdvert(mContext,FeederAdManager.this);
                mFeederAdvert.loadFeederAd(adContainer,widthDp,height);
                break;
            // Any other type code loads nothing and leaves mFeederAdvert as it was.
            default:

                break;
        }
    }
}
