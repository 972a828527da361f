/*
 * Serves as the SDK's entry point for a Bluetooth glucose transmitter. init stores the network
 * setting, authorizes the account when needed, and then realInit starts a 10-second timer, the
 * transmitter-change listeners and the init task. Pairing, calibration and new-sensor calls first
 * pass checkEnv, which reports missing permissions or Bluetooth off through the caller's
 * OperationCallback, and then delegate to PairUtil, CalibrateUtil or ActivateUtil. Data listeners
 * are applied to the current default transmitter and also kept here, so the single ones can be
 * reattached when the transmitter changes. History queries go to HistoryDAO, and getGlucoseTrends
 * packs readings into a per-day, per-minute matrix for CGA statistics.
 */
package com.talmeria.xlib

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.talmeria.retro.SmoothGlucose
import com.talmeria.xlib.ble.AidexBleAdapter
import com.talmeria.xlib.ble.CommunicationAbnormalListener
import com.talmeria.xlib.ble.MessageDistributor
import com.talmeria.xlib.ble.device.DeviceModel
import com.talmeria.xlib.ble.device.OnDataChangeListener
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.ble.operation.activate.ActivateUtil
import com.talmeria.xlib.ble.operation.calibrate.CalibrateUtil
import com.talmeria.xlib.ble.operation.pair.OnDeviceDiscoverListener
import com.talmeria.xlib.ble.operation.pair.PairUtil
import com.talmeria.xlib.ble.ota.OtaManager
import com.talmeria.xlib.db.HistoryDAO
import com.talmeria.xlib.entity.BloodGlucoseEntity
import com.talmeria.xlib.entity.CGMDataEntity
import com.talmeria.xlib.entity.CGMHistoryEntity
import com.talmeria.xlib.entity.CalibrationDataEntity
import com.talmeria.xlib.entity.EngineeringDataEntity
import com.talmeria.xlib.entity.GlucoseTrendEntity
import com.talmeria.xlib.entity.SensorEntity
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.net.http.HttpUtil
import com.talmeria.xlib.service.AesUtil
import com.talmeria.xlib.service.BtStateChangeReceiver
import com.talmeria.xlib.service.TimeChangeReceiver
import com.talmeria.xlib.state.StatesManager
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.NetUtil
import com.talmeria.xlib.util.sp.SharedPreferencesUtils
import com.zenlator.blecomm.controller.BleController
import com.zenlator.blecomm.controller.BleControllerProxy
import com.zenlator.cgat.CGA

import java.io.File
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Callers reach the shared object through companion instance(), which creates it on the first
 * call.
 */
public class CGMManager : BaseCGMManager() {
    /**
     * Filled by addOnDataChangeListener; each entry is also attached to the transmitter that is
     * default at the time of the call.
     */
    public var onDataChangeListenerList: MutableList<OnDataChangeListener> = mutableListOf()
    public var engineeringDataChangeListenerList: MutableList<OnDataChangeListener> = mutableListOf()
    public val calibrationDataChangeListenerList: MutableList<OnDataChangeListener> = mutableListOf()
    /**
     * Single listeners are kept so onTransmitterChangeListener can attach them to whichever
     * transmitter becomes default; each is null after its matching remove call.
     */
    public var dataChangeListener: OnDataChangeListener? = null
    public var engineeringDataChangeListener: OnDataChangeListener? = null
    public var calibrationDataChangeListener: OnDataChangeListener? = null
    private lateinit var timeChangeReceiver: TimeChangeReceiver
    private var btStateChangeReceiver: BtStateChangeReceiver? = null
    /**
     * java.util.Timer throws IllegalStateException when the same TimerTask is scheduled twice, and
     * a repeated realInit would otherwise do that.
     */
    private var isTaskScheduled = false
    private val mainServiceTimer = Timer()
    /**
     * Tick counter for mainServiceTask that cycles through 0 to 17. At 10 seconds a tick, one
     * cycle is about three minutes.
     */
    var count = 0
    private val mainServiceTask = object : TimerTask() {
        override fun run() {
            // At 18 the counter wraps to 0 before the checks, so the network task runs at counts
            // 0, 5, 10 and 15. That leaves a three-tick gap from 15 to the next 0.
            if (count == 18) {
                count = 0
            }
            // On every third count, a transmitter that is busy fetching data makes the tick skip.
            // The flag is cleared and count is not advanced, so the same count runs again on the
            // next tick. For example, at count 3 with the flag set, this tick does nothing and the
            // next tick runs count 3 normally.
            if (count % 3 == 0) {
                val runTransmitter = TransmitterManager.instance().default
                if (runTransmitter?.isGettingTransmitterData == true) {
                    runTransmitter.isGettingTransmitterData = false
                    return
                }
            }
            // The task runs on the Timer's own thread. The network work is therefore launched on
            // mainScope, and only when init stored a true network flag.
            val sp = SharedPreferencesUtils.instance().getBooleanParam("is.use.network")
            if (sp) if (count % 5 == 0) mainScope.launch { realMainServiceTask() }
            count++
        }
    }
    private fun scheduleTask() {
        if (!isTaskScheduled) {
            // The first run comes after 500 ms, and runs then repeat every 10 000 ms.
            mainServiceTimer.schedule(mainServiceTask, 500, 10000)
            isTaskScheduled = true
        }
    }

