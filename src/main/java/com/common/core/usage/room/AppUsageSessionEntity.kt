/*
 * Maps one row of app_usage_session, a span of use by one user tied to a dateKey. The two indices
 * serve lookups by user and day, and by user and open state.
 */
package com.common.core.usage.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 一段 APP 在线时间（本地 Room）。
 */
@Entity(
    tableName = "app_usage_session",
    indices = [Index(value = ["userId", "dateKey"]), Index(value = ["userId", "endTime"])],
)
data class AppUsageSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val userId: Long,
    val dateKey: String,
    val startTime: Long,
    /** 进行中为 0 */
    val endTime: Long = 0,
    val lastHeartbeat: Long,
    val uploaded: Boolean = false,
)
