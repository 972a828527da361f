package com.talmeria.xlib.entity

import com.talmeria.xlib.util.formatWithoutZone
import java.util.Date
import java.util.TimeZone

/**
 * What every stored record carries: its row id, when it was taken (epoch ms and the app's local
 * time, zone and daylight-saving offset) and its upload state.
 */
open class BaseEventEntity {
    var idx: Long = 0
    var timestamp: Long? = null
    var appTime: String? = null
    var appTimeZone: String? = null
    var dstOffset: String? = null
    var uploadState: Int = 0

    /** Setting the record time also sets appTime, appTimeZone, dstOffset and timestamp. */
    var timeInfo: Date? = null
        set(value) {
            field = value
            appTime = value?.formatWithoutZone()
            appTimeZone = TimeZone.getDefault().id
            dstOffset = calDstOffset()
            timestamp = value?.time
        }

    /** The default zone's daylight-saving offset at [time] (the record time by default, now if null), in ms (0 outside daylight saving). */
    fun calDstOffset(time: Date? = timeInfo): String {
        val zone = TimeZone.getDefault()
        return (if (zone.inDaylightTime(time ?: Date())) zone.dstSavings else 0).toString()
    }

    override fun toString(): String =
        "(idx=$idx, timestamp=$timestamp, appTime=$appTime, appTimeZone=$appTimeZone, dstOffset=$dstOffset, uploadState=$uploadState)"
}
