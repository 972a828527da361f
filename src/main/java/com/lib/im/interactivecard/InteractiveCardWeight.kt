/*
 * Works out which body weight to show on an interactive weight card, and submits the user's entry
 * from that card. For display, a payload hint comes first, then the locally cached last weight,
 * then a weight_data request, with 60 kg as the fallback. On submit, the sign entry is saved first
 * and the cache is written next; then the card result is reported either through the local-modify
 * path or through a clntAdd post. LastWeightCache is the shared state: it is read for display and
 * for the change baseline, and written only after a save step succeeds.
 */
package com.lib.im.interactivecard

import com.alibaba.fastjson.JSONObject as FastJsonObject
import com.common.core.L
import com.common.core.im.ImRegistry
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.util.LastWeightCache
import com.common.core.utils.preferencehelper.CacheRegistry
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Stateless singleton; every method finishes through callbacks, so callers must not assume that
 * the result arrives synchronously.
 */
internal object InteractiveCardWeight {

    private const val TAG = "InteractiveCardWeight"
    private const val FIELD_WEIGHT = "weight"
    private const val TITLE_SUCCESS = "提交成功"

    /** 首屏体重：优先 payload；非患者用默认 60；否则本地缓存 → 拉 weight_data → 默认 60 */
    fun resolveForDisplay(payloadHintKg: Double?, onResult: (Double, Boolean) -> Unit) {
        // The Boolean passed to onResult is true when the weight came from real data (payload,
        // cache or server) and false when the default of 60 is used.
        if (payloadHintKg != null && payloadHintKg > 0) {
            onResult(clamp(payloadHintKg), true)
            return
        }
        val profile = ImRegistry.hostSessionHandler()?.currentSelfProfile()
        // A missing profile or session counts as not a patient, so it gets the default without any
        // cache read or network call.
        if (profile?.isPatient != true) {
            onResult(60.0, false)
            return
        }
        val cached = LastWeightCache.readKg()
        if (cached != null) {
            onResult(clamp(cached), true)
            return
        }
        // A positive server weight is cached before being shown, so the next display and the next
        // submit baseline skip this request.
        fetchWeightData { kg ->
            if (kg != null && kg > 0) {
                LastWeightCache.writeKg(kg)
                onResult(clamp(kg), true)
            } else {
                onResult(60.0, false)
            }
        }
    }

    /**
     * 保存体重 + 检测录入 + clntAdd；失败不展示成功态
     *
     * @param pissFeedback 提交尿酮时成功态的 desc 文案
     */
    fun submit(
        msg: InteractiveCardMessageBean,
        weightKg: Double,
        pissValue: String? = null,
        pissDisplayLabel: String? = null,
        pissFeedback: String? = null,
        onComplete: (Boolean, String?) -> Unit,
    ) {
        // The change baseline prefers the cached last weight, then the card's initial weight, then
        // 60. For example, with no cache and initialWeightKg 0, the baseline is 60.
        val baseline = LastWeightCache.readKg()
            ?.takeIf { it > 0 }
            ?: msg.initialWeightKg.takeIf { msg.hasLastWeight && it > 0 }
            ?: msg.initialWeightKg.takeIf { it > 0 }
            ?: 60.0
        val initial = clamp(baseline)
        val weightText = formatKg(weightKg)
        // 变化量保留一位小数
        val delta = ((weightKg - initial) * 10.0).roundToInt() / 10.0
        val unit = msg.unitText.trim().ifEmpty { "kg" }
        val fieldId = msg.weightFieldId.trim().ifEmpty { FIELD_WEIGHT }
        // Parsing the formatted text back means the posted number matches the displayed one. For
        // example, 65.37 becomes "65.4" and then 65.4.
        val valueNum = weightText.toDoubleOrNull() ?: weightKg
        val piss = pissValue?.trim().orEmpty()
        // When no display label is given, the raw urine ketone value is shown.
        val pissLabel = pissDisplayLabel?.trim().orEmpty().ifEmpty { piss }
        val pissMsg = pissFeedback?.trim().orEmpty()
        // A non-empty ketone value switches the result card to the two-row weight plus ketone
        // layout.
        val submission = if (piss.isNotEmpty()) {
            buildWeightKetoneSubmission(
                weightText, delta, unit, pissLabel, pissMsg,
            )
        } else {
            buildSubmission(weightText, delta, unit)
        }

        // This branch skips postWeight and the cache write before reporting, and goes straight to
        // reportCard.
        if (msg.debugLocalModify) {
            reportCard(
                msg = msg,
                submission = submission,
                onComplete = onComplete,
                fieldId = fieldId,
                weightText = weightText,
                valueNum = valueNum,
                unit = unit,
                pissVal = piss,
                pissLabel = pissLabel,
                weightKg = weightKg,
            )
            return
        }

        // The sign entry must succeed before anything is reported, so that the card never shows
        // success for data that was not saved.
        InteractiveCardInputSigns.postWeight(
            weightText,
            if (piss.isNotEmpty()) piss else null,
        ) { okWeight, err ->
            if (!okWeight) {
                onComplete(false, err ?: "保存失败")
                return@postWeight
            }
            // The cache is written here already, so even if the card report fails, the next
            // baseline uses the newly saved weight.
            LastWeightCache.writeKg(weightKg)
            reportCard(
                msg = msg,
                submission = submission,
                onComplete = onComplete,
                fieldId = fieldId,
                weightText = weightText,
                valueNum = valueNum,
                unit = unit,
                pissVal = piss,
                pissLabel = pissLabel,
                weightKg = weightKg,
            )
        }
    }

