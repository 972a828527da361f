/*
 * Submits a waist and hip measurement. submit checks that both values are positive, formats them
 * and the waist-to-hip ratio as text, and, unless the message is in debug local mode, saves them
 * through InteractiveCardInputSigns.postWaistHip before reporting the card. submitReportCard
 * either applies the result locally or posts three records plus a display JSON through
 * InteractiveCardClntAdd. Each path ends in one onComplete call.
 */
package com.lib.im.interactivecard

import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import kotlin.math.roundToInt

object InteractiveCardWaistHip {

    private const val UNIT = "cm"
    private const val FIELD_WAIST = "waist"
    private const val FIELD_HIP = "hip"
    private const val FIELD_WHR = "whr"
    private const val TITLE_SUCCESS = "提交成功"

    fun submit(
        msg: InteractiveCardMessageBean,
        waistCm: Double,
        hipCm: Double,
        onComplete: (Boolean, String?) -> Unit,
    ) {
        if (waistCm <= 0 || hipCm <= 0) {
            onComplete(false, "请输入有效腰围和臀围")
            return
        }
        val waistText = formatCm(waistCm)
        val hipText = formatCm(hipCm)
        val whrText = formatWhr(waistCm, hipCm)
        if (whrText.isEmpty()) {
            onComplete(false, "请输入有效腰围和臀围")
            return
        }
        val submission = buildSubmission(waistText, hipText)
        // Debug local mode skips saving the signs and goes straight to reporting the card.
        if (msg.debugLocalModify) {
            submitReportCard(msg, submission, onComplete, waistText, waistCm, hipText, hipCm, whrText)
            return
        }
        InteractiveCardInputSigns.postWaistHip(waistText, hipText) { ok, errorMsg ->
            if (!ok) {
                onComplete(false, errorMsg ?: "保存失败")
                return@postWaistHip
            }
            submitReportCard(msg, submission, onComplete, waistText, waistCm, hipText, hipCm, whrText)
        }
    }

    private fun submitReportCard(
        msg: InteractiveCardMessageBean,
        submission: JSONObject,
        onComplete: (Boolean, String?) -> Unit,
        waistText: String,
        waistCm: Double,
        hipText: String,
        hipCm: Double,
        whrText: String,
    ) {
        if (msg.allowsClientLocalModify) {
            InteractiveCardLocalModify.apply(msg, submission, onComplete)
            return
        }
        // Server submission needs a positive card id; zero or a negative id stops here with an
        // error.
        if (msg.bizCardId <= 0) {
            onComplete(false, "cardId 缺失")
            return
        }
        // Each record's value is parsed back from its formatted text, so the rounded figure is
        // sent, and the raw number is used only as a fallback.
        val submitData = InteractiveCardClntAdd.buildSubmitData(
            InteractiveCardClntAdd.SubmitRecord(
                item = "腰围",
                field = FIELD_WAIST,
                originVal = waistText,
                value = waistText.toDoubleOrNull() ?: waistCm,
                unit = UNIT,
            ),
            InteractiveCardClntAdd.SubmitRecord(
                item = "臀围",
                field = FIELD_HIP,
                originVal = hipText,
                value = hipText.toDoubleOrNull() ?: hipCm,
                unit = UNIT,
            ),
            InteractiveCardClntAdd.SubmitRecord(
                item = "腰臀比",
                field = FIELD_WHR,
                originVal = whrText,
                value = whrText.toDoubleOrNull() ?: (waistCm / hipCm),
            ),
        )
        InteractiveCardClntAdd.post(
            bizCardId = msg.bizCardId,
            submissionJson = submission.toString(),
            submitData = submitData,
            v2 = msg.v2TIMMessage,
            fromType = msg.fromType,
            fromId = msg.fromId,
            onComplete = onComplete,
        )
    }

    fun formatCm(cm: Double): String {
        // Rounds to one decimal: 72.46 becomes 724.6, which rounds to 725, giving 72.5.
        val rounded = (cm * 10).roundToInt() / 10.0
        // Whole values drop the decimal: 80.04 rounds to 80.0 and prints as 80, while 72.5 prints
        // as 72.5. Locale.US keeps a dot as the decimal separator.
        return if (rounded == rounded.toLong().toDouble()) {
            rounded.toLong().toString()
        } else {
            String.format(Locale.US, "%.1f", rounded)
        }
    }

    /**
     * Uses two decimals from the raw inputs, not the rounded ones: a waist of 72.5 and a hip of 90
     * give 0.8055…, shown as 0.81.
     */
    fun formatWhr(waistCm: Double, hipCm: Double): String {
        if (hipCm <= 0) return ""
        return String.format(Locale.US, "%.2f", waistCm / hipCm)
    }

    private fun buildSubmission(waistText: String, hipText: String): JSONObject {
        val rows = JSONArray()
            .put(JSONObject().put("label", "腰围").put("value", "${waistText}cm"))
            .put(JSONObject().put("label", "臀围").put("value", "${hipText}cm"))
        val result = JSONObject()
            .put("icon", "")
            .put("title", TITLE_SUCCESS)
            .put("subtitle", "")
            .put("desc", "")
            .put("rows", rows)
            .put("footer", JSONObject.NULL)
        // submittedAt is the current time in whole seconds, alongside the display block with the
        // labelled waist and hip rows suffixed by cm.
        return JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000L)
            .put("result", result)
    }
}
