package com.talmeria.xlib.db

import android.database.Cursor
import com.talmeria.xlib.entity.SensorEntity
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.toDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The paired transmitter's row (TransmitterEntity holds at most one).
 */
object TransmitterDAO {

    suspend fun insertTransmitter(entity: SensorEntity): Boolean = withContext(Dispatchers.IO) {
        com.talmeria.xlib.db.insertTransmitter(entity)
    }

    suspend fun updateTransmitter(entity: SensorEntity): Boolean = withContext(Dispatchers.IO) {
        com.talmeria.xlib.db.updateTransmitter(entity)
    }

    /**
     * The stored transmitter; with type 1 only when it still holds its pairing key.
     */
    suspend fun getPairedTransmitter(type: Int): SensorEntity? = withContext(Dispatchers.IO) {
        query(if (type == 1) "deviceKey IS NOT NULL" else null)
    }

    /** The stored transmitter when its details are still to be uploaded (uploadState not 2). */
    suspend fun queryNeedUpload(): SensorEntity? = withContext(Dispatchers.IO) {
        query("uploadState != 2")
    }

    suspend fun removeAllTransmitter(): Boolean = withContext(Dispatchers.IO) {
        try {
            DBManager.writableDatabase?.delete("TransmitterEntity", null, null)
            true
        } catch (e: Exception) {
            LogUtil.eAiDEX("removeAllTransmitter err -> " + e.message)
            false
        }
    }

    private fun query(selection: String?): SensorEntity? {
        var cursor: Cursor? = null
        try {
            cursor = DBManager.writableDatabase?.query("TransmitterEntity", null, selection, null, null, null, "idx desc", "1")
            if (cursor == null || !cursor.moveToFirst()) return null
            fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column))
            fun int(column: String) = cursor.getInt(cursor.getColumnIndexOrThrow(column))
            return SensorEntity().apply {
                idx = cursor.getLong(cursor.getColumnIndexOrThrow("idx"))
                deviceSn = text("deviceSn")
                deviceMac = text("deviceMac")
                deviceName = text("deviceName")
                deviceKey = text("deviceKey")?.let { java.util.Base64.getDecoder().decode(it) }
                userId = text("userId")
                version = text("version")
                deviceModel = int("deviceModel")
                sensorLifeTime = int("sensorLifeTime")
                modelName = text("modelName")
                timezone = text("timezone")
                sensorStartTime = text("sensorStartTime")?.toDate(timezone)
                // the stored id wins over the one derived from the start time
                sensorId = text("sensorId")
                briefIndex = int("briefIndex")
                rawIndex = int("rawIndex")
                calIndex = int("calIndex")
                smoothVersion = text("smoothVersion")
                if (int("needReplace") == 1) needReplaceInfo = Pair(true, int("needReplaceTimeOffset"))
                uploadState = int("uploadState")
                other = text("other")
            }
        } catch (e: Exception) {
            LogUtil.eAiDEX("query transmitter err -> " + e.message)
            return null
        } finally {
            cursor?.close()
        }
    }
}
