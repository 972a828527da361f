/*
 * Handles a water-intake interactive card: it turns a chosen option into a single drink amount in
 * millilitres, works out today's running total, and submits the new total. Today's total comes
 * from LastDrinkCache first, then the message's configured text, then a form POST to
 * /signs/get_signs1. A configured value or a successful server value is written back to the cache.
 * submit checks the amount against a 5000 ml limit, posts the cumulative total to
 * /signs/input_signs, caches it, and only then records the card through InteractiveCardLocalModify
 * or InteractiveCardClntAdd. Submission results arrive through callbacks, not return values.
 */
package com.lib.im.interactivecard

import com.common.core.L
import com.common.core.im.ImRegistry
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.common.core.util.LastDrinkCache
import com.common.core.utils.preferencehelper.CacheRegistry

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject
import com.alibaba.fastjson.JSONObject as FastJSONObject

/**
 * 饮水互动卡专用：从 [InteractiveCardMessageBean] 读取字段。
 *
 * 今日已饮：优先 [LastDrinkCache]；无则 [InteractiveCardMessageBean.drinkTodayText]；
 * 再无则 [fetchTodayDrinkMl]（`/signs/get_signs1`，字段 `obj.signs.drink`）。
 * 成功后写入 [LastDrinkCache.writeMl]。
 */
internal object InteractiveCardWater {

    /** `value`（为空则取 `key`）为正整数即本次毫升；否则从选项名称中解析 `NNml` */
    fun parseDrinkOnceMl(option: InteractiveCardChoiceOption): String? {
        // Falls back to key only when the trimmed value is blank, e.g. value "" and key "250" give
        // "250".
        val v = option.value.trim().ifEmpty { option.key.trim() }
        if (v.isNotEmpty() && v.all { it.isDigit() }) {
            // Returns the trimmed digit string itself, so "0250" stays "0250". A string of all
            // digits that is zero or too large for Int falls through to name parsing.
            v.toIntOrNull()?.takeIf { it > 0 }?.let { return v }
        }
        // Only the first match counts, e.g. "一杯 300 ML" gives "300". This path does no positive
        // check, so "0ml" yields "0".
        val titleMl = Regex("""(\d+)\s*ml""", RegexOption.IGNORE_CASE).find(option.name.trim())
        return titleMl?.groupValues?.get(1)
    }

    /**
     * A name without "ml" can never match the regex, so the appended amount comes from onceMl or
     * value/key. For example, name "一杯" with value "200" gives "一杯 200ml".
     */
    fun formatChoiceDesc(option: InteractiveCardChoiceOption, onceMl: String? = null): String {
        val name = option.name.trim()
        if (name.contains("ml", ignoreCase = true)) return name
        val once = onceMl?.trim()?.takeIf { it.isNotEmpty() } ?: parseDrinkOnceMl(option)
        if (once.isNullOrEmpty()) return name
        return "$name ${once}ml"
    }

    /**
     * 今日已饮（毫升），用于 UI 与越界判断。
     * 无即时缓存时：有配置值则用配置值并刷 [LastDrinkCache]；否则走 get_signs1。
     */
    fun resolveTodayMl(message: InteractiveCardMessageBean, onResult: (Int) -> Unit) {
        // A cached value for today wins and no request is made.
        if (LastDrinkCache.hasToday()) {
            onResult(LastDrinkCache.readMl())
            return
        }
        val configMl = message.drinkTodayText.trim()
        if (configMl.isNotEmpty()) {
            // Non-numeric or negative text still becomes 0 and is cached, e.g. "abc" gives 0 and
            // "-5" gives 0.
            val n = configMl.toIntOrNull()?.coerceAtLeast(0) ?: 0
            LastDrinkCache.writeMl(n)
            onResult(n)
            return
        }
        val userId = userIdFor(message)
        fetchTodayDrinkMl(userId) { fromServer ->
            val n = (fromServer ?: 0).coerceAtLeast(0)
            // A failed fetch reports 0 but leaves the cache empty, so a later call retries, and
            // submit can tell the failure apart by checking hasToday.
            if (fromServer != null) LastDrinkCache.writeMl(n)
            onResult(n)
        }
    }

    /** 用 [LastDrinkCache] + 配置文案同步计算，不发网络请求 */
    fun todayDisplayMl(message: InteractiveCardMessageBean): Int {
        // Follows the same order as resolveTodayMl but never fetches and never writes the cache,
        // so it returns 0 when both sources are empty.
        if (LastDrinkCache.hasToday()) return LastDrinkCache.readMl()
        val configMl = message.drinkTodayText.trim()
        if (configMl.isNotEmpty()) {
            return configMl.toIntOrNull()?.coerceAtLeast(0) ?: 0
        }
        return 0
    }

