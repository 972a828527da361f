/*
 * Iterates ServiceLoader providers of a service type in the given class loader and hands each one
 * to a callback. It returns how many providers were handled and logs a warning with the caller's
 * hint when there are none. The Application overload only supplies application.classLoader.
 */
package com.common.core

import android.app.Application
import java.util.ServiceLoader
import kotlin.jvm.JvmStatic

/**
 * 扫描 ServiceLoader 提供者并逐个回调。
 */
object ServiceLoaderBootstrap {

    @JvmStatic
    fun <S : Any> loadEach(
        serviceClass: Class<S>,
        classLoader: ClassLoader,
        tag: String,
        missingModuleHint: String,
        onEach: (S) -> Unit,
    ): Int {
        return try {
            var count = 0
            // Providers are created lazily as the loop advances. count rises only after onEach
            // returns, and an Exception from loading or onEach is logged and rethrown.
            // ServiceConfigurationError is an Error, so it passes without this log.
            for (item in ServiceLoader.load(serviceClass, classLoader)) {
                onEach(item)
                count++
                L.i(tag, "loaded ${item::class.java.simpleName}")
            }
            // Zero is not an error: the method warns and returns 0.
            if (count == 0) {
                L.w(tag, "no ${serviceClass.simpleName} via ServiceLoader ($missingModuleHint)")
            }
            count
        } catch (t: Exception) {
            L.e(tag, "load failed: ${t.message}")
            throw t
        }
    }

    /**
     * Same as the overload above, using the application's class loader.
     */
    @JvmStatic
    fun <S : Any> loadEach(
        application: Application,
        serviceClass: Class<S>,
        tag: String,
        missingModuleHint: String,
        onEach: (S) -> Unit,
    ): Int = loadEach(serviceClass, application.classLoader, tag, missingModuleHint, onEach)
}