    /**
     * Registered with TransmitterManager in realInit. A new default transmitter receives the three
     * single listeners held here, and the work runs on mainScope. A null model is ignored.
     */
    private val onTransmitterChangeListener: (DeviceModel?) -> Unit = { deviceModel ->
        deviceModel?.let {
            mainScope.launch {
                it.setDataChangeListener(dataChangeListener)
                it.setOnEngineeringDataChangeListener(engineeringDataChangeListener)
                it.setOnCalibrationDataChangeListener(calibrationDataChangeListener)
                this@CGMManager.onTransmitterChanged(dataChangeListener, it)
            }
        }
    }

    /**
     * The steps run in order, and an exception in any of them reports failure code 2 instead of
     * success.
     */
    internal fun realInit(application: Context, callback: OperationCallback?) {
        try {
            // Dropping the adapter makes the next refreshBleAdapter build a new one with the
            // current context.
            AidexBleAdapter.resetInstance()
            applicationContext = application.applicationContext
            SharedPreferencesUtils.init(application)
            SmoothGlucose.init(18, 5)
            scheduleTask()
            // Clearing first keeps a repeated init from registering the same listeners a second
            // time.
            TransmitterManager.clearOnTransmitterChangeListener()
            TransmitterManager.setOnTransmitterChangeListener(onTransmitterChangeListener)
            TransmitterManager.setOnTransmitterChangeListener(CGMManagerTransmitterChangeListener(this))
            // The task is only launched here, so onSuccess below is reported before realInitTask
            // has finished.
            mainScope.launch {
                realInitTask()
            }
            OtaManager.instance().checkOtaResource(getDefaultParam())
            LogUtil.dAiDEX("CGM_LOG --> init success v${getVersion()}")
            callback?.onSuccess()
        } catch (t: Exception) {
            t.printStackTrace()
            LogUtil.dAiDEX("CGM_LOG --> init fail v${getVersion()}, $t")
            callback?.onFailure(2)
        }
    }

    /**
     * Reports 1 when authorization is needed but the network is down, and 2 on any exception,
     * including a config tail that fails to decrypt or parse.
     */
    public fun init(
        context: Context, secret: String, callback: OperationCallback? = null
    ) {
        try {
            SharedPreferencesUtils.init(context)
            var s = secret
            val isNetworkEnable: Boolean? =
                if (s.length > 32) {
                    val substring = secret.substring(32)
                    val decrypt = AesUtil.decrypt(substring)
                    LogUtil.eAiDEX("decrypt config --> $substring, $decrypt")

                    val c = JSONObject(decrypt)
                    val network = c.optInt("network")
                    s = secret.substring(0, 33)
                    LogUtil.eAiDEX("config --> $c")

                    // optInt returns 0 for a missing key, so a config without network disables
                    // network use.
                    network != 0

                } else {
                    true
                }
            // The timer reads this flag on every tick to decide whether the network task may run.
            SharedPreferencesUtils.instance().putBooleanParam("is.use.network", isNetworkEnable!!)

            if (isNetworkEnable) {
                val token = SharedPreferencesUtils.instance().getStringParam("author.token", "")
                val secretStr = SharedPreferencesUtils.instance().getStringParam("user.secret", "")

                // Authorization runs when no token is cached or when the secret differs from the
                // one saved by a previous successful authorization. Otherwise the SDK starts at
                // once.
                if (token.isEmpty() || secretStr != secret) {
                    if (NetUtil.isNetAvailable(context)) {
                        mainScope.launch {
                            // The trimmed s goes to the server, but initAuthCallback saves the
                            // full secret, because that is the value compared above on the next
                            // init.
                            accountAuth(s, initAuthCallback(secret, context, callback))
                        }
                    } else {
                        LogUtil.eAiDEX("init net not available")
                        callback?.onFailure(1)
                    }
                } else {
                    realInit(context, callback)
                }
            } else {
                realInit(context, callback)
            }
        } catch (t: Exception) {
            t.printStackTrace()
            callback?.onFailure(2)
        }
    }

    /**
     * Fails with 108 when no transmitter is default. Otherwise the value is stored asynchronously
     * and the callback is answered from saveBgValueTask.
     */
    public fun saveBgValue(bgValue: Int, time: Date, tag: BgTag? = null, callback: OperationCallback) {
        val runTransmitter = TransmitterManager.instance().default
        if (runTransmitter == null) {
            callback.onFailure(108)
            return
        }

        // The sensor id is read before the coroutine starts, so the entry belongs to the sensor
        // that was current at call time.
        val sensorId = runTransmitter.entity.sensorId
        mainScope.launch {
            saveBgValueTask(sensorId, runTransmitter, bgValue, tag, time, callback)
        }
    }

    /**
     * Returns false while no adapter exists, for example after realInit reset it and before
     * refreshBleAdapter ran.
     */
    public fun isOnConnectStates(): Boolean {
        return AidexBleAdapter.instance?.isConnectState ?: false
    }

    public fun setCommunicationAbnormalListener(listener: CommunicationAbnormalListener) {
        AidexBleAdapter.instance?.setOnCommunicationAbnormalityListener(listener)
    }

    /**
     * Without a context, the time receiver object is still created but never registered.
     */
    internal fun register() {
        timeChangeReceiver = TimeChangeReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
        getContext()?.registerReceiver(timeChangeReceiver, intentFilter)

        btStateChangeReceiver = BtStateChangeReceiver()
        btStateChangeReceiver!!.register(getContext())

    }

