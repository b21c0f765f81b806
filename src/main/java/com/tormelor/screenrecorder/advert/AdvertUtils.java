/*
 * Static entry points that load feed, interstitial and banner ads through their managers, and only
 * when AdvertHelper.isShowAd allows. The file also holds the weighted random choice AdvertHelper
 * relies on. getAdvertByRate joins each entry's showrate into a colon-separated string.
 * getPositionByRate turns that string into a 1-based index, and the list entry at that index is
 * returned. releaseBannerAd destroys and detaches banner views from a container.
 */
package com.tormelor.screenrecorder.advert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.tormelor.screenrecorder.advert.banner.BannerAdManager;
import com.tormelor.screenrecorder.advert.feed.FeederAdManager;
import com.tormelor.screenrecorder.advert.interstitial.InterstitialAdManager;
import com.tormelor.screenrecorder.bean.AdConfigBean;

import java.util.List;
import java.util.Random;

public class AdvertUtils {

    /**
     * Feed ads always use ADVERT_TOUTUAO, the only code FeederAdManager handles; w is passed on as
     * width in dp, h as height.
     */
    public static void loadFeederAd(Context context, ViewGroup adContainer, int w, int h) {
        if (AdvertHelper.getInstance().isShowAd()) {
            new FeederAdManager(context).loadFeederAd(AdConstant.ADVERT_TOUTUAO, adContainer, w, h);
        }
    }


    public static void loadGdtInterstitialAd(Activity context) {
        if (AdvertHelper.getInstance().isShowAd()) {
            new InterstitialAdManager(context).loadInterstitialAd(AdConstant.ADVERT_GDT,null);
        }
    }

    public static void loadInterstitialAd(Activity context,int type) {
        if (AdvertHelper.getInstance().isShowAd()) {
            new InterstitialAdManager(context).loadInterstitialAd(type,null);
        }
    }

    public static void loadGdtBannerAd(Activity activity, ViewGroup adContainer, int margin) {
        if (AdvertHelper.getInstance().isShowAd()) {
            BannerAdManager manager = new BannerAdManager(activity);
            // A new manager is built on every call, so nothing from an earlier load is reused. The
            // banner width is the screen width less margin dp on each side.
            manager.loadBannerAd(AdConstant.ADVERT_GDT, adContainer, manager. getMarginBannerLayoutParams(margin));
        }
    }

    public static void loadBannerAd(Activity activity, int type, ViewGroup adContainer, int margin) {
        if (AdvertHelper.getInstance().isShowAd()) {
            BannerAdManager manager = new BannerAdManager(activity);
            manager.loadBannerAd(type, adContainer, manager. getMarginBannerLayoutParams(margin));
        }

    }



    /**
     * Returns null for null or empty input, or when no valid index comes back; otherwise it
     * returns list.get(index - 1).
     */
    public static AdConfigBean.DataBean.AdvertListBean.AdvertsBean getAdvertByRate(List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> list) {
        AdConfigBean.DataBean.AdvertListBean.AdvertsBean resultBean = null;
        if(list == null || list.isEmpty()){
            return null;
        }
        // Example: showrates 30 and 70 build "30:70". Each showrate's text form must parse as an
        // int, or getPositionByRate returns 0.
        String rate = null;
        for (AdConfigBean.DataBean.AdvertListBean.AdvertsBean advertsBean : list) {
            if(TextUtils.isEmpty(rate)){
                rate = advertsBean.getShowrate()+"";
            }else {
                rate = rate+":"+advertsBean.getShowrate();
            }

        }

        int position = getPositionByRate(rate,list.size());
        // getPositionByRate gives -1 for a zero total and 0 after a parse error. Either value is
        // out of range after the shift, so the result stays null.
        if (position != -1){
            position = position-1;
            if (position >= 0 && position < list.size()){
                resultBean = list.get(position);
            }
        }
        return resultBean;
    }


    /**
     * rates holds colon-separated weights, and only the first size of them count. For "30:70"
     * the total is 100 and random falls in 1..100: 1–30 returns 1 and 31–100 returns 2.
     */
    private static int getPositionByRate(String rates, int size) {
        try {
            String[] weights = rates.split(":");

            // length caps the weights at size; one weight is built per list entry, so the two
            // counts match here.
            int total = 0, length = weights.length > size ? size : weights.length;
            for (int i = 0; i < length; i++) {
                total = total + Integer.parseInt(weights[i]);
            }

            // A zero total would make nextInt throw IllegalArgumentException, so -1 is returned
            // instead.
            if (total == 0) return -1;
            Random rand = new Random();
            int random = rand.nextInt(total) + 1;
            // The prefix sum is rebuilt from index 0 for each i, and the first i whose sum reaches
            // random wins. Because random is at least 1, an entry with weight 0 is never chosen.
            for (int i = 0; i < length; i++) {
                int sum = 0;
                for (int j = 0; j <= i; j++) {
                    sum = sum + Integer.parseInt(weights[j]);
                }
                if (random <= sum) {
                    return i + 1;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached only after a NumberFormatException: with a positive total, the last prefix sum
        // equals total, which is at least random, so the loop returns.
        return 0;

    }

    public static void releaseBannerAd(ViewGroup adContainer) {
        if (adContainer != null && adContainer.getChildCount() > 0) {
            //最后一个子View不处理; counted down, so a removal shifts no child still to be seen
            for (int i = adContainer.getChildCount() - 2; i >= 0; i--) {
                View view = adContainer.getChildAt(i);
                // Only UnifiedBannerView and TTNativeExpressAd children are destroyed and removed;
                // any other view is left in place.
                if (view instanceof UnifiedBannerView) {
                    ((UnifiedBannerView)view).destroy();
                    adContainer.removeView(view);
                } else if (view instanceof TTNativeExpressAd){
                    ((TTNativeExpressAd)view).destroy();
                    adContainer.removeView(view);
                }
            }
        }
    }
}
