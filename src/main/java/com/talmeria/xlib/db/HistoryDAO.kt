/*
 * Stores and reads three local SQLite tables: continuous glucose readings (CGMHistoryEntity),
 * calibrations (CalibrateEntity) and blood glucose entries (BgEntity). Each method gets the
 * database from DBManager.writableDatabase when it runs. Most public functions are suspend
 * functions that switch to Dispatchers.IO, then either loop over the internal insert and update
 * helpers or map each cursor row onto an entity. Calibration factors and raw sensor values are
 * stored AES-encrypted through AesUtil and decrypted on read; some queries pack a row into JSON
 * that is encrypted again into the entity's data field. The uploadState column connects the calls:
 * inserts write it, the queryNeedUpload functions select states 1 or 2, and the update functions
 * move matching rows to a later state.
 */
package com.talmeria.xlib.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.talmeria.retro.SmoothGlucose
import com.talmeria.xlib.ble.device.TransmitterManager
import com.talmeria.xlib.entity.BloodGlucoseEntity
import com.talmeria.xlib.entity.CGMDataEntity
import com.talmeria.xlib.entity.CGMHistoryEntity
import com.talmeria.xlib.entity.CalibrateEntity
import com.talmeria.xlib.entity.CalibrationDataEntity
import com.talmeria.xlib.entity.EngineeringDataEntity
import com.talmeria.xlib.service.AesUtil
import com.talmeria.xlib.util.EncryptUtils
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.toDate
import com.zenlator.blecomm.parser.AidexXParser
import com.zenlator.blecomm.parser.AidexXRawHistoryEntity
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields of its own. Every method looks up DBManager.writableDatabase, and some also look
 * up TransmitterManager's default device, at the moment it runs, so the state of those two at call
 * time decides what is written or matched.
 */
object HistoryDAO {

    /**
     * Inserts each calibration in list order on the IO dispatcher. insertCalHistory catches and
     * logs its own exceptions, so true means the loop ran to the end, not that every row was
     * stored. An empty list returns true without touching the database.
     */
    suspend fun insertCalHistoryList(list: List<CalibrateEntity>): Boolean =
        withContext(Dispatchers.IO) {
            try {
                for (each in list) {
                    insertCalHistory(entity = each)
                }
            } catch (e: Exception) {
                LogUtil.dAiDEX("insertCalHistoryList err -> ${e.message}")
                return@withContext false
            }

            return@withContext true
        }

