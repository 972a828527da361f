package com.talmeria.xlib

import android.app.Application
import android.content.ContentValues
import com.talmeria.xlib.db.DBManager
import com.talmeria.xlib.db.HistoryDAO
import com.talmeria.xlib.entity.CGMHistoryEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The rules under the history catch-up and the trends: a device's history range, the records of a
 * time window, the day statistics (mean, time in range, GMI), mg/dL to mmol/L and the rounding of
 * smoothed values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CgmHistoryTest {

    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    private fun record(sn: String, time: String, offset: Int) {
        DBManager.writableDatabase!!.insert("CGMHistoryEntity", null, ContentValues().apply {
            put("deviceSn", sn)
            put("appTime", time)
            put("deviceTimeStamp", format.parse(time)!!.time)
            put("timeOffset", offset)
            put("glucose", 100)
            put("frontRecordId", "$sn-$offset")
        })
    }

    @Test
    fun historyRangeAndWindow() {
        record("SN1", "2026-03-02 07:15:00", 2)
        record("SN1", "2026-03-01 23:50:00", 1)
        record("SN1", "2026-03-03 10:00:00", 3)
        record("SN2", "2026-02-01 10:00:00", 1)

        val range = CGMManager.instance().getHistoryTimeRange("SN1")
        assertEquals(format.parse("2026-03-01 23:50:00"), range.first)
        assertEquals(format.parse("2026-03-03 10:00:00"), range.second)
        assertEquals(null, CGMManager.instance().getHistoryTimeRange("SN3").first)

        val window = runBlocking {
            HistoryDAO.queryHistoryByTimeRange("SN1", format.parse("2026-03-02 00:00:00")!!, format.parse("2026-03-03 10:00:00")!!)
        }
        val offsets = window.historyList!! + window.bufferList!!
        assertEquals(listOf(2, 3), offsets.map { it.timeOffset })
    }

    private fun reading(time: String, mgdl: Int) = CGMHistoryEntity().apply {
        deviceTime = format.parse(time)
        glucose = mgdl
    }

    @Test
    fun dayStatistics() {
        val trends = runBlocking {
            CGMManager.instance().getGlucoseTrends(
                listOf(
                    reading("2026-03-01 08:00:00", 90),
                    // less than a minute after the previous reading: not counted
                    reading("2026-03-01 08:00:30", 400),
                    reading("2026-03-01 09:00:00", 180),
                    reading("2026-03-01 10:00:00", 270),
                    // below 36 mg/dL counts as 2.0 mmol/L
                    reading("2026-03-01 11:00:00", 30)
                )
            )
        }
        // 5.0, 10.0, 15.0 and 2.0 mmol/L
        assertEquals(8.0, trends.mbg, 1e-9)
        assertEquals(25.0, trends.lpt, 1e-9)
        assertEquals(50.0, trends.hpt, 1e-9)
        assertEquals(25.0, trends.mpt, 1e-9)
        assertEquals(3.31 + 8.0 * 0.43056, trends.gmiPercentage, 1e-9)
        assertEquals((8.0 * 18 + 46.7) / 28.7, trends.hba1c, 1e-9)

        // mg/dL to mmol/L: divided by 18 to one decimal, half up (100 is 5.56 -> 5.6, 99 is 5.50 -> 5.5)
        val one = runBlocking { CGMManager.instance().getGlucoseTrends(listOf(reading("2026-03-01 08:00:00", 100))) }
        assertEquals(5.6, one.mbg, 1e-9)
        val other = runBlocking { CGMManager.instance().getGlucoseTrends(listOf(reading("2026-03-01 08:00:00", 99))) }
        assertEquals(5.5, other.mbg, 1e-9)

        with(CGMManager.instance()) {
            // rounded to one decimal first, then to an integer
            assertEquals(180f, 179.45f.smoothValueToMg())
            assertEquals(179f, 179.44f.smoothValueToMg())
        }
    }

    @Test
    fun dayShortenedByDaylightSaving() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            // 2026-03-29 has 23 hours in Berlin; a day of readings on it still makes one row
            val berlin = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val trends = runBlocking {
                CGMManager.instance().getGlucoseTrends(listOf(CGMHistoryEntity().apply {
                    deviceTime = berlin.parse("2026-03-29 08:00:00")
                    glucose = 100
                }))
            }
            assertEquals(5.6, trends.mbg, 1e-9)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
