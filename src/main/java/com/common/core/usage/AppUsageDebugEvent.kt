/*
 * Carries one user's usage counters together with the reason for a debug record.
 */
package com.common.core.usage

data class AppUsageDebugEvent(
    val reason: String,
    val userId: Long,
    val todaySec: Long,
    val openElapsedSec: Long,
    val lastHeartbeatSec: Long,
)
