/*
 * Turns replies from one paired sensor transmitter into stored glucose history and a published
 * sensor state. The companion factory wires a BleController whose callback wraps every reply as a
 * BleMessage for MessageDistributor, and observerMessage routes those messages into onMessage.
 * Advertising packets and pushed readings refresh glucose, trend, malfunction flags and the state
 * in StatesManager. They then compare the newest record offset with the next-expected brief, raw
 * and calibration indexes to decide what to fetch. Each successful save advances the stored index
 * in the entity and asks for the next batch until the target is reached, while a main-looper
 * handler notifies listeners.
 */
package com.talmeria.xlib.ble.device

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.talmeria.retro.SmoothGlucose
import com.talmeria.xlib.BuildConfig
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.AidexBleAdapter
import com.talmeria.xlib.ble.MessageDistributor
import com.talmeria.xlib.ble.MessageObserver
import com.talmeria.xlib.ble.operation.pair.PairUtil
import com.talmeria.xlib.ble.ota.OtaManager
import com.talmeria.xlib.db.HistoryDAO
import com.talmeria.xlib.db.TransmitterDAO
import com.talmeria.xlib.entity.CGMHistoryEntity
import com.talmeria.xlib.entity.CalibrateEntity
import com.talmeria.xlib.entity.CalibrationInfo
import com.talmeria.xlib.entity.SensorEntity
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.service.DataUploadUtil
import com.talmeria.xlib.state.SensorStatus
import com.talmeria.xlib.state.StatesManager
import com.talmeria.xlib.util.ByteUtils
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.SDKScope
import com.talmeria.xlib.util.TimeUtils
import com.talmeria.xlib.util.manager.ThresholdManager
import com.talmeria.xlib.util.millisToHours
import com.talmeria.xlib.util.roundTwoDigits
import com.talmeria.xlib.util.sp.SharedPreferencesUtils
import com.talmeria.xlib.util.toHistoryDate
import com.zenlator.blecomm.constant.AidexXOperation
import com.zenlator.blecomm.controller.AidexXController
import com.zenlator.blecomm.controller.BleController
import com.zenlator.blecomm.controller.BleControllerProxy
import com.zenlator.blecomm.entity.BleMessage
import com.zenlator.blecomm.parser.AidexXAbstractEntity
import com.zenlator.blecomm.parser.AidexXHistoryEntity
import com.zenlator.blecomm.parser.AidexXParser
import com.zenlator.blecomm.parser.AidexXRawHistoryEntity
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Instances come only from the companion's instance factory, which seeds the next-expected indexes
 * from the entity and attaches the controller before any message can arrive.
 */
class TransmitterModel private constructor(override val entity: SensorEntity) : DeviceModel(entity) {
    private val sdkScope = SDKScope.instance()
    /**
     * Set to 1 (brief) or 2 (raw) just before getHistoryRange, so the GET_HISTORY_RANGE reply
     * knows which fetch to start; any other value makes that reply only store the range. It is
     * never reset, so a later range reply repeats the last chosen kind.
     */
    var dataTypeNeedSync = 0
    /**
     * The range starts stay 0 until the first range reply, so clamping a next index up to them has
     * no effect before then.
     */
    private var briefRangeStartIndex = 0
    private var rawRangeStartIndex = 0
    private var calRangeStartIndex = 0
    /**
     * Compared with targetEventIndex to tell whether the stored range is current; if they differ,
     * the range is asked for again before fetching.
     */
    private var newestEventIndex = 0
    private var newestCalIndex = 0
    /**
     * Scratch list reused by every saveCalHistory call; it is only touched while calMutex is held,
     * because manual and automatic calibration replies can be saved at the same time on the IO
     * dispatcher.
     */
    private val tempCalList = mutableListOf<CalibrateEntity>()
    private val calMutex = Mutex()
    /**
     * Bit i of the last status and calTemp values, for i from 0 to 5, as filled by
     * refreshSensorState; the push and advertisement paths read them after that call.
     */
    private val statusBitArray = IntArray(6)
    private val calTempBitArray = IntArray(6)
    /**
     * Runs on the main looper, so listener callbacks always arrive on the main thread; the brief,
     * raw and calibration runnables are also posted here, which makes their 150 ms delays and
     * removeCallbacks debouncing work.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Both the single listener and every listener in the list are called for the same
                // change.
                NOTIFY_DATA_CHANGE -> {
                    LogUtil.eAiDEX("NOTIFY_DATA_CHANGE")
                    onDataChangeListener?.onDataChange()
                    if (onDataChangeListenerList.isNotEmpty()) {
                        onDataChangeListenerList.forEach {
                            it.onDataChange()
                        }
                    }
                }

                NOTIFY_ENGINEERING_DATA_CHANGE -> {
                    LogUtil.eAiDEX("NOTIFY_ENGINEERING_DATA_CHANGE")
                    engineeringDataChangeListener?.onDataChange()
                    if (engineeringDataChangeListenerList.isNotEmpty()) {
                        engineeringDataChangeListenerList.forEach {
                            it.onDataChange()
                        }
                    }
                }

                NOTIFY_CALIBRATION_DATA_CHANGE -> {
                    LogUtil.eAiDEX("NOTIFY_CALIBRATION_DATA_CHANGE")
                    calibrationDataChangeListener?.onDataChange()
                    if (calibrationDataChangeListenerList.isNotEmpty()) {
                        calibrationDataChangeListenerList.forEach {
                            it.onDataChange()
                        }
                    }
                }
            }
        }
    }

    /**
     * Messages sent by the controller callback set up in instance reach onMessage through this
     * observer; the distributor is cleared before the observer is added.
     */
    override fun observerMessage() {
        MessageDistributor.instance().clear()
        MessageDistributor.instance().observer(object : MessageObserver {
            override fun onMessage(message: BleMessage) {
                this@TransmitterModel.onMessage(message)
            }
        })
    }

