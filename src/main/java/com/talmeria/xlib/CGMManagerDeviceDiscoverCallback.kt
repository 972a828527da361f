/*
 * Passes a scanned BLE controller on to the discovery listener only when its name contains "AiDEX
 * X" or "LinX", its serial is exactly 10 characters long and its type is 4. Any other controller
 * is dropped without notice.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.operation.pair.OnDeviceDiscoverListener
import com.zenlator.blecomm.controller.AidexXController
import com.zenlator.blecomm.controller.BleControllerInfo
import com.zenlator.blecomm.controller.BleControllerProxy

internal class CGMManagerDeviceDiscoverCallback(val listener: OnDeviceDiscoverListener) : (BleControllerInfo) -> Unit {

    override fun invoke(it: BleControllerInfo) {

        if (!(it.name.contains("AiDEX X") || it.name.contains("LinX"))) {
            return
        }

        if (it.sn.length != 10) {
            return
        }

        // Both text checks run before any controller instance is built, so a wrong serial length
        // never creates one.
        if (it.type == 4) {
            val controller = AidexXController.getInstance(it)
            val proxy = controller as BleControllerProxy
            if (it.type == 4) {
                listener.onDeviceDiscover(proxy)
                return
            }
        }
    }
}
