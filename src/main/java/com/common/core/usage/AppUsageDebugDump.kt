/*
 * Holds an immutable snapshot of one user's local usage detail for a debug panel; EMPTY, built
 * from all defaults, stands for "nothing known".
 */
package com.common.core.usage

/**
 * Debug 面板用的本地明细快照。
 */
data class AppUsageDebugDump(
    val todaySec: Long = 0L,
    val openStartSec: Long = 0L,
    val openLastHeartbeatSec: Long = 0L,
    val openDateKey: String = "",
    val rowCount: Long = 0L,
    val recentLines: List<String> = emptyList(),
    val otherUserIds: List<Long> = emptyList(),
) {
    companion object {
        val EMPTY = AppUsageDebugDump()
    }
}
