/*
 * Pairing result handler that reports to a callback passed to it directly. It does cleanup and
 * reporting in the same order as CGMManagerPair52.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.MessageDistributor
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.ble.operation.pair.PairUtil
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.state.SensorStatus
import com.talmeria.xlib.state.StatesManager

internal class CGMManagerPairResultCallback(val callback: OperationCallback) : (Boolean, Int) -> Unit {
    override fun invoke(result: Boolean, errorType: Int) {
        val observer = MessageDistributor.instance()
        observer.removeObserver()
        val context = CGMManager.getContext()
        context?.let { PairUtil.unregisterBondStateChangeReceiver(it) }
        if (result) {
            callback.onSuccess()
            TransmitterManager.instance().default
            // On success the state becomes SENSOR_STATUS_NORMAL with every other field null. On
            // failure the state stays as it was and only errorType is passed on.
            StatesManager.setState(SensorStatusEntity(SensorStatus.SENSOR_STATUS_NORMAL, null, null, null, null, null))
        } else {
            callback.onFailure(errorType)
        }
    }
}
