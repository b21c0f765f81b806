/*
 * Lazily created singleton that keeps the ad config and picks a network type code for each
 * placement (splash, banner and interstitial) by weighted random choice. setAdConfigBean stores a
 * config and splits its advert lists by adposition into three per-placement lists. It also saves
 * the config under "key_ad_config" on another thread. Given null, or when a getter finds its list
 * still null, loadLocalData reads the saved copy back through initData. The getters delegate the
 * pick to AdvertUtils.getAdvertByRate.
 */
package com.tormelor.screenrecorder.advert;

import com.tormelor.screenrecorder.bean.AdConfigBean;
import com.tormelor.screenrecorder.utils.ObjectUtils;
import com.tormelor.screenrecorder.utils.ThreadUtils;

import java.util.List;

public class AdvertHelper {

    /**
     * initData matches these strings against each AdvertListBean's adposition; entries with any
     * other position are ignored.
     */
    public static final String AD_POSITION_SPLASH = "splash";
    public static final String AD_POSITION_BANNER = "banner";
    public static final String AD_POSITION_INTERSTITIAL = "interstitial";

    private static AdvertHelper mAdvertHelper;
    private AdConfigBean mConfigBean;
    /**
     * Each list stays null until initData fills it, and a null list makes its getter reread the
     * saved config first.
     */
    private List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> mSplashAdBean;
    private List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> mBannerAdBean;
    private List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> mInterstitialAdBean;

    private AdvertHelper() {

    }

    public static AdvertHelper getInstance() {
        if (mAdvertHelper == null) {
            synchronized (AdvertHelper.class) {
                if (mAdvertHelper == null) {
                    mAdvertHelper = new AdvertHelper();
                }
            }
        }
        return mAdvertHelper;
    }


    /**
     * 基于概率，获取闪屏类型 1000 广点通 1001 头条
     *
     * @return 广告类型
     */
    public int getSplashAdType() {
        // If the saved config also lacks this placement, the list stays null and the default type
        // is returned; every such call reads storage again.
        if (mSplashAdBean == null)
            loadLocalData();
        return getAdTypeByAdverts(mSplashAdBean);
    }

    /**
     * 基于概率，获取Banner类型 1000 广点通 1001 头条
     *
     * @return 广告类型
     */
    public int getBannerAdType() {
        if (mBannerAdBean == null)
            loadLocalData();
        return getAdTypeByAdverts(mBannerAdBean);
    }

    /**
     * 基于概率，获取插屏类型 1000 广点通 1001 头条
     *
     * @return 广告类型
     */
    public int getInterstitialAdType() {
        if (mInterstitialAdBean == null)
            loadLocalData();
        return getAdTypeByAdverts(mInterstitialAdBean);
    }

    /**
     * Returns ADVERT_TOUTUAO when the list is null or empty, or when the weighted pick yields
     * nothing. Otherwise it returns the picked entry's adverttype, which is not checked against
     * the AdConstant codes.
     */
    private int getAdTypeByAdverts(List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> list) {
        int adType = AdConstant.ADVERT_TOUTUAO;
        if (list != null) {
            AdConfigBean.DataBean.AdvertListBean.AdvertsBean advertsBean = AdvertUtils.getAdvertByRate(list);
            if (advertsBean != null) {
                adType = advertsBean.getAdverttype();
            }
        }
        return adType;

    }

    /**
     * A non-null config takes effect in memory at once, before the save starts. A null one
     * replaces mConfigBean with whatever the saved copy yields.
     */
    public void setAdConfigBean(AdConfigBean configBean) {
        if (configBean == null){
            loadLocalData();
        }else {
            this.mConfigBean = configBean;
            initData(configBean);
            // The save runs off the calling thread, so getters called right after already see the
            // new lists.
            ThreadUtils.startThread(() -> ObjectUtils.saveObject("key_ad_config", configBean));
        }
    }


    /**
     * 广告是否显示
     */
    public boolean isShowAd() {
        // Without a config or its data, ads are shown; once data is present, only showad equal to
        // AD_SWITCH_OPEN shows them.
        return mConfigBean == null || mConfigBean.getData() == null || mConfigBean.getData().getShowad() == AdConstant.AD_SWITCH_OPEN;
    }


    private void initData(AdConfigBean configBean) {
        // With a complete config, only positions present in advertList are overwritten, so a
        // placement missing from it keeps its earlier list. If one position appears twice, the
        // later entry wins. A config lacking data or advertList clears all three lists.
        if (configBean != null && configBean.getData() != null && configBean.getData().getAdvertList() != null) {
            List<AdConfigBean.DataBean.AdvertListBean> listBean = configBean.getData().getAdvertList();
            for (AdConfigBean.DataBean.AdvertListBean bean : listBean) {
                // Each adposition must be non-null, since switching on a null String throws
                // NullPointerException.
                switch (bean.getAdposition()) {
                    case AD_POSITION_BANNER:
                        mBannerAdBean = bean.getAdverts();
                        break;
                    case AD_POSITION_INTERSTITIAL:
                        mInterstitialAdBean = bean.getAdverts();
                        break;
                    case AD_POSITION_SPLASH:
                        mSplashAdBean = bean.getAdverts();
                        break;
                    default:
                        break;
                }
            }

        }else {
            mSplashAdBean = null;
            mBannerAdBean = null;
            mInterstitialAdBean = null;
        }
    }

    private void loadLocalData() {
        // If this yields null, initData clears all three lists and isShowAd reports true.
        mConfigBean = (AdConfigBean) ObjectUtils.getObject("key_ad_config");
        initData(mConfigBean);
    }


}
