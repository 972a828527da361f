/*
 * Immutable title and detail text queued for the health-score popup step.
 */
package com.veltefen.xuser.common.popup

data class HealthScorePayload(
    val title: String,
    val detail: String,
)
