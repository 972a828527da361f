package com.talmeria.xlib.ble.operation.activate

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talmeria.xlib.ble.MessageDistributor
import com.talmeria.xlib.ble.MessageObserver
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.ble.operation.NewSensorCallback
import com.talmeria.xlib.util.LogUtil
import com.zenlator.blecomm.constant.AidexXOperation
import com.zenlator.blecomm.entity.BleMessage

object ActivateUtil {

    /**
     * Starts the new sensor on the default transmitter: 108 without one, 112 when the transmitter
     * refuses. auto says the start was not asked for by the user but follows the sensor state; the
     * answer is no longer awaited once owner is destroyed.
     */
    fun autoNewSensor(callback: NewSensorCallback, auto: Boolean, owner: LifecycleOwner?) {
        val controller = TransmitterManager.instance().default?.getController_2()
        if (controller == null) {
            callback.onFailure(108)
            return
        }
        LogUtil.eAiDEX("new sensor (auto=$auto)")
        val observer = object : MessageObserver {
            override fun onMessage(message: BleMessage) {
                if (message.operation != AidexXOperation.SET_NEW_SENSOR) return
                MessageDistributor.instance().removeObserver(this)
                if (message.isSuccess) callback.onSuccess() else callback.onFailure(112)
            }
        }
        MessageDistributor.instance().observer(observer)
        owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                MessageDistributor.instance().removeObserver(observer)
            }
        })
        callback.onProgress(0)
        controller.newSensor()
    }
}
