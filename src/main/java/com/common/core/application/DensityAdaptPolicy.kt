package com.common.core.application

import android.app.Activity

/**
 * 等比改 density 的 UI 适配策略：
 * 仅对类名以 [ADAPT_PACKAGE_PREFIXES] 中任一前缀开头的 Activity 生效。
 */
object DensityAdaptPolicy {

    /**
     * The trailing dot stops a longer package name that shares the prefix from matching.
     */
    private val ADAPT_PACKAGE_PREFIXES = listOf(
        "com.veltefen.",
        "com.lib.",
    )

    fun shouldAdapt(activity: Activity): Boolean {
        val name = activity.javaClass.name
        return ADAPT_PACKAGE_PREFIXES.any { name.startsWith(it) }
    }
}
