package com.common.core.registry

import android.app.Application
import com.common.core.ServiceLoaderBootstrap

/**
 * 将 [ServiceLoader] 枚举 + 逐项回调收拢到 [ServiceLoaderBootstrap]。
 */
inline fun <S : Any> Application.loadSpi(
    serviceClass: Class<S>,
    tag: String,
    missingModuleHint: String,
    noinline onEach: (S) -> Unit,
): Int = ServiceLoaderBootstrap.loadEach(serviceClass, classLoader, tag, missingModuleHint, onEach)

/**
 * The same lookup for callers that pass the application as the first argument.
 */
@JvmName("loadSpiFor")
fun <S : Any> loadSpi(
    application: Application,
    serviceClass: Class<S>,
    tag: String,
    missMessage: String,
    onEach: (S) -> Unit,
): Int = application.loadSpi(serviceClass, tag, missMessage, onEach)
