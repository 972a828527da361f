/*
 * Callable singleton that logs a system-time change and stops the scan while the adapter reports
 * no connection.
 */
package com.talmeria.xlib.receiver

import com.talmeria.xlib.ble.AidexBleAdapter
import com.talmeria.xlib.util.LogUtil

internal object RestartBleScan : () -> Unit {
    override fun invoke() {
        LogUtil.eAiDEX("System time modified, restart ble scan")
        // A missing adapter yields null, which is not false, so nothing happens.
        if (AidexBleAdapter.getInstance()?.isConnectState() == false) {
            AidexBleAdapter.getInstance()?.executeStopScan()
        }
    }
}
