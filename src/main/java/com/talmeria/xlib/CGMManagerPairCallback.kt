/*
 * Acts as the success step of an earlier operation and then pairs the transmitter identified by
 * sn, but only when checkEnv(callback) returns true. The pairing result handler first removes the
 * message observer and unregisters the bond-state receiver. On success it reports to the caller,
 * reads the default transmitter and sets the sensor state to normal. Otherwise it forwards the
 * pairing error code, and a failure of the earlier step is forwarded unchanged.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.MessageDistributor
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.ble.operation.pair.PairUtil
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.state.SensorStatus
import com.talmeria.xlib.state.StatesManager

class CGMManagerPairCallback
constructor(private val cgmManager: CGMManager,
            private val callback: OperationCallback,
            private val sn: String) : OperationCallback {

    override fun onSuccess() {
        if (cgmManager.checkEnv(callback)) {

            PairUtil.pair(sn) { pairResult, errorCode ->
                MessageDistributor.instance().removeObserver()
                CGMManager.getContext()?.also {
                    PairUtil.unregisterBondStateChangeReceiver(it)
                }
                if (pairResult) {
                    callback.onSuccess()
                    TransmitterManager.instance().default

                    val sensorStatus = SensorStatusEntity(SensorStatus.SENSOR_STATUS_NORMAL, null, null, null, null, null)
                    StatesManager.setState(sensorStatus)
                } else {
                    callback.onFailure(errorCode)
                }
            }
        }
    }

    override fun onFailure(errorCode: Int) {
        callback.onFailure(errorCode)
    }

}