    private fun reportCard(
        msg: InteractiveCardMessageBean,
        submission: JSONObject,
        onComplete: (Boolean, String?) -> Unit,
        fieldId: String,
        weightText: String,
        valueNum: Double,
        unit: String,
        pissVal: String,
        pissLabel: String,
        weightKg: Double,
    ) {
        // Cards that allow local modification are updated through InteractiveCardLocalModify
        // instead of the clntAdd post, and the bizCardId check below does not apply to them.
        if (msg.allowsClientLocalModify) {
            InteractiveCardLocalModify.apply(msg, submission) { ok, err ->
                if (ok) LastWeightCache.writeKg(weightKg)
                onComplete(ok, err)
            }
            return
        }

        // A clntAdd post needs a positive card id; otherwise the call fails at once with an error
        // message.
        if (msg.bizCardId <= 0) {
            onComplete(false, "cardId 缺失")
            return
        }
        // The capacity is two: the weight record plus an optional ketone record.
        val records = ArrayList<InteractiveCardClntAdd.SubmitRecord>(2)
        records.add(
            InteractiveCardClntAdd.SubmitRecord(
                item = "体重",
                field = fieldId,
                originVal = weightText,
                value = valueNum,
                unit = unit,
            ),
        )
        if (pissVal.isNotEmpty()) {
            // The ketone field id falls back to "piss" when the card gives none.
            val pissField = msg.pissFieldId.trim().ifEmpty { "piss" }
            records.add(
                InteractiveCardClntAdd.SubmitRecord(
                    item = "尿酮",
                    field = pissField,
                    originVal = pissVal,
                    value = pissLabel,
                ),
            )
        }
        val submissionStr = submission.toString()
        val submitData = InteractiveCardClntAdd.buildSubmitData(*records.toTypedArray())
        InteractiveCardClntAdd.post(
            bizCardId = msg.bizCardId,
            submissionJson = submissionStr,
            submitData = submitData,
            v2 = msg.v2TIMMessage,
            fromType = msg.fromType,
            fromId = msg.fromId,
        ) { ok, err ->
            if (ok) LastWeightCache.writeKg(weightKg)
            onComplete(ok, err)
        }
    }

    /**
     * Builds the success line from the weight and its change. A blank weight gives an empty
     * string, and a change below 0.05 in size is left out. For example, 65.4 with a change of 0.4
     * gets a rising suffix of 0.4 plus the unit.
     */
    fun buildSubtitle(weightKg: String, deltaKg: Double?, unit: String): String {
        val w = weightKg.trim()
        if (w.isEmpty()) return ""
        val u = unit.trim().ifEmpty { "kg" }
        var line = "今日体重$w$u"
        val d = deltaKg ?: return line
        if (abs(d) < 0.05) return line
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        val absText = String.format(Locale.US, "%.1f", abs(d))
        val dir = if (d < 0) "下降" else "上升"
        line += "（$dir$absText$u）"
        return line
    }

    /**
     * This is one-decimal text with a dot separator. For example, 65.37 gives "65.4".
     */
    fun formatKg(kg: Double): String = String.format(Locale.US, "%.1f", kg)

    /**
     * Passes the weight to clampOneDecimal with bounds of 20 and 300.
     */
    fun clamp(kg: Double): Double = InteractiveCardNumber.clampOneDecimal(
        kg,
        20.0,
        300.0,
    )

