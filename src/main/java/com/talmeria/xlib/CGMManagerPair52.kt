/*
 * Pairing result handler for the direct path of CGMManagerPair5. It does the same cleanup and
 * reporting as the handler inside CGMManagerPair51.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.MessageDistributor
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.ble.operation.pair.PairUtil
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.state.SensorStatus
import com.talmeria.xlib.state.StatesManager

internal class CGMManagerPair52(val outer: CGMManagerPair5) : (Boolean, Int) -> Unit {
    override fun invoke(result: Boolean, errorType: Int) {
        val observer = MessageDistributor.instance()
        // Cleanup runs before either outcome is reported, so the observer and bond receiver are
        // already gone when the caller hears the result.
        observer.removeObserver()
        val context = CGMManager.getContext()
        context?.let { PairUtil.unregisterBondStateChangeReceiver(it) }
        if (result) {
            outer.callback.onSuccess()
            val transmitter = TransmitterManager.instance().default
            StatesManager.setState(SensorStatusEntity(SensorStatus.SENSOR_STATUS_NORMAL, null, null, null, null, null))
        } else {
            outer.callback.onFailure(errorType)
        }

    }
}
