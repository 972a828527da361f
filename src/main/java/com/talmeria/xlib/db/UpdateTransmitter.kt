package com.talmeria.xlib.db

import android.content.ContentValues
import com.talmeria.xlib.entity.SensorEntity
import com.talmeria.xlib.util.LogUtil

/**
 * Rows are matched on deviceSn. sensorStartTime and timezone are not written, so they keep the
 * values from insertTransmitter.
 */
suspend fun updateTransmitter(entity: SensorEntity): Boolean {
    var success = false
    try {
        LogUtil.eAiDEX("updateTransmitter -> $entity")
        val db = DBManager.getWritableDatabase()
        val values = ContentValues()
        values.put("deviceKey", com.talmeria.xlib.util.codec.Base64.encodeBase64String(entity.getDeviceKey()))
        values.put("uploadState", entity.getUploadState())
        values.put("deviceMac", entity.getDeviceMac())
        values.put("sensorId", entity.getSensorId())
        values.put("deviceSn", entity.getDeviceSn())
        values.put("userId", entity.getUserId())
        values.put("version", entity.getVersion())
        values.put("deviceName", entity.getDeviceName())
        values.put("deviceModel", entity.getDeviceModel())
        values.put("modelName", entity.getModelName())
        values.put("sensorLifeTime", entity.getSensorLifeTime())
        values.put("briefIndex", entity.getBriefIndex())
        values.put("smoothVersion", entity.getSmoothVersion())
        values.put("needReplace", if (entity.needReplaceInfo != null && entity.needReplaceInfo!!.first) 1 else 0)
        values.put("needReplaceTimeOffset", entity.needReplaceInfo?.second)
        values.put("rawIndex", entity.getRawIndex())
        values.put("calIndex", entity.getCalIndex())
        values.put("other", entity.getOther())
        db?.update(
            "TransmitterEntity",
            values,
            "deviceSn=?",
            arrayOf(entity.deviceSn)
        )
        // True only means no exception was thrown. The number of rows changed is not checked, so
        // zero matches still counts.
        success = true
    } catch (e: Exception) {
        LogUtil.eAiDEX("updateTransmitter err -> " + e.message)
    }
    return success
}
