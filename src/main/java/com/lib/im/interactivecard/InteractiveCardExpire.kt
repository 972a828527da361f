/*
 * Derives a questionnaire's expiry instant from expireTime in the card config and compares it with
 * the current time. epochMillis returns an exclusive deadline, or 0 when there is none. isPast
 * treats 0 as never expired.
 */
package com.lib.im.interactivecard

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * 问卷是否已过期：读取卡片配置中的 `expireTime`，仅支持 `yyyy-MM-dd`（本地时区，含当日）。
 */
object InteractiveCardExpire {

    private const val KEY = "expireTime"
    const val RESULT_TITLE = "问卷已过期"

    private val DATE_ONLY = Regex("^\\d{4}-\\d{2}-\\d{2}$")

    fun epochMillis(root: JSONObject): Long {
        val config = InteractiveCardWire.config(InteractiveCardWire.body(root))
        // A missing key or a JSON null means no expiry, which is encoded as 0.
        if (!config.has(KEY) || config.opt(KEY) == JSONObject.NULL) return 0L
        return parseDateEndExclusive(config.opt(KEY))
    }

    /** `expireTime="yyyy-MM-dd"`：有效期至该日 **23:59:59.999（本地）**；截止时刻为次日 0:00 本地，即“当日仍可填”。 */
    private fun parseDateEndExclusive(raw: Any): Long {
        val s = (raw as? String)?.trim().orEmpty()
        // Non-string values become empty, fail the pattern, and also yield 0.
        if (!DATE_ONLY.matches(s)) return 0L
        val fmt =
            SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                isLenient = false
                timeZone = TimeZone.getDefault()
            }
        val pos = ParsePosition(0)
        val start = fmt.parse(s, pos) ?: return 0L
        // Trailing unparsed characters also yield 0.
        if (pos.index != s.length) return 0L
        val cal =
            Calendar.getInstance().apply {
                time = start
                // Adding a calendar day instead of 24 hours keeps the deadline at local midnight
                // across daylight-saving changes.
                add(Calendar.DATE, 1)
            }
        return cal.timeInMillis
    }

    fun isPast(epochMillis: Long, now: Long = System.currentTimeMillis()): Boolean {
        // A zero or negative value means there is no deadline, so the card never expires.
        if (epochMillis <= 0L) return false
        return now >= epochMillis
    }
}
