/*
 * Implements AppUsageSessionStore on top of the DAO. A session starts as a row with endTime 0,
 * heartbeats keep its lastHeartbeat current, and closing it splits its span through
 * AppUsageSessionMath.finalize. Open rows left over from an earlier run are closed with an end
 * time worked out from their heartbeat. Closed days before today are summed, uploaded and then
 * deleted, and today's total adds the running open row to the closed ones. Multi-step changes such
 * as rollover make separate DAO calls with no transaction around them.
 */
package com.common.core.usage.room

import android.content.Context
import com.common.core.L
import com.common.core.usage.AppUsageDailyUploadApi
import com.common.core.usage.AppUsageDebugDump
import com.common.core.usage.AppUsageSegment
import com.common.core.usage.AppUsageSessionMath
import com.common.core.usage.AppUsageSessionStore

/**
 * 基于 Room 的 APP 使用会话存储，可通过 [create] 创建。
 */
class RoomAppUsageSessionStore(
    private val dao: AppUsageSessionDao,
) : AppUsageSessionStore {

    companion object {
        private const val TAG = "AppUsageRoom"

        @JvmStatic
        fun create(context: Context): RoomAppUsageSessionStore =
            RoomAppUsageSessionStore(AppUsageDatabase.get(context).sessionDao())
    }

    /**
     * Every open row is closed, not just one, each at the time resolveOrphanEndTime derives from
     * its start, last heartbeat and nowSec.
     */
    override fun closeOrphans(userId: Long, nowSec: Long) {
        val orphans = dao.listOpen(userId)
        if (orphans.isEmpty()) return
        orphans.forEach { open ->
            val endTime = AppUsageSessionMath.resolveOrphanEndTime(
                open.startTime,
                open.lastHeartbeat,
                nowSec,
            )
            closeOpenRow(open, endTime)
        }
        L.i(TAG, "closeOrphans userId=$userId count=${orphans.size}")
    }

    /**
     * Today comes from the device clock, not from a passed time. A day whose sum is 0 is purged
     * without an upload. A failed upload keeps that day's rows for a later call, and a successful
     * one deletes them instead of setting uploaded.
     */
    override fun flushPendingDailyUploads(userId: Long) {
        val todayKey = AppUsageSessionMath.dateKey(AppUsageSessionMath.nowSec())
        val pendingDateKeys = dao.listPendingDateKeys(userId, todayKey)
        if (pendingDateKeys.isEmpty()) return

        for (dateKey in pendingDateKeys) {
            val totalSeconds = dao.sumPendingDuration(userId, dateKey)
            if (totalSeconds <= 0) {
                purgeUploadedDate(userId, dateKey)
                continue
            }
            if (!AppUsageDailyUploadApi.uploadSync(userId, dateKey, totalSeconds)) {
                L.i(
                    TAG,
                    "flushPending keep local userId=$userId dateKey=$dateKey totalSeconds=$totalSeconds",
                )
                continue
            }
            purgeUploadedDate(userId, dateKey)
        }
    }

    override fun purgeUploadedDate(userId: Long, dateKey: String) {
        val deleted = dao.deleteClosedByUserIdAndDateKey(userId, dateKey)
        L.i(TAG, "purgeUploadedDate userId=$userId dateKey=$dateKey deleted=$deleted")
    }

    override fun insertOpen(userId: Long, startSec: Long, dateKey: String) {
        dao.insert(
            AppUsageSessionEntity(
                userId = userId,
                dateKey = dateKey,
                startTime = startSec,
                endTime = 0,
                lastHeartbeat = startSec,
                uploaded = false,
            ),
        )
    }

    override fun touchHeartbeat(userId: Long, nowSec: Long) {
        dao.touchOpenHeartbeat(userId, nowSec)
    }

    override fun closeCurrent(userId: Long, endSec: Long) {
        val current = dao.listOpen(userId)
        if (current.isEmpty()) return
        current.forEach { closeOpenRow(it, endSec) }
    }

    override fun hasOpen(userId: Long): Boolean {
        return dao.findOpen(userId) != null
    }

    /**
     * Returns false when the open row's start and key both match nowSec's day. Otherwise it closes
     * every open row at nowSec and opens a fresh row at nowSec under today's key.
     */
    override fun rolloverOpenIfCrossDay(userId: Long, nowSec: Long): Boolean {
        val open = dao.findOpen(userId) ?: return false
        val todayKey = AppUsageSessionMath.dateKey(nowSec)
        if (AppUsageSessionMath.isSameDay(open.startTime, nowSec) && open.dateKey == todayKey) {
            return false
        }
        closeCurrent(userId, nowSec)
        insertOpen(userId, nowSec, todayKey)
        L.i(
            TAG,
            "rolloverCrossDay userId=$userId from=${open.dateKey} to=$todayKey",
        )
        return true
    }

    /**
     * For example, closed rows for today adding up to 3600 and an open row under today's key
     * started at nowSec minus 600 give 4200. An open row under an earlier key counts only from
     * today's start, so 900 s past midnight adds 900. A start after nowSec adds nothing.
     */
    override fun todayOnlineSeconds(userId: Long, nowSec: Long): Long {
        val todayKey = AppUsageSessionMath.dateKey(nowSec)
        var total = dao.sumClosedDuration(userId, todayKey)
        val open = dao.findOpen(userId)
        if (open != null) {
            if (open.startTime > nowSec) {
                // open session starts in the future; ignore its duration
            } else if (open.dateKey == todayKey) {
                total += (nowSec - open.startTime).coerceAtLeast(0L)
            } else {
                val todayStart = AppUsageSessionMath.startOfDaySec(nowSec)
                if (nowSec > todayStart) {
                    total += nowSec - todayStart
                }
            }
        }
        return total
    }

    /**
     * A non-positive userId returns only the ids found in the table. Otherwise it reports the
     * eight highest ids, with an open row's duration measured up to nowSec. When no row is open,
     * the open fields are 0 or "".
     */
    override fun debugDump(userId: Long, nowSec: Long): AppUsageDebugDump {
        if (userId <= 0L) {
            return AppUsageDebugDump(
                otherUserIds = dao.listDistinctUserIds(),
            )
        }
        val open = dao.findOpen(userId)
        val recent = dao.listRecent(userId, 8)
        val lines = recent.map { row ->
            val durationSec = if (row.endTime > 0) {
                (row.endTime - row.startTime).coerceAtLeast(0L)
            } else {
                (nowSec - row.startTime).coerceAtLeast(0L)
            }
            val state = if (row.endTime > 0) "closed" else "OPEN"
            "id=${row.id} $state date=${row.dateKey} start=${row.startTime} end=${row.endTime} " +
                "hb=${row.lastHeartbeat} dur=${durationSec}s up=${row.uploaded}"
        }
        return AppUsageDebugDump(
            todaySec = todayOnlineSeconds(userId, nowSec),
            openStartSec = open?.startTime ?: 0L,
            openLastHeartbeatSec = open?.lastHeartbeat ?: 0L,
            openDateKey = open?.dateKey ?: "",
            rowCount = dao.countByUserId(userId),
            recentLines = lines,
            otherUserIds = dao.listDistinctUserIds().filter { it != userId },
        )
    }

    /**
     * With no segments, the row is closed at zero length, with endTime equal to startTime, so the
     * endTime > startTime filters leave it out of totals, uploads and purges.
     */
    private fun closeOpenRow(open: AppUsageSessionEntity, endSec: Long) {
        val segments = AppUsageSessionMath.finalize(open.startTime, endSec)
        if (segments.isEmpty()) {
            dao.update(
                open.copy(
                    endTime = open.startTime,
                    lastHeartbeat = open.startTime,
                    uploaded = false,
                ),
            )
            return
        }
        writeSegments(open, segments)
    }

    /**
     * The first segment overwrites the open row in place and keeps its id. A second segment
     * becomes a new closed row, and any later segments are not written. uploaded is reset so the
     * day counts as pending again.
     */
    private fun writeSegments(open: AppUsageSessionEntity, segments: List<AppUsageSegment>) {
        val first = segments[0]
        dao.update(
            open.copy(
                dateKey = first.dateKey,
                startTime = first.startTime,
                endTime = first.endTime,
                lastHeartbeat = first.endTime,
                uploaded = false,
            ),
        )
        if (segments.size < 2) return
        val second = segments[1]
        dao.insert(
            AppUsageSessionEntity(
                userId = open.userId,
                dateKey = second.dateKey,
                startTime = second.startTime,
                endTime = second.endTime,
                lastHeartbeat = second.endTime,
                uploaded = false,
            ),
        )
    }
}
