@file:JvmName("KtxKt")

package com.common.core.application

import android.app.Application

fun getAppContext(): Application {
    // The stored instance is preferred. Reflection runs only before Ktx.onCreate or in a non-Ktx
    // Application.
    return Ktx.instance ?: getApp()
}

fun getApp(): Application {
    val result = runCatching {
        val atClass = Class.forName("android.app.ActivityThread")
        val atObj = atClass.getMethod("currentActivityThread").invoke(null)
        atClass.getDeclaredField("mInitialApplication").apply {
            isAccessible = true
        }.get(atObj) as Application
    }
    result.exceptionOrNull()?.let {
        // Any reflection failure, including a null field failing the cast, is rethrown as a
        // NullPointerException carrying the cause's message.
        throw NullPointerException("Application instance is null or could not be retrieved: ${it.message}")
    }
    return result.getOrThrow()
}

/** Kotlin callers read the application as a top-level value. */
val appContext: Application
    @JvmName("appContextValue") get() = getAppContext()

/** 顶层门面: 当前 App 是否在前台. 等同于 [AppProcessLifecycle.isInForeground]. */
fun getAppInForeground(): Boolean = AppProcessLifecycle.isInForeground

/** 顶层门面: 当前网络是否可用（内部 INTERNET 能力）；底层判定委托 [AppNetworkMonitor]，调用侧不持 ConnectivityManager。 */
fun getAppNetworkConnected(): Boolean = AppNetworkMonitor.isConnected

/** Kotlin callers read the network state as a top-level value. */
val appNetworkConnected: Boolean
    @JvmName("appNetworkConnectedValue") get() = getAppNetworkConnected()