    /**
     * The secret is sent under the key secret. The outcome reaches the caller through
     * CGMManagerAccountAuthCallback.
     */
    internal suspend fun accountAuth(secret: String, callback: OperationCallback? = null) {
        HttpUtil.getAsync(Config.accountAuthorizationUrl, accountAuthCallback(callback), hashMapOf("secret" to secret))
    }

    public fun pair(sn: String, callback: OperationCallback) {
        // The checks run in order: network (118), then a missing token (116), then permissions and
        // Bluetooth state.
        refreshBleAdapter()
        if (!NetUtil.isNetAvailable(getContext())) {
            callback.onFailure(118)
            return
        }

        val token = SharedPreferencesUtils.instance().getStringParam("author.token")
        if (token.isNullOrEmpty()) {
            callback.onFailure(116)
            return
        }

        if (checkEnv(callback)) {
            PairUtil.pair(sn, pairCallback(callback))
        }
    }

    /**
     * Runs the same network and token checks as pair(sn), but checkEnv and the pairing run later
     * on mainScope.
     */
    public fun pair(proxy: BleControllerProxy, callback: OperationCallback) {
        refreshBleAdapter()
        if (!NetUtil.isNetAvailable(getContext())) {
            callback.onFailure(118)
            return
        }

        val token = SharedPreferencesUtils.instance().getStringParam("author.token")
        if (token.isNullOrEmpty()) {
            callback.onFailure(116)
            return
        }

        mainScope.launch {
            if (checkEnv(callback)) {
                PairUtil.pair(proxy, pairProxyCallback(callback))
            }
        }
    }

    public fun unpair(callback: OperationCallback) {
        if (checkEnv(callback)) {
            // The false argument keeps the transmitter's stored data; delete below passes true and
            // uses a different completion callback.
            PairUtil.unpair(false, unpairCallback(callback))
        }
    }

    public fun delete(callback: OperationCallback) {
        if (checkEnv(callback)) {
            PairUtil.unpair(true, deleteCallback(callback))
        }
    }