    /**
     * Produces the single-weight result card. The subtitle carries the weight line, the rows are
     * empty, the footer is JSON null, and submittedAt is in epoch seconds.
     */
    private fun buildSubmission(weightText: String, delta: Double?, unit: String): JSONObject {
        val u = unit.trim().ifEmpty { "kg" }
        val result = JSONObject()
            .put("icon", "")
            .put("title", TITLE_SUCCESS)
            .put("subtitle", buildSubtitle(weightText, delta, u))
            .put("desc", "")
            .put("rows", JSONArray())
            .put("footer", JSONObject.NULL)
        return JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000L)
            .put("result", result)
    }

    private fun buildWeightKetoneSubmission(
        weightText: String,
        delta: Double?,
        unit: String,
        pissDisplayLabel: String,
        pissFeedback: String,
    ): JSONObject {
        val u = unit.trim().ifEmpty { "kg" }
        // Removes the leading today-weight phrase from the subtitle, so the row holds only the
        // value and the change. If the weight text was blank, the row falls back to weight text
        // plus unit.
        val subtitle = buildSubtitle(weightText, delta, u)
            .removePrefix("今日体重")
            .trim()
            .ifEmpty { weightText + u }
        val rows = JSONArray()
            .put(JSONObject().put("label", "体重").put("value", subtitle))
            .put(JSONObject().put("label", "尿酮").put("value", pissDisplayLabel.trim()))
        // In this layout the subtitle is empty; the ketone feedback goes into desc and both values
        // go into the rows.
        val result = JSONObject()
            .put("icon", "")
            .put("title", TITLE_SUCCESS)
            .put("subtitle", "")
            .put("desc", pissFeedback.trim())
            .put("rows", rows)
            .put("footer", JSONObject.NULL)
        return JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000L)
            .put("result", result)
    }

    private fun fetchWeightData(onDone: (Double?) -> Unit) {
        // Without the registered client, onDone(null) is called right away, so resolveForDisplay
        // falls back to 60.
        val client = NetClient.fromRegistry("LegacyAppSet", NetResponseSpec.LEGACY)
            ?: run {
                L.w(TAG, "weight_data skip: legacy net null")
                onDone(null)
                return
            }
        // A failing cache read is treated as an empty token, and the request is skipped.
        val token = runCatching { CacheRegistry.get().getString("com.veltefen.xuser.token") }
            .getOrNull().orEmpty()
        if (token.isEmpty()) {
            L.w(TAG, "weight_data skip: empty token")
            onDone(null)
            return
        }
        // The day is the device-local date, so the server is asked for the weight of the user's
        // calendar day.
        val day = todayLocal()
        val deviceId = runCatching { CacheRegistry.get().getString("device_id") }
            .getOrNull().orEmpty()
        val params = linkedMapOf(
            "os_type" to "android",
            "token" to token,
            "deviceid" to deviceId,
            "tsktime" to System.currentTimeMillis().toString(),
            "app" to "1",
            "day" to day,
        )
        L.i(TAG, "POST /srapp/weight_data day=$day")
        client.postForm(
            "/srapp/weight_data",
            params,
            "weight_data",
            FastJsonObject::class.java,
        ) { state ->
            when (state) {
                is NetState.Success -> {
                    val kg = parseWeightKg(state.data)
                    L.i(TAG, "weight_data ok kg=$kg")
                    onDone(kg)
                }
                is NetState.Error -> {
                    L.e(TAG, "weight_data fail code=${state.code}")
                    onDone(null)
                }
                else -> Unit
            }
        }
    }

    /** 依次取 today_weight、p_weight、first_weight 下的 weight */
    internal fun parseWeightKg(obj: FastJsonObject?): Double? {
        if (obj == null) return null
        // The first node that gives a positive weight wins, so today's weight overrides p_weight,
        // and p_weight overrides first_weight.
        return weightFromNode(obj, "today_weight")
            ?: weightFromNode(obj, "p_weight")
            ?: weightFromNode(obj, "first_weight")
    }

    /**
     * Only an object node whose weight field holds a positive number is used; every other node
     * shape gives null.
     */
    private fun weightFromNode(obj: FastJsonObject, key: String): Double? {
        val node = obj.get(key) ?: return null
        return when (node) {
            is FastJsonObject -> node.get(FIELD_WEIGHT)?.toDoubleOrKgOrNull()
            is String -> if (node.isBlank() || node == "null") null else null
            else -> null
        }
    }

    /**
     * A Number, a numeric String, or the toString of any other value is accepted only when it is
     * above zero; the text "null" and blank strings give null.
     */
    private fun Any.toDoubleOrKgOrNull(): Double? = when (this) {
        is Number -> toDouble().takeIf { it > 0 }
        is String -> trim().takeIf { it.isNotEmpty() && it != "null" }?.toDoubleOrNull()?.takeIf { it > 0 }
        else -> toString().toDoubleOrNull()?.takeIf { it > 0 }
    }

    private fun todayLocal(): String {
        // Locale.US keeps the digits ASCII for the yyyy-MM-dd day parameter.
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        fmt.timeZone = TimeZone.getDefault()
        return fmt.format(Date())
    }

}
