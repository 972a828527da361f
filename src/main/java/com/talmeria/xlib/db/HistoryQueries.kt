package com.talmeria.xlib.db

import android.database.Cursor
import com.talmeria.xlib.entity.CGMHistoryEntity
import com.talmeria.xlib.entity.CalibrateEntity
import com.talmeria.xlib.util.LogUtil

/*
 * The single-sensor queries behind HistoryDAO's suspending wrappers; they run on the caller's
 * thread, and a failure is logged and gives an empty result.
 */

private fun <T> query(sql: String, args: Array<String>, read: (Cursor) -> T): List<T> {
    val list = mutableListOf<T>()
    var cursor: Cursor? = null
    try {
        cursor = DBManager.writableDatabase?.rawQuery(sql, args)
        while (cursor?.moveToNext() == true) list.add(read(cursor))
    } catch (e: Exception) {
        LogUtil.dAiDEX("history query err -> ${e.message}")
    } finally {
        cursor?.close()
    }
    return list
}

private fun readHistory(cursor: Cursor) = CGMHistoryEntity().apply {
    fun int(column: String) = cursor.getInt(cursor.getColumnIndexOrThrow(column))
    idx = cursor.getLong(cursor.getColumnIndexOrThrow("idx"))
    sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
    deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))
    timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("deviceTimeStamp"))
    appTime = cursor.getString(cursor.getColumnIndexOrThrow("appTime"))
    glucose = int("glucose")
    glucoseIsValid = int("glucoseIsValid")
    status = int("status")
    timeOffset = int("timeOffset")
    eventWarning = int("eventWarning")
    rawUploadState = int("rawUploadState")
    frontRecordId = cursor.getString(cursor.getColumnIndexOrThrow("frontRecordId"))
}

private fun glucoseOf(cursor: Cursor) = cursor.getFloat(cursor.getColumnIndexOrThrow("glucose"))

/** The glucose values of a sensor, oldest first. */
internal fun queryHistoryBySnInternal(deviceSn: String, sensorId: String): FloatArray =
    query("SELECT glucose FROM CGMHistoryEntity WHERE deviceSn = ? AND sensorId = ? ORDER BY timeOffset", arrayOf(deviceSn, sensorId), ::glucoseOf).toFloatArray()

/** The latest length glucose values of a sensor, oldest first. */
internal fun queryHistoryBySnDescInternal(deviceSn: String, sensorId: String, length: Int): FloatArray =
    query(
        "SELECT glucose FROM CGMHistoryEntity WHERE deviceSn = ? AND sensorId = ? ORDER BY timeOffset DESC LIMIT ?",
        arrayOf(deviceSn, sensorId, length.toString()), ::glucoseOf
    ).asReversed().toFloatArray()

/** Records with error status (2) from startIndex on, oldest first. */
internal fun queryErrorByIdInternal(sensorId: String, startIndex: Int): List<CGMHistoryEntity> =
    query("SELECT * FROM CGMHistoryEntity WHERE sensorId = ? AND status = 2 AND timeOffset >= ? ORDER BY timeOffset", arrayOf(sensorId, startIndex.toString()), ::readHistory)

internal fun queryErrorTimeOffsetByIdInternal(sensorId: String, startIndex: Int): MutableList<Int> =
    queryErrorByIdInternal(sensorId, startIndex).map { it.timeOffset }.toMutableList()

internal fun queryTheLastBriefInternal(sensorId: String): CGMHistoryEntity? =
    query("SELECT * FROM CGMHistoryEntity WHERE sensorId = ? ORDER BY timeOffset DESC LIMIT 1", arrayOf(sensorId), ::readHistory).firstOrNull()

internal fun queryTheLastValidHistoryInternal(sensorId: String): CGMHistoryEntity? =
    query(
        "SELECT * FROM CGMHistoryEntity WHERE sensorId = ? AND glucoseIsValid = 1 AND status = 0 ORDER BY timeOffset DESC LIMIT 1",
        arrayOf(sensorId), ::readHistory
    ).firstOrNull()

/** The oldest record whose raw values have not come yet. */
internal fun queryFirstHistoryWithoutRawInternal(sensorId: String): CGMHistoryEntity? =
    query("SELECT * FROM CGMHistoryEntity WHERE sensorId = ? AND rawUploadState = 0 ORDER BY timeOffset LIMIT 1", arrayOf(sensorId), ::readHistory).firstOrNull()

internal fun queryLastCalInternal(sensorId: String): CalibrateEntity? =
    query("SELECT * FROM CalibrateEntity WHERE sensorId = ? ORDER BY calIndex DESC LIMIT 1", arrayOf(sensorId)) { cursor ->
        CalibrateEntity().apply {
            idx = cursor.getLong(cursor.getColumnIndexOrThrow("idx"))
            calibrationId = cursor.getString(cursor.getColumnIndexOrThrow("calibrationId"))
            deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))
            this.sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
            index = cursor.getInt(cursor.getColumnIndexOrThrow("calIndex"))
            timeOffset = cursor.getInt(cursor.getColumnIndexOrThrow("timeOffset"))
            referenceGlucose = cursor.getInt(cursor.getColumnIndexOrThrow("referenceGlucose"))
            timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("deviceTimeStamp"))
        }
    }.firstOrNull()
