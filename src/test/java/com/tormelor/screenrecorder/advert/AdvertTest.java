/*
 * Checks how ad channels are chosen. AdvertUtils.getAdvertByRate must draw only adverts with a
 * non-zero showrate, and gives null when none has weight. A config given to AdvertHelper must be
 * saved and then read back by a freshly created helper, so that each position's type comes from
 * it.
 */
package com.tormelor.screenrecorder.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormelor.screenrecorder.bean.AdConfigBean;
import com.tormelor.screenrecorder.bean.AdConfigBean.DataBean.AdvertListBean.AdvertsBean;
import com.tormelor.screenrecorder.utils.ObjectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The weighted channel pick the ad positions rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

    /**
     * Gson parses leniently by default, so the tests can write keys without quotes.
     */
    private static List<AdvertsBean> adverts(String json) {
        return new Gson().fromJson(json, new TypeToken<List<AdvertsBean>>() {}.getType());
    }

    @Test
    public void advertByRateDrawsOnlyAdvertsWithWeight() {
        List<AdvertsBean> one = adverts("[{adverttype:1000,showrate:0},{adverttype:1001,showrate:100},"
                + "{adverttype:1002,showrate:0}]");
        // The draw is random, so fifty tries make it likely that a wrong pick of a zero-weight
        // advert would show.
        for (int i = 0; i < 50; i++) {
            assertEquals(AdConstant.ADVERT_TOUTUAO, AdvertUtils.getAdvertByRate(one).getAdverttype());
        }
        // All weights zero and an empty list both give null rather than any advert.
        assertNull(AdvertUtils.getAdvertByRate(adverts("[{adverttype:1000,showrate:0},{adverttype:1001,showrate:0}]")));
        assertNull(AdvertUtils.getAdvertByRate(new ArrayList<>()));
    }

    @Test
    public void firstPickAfterAStartComesFromTheSavedConfig() throws Exception {
        String gdtOnly = "adverts:[{adverttype:1000,showrate:100}]";
        AdvertHelper.getInstance().setAdConfigBean(new Gson().fromJson("{data:{showad:0,advertList:["
                + "{adposition:splash," + gdtOnly + "},{adposition:banner," + gdtOnly + "},"
                + "{adposition:interstitial," + gdtOnly + "}]}}", AdConfigBean.class));
        // Waits for the saved config to appear under key_ad_config, up to 1000 × 10 ms = 10 s, and
        // ends early once it does.
        for (int i = 0; i < 1000 && ObjectUtils.getObject("key_ad_config") == null; i++) {
            Thread.sleep(10);
        }
        for (int position = 0; position < 3; position++) {
            setStaticField(AdvertHelper.class, "mAdvertHelper", null); // a fresh start
            AdvertHelper helper = AdvertHelper.getInstance();
            assertEquals(AdConstant.ADVERT_GDT, position == 0 ? helper.getSplashAdType()
                    : position == 1 ? helper.getBannerAdType() : helper.getInterstitialAdType());
        }
    }
}
