/*
 * Callable singleton that logs a system-time change and stops the BLE scan when the adapter is not
 * connected.
 */
package com.talmeria.xlib.service

import com.talmeria.xlib.ble.AidexBleAdapter
import com.talmeria.xlib.util.LogUtil

internal object RestartBleScan : () -> Unit {
    override fun invoke() {
        LogUtil.eAiDEX("System time modified, restart ble scan")
        // A null adapter instance makes this comparison false, so nothing is called.
        if (AidexBleAdapter.getInstance()?.isConnectState() == false) {
            AidexBleAdapter.getInstance()?.executeStopScan()
        }
    }
}
