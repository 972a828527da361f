/*
 * Per-run state handed to each pipeline step: host tab, doctor-or-patient home flag, scene and log
 * tag, and the health score captured when the run started.
 */
package com.veltefen.xuser.common.popup

import com.veltefen.xuser.MainTabActivity

data class MainTabPopupContext(
    val mainTab: MainTabActivity,
    val tag: String,
    val doctorHome: Boolean,
    val scene: String,
    var pendingHealthScore: HealthScorePayload? = null,
)
