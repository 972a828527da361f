/*
 * Process-wide debounce for banner loads. All callers share one timestamp, which is read, compared
 * and then overwritten.
 */
package com.veltefen.xuser.common.ui

import kotlin.jvm.JvmStatic

/** 跨页面共享的跟看 Banner 拉取防抖（约 2s 内不重复发请求）。 */
object FollowLearnBannerLoadGate {
    private const val MIN_INTERVAL_MS = 2_000L

    @Volatile
    private var lastLoadAtMs: Long = 0L

    /**
     * @return true 表示距上次发起拉取不足 [MIN_INTERVAL_MS]，应跳过本次请求；
     *         false 表示允许请求，并已记录本次发起时间。
     */
    @JvmStatic
    fun shouldSkipDebounce(): Boolean {
        val now = System.currentTimeMillis()
        val last = lastLoadAtMs
        // A zero timestamp means never loaded or reset, so the first call after either is always
        // allowed.
        if (last > 0L && now - last < MIN_INTERVAL_MS) {
            return true
        }
        lastLoadAtMs = now
        return false
    }

    /** 清除防抖记录，下次拉取不会被跳过 */
    @JvmStatic
    fun resetDebounce() {
        lastLoadAtMs = 0L
    }
}
