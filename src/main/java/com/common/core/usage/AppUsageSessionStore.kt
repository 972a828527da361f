/*
 * Declares per-user session persistence: opening a session, refreshing its heartbeat, closing it,
 * repairing leftovers, rolling it past midnight, reading today's total, and uploading or purging
 * per-day summaries. Every method takes a userId, so data is kept apart per user, and the
 * arguments ending in Sec are epoch seconds as used by AppUsageSessionMath. NOOP stores nothing.
 */
package com.common.core.usage

/**
 * 使用会话存储（实现 / 空实现）。
 */
interface AppUsageSessionStore {

    /** 当前用户是否存在**未闭合**的会话 */
    fun hasOpen(userId: Long): Boolean

    /** 启动新会话，起点为 [startSec]。 */
    fun insertOpen(userId: Long, startSec: Long, dateKey: String)

    /** 更新会话的最近心跳时间戳 */
    fun touchHeartbeat(userId: Long, nowSec: Long)

    /** 闭合当前会话。 */
    fun closeCurrent(userId: Long, endSec: Long)

    /** 扫描并闭合所有**残留的**未闭合会话。 */
    fun closeOrphans(userId: Long, nowSec: Long)

    /**
     * 跨天滚动辅助：若当前会话已非今天，进行一次滚动。
     * @return `true` 表示发生了滚动。
     */
    fun rolloverOpenIfCrossDay(userId: Long, nowSec: Long): Boolean

    /** 当前自然日（指定 [userId]）内的已累计秒数 */
    fun todayOnlineSeconds(userId: Long, nowSec: Long): Long

    /** 调试面板用：汇总当前用户的明细；默认返回 [AppUsageDebugDump.EMPTY]。 */
    fun debugDump(userId: Long, nowSec: Long): AppUsageDebugDump = AppUsageDebugDump.EMPTY

    /** 把 [userId] 尚未上传的日汇总补传。 */
    fun flushPendingDailyUploads(userId: Long)

    /** 清扫 [userId] 某已上传日的数据。 */
    fun purgeUploadedDate(userId: Long, dateKey: String)

    companion object {
        /** 空实现，全部 no-op */
        val NOOP: AppUsageSessionStore = object : AppUsageSessionStore {
            // NOOP never reports an open session, never rolls over and always returns zero
            // seconds, so callers see a user with no usage and every write is discarded.
            override fun hasOpen(userId: Long): Boolean = false
            override fun insertOpen(userId: Long, startSec: Long, dateKey: String) = Unit
            override fun touchHeartbeat(userId: Long, nowSec: Long) = Unit
            override fun closeCurrent(userId: Long, endSec: Long) = Unit
            override fun closeOrphans(userId: Long, nowSec: Long) = Unit
            override fun rolloverOpenIfCrossDay(userId: Long, nowSec: Long): Boolean = false
            override fun todayOnlineSeconds(userId: Long, nowSec: Long): Long = 0L
            // debugDump is not overridden, so NOOP returns the interface default
            // AppUsageDebugDump.EMPTY.
            override fun flushPendingDailyUploads(userId: Long) = Unit
            override fun purgeUploadedDate(userId: Long, dateKey: String) = Unit
        }
    }
}
