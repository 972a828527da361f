/*
 * Overwrites the TransmitterEntity row that matches the entity's deviceSn with the entity's
 * current fields, and returns false only when an exception is thrown.
 */
package com.talmeria.xlib.db

import android.content.ContentValues
import com.talmeria.xlib.entity.SensorEntity
import com.talmeria.xlib.util.LogUtil

suspend fun updateTransmitter(entity: SensorEntity): Boolean {
    var success = false
    try {
        LogUtil.eAiDEX("updateTransmitter -> $entity")
        val db = DBManager.writableDatabase
        val values = ContentValues()
        // The same column mapping as the insert, except that sensorStartTime and timezone are not
        // set, so those stored columns keep their values.
        values.put("deviceKey", com.talmeria.xlib.util.codec.Base64.encodeBase64String(entity.deviceKey))
        values.put("uploadState", entity.uploadState)
        values.put("deviceMac", entity.deviceMac)
        values.put("sensorId", entity.sensorId)
        values.put("deviceSn", entity.deviceSn)
        values.put("userId", entity.userId)
        values.put("version", entity.version)
        values.put("deviceName", entity.deviceName)
        values.put("deviceModel", entity.deviceModel)
        values.put("modelName", entity.modelName)
        values.put("sensorLifeTime", entity.sensorLifeTime)
        values.put("briefIndex", entity.briefIndex)
        values.put("smoothVersion", entity.smoothVersion)
        // 1 only when needReplaceInfo exists and its first value is true.
        values.put("needReplace", if (entity.needReplaceInfo != null && entity.needReplaceInfo!!.first) 1 else 0)
        values.put("needReplaceTimeOffset", entity.needReplaceInfo?.second)
        values.put("rawIndex", entity.rawIndex)
        values.put("calIndex", entity.calIndex)
        values.put("other", entity.other)
        // The count of affected rows is ignored, so the call still counts as success when no row
        // matches deviceSn or there is no database.
        db?.update(
            "TransmitterEntity",
            values,
            "deviceSn=?",
            arrayOf(entity.deviceSn)
        )
        success = true
    } catch (e: Exception) {
        LogUtil.eAiDEX("updateTransmitter err -> " + e.message)
    }
    return success
}
