/*
 * Authorization callback for the network path of CGMManagerPair5. On success it runs the
 * environment check and then pairs the controller. On failure it passes the code straight to the
 * caller's callback. The pairing handler first removes the message observer and unregisters the
 * bond-state receiver, then reports success and marks the sensor normal, or reports the error
 * type.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.MessageDistributor
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.ble.operation.pair.PairUtil
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.state.SensorStatus
import com.talmeria.xlib.state.StatesManager

class CGMManagerPair51 internal constructor(internal val outer: CGMManagerPair5) : OperationCallback {

    override fun onSuccess() {
        /*
        region 扫描环境是否合格
        */
        val isEnvQualified = outer.manager.checkEnv(outer.callback)
        if (!isEnvQualified) return

        PairUtil.pair(outer.proxy, object : (Boolean, Int) -> Unit {
            override fun invoke(result: Boolean, errorType: Int) {
                val observer = MessageDistributor.instance()
                observer.removeObserver()
                val context = CGMManager.getContext()
                // With no context the receiver stays registered, but the result is still
                // delivered.
                if (context != null) {
                    PairUtil.unregisterBondStateChangeReceiver(context)
                }

                if (result) {
                    outer.callback.onSuccess()
                    val transmitter = TransmitterManager.instance().default
                    // The state is set only after the caller's onSuccess has returned.
                    StatesManager.setState(SensorStatusEntity(SensorStatus.SENSOR_STATUS_NORMAL, null, null, null, null, null))
                } else {
                    outer.callback.onFailure(errorType)
                }
            }
        })
    }

    override fun onFailure(code: Int) {
        outer.callback.onFailure(code)
    }

}
