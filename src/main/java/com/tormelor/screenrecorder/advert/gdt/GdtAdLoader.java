/*
 * Static helpers that build GDT splash, native express and interstitial ads and start loading
 * them, with results delivered through the listener each caller passes in. Native and interstitial
 * loads share one pattern: construct the ad, set muted video options, then call loadAD. The splash
 * ad fetches and shows itself in the given container in one step.
 */
package com.tormelor.screenrecorder.advert.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class GdtAdLoader {

    public static void loadSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, SplashADListener adListener) {
        String posId = "YOUR_SPLASH_POS_ID";
        // The last argument, 5000, is the SDK's fetch delay in milliseconds; skipContainer becomes
        // the ad's skip control.
        SplashAD splashAD = new SplashAD(activity, skipContainer, posId, adListener, 5000);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * Full width with automatic height; otherwise identical to the overload that takes an explicit
     * size.
     */
    public static void loadNativeAd(Context context, String positionid, NativeExpressAD.NativeExpressADListener listener) {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, positionid, listener);

        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Requests a single ad; the loaded views arrive through the listener, not as a return
        // value.
        nativeExpressAD.loadAD(1);
    }

    public static void loadNativeAd(Context context, String positionid, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, positionid, listener);

        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(1);
    }

    public static UnifiedInterstitialAD loadInterstitialAd(Activity activity, String positionid, UnifiedInterstitialADListener listener) {
        UnifiedInterstitialAD advert = new UnifiedInterstitialAD(activity, positionid, listener);
        setVideoOption(activity, advert);
        advert.loadAD();

        // Returned so the caller can keep it and show it once the listener reports it is loaded.
        return advert;
    }

    private static void setVideoOption(Activity activity, UnifiedInterstitialAD advert) {
        advert.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build());
        advert.setVideoPlayPolicy(1);
    }

}
