package com.common.core.init

import android.app.Application

/**
 * 初始化里程碑流水线入参。
 */
data class MilestoneContext(
    val application: Application,
    val tag: String,
    /** 可选的 JSON 载荷，由各 Step 自取。 */
    val payloadJson: String?,
)
