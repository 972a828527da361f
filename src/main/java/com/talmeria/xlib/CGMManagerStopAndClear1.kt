/*
 * With a default transmitter present, it disconnects if the adapter reports a connection and stops
 * scanning otherwise, then clears the transmitter manager. With no default transmitter, it does
 * nothing.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.AidexBleAdapter
import com.talmeria.xlib.ble.device.TransmitterManager

suspend fun stopAndClear1() {
    val pattern = TransmitterManager.instance().default
    if (pattern != null) {
        val adapter = AidexBleAdapter.instance
        if (adapter != null && adapter.isConnectState) {
            pattern.controller?.disconnect()
        } else {
            AidexBleAdapter.instance?.stopBtScan(false)
        }
        TransmitterManager.instance().clear()
    }
}
