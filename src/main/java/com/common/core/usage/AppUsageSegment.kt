package com.common.core.usage

/**
 * 单段使用区间（单位：秒，epoch 时间戳）。
 *
 * @param dateKey 区间所属日 `yyyy-MM-dd`。
 * @param startTime 区间起点（epoch 秒）。
 * @param endTime 区间终点（epoch 秒）。
 */
data class AppUsageSegment(
    val dateKey: String,
    val startTime: Long,
    val endTime: Long,
) {
    /** 区间时长（秒），不会为负。 */
    val durationSec: Long get() = (endTime - startTime).coerceAtLeast(0L)
}
