package com.tormelor.screenrecorder.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormelor.screenrecorder.bean.AdConfigBean.DataBean.AdvertListBean.AdvertsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The weighted channel pick the ad positions rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

    private static List<AdvertsBean> adverts(String json) {
        return new Gson().fromJson(json, new TypeToken<List<AdvertsBean>>() {}.getType());
    }

    @Test
    public void advertByRateDrawsOnlyAdvertsWithWeight() {
        List<AdvertsBean> one = adverts("[{adverttype:1000,showrate:0},{adverttype:1001,showrate:100},"
                + "{adverttype:1002,showrate:0}]");
        for (int i = 0; i < 50; i++) {
            assertEquals(1001, AdvertUtils.getAdvertByRate(one).getAdverttype());
        }
        assertNull(AdvertUtils.getAdvertByRate(adverts("[{adverttype:1000,showrate:0},{adverttype:1001,showrate:0}]")));
        assertNull(AdvertUtils.getAdvertByRate(new ArrayList<>()));
    }
}
