/*
 * Builds and caches four OkHttp clients on first use: a plain one, one with long timeouts for HTTP
 * tasks, and two that add device and auth headers in the CGM or LEGACY_API naming. Each getter
 * uses double-checked locking on a volatile field under the class lock, so concurrent first calls
 * build only one client. All four retry on connection failure and use system DNS. When
 * AppOfficialPackage.isEnabled() they bypass proxies; otherwise they add SerialLogInterceptor.
 */
package com.veltefen.xuser.network.http;

import android.os.Build;

import com.common.core.application.AppOfficialPackage;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.network.http.interceptor.SerialLogInterceptor;

import java.net.Proxy;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Shared OkHttpClient factory with lazily created clients for different header styles.
 */
public final class LegacyOkHttpClient {

	public enum HeaderStyle {
		CGM,
		LEGACY_API
	}

	private static volatile OkHttpClient rawClient;
	private static volatile OkHttpClient httpTaskClient;
	private static volatile OkHttpClient cgmApiClient;
	private static volatile OkHttpClient legacyApiClient;

	private LegacyOkHttpClient() {
	}

	public static OkHttpClient getRawClient() {
		if (rawClient == null) {
			synchronized (LegacyOkHttpClient.class) {
				if (rawClient == null) {
					rawClient = newOkHttpBuilder(null).build();
				}
			}
		}
		return rawClient;
	}

	public static OkHttpClient getHttpTaskClient() {
		if (httpTaskClient == null) {
			synchronized (LegacyOkHttpClient.class) {
				if (httpTaskClient == null) {
					// callTimeout bounds the whole call at 600 seconds, while connect, read and
					// write get 60 seconds each.
					httpTaskClient = newOkHttpBuilder(null)
							.callTimeout(600L, TimeUnit.SECONDS)
							.connectTimeout(60L, TimeUnit.SECONDS)
							.readTimeout(60L, TimeUnit.SECONDS)
							.writeTimeout(60L, TimeUnit.SECONDS)
							.build();
				}
			}
		}
		return httpTaskClient;
	}

	public static OkHttpClient getCgmApiClient() {
		if (cgmApiClient == null) {
			synchronized (LegacyOkHttpClient.class) {
				if (cgmApiClient == null) {
					cgmApiClient = newOkHttpBuilder(HeaderStyle.CGM).build();
				}
			}
		}
		return cgmApiClient;
	}

	public static OkHttpClient getLegacyApiClient() {
		if (legacyApiClient == null) {
			synchronized (LegacyOkHttpClient.class) {
				if (legacyApiClient == null) {
					legacyApiClient = newOkHttpBuilder(HeaderStyle.LEGACY_API).build();
				}
			}
		}
		return legacyApiClient;
	}

	static OkHttpClient.Builder newOkHttpBuilder(HeaderStyle headerStyle) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// The raw and task clients pass null here and so send no extra headers.
		if (headerStyle != null) {
			builder.addInterceptor(createHeaderInterceptor(headerStyle));
		}
		builder.retryOnConnectionFailure(true)
				.dns(Dns.SYSTEM);
		if (AppOfficialPackage.isEnabled()) {
			builder.proxy(Proxy.NO_PROXY);
		} else {
			builder.addInterceptor(new SerialLogInterceptor());
		}
		return builder;
	}

	private static Interceptor createHeaderInterceptor(final HeaderStyle headerStyle) {
		// The token and device id are read from preferences on every request, so a new token takes
		// effect without rebuilding the client. header replaces any header of the same name
		// already on the request.
		return chain -> {
			Request original = chain.request();
			Request.Builder builder = original.newBuilder();
			// The two styles differ only in three header names: deviceId, osType and osVer versus
			// deviceid, os_type and os_ver.
			if (headerStyle == HeaderStyle.CGM) {
				builder.header("Content-Type", "application/json")
						.header("deviceId", PreferenceHelper.getString("device_id"))
						.header("osType", "android")
						.header("osVer", "" + Build.VERSION.SDK_INT)
						.header("appVer", "10.3.10")
						.header("appCode", "1")
						.header("Authorization", PreferenceHelper.getString("com.veltefen.xuser.token"));
			} else {
				builder.header("Content-Type", "application/json")
						.header("deviceid", PreferenceHelper.getString("device_id"))
						.header("os_type", "android")
						.header("os_ver", "" + Build.VERSION.SDK_INT)
						.header("appVer", "10.3.10")
						.header("appCode", "1")
						.header("Authorization", PreferenceHelper.getString("com.veltefen.xuser.token"));
			}
			// Rebuilding with the original method and body keeps the request unchanged apart from
			// the headers.
			Request request = builder.method(original.method(), original.body()).build();
			return chain.proceed(request);
		};
	}

	private static HttpLoggingInterceptor createLoggingInterceptor() {
		// BODY level writes headers and full bodies through System.out.
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(msg -> System.out.println("OKHttp-----" + msg));
		interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		return interceptor;
	}

	public static SSLSocketFactory createSSLSocketFactory() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform defaults. On failure
			// the stack trace is printed and null is returned.
			sslContext.init(null, null, new SecureRandom());
			return sslContext.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
