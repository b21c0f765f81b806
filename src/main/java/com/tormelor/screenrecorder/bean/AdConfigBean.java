/*
 * Holds the ad configuration from a server reply: a show flag and, for each ad position, a list of
 * ad channels, each with a display weight. Every level implements Serializable, so the whole tree
 * can be written out and read back as one object. There are no setters or filling constructors, so
 * the values come only from deserialization.
 */
package com.tormelor.screenrecorder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告配置：服务端返回的 JSON，保存到本地时整体序列化
 */
public class AdConfigBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each nested level is static and Serializable on its own, so any node can be serialized
     * without an enclosing instance.
     */
    public static class DataBean implements Serializable {

        /**
         * 0 显示广告，1 不显示
         */
        private int showad;

        private List<AdvertListBean> advertList;

        public int getShowad() {
            return showad;
        }

        public List<AdvertListBean> getAdvertList() {
            return advertList;
        }

        public static class AdvertListBean implements Serializable {

            /**
             * 广告位置：splash、banner、interstitial
             */
            private String adposition;

            private List<AdvertsBean> adverts;

            public String getAdposition() {
                return adposition;
            }

            public List<AdvertsBean> getAdverts() {
                return adverts;
            }

            public static class AdvertsBean implements Serializable {

                /**
                 * 广告渠道：1000 广点通，1001 头条
                 */
                private int adverttype;

                /**
                 * 展示权重
                 */
                private int showrate;

                public int getAdverttype() {
                    return adverttype;
                }

                public int getShowrate() {
                    return showrate;
                }
            }
        }
    }
}
