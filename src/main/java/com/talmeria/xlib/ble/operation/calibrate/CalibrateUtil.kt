package com.talmeria.xlib.ble.operation.calibrate

import com.talmeria.xlib.ble.MessageDistributor
import com.talmeria.xlib.ble.MessageObserver
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.entity.CalibrationInfo
import com.zenlator.blecomm.constant.AidexXOperation
import com.zenlator.blecomm.entity.BleMessage

object CalibrateUtil {

    /**
     * Calibrates the default transmitter's sensor with a fingerstick value (mg/dL) at the sensor's
     * current time offset: 108 without a transmitter, 111 while calibration is not allowed, 110
     * when the transmitter refuses it.
     */
    fun calibrate(value: Int, callback: OperationCallback) {
        val model = TransmitterManager.instance().default
        if (model == null) {
            callback.onFailure(108)
            return
        }
        if (!model.isAllowCalibration()) {
            callback.onFailure(111)
            return
        }
        val timeOffset = model.latestAdInfo?.first ?: model.latestHistory?.timeOffset ?: 0
        MessageDistributor.instance().observer(object : MessageObserver {
            override fun onMessage(message: BleMessage) {
                if (message.operation != AidexXOperation.SET_CALIBRATION) return
                MessageDistributor.instance().removeObserver(this)
                if (message.isSuccess) callback.onSuccess() else callback.onFailure(110)
            }
        })
        model.calibration(CalibrationInfo(value, timeOffset))
    }
}
