/*
 * One-argument lambda for transmitter changes. A null device is ignored; otherwise a coroutine on
 * CGMManager's mainScope checks isPaired and, only for a paired device, stops the Bluetooth scan
 * and calls register on the manager.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.AidexBleAdapter
import com.talmeria.xlib.ble.device.DeviceModel

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.launch

internal class CGMManagerTransmitterChangeListener
    constructor(private val manager: CGMManager)
    : Lambda<kotlin.Unit>(1), (DeviceModel?) -> Unit {
    override fun invoke(device: DeviceModel?) {
        device?.let {
            CGMManager.mainScope.launch {
                if (device.isPaired) {
                    AidexBleAdapter.getInstance()?.stopBtScan(true)
                    manager.register()
                }
            }
        }
    }
    
}
