/*
 * Holds the fixed values the ad code compares against. These are the show-ad switch values, the ad
 * position IDs and app IDs for each network, and the network type codes. The type codes are what
 * AdvertHelper returns and what BannerAdManager and FeederAdManager switch on.
 */
package com.tormelor.screenrecorder.advert;

public class AdConstant {
    //广告是否显示，0显示，1不显示
    public static final int AD_SWITCH_OPEN = 0;
    /**
     * isShowAd shows ads only when showad equals AD_SWITCH_OPEN, so AD_SWITCH_CLOSE or any other
     * number hides them.
     */
    public static final int AD_SWITCH_CLOSE = 1;


    //广告位置
    /**闪屏**/
    public static final String POSITION_ID_SPLASH = "YOUR_GDT_SPLASH_POS_ID";//闪屏
    /**首页底部Banner**/
    public static final String POS_ID_HOME_BANNER = "YOUR_GDT_BANNER_POS_ID";//首页底部Banner
    /**插屏**/
    public static final String POS_ID_INTERSTITIAL = "YOUR_GDT_INTERSTITIAL_POS_ID";//插屏



    //广告渠道
    public static final int ADVERT_GDT = 1000;//广点通广告
    /**
     * AdvertHelper falls back to ADVERT_TOUTUAO whenever no weighted choice can be made.
     */
    public static final int ADVERT_TOUTUAO = 1001;//头条广告
    public static final int ADVERT_BAIDU = 1002;//百度广告
    public static final int ADVERT_SELF = 1003;




    //平台AppId
    public static final String APP_ID_GDT = "YOUR_GDT_APP_ID";//广点通广告
    public static final String APP_ID_TOUTIAO = "YOUR_TOUTIAO_APP_ID";//头条广告

    //头条广告位置
    /**闪屏**/
    public static final String POS_ID_SPLASH_TOUTIAO = "YOUR_TOUTIAO_SPLASH_POS_ID";

    /**首页底部Banner**/
    public static final String POS_ID_BANNER_TOUTIAO = "YOUR_TOUTIAO_BANNER_POS_ID";

    /**插屏**/
    public static final String POS_ID_INTERSTITIAL_TOUTIAO = "";

    /*feed*/
    public static final String POS_ID_FEED_TOUTIAO = "YOUR_TOUTIAO_FEED_POS_ID";

}