    /**
     * Dispatches on the operation code. Several replies only store range values; the actual fetch
     * is started later by a runnable or by the advertisement path that reads those values.
     */
    override fun onMessage(message: BleMessage) {
        LogUtil.localAndInner("onMessage=$message")
        val byteArray = message.data
        when (message.operation) {
            // The boot version is merged into the stored "ota.info" JSON only when that string
            // exists and is non-empty; bootVersionUpdate then runs on the main scope. A malformed
            // stored string makes the JSONObject constructor throw JSONException.
            AidexXOperation.GET_BOOT_VERSION -> {
                SharedPreferencesUtils.instance().getStringParam("ota.info")?.run {
                    if (isNotEmpty()) {
                        val otaInfo = JSONObject(this)
                        otaInfo.put("bootNewVersion", ByteUtils.getBootVersion(message.data))
                        LogUtil.xLogE("OTA 更新 boot version ${otaInfo.optString("bootNewVersion")}")
                        SharedPreferencesUtils.instance()
                            .putStringParam("ota.info", otaInfo.toString())
                        CGMManager.mainScope.launch {
                            bootVersionUpdate()
                        }
                    }

                }

            }

            // advertising data
            1 -> {
                // Packets closer than 500 ms to the previous one are dropped, and a dropped packet
                // still moves the timestamp. For arrivals at 0, 400 and 800 ms only the first is
                // handled, because each gap is measured from the packet just before it.
                if (message.isSuccess) {
                    if(SystemClock.elapsedRealtime() - latestReceiveAdTime > 500L){
                        latestReceiveAdTime = SystemClock.elapsedRealtime()
                        handleAdvertisement(message.data, 1)
                    }else{
                        LogUtil.eAiDEX("Advertising interval < 300")
                        latestReceiveAdTime = SystemClock.elapsedRealtime()
                    }
                }

            }

            // A failed reply publishes a normal state, while a successful one resets the default
            // transmitter. With keepAlive, broadcast data is requested 2 s later, and the
            // follow-up runs in both cases.
            AidexXOperation.SET_NEW_SENSOR -> {
                OtaManager.instance().setHasDoNewSensor(true)
                if (!message.isSuccess) {
                    val newState = SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_NORMAL,
                        null, null, null, null, null
                    )
                    StatesManager.setState(newState)
                } else {
                    val transmitter = TransmitterManager.instance().default
                    transmitter?.reset()
                }
                if (BuildConfig.keepAlive) {
                    sdkScope.launch {
                        delay(2000)
                        getController_2()?.getBroadcastData()
                    }
                }
                CGMManager.mainScope.launch {
                    setNewSensorFollowUp()
                }
            }

            // Version and model data go into the entity in memory only; a null parse is just
            // logged.
            AidexXOperation.GET_DEVICE_INFO -> {
                val deviceInfo = AidexXParser.getAidexXDeviceInfo(byteArray)

                if (deviceInfo != null) {
                    entity.version = deviceInfo.edition

                    entity.setDeviceModel(
                        deviceInfo.typeWithFlag,
                        deviceInfo.days,
                        deviceInfo.key
                    )
                    LogUtil.eAiDEX("${PairUtil.operation?.desc} --> deviceInfo=$deviceInfo")
                } else {
                    LogUtil.eAiDEX("${PairUtil.operation?.desc} --> deviceInfo=null")
                }
            }

            // A null date from checkToDate leaves everything unchanged. After a successful insert,
            // the "is.new.version" flag is set, and both the push and advertisement paths require
            // it before they treat history as usable.
            AidexXOperation.GET_START_TIME -> {
                ByteUtils.checkToDate(byteArray)?.run {
                    sdkScope.launch {
                        updateStart(this@run)
                        val saveSuccess = TransmitterDAO.insertTransmitter(entity)
                        if (saveSuccess) {
                            SharedPreferencesUtils.instance().putBooleanParam("is.new.version", true)
                            if (BuildConfig.keepAlive) {
                                startLongConnect()
                            }
                        } else {
                            LogUtil.eAiDEX("Update sensor start time error")
                        }
                    }
                }
            }

            // no handling for these operations
            7, 3, 17, 4877, 6, 5 -> {
            }

            // Three little-endian 16-bit values: brief start, raw start and newest offset. Replies
            // shorter than 6 bytes are ignored. The chosen fetch first raises its next index to
            // the reported start, so it never asks for an index below it.
            AidexXOperation.GET_HISTORY_RANGE -> {
                val byteArray = message.data
                if (byteArray.isNotEmpty() && byteArray.size >= 6) {
                    // Low byte first, so bytes 0x2C, 0x01 give (0x01 shl 8) + 0x2C = 300.
                    briefRangeStartIndex = ((byteArray[1].toInt() and 0xFF) shl 8) +
                            (byteArray[0].toInt() and 0xFF)
                    rawRangeStartIndex = ((byteArray[3].toInt() and 0xFF) shl 8) +
                            (byteArray[2].toInt() and 0xFF)
                    newestEventIndex = ((byteArray[5].toInt() and 0xFF) shl 8) +
                            (byteArray[4].toInt() and 0xFF)
                    LogUtil.eAiDEX("get history range --> brief start:$briefRangeStartIndex, raw start:$rawRangeStartIndex, newest:$newestEventIndex")
                    when (dataTypeNeedSync) {
                        1 -> {
                            if (nextEventIndex < briefRangeStartIndex) {
                                nextEventIndex = briefRangeStartIndex
                            }
                            getController_2()?.getHistories(nextEventIndex)
                            LogUtil.eAiDEX("Get brief from index : $nextEventIndex")
                        }
                        2 -> {
                            if (nextFullEventIndex < rawRangeStartIndex) {
                                nextFullEventIndex = rawRangeStartIndex
                            }
                            getController_2()?.getRawHistories(nextFullEventIndex)
                            LogUtil.eAiDEX("Get raw from index : $nextFullEventIndex")
                        }

                    }

                }

            }

            // Needs at least 4 bytes: calibration start, then newest calibration index, both
            // little-endian. No fetch starts here; calRunnable or the advertisement path uses
            // these values on a later pass.
            AidexXOperation.GET_CALIBRATION_RANGE -> {
                val byteArray = message.data
                if (byteArray.isNotEmpty() && byteArray.size >= 4) {
                    calRangeStartIndex = ((byteArray[1].toInt() and 0xFF) shl 8) +
                            (byteArray[0].toInt() and 0xFF)
                    newestCalIndex = ((byteArray[3].toInt() and 0xFF) shl 8) +
                            (byteArray[2].toInt() and 0xFF)
                    LogUtil.eAiDEX("get calibration range --- cal start:$calRangeStartIndex, cal newest:$newestCalIndex")
                }
            }

            // Calibration pulled on request is saved without the index check, while
            // AUTO_UPDATE_CALIBRATION below passes true, so a pushed record is dropped unless its
            // first index equals nextCalIndex.
            AidexXOperation.GET_CALIBRATION -> {
                sdkScope.launch(Dispatchers.IO) {
                    saveCalHistory(message.data, false)
                }
            }

            // Parsing and saving happen on the IO dispatcher inside
            // saveBriefHistoryFromConnectTask.
            AidexXOperation.GET_HISTORIES -> {
                val byteArray = message.data
                saveBriefHistoryFromConnect(byteArray)
            }

            AidexXOperation.GET_HISTORIES_RAW -> {
                val byteArray = message.data
                saveRawHistoryFromConnect(byteArray)
            }

            AidexXOperation.AUTO_UPDATE_CALIBRATION -> {
                sdkScope.launch(Dispatchers.IO) {
                    saveCalHistory(message.data, true)
                }
            }

            // Pushed readings are handled in a coroutine, so several pushes can be in flight
            // together; the runnable debouncing inside the handler collapses their fetch requests.
            AidexXOperation.AUTO_UPDATE_FULL_HISTORY -> {
                sdkScope.launch {
                    handleLongConnectNotify(byteArray)
                }
            }

            // The flag makes later glucose values null until the next status bits recompute it in
            // the push or advertisement path.
            AidexXOperation.AUTO_UPDATE_SENSOR_EXPIRED -> {
                isSensorExpired = true
                val newState = SensorStatusEntity(
                    SensorStatus.SENSOR_STATUS_EXPIRATION,
                    null, null, null, null, null
                )
                StatesManager.setState(newState)
            }

            // Broadcast data read over the connection uses type 2, skips the 500 ms throttle, and
            // never triggers startLongConnect.
            AidexXOperation.GET_BROADCAST_DATA -> {
                handleAdvertisement(byteArray, 2)
            }
        }
    }

    /**
     * Ignored while a fetch chain is running, as isGettingTransmitterData shows. Without a start
     * time or the "is.new.version" flag, it only asks for the start time. Otherwise the order is:
     * refresh the new-sensor check, update the reading and state, then request at most one of
     * brief, raw or calibration data.
     */
    private fun handleLongConnectNotify(byteArray: ByteArray) {
        if (isGettingTransmitterData) return
        val instantHistory = AidexXParser.getAidexXInstantHistory(byteArray)
        LogUtil.localAndInner("History push : $instantHistory")
        if (instantHistory == null) return
        if (entity.sensorStartTime != null &&
            SharedPreferencesUtils.instance().getBooleanParam("is.new.version", false)
        ) {
            // Offset and calTemp are kept for getCalibrationState, which reads them as the
            // freshest calibration inputs.
            latestAdInfo =
                Pair(instantHistory.abstractEntity.timeOffset, instantHistory.abstractEntity.calTemp)

            // A new-sensor state has already been published, so nothing else from this push is
            // applied.
            val refresh = refreshSensorState(instantHistory.abstractEntity.status, instantHistory.abstractEntity.calTemp)
            if(refresh) return

            val timeOffset = instantHistory.abstractEntity.timeOffset
            latestAdTime = SystemClock.elapsedRealtime()
            signalLostFlag = SystemClock.elapsedRealtime()

            latestHistory = instantHistory.history
            latestHistory?.let { history ->
                val removeGlucoseData = history.timeOffset >= 60
                val glucose_ = history.glucose
                // malFunctionList is rebuilt further down, so this check sees the flags from the
                // previous push, not from this one.
                glucose = if (malFunctionList.isNotEmpty() || isSensorExpired || glucose_ < 0) {
                    null
                } else {
                    glucose_.toFloat()
                }

                isHistoryValid =
                    latestHistory != null && latestHistory!!.isValid == 1 && latestHistory!!.status == 0
                glucoseLevel = getGlucoseLevel(glucose)
                val t = history.timeOffset.toHistoryDate(entity.sensorStartTime!!)
                // The trend changes once per new history time, so a repeated push for the same
                // record leaves it untouched.
                if (removeGlucoseData && t != lastHistoryTime) {
                    updateTrend(instantHistory.abstractEntity)
                }
                lastHistoryTime = t

                // Expired means status bit 0 is set and calTemp bit 0 is clear; the case with both
                // set already returned as a new sensor.
                isSensorExpired = statusBitArray[0] == 1 && calTempBitArray[0] == 0
                onCalibrationPermitChange?.invoke(
                    CalibrationState(
                        true,
                        isSensorExpired,
                        calTempBitArray[1] != 1,
                        timeOffset < 360,
                        true,
                        false
                    )
                )

                // Each code equals 1 shl its bit index. Add order decides the state because only
                // the first entry is used: 32, 8, 4, 16, then 2. For example, status 42 (bits 1,
                // 3, 5) gives [32, 8, 2] and so REPLACE_0.
                malFunctionList.clear()

                if (statusBitArray[5] == 1) {
                    malFunctionList.add(32)
                }

                if (statusBitArray[3] == 1) {
                    malFunctionList.add(8)
                }

                if (statusBitArray[2] == 1) {
                    malFunctionList.add(4)
                }

                if (statusBitArray[4] == 1) {
                    malFunctionList.add(16)
                }

                if (statusBitArray[1] == 1) {
                    malFunctionList.add(2)
                }

                // Priority order: the replace flag, then warm-up (offset 45 reports 60 - 45 = 15
                // remaining), then malfunction, then an invalid record, then stabilising, and
                // finally normal with glucose and trend.
                val sensorStatusEntity = if (entity.needReplaceInfo != null &&
                    entity.needReplaceInfo!!.first
                ) {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_REPLACE_1,
                        null, null, null, null, null
                    )
                } else if (timeOffset in 0..59) {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_WARMUP,
                        (60 - timeOffset),
                        null, null, null, timeOffset
                    )
                } else if (malFunctionList.isNotEmpty()) {
                    val malFunction = malFunctionList.getOrNull(0) ?: run {
                        malFunctionList.clear()
                        return
                    }
                    when (malFunction) {
                        32 -> {
                            SensorStatusEntity(
                                SensorStatus.SENSOR_STATUS_REPLACE_0,
                                null, null, null, null, timeOffset
                            )
                        }
                        // Code 2 is first only when no other bit is set; the state stays normal
                        // and still carries the glucose value.
                        2 -> {
                            SensorStatusEntity(
                                SensorStatus.SENSOR_STATUS_NORMAL,
                                null, glucoseTrend, lastHistoryTime, latestHistory?.glucose?.toFloat(), timeOffset
                            )
                        }
                        else -> {
                            SensorStatusEntity(
                                SensorStatus.SENSOR_MALFUNCTION,
                                null, null, null, null, timeOffset
                            )
                        }
                    }
                } else if (latestHistory?.isValid != 1) {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_DATA_NOT_VALID,
                        null, null, null, null, null
                    )
                } else if (latestHistory?.status == 1) {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_STABLING,
                        null, null, null, null, null
                    )
                } else {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_NORMAL,
                        null, glucoseTrend, lastHistoryTime, latestHistory?.glucose?.toFloat(), timeOffset
                    )
                }

                StatesManager.setState(sensorStatusEntity)

                // The newest pushed offset becomes the target that every fetch chain works toward.
                targetEventIndex = if (latestHistory != null) {
                    latestHistory!!.timeOffset
                } else {
                    1
                }

                // If the push is exactly the next record, it is saved directly without continuing
                // a fetch. If records are missing, a brief fetch is scheduled 150 ms later
                // instead; removing the pending runnable first means a burst of pushes sends one
                // request, and returning skips the raw and calibration checks.
                if (nextEventIndex <= targetEventIndex) {
                    if (nextEventIndex == targetEventIndex) {
                        sdkScope.launch {
                            saveBriefHistory(
                                mutableListOf(instantHistory.history),
                                false,
                                instantHistory.abstractEntity.trend / 10f
                            )
                        }
                    } else {
                        mHandler.removeCallbacks(briefRunnable)
                        mHandler.postDelayed(briefRunnable, 150)
                        return
                    }
                }

                // Raw data is fetched only once it lags by at least 4. With nextFullEventIndex
                // 100, a target of 104 schedules a fetch, while 103 does not.
                if (nextFullEventIndex + 4 <= targetEventIndex) {
                    mHandler.removeCallbacks(rawRunnable)
                    mHandler.postDelayed(rawRunnable, 150)
                    return
                }
            }

            // Reached only when brief and raw data need no fetch; the calibration index from the
            // push becomes the target that calRunnable reads.
            targetCalIndex = instantHistory.abstractEntity.calIndex
            if (nextCalIndex <= targetCalIndex) {
                mHandler.removeCallbacks(calRunnable)
                mHandler.postDelayed(calRunnable, 150)
            }
            return
        }
        getController_2()?.getStartTime()
    }

    /**
     * If the stored newest index matches the target, the stored range is trusted and the brief
     * fetch starts from the next index after clamping. Otherwise a new range is asked for with
     * dataTypeNeedSync 1, and the GET_HISTORY_RANGE branch starts the fetch.
     */
    private val briefRunnable = Runnable {
        if (newestEventIndex == targetEventIndex) {
            if (nextEventIndex < briefRangeStartIndex) {
                nextEventIndex = briefRangeStartIndex
            }
            getController_2()?.getHistories(nextEventIndex)
            LogUtil.eAiDEX("Notify triggers get brief history from sensor from index : $nextEventIndex")
        } else {
            dataTypeNeedSync = 1
            getController_2()?.getHistoryRange()
        }
    }

    /**
     * When the next raw index already equals the target, it is fetched without clamping. Otherwise
     * the stored range is used if current, or requested again with dataTypeNeedSync 2.
     */
    private val rawRunnable = Runnable {
        if (nextFullEventIndex == targetEventIndex) {
            getController_2()?.getRawHistories(nextFullEventIndex)
            LogUtil.eAiDEX("get raw from $nextFullEventIndex")
        } else if(newestEventIndex == targetEventIndex){
            if (nextFullEventIndex < rawRangeStartIndex) {
                nextFullEventIndex = rawRangeStartIndex
            }
            getController_2()?.getRawHistories(nextFullEventIndex)
            LogUtil.eAiDEX("get raw from $nextFullEventIndex")
        }else{
            dataTypeNeedSync = 2
            getController_2()?.getHistoryRange()
        }
    }

    /**
     * Uses the targetCalIndex property set by the push path; the range reply only stores values,
     * so the fetch happens on a later pass.
     */
    private val calRunnable = Runnable {
        if (newestCalIndex == targetCalIndex) {
            if (nextCalIndex < calRangeStartIndex) {
                nextCalIndex = calRangeStartIndex
            }
            getController_2()?.getCalibration(nextCalIndex)
        }else{
            getController_2()?.getCalibrationRange()
        }
    }

    /**
     * Null when the controller is missing or of another type, which turns every
     * getController_2()?. request in this class into a no-op.
     */
    override fun getController_2() = controller as? AidexXController

    /**
     * Copies the controller's key, MAC and name into the entity before inserting it; the callback
     * receives the insert result.
     */
    override suspend fun savePair(callback: suspend (Boolean) -> Unit) {
        entity.deviceKey = controller?.key
        entity.deviceMac = controller?.mac
        entity.deviceName = controller?.name
        entity.smoothVersion = SmoothGlucose.getVersion()
        val saveSuccess = TransmitterDAO.insertTransmitter(entity)
        callback.invoke(saveSuccess)
    }

    /**
     * Valid only if a history time, a non-null glucose, no malfunction, a valid record and
     * minutesAgo from 0 to 15 inclusive are all present together.
     */
    override fun isDataValid(): Boolean {
        val sixteenthMinutes = minutesAgo
        return lastHistoryTime != null &&
                glucose != null && malFunctionList.isEmpty() && isHistoryValid &&
                sixteenthMinutes != null && sixteenthMinutes in 0..15
    }

    /**
     * With keepAlive, the controller is disconnected before unregistering, and the 1 s delay
     * separates that from the clean-up. Setting isUnpaired makes later saves skip
     * updateTransmitter and stop continuing fetches. The callback runs only after removeDb
     * finishes.
     */
    override suspend fun clearPairInfo(callback: () -> Unit) {
        if (BuildConfig.keepAlive) {
            controller?.disconnect()
            controller?.unregister()
            controller = null
            delay(1000)
        } else {
            controller?.unregister()
            controller = null
        }
        AidexBleAdapter.instance?.stopBtScan(false)
        LogUtil.dAiDEX("close retroGlucose")
        entity.deviceKey = null
        entity.sensorStartTime = null
        entity.briefIndex = 0
        entity.rawIndex = 0
        entity.calIndex = 0
        entity.isUnpaired = true
        TransmitterManager.instance().removeDefault()

        TransmitterManager.instance().removeDb {
            callback()
        }
    }

    /**
     * Both bounds are inclusive, and hyper is checked first, so a value equal to both thresholds
     * counts as HIGH.
     */
    override fun getGlucoseLevel(glucose: Float?): GlucoseLevel? {
        return when {
            glucose == null -> null
            glucose >= ThresholdManager.hyper -> GlucoseLevel.HIGH
            glucose <= ThresholdManager.hypo -> GlucoseLevel.LOW
            else -> GlucoseLevel.NORMAL
        }
    }

    /**
     * Type 1 is a scanned advertisement and type 2 is broadcast data read over the connection;
     * only type 1 can start a long connection. A packet that fails to parse is ignored before any
     * timestamp changes.
     */
    override fun handleAdvertisement(data: ByteArray, broadcastType: Int) {
        val broadcast = AidexXParser.getBroadcast(data) ?: return
        LogUtil.localAndInner("Advertising (type:$broadcastType) --> $broadcast")
        latestAdTime = SystemClock.elapsedRealtime()
        signalLostFlag = SystemClock.elapsedRealtime()

        val refreshSensorState = refreshSensorState(broadcast.abstractEntity.status, broadcast.abstractEntity.calTemp)
        if (refreshSensorState) { return }

        val sensorTimeOffset = broadcast.abstractEntity.timeOffset
        // A lifetime of 0 means device info has not been read yet, so info, start time and
        // broadcast data are requested and the packet is otherwise dropped.
        if (entity.sensorLifeTime == 0) {
            getController_2()?.getDeviceInfo()
            getController_2()?.getStartTime()
            getController_2()?.getBroadcastData()
            return
        }

        if (entity.sensorStartTime != null &&
            SharedPreferencesUtils.instance().getBooleanParam("is.new.version", false)
        ) {
            val histories = broadcast.history
            latestAdInfo =
                Pair(broadcast.abstractEntity.timeOffset, broadcast.abstractEntity.calTemp)
            if (histories.isNotEmpty()) {
                // Glucose is recomputed only when the newest offset differs from the stored
                // record, using malfunction flags from the previous packet.
                if (latestHistory == null || histories[0].timeOffset != latestHistory!!.timeOffset) {
                    val glucose_ = histories[0].glucose
                    glucose =
                        if (malFunctionList.isNotEmpty() || isSensorExpired || glucose_ < 0) {
                            null
                        } else {
                            glucose_.toFloat()
                        }
                }

                latestHistory = histories[0]
                isHistoryValid =
                    latestHistory != null && latestHistory!!.isValid == 1 && latestHistory!!.status == 0
                glucoseLevel = getGlucoseLevel(glucose)
                // Unlike the push path, the trend is refreshed on every advertisement past offset
                // 60, even when the record time is unchanged.
                var removeGlucoseData = false
                latestHistory?.run {
                    removeGlucoseData = timeOffset >= 60
                    lastHistoryTime =
                        timeOffset.toHistoryDate(entity.sensorStartTime!!)
                    if (removeGlucoseData) {
                        updateTrend(broadcast.abstractEntity)
                    }

                }

                isSensorExpired = statusBitArray[0] == 1 && calTempBitArray[0] == 0
                onCalibrationPermitChange?.invoke(
                    CalibrationState(
                        true,
                        isSensorExpired,
                        calTempBitArray[1] != 1,
                        sensorTimeOffset < 360,
                        true,
                        false
                    )
                )

                // Only bits 5, 3 and 1 are turned into codes here, so bits 2 and 4 never produce a
                // malfunction state from advertisements.
                malFunctionList.clear()

                if (statusBitArray[5] == 1) {
                    malFunctionList.add(32)
                }

                if (statusBitArray[3] == 1) {
                    malFunctionList.add(8)
                }

                if (statusBitArray[1] == 1) {
                    malFunctionList.add(2)
                }

                val sensorStatusEntity = if (entity.needReplaceInfo != null &&
                    entity.needReplaceInfo!!.first
                ) {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_REPLACE_1,
                        null, null, null, null, null
                    )
                } else if (sensorTimeOffset in 0..59) {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_WARMUP,
                        (60 - sensorTimeOffset),
                        null, null, null, sensorTimeOffset
                    )
                } else if (malFunctionList.isNotEmpty()) {
                    val malFunction = malFunctionList.getOrNull(0) ?: run {
                        malFunctionList.clear()
                        return
                    }
                    when (malFunction) {
                        32 -> {
                            SensorStatusEntity(
                                SensorStatus.SENSOR_STATUS_REPLACE_0,
                                null, null, null, null, sensorTimeOffset
                            )
                        }
                        2 -> {
                            SensorStatusEntity(
                                SensorStatus.SENSOR_STATUS_NORMAL,
                                null, glucoseTrend, lastHistoryTime, latestHistory?.glucose?.toFloat(),
                                sensorTimeOffset
                            )
                        }
                        else -> {
                            SensorStatusEntity(
                                SensorStatus.SENSOR_MALFUNCTION,
                                null, null, null, null, sensorTimeOffset
                            )
                        }
                    }
                } else if (latestHistory?.isValid != 1) {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_DATA_NOT_VALID,
                        null, null, null, null, null
                    )
                } else if (latestHistory?.status == 1) {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_STABLING,
                        null, null, null, null, null
                    )
                } else {
                    SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_NORMAL,
                        null, glucoseTrend, lastHistoryTime, latestHistory?.glucose?.toFloat(),
                        sensorTimeOffset
                    )
                }

                StatesManager.setState(sensorStatusEntity)

                // Histories are ordered newest first, so index 0 holds the highest offset.
                targetEventIndex = latestHistory?.timeOffset ?: 1
                if (nextEventIndex <= targetEventIndex) {
                    // Missing records already inside the packet are saved straight from it. With
                    // offsets [105, 104, 103] and next 104, the prefix [105, 104] is reversed to
                    // oldest first, so briefIndex ends at 105.
                    if (isNextInBroadcast(nextEventIndex, histories)) {
                        sdkScope.launch {
                            var adHistories: MutableList<AidexXHistoryEntity>? = null
                            withContext(Dispatchers.IO) {
                                adHistories = getHistoriesFromBroadcast(nextEventIndex, histories).toMutableList()
                            }
                            adHistories?.run {
                                if (isEmpty()) return@run
                                saveBriefHistory(this.asReversed(), false, broadcast.abstractEntity.trend / 10f)
                            }
                        }
                        // advertising from a scan: switch to a long connection
                        if (BuildConfig.keepAlive && broadcastType == 1) {
                            startLongConnect()
                        }
                    } else {
                        // advertising from a scan: switch to a long connection
                        if (BuildConfig.keepAlive && broadcastType == 1) {
                            startLongConnect()
                        } else if (latestHistory != null &&
                            targetEventIndex > nextEventIndex
                        ) {
                            if (newestEventIndex == targetEventIndex) {
                                if (nextEventIndex < briefRangeStartIndex) {
                                    nextEventIndex = briefRangeStartIndex
                                }
                                getController_2()?.getHistories(nextEventIndex)
                                LogUtil.eAiDEX("Advertising triggers get brief history from sensor from index : $nextEventIndex")
                            } else {
                                dataTypeNeedSync = 1
                                getController_2()?.getHistoryRange()
                            }
                        }
                    }
                    return
                }

                // advertising from a scan: switch to a long connection
                if (BuildConfig.keepAlive && broadcastType == 1) {
                    startLongConnect()
                } else {
                    // The raw lag threshold here is 5 (next 100 needs a target of 105 or more),
                    // while an expired sensor fetches any lag so its last records are not left
                    // behind.
                    if ((targetEventIndex >= (nextFullEventIndex + 5)) ||
                        (targetEventIndex >= nextFullEventIndex && isSensorExpired)
                    ) {
                        if (newestEventIndex == targetEventIndex) {
                            if (nextFullEventIndex < rawRangeStartIndex) {
                                nextFullEventIndex = rawRangeStartIndex
                            }
                            getController_2()?.getRawHistories(nextFullEventIndex)
                            LogUtil.eAiDEX("get raw from $nextFullEventIndex")
                        } else {
                            dataTypeNeedSync = 2
                            getController_2()?.getHistoryRange()
                        }
                        return
                    }

                    // This local value shadows the targetCalIndex property, which stays as the
                    // push path last set it.
                    val targetCalIndex = broadcast.abstractEntity.calIndex
                    if (nextCalIndex <= targetCalIndex) {
                        if (newestCalIndex == targetCalIndex) {
                            if (nextCalIndex < calRangeStartIndex) {
                                nextCalIndex = calRangeStartIndex
                            }
                            getController_2()?.getCalibration(nextCalIndex)
                        } else {
                            getController_2()?.getCalibrationRange()
                        }
                    }
                }
                return
            } else {
                // Without a start time or the flag, only the warm-up state can be published;
                // history is not trusted until GET_START_TIME sets both.
                if (sensorTimeOffset in 0..59) {
                    val newState = SensorStatusEntity(
                        SensorStatus.SENSOR_STATUS_WARMUP,
                        (60 - sensorTimeOffset),
                        null,
                        null,
                        null,
                        sensorTimeOffset
                    )
                    StatesManager.setState(newState)
                }
                // advertising from a scan: switch to a long connection
                if (BuildConfig.keepAlive && broadcastType == 1) {
                    startLongConnect()
                }
                return
            }
        }
        getController_2()?.getStartTime()
        getController_2()?.getBroadcastData()
    }

    /**
     * Enables dynamic mode and automatic updates, then reads broadcast data at once, so the first
     * reading does not wait for a push.
     */
    private fun startLongConnect() {
        getController_2()?.setDynamicMode(1)
        getController_2()?.setAutoUpdate()
        getController_2()?.getBroadcastData()
    }

    /**
     * The raw trend is mapped by fixed inclusive bands; for example, -25 falls in -30..-21 and
     * gives FALL, and 15 gives SLOW_UP.
     */
    private fun updateTrend(abstractEntity: AidexXAbstractEntity) {
        val trend = abstractEntity.trend
        glucoseTrend = when {
            trend < -30 -> {
                GlucoseTrend.FAST_FALL
            }

            trend in -30..-21 -> {
                GlucoseTrend.FALL
            }

            trend in -20..-11 -> {
                GlucoseTrend.SLOW_FALL
            }

            trend in -10..10 -> {
                GlucoseTrend.STEADY
            }

            trend in 11..20 -> {
                GlucoseTrend.SLOW_UP
            }

            trend in 21..30 -> {
                GlucoseTrend.UP
            }

            trend > 30 -> {
                GlucoseTrend.FAST_UP
            }

            else -> {
                GlucoseTrend.UNKNOWN
            }
        }
    }

    /**
     * Returns -1 once expired and -2 without a start time; otherwise the lifetime in days times
     * 86400000 ms minus the elapsed time, rounded up to hours. A 15-day lifetime with 10 days
     * elapsed gives 120. Reaching zero also sets isSensorExpired.
     */
    override fun getSensorRemainingTime(): Int? {
        return if (isSensorExpired) {
            -1
        } else {
            entity.sensorStartTime?.run {
                val remainSensorTime =
                    entity.sensorLifeTime * 86400000L - (TimeUtils.currentMillis - time)

                val remainingHours = remainSensorTime.millisToHours(RoundingMode.CEILING)

                if (remainingHours > 0) {
                    remainingHours
                } else {
                    isSensorExpired = true
                    -1
                }
            } ?: -2
        }
    }

    /**
     * Forwards the value and offset as given; no calibration permission check happens here.
     */
    override fun calibration(info: CalibrationInfo) {
        getController_2()?.calibration(info.intValue, info.timeOffset)
    }

    /**
     * Needs a paired sensor that is not expired and not within the early period reported by
     * getCalibrationState.
     */
    override fun isAllowCalibration() = getCalibrationState().run {
        isPaired && !isSensorExpired && !withIn6Hrs
    }

    /**
     * The early period first comes from the start time (21600000 ms is six hours). The latest
     * pushed or advertised offset overrides it when present, with offset 360 as the limit.
     */
    override fun getCalibrationState(): CalibrationState {
        var withIn6Hrs = true
        entity.sensorStartTime?.run {
            withIn6Hrs = TimeUtils.currentMillis - time <= 21600000L
        }

        // Connected only when the adapter status pair is exactly (0, 2).
        val status = AidexBleAdapter.instance?.connectStatus
        val isConnectd =
            status != null && status.first == 0 && status.second == 2

        var isHistoryValid = true
        var isAdValid = true
        latestAdInfo?.run {
            // Infix calls bind tighter than !=, so this reads calTemp bit 1: history is valid when
            // that bit is clear.
            isHistoryValid = (second shr 1) and 1 != 1
            withIn6Hrs = first <= 360
            // The last packet must be within 300000 ms (five minutes); abs keeps the check working
            // for any sign of the difference.
            isAdValid =
                latestAdTime != 0L && kotlin.math.abs(SystemClock.elapsedRealtime() - latestAdTime) <= 300000L
        }


        // Calling getSensorRemainingTime here can also set isSensorExpired as a side effect.
        return CalibrationState(
            isPaired,
            getSensorRemainingTime() == -1,
            isHistoryValid,
            withIn6Hrs,
            isConnectd,
            isAdValid
        )

    }

    /**
     * Must run before the bit arrays are read, because the push and advertisement paths use them
     * right after. It returns true only for the new-sensor case, and callers then stop handling
     * the packet.
     */
    private fun refreshSensorState(status: Int, calTemp: Int): Boolean {
        for (i in 0..5) {
            statusBitArray[i] = (status shr i) and 0x1
            calTempBitArray[i] = (calTemp shr i) and 0x1
        }

        if (statusBitArray[0] == 1 && calTempBitArray[0] == 1) { //new sensor
            val newState = SensorStatusEntity(
                SensorStatus.SENSOR_STATUS_NEW_SENSOR,
                null, null, null, null, null
            )
            StatesManager.setState(newState)
            return true
        }
        return false
    }

    /**
     * Expects a non-empty list ordered newest first, so the range runs from the last entry's
     * offset up to the first's; every caller checks that histories is non-empty first.
     */
    private fun isNextInBroadcast(next: Int, histories: List<AidexXHistoryEntity>) =
        next >= histories[histories.size - 1].timeOffset && next <= histories[0].timeOffset

    internal fun getHistoriesFromBroadcast(
        next: Int,
        list: List<AidexXHistoryEntity>
    ): List<AidexXHistoryEntity> {
        // up to and including the entry at next; empty when it is missing
        val index = list.indexOfFirst {
            it.timeOffset == next
        }
        return list.subList(0, index + 1)
    }

    /**
     * The saving task runs on the IO dispatcher and receives this model so it can reach its save
     * methods.
     */
    override fun saveBriefHistoryFromConnect(data: ByteArray) {
        sdkScope.launch(Dispatchers.IO) {
            saveBriefHistoryFromConnectTask(data, this@TransmitterModel)
        }
    }

    override fun saveRawHistoryFromConnect(data: ByteArray) {
        sdkScope.launch(Dispatchers.IO) {
            saveRawHistoryFromConnectTask(data, this@TransmitterModel)
        }
    }

    /**
     * With enforceIndex, a batch whose first record is not nextCalIndex is dropped. Each accepted
     * batch is inserted, calIndex advances to the last record's index, listeners get a debounced
     * notice, and the next calibration fetch starts.
     */
    private suspend fun saveCalHistory(byteArray: ByteArray?, enforceIndex: Boolean) {
        LogUtil.eAiDEX("saveCalHistory start")
        val calibrationArray = AidexXParser.getAidexXCalibration(byteArray)
        if (enforceIndex && calibrationArray[0].index != nextCalIndex) {
            LogUtil.eAiDEX("Calibration record index not equal nextCalIndex")
        } else calMutex.withLock {
            tempCalList.clear()
            calibrationArray.forEach {
                val cal = CalibrateEntity()
                cal.deviceSn = entity.deviceSn
                cal.sensorId = entity.sensorId
                cal.index = it.index
                cal.timeOffset = it.timeOffset
                // Needs sensorStartTime to be set; the !! throws if calibration arrives before the
                // start time is known.
                cal.timeInfo = it.timeOffset.toHistoryDate(entity.sensorStartTime!!)
                cal.calibrationId = cal.updateCalibrationId()
                cal.cf = it.cf.roundTwoDigits()
                cal.offset = it.offset.roundTwoDigits()
                cal.referenceGlucose = it.referenceGlucose
                cal.isValid = it.isValid
                cal.uploadState = 1
                tempCalList.add(cal)
            }

            if (tempCalList.isNotEmpty()) {
                val saveSuccess = HistoryDAO.insertCalHistoryList(tempCalList)
                if (saveSuccess) {
                    entity.calIndex = calibrationArray.last().index
                    nextCalIndex = entity.calIndex + 1
                    if (!entity.isUnpaired) {
                        TransmitterDAO.updateTransmitter(entity)
                        tempCalList.clear()
                        // Removing and then re-sending with a 2 s delay turns a burst of saves
                        // into one listener notification.
                        mHandler.removeMessages(NOTIFY_CALIBRATION_DATA_CHANGE)
                        mHandler.sendEmptyMessageDelayed(NOTIFY_CALIBRATION_DATA_CHANGE, 2000)
                        continueCalFetch()
                    }
                } else {
                    tempCalList.clear()
                }
            }
        }
        return
    }

    /**
     * Expects oldest-first input, because briefIndex takes the last entry's offset. Error checking
     * is skipped once the replace flag is set. Push and advertisement saves pass continueFetch
     * false, so they do not start a fetch chain.
     */
    internal suspend fun saveBriefHistory(
        briefHistories: List<AidexXHistoryEntity>,
        continueFetch: Boolean = true,
        trends: Float = Float.NaN
    ) {
        withContext(Dispatchers.IO) {
            val start = SystemClock.elapsedRealtime()
            val needReplaceInfo = entity.needReplaceInfo
            if (needReplaceInfo == null || !needReplaceInfo.first) {
                DeviceInitializationTool.checkDeviceErrorStatus(
                    this@TransmitterModel,
                    briefHistories
                )
                LogUtil.eAiDEX("Check error takes ${SystemClock.elapsedRealtime() - start}ms")
            }
            val tempBriefList = ArrayList<CGMHistoryEntity>()
            briefHistories.forEach { history ->
                val brief = CGMHistoryEntity()
                brief.appCreateTime = DataUploadUtil.dateFormat.format(Date())
                brief.sensorId = entity.sensorId
                brief.timeOffset = history.timeOffset
                brief.deviceTime = history.timeOffset.toHistoryDate(entity.sensorStartTime!!)
                brief.status = history.status
                brief.glucoseIsValid = history.isValid
                brief.frontRecordId = brief.updateRecordUUID()
                brief.briefUploadState = 1
                brief.glucose = history.glucose

                // Warm-up records (offset below 60), invalid records and records with non-zero
                // status get eventWarning -1.
                if (brief.timeOffset < 60 || brief.glucoseIsValid != 1 || brief.status != 0) {
                    brief.eventWarning = -1
                } else {
                    // Once replacement is flagged, records at or after the flagged offset are also
                    // marked with deviceStatus -1.
                    if (entity.needReplaceInfo != null && entity.needReplaceInfo!!.first &&
                        history.timeOffset >= entity.needReplaceInfo!!.second
                    ) {
                        brief.eventWarning = -1
                        brief.deviceStatus = -1
                    }
                }
                tempBriefList.add(brief)
            }
            if (tempBriefList.isEmpty()) {
                LogUtil.eAiDEX("tempBriefList.isEmpty()")
                tempBriefList.clear()
                return@withContext
            }

            LogUtil.eAiDEX("trends : ${trends}")
            val insertSuccess = HistoryDAO.insertCgmHistoryList(tempBriefList, trends)
            if (insertSuccess) {
                // Brief saves notify at once, while raw and calibration saves are debounced by 2
                // s.
                mHandler.sendEmptyMessage(NOTIFY_DATA_CHANGE)
                // After saving offsets 101 to 105, briefIndex is 105 and the next fetch starts at
                // 106.
                entity.briefIndex = briefHistories.last().timeOffset
                nextEventIndex = entity.briefIndex + 1
                if (!entity.isUnpaired) {
                    val updateSuccess = TransmitterDAO.updateTransmitter(entity)
                    if (updateSuccess) {
                        LogUtil.localAndInner("Save History ${briefHistories.first().timeOffset}-${briefHistories.last().timeOffset} takes ${SystemClock.elapsedRealtime() - start}ms")
                        tempBriefList.clear()
                        if (continueFetch) continueBriefFetch()
                    }
                }
            }
        }
    }

    /**
     * Brief records are finished first, then raw; isGettingTransmitterData stays true while either
     * is being fetched, which makes pushes be ignored until the chain ends.
     */
    private fun continueBriefFetch() {

        if (targetEventIndex >= nextEventIndex) {
            if (nextEventIndex < briefRangeStartIndex) {
                nextEventIndex = briefRangeStartIndex
            }
            getController_2()?.getHistories(nextEventIndex)
            LogUtil.eAiDEX("Get brief from index : $nextEventIndex")
            isGettingTransmitterData = true
        } else if (targetEventIndex >= nextFullEventIndex) {
            if (nextFullEventIndex < rawRangeStartIndex) {
                nextFullEventIndex = rawRangeStartIndex
            }
            getController_2()?.getRawHistories(nextFullEventIndex)
            LogUtil.eAiDEX("Get raw from index : $nextFullEventIndex")
            isGettingTransmitterData = true
        } else {
            isGettingTransmitterData = false
        }
    }

    /**
     * Needs strictly more records than the next index and skips clamping, because
     * continueBriefFetch has already raised nextFullEventIndex when this chain began.
     */
    private fun continueRawFetch() {
        if (targetEventIndex > nextFullEventIndex) {
            getController_2()?.getRawHistories(nextFullEventIndex)
            LogUtil.eAiDEX("Get raw from index : $nextFullEventIndex")
            isGettingTransmitterData = true
        } else {
            isGettingTransmitterData = false
        }
    }

    /**
     * Continues only while the newest calibration index is strictly above the next one.
     */
    private fun continueCalFetch() {
        if (newestCalIndex > nextCalIndex) {
            getController_2()?.getCalibration(nextCalIndex)
            isGettingTransmitterData = true
        } else {
            isGettingTransmitterData = false
        }
    }

    /**
     * Raw records update rows that already exist instead of inserting new ones; a failed update
     * leaves the indexes unchanged, so the same range is asked for again later.
     */
    internal suspend fun saveRawHistory(rawHistories: List<AidexXRawHistoryEntity>) {
            if (rawHistories.isNotEmpty()) {
                LogUtil.eAiDEX("saveRawHistory  isNotEmpty")
                if (HistoryDAO.updateCgmRawHistoryList(rawHistories)) {
                    LogUtil.eAiDEX("saveRawHistory  success")
                    entity.rawIndex = rawHistories.last().timeOffset
                    nextFullEventIndex = entity.rawIndex + 1
                    LogUtil.eAiDEX("saveRawHistory entity.isUnpaired  ${entity.isUnpaired}")
                    if (!entity.isUnpaired) {
                        TransmitterDAO.updateTransmitter(entity)
                        mHandler.removeMessages(NOTIFY_ENGINEERING_DATA_CHANGE)
                        mHandler.sendEmptyMessageDelayed(NOTIFY_ENGINEERING_DATA_CHANGE, 2000)
                        continueRawFetch()
                    }
                } else {
                    LogUtil.eAiDEX("saveRawHistory  fail")
                }
            }

    }

    companion object {
        /**
         * Handler message codes for the three listener groups; they only have to differ from each
         * other.
         */
        private const val NOTIFY_DATA_CHANGE = 11111
        private const val NOTIFY_ENGINEERING_DATA_CHANGE = 22222
        private const val NOTIFY_CALIBRATION_DATA_CHANGE = 33333

        /**
         * Synchronized, yet each call builds a new model. Next indexes start one past the stored
         * ones, so briefIndex 0 gives nextEventIndex 1. The cast throws ClassCastException if the
         * proxy is not a BleController.
         */
        @Synchronized
        fun instance(entity: SensorEntity, bleControllerProxy: BleControllerProxy): TransmitterModel {
            return TransmitterModel(entity).apply {
                nextEventIndex = entity.briefIndex + 1
                nextFullEventIndex = entity.rawIndex + 1
                nextCalIndex = entity.calIndex + 1
                this.controller = bleControllerProxy as BleController
                this.controller?.run {
                    setMac(entity.deviceMac)
                    setSn(entity.deviceSn)
                    setName(entity.deviceName)
                    setKey(entity.deviceKey)
                    setSupportKeepConnect(true)
                    // For operations outside 1..3, the first byte is split off as the response
                    // code: [0x00, 0x2C, 0x01] gives code 0 and payload [0x2C, 0x01]. A single
                    // byte leaves an empty payload, and an empty array passes through with code 1.
                    setMessageCallback { operation, success, byteArray ->
                        var resCode: Byte = 1
                        var payload = byteArray
                        // outside operations 1..3 the first byte is the response code
                        if (operation !in 1..3 && byteArray.isNotEmpty()) {
                            payload = if (byteArray.size > 1) {
                                ByteUtils.subByte(byteArray, 1, byteArray.size - 1)
                            } else {
                                ByteArray(0)
                            }
                            resCode = byteArray[0]
                        }
                        MessageDistributor.instance().send(
                            BleMessage(
                                operation,
                                success,
                                payload,
                                resCode
                            )
                        )
                    }
                }
            }
        }
    }
}
