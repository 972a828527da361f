/*
 * Keeps the latest sensor status, fills in pairing and remaining-time fields from the default
 * transmitter, then passes it to every registered listener. setState is the only writer, and
 * getCurrentStatus and getStatus read what it stored. Both return null until the first setState
 * call. The listener list is copy-on-write, so adding or removing a listener while a dispatch is
 * running does not disturb that dispatch.
 */
package com.talmeria.xlib.state

import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.util.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

object StatesManager {
    private var currentStates: SensorStatusEntity? = null
    private val statesListenerList = CopyOnWriteArrayList<(SensorStatusEntity) -> Unit>()

    fun addStateChangeListener(listener: (SensorStatusEntity) -> Unit) {
        statesListenerList.add(listener)
    }

    fun removeStateChangeListener(listener: (SensorStatusEntity) -> Unit) {
        statesListenerList.remove(listener)
    }

    fun getCurrentStatus(): SensorStatusEntity? {
        return currentStates
    }

    internal fun getStatus(): SensorStatus? {
        return currentStates?.state
    }

    fun setState(status: SensorStatusEntity) {
        LogUtil.eAiDEX("Set states --> $status")
        val model = TransmitterManager.instance().default
        // isPaired is false when there is no default transmitter.
        status.isPaired = model != null && model.isPaired
        val sensorRemainTime = model?.getSensorRemainingTime()
        // 剩余时间为 -1 或 -2 时，剩余小时数置空
        status.remainHour =
            if (sensorRemainTime == -2 || sensorRemainTime == -1) null else sensorRemainTime
        // 剩余时间为 -1 且传感器未过期时，清空预热和血糖相关数据
        if (sensorRemainTime == -1 && status.state != SensorStatus.SENSOR_STATUS_EXPIRATION) {
            status.warmUpRemainTime = null
            status.glucoseTrend = null
            status.glucoseTime = null
            status.glucose = null
            status.timeOffset = null
        }
        // The status is stored only after it has been adjusted, so readers see the same object the
        // listeners receive.
        currentStates = status

        for (function in statesListenerList) {
            // Each listener runs in its own coroutine in CGMManager.mainScope, so setState can
            // return before any listener has run.
            CGMManager.mainScope.launch { function(status) }
        }
    }
}