    /**
     * 提交：① input_signs 加水 → ② clnt_add 互动卡。
     * 越界判断在成功打后台前执行。
     */
    fun submit(
        message: InteractiveCardMessageBean,
        option: InteractiveCardChoiceOption,
        onComplete: (Boolean, String?) -> Unit,
    ) {
        val onceText = parseDrinkOnceMl(option)
        if (onceText.isNullOrEmpty()) {
            onComplete(false, "饮水量无效")
            return
        }
        // toIntOrNull rejects a name-derived string too big for Int, and the <= 0 check catches
        // "0" from the name regex.
        val once = onceText.toIntOrNull()
        if (once == null || once <= 0) {
            onComplete(false, "饮水量无效")
            return
        }
        // The same limit applies to a single drink and to the day's total.
        val max = 5000
        if (once > max) {
            onComplete(false, "单次最多输入${max}毫升")
            return
        }

        // Example: cached 4800 plus once 300 gives 5100, which is rejected before any network
        // call. Otherwise the cumulative total is posted first, the cache is updated only after
        // that succeeds, and the card is posted last.
        val continueSubmit = { todayMl: Int ->
            val total = todayMl + once
            if (total > max) {
                onComplete(false, "今日饮水最多${max}毫升")
            } else {
                val goal = message.drinkGoalText.trim()
                val submission = buildSubmission(onceMl = once, todayTotalMl = total)
                postInputSignsDrink(drinkTotalMl = total) { okSigns, errSigns ->
                    if (!okSigns) {
                        onComplete(false, errSigns ?: "饮水提交失败")
                    } else {
                        LastDrinkCache.writeMl(total)
                        postCard(message, submission, onComplete, goal, total, onceText)
                    }
                }
            }
        }

        if (LastDrinkCache.hasToday()) {
            continueSubmit(LastDrinkCache.readMl())
        } else {
            resolveTodayMl(message) {
                // The cache is filled only when a configured or server value was found. A failed
                // fetch aborts here instead of submitting on top of an assumed 0.
                if (LastDrinkCache.hasToday()) continueSubmit(it) else onComplete(false, "饮水提交失败")
            }
        }
    }

    private fun userIdFor(message: InteractiveCardMessageBean): Int {
        // Uses the message's operable user when it is a positive integer, then the current session
        // user, and otherwise 0, which makes the fetch skip.
        return message.operableUserId.trim().toIntOrNull()?.takeIf { it > 0 }
            ?: ImRegistry.hostSessionHandler()?.currentSelfProfile()?.userId?.takeIf { it > 0 }
            ?: 0
    }

    private fun fetchTodayDrinkMl(userId: Int, onDone: (Int?) -> Unit) {
        if (userId <= 0) {
            L.w(TAG, "get_signs1 skip: no userId")
            onDone(null)
            return
        }
        // Each missing precondition (user, client, token) ends in onDone(null), which the caller
        // treats as no server value.
        val net = NetClient.fromRegistry("LegacyAppSet", NetResponseSpec.LEGACY)
        if (net == null) {
            L.w(TAG, "get_signs1 skip: legacy net null")
            onDone(null)
            return
        }
        // runCatching turns a read that throws into an empty token, which is handled like a
        // missing one.
        val token = runCatching { CacheRegistry.get().getString("com.veltefen.xuser.token") }.getOrNull().orEmpty()
        if (token.isEmpty()) {
            L.w(TAG, "get_signs1 skip: empty token")
            onDone(null)
            return
        }
        // The day uses the device's default time zone, so "today" follows local midnight.
        val day = todayLocal()
        val map = linkedMapOf(
            "os_type" to "android",
            "token" to token,
            "deviceid" to runCatching { CacheRegistry.get().getString("device_id") }.getOrNull().orEmpty(),
            "tsktime" to System.currentTimeMillis().toString(),
            "app" to "1",
            "userid" to userId.toString(),
            "physical_examination_day" to day,
        )
        L.i(TAG, "POST /signs/get_signs1 user=$userId day=$day (card fallback)")
        net.postForm(
            "/signs/get_signs1",
            map,
            "get_signs1",
            FastJSONObject::class.java,
        ) { state ->
            when (state) {
                is NetState.Success<*> -> onDone(parseDrinkMl(state.data as FastJSONObject?))
                is NetState.Error -> {
                    L.e(TAG, "get_signs1 fail code=${state.code}")
                    onDone(null)
                }
            }
        }
    }

