/*
 * Builds one Retrofit client on first use and hands out the API interface created from it. The
 * constructor sets 10-second connect, read and write timeouts on OkHttp, decodes bodies with Gson
 * and returns RxJava observables, so every caller shares one client and its settings.
 */
package com.tormelor.screenrecorder.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例，提供 api 服务接口
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    private final ApiSeverInterfice mApiSeverInterfice;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // Retrofit requires a base URL that ends in a slash, hence the appended "/". Relative
        // endpoint paths are resolved against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpRequestManager.BASE_URL + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApiSeverInterfice = retrofit.create(ApiSeverInterfice.class);
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public ApiSeverInterfice getApiSeverInterfice() {
        return mApiSeverInterfice;
    }
}
