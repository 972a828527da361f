package com.veltefen.xuser.retrofit;

import android.os.Build;

import com.common.core.net.def.ApiConfig;
import com.veltefen.xuser.common.PreferenceHelper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Request service of the screens' base classes, on the CGM server (ApiConfig.SERVER_URL_CGM), with the
 * token and device headers that RetrofitCgmManager sends.
 */
public class RetrofitManager {
    private static volatile RetrofitManager retrofitManager;
    private final Retrofit retrofit;

    public static RetrofitManager getRetrofitManager() {
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;
    }

    private RetrofitManager() {
        Interceptor headers = chain -> {
            okhttp3.Request original = chain.request();
            okhttp3.Request request = original.newBuilder()
                    .header("deviceid", PreferenceHelper.getString("device_id"))
                    .header("os_type", "android")
                    .header("os_ver", Build.VERSION.SDK_INT + "")
                    .header("appVer", "10.3.10")
                    .header("appCode", "1")
                    .header("Authorization", PreferenceHelper.getString("com.veltefen.xuser.token"))
                    .build();
            return chain.proceed(request);
        };
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(headers).build();
        retrofit = new Retrofit.Builder().baseUrl(ApiConfig.getSERVER_URL_CGM())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    public Request getApiService() {
        return retrofit.create(Request.class);
    }
}
