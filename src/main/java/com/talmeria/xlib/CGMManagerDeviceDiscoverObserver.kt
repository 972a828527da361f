/*
 * Lifecycle observer that, when its owner is destroyed, clears the adapter's discovery callback so
 * scan results stop reaching that owner.
 */
package com.talmeria.xlib

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.talmeria.xlib.ble.AidexBleAdapter

/**
 * 监听onDestroy，在onDestroy时将扫描到的设备回调置为空
 */
class CGMManagerDeviceDiscoverObserver internal constructor() : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        val adapter = AidexBleAdapter.instance
        // If no adapter instance exists, nothing is cleared.
        adapter?.setOnDeviceDiscover(null)
    }
}
