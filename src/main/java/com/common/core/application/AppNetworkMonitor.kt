/*
 * Tracks whether the default network has internet capability and pushes changes to listeners.
 * install resolves the ConnectivityManager, seeds isConnected with a one-off query and then
 * registers a default-network callback. Every callback event goes through updateConnected, which
 * notifies listeners only when the value actually flips. uninstall reverses all of this, resets
 * the state to false and drops every listener, so listeners must register again after a reinstall.
 * isNetworkAvailable ignores the cached flag and queries the system on every call.
 */
package com.common.core.application

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.common.core.L
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 全局网络可用状态监听；可通过 [isNetworkAvailable] 直接查询是否可联网。
 */
object AppNetworkMonitor {

    /** 日志 tag。 */
    const val LOG_TAG = "AppNetworkMonitor"

    /**
     * Receives only transitions: updateConnected filters out repeats, so the same value is never
     * delivered twice in a row.
     */
    interface Listener {
        fun onNetworkChanged(connected: Boolean)
    }

    /**
     * A copy-on-write set lets listeners be added or removed while a dispatch is iterating, and
     * registering the same listener twice keeps a single entry.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()

    /**
     * Volatile because the network callback writes it and getAppNetworkConnected reads it from
     * arbitrary threads.
     */
    @Volatile
    var isConnected: Boolean = false
        private set

    private var installed = false
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    @JvmStatic
    fun install(application: Application) {
        if (installed) return
        // When the service is missing, installed stays false, so a later install call can try
        // again.
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (manager == null) {
            L.w(LOG_TAG, "install skipped: ConnectivityManager null")
            return
        }
        installed = true
        connectivityManager = manager
        // Seeded before the callback is registered, so reads between install and the first
        // callback reflect the current network.
        isConnected = queryConnected(manager)
        val initial = isConnected
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Sets true directly, without checking the INTERNET capability that queryConnected
                // requires.
                updateConnected(manager, true)
            }

            override fun onLost(network: Network) {
                // Re-queries instead of assuming false, because another network may already be the
                // active default when this one is lost; in that case queryConnected returns true
                // and nothing is dispatched.
                updateConnected(manager, queryConnected(manager))
            }

            override fun onUnavailable() {
                updateConnected(manager, false)
            }
        }
        networkCallback = callback
        manager.registerDefaultNetworkCallback(callback)
        L.i(LOG_TAG, "install initialConnected=$initial")
    }

    @JvmStatic
    fun uninstall() {
        if (!installed) return
        installed = false
        // Failures from unregisterNetworkCallback are swallowed, so uninstall always finishes
        // resetting its state.
        connectivityManager?.let { manager ->
            networkCallback?.let { callback ->
                runCatching { manager.unregisterNetworkCallback(callback) }
            }
        }
        connectivityManager = null
        networkCallback = null
        isConnected = false
        listeners.clear()
        L.i(LOG_TAG, "uninstall")
    }

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        return queryConnected(manager)
    }

    private fun updateConnected(manager: ConnectivityManager, connected: Boolean) {
        // Drops repeated events; for example, two onAvailable calls in a row produce one listener
        // notification.
        if (isConnected == connected) return
        isConnected = connected
        L.i(LOG_TAG, "network connected=$connected")
        listeners.forEach { it.onNetworkChanged(connected) }
    }

    private fun queryConnected(manager: ConnectivityManager): Boolean {
        // Returns false when there is no active network or its capabilities are unknown; true
        // means only that the INTERNET capability is declared.
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
