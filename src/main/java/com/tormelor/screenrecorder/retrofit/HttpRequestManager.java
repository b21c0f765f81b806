/*
 * Wraps the shared Retrofit service in static helpers that run each request off the main thread
 * and deliver the result back on it.
 */
package com.tormelor.screenrecorder.retrofit;

import com.tormelor.screenrecorder.bean.AdConfigBean;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 封装的RxJava+Rrofit的web请求管理
 */

public class HttpRequestManager {

    public static final String BASE_URL = "http://api-host.example";
    public static final String API_KEY = "";
    /**
     * Obtained once, when the class is first loaded, and shared by every call.
     */
    private static ApiSeverInterfice mApiSeverInterfice = RetrofitManager.getInstance().getApiSeverInterfice();

    /**
     * 功能：获取广告配置文件
     *
     * @param packageName 包名
     * @param channel     渠道标识
     * @param versionCode 版本号
     * @param observer
     */
    public static void getAdConfigBean(String packageName, String channel, int versionCode, Observer<AdConfigBean> observer) {
        // The request runs on the io scheduler, and the observer gets the AdConfigBean or the
        // error on the Android main thread.
        mApiSeverInterfice.getAdConfig(packageName, channel, versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
