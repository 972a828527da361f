package com.talmeria.xlib.ble.device

import com.talmeria.retro.SmoothGlucose
import com.talmeria.xlib.entity.CalibrationInfo
import com.talmeria.xlib.entity.SensorEntity
import com.talmeria.xlib.util.TimeUtils
import com.talmeria.xlib.util.millisToMinutes
import com.zenlator.blecomm.controller.AidexXController
import com.zenlator.blecomm.controller.BleController
import com.zenlator.blecomm.entity.BleMessage
import com.zenlator.blecomm.parser.AidexXHistoryEntity
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A transmitter and what the SDK knows of its sensor: its stored entity, its controller, the
 * listeners told when records change, and the state that the latest advertisement or record left.
 */
abstract class DeviceModel(open val entity: SensorEntity) {

    enum class GlucoseTrend { FAST_FALL, FALL, SLOW_FALL, STEADY, SLOW_UP, UP, FAST_UP, UNKNOWN }

    var controller: BleController? = null

    /** Paired once the transmitter gave its key, until the pairing is cleared. */
    val isPaired: Boolean
        get() = entity.deviceKey != null && !entity.isUnpaired

    /** The smoothing window, preloaded with the sensor's latest stored readings. */
    val retroGlucose = SmoothGlucose()

    var onDataChangeListener: OnDataChangeListener? = null
    val onDataChangeListenerList = CopyOnWriteArrayList<OnDataChangeListener>()
    var engineeringDataChangeListener: OnDataChangeListener? = null
    val engineeringDataChangeListenerList = CopyOnWriteArrayList<OnDataChangeListener>()
    var calibrationDataChangeListener: OnDataChangeListener? = null
    val calibrationDataChangeListenerList = CopyOnWriteArrayList<OnDataChangeListener>()

    var isGettingTransmitterData = false
    var latestReceiveAdTime = 0L
    var latestAdTime = 0L
    var signalLostFlag = 0L
    /** Time offset and calTemp of the latest advertisement. */
    var latestAdInfo: Pair<Int, Int>? = null
    var latestHistory: AidexXHistoryEntity? = null
    var lastHistoryTime: Date? = null
    var glucose: Float? = null
    var glucoseLevel: GlucoseLevel? = null
    var glucoseTrend: GlucoseTrend? = null
    var isHistoryValid = false
    var isSensorExpired = false
    val malFunctionList = mutableListOf<Int>()
    var onCalibrationPermitChange: ((CalibrationState) -> Unit)? = null

    var nextEventIndex = 1
    var nextFullEventIndex = 1
    var nextCalIndex = 1
    var targetEventIndex = 0
    var targetCalIndex = 0

    /** Minutes since the latest record, null before any. */
    val minutesAgo: Int?
        get() = lastHistoryTime?.let { (TimeUtils.currentMillis - it.time).millisToMinutes() }

    abstract fun getController_2(): AidexXController?

    abstract fun observerMessage()

    abstract fun onMessage(message: BleMessage)

    abstract suspend fun savePair(callback: suspend (Boolean) -> Unit)

    abstract fun isDataValid(): Boolean

    abstract suspend fun clearPairInfo(callback: () -> Unit)

    abstract fun getGlucoseLevel(glucose: Float?): GlucoseLevel?

    abstract fun handleAdvertisement(data: ByteArray, broadcastType: Int)

    abstract fun getSensorRemainingTime(): Int?

    abstract fun calibration(info: CalibrationInfo)

    abstract fun isAllowCalibration(): Boolean

    abstract fun getCalibrationState(): CalibrationState

    abstract fun saveBriefHistoryFromConnect(data: ByteArray)

    abstract fun saveRawHistoryFromConnect(data: ByteArray)

    fun disconnect() {
        controller?.disconnect()
    }

    /**
     * A new sensor was started on this transmitter: its start time and record indexes begin again.
     */
    fun reset() {
        entity.sensorStartTime = null
        entity.sensorId = null
        entity.briefIndex = 0
        entity.rawIndex = 0
        entity.calIndex = 0
        entity.needReplaceInfo = null
        nextEventIndex = 1
        nextFullEventIndex = 1
        nextCalIndex = 1
        latestHistory = null
        lastHistoryTime = null
        glucose = null
        isSensorExpired = false
        malFunctionList.clear()
    }

    /** After a new sensor was started the transmitter is asked for the new start time. */
    suspend fun setNewSensorFollowUp() {
        getController_2()?.getStartTime()
    }

    /** The boot loader version changed: the transmitter's stored details are written again. */
    suspend fun bootVersionUpdate() {
        if (!entity.isUnpaired) com.talmeria.xlib.db.TransmitterDAO.updateTransmitter(entity)
    }

    suspend fun updateStart(start: Date) {
        entity.timezone = java.util.TimeZone.getDefault().id
        entity.sensorStartTime = start
    }

    fun setDataChangeListener(listener: OnDataChangeListener?) {
        onDataChangeListener = listener
    }

    fun removeDataChangeListener() {
        onDataChangeListener = null
    }

    fun addDataChangeListener(listener: OnDataChangeListener) {
        onDataChangeListenerList.addIfAbsent(listener)
    }

    fun removeDataChangeListener(listener: OnDataChangeListener) {
        onDataChangeListenerList.remove(listener)
    }

    fun addDataChangeListenerAll(listeners: List<OnDataChangeListener>) {
        onDataChangeListenerList.addAllAbsent(listeners)
    }

    fun setOnEngineeringDataChangeListener(listener: OnDataChangeListener?) {
        engineeringDataChangeListener = listener
    }

    fun removeOnEngineeringDataChangeListener() {
        engineeringDataChangeListener = null
    }

    fun addOnEngineeringDataChangeListener(listener: OnDataChangeListener) {
        engineeringDataChangeListenerList.addIfAbsent(listener)
    }

    fun removeOnEngineeringDataChangeListener(listener: OnDataChangeListener) {
        engineeringDataChangeListenerList.remove(listener)
    }

    fun addOnEngineeringDataChangeListenerAll(listeners: List<OnDataChangeListener>) {
        engineeringDataChangeListenerList.addAllAbsent(listeners)
    }

    fun setOnCalibrationDataChangeListener(listener: OnDataChangeListener?) {
        calibrationDataChangeListener = listener
    }

    fun removeOnCalibrationDataChangeListener() {
        calibrationDataChangeListener = null
    }

    fun addOnCalibrationDataChangeListener(listener: OnDataChangeListener) {
        calibrationDataChangeListenerList.addIfAbsent(listener)
    }

    fun removeOnCalibrationDataChangeListener(listener: OnDataChangeListener) {
        calibrationDataChangeListenerList.remove(listener)
    }

    fun addOnCalibrationDataChangeListenerAll(listeners: List<OnDataChangeListener>) {
        calibrationDataChangeListenerList.addAllAbsent(listeners)
    }
}
