/*
 * Loads history records marked as needing upload or update from HistoryDAO, with one method per
 * kind of record. The public suspend functions move the work onto the IO dispatcher and call the
 * matching internal query. The internal queries can also be called directly, and they turn any
 * exception into a null result.
 */
package com.talmeria.xlib.service

import com.talmeria.xlib.db.HistoryDAO
import com.talmeria.xlib.entity.BloodGlucoseEntity
import com.talmeria.xlib.entity.CGMHistoryEntity
import com.talmeria.xlib.entity.CalibrateEntity
import com.talmeria.xlib.entity.SensorEntity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DataUploadUtil {
    /**
     * Pattern ends in a numeric zone offset such as +0800, and the fixed English locale keeps
     * output independent of device settings.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.ENGLISH)

    /**
     * Suspends until the query finishes on the IO dispatcher, but hands no list back to the
     * caller.
     */
    suspend fun uploadCgmHistory() {
        withContext(Dispatchers.IO) {
            getNeedUploadCgmData()
        }
    }

    suspend fun updateCgmHistory() {
        withContext(Dispatchers.IO) {
            getNeedUpdateCgmData()
        }
    }

    /**
     * Null means the query threw and its stack trace was printed; otherwise the DAO's list is
     * returned unchanged.
     */
    internal suspend fun getNeedUpdateCgmData(): List<CGMHistoryEntity>? {
        return try {
            HistoryDAO.queryNeedUpdateCgmHistory()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    internal suspend fun getNeedUploadCgmData(): List<CGMHistoryEntity>? {
        return try {
            HistoryDAO.queryNeedUploadCgmHistory()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun uploadCalHistory() {
        withContext(Dispatchers.IO) {
            getNeedUploadCalData()
        }
    }

    suspend fun uploadBgHistory() {
        withContext(Dispatchers.IO) {
            getNeedUploadBgData()
        }
    }

    internal suspend fun getNeedUploadCalData(): List<CalibrateEntity>? {
        return try {
            HistoryDAO.queryNeedUploadCalHistory()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    internal suspend fun getNeedUploadBgData(): List<BloodGlucoseEntity>? {
        return try {
            HistoryDAO.queryNeedUploadBgHistory()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun uploadSensorInfo(entity: SensorEntity) {
        withContext(Dispatchers.IO) {
            entity
        }
    }
}
