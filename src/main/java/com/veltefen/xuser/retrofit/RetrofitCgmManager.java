/*
 * Builds one shared Retrofit client for the CGM API and hands out Request proxies from it. The
 * first call to getRetrofitManager constructs the instance, which sets up OkHttp with a header
 * interceptor and then a logging interceptor. It then points Retrofit at POST_URL_CGM with RxJava
 * 2 call adapters and Gson conversion.
 */
package com.veltefen.xuser.retrofit;

import android.os.Build;

import com.common.core.application.AppOfficialPackage;
import com.veltefen.xuser.common.PreferenceHelper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCgmManager {
    /**
     * volatile makes the fully built instance visible to other threads once the reference is
     * assigned, which the unlocked null check in getRetrofitManager relies on.
     */
    private static volatile RetrofitCgmManager retrofitManager;
    private Retrofit retrofit;

    public static RetrofitCgmManager getRetrofitManager() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building a client.
        if (retrofitManager == null) {
            synchronized (RetrofitCgmManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitCgmManager();
                }
            }
        }
        return retrofitManager;
    }

    public RetrofitCgmManager() {
        initRetrofitManager();
    }

    private void initRetrofitManager() {
        IgnoreHttpsValidate.getSSLContext();
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Headers are read from PreferenceHelper on every request, not when the client is built,
        // so a token or device id saved later is used by the next call.
        Interceptor addQueryParameterInterceptor = chain -> {
            okhttp3.Request originalRequest = chain.request();
            okhttp3.Request request = originalRequest
                    .newBuilder()
                    .header("Content-Type", "application/json")
                    .header("deviceid", PreferenceHelper.getString("device_id"))
                    .header("os_type", "android")
                    .header("os_ver", Build.VERSION.SDK_INT + "")
                    .header("appVer", "10.2.0")
                    .header("appCode", "1")
                    .header("Authorization", PreferenceHelper.getString("com.veltefen.xuser.token"))
                    .method(originalRequest.method(), originalRequest.body())
                    .build();
            return chain.proceed(request);
        };
        okHttpClient.addInterceptor(addQueryParameterInterceptor);
        // Added after the header interceptor, so the log shows the added headers. BODY level logs
        // full request and response bodies; the official package logs nothing (NONE).
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                message -> System.out.println("OKHttp-----" + message));
        logging.setLevel(AppOfficialPackage.isEnabled() ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        // 日志中不输出登录令牌
        logging.redactHeader("Authorization");
        OkHttpClient client = okHttpClient
                .addInterceptor(logging).build();
        // Retrofit's builder rejects a base URL whose path does not end in a slash, so one is
        // appended to POST_URL_CGM.
        retrofit = new Retrofit.Builder().baseUrl(Post.POST_URL_CGM + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    public Request getApiService() {
        return retrofit.create(Request.class);
    }
}
