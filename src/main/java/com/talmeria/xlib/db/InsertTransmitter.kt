/*
 * Replaces the whole TransmitterEntity table with one row built from a SensorEntity, and reports
 * whether the insert gave back a row id. Any exception is logged and turns into a false result.
 */
package com.talmeria.xlib.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.talmeria.xlib.entity.SensorEntity
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.formatWithZone

suspend fun insertTransmitter(entity: SensorEntity): Boolean {
    var success = false
    try {
        val db: SQLiteDatabase? = DBManager.writableDatabase
        // Every existing row is cleared first, so after a successful call the table holds only
        // this transmitter. If the insert below then fails, the table is left empty.
        db?.delete("TransmitterEntity", null, null)
        val values = ContentValues()
        values.put("deviceKey", com.talmeria.xlib.util.codec.Base64.encodeBase64String(entity.deviceKey))
        values.put("deviceMac", entity.deviceMac)
        values.put("uploadState", entity.uploadState)
        values.put("sensorId", entity.sensorId)
        values.put("deviceSn", entity.deviceSn)
        values.put("userId", entity.userId)
        values.put("version", entity.version)
        values.put("deviceName", entity.deviceName)
        values.put("deviceModel", entity.deviceModel)
        values.put("modelName", entity.modelName)
        values.put("sensorLifeTime", entity.sensorLifeTime)
        // A null start time stays null; otherwise it is formatted with the entity's own timezone,
        // which is also stored below.
        values.put("sensorStartTime", entity.sensorStartTime?.formatWithZone(entity.timezone))
        values.put("briefIndex", entity.briefIndex)
        values.put("smoothVersion", entity.smoothVersion)
        values.put("timezone", entity.timezone)
        // Stored as 1 only when needReplaceInfo exists and its first value is true; when the info
        // is absent, the offset column below gets null.
        values.put("needReplace", if(entity.needReplaceInfo != null && entity.needReplaceInfo!!.first) 1 else 0)
        values.put("needReplaceTimeOffset", entity.needReplaceInfo?.second)
        values.put("rawIndex", entity.rawIndex)
        values.put("calIndex", entity.calIndex)
        values.put("other", entity.other)

        val result = db?.insertWithOnConflict("TransmitterEntity", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        // insertWithOnConflict gives -1 on failure, and the result is null when there is no
        // database; both leave success false.
        if (result != null && result != -1L) {
            success = true
        }
    } catch (e: Exception) {
        LogUtil.eAiDEX("insertTransmitter err -> " + e.message)
    }
    return success
}
