package com.talmeria.xlib.db

import android.content.ContentValues
import com.talmeria.xlib.ble.ota.OtaResourceEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OtaResourceDAO {

    suspend fun insert(list: List<OtaResourceEntity>): Boolean = withContext(Dispatchers.IO) {
        val db = DBManager.writableDatabase ?: return@withContext false
        try {
            db.beginTransaction()
            for (each in list) {
                val values = ContentValues().apply {
                    put("resourceVersion", each.resourceVersion)
                    put("settingVersion", each.settingVersion)
                    put("settingContent", each.settingContent)
                    put("sha256", each.sha256)
                    put("ossFileUrl", each.ossFileUrl)
                    put("settingType", each.settingType)
                    put("aidexVersion", each.aidexVersion)
                    put("version", each.version)
                    put("fileType", each.fileType)
                    put("localPath", each.localPath)
                }
                db.insertOrThrow("OtaResourceEntity", null, values)
            }
            db.setTransactionSuccessful()
            true
        } catch (e: Exception) {
            false
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Removes the resources of every set but the two given; returns how many were removed.
     */
    fun removeOthers(newestVersion: String, oldVersion: String): Int =
        DBManager.writableDatabase?.delete(
            "OtaResourceEntity",
            "resourceVersion IS NULL OR resourceVersion NOT IN (?, ?)",
            arrayOf(newestVersion, oldVersion)
        ) ?: 0
}
