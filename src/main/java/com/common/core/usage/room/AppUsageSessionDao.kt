/*
 * Declares the queries run against app_usage_session. A row with endTime 0 is an open session, and
 * a row with endTime greater than startTime is a closed one. Daily totals add up endTime minus
 * startTime over the closed rows that share a dateKey.
 */
package com.common.core.usage.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface AppUsageSessionDao {

    @Insert
    fun insert(entity: AppUsageSessionEntity): Long

    @Update
    fun update(entity: AppUsageSessionEntity)

    /**
     * If several rows are open, LIMIT 1 returns just one of them; listOpen returns all of them.
     */
    @Query("SELECT * FROM app_usage_session WHERE userId = :userId AND endTime = 0 LIMIT 1")
    fun findOpen(userId: Long): AppUsageSessionEntity?

    @Query("SELECT * FROM app_usage_session WHERE userId = :userId AND endTime = 0")
    fun listOpen(userId: Long): List<AppUsageSessionEntity>

    @Query("SELECT * FROM app_usage_session WHERE userId = :userId ORDER BY id DESC LIMIT :limit")
    fun listRecent(userId: Long, limit: Int): List<AppUsageSessionEntity>

    @Query("SELECT COUNT(*) FROM app_usage_session WHERE userId = :userId")
    fun countByUserId(userId: Long): Long

    @Query("SELECT DISTINCT userId FROM app_usage_session")
    fun listDistinctUserIds(): List<Long>

    /**
     * SUM over no rows gives NULL, and COALESCE turns that into 0, so a day with no closed rows
     * returns 0.
     */
    @Query(
        """
        SELECT COALESCE(SUM(endTime - startTime), 0) FROM app_usage_session
        WHERE userId = :userId AND dateKey = :dateKey AND endTime > startTime
        """,
    )
    fun sumClosedDuration(userId: Long, dateKey: String): Long

    /**
     * Rows with todayKey are left out, so the current day is never offered for upload. Rows closed
     * with endTime equal to startTime never count.
     */
    @Query(
        """
        SELECT DISTINCT dateKey FROM app_usage_session
        WHERE userId = :userId AND endTime > startTime AND uploaded = 0 AND dateKey != :todayKey
        """,
    )
    fun listPendingDateKeys(userId: Long, todayKey: String): List<String>

    @Query(
        """
        SELECT COALESCE(SUM(endTime - startTime), 0) FROM app_usage_session
        WHERE userId = :userId AND dateKey = :dateKey
          AND endTime > startTime AND uploaded = 0
        """,
    )
    fun sumPendingDuration(userId: Long, dateKey: String): Long

    @Query("UPDATE app_usage_session SET uploaded = 1 WHERE userId = :userId AND dateKey = :dateKey")
    fun markUploaded(userId: Long, dateKey: String): Int

    /**
     * Only closed rows are deleted, so an open session with the same dateKey stays in place.
     */
    @Query("DELETE FROM app_usage_session WHERE userId = :userId AND dateKey = :dateKey AND endTime > startTime")
    fun deleteClosedByUserIdAndDateKey(userId: Long, dateKey: String): Int

    /** 心跳：只刷新进行中会话的 lastHeartbeat，结算孤儿会话时用其推断结束时间。 */
    @Query("UPDATE app_usage_session SET lastHeartbeat = :nowSec WHERE userId = :userId AND endTime = 0")
    fun touchOpenHeartbeat(userId: Long, nowSec: Long): Int
}
