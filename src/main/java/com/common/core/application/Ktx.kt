/*
 * Base Application that wires process-wide services at startup. onCreate installs the crash
 * handler and stores itself as instance, which getAppContext prefers over the reflective lookup.
 * It then registers LifeActCallBack and the foreground and network monitors;
 * unregisterLifeCallback undoes the monitors and callbacks but leaves instance set.
 */
package com.common.core.application

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.common.application.IKtxApp
import com.common.core.crash.SafeCrashHandler
import com.common.core.usage.AppUsageTracker

abstract class Ktx : Application(), IKtxApp {

    companion object {
        /**
         * Null until install runs, so getAppContext falls back to reading the application through
         * ActivityThread.
         */
        var instance: Ktx? = null
        @JvmField
        var STATUS_BAR_HEIGHT = 0
        @JvmField
        var STATUS_NORMAL = 0
    }

    private val lifeCycleCallBack = LifeActCallBack()

    override fun onCreate() {
        super.onCreate()
        SafeCrashHandler.install(this)
        install(this)
    }

    override fun onTerminate() {
        // Android calls onTerminate only in emulated environments, so this tracker hook does not
        // run on real devices.
        AppUsageTracker.onProcessTerminate()
        super.onTerminate()
    }

    private fun install(application: Ktx?) {
        instance = application
        application?.registerActivityLifecycleCallbacks(lifeCycleCallBack)
        AppProcessLifecycle.install(application as Application)
        AppNetworkMonitor.install(application as Application)
        SafeCrashHandler.install(this)
    }

    fun unregisterLifeCallback() {
        AppNetworkMonitor.uninstall()
        AppProcessLifecycle.uninstall()
        instance?.unregisterActivityLifecycleCallbacks(lifeCycleCallBack)
    }

    override fun exitApp(context: FragmentActivity, kill: Boolean) {
    }
}
