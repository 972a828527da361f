/*
 * Forwards each page-keyed trace call unchanged to UiLifecycleTrace for reset and line, and to
 * UiRequestTrace for step timing, with @JvmStatic entry points for Java callers. The Long returned
 * by stepStart is what stepEnd and stepFail take back as startedAt for the same pageKey and step.
 */
package com.common.core.init

@Deprecated("Use UiLifecycleTrace / UiRequestTrace")
object TabPageTrace {

    /**
     * These are fixed page-key strings for the pageKey parameters below, but nothing here checks
     * that a caller passes one of them.
     */
    const val PAGE_HEALTH_CIRCLE_TAB_HOST = "健康圈(TabHost)"
    const val PAGE_HEALTH_CIRCLE = "健康圈"
    const val PAGE_HOME = "首页"
    const val PAGE_MINE = "我的"
    const val PAGE_THREE_DOCTORS = "三师共管"

    const val PAGE_LEGACY_GUIDE = "老版首页"
    const val PAGE_LEGACY_CONSULT = "老版咨询"
    const val PAGE_LEGACY_MINE = "老版我的"

    const val PAGE_DOCTOR_HOME = "医生首页"
    const val PAGE_DOCTOR_MSG = "医生信息"
    const val PAGE_DOCTOR_HEALTH_CIRCLE = "医生健康圈"
    const val PAGE_DOCTOR_MINE = "医生我的"
    const val PAGE_DOCTOR_MALL = "医生商城"

    @JvmStatic
    fun reset(pageKey: String) = UiLifecycleTrace.reset(pageKey)

    @JvmStatic
    fun line(pageKey: String, message: String) = UiLifecycleTrace.line(pageKey, message)

    @JvmStatic
    fun stepStart(pageKey: String, step: String): Long = UiRequestTrace.stepStart(pageKey, step)

    @JvmStatic
    fun stepEnd(pageKey: String, step: String, startedAt: Long, note: String? = null) =
        UiRequestTrace.stepEnd(pageKey, step, startedAt, note)

    @JvmStatic
    @JvmOverloads
    fun stepFail(
        pageKey: String,
        step: String,
        startedAt: Long,
        errorCode: Int? = null,
        errorMessage: String? = null
    ) = UiRequestTrace.stepFail(pageKey, step, startedAt, errorCode, errorMessage)

    @JvmStatic
    fun stepSkip(pageKey: String, step: String, reason: String) =
        UiRequestTrace.stepSkip(pageKey, step, reason)
}
