/*
 * Loads a banner into a container through a GDT or Toutiao implementation chosen by an AdConstant
 * type code. It passes itself to that implementation's constructor. It also builds FrameLayout
 * params sized from the screen width at a 6.4:1 width-to-height ratio, optionally less a side
 * margin.
 */
package com.tormelor.screenrecorder.advert.banner;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.gdt.GdtBannerAdvert;
import com.tormelor.screenrecorder.advert.toutiao.TouTiaoBannerAdvert;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.ScreenUtils;

public class BannerAdManager {
    /**
     * Holds the implementation used last. The GDT case keeps an existing one, while the
     * ADVERT_TOUTUAO case always replaces it with a new object.
     */
    private BaseBannerAd mBannerAdvert;
    private Context mContext;

    public BannerAdManager(Context context){
        this.mContext = context;
    }


    public void loadBannerAd(int type, ViewGroup adContainer, FrameLayout.LayoutParams params){
        switch (type){
            case AdConstant.ADVERT_GDT:
                // An implementation already held is reused rather than constructed again.
                if (mBannerAdvert == null){
                    mBannerAdvert = new GdtBannerAdvert(mContext,BannerAdManager.this);
                }
                mBannerAdvert.loadBannerAd(adContainer,params);
                break;
            case AdConstant.ADVERT_TOUTUAO:
                mBannerAdvert = new TouTiaoBannerAdvert(mContext,BannerAdManager.this);
                mBannerAdvert.loadBannerAd(adContainer,params);
                break;
            // Other codes, such as ADVERT_BAIDU, load nothing and leave mBannerAdvert as it was.
            default:

                break;
        }
    }

    public FrameLayout.LayoutParams getNormalBannerLayoutParams() {
        Point screenSize = ScreenUtils.getScreenSize(mContext);
        int width = screenSize.x;
        // Example: a screen 1080 pixels wide gives round(1080 / 6.4) = round(168.75) = 169 pixels
        // of height.
        int height = Math.round(width / 6.4f);// w/h = 6.4
        return new FrameLayout.LayoutParams(width, height);
    }

    public FrameLayout.LayoutParams getMarginBannerLayoutParams(int margin) {
        Point screenSize = ScreenUtils.getScreenSize(mContext);
        // margin is in dp on each side, so twice that amount, in pixels, comes off the screen
        // width before the 6.4:1 height is derived.
        int width = screenSize.x - DensityUtil.dip2px(mContext, margin * 2);
        int height = Math.round(width / 6.4f);// w/h = 6.4
        return new FrameLayout.LayoutParams(width, height);
    }
}
