/*
 * Keeps today's cumulative drink total in LastDrinkCache and works out the next total for a
 * single-intake input. Totals arrive from sign-record JSON (org.json or fastjson) or from text.
 * rememberDrinkValue turns each into an integer, with unparsable values becoming 0.
 * ensurePrefetchToday queues one GetSignsTask when the cache lacks today's data. prefetchInFlight
 * stays true until rememberTotalMl, a null rememberFromSignsObj, or clear resets it.
 */
package com.veltefen.xuser.common

import com.common.core.util.LastDrinkCache
import com.veltefen.xuser.network.http.GetSignsTask
import com.veltefen.xuser.network.http.HttpTaskQueue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * 饮水快捷输入：以**已打卡展示到 UI** 的累计毫升为底。
 * 缓存未命中时静默 [com.veltefen.xuser.network.http.GetSignsTask]。
 */
object LastDrinkLocal {

    @Volatile
    private var prefetchInFlight = false

    /** 写入累计毫升缓存，并结束预取状态。 */
    @JvmStatic
    fun rememberTotalMl(ml: Int) {
        LastDrinkCache.writeMl(ml)
        prefetchInFlight = false
    }

    @JvmStatic
    fun rememberTotalMlText(raw: String?) {
        rememberDrinkValue(raw)
    }

    data class DrinkOncePlan(
        /** 本次打卡后的累计总毫升 */
        @JvmField val totalMl: Int,
        /** 非空表示本次不允许打卡，可直接 toast */
        @JvmField val error: String?
    ) {
        /**
         * The totalMl check also rejects the -1 placed in every error plan.
         */
        fun isOk(): Boolean = error.isNullOrEmpty() && totalMl >= 0
    }

    /**
     * 单次加量：底 = **当前已展示累计**（已打卡值；无缓存时为 0），目标总毫升 = 底 + 本次加量（上限 5000）。
     */
    @JvmStatic
    fun planOnceDrink(onceRaw: String?): DrinkOncePlan {
        val add = onceRaw?.trim()?.toIntOrNull()
        if (add == null || add <= 0) {
            return DrinkOncePlan(totalMl = -1, error = "请输入有效饮水量")
        }
        if (add > 5000) {
            return DrinkOncePlan(totalMl = -1, error = "单次最多输入5000毫升")
        }
        // Example: base 1200 plus add 300 gives 1500, which is accepted. Base 4800 plus 300 gives
        // 5100, which is rejected.
        val base = LastDrinkCache.readMl()
        val target = base + add
        if (target > 5000) {
            return DrinkOncePlan(totalMl = -1, error = "今日饮水最多5000毫升")
        }
        return DrinkOncePlan(totalMl = target, error = null)
    }

    /** @deprecated 使用 [planOnceDrink]；返回 null 表示非法或超上限。 */
    @Deprecated("Use planOnceDrink")
    @JvmStatic
    fun absoluteMlForOnceInput(onceRaw: String?): Int? {
        val plan = planOnceDrink(onceRaw)
        return if (plan.isOk()) plan.totalMl else null
    }

    @JvmStatic
    fun rememberFromSignsObj(obj: JSONObject?) {
        // A null response only ends the prefetch and leaves the cached value untouched.
        if (obj == null) {
            prefetchInFlight = false
            return
        }
        // A response without signs is stored as 0 ml.
        val signs = obj.optJSONObject("signs") ?: run {
            rememberTotalMl(0)
            return
        }
        rememberDrinkValue(signs.opt("drink"))
    }

    /** 同 [rememberFromSignsObj]，fastjson 版本 */
    @JvmStatic
    fun rememberFromSignsObj(obj: com.alibaba.fastjson.JSONObject?) {
        if (obj == null) {
            prefetchInFlight = false
            return
        }
        val signs = obj.getJSONObject("signs") ?: run {
            rememberTotalMl(0)
            return
        }
        rememberDrinkValue(signs.get("drink"))
    }

    /**
     * 缓存已有当日数据或正在拉取中直接返回；
     * 缺失时静默请求一次 [com.veltefen.xuser.network.http.GetSignsTask]（日期为今日）。
     */
    @JvmStatic
    fun ensurePrefetchToday() {
        // Fast path without the lock. It is checked again inside the lock, so only one caller sets
        // the flag and queues the task.
        if (LastDrinkCache.hasToday()) return
        synchronized(this@LastDrinkLocal) {
            if (prefetchInFlight) return
            if (LastDrinkCache.hasToday()) return
            prefetchInFlight = true
        }
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        // With no stored user id the flag is released, so a later call can try again.
        if (uid <= 0) {
            prefetchInFlight = false
            return
        }
        HttpTaskQueue.getInstance().addTask(
            GetSignsTask(uid.toString(), todayLocal())
        )
    }

    /** 清除缓存与预取状态。 */
    @JvmStatic
    fun clear() {
        prefetchInFlight = false
        LastDrinkCache.clear()
    }

    private fun rememberDrinkValue(raw: Any?) {
        when (raw) {
            null -> rememberTotalMl(0)
            is Number -> rememberTotalMl(raw.toInt())
            is String -> {
                val t = raw.trim()
                // The placeholder "未选择" and the literal "null" both count as zero.
                if (t.isEmpty() || t == "null" || t == "未选择") {
                    rememberTotalMl(0)
                } else {
                    // For example, "350" gives 350, while "35.5" fails toIntOrNull and is stored
                    // as 0.
                    rememberTotalMl(t.toIntOrNull() ?: 0)
                }
            }
            else -> rememberTotalMl(raw.toString().toIntOrNull() ?: 0)
        }
    }

    private fun todayLocal(): String {
        // Today is taken in the device's default time zone as yyyy-MM-dd.
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        fmt.timeZone = TimeZone.getDefault()
        return fmt.format(Date())
    }
}
