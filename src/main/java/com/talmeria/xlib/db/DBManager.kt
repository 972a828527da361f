package com.talmeria.xlib.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.talmeria.xlib.CGMManager

/**
 * The SDK's database: glucose records (CGMHistoryEntity), calibrations (CalibrateEntity),
 * fingerstick values (BgEntity), the paired transmitter (TransmitterEntity), firmware update
 * records (OtaRecordEntity) and firmware resources (OtaResourceEntity). Records are unique by
 * their record id, so writing one again replaces it.
 */
object DBManager {

    private var helper: SQLiteOpenHelper? = null

    /** Null while the SDK has no context yet. */
    val writableDatabase: SQLiteDatabase?
        @Synchronized get() {
            if (helper == null) {
                helper = CGMManager.getContext()?.let { Helper(it.applicationContext) }
            }
            return helper?.writableDatabase
        }

    private class Helper(context: Context) : SQLiteOpenHelper(context, "xlib.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE CGMHistoryEntity (idx INTEGER PRIMARY KEY AUTOINCREMENT, frontRecordId TEXT UNIQUE," +
                    " deviceSn TEXT, sensorId TEXT, timeOffset INTEGER, deviceTimeStamp INTEGER, appTime TEXT," +
                    " timeZone TEXT, dstOffset TEXT, appCreateTime TEXT, glucose INTEGER, glucoseIsValid INTEGER," +
                    " status INTEGER, quality INTEGER, eventWarning INTEGER, deviceStatus INTEGER, smooth REAL," +
                    " smoothState INTEGER DEFAULT 0, rawOne TEXT, rawTwo TEXT, rawVc TEXT, rawIsValid INTEGER," +
                    " uploadState INTEGER DEFAULT 0, briefUploadState INTEGER DEFAULT 0, rawUploadState INTEGER DEFAULT 0," +
                    " err_data INTEGER DEFAULT 0, other TEXT, data TEXT)"
            )
            db.execSQL(
                "CREATE TABLE CalibrateEntity (idx INTEGER PRIMARY KEY AUTOINCREMENT, calibrationId TEXT UNIQUE," +
                    " deviceSn TEXT, sensorId TEXT, calIndex INTEGER, timeOffset INTEGER, referenceGlucose INTEGER," +
                    " cf TEXT, offset TEXT, isValid INTEGER, deviceTimeStamp INTEGER, appTime TEXT, timeZone TEXT," +
                    " dstOffset TEXT, uploadState INTEGER DEFAULT 0, err_data INTEGER DEFAULT 0, other TEXT, data TEXT)"
            )
            db.execSQL(
                "CREATE TABLE BgEntity (idx INTEGER PRIMARY KEY AUTOINCREMENT, bloodGlucoseId TEXT UNIQUE," +
                    " deviceSn TEXT, sensorId TEXT, bloodGlucoseMg INTEGER, testTag INTEGER, timestamp INTEGER," +
                    " appTime TEXT, timeZone TEXT, dstOffset TEXT, uploadState INTEGER DEFAULT 0," +
                    " err_data INTEGER DEFAULT 0, other TEXT, data TEXT)"
            )
            db.execSQL(
                "CREATE TABLE TransmitterEntity (idx INTEGER PRIMARY KEY AUTOINCREMENT, deviceSn TEXT UNIQUE," +
                    " deviceMac TEXT, deviceName TEXT, deviceKey TEXT, sensorId TEXT, userId TEXT, version TEXT," +
                    " deviceModel INTEGER, modelName TEXT, sensorLifeTime INTEGER, sensorStartTime TEXT, timezone TEXT," +
                    " briefIndex INTEGER, rawIndex INTEGER, calIndex INTEGER, smoothVersion TEXT, needReplace INTEGER," +
                    " needReplaceTimeOffset INTEGER, uploadState INTEGER DEFAULT 0, other TEXT)"
            )
            db.execSQL(
                "CREATE TABLE OtaRecordEntity (idx INTEGER PRIMARY KEY AUTOINCREMENT, deviceSn TEXT, sensorId TEXT," +
                    " needOta INTEGER, needDpu INTEGER, otaWriteRet INTEGER, canUpload INTEGER, appOldVersion TEXT," +
                    " appNewVersion TEXT, aidexVersion TEXT, bootOldVersion TEXT, bootNewVersion TEXT," +
                    " dpOldVersion TEXT, dpNewVersion TEXT, appTime TEXT, appTimeZone TEXT, uploadState INTEGER DEFAULT 0)"
            )
            db.execSQL(
                "CREATE TABLE OtaResourceEntity (idx INTEGER PRIMARY KEY AUTOINCREMENT, resourceVersion TEXT," +
                    " settingVersion TEXT, settingContent TEXT, sha256 TEXT, ossFileUrl TEXT, settingType TEXT," +
                    " aidexVersion TEXT, version TEXT, fileType INTEGER, localPath TEXT)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }
}
