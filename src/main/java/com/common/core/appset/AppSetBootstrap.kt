/*
 * Finds IAppSetInstaller implementations through ServiceLoaderBootstrap.loadEach using the
 * application's class loader, and registers each one in AppSetInstallerRegistry under its own
 * order value. install is only an alias for registerInstallers, and initAfterAgreement does
 * nothing but log a warning.
 */
package com.common.core.appset

import android.app.Application
import com.common.core.L
import com.common.core.ServiceLoaderBootstrap

/**
 * 协议门控总线 — **注册期**：通过 ServiceLoader 加载并注册 [IAppSetInstaller]。
 */
object AppSetBootstrap {
    private const val TAG = "AppSetBootstrap"

    @JvmStatic
    fun registerInstallers(application: Application) {
        val loader = application.classLoader
        val n = ServiceLoaderBootstrap.loadEach(
            IAppSetInstaller::class.java,
            loader,
            TAG,
            "no IAppSetInstaller on classpath?"
        ) { installer ->
            AppSetInstallerRegistry.register(installer, installer.order())
            L.i(TAG, "register installer=${installer.javaClass.simpleName}, order=${installer.order()}")
        }
        // n is the value returned by loadEach, logged beside the registry size so the two counts
        // can be compared.
        L.i(TAG, "registerInstallers count=$n registrySize=${AppSetInstallerRegistry.all().size}")
    }

    @JvmStatic
    fun install(application: Application) = registerInstallers(application)

    /** 已废弃，改由 CommonCoreBootstrap 引导。 */
    @JvmStatic
    fun initAfterAgreement(application: Application) {
        L.w(TAG, "initAfterAgreement deprecated, use CommonCoreBootstrap")
    }
}
