/*
 * Reads rows from OtaRecordEntity into OtaInfo objects, choosing which rows by type and deviceSn.
 * A cursor walks the rows and each one is copied column by column, and the cursor is closed on
 * every path. Failures and empty results are logged and give an empty or partly filled list rather
 * than an exception.
 */
package com.talmeria.xlib.db

import android.database.Cursor
import com.talmeria.xlib.ble.ota.OtaInfo
import com.talmeria.xlib.util.LogUtil

suspend fun queryOtaRecord(deviceSn: String?, type: Int): List<OtaInfo> {
    LogUtil.dAiDEX("queryOtaRecord deviceSn:$deviceSn, type:$type")

    val otaInfoList = ArrayList<OtaInfo>()
    var cursor: Cursor? = null
    try {
        val db = DBManager.writableDatabase
        // Type 0 without a serial returns every row; type 0 with a serial returns only that
        // serial's row with the highest idx; any other type returns the single row with
        // uploadState 1 and the lowest idx.
        cursor = if (type == 0) {
            if (deviceSn.isNullOrEmpty()) {
                db?.rawQuery("SELECT * FROM OtaRecordEntity", null)
            } else {
                db?.query("OtaRecordEntity", null, "deviceSn = ? ", arrayOf(deviceSn), null, null, "idx desc", "1")
            }
        } else {
            db?.query("OtaRecordEntity", null, "uploadState = ? ", arrayOf("1"), null, null, "idx", "1")
        }
        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.moveToFirst()
                var i: Int = 0
                // The count is read once, so the loop visits each row exactly once; because of the
                // limit "1", it is at most 1 for type 0 with a serial and for any other type.
                val ii: Int = cursor.count
                while (i < ii) {
                    val otaInfo = OtaInfo()
                    otaInfo.deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))
                    otaInfo.sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
                    // Flag columns are stored as integers and only 1 maps to true, so 0 or any
                    // other value reads as false.
                    otaInfo.needOta = cursor.getInt(cursor.getColumnIndexOrThrow("needOta")) == 1
                    otaInfo.needDpu = cursor.getInt(cursor.getColumnIndexOrThrow("needDpu")) == 1
                    otaInfo.appOldVersion = cursor.getString(cursor.getColumnIndexOrThrow("appOldVersion"))
                    otaInfo.aidexVersion = cursor.getString(cursor.getColumnIndexOrThrow("aidexVersion"))
                    otaInfo.appTime = cursor.getString(cursor.getColumnIndexOrThrow("appTime"))
                    otaInfo.appTimeZone = cursor.getString(cursor.getColumnIndexOrThrow("appTimeZone"))
                    otaInfo.bootOldVersion = cursor.getString(cursor.getColumnIndexOrThrow("bootOldVersion"))
                    otaInfo.otaWriteRet = cursor.getInt(cursor.getColumnIndexOrThrow("otaWriteRet")) == 1
                    otaInfo.appNewVersion = cursor.getString(cursor.getColumnIndexOrThrow("appNewVersion"))
                    otaInfo.bootNewVersion = cursor.getString(cursor.getColumnIndexOrThrow("bootNewVersion"))
                    otaInfo.dpOldVersion = cursor.getString(cursor.getColumnIndexOrThrow("dpOldVersion"))
                    otaInfo.dpNewVersion = cursor.getString(cursor.getColumnIndexOrThrow("dpNewVersion"))
                    otaInfo.canUpload = cursor.getInt(cursor.getColumnIndexOrThrow("canUpload")) == 1
                    otaInfo.uploadState = cursor.getInt(cursor.getColumnIndexOrThrow("uploadState"))
                    i++
                    otaInfoList.add(otaInfo)
                    cursor.moveToNext()
                }
            } else {
                LogUtil.dAiDEX("queryOtaRecord count = 0")
            }
        } else {
            LogUtil.dAiDEX("queryOtaRecord cursor is null")
        }
    } catch (e: Exception) {
        // Rows added before the failure stay in the returned list.
        e.printStackTrace()
        LogUtil.dAiDEX("queryOtaRecord Exception ${e.message}")
    } finally {
        cursor?.close()
    }
    return otaInfoList
}