    /**
     * Returns true only when a context exists, no permission callback cleared the flag and
     * Bluetooth is on. With a null context it returns false without calling the callback.
     */
    internal fun checkEnv(callback: OperationCallback): Boolean {
        getContext()?.also {
            // shared with the permission callbacks so they can clear it
            val flag = Ref.BooleanRef()
            flag.element = true

            // From Android 12 (API 31), scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT. Older
            // versions need location permission instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // checkPermissions calls the callback synchronously when any permission is
                // missing, so the flag may already be false when it is read below.
                instance().checkPermissions(it, Bluetooth, checkEnvBluetoothCallback(callback, flag))
            } else {
                instance().checkPermissions(it, Location, checkEnvLocationCallback(callback, flag))
            }

            // This check runs even after a permission failure, so one call can report both the
            // permission problem and 115.
            val bleEnable = instance().isBleEnable(it)
            if (!bleEnable) {
                callback.onFailure(115)
                flag.element = false
            }
            return flag.element
        }
        return false
    }

    /**
     * Setting a listener while no transmitter is default only stores it;
     * onTransmitterChangeListener attaches it later.
     */
    public fun setOnDataChangeListener(onDataChangeListener: OnDataChangeListener) {
        TransmitterManager.instance().default?.setDataChangeListener(onDataChangeListener)
        this.dataChangeListener = onDataChangeListener
    }

    public fun removeOnDataChangeListener() {
        TransmitterManager.instance().default?.removeDataChangeListener()
        this.dataChangeListener = null
    }

    /**
     * The listener goes to the current transmitter and into the list. Unlike the single listener,
     * it is not reattached by onTransmitterChangeListener.
     */
    public fun addOnDataChangeListener(onDataChangeListener: OnDataChangeListener) {
        TransmitterManager.instance().default?.addDataChangeListener(onDataChangeListener)
        this.onDataChangeListenerList.add(onDataChangeListener)
    }

    public fun removeOnDataChangeListener(onDataChangeListener: OnDataChangeListener) {
        TransmitterManager.instance().default?.removeDataChangeListener(onDataChangeListener)
        this.onDataChangeListenerList.remove(onDataChangeListener)
    }

    public fun setOnEngineeringDataChangeListener(onDataChangeListener: OnDataChangeListener) {
        TransmitterManager.instance().default?.setOnEngineeringDataChangeListener(onDataChangeListener)
        this.engineeringDataChangeListener = onDataChangeListener
    }

    public fun removeOnEngineeringDataChangeListener() {
        TransmitterManager.instance().default?.removeOnEngineeringDataChangeListener()
        this.engineeringDataChangeListener = null
    }


    public fun addOnEngineeringDataChangeListener(onDataChangeListener: OnDataChangeListener) {
        TransmitterManager.instance().default?.addOnEngineeringDataChangeListener(onDataChangeListener)
        this.engineeringDataChangeListenerList.add(onDataChangeListener)
    }

    public fun removeOnEngineeringDataChangeListener(onDataChangeListener: OnDataChangeListener) {
        TransmitterManager.instance().default?.removeOnEngineeringDataChangeListener(onDataChangeListener)
        this.engineeringDataChangeListenerList.remove(onDataChangeListener)
    }

    /**
     * Works the same way as setOnDataChangeListener, for calibration data.
     */
    public fun setOnCalibrationDataChangeListener(onDataChangeListener: OnDataChangeListener) {
        TransmitterManager.instance().default?.setOnCalibrationDataChangeListener(onDataChangeListener)
        this.calibrationDataChangeListener = onDataChangeListener
    }

    public fun removeOnCalibrationDataChangeListener() {
        TransmitterManager.instance().default?.removeOnCalibrationDataChangeListener()
        this.calibrationDataChangeListener = null
    }


    public fun addOnCalibrationDataChangeListener(onDataChangeListener: OnDataChangeListener) {
        TransmitterManager.instance().default?.addOnCalibrationDataChangeListener(onDataChangeListener)
        this.calibrationDataChangeListenerList.add(onDataChangeListener)
    }

    public fun removeCalibrationDataChangeListener(onDataChangeListener: OnDataChangeListener) {
        TransmitterManager.instance().default?.removeOnCalibrationDataChangeListener(onDataChangeListener)
        this.calibrationDataChangeListenerList.remove(onDataChangeListener)
    }

    public fun getSensorStatus(): SensorStatusEntity? {
        return StatesManager.getCurrentStatus()
    }

    public fun setSensorStatusChangeListener(sensorStatusChangeListener: (SensorStatusEntity) -> Unit) {
        StatesManager.addStateChangeListener(sensorStatusChangeListener)
    }

    public fun removeSensorStatusChangeListener(sensorStatusChangeListener: (SensorStatusEntity) -> Unit) {
        StatesManager.removeStateChangeListener(sensorStatusChangeListener)
    }

    public fun calibrate(value: Int, callback: OperationCallback) {
        if (checkEnv(callback)) {
            // The callback is passed through unwrapped, so CalibrateUtil reports directly to the
            // caller.
            CalibrateUtil.calibrate(value, callback)
        }
    }

    public fun newSensor(callback: OperationCallback, owner: LifecycleOwner? = null) {
        if (checkEnv(callback)) {
            ActivateUtil.autoNewSensor(newSensorCallback(callback), true, owner)
        }
    }

    /**
     * A call with only a callback resolves to this overload rather than the one with a default
     * owner. It wraps the callback and calls the two-argument version with no owner.
     */
    public fun newSensor(callback: OperationCallback) {
        this.newSensor(newSensorOperationCallback(callback), null)
    }

    /**
     * Returns null when sn is null or empty, or when no transmitter is default, even if stored
     * history exists.
     */
    public suspend fun getCGMHistoryByTimeRange(sn: String? = null, currentStartDate: Date, currentEndDate: Date): CGMDataEntity? {
        if (sn.isNullOrEmpty() || TransmitterManager.instance().default == null) {
            LogUtil.dAiDEX("getCGMHistoryByTimeRange param not valid")
            return null
        }
        return HistoryDAO.queryHistoryByTimeRange(sn, currentStartDate, currentEndDate)
    }

    public suspend fun queryEngineeringData(sn: String? = null, currentStartDate: Date, currentEndDate: Date): List<EngineeringDataEntity> {
        if (sn.isNullOrEmpty() || TransmitterManager.instance().default == null) {
            LogUtil.dAiDEX("null null")
            return emptyList()
        }
        return HistoryDAO.queryEngineeringData(sn, currentStartDate, currentEndDate)
    }

    /**
     * Unlike the two queries above, this has no guard and passes sn to HistoryDAO as given,
     * including null.
     */
    public suspend fun queryCalHistory(sn: String? = null, currentStartDate: Date, currentEndDate: Date): List<CalibrationDataEntity> {
        return HistoryDAO.queryCalibrationData(sn, currentStartDate, currentEndDate)
    }

    /**
     * Keeps readings with eventWarning at least 0 and status 0, sorted by time. It fills one
     * 1440-slot row per calendar day in the range and hands the matrix to CGA. Empty input,
     * nothing left after filtering or a missing end timestamp returns an empty GlucoseTrendEntity.
     */
    public suspend fun getGlucoseTrends(sourceHistories: List<CGMHistoryEntity>, low: Float = 3.9f * 18, high: Float = 10f * 18): GlucoseTrendEntity {
        val glucoseTrendsResult = GlucoseTrendEntity()
       if (sourceHistories.isEmpty()) {
            return glucoseTrendsResult
        }
        var historyList = sourceHistories
            .filter { it.eventWarning >= 0 && it.status == 0 }
            .toMutableList()
        if (historyList.isEmpty()) {
            return glucoseTrendsResult
        }

        historyList.also {
            if (it.size > 1){
                // Sorting is needed because first and last define the day range, and the loop
                // below moves forward through the days.
                it.sortBy { it.timestamp }
            }
        }
        val EndDate = historyList.last().timestamp?.let { Date(it) }
        val StartDate = historyList.first().timestamp?.let { Date(it) }
        if (StartDate == null || EndDate == null) {
            return glucoseTrendsResult
        }
        val oneDayInMillis = (1 * 24 * 60 * 60 * 1000).toLong()
        val CalendarBegin = getStart(StartDate)
        val CalendarEnd = getEnd(EndDate)
        LogUtil.eAiDEX("cgat --> 开始${CalendarBegin[Calendar.DAY_OF_MONTH]}")
        // Adding 1 ms makes the day count round to whole days. If getStart and getEnd give
        // midnight and the day's last millisecond, readings from 10:00 on day one to 08:00 on day
        // three give a span of three days.
        CalendarEnd.add(Calendar.MILLISECOND, 1)
        val timeInMillisEnd = CalendarEnd.timeInMillis
        LogUtil.eAiDEX("cgat --> 开始${CalendarEnd[Calendar.DAY_OF_MONTH]}")
        // 计算CalendarBegin通CalendarEnd差几天
        val days = Math.round(Math.abs(CalendarBegin.timeInMillis - timeInMillisEnd).toDouble() / oneDayInMillis)
        LogUtil.eAiDEX("cgat --> 计算天数$days")

        // Minutes with no accepted reading stay 0.0.
        val data = Array(days.toInt()) { DoubleArray(60 * 24) }
        val size = sourceHistories.size
        var compareDate = 0L
        var a30sStampCompare = 0L
        var dayIndex = -1
        for (historyIt in historyList) {
            if (historyIt.timestamp == null) continue
            val history = Date(historyIt.timestamp!!)
            var is30sTimeOk = false

            // Within one day, a reading is used only if it comes at least 60 seconds after the
            // last accepted one. The first reading of each day is always used.
            if (getStart(history).time.time == compareDate) {
                is30sTimeOk = (historyIt.timestamp!! - a30sStampCompare) >= 60 * 1000
                if (is30sTimeOk) {
                    a30sStampCompare = historyIt.timestamp!!
                }
            } else {
                if (compareDate == 0L) {
                    dayIndex += 1
                } else {
                    // dayIndex moves by the rounded number of days between day starts, so a day
                    // without readings keeps an empty row. Readings on day one and then day three
                    // go to rows 0 and 2. Rounding also absorbs 23- and 25-hour days.
                    dayIndex += Math.round((getStart(history).time.time - compareDate).toDouble() / oneDayInMillis)
                        .toInt()
                }
                compareDate = getStart(history).time.time
                is30sTimeOk = true
                a30sStampCompare = historyIt.timestamp!!
            }
            if (is30sTimeOk) {
                val minuteOfDay = getMinuteOfDay(history)

                val valueDouble = historyIt.glucose
                if (valueDouble != null) {
                    val value = valueDouble
                    if (minuteOfDay < 24 * 60) {
                        // Values above 450 are stored as 25.0 and values below 36 as 2.0, before
                        // the division by 18 that converts mg/dL to mmol/L.
                        if (value > 450f) {
                            data[dayIndex][minuteOfDay] = 25.0
                            continue
                        }
                        if (value < 36f) {
                            data[dayIndex][minuteOfDay] = 2.0
                            continue
                        }
                        // The value is rounded half-up to one decimal. For example, 100 mg/dL
                        // becomes 5.555… and is stored as 5.6.
                        val roundValue = BigDecimal(value / 18.0).setScale(1, RoundingMode.HALF_UP).toDouble()
                        data[dayIndex][minuteOfDay] = roundValue
                    }
                }
            }
        }
        return  CGA(data, false).also {
                glucoseTrendsResult.hba1c = it.getHBA1C()
                val periodMBG = it.getPeriodMBG()
                glucoseTrendsResult.mbg = periodMBG.last()
                // Band edges 0, low/18, high/18 and 30 give three bands. With the defaults, low
                // 70.2 and high 180 become 3.9 and 10.0. Column 0 of the last row is below range
                // and column 2 is above, and the in-range share is what remains of 100.
                val periodPT = it.getPeriodPT(doubleArrayOf(0.0, low / 18.0, high / 18.0, 30.0))
                glucoseTrendsResult.lpt = periodPT[periodPT.size - 1][0]
                glucoseTrendsResult.hpt = periodPT[periodPT.size - 1][2]
                glucoseTrendsResult.mpt = 100.0 - glucoseTrendsResult.lpt - glucoseTrendsResult.hpt
                glucoseTrendsResult.lbgi = it.getLBGI()
                // This is a linear function of mean glucose. A mean of 7.0 gives 3.31 + 3.014 =
                // 6.32 percent, and 12.71 + 32.94 = 45.65 mmol/mol below.
                glucoseTrendsResult.gmiPercentage =  3.31 + periodMBG.last() * 0.43056

                glucoseTrendsResult.gmiMmolPerMol =  12.71 + periodMBG.last() * 4.70587
                glucoseTrendsResult.sdbg = it.getPeriodSDBG()
                glucoseTrendsResult.cv = it.getPeriodCV()

               // The count is taken from the unfiltered input, so filtered-out readings still
               // count toward the 7200 needed for percentile curves.
               if (size >= 3600 * 2) {
                    val dailyTrendPrctile10 = it.getDailyTrendPrctile(10.0)
                    val getValidArray10 = getValidArray(dailyTrendPrctile10)
                    val dailyTrendPrctile25 = it.getDailyTrendPrctile(25.0)
                    val getValidArray25 = getValidArray(dailyTrendPrctile25)
                    val dailyTrendPrctile50 = it.getDailyTrendPrctile(50.0)
                    val getValidArray50 = getValidArray(dailyTrendPrctile50)
                    val dailyTrendPrctile75 = it.getDailyTrendPrctile(75.0)
                    val getValidArray75 = getValidArray(dailyTrendPrctile75)
                    val dailyTrendPrctile90 = it.getDailyTrendPrctile(90.0)
                    val getValidArray90 = getValidArray(dailyTrendPrctile90)
                    glucoseTrendsResult.dailyPrctile10 = getValidArray10
                    glucoseTrendsResult.dailyPrctile25 = getValidArray25
                    glucoseTrendsResult.dailyPrctile50 = getValidArray50
                    glucoseTrendsResult.dailyPrctile75 = getValidArray75
                    glucoseTrendsResult.dailyPrctile90 = getValidArray90
                }
            }.let {
               return glucoseTrendsResult
           }
    }

    @Deprecated(message = "这个方法废弃了")
    public suspend fun getGlucoseTrends(beginDate: Date, endDate: Date, low: Float = 3.9f * 18, high: Float = 10.0f * 18): GlucoseTrendEntity {
        // Both bounds are moved to day starts, so the query covers start of beginDate up to start
        // of endDate and is not limited to one serial number.
        val start = getStart(beginDate)
        val end = getStart(endDate)

        val cgmDataEntity = HistoryDAO.queryHistoryByTimeRange(beginDate = start.time, endDate = end.time)

        val days = millisToDays(endDate.time - beginDate.time)
        // Each day has 288 slots. Slots are filled in arrival order from index 0, not placed by
        // clock time.
        val data: Array<DoubleArray> = Array(days) { DoubleArray(24 * 12) }
        val trendEntity = GlucoseTrendEntity()

        var size = 0;
        // If historyList is null, or nothing is left after removing eventWarning -1, the chain
        // yields null and an empty entity is returned.
        cgmDataEntity.historyList?.let { it ->
            it.filter { item -> item.eventWarning != -1 }.takeIf { list -> list.isNotEmpty() }?.apply {
                size = this.size
                var compareDate = 0L
                var a5minstampcompare = 0L
                var dayIndex = -1;
                var pointInXaxisNumber = 0
                for (item in this) {
                    if (item.timestamp == null) continue
                    val time = Date(item.timestamp!!)
                    var is5minTimeOk = false;

                    if (getStart(time).time.time == compareDate) {
                        // Within a day, a reading is used only if it comes at least 300 000 ms
                        // after the last accepted one. The first reading of a day resets the slot
                        // counter.
                        is5minTimeOk = item.timestamp!! - a5minstampcompare >= 300_000
                        if (is5minTimeOk) {
                            a5minstampcompare = item.timestamp!!
                        }
                    } else {
                        compareDate = getStart(time).time.time
                        dayIndex++
                        pointInXaxisNumber = 0
                        is5minTimeOk = true
                    }
                    if (is5minTimeOk) {
                        var value = item.smooth
                        value ?: continue

                        if (pointInXaxisNumber < 24 * 12) {
                            val smoothMgdl = value.smoothValueToMg()
                            // The bounds use the smoothed value rounded to whole mg/dL, but the
                            // stored value is the unrounded smooth value divided by 18.
                            if (smoothMgdl > 450f) {
                                data[dayIndex][pointInXaxisNumber] = 25.0
                                pointInXaxisNumber++
                                continue
                            }
                            if (smoothMgdl < 36f) {
                                data[dayIndex][pointInXaxisNumber] = 2.0
                                pointInXaxisNumber++
                                continue
                            }
                            data[dayIndex][pointInXaxisNumber++] = value.div(18.0f).toDouble()
                        }
                    }
                }
            }
        } ?: return trendEntity

        CGA(data, false).apply {
            trendEntity.hba1c = getHBA1C()
            val periodMBG = getPeriodMBG()
            trendEntity.mbg = periodMBG.last()
            val periodPT = getPeriodPT(doubleArrayOf(0.0, low / 18.0, high / 18.0, 30.0))
            trendEntity.lpt = periodPT[periodPT.size - 1][0]
            trendEntity.hpt = periodPT[periodPT.size - 1][2]
            trendEntity.mpt = 100.0 - trendEntity.lpt - trendEntity.hpt
            trendEntity.lbgi = getLBGI()

            // Percentile curves need at least 36 000 filtered readings here.
            if (size >= 36000) {
                val dailyTrendPrctile10 = getDailyTrendPrctile(10.0)
                val getValidArray10 = getValidArray(dailyTrendPrctile10)
                val dailyTrendPrctile25 = getDailyTrendPrctile(25.0)
                val getValidArray25 = getValidArray(dailyTrendPrctile25)
                val dailyTrendPrctile50 = getDailyTrendPrctile(50.0)
                val getValidArray50 = getValidArray(dailyTrendPrctile50)
                val dailyTrendPrctile75 = getDailyTrendPrctile(75.0)
                val getValidArray75 = getValidArray(dailyTrendPrctile75)
                val dailyTrendPrctile90 = getDailyTrendPrctile(90.0)
                val getValidArray90 = getValidArray(dailyTrendPrctile90)
                trendEntity.dailyPrctile10 = getValidArray10
                trendEntity.dailyPrctile25 = getValidArray25
                trendEntity.dailyPrctile50 = getValidArray50
                trendEntity.dailyPrctile75 = getValidArray75
                trendEntity.dailyPrctile90 = getValidArray90
            }
        }

        return trendEntity
    }

    /**
     * Rounds twice, half-up. For example, 99.45 becomes 99.5 and then 100, where rounding once
     * would give 99.
     */
    public fun Float.smoothValueToMg(): Float = roundOffDecimalHalfUp(roundOffDecimalHalfUp(this, 1), 0)

    public fun roundOffDecimalHalfUp(number: Float, scale: Int = 0): Float {
        // Building the BigDecimal from the Float's string keeps the decimal digits as printed, so
        // 99.45f rounds from 99.45 and not from its binary value.
        val bigDecimal = BigDecimal(number.toString())
        return bigDecimal.setScale(scale, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * Returns null for a null array, or when NaN entries exceed (1 − rate) of the length. With
     * 1440 entries and the default rate, 361 or more NaNs reject the array.
     */
    private fun getValidArray(array: DoubleArray?, rate: Float = 0.75f): DoubleArray? {
        array ?: return null
        var nanNum = 0
        for (item in array) {
            if (item.isNaN()) {
                nanNum++
            }
        }
        val arraySize = array.size.toFloat()
        if (nanNum > arraySize * (1 - rate)) {
            return null
        }
        return array
    }

    public fun getHistoryTimeRange(sn: String): Pair<Date?, Date?> {
        return HistoryDAO.queryGlucoseDateRange(sn)
    }

    /**
     * Only reports and never requests. needRequest is called once when at least one listed
     * permission is not granted.
     */
    private fun checkPermissions(context: Context, permissions: Array<String>, needRequest: (() -> Unit)? = null) {
        val requestList = ArrayList<String>()
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(
                    context, permissions[i]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestList.add(permissions[i])
            }
        }
        if (requestList.size > 0) {
            if (needRequest != null) {
                needRequest()
            }
        }
    }

    /**
     * False when the device lacks BLE support or has no adapter; otherwise it reflects whether the
     * adapter is switched on.
     */
    private fun isBleEnable(context: Context): Boolean {
        if (isSupportBle(context)) {
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = manager.adapter
            return adapter.isEnabled
        }
        return false
    }

    private fun isSupportBle(context: Context?): Boolean {
        return if (context != null && context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = manager.adapter
            adapter != null
        } else false
    }

    /**
     * Creates the adapter if needed before setting the discover callback, then ties an observer to
     * the owner's lifecycle.
     */
    public fun setOnDeviceDiscoverListener(lifecycleOwner: LifecycleOwner, listener: OnDeviceDiscoverListener) {

        refreshBleAdapter()
        AidexBleAdapter.instance?.setOnDeviceDiscover(deviceDiscoverCallback(listener))

        lifecycleOwner.lifecycle.addObserver(deviceDiscoverObserver())
    }


    fun startDeviceScan() {
        refreshBleAdapter()
        val current = TransmitterManager.instance().default
        // A paired transmitter that is connected is disconnected, and no scan call is made.
        if (current?.isPaired == true && instance().isOnConnectStates()) {
            TransmitterManager.instance().default?.disconnect()
            return
        }

        // start() also passes true, while the stop paths pass false.
        AidexBleAdapter.instance?.stopBtScan(true) ?: Unit
    }

    /**
     * Acts only when no transmitter is default or the default one is not paired.
     */
    fun stopDeviceScan() {
        val current = TransmitterManager.instance().default
        if (current == null || !current.isPaired) {
            AidexBleAdapter.instance?.stopBtScan(false) ?: Unit
        }
    }

    /**
     * Runs on mainScope. It disconnects a connected transmitter or else calls stopBtScan(false),
     * and then removes the transmitter from TransmitterManager. With no default transmitter it
     * does nothing.
     */
    fun stopAndClear() {
        mainScope.launch {
            val bleDevice = TransmitterManager.instance().default
            bleDevice ?: return@launch
            val bleAdapter = AidexBleAdapter.instance
            if (bleAdapter != null && bleAdapter.isConnectState) {
                bleDevice.controller?.disconnect()
            } else {
                AidexBleAdapter.instance?.stopBtScan(false)
            }
            TransmitterManager.instance().clear()
        }
    }

    /**
     * Takes the same steps as stopAndClear, but synchronously and without clearing
     * TransmitterManager.
     */
    fun stop() {
        LogUtil.eAiDEX("stop ----")
        val deviceModelInManager = TransmitterManager.instance().default
        deviceModelInManager ?: return
        if (AidexBleAdapter.instance != null && AidexBleAdapter.instance!!.isConnectState) {
            deviceModelInManager.controller?.disconnect()
        } else {
            AidexBleAdapter.instance?.stopBtScan(false)
        }
    }

    fun start() {
        LogUtil.eAiDEX("start ----")
        if (TransmitterManager.instance().default != null) {
            AidexBleAdapter.instance?.stopBtScan(true)
        }
    }

    /**
     * Splits a semicolon-separated string into three names, which refreshBleAdapter passes to
     * AidexBleAdapter.init.
     */
    override fun getBleNameList(): List<String> {
        return "AiDEX X;AiDEX x;JDHCGMA".split(";")
    }

    /** The paired transmitter's details; null when none is paired. */
    public suspend fun getPairInformation(): SensorEntity? = TransmitterManager.instance().default?.entity

    private suspend fun realInitTask() = realInit1()

    private suspend fun realMainServiceTask() = cgmManagerMainServiceRun()

    /**
     * The account was authorized: the secret is kept for token refreshes and the SDK starts.
     */
    private fun initAuthCallback(secret: String, context: Context, callback: OperationCallback?) =
        object : OperationCallback {
            override fun onSuccess() {
                // The full secret is saved before realInit, so the next init finds a match and
                // skips authorization while a token is cached.
                SharedPreferencesUtils.instance().putStringParam("user.secret", secret)
                realInit(context, callback)
            }

            override fun onFailure(errorCode: Int) {
                callback?.onFailure(errorCode)
            }
        }

    private fun accountAuthCallback(callback: OperationCallback?) = CGMManagerAccountAuthCallback(callback)

    internal suspend fun deviceAuth(sn: String, callback: OperationCallback) {
        HttpUtil.getAsync(Config.deviceAuthorizationUrl, CGMManagerDeviceAuthCallback(callback), hashMapOf("sn" to sn))
    }

    private fun pairCallback(callback: OperationCallback) = CGMManagerPairResultCallback(callback)

    private fun pairProxyCallback(callback: OperationCallback) = CGMManagerPairResultCallback(callback)

    /** The pairing is cleared: the SDK reloads its transmitter, of which there is none now. */
    private fun unpairCallback(callback: OperationCallback): (Boolean, Int) -> Unit = { success, errorCode ->
        MessageDistributor.instance().removeObserver()
        if (success) {
            // The reload is only launched, so success is reported before it finishes. The message
            // observer is removed on both outcomes.
            mainScope.launch { unpair11() }
            callback.onSuccess()
        } else {
            callback.onFailure(errorCode)
        }
    }

    private fun deleteCallback(callback: OperationCallback): (Boolean, Int) -> Unit = { success, errorCode ->
        MessageDistributor.instance().removeObserver()
        if (success) {
            // The transmitter removal is only launched, so success is reported before it finishes.
            mainScope.launch { cgmManagerDeleteTransmitter() }
            callback.onSuccess()
        } else {
            callback.onFailure(errorCode)
        }
    }

    private fun checkEnvBluetoothCallback(callback: OperationCallback, flag: Ref.BooleanRef) =
        CGMManagerCheckEnvBluetoothCallback(flag, callback)

    private fun checkEnvLocationCallback(callback: OperationCallback, flag: Ref.BooleanRef) =
        CGMManagerCheckEnvLocationCallback(flag, callback)

    private fun newSensorCallback(callback: OperationCallback) = CGMManagerNewSensorCallback(callback)

    /**
     * Forwards both outcomes unchanged. It is used by the one-argument newSensor before the result
     * is wrapped again by newSensorCallback.
     */
    private fun newSensorOperationCallback(callback: OperationCallback) = object : OperationCallback {
        override fun onSuccess() = callback.onSuccess()

        override fun onFailure(errorCode: Int) = callback.onFailure(errorCode)
    }

    private fun deviceDiscoverCallback(listener: OnDeviceDiscoverListener) = CGMManagerDeviceDiscoverCallback(listener)

    private fun deviceDiscoverObserver() = CGMManagerDeviceDiscoverObserver()

    /** Creates the BLE adapter when there is none (init resets it). */
    private fun refreshBleAdapter() {
        if (AidexBleAdapter.instance != null) return
        getContext()?.let {
            // The new adapter is also handed to BleController, so both use the same instance.
            AidexBleAdapter.init(it, getBleNameList())
            BleController.setBleAdapter(AidexBleAdapter.instance)
            AidexBleAdapter.instance?.setDiscoverCallback()
        }
    }

    /** A fingerstick value of the current sensor is stored; the next upload sends it. */
    private suspend fun saveBgValueTask(
        sensorId: String?, model: DeviceModel, bgValue: Int, tag: BgTag?, time: Date, callback: OperationCallback
    ) {
        val entity = BloodGlucoseEntity().apply {
            this.sensorId = sensorId
            deviceSn = model.entity.deviceSn
            bloodGlucoseMg = bgValue
            // The tag is stored as its enum ordinal, so reordering BgTag changes what stored
            // entries mean.
            testTag = tag?.ordinal
            timeInfo = time
            uploadState = 1
        }
        // Reports failure code 2 when the insert returns false.
        if (HistoryDAO.insertBgHistoryList(listOf(entity))) callback.onSuccess() else callback.onFailure(2)
    }

    public companion object {
        /**
         * Used only in the init log messages.
         */
        private fun getVersion(): String {
            return "1.3.0"
        }

        /**
         * Volatile together with the synchronized instance() ensures every thread sees the one
         * created object.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: CGMManager? = null
        /**
         * Shared scope for the SDK's coroutines. MainScope runs them on the main thread.
         */
        public var mainScope: CoroutineScope = MainScope()
        public var applicationContext: Context? = null
        private var externalFilesDir: File? = null

        /**
         * Prefers the context set by realInit and otherwise falls back to findAppContext.
         */
        public fun getContext(): Context? = if (applicationContext != null) applicationContext else {
            findAppContext()
        }

        public fun findAppContext(): Context? {
            var context: Context? = null
            try {
                // Reads the current Application through reflection on ActivityThread. Any failure
                // is printed and yields null.
                val method: Method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                method.isAccessible = true
                context = method.invoke(null) as Context
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return context
        }

        @Synchronized
        public fun instance(): CGMManager {
            if (instance == null) {
                instance = CGMManager()
            }
            return instance!!
        }

        /**
         * Checked by checkEnv from Android 12 on, while Location is used on older versions.
         */
        public val Bluetooth: Array<String> = arrayOf(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        public val Location: Array<String> = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        )

        /**
         * The directory is cached after the first non-null result. While applicationContext is
         * null, each call returns null and tries again next time.
         */
        public fun getExternalFilesDir(): File? {
            if (externalFilesDir == null) {
                externalFilesDir = applicationContext?.getExternalFilesDir(null)
            }
            return externalFilesDir
        }
    }
}
