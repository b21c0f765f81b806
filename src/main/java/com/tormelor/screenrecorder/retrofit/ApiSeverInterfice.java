/*
 * Declares the Retrofit call that fetches the ad configuration as an RxJava Observable, sending
 * package name, channel and version code as query parameters.
 */
package com.tormelor.screenrecorder.retrofit;

import com.tormelor.screenrecorder.bean.AdConfigBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * api服务接口
 */

public interface ApiSeverInterfice {

    @GET("http://api-host.example/screenrecorder-1.0.0/api/config")
    Observable<AdConfigBean> getAdConfig(
            @Query("packageName") String packageName,
            @Query("channel") String channel,
            @Query("versionCode") int versionCode

    );

}
