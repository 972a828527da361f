package com.talmeria.xlib

import android.bluetooth.le.ScanResult
import com.talmeria.xlib.ble.device.DeviceModel
import com.talmeria.xlib.ble.device.OnDataChangeListener
import com.talmeria.xlib.ble.operation.OperationCallback
import java.util.Calendar
import java.util.Date

/**
 * What a CGM manager shares with its base: the advertised names it pairs with, the scan results
 * kept across adapter resets, and the calendar helpers of the trend computations.
 */
abstract class BaseCGMManager {

    /** Scan results by address; they outlive a reset of the BLE adapter. */
    val deviceCache: MutableMap<String, ScanResult> = HashMap()

    abstract fun getBleNameList(): List<String>

    /**
     * The default transmitter changed: its data listener is told, since the records it shows now
     * come from another transmitter.
     */
    open fun onTransmitterChanged(listener: OnDataChangeListener?, model: DeviceModel) {
        listener?.onDataChange()
    }

    /** The callback of the OTA resource check run at init: none. */
    fun getDefaultParam(): OperationCallback? = null

    fun getStart(date: Date): Calendar = date.getStart()

    fun getEnd(date: Date): Calendar = date.getEnd()

    fun millisToDays(millis: Long): Int = millis.millisToDays()

    /** Minutes since midnight of the date, 0..1439. */
    fun getMinuteOfDay(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
    }
}