    private fun parseDrinkMl(data: FastJSONObject?): Int? {
        if (data == null) return null
        // Reads signs from "obj" when present, otherwise from the top level. A missing signs or
        // drink gives 0 rather than null, so it counts as a successful read and gets cached.
        val signs = (data.getJSONObject("obj") ?: data).getJSONObject("signs") ?: return 0
        val raw = signs["drink"] ?: return 0
        // Examples: "350" gives 350, "null" or blank gives 0, -20 gives 0, and 350.7 truncates to
        // 350.
        return when (raw) {
            is Number -> raw.toInt().coerceAtLeast(0)
            is String -> {
                val s = raw.trim()
                if (s.isEmpty() || s == "null") 0 else (s.toIntOrNull()?.coerceAtLeast(0) ?: 0)
            }
            else -> raw.toString().toIntOrNull()?.coerceAtLeast(0) ?: 0
        }
    }

    private fun postCard(
        message: InteractiveCardMessageBean,
        submission: JSONObject,
        onComplete: (Boolean, String?) -> Unit,
        goal: String,
        total: Int,
        once: String,
    ) {
        // The local-modify path skips clnt_add and the cardId check entirely.
        if (message.allowsClientLocalModify) {
            InteractiveCardLocalModify.apply(message, submission, onComplete)
            return
        }
        val cid = message.bizCardId
        if (cid <= 0) {
            onComplete(false, "cardId 缺失")
            return
        }
        // Sends three records: the goal text (possibly empty), the new cumulative total, and the
        // single amount as originally parsed text.
        InteractiveCardClntAdd.post(
            cid,
            submission.toString(),
            InteractiveCardClntAdd.buildSubmitData(
                InteractiveCardClntAdd.SubmitRecord("饮水", FIELD_GOAL, goal, goal, "ml"),
                InteractiveCardClntAdd.SubmitRecord("饮水", FIELD_DRINK, total.toString(), total.toString(), "ml"),
                InteractiveCardClntAdd.SubmitRecord("饮水", FIELD_ONCE, once, once, "ml"),
            ),
            message.v2TIMMessage,
            message.fromType,
            message.fromId,
            onComplete,
        )
    }

    /**
     * `POST /signs/input_signs`，**累计**体征里的 `drink`（毫升）。
     */
    private fun postInputSignsDrink(drinkTotalMl: Int, onDone: (Boolean, String?) -> Unit) {
        // The return inside run exits postInputSignsDrink, not just the block.
        val net = NetClient.fromRegistry("LegacyAppSet", NetResponseSpec.LEGACY)
            ?: run {
                onDone(false, "网络未初始化")
                return
            }
        val token = runCatching { CacheRegistry.get().getString("com.veltefen.xuser.token") }.getOrNull().orEmpty()
        if (token.isEmpty()) {
            onDone(false, "未登录")
            return
        }
        val day = todayLocal()
        // The server receives the day's cumulative total, not the increment.
        val total = drinkTotalMl.coerceAtLeast(0)
        val map = linkedMapOf(
            "os_type" to "android",
            "token" to token,
            "deviceid" to runCatching { CacheRegistry.get().getString("device_id") }.getOrNull().orEmpty(),
            "tsktime" to System.currentTimeMillis().toString(),
            "app" to "1",
            "physical_examination_day" to day,
            "drink" to total.toString(),
        )
        L.i(
            TAG,
            "POST /signs/input_signs day=$day drink=$total",
        )
        net.postForm(
            "/signs/input_signs",
            map,
            "input_signs",
            FastJSONObject::class.java,
        ) { state ->
            when (state) {
                is NetState.Success<*> -> {
                    L.i(TAG, "input_signs drink ok")
                    onDone(true, null)
                }
                is NetState.Error -> {
                    // Falls back to a generic message when the library's error text is blank.
                    val m = messageOf(state, net.spec).ifBlank { "饮水提交失败" }
                    L.e(
                        TAG,
                        "input_signs drink fail code=${state.code} msg=$m",
                    )
                    onDone(false, m)
                }
            }
        }
    }

    private fun todayLocal(): String {
        // Locale.US keeps the digits ASCII regardless of the device language.
        val f = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        f.timeZone = TimeZone.getDefault()
        return f.format(Date())
    }

    private fun buildSubmission(onceMl: Int, todayTotalMl: Int): JSONObject {
        // submittedAt is in seconds. The result block carries the fixed title, the single amount
        // as subtitle and the running total as desc.
        return JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000L)
            .put(
                "result",
                JSONObject()
                    .put("icon", "")
                    .put("title", TITLE_SUCCESS)
                    .put("subtitle", "本次饮水 ${onceMl}ml")
                    .put("desc", "今日已饮水 ${todayTotalMl}ml")
                    .put("rows", JSONArray())
                    .put("footer", JSONObject.NULL),
            )
    }

    private const val TAG = "InteractiveCardWater"
    private const val TITLE_SUCCESS = "提交成功"
    /**
     * These field keys name the submit records built in postCard.
     */
    private const val FIELD_GOAL = "drink_goal"
    private const val FIELD_DRINK = "drink"
    private const val FIELD_ONCE = "drink_once"
}
