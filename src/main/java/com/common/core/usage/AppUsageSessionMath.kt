/*
 * Converts epoch-second timestamps into local calendar days and splits or repairs session
 * intervals along day boundaries. dateKey and startOfDaySec each build a Calendar in the given
 * zone, and isSameDay compares two keys. finalize uses those helpers to cut a span at midnight,
 * and resolveOrphanEndTime clamps a guessed end for a session that was never closed. No state is
 * kept, so the same arguments and zone always give the same result.
 */
package com.common.core.usage

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * 会话时间数学工具。
 *
 * 全部用 epoch **秒**（不是毫秒）。按天分桶默认基于 [TimeZone.getDefault]。
 */
object AppUsageSessionMath {

    /** epoch 秒表示的合理时间下限（2020-01-01）；低于此值视为脏数据。 */
    const val MIN_VALID_TS: Long = 1577836800L

    fun nowSec(): Long = System.currentTimeMillis() / 1000L

    /** 时间戳（epoch 秒）→ `yyyy-MM-dd` */
    fun dateKey(epochSec: Long, zone: TimeZone = TimeZone.getDefault()): String {
        val c = Calendar.getInstance(zone, Locale.US).apply {
            timeInMillis = epochSec * 1000L
        }
        val y = c.get(Calendar.YEAR)
        val m = c.get(Calendar.MONTH) + 1
        val d = c.get(Calendar.DAY_OF_MONTH)
        // Locale.US keeps ASCII digits and zero padding whatever the device locale is.
        return String.format(Locale.US, "%04d-%02d-%02d", y, m, d)
    }

    /** 取 [epochSec] 所在自然日 00:00:00 的 epoch **秒**。 */
    fun startOfDaySec(epochSec: Long, zone: TimeZone = TimeZone.getDefault()): Long {
        val c = Calendar.getInstance(zone, Locale.US).apply {
            timeInMillis = epochSec * 1000L
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return c.timeInMillis / 1000L
    }

    /** 两时间戳是否同一自然日 */
    fun isSameDay(aSec: Long, bSec: Long, zone: TimeZone = TimeZone.getDefault()): Boolean =
        dateKey(aSec, zone) == dateKey(bSec, zone)

    /**
     * 把一段 `[startSec, endSec]` 按"自然日"切分成 [AppUsageSegment]。
     *
     * - 同一天：返回单段；
     * - 跨天：在 [endSec] 所在日的午夜拆成两段，每段带上各自起点的 `dateKey`；
     * - `endSec <= 0` 或 `endSec < startSec`：返回空表。
     */
    fun finalize(
        startSec: Long,
        endSec: Long,
        zone: TimeZone = TimeZone.getDefault(),
    ): List<AppUsageSegment> {
        // A reversed or unset end gives no segments, so the caller records nothing instead of a
        // negative span.
        if (endSec <= 0L || endSec < startSec) return emptyList()
        if (isSameDay(startSec, endSec, zone)) {
            return listOf(AppUsageSegment(dateKey(startSec, zone), startSec, endSec))
        }
        // Only one cut is made, at the start of endSec's day. For example, 23:50 to 00:10 the next
        // day gives a 600 s segment keyed to the first day and a 600 s segment keyed to the
        // second.
        val midnight = startOfDaySec(endSec, zone)
        return listOf(
            AppUsageSegment(dateKey(startSec, zone), startSec, midnight),
            AppUsageSegment(dateKey(endSec, zone), midnight, endSec),
        )
    }

    /**
     * 推算未闭合会话的结束时间：
     *   - 用 lastHeartbeat 近似，缺失或早于 start 则退化为 start（时长视作 0），且不超过 now
     *   - 非法时间戳（start <= 0、start < [MIN_VALID_TS] 或 > now）直接 end = start，等同清零
     */
    fun resolveOrphanEndTime(startSec: Long, lastHeartbeatSec: Long, nowSec: Long): Long {
        if (startSec <= 0L || startSec < MIN_VALID_TS || startSec > nowSec) {
            return startSec
        }
        // Example: with start 1700000000 and now 1700000500, a heartbeat of 0 yields start (zero
        // length), and a heartbeat of 1700000900 is clamped to 1700000500.
        var end = lastHeartbeatSec
        if (end <= 0L) {
            end = startSec
        }
        if (end < startSec) {
            end = startSec
        }
        if (end > nowSec) {
            end = nowSec
        }
        return end
    }
}