    /**
     * The default db argument is evaluated at each call, so a null writableDatabase makes this a
     * silent no-op. The column names here must match the ones read back by
     * queryCalHistoryByTimeRange, queryCalibrationData and queryNeedUploadCalHistory.
     */
    internal fun insertCalHistory(db: SQLiteDatabase? = DBManager.writableDatabase, entity: CalibrateEntity) {
        try {
            val values = ContentValues().apply {
                put("uploadState", entity.uploadState)
                put("calibrationId", entity.calibrationId)
                put("deviceSn", entity.deviceSn)
                put("referenceGlucose", entity.referenceGlucose)
                // cf and offset are turned into text by string templates and then encrypted. The
                // readers decrypt them and call toFloat, so the stored text must stay a parseable
                // float. For example, cf 1.25f is stored as the encryption of "1.25" and read back
                // as 1.25f.
                put("cf", aesEncrypt("${entity.cf}"))
                put("sensorId", entity.sensorId)
                put("offset", aesEncrypt("${entity.offset}"))
                put("isValid", entity.isValid)
                // The entity's index goes into the calIndex column. Every reader in this object
                // maps calIndex back to index, and queryCalibrationData sorts by it.
                put("calIndex", entity.index)
                put("timeOffset", entity.timeOffset)
                put("appTime", entity.appTime)
                put("deviceTimeStamp", entity.timestamp)
                put("timeZone", entity.appTimeZone)
                put("dstOffset", entity.dstOffset)
                put("other", entity.other)
                put("data", entity.data)
            }

            // With CONFLICT_REPLACE, a row that breaks a table constraint replaces the existing
            // row instead of failing. The returned row id is not checked.
            db?.insertWithOnConflict("CalibrateEntity", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            LogUtil.dAiDEX("insertCalHistory err -> ${e.message}")
        }
    }

    /**
     * Every entity in the list gets the same trends value as its smooth before it is inserted.
     * This changes the caller's objects as well. A NaN trends value means no entity gets a smooth
     * column written (see insertCgmHistory). Returns false only if the loop itself throws.
     */
    suspend fun insertCgmHistoryList(list: List<CGMHistoryEntity>, trends: Float): Boolean =
        withContext(Dispatchers.IO) {
            try {
                for (each in list) {
                    each.smooth = trends
                    insertCgmHistory(entity = each)
                }
            } catch (e: Exception) {
                LogUtil.dAiDEX("insertCgmHistoryList err -> ${e.message}")
                return@withContext false
            }
            return@withContext true
        }

    /**
     * Builds one CGMHistoryEntity row and inserts it with CONFLICT_REPLACE. Returns true once the
     * insert call returns, without looking at the row id. Returns false when db is null or an
     * exception is caught.
     */
    internal fun insertCgmHistory(db: SQLiteDatabase? = DBManager.writableDatabase, entity: CGMHistoryEntity): Boolean {
        try {
            if (db != null) {
                val values = ContentValues().apply {
                    put("uploadState", entity.uploadState)
                    put("eventWarning", entity.eventWarning)
                    put("briefUploadState", entity.briefUploadState)
                    put("rawUploadState", entity.rawUploadState)
                    // deviceSn comes from the current default transmitter, not from the entity. A
                    // row inserted with no default transmitter gets a null deviceSn, and the
                    // deviceSn-filtered queries will not find it.
                    put("deviceSn", TransmitterManager.instance().default?.entity?.deviceSn)
                    put("sensorId", entity.sensorId)
                    put("quality", entity.quality)
                    put("appTime", entity.appTime)
                    put("deviceTimeStamp", entity.timestamp)
                    put("timeZone", entity.appTimeZone)
                    put("dstOffset", entity.dstOffset)
                    put("glucose", entity.glucose)
                    put("appCreateTime", entity.appCreateTime)
                    // A null or NaN smooth leaves the column out of the insert, so the table
                    // default applies rather than NaN being stored.
                    if (entity.smooth != null && !entity.smooth!!.isNaN()) {
                        put("smooth", entity.smooth)
                    }
                    // ContentValues keeps the last put for a key, so this 1 replaces the entity's
                    // uploadState put above. Every inserted row therefore starts in state 1, which
                    // queryNeedUploadCgmHistory selects.
                    put("uploadState", 1)
                    put("deviceStatus", entity.deviceStatus)
                    put("smoothState", entity.smoothState)
                    put("glucoseIsValid", entity.glucoseIsValid)
                    put("rawIsValid", entity.rawIsValid)
                    put("timeOffset", entity.timeOffset)
                    put("status", entity.status)
                    // Each raw value is stored as the encryption of its toString(). A null raw
                    // value becomes the text "null", which queryEngineeringData turns back into
                    // null.
                    put("rawOne", aesEncrypt(entity.rawOne.toString()))
                    put("rawTwo", aesEncrypt(entity.rawTwo.toString()))
                    put("rawVc", aesEncrypt(entity.rawVc.toString()))

                    put("frontRecordId", entity.frontRecordId)

                    put("other", entity.other)
                    put("data", entity.data)
                }

                // The insert replaces any existing row that conflicts with a table constraint, so
                // inserting the same reading again overwrites it.
                db.insertWithOnConflict("CGMHistoryEntity", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                return true
            }
        } catch (e: Exception) {
            LogUtil.dAiDEX("insertCgmHistory err -> ${e.message}, ${e.cause}")
            return false
        }

        // Reached only when db is null. In that case nothing is written.
        return false
    }

    /**
     * Rewrites smooth, smoothState and uploadState on the row for the default transmitter's
     * deviceSn and the entity's timeOffset and sensorId. Returns true even if no row matched.
     * Returns false when db or the default transmitter is null, or an exception is caught.
     */
    internal fun updateCgmHistory(db: SQLiteDatabase? = DBManager.writableDatabase, entity: CGMHistoryEntity): Boolean {
        try {
            if (db != null) {
                val values = ContentValues().apply {
                    // As in the insert, a null or NaN smooth leaves the stored value unchanged
                    // rather than clearing it.
                    if (entity.smooth != null && !entity.smooth!!.isNaN()) {
                        put("smooth", entity.smooth)
                    }

                    // Each update puts uploadState back to 1, so queryNeedUploadCgmHistory picks
                    // the updated row up again.
                    put("uploadState", 1)
                    put("smoothState", entity.smoothState)

                }
                // The WHERE clause needs the device serial, so the update only runs when a default
                // transmitter exists.
                val model = TransmitterManager.instance().default
                if (model != null) {
                    // timeOffset is passed as text. SQLite compares it using the column's type
                    // affinity, so a timeOffset of 42 matches a row stored with 42.
                    db.update(
                        "CGMHistoryEntity",
                        values,
                        "deviceSn=? and timeOffset =? and sensorId =?",
                        arrayOf(model.entity?.deviceSn, entity.timeOffset.toString(), entity.sensorId)
                    )
                    return true
                }

            }
        } catch (e: Exception) {
            LogUtil.dAiDEX("updateCgmHistory err -> ${e.message}, ${e.cause}")
            return false
        }

        return false
    }

    /**
     * Encrypts the UTF-8 bytes of origin with AesUtil and returns the text form AesUtil produces.
     * AesUtil.decrypt is what the queries in this object use to read such values back.
     */
    internal fun aesEncrypt(origin: String): String {
        return AesUtil.encrypt(origin.toByteArray())
    }

    /**
     * Base64-decodes origin, decrypts the bytes with AidexXParser.aesDecrypt, and builds a String
     * from the result using the platform default charset.
     */
    private fun aesDecrypt(origin: String): String {
        return String(AidexXParser.aesDecrypt(EncryptUtils.decodeBase64(origin)))
    }

    /**
     * Sets rawUploadState to 1 for each listed idx, but only where uploadState is -1. Rows in any
     * other upload state are left alone. A failure partway leaves the earlier updates in place and
     * returns false.
     */
    suspend fun updateCgmRawHistoryList(list: List<AidexXRawHistoryEntity>): Boolean =
        withContext(Dispatchers.IO) {
            try {
                for (each in list) {
                    val values = ContentValues().apply {
                        put("rawUploadState", 1)
                    }
                    // updateWithOnConflict is given CONFLICT_REPLACE. A missing database makes
                    // each call a no-op, and the function still returns true.
                    DBManager.writableDatabase?.updateWithOnConflict(
                        "CGMHistoryEntity",
                        values,
                        "uploadState=-1 and idx=?",
                        arrayOf(each.idx.toString()),
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
            } catch (e: Exception) {
                LogUtil.dAiDEX("updateCgmRawHistoryList err -> ${e.message}")
                return@withContext false
            }

            return@withContext true
        }

    /**
     * Reads CGM rows whose deviceTimeStamp lies within beginDate..endDate, both ends inclusive, in
     * epoch milliseconds. It splits them into historyList and bufferList around the default
     * transmitter's briefIndex. Always returns a CGMDataEntity; on an error its lists keep
     * whatever default CGMDataEntity gives them.
     */
    suspend fun queryHistoryByTimeRange(
        deviceSn: String? = TransmitterManager.instance().default?.entity?.deviceSn,
        beginDate: Date,
        endDate: Date
    ): CGMDataEntity = withContext(Dispatchers.IO) {
        LogUtil.dAiDEX("queryHistoryByTimeRange ${deviceSn} range:${beginDate}(${beginDate.time}) ~ ${endDate}(${endDate.time})")

        var cursor: Cursor? = null
        val cgmDataEntity = CGMDataEntity()
        try {
            val db = DBManager.writableDatabase
            LogUtil.dAiDEX("queryHistoryByTimeRange db ${db?.version}")
            // With no serial, the epoch-millisecond bounds are written straight into the SQL and
            // rows from every device match. This branch has no ORDER BY, so SQLite does not
            // promise any row order.
            cursor = if (deviceSn.isNullOrEmpty()) {
                db?.rawQuery(
                    "SELECT * FROM CGMHistoryEntity" +
                            " WHERE deviceTimeStamp >= ${beginDate.time} and deviceTimeStamp  <= ${endDate.time}",
                    null
                )
            } else {
                // With a serial, the bounds and serial are bound as arguments and rows are sorted
                // by timeOffset.
                db?.query(
                    "CGMHistoryEntity",
                    null,
                    "deviceTimeStamp >= ? and deviceTimeStamp <= ? and deviceSn = ? ",
                    arrayOf(beginDate.time.toString(), endDate.time.toString(), deviceSn),
                    null, null, "timeOffset", null
                )
            }

            // splitIdx is briefIndex minus SmoothGlucose.refreshLength(). With no default
            // transmitter, briefIndex counts as 0, and splitIdx becomes 0 minus the refresh
            // length.
            val maxIdx = SmoothGlucose.refreshLength()
            val maxTimeIdx = TransmitterManager.instance().default?.entity?.briefIndex ?: 0
            // records newer than this offset still belong to the refresh buffer
            val splitIdx = maxTimeIdx - maxIdx

            val bufferList = mutableListOf<CGMHistoryEntity>()
            var historyList = mutableListOf<CGMHistoryEntity>()

            // A null cursor, for example from a missing database, skips the loop and leaves both
            // lists empty.
            cursor?.let {
                if (it.count > 0) {
                    LogUtil.dAiDEX("queryHistoryByTimeRange count > 0")
                    // The cursor is moved to the first row, then advanced once per iteration, so
                    // exactly count rows are read.
                    it.moveToFirst()
                    val size = it.count
                    for (i in 0 until size) {
                        val entity = CGMHistoryEntity()
                        entity.idx = it.getLong(it.getColumnIndexOrThrow("idx"))
                        entity.sensorId = it.getString(it.getColumnIndexOrThrow("sensorId"))
                        entity.eventWarning = it.getInt(it.getColumnIndexOrThrow("eventWarning"))
                        entity.deviceSn = it.getString(it.getColumnIndexOrThrow("deviceSn"))
                        entity.timestamp = it.getLong(it.getColumnIndexOrThrow("deviceTimeStamp"))
                        entity.appTime = it.getString(it.getColumnIndexOrThrow("appTime"))
                        entity.appTimeZone = it.getString(it.getColumnIndexOrThrow("timeZone"))
                        entity.dstOffset = it.getString(it.getColumnIndexOrThrow("dstOffset"))
                        entity.glucose = it.getInt(it.getColumnIndexOrThrow("glucose"))
                        // smooth is read with getFloat, even for rows whose insert left the smooth
                        // column out.
                        entity.smooth = it.getFloat(it.getColumnIndexOrThrow("smooth"))
                        entity.rawIsValid = it.getInt(it.getColumnIndexOrThrow("rawIsValid"))
                        entity.glucoseIsValid = it.getInt(it.getColumnIndexOrThrow("glucoseIsValid"))
                        entity.status = it.getInt(it.getColumnIndexOrThrow("status"))
                        entity.timeOffset = it.getInt(it.getColumnIndexOrThrow("timeOffset"))
                        entity.deviceStatus = it.getInt(it.getColumnIndexOrThrow("deviceStatus"))
                        entity.frontRecordId = it.getString(it.getColumnIndexOrThrow("frontRecordId"))
                        // Example: with briefIndex 500 and a refresh length of 30, splitIdx is
                        // 470. A row with timeOffset 471 goes to bufferList, and a row with
                        // timeOffset 470 goes to historyList.
                        if (entity.timeOffset > splitIdx) {
                            bufferList.add(entity)
                        } else {
                            historyList.add(entity)
                        }
                        it.moveToNext()
                    }
                } else {
                    LogUtil.dAiDEX("queryHistoryByTimeRange count = 0")
                }
            }

            // first() and last() give the lowest and highest timeOffset only when the rows came
            // back sorted, which happens in the serial branch.
            if (historyList.isNotEmpty())
                LogUtil.dAiDEX("HistoryList :${historyList.first().timeOffset} - ${historyList.last().timeOffset} (${historyList.size})")
            else
                LogUtil.dAiDEX("historyList.isEmpty")
            if (bufferList.isNotEmpty())
                LogUtil.dAiDEX("BufferList :${bufferList.first().timeOffset} - ${bufferList.last().timeOffset} (${bufferList.size})")
            else
                LogUtil.dAiDEX("BufferList.isEmpty")
            // The lists are attached only after every row has been read. An exception during
            // reading leaves cgmDataEntity without them.
            cgmDataEntity.historyList = historyList
            cgmDataEntity.bufferList = bufferList

        } catch (e: Exception) {
            LogUtil.dAiDEX("queryHistoryByTimeRange err:${e.message},${e.cause?.message}")
        } finally {
            // The cursor is closed whether reading succeeded or failed.
            cursor?.close()
        }

        // The returned entity is never null. Callers tell "nothing found" apart from failure only
        // through the logs.
        return@withContext cgmDataEntity
    }

    /**
     * Returns the earliest and latest appTime stored for a serial, parsed into Dates in the
     * device's default time zone. Either half is null when no row exists. This is not a suspend
     * function and runs on the caller's thread.
     */
    fun queryGlucoseDateRange(
        sn: String
    ): Pair<Date?, Date?> {
        var before: Date? = null
        var after: Date? = null

        var cursor: Cursor? = null
        var cursor1: Cursor? = null
        try {
            LogUtil.dAiDEX("queryGlucoseDateRange start")
            val db = DBManager.writableDatabase

            // ORDER BY on appTime compares stored values, so the result is earliest only if the
            // appTime text sorts in time order.
            cursor = db?.rawQuery("SELECT appTime FROM CGMHistoryEntity where deviceSn = ? order by appTime limit 1", arrayOf(sn))
            if(cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                // A null appTime, or one that toDate cannot handle, either gives null or throws. A
                // throw is caught below and returns whatever was set so far.
                before = cursor.getString(cursor.getColumnIndexOrThrow("appTime")).toDate(TimeZone.getDefault().id)
            }else {
                before = null
            }

            cursor1 = db?.rawQuery("SELECT appTime FROM CGMHistoryEntity where deviceSn = ? order by appTime desc limit 1", arrayOf(sn))
            if(cursor1 != null && cursor1.count > 0) {
                cursor1.moveToFirst()
                after = cursor1.getString(cursor1.getColumnIndexOrThrow("appTime")).toDate(TimeZone.getDefault().id)
            }else {
                after = null
            }

            LogUtil.dAiDEX("queryGlucoseDateRange range:${before}(${before?.time}) ~ ${after}(${after?.time})")

            return Pair(before, after)

        } catch (e: Exception) {
            LogUtil.dAiDEX("queryGlucoseDateRange err : ${e.message}, ${e.cause}")
            // On an exception the pair still holds any bound found before the failure. For
            // example, before may be set while after is still null.
            return Pair(before, after)
        } finally {
            cursor?.close()
            cursor1?.close()
        }
    }

    /**
     * Builds one CalibrationDataEntity per calibration row in the range. The fields a server needs
     * are packed into JSON and stored encrypted in data. An exception from any row ends reading;
     * rows built before it are still returned.
     */
    suspend fun queryCalibrationData(
        deviceSn: String? = null,
        beginDate: Date,
        endDate: Date
    ): MutableList<CalibrationDataEntity> = withContext(Dispatchers.IO) {
        LogUtil.dAiDEX(
            "queryCalibrationData deviceSn:" +
                    "${deviceSn}, beginDate:${beginDate}, endDate:${endDate}"
        )

        var cursor: Cursor? = null
        val calData = mutableListOf<CalibrationDataEntity>()
        try {
            val db = DBManager.writableDatabase
            cursor = if (deviceSn.isNullOrEmpty()) {
                db?.rawQuery(
                    "SELECT * FROM CalibrateEntity" +
                            " WHERE deviceTimeStamp >= ${beginDate.time} and deviceTimeStamp  <= ${endDate.time}",
                    null
                )
            } else {
                // The serial branch sorts by calIndex. The branch without a serial has no ORDER BY
                // and also returns every device's rows.
                db?.query(
                    "CalibrateEntity",
                    null,
                    "deviceTimeStamp >= ? and deviceTimeStamp <= ? and deviceSn = ? ",
                    arrayOf(beginDate.time.toString(), endDate.time.toString(), deviceSn),
                    null, null, "calIndex", null
                )

            }

            if (cursor != null) {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    val size = cursor.count
                    for (i in 0 until size) {
                        val entity = CalibrationDataEntity()
                        val uploadState = cursor.getInt(cursor.getColumnIndexOrThrow("uploadState"))
                        entity.uploadState = uploadState
                        entity.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("deviceTimeStamp"))
                        entity.dstOffset = cursor.getString(cursor.getColumnIndexOrThrow("dstOffset"))
                        entity.appTimeZone = cursor.getString(cursor.getColumnIndexOrThrow("timeZone"))
                        entity.appTime = cursor.getString(cursor.getColumnIndexOrThrow("appTime"))
                        entity.sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
                        entity.deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))

                        // The JSON carries index, timeOffset, the decrypted cf and offset as
                        // floats, referenceGlucose, isValid and the time fields. The entity's
                        // other fields above stay outside the encrypted payload.
                        val data = JSONObject().apply {
                            put("index", cursor.getInt(cursor.getColumnIndexOrThrow("calIndex")))
                            put("timeOffset", cursor.getInt(cursor.getColumnIndexOrThrow("timeOffset")))
                            // cf and offset are decrypted and parsed with toFloat. Text that does
                            // not parse throws NumberFormatException, which stops the whole query
                            // at that row.
                            put("cf", AesUtil.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("cf"))).toFloat())
                            put("offset", AesUtil.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("offset"))).toFloat())
                            put("referenceGlucose", cursor.getInt(cursor.getColumnIndexOrThrow("referenceGlucose")))
                            put("isValid", cursor.getInt(cursor.getColumnIndexOrThrow("isValid")))

                            put("appTime", cursor.getString(cursor.getColumnIndexOrThrow("appTime")))
                            put("appTimeZone", cursor.getString(cursor.getColumnIndexOrThrow("timeZone")))
                            // In the JSON, dstOffset is read with getInt, while the entity field
                            // above takes the same column as a string.
                            put("dstOffset", cursor.getInt(cursor.getColumnIndexOrThrow("dstOffset")))
                        }
                        // The JSON text is encrypted with AesUtil, so data is ciphertext even
                        // though cf and offset were plain numbers inside it.
                        entity.data = AesUtil.encrypt(data.toString().toByteArray())

                        calData.add(entity)
                        cursor.moveToNext()
                    }
                    LogUtil.dAiDEX("queryCalibrationData count = ${calData.size}")
                } else {
                    LogUtil.dAiDEX("queryCalibrationData count = 0")
                }
            } else {
                LogUtil.dAiDEX("queryCalibrationData cursor is null")
            }
        } catch (e: Exception) {
            // The stack trace is printed and the list built so far is returned. No exception
            // reaches the caller.
            e.printStackTrace()
            LogUtil.dAiDEX("queryCalibrationData Exception ${Unit}")
        } finally {
            cursor?.close()
        }

        return@withContext calData
    }

    /**
     * Packs every CGM column needed for engineering export into encrypted JSON, one
     * EngineeringDataEntity per row. Uses the same range and serial rules as
     * queryHistoryByTimeRange. Errors are neither logged nor thrown; the list built up to the
     * failing row is returned.
     */
    suspend fun queryEngineeringData(deviceSn: String? = null, beginDate: Date, endDate: Date): List<EngineeringDataEntity> = withContext(Dispatchers.IO) {

        var cursor: Cursor? = null
        val set = mutableListOf<EngineeringDataEntity>()
        try {
            val db = DBManager.writableDatabase
            cursor = if (deviceSn.isNullOrEmpty()) {
                db?.rawQuery(
                    "SELECT * FROM CGMHistoryEntity" +
                            " WHERE deviceTimeStamp >= ${beginDate.time} and deviceTimeStamp  <= ${endDate.time}",
                    null
                )
            } else {
                db?.query(
                    "CGMHistoryEntity", null,
                    "deviceTimeStamp >= ? and deviceTimeStamp <= ? and deviceSn = ? ",
                    arrayOf(beginDate.time.toString(), endDate.time.toString(), deviceSn),
                    null, null, "timeOffset", null
                )

            }

            // A null or empty cursor returns an empty list.
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val size = cursor.count
                for (i in 0 until size) {
                    val entity = EngineeringDataEntity()
                    entity.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("deviceTimeStamp"))
                    entity.dstOffset = cursor.getString(cursor.getColumnIndexOrThrow("dstOffset"))
                    entity.appTimeZone = cursor.getString(cursor.getColumnIndexOrThrow("timeZone"))
                    entity.appTime = cursor.getString(cursor.getColumnIndexOrThrow("appTime"))
                    entity.sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
                    entity.deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))
                    entity.frontRecordId = cursor.getString(cursor.getColumnIndexOrThrow("frontRecordId"))

                    val data = JSONObject().apply {
                        put("timeOffset", cursor.getInt(cursor.getColumnIndexOrThrow("timeOffset")))
                        put("glucose", cursor.getInt(cursor.getColumnIndexOrThrow("glucose")))
                        put("status", cursor.getInt(cursor.getColumnIndexOrThrow("status")))
                        put("quality", cursor.getInt(cursor.getColumnIndexOrThrow("quality")))
                        put("glucoseIsValid", cursor.getInt(cursor.getColumnIndexOrThrow("glucoseIsValid")))
                        // The stored text "null", written by insertCgmHistory for a null raw
                        // value, becomes null here. Any other text is parsed as a float.
                        // org.json's put with a null value removes the key, so a null raw value is
                        // left out of the JSON rather than written as null.
                        val rawOne = AesUtil.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("rawOne"))).let {
                            if (it == "null") null else it.toFloat()
                        }
                        put("rawOne", rawOne)
                        val rawTwo = AesUtil.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("rawTwo"))).let {
                            if (it == "null") null else it.toFloat()
                        }
                        put("rawTwo", rawTwo)
                        val rawVc = AesUtil.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("rawVc"))).let {
                            if (it == "null") null else it.toFloat()
                        }
                        put("rawVc", rawVc)
                        put("rawIsValid", cursor.getInt(cursor.getColumnIndexOrThrow("rawIsValid")))

                        put("appTime", cursor.getString(cursor.getColumnIndexOrThrow("appTime")))
                        put("appTimeZone", cursor.getString(cursor.getColumnIndexOrThrow("timeZone")))

                        put("eventWarning", cursor.getInt(cursor.getColumnIndexOrThrow("eventWarning")))
                        put("frontRecordId", cursor.getString(cursor.getColumnIndexOrThrow("frontRecordId")))

                        put("deviceStatus", cursor.getInt(cursor.getColumnIndexOrThrow("deviceStatus")))
                        put("appCreateTime", cursor.getString(cursor.getColumnIndexOrThrow("appCreateTime")))
                        put("dstOffset", cursor.getString(cursor.getColumnIndexOrThrow("dstOffset")))
                        put("sensorId", cursor.getString(cursor.getColumnIndexOrThrow("sensorId")))
                    }
                    // The JSON text is encrypted with AesUtil into data, so only the holder of the
                    // matching key can read the raw values.
                    entity.data = AesUtil.encrypt(data.toString().toByteArray())

                    set.add(entity)
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }

        return@withContext set

    }

    /**
     * A null or empty serial returns an empty FloatArray without a query. Otherwise the lookup for
     * the serial and sensorId runs in queryHistoryBySnInternal on the IO dispatcher.
     */
    suspend fun queryHistoryBySn(deviceSn: String? = null, sensorId: String, length: Int): FloatArray = withContext(Dispatchers.IO) {
        if (deviceSn.isNullOrEmpty()) return@withContext floatArrayOf()

        queryHistoryBySnInternal(deviceSn, sensorId)
    }

    /**
     * A null or empty serial returns an empty FloatArray. Otherwise the serial, sensorId and
     * length go to queryHistoryBySnDescInternal on the IO dispatcher.
     */
    suspend fun queryHistoryBySnDesc(deviceSn: String? = null, sensorId: String, length: Int): FloatArray = withContext(Dispatchers.IO) {
        if (deviceSn.isNullOrEmpty()) return@withContext floatArrayOf()

        queryHistoryBySnDescInternal(deviceSn, sensorId, length)
    }

    /**
     * Runs queryErrorByIdInternal on the IO dispatcher with the given sensorId and startIndex,
     * which defaults to 0.
     */
    suspend fun queryErrorById(sensorId: String, startIndex: Int = 0): List<CGMHistoryEntity> = withContext(Dispatchers.IO) {
        queryErrorByIdInternal(sensorId, startIndex)
    }
    /**
     * Runs queryErrorTimeOffsetByIdInternal on the IO dispatcher with the given sensorId and
     * startIndex, which defaults to 0.
     */
    suspend fun queryErrorTimeOffsetById(sensorId: String, startIndex: Int = 0): MutableList<Int> = withContext(Dispatchers.IO) {

        queryErrorTimeOffsetByIdInternal(sensorId, startIndex)
    }

    /**
     * Runs queryTheLastBriefInternal on the IO dispatcher; the result may be null.
     */
    suspend fun queryTheLastBrief(sensorId: String): CGMHistoryEntity? = withContext(Dispatchers.IO) {
        queryTheLastBriefInternal(sensorId)
    }

    /**
     * Runs queryTheLastValidHistoryInternal on the IO dispatcher; the result may be null.
     */
    suspend fun queryTheLastValidHistory(sensorId: String): CGMHistoryEntity? = withContext(Dispatchers.IO) {
        queryTheLastValidHistoryInternal(sensorId)
    }

    /**
     * Runs queryFirstHistoryWithoutRawInternal on the IO dispatcher; the result may be null.
     */
    suspend fun queryFirstHistoryWithoutRaw(sensorId: String): CGMHistoryEntity? = withContext(Dispatchers.IO) {
        queryFirstHistoryWithoutRawInternal(sensorId)
    }

    /**
     * Runs queryLastCalInternal on the IO dispatcher; the result may be null.
     */
    suspend fun queryLastCal(sensorId: String): CalibrateEntity? = withContext(Dispatchers.IO) {
        queryLastCalInternal(sensorId)
    }

    /**
     * Returns calibration rows in the deviceTimeStamp range as CalibrateEntity objects. cf and
     * offset are not decrypted here, and other and data are copied exactly as stored. Neither
     * branch has an ORDER BY. Errors are logged, and the rows read so far are returned.
     */
    suspend fun queryCalHistoryByTimeRange(
        deviceSn: String? = null,
        beginDate: Date,
        endDate: Date
    ): List<CalibrateEntity> = withContext(Dispatchers.IO) {
        val list = mutableListOf<CalibrateEntity>()

        var cursor: Cursor? = null
        try {
            val db = DBManager.writableDatabase
            cursor = if (deviceSn.isNullOrEmpty()) {
                db?.rawQuery(
                    "SELECT * FROM CalibrateEntity" +
                            " WHERE deviceTimeStamp >= ${beginDate.time} and  deviceTimeStamp  <= ${endDate.time}",
                    null
                )

            } else {
                // Only the serial is a bound argument. The epoch-millisecond bounds are written
                // into the SQL text, as in the branch without a serial.
                db?.rawQuery(
                    "SELECT * FROM CalibrateEntity" +
                            " WHERE deviceTimeStamp >= ${beginDate.time} and  deviceTimeStamp  <= ${endDate.time}" +
                            " and deviceSn = ?", arrayOf(deviceSn)
                )
            }
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val size = cursor.count
                for (i in 0 until size) {
                    val t: CalibrateEntity = CalibrateEntity()
                    t.idx = cursor.getLong(cursor.getColumnIndexOrThrow("idx"))
                    t.calibrationId = cursor.getString(cursor.getColumnIndexOrThrow("calibrationId"))
                    t.deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))
                    t.sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
                    t.referenceGlucose = cursor.getInt(cursor.getColumnIndexOrThrow("referenceGlucose"))
                    t.isValid = cursor.getInt(cursor.getColumnIndexOrThrow("isValid"))
                    t.index = cursor.getInt(cursor.getColumnIndexOrThrow("calIndex"))
                    t.timeOffset = cursor.getInt(cursor.getColumnIndexOrThrow("timeOffset"))
                    t.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("deviceTimeStamp"))
                    t.appTime = cursor.getString(cursor.getColumnIndexOrThrow("appTime"))
                    t.appTimeZone = cursor.getString(cursor.getColumnIndexOrThrow("timeZone"))
                    t.dstOffset = cursor.getString(cursor.getColumnIndexOrThrow("dstOffset"))
                    t.other = cursor.getString(cursor.getColumnIndexOrThrow("other"))
                    t.data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                    list.add(t)
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            LogUtil.eAiDEX("${e.message}")
        } finally {
            cursor?.close()
        }

        return@withContext list
    }

    /**
     * Writes the server-returned state jsonArray[i] into the row with list[i].idx, so the two must
     * line up by position. Rows in state -1 or 1 are skipped by the WHERE clause. Example: for
     * list idx 10 and 11 with array [3, 2], row 10 gets 3 and row 11 gets 2, unless either row is
     * in state -1 or 1.
     */
    suspend fun updateCgmUploadStates(list: List<CGMHistoryEntity>, jsonArray: JSONArray): Boolean =
        withContext(Dispatchers.IO) {
            // When the sizes differ, nothing is written and false is returned.
            if (list.size != jsonArray.length()) return@withContext false
            val db = DBManager.writableDatabase

            try {
                for (i in list.indices) {
                    val _idx = list[i].idx
                    // An element that is not an Int throws ClassCastException. That returns false,
                    // and the rows updated before it keep their new state.
                    val uploadState = jsonArray[i] as Int
                    val values = ContentValues().apply {
                        put("uploadState", uploadState)
                    }
                    db?.updateWithOnConflict(
                        "CGMHistoryEntity",
                        values,
                        "uploadState!=-1 and uploadState!=1 and idx=?",
                        arrayOf(_idx.toString()),
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
            } catch (e: Exception) {
                return@withContext false
            }

            return@withContext true
        }

    /**
     * Moves every listed row that is in uploadState 2 to state 3. Rows in any other state are left
     * as they are. Returns false if an exception interrupts the loop; updates made before the
     * exception stay.
     */
    suspend fun updateCgmUpdateStates(
        list: List<CGMHistoryEntity>
    ): Boolean = withContext(Dispatchers.IO) {
        val db = DBManager.writableDatabase

        try {
            for (each in list) {
                val _idx = each.idx
                val values = ContentValues().apply {
                    put("uploadState", 3)
                }
                db?.updateWithOnConflict(
                    "CGMHistoryEntity",
                    values,
                    "uploadState=2 and idx=?",
                    arrayOf(_idx.toString()),
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
        } catch (e: Exception) {
            return@withContext false
        }

        return@withContext true
    }

    // 获取需要上传的AiDexX历史数据
    suspend fun queryNeedUploadCgmHistory(): List<CGMHistoryEntity> =
        withContext(Dispatchers.IO) {
            val list = mutableListOf<CGMHistoryEntity>()

            var cursor: Cursor? = null
            try {
                val db = DBManager.writableDatabase
                // Picks distinct rows in state 1 or 2, oldest idx first, at most
                // Constants.UPLOAD_LIMIT of them. The err_data=0 filter applies only when the
                // app's package name is "com.zenlator.aidex"; any other package also gets rows
                // with err_data set.
                cursor = db?.queryWithFactory(
                    null,
                    true,
                    "CGMHistoryEntity",
                    null,
                    (if (com.talmeria.xlib.CGMManager.applicationContext?.packageName == "com.zenlator.aidex") {
                            "(uploadState=? or uploadState=?) and err_data=0"
                        }  else {
                            "(uploadState=? or uploadState=?)"
                    }),
                    arrayOf("1", "2"),
                    null,
                    null,
                    "idx asc",
                    "${Constants.UPLOAD_LIMIT}",
                    null
                )
                // A null cursor makes this comparison throw. The catch below logs it and the empty
                // list is returned.
                if (cursor?.count!! > 0) {
                    cursor.moveToFirst()
                    val size = cursor.count
                    for (i in 0 until size) {
                        val entity = CGMHistoryEntity()

                        var idx = cursor.getLong(cursor.getColumnIndexOrThrow("idx"))
                        entity.idx = idx
                        var sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
                        entity.sensorId = sensorId
                        var deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))
                        entity.deviceSn = deviceSn
                        var quality = cursor.getInt(cursor.getColumnIndexOrThrow("quality"))
                        entity.quality = quality
                        var eventWarning =
                            cursor.getInt(cursor.getColumnIndexOrThrow("eventWarning"))
                        entity.eventWarning = eventWarning
                        // timeZone is read as an Int and turned into text. A stored time zone that
                        // is not an integer comes back as whatever getInt gives for that text.
                        var timeZone = cursor.getInt(cursor.getColumnIndexOrThrow("timeZone"))
                        entity.appTimeZone = timeZone.toString()
                        var timestamp =
                            cursor.getLong(cursor.getColumnIndexOrThrow("deviceTimeStamp"))
                        entity.timestamp = timestamp
                        var appTime = cursor.getString(cursor.getColumnIndexOrThrow("appTime"))
                        entity.appTime = appTime

                        entity.glucose = cursor.getInt(cursor.getColumnIndexOrThrow("glucose"))
                        // Because insertCgmHistory may leave smooth out, this read can see a row
                        // where smooth was never set.
                        entity.smooth = cursor.getFloat(cursor.getColumnIndexOrThrow("smooth"))

                        var appCreateTime =
                            cursor.getString(cursor.getColumnIndexOrThrow("appCreateTime"))
                        entity.appCreateTime = appCreateTime
                        entity.briefUploadState =
                            cursor.getInt(cursor.getColumnIndexOrThrow("briefUploadState"))
                        entity.rawUploadState =
                            cursor.getInt(cursor.getColumnIndexOrThrow("rawUploadState"))
                        entity.glucoseIsValid =
                            cursor.getInt(cursor.getColumnIndexOrThrow("glucoseIsValid"))
                        entity.rawIsValid = cursor.getInt(cursor.getColumnIndexOrThrow("rawIsValid"))
                        entity.timeOffset = cursor.getInt(cursor.getColumnIndexOrThrow("timeOffset"))
                        entity.frontRecordId = cursor.getString(cursor.getColumnIndexOrThrow("frontRecordId"))

                        list.add(entity)
                        cursor.moveToNext()
                    }
                }
            } catch (e: Exception) {
                LogUtil.dAiDEX("queryNeedUploadCgmHistory err -> ${e.message}, ${e.cause}")
            } finally {
                cursor?.close()
            }
            return@withContext list
        }

    /**
     * Reads at most Constants.UPLOAD_LIMIT CGM rows with smoothState 1 and err_data 0, oldest idx
     * first. It maps the same fields as queryNeedUploadCgmHistory. Errors give an empty or partial
     * list.
     */
    suspend fun queryNeedUpdateCgmHistory(): List<CGMHistoryEntity> =
        withContext(Dispatchers.IO) {
            val list = mutableListOf<CGMHistoryEntity>()

            var cursor: Cursor? = null
            try {
                val db = DBManager.writableDatabase
                cursor = db?.queryWithFactory(
                    null,
                    true,
                    "CGMHistoryEntity",
                    null,
                    "smoothState=1 and err_data=0",
                    null,
                    null,
                    null,
                    "idx asc",
                    "${Constants.UPLOAD_LIMIT}",
                    null
                )
                if (cursor?.count!! > 0) {
                    cursor.moveToFirst()
                    val size = cursor.count
                    for (i in 0 until size) {
                        val entity = CGMHistoryEntity()

                        var idx = cursor.getLong(cursor.getColumnIndexOrThrow("idx"))
                        entity.idx = idx
                        var sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
                        entity.sensorId = sensorId
                        var deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))
                        entity.deviceSn = deviceSn
                        var quality = cursor.getInt(cursor.getColumnIndexOrThrow("quality"))
                        entity.quality = quality
                        var eventWarning =
                            cursor.getInt(cursor.getColumnIndexOrThrow("eventWarning"))
                        entity.eventWarning = eventWarning
                        var timeZone = cursor.getInt(cursor.getColumnIndexOrThrow("timeZone"))
                        entity.appTimeZone = timeZone.toString()
                        var timestamp =
                            cursor.getLong(cursor.getColumnIndexOrThrow("deviceTimeStamp"))
                        entity.timestamp = timestamp
                        var appTime = cursor.getString(cursor.getColumnIndexOrThrow("appTime"))
                        entity.appTime = appTime

                        entity.glucose = cursor.getInt(cursor.getColumnIndexOrThrow("glucose"))
                        entity.smooth = cursor.getFloat(cursor.getColumnIndexOrThrow("smooth"))

                        var appCreateTime =
                            cursor.getString(cursor.getColumnIndexOrThrow("appCreateTime"))
                        entity.appCreateTime = appCreateTime
                        entity.briefUploadState =
                            cursor.getInt(cursor.getColumnIndexOrThrow("briefUploadState"))
                        entity.rawUploadState =
                            cursor.getInt(cursor.getColumnIndexOrThrow("rawUploadState"))
                        entity.glucoseIsValid =
                            cursor.getInt(cursor.getColumnIndexOrThrow("glucoseIsValid"))
                        entity.rawIsValid =
                            cursor.getInt(cursor.getColumnIndexOrThrow("rawIsValid"))
                        entity.timeOffset = cursor.getInt(cursor.getColumnIndexOrThrow("timeOffset"))
                        entity.frontRecordId = cursor.getString(cursor.getColumnIndexOrThrow("frontRecordId"))

                        list.add(entity)
                        cursor.moveToNext()
                    }
                }
            } catch (e: Exception) {
                LogUtil.dAiDEX("queryNeedUploadCgmHistory err -> ${e.message}, ${e.cause}")
            } finally {
                cursor?.close()
            }
            return@withContext list
        }

    // 获取需要上传的校准历史数据
    suspend fun queryNeedUploadCalHistory(): List<CalibrateEntity> =
        withContext(Dispatchers.IO) {
            val list = mutableListOf<CalibrateEntity>()

            var cursor: Cursor? = null
            try {
                val db = DBManager.writableDatabase
                cursor = db?.queryWithFactory(
                    null,
                    true,
                    "CalibrateEntity",
                    null,
                    "(uploadState=? or uploadState=?) and err_data=0",
                    arrayOf("1", "2"),
                    null,
                    null,
                    "idx asc",
                    "${Constants.UPLOAD_LIMIT}",
                    null
                )
                if (cursor?.count!! > 0) {
                    cursor.moveToFirst()
                    val size = cursor.count
                    for (i in 0 until size) {
                        val entity = CalibrateEntity()

                        var idx = cursor.getLong(cursor.getColumnIndexOrThrow("idx"))
                        entity.idx = idx
                        var calibrationId =
                            cursor.getString(cursor.getColumnIndexOrThrow("calibrationId"))
                        entity.calibrationId = calibrationId
                        var deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))
                        entity.deviceSn = deviceSn
                        var sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
                        entity.sensorId = sensorId
                        var appTime = cursor.getString(cursor.getColumnIndexOrThrow("appTime"))
                        entity.appTime = appTime
                        var appTimeZone = cursor.getString(cursor.getColumnIndexOrThrow("timeZone"))
                        entity.appTimeZone = appTimeZone
                        entity.referenceGlucose = cursor.getInt(cursor.getColumnIndexOrThrow("referenceGlucose"))
                        entity.index = cursor.getInt(cursor.getColumnIndexOrThrow("calIndex"))
                        entity.timeOffset = cursor.getInt(cursor.getColumnIndexOrThrow("timeOffset"))
                        entity.timestamp =
                            cursor.getLong(cursor.getColumnIndexOrThrow("deviceTimeStamp"))

                        // cf and offset are decrypted with AesUtil and parsed with toFloat. This
                        // reverses the string template and encryption done in insertCalHistory.
                        entity.cf =
                            AesUtil.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("cf")))
                                .toFloat()
                        entity.offset =
                            AesUtil.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("offset")))
                                .toFloat()


                        list.add(entity)
                        cursor.moveToNext()
                    }
                }
            } catch (e: Exception) {
                LogUtil.dAiDEX("queryNeedUploadCalHistory err -> ${e.message}, ${e.cause}")
            } finally {
                cursor?.close()
            }
            return@withContext list
        }

    /**
     * Moves each listed calibration from uploadState 2 to 3, matched by idx. Rows in any other
     * state are left as they are. Returns false if an exception interrupts the loop.
     */
    suspend fun updateCalUploadStates(
        list: List<CalibrateEntity>
    ): Boolean = withContext(Dispatchers.IO) {
        val db = DBManager.writableDatabase

        try {
            for (each in list) {
                val idx = each.idx
                val values = ContentValues().apply {
                    put("uploadState", 3)
                }
                db?.updateWithOnConflict(
                    "CalibrateEntity",
                    values,
                    "uploadState=2 and idx=?",
                    arrayOf(idx.toString()),
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
        } catch (e: Exception) {
            return@withContext false
        }

        return@withContext true
    }

    // 获取需要上传的血糖历史数据
    suspend fun queryNeedUploadBgHistory(): List<BloodGlucoseEntity> =
        withContext(Dispatchers.IO) {
            val list = mutableListOf<BloodGlucoseEntity>()

            var cursor: Cursor? = null
            try {
                val db = DBManager.writableDatabase
                cursor = db?.queryWithFactory(
                    null,
                    true,
                    "BgEntity",
                    null,
                    "(uploadState=? or uploadState=?) and err_data=0",
                    arrayOf("1", "2"),
                    null,
                    null,
                    "idx asc",
                    "${Constants.UPLOAD_LIMIT}",
                    null
                )
                if (cursor?.count!! > 0) {
                    cursor.moveToFirst()
                    val size = cursor.count
                    for (i in 0 until size) {
                        val entity = BloodGlucoseEntity()

                        var idx = cursor.getLong(cursor.getColumnIndexOrThrow("idx"))
                        entity.idx = idx
                        var bloodGlucoseId =
                            cursor.getString(cursor.getColumnIndexOrThrow("bloodGlucoseId"))
                        entity.bloodGlucoseId = bloodGlucoseId
                        var deviceSn = cursor.getString(cursor.getColumnIndexOrThrow("deviceSn"))
                        entity.deviceSn = deviceSn
                        var sensorId = cursor.getString(cursor.getColumnIndexOrThrow("sensorId"))
                        entity.sensorId = sensorId
                        var appTime = cursor.getString(cursor.getColumnIndexOrThrow("appTime"))
                        entity.appTime = appTime
                        var appTimeZone = cursor.getString(cursor.getColumnIndexOrThrow("timeZone"))
                        entity.appTimeZone = appTimeZone
                        entity.bloodGlucoseMg =
                            cursor.getInt(cursor.getColumnIndexOrThrow("bloodGlucoseMg"))
                        entity.testTag =
                            cursor.getInt(cursor.getColumnIndexOrThrow("testTag"))
                        entity.timestamp =
                            cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))

                        list.add(entity)
                        cursor.moveToNext()
                    }
                }
            } catch (e: Exception) {
                LogUtil.dAiDEX("queryNeedUploadBgHistory err -> ${e.message}, ${e.cause}")
            } finally {
                cursor?.close()
            }
            return@withContext list
        }

    /**
     * Moves each listed blood glucose row from uploadState 2 to 3, matched by idx. Rows in any
     * other state are left as they are. Returns false if an exception interrupts the loop.
     */
    suspend fun updateBgUploadStates(
        list: List<BloodGlucoseEntity>
    ): Boolean = withContext(Dispatchers.IO) {
        val db = DBManager.writableDatabase

        try {
            for (each in list) {
                val idx = each.idx
                val values = ContentValues().apply {
                    put("uploadState", 3)
                }
                db?.updateWithOnConflict(
                    "BgEntity",
                    values,
                    "uploadState=2 and idx=?",
                    arrayOf(idx.toString()),
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
        } catch (e: Exception) {
            return@withContext false
        }

        return@withContext true
    }

    /**
     * Inserts each entry in list order on the IO dispatcher. insertBgHistory catches its own
     * exceptions, so true means the loop ran to the end. An empty list returns true.
     */
    suspend fun insertBgHistoryList(list: List<BloodGlucoseEntity>): Boolean =
        withContext(Dispatchers.IO) {
            try {
                for (each in list) {
                    insertBgHistory(entity = each)
                }
            } catch (e: Exception) {
                LogUtil.dAiDEX("insertBgHistoryList err -> ${e.message}")
                return@withContext false
            }

            return@withContext true
        }

    /**
     * Writes one BgEntity row with CONFLICT_REPLACE, so a row that conflicts with a constraint
     * replaces the old one. A null database makes this a no-op. Exceptions are logged, not thrown.
     */
    internal fun insertBgHistory(db: SQLiteDatabase? = DBManager.writableDatabase, entity: BloodGlucoseEntity) {
        try {
            val values = ContentValues().apply {
                // Unlike insertCgmHistory, the entity's own uploadState is stored as given. A row
                // is picked up by queryNeedUploadBgHistory only if this value is 1 or 2.
                put("uploadState", entity.uploadState)
                put("bloodGlucoseId", entity.bloodGlucoseId)
                put("deviceSn", entity.deviceSn)
                put("bloodGlucoseMg", entity.bloodGlucoseMg)
                put("sensorId", entity.sensorId)
                put("testTag", entity.testTag)
                put("appTime", entity.appTime)
                // The time goes into the timestamp column, which queryNeedUploadBgHistory reads
                // back by that name.
                put("timestamp", entity.timestamp)
                put("timeZone", entity.appTimeZone)
                put("dstOffset", entity.dstOffset)
                put("other", entity.other)
                put("data", entity.data)
            }

            db?.insertWithOnConflict("BgEntity", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            LogUtil.dAiDEX("insertBgHistory err -> ${e.message}")
        }
    }

}
