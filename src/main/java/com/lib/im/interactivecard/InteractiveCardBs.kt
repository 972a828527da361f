/*
 * Validates a blood-glucose reading, given as a measurement-type index and an mmol/L value, and
 * submits it for an interactive card message. The index picks a label and a field code from two
 * parallel arrays. The value is range-checked and formatted to one decimal. Messages that allow
 * client local modify go to InteractiveCardLocalModify; all others are posted through
 * InteractiveCardClntAdd with the card id. Validation failures are reported to onComplete as false
 * plus a message.
 */
package com.lib.im.interactivecard

import org.json.JSONArray
import org.json.JSONObject

object InteractiveCardBs {

    private const val TITLE_SUCCESS = "提交成功"
    private val TYPE_LABELS = arrayOf("空腹", "餐后半小时", "餐后1小时", "餐后2小时")

    /**
     * Kept index-aligned with TYPE_LABELS, so one typeIndex selects both the field code and its
     * label.
     */
    val FIELD_CODES = arrayOf("ZB0032", "ZB0033", "ZB0034", "ZB0035")

    private const val UNIT = "mmol/L"

    /**
     * An out-of-range index yields an empty string, which submit treats as no type selected.
     */
    fun typeLabel(index: Int): String = TYPE_LABELS.getOrNull(index).orEmpty()

    fun fieldCode(index: Int): String = FIELD_CODES.getOrNull(index).orEmpty()

    fun buildSubtitle(typeLabel: String, mmolText: String): String =
        "血糖测量：${typeLabel}·${mmolText}$UNIT"

    fun clamp(mmol: Double): Double = InteractiveCardNumber.clampOneDecimal(mmol, 1.0, 40.0)

    fun submit(
        msg: InteractiveCardMessageBean,
        typeIndex: Int,
        mmol: Double,
        onComplete: (Boolean, String?) -> Unit
    ) {
        val fieldCode = fieldCode(typeIndex)
        val typeLabel = typeLabel(typeIndex)
        if (fieldCode.isEmpty() || typeLabel.isEmpty()) {
            onComplete(false, "请选择测量类型")
            return
        }
        // Bounds are inclusive and are checked on the unrounded value.
        if (mmol !in 1.0..40.0) {
            onComplete(false, "血糖请输入1.0–40.0")
            return
        }
        val mmolText = InteractiveCardUi.formatOneDecimal(mmol)
        // The number is taken from the formatted text so that value and originVal agree, falling
        // back to the raw mmol if the text fails to parse.
        val mmolNum = mmolText.toDoubleOrNull() ?: mmol
        val submission = buildSubmission(typeLabel, mmolText)
        // This path returns before the bizCardId check, so it needs no card id.
        if (msg.allowsClientLocalModify) {
            InteractiveCardLocalModify.apply(msg, submission, onComplete)
            return
        }
        if (msg.bizCardId <= 0) {
            onComplete(false, "cardId 缺失")
            return
        }
        InteractiveCardClntAdd.post(
            bizCardId = msg.bizCardId,
            submissionJson = submission.toString(),
            submitData = InteractiveCardClntAdd.buildSubmitData(
                InteractiveCardClntAdd.SubmitRecord(
                    item = typeLabel,
                    field = fieldCode,
                    originVal = mmolText,
                    value = mmolNum,
                    unit = UNIT,
                    measureType = typeLabel
                )
            ),
            v2 = msg.v2TIMMessage,
            fromType = msg.fromType,
            fromId = msg.fromId,
            onComplete = onComplete
        )
    }

    /**
     * submittedAt is in epoch seconds, from milliseconds divided by 1000.
     */
    private fun buildSubmission(typeLabel: String, mmolText: String): JSONObject =
        JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000)
            .put(
                "result",
                JSONObject()
                    .put("icon", "")
                    .put("title", TITLE_SUCCESS)
                    .put("subtitle", buildSubtitle(typeLabel, mmolText))
                    .put("desc", "")
                    .put("rows", JSONArray())
                    .put("footer", JSONObject.NULL)
            )
}
