package com.talmeria.xlib.receiver

import com.talmeria.xlib.ble.AidexBleAdapter
import com.talmeria.xlib.util.LogUtil

// Runs after a system time change: stops the BLE scan while not connected
internal object TimeChangeScanRestart: () -> Unit {
    override fun invoke() {
        LogUtil.eAiDEX("System time modified, restart ble scan")
        // Does nothing when no adapter exists or it is connected. Otherwise it only stops the
        // scan.
        AidexBleAdapter.getInstance()?.let {
            if (!it.isConnectState()) {
                AidexBleAdapter.getInstance()?.executeStopScan()
            }
        }
    }
}
