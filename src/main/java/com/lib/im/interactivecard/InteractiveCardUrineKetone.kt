/*
 * Turns a chosen urine ketone level into a card submission. submit() rejects a blank value,
 * derives the field key and label, and builds the result JSON. Unless debugLocalModify is set, it
 * first saves the value through InteractiveCardInputSigns.postPiss and continues only on success.
 * reportCard() then either applies the result locally or posts it with a view record through
 * InteractiveCardClntAdd. onComplete is passed along every path. optionsFromPayload() overlays
 * payload text onto the default options by value.
 */
package com.lib.im.interactivecard

import org.json.JSONArray
import org.json.JSONObject

/**
 * 尿酮交互卡片：选中值经 [InteractiveCardInputSigns.postPiss] 保存后再上报卡片结果。
 */
object InteractiveCardUrineKetone {
    /** 消息未指定 pissFieldId 时使用的字段 key */
    private const val FIELD_PISS = "piss"

    data class Option(
        val value: String,
        val label: String,
        val hint: String,
        val swatchArgb: Int,
    )

    private const val TITLE_SUCCESS = "提交成功"

    val DEFAULT_OPTIONS: List<Option> = listOf(
        Option("-1", "未检测", "", 0xFFD4D4D9.toInt()),
        Option("0", "无颜色", "💡 尿酮未检测出 身体暂未进入燃脂状态", 0xFFFFFFFF.toInt()),
        Option("1", "+", "", 0xFFEBDCF4.toInt()),
        Option("2", "++", "", 0xFFD6A6DE.toInt()),
        Option("3", "+++", "", 0xFFB074C6.toInt()),
        Option("4", "++++", "", 0xFF7B3FB0.toInt()),
    )

    /** 按 value 用传入文案覆盖默认 label / hint（为空时用默认） */
    fun optionsFromPayload(
        labelsByValue: Map<String, String>?,
        hintsByValue: Map<String, String>?,
    ): List<Option> {
        return DEFAULT_OPTIONS.map { o ->
            val label = labelsByValue?.get(o.value)?.trim().orEmpty().ifEmpty { o.label }
            val hint = hintsByValue?.get(o.value)?.trim().orEmpty().ifEmpty { o.hint }
            o.copy(label = label, hint = hint)
        }
    }

    /**
     * A blank label gives an empty subtitle instead of the prefixed text.
     */
    fun buildSubtitle(label: String): String {
        val t = label.trim()
        if (t.isEmpty()) return ""
        return "今日尿酮：$t"
    }

    fun submit(
        msg: InteractiveCardMessageBean,
        pissValue: String,
        displayLabel: String,
        onComplete: (Boolean, String?) -> Unit,
    ) {
        val piss = pissValue.trim()
        if (piss.isEmpty()) {
            onComplete(false, "请选择尿酮等级")
            return
        }
        // A blank pissFieldId falls back to "piss", and an empty display label falls back to the
        // raw value, for example "3".
        val pissKey = msg.pissFieldId.trim().ifEmpty { FIELD_PISS }
        val label = displayLabel.trim().ifEmpty { piss }
        val submission = buildSubmission(label)
        // In debug local-modify mode the save call is skipped and the card is reported directly.
        if (msg.debugLocalModify) {
            reportCard(msg, submission, onComplete, pissKey, piss, label)
            return
        }
        // The card is reported only after the save succeeds; a failure without a message reports
        // "保存失败".
        InteractiveCardInputSigns.postPiss(piss) { ok, err ->
            if (!ok) {
                onComplete(false, err ?: "保存失败")
                return@postPiss
            }
            reportCard(msg, submission, onComplete, pissKey, piss, label)
        }
    }

    private fun reportCard(
        msg: InteractiveCardMessageBean,
        submission: JSONObject,
        onComplete: (Boolean, String?) -> Unit,
        pissKey: String,
        piss: String,
        label: String,
    ) {
        // Local modification takes precedence, so the bizCardId check applies only to the posting
        // path.
        if (msg.allowsClientLocalModify) {
            InteractiveCardLocalModify.apply(msg, submission, onComplete)
        } else {
            if (msg.bizCardId <= 0) {
                onComplete(false, "cardId 缺失")
                return
            }
            val viewData = InteractiveCardClntAdd.buildSubmitData(
                InteractiveCardClntAdd.SubmitRecord(
                    "尿酮",
                    pissKey,
                    piss,
                    label,
                ),
            )
            InteractiveCardClntAdd.post(
                msg.bizCardId,
                submission.toString(),
                viewData,
                msg.v2TIMMessage,
                msg.fromType,
                msg.fromId,
                onComplete,
            )
        }
    }

    /**
     * submittedAt is in Unix seconds. The result carries the fixed success title and the subtitle,
     * with an empty icon, desc and rows and a JSON null footer.
     */
    private fun buildSubmission(displayLabel: String): JSONObject {
        val res = JSONObject()
            .put("icon", "")
            .put("title", TITLE_SUCCESS)
            .put("subtitle", buildSubtitle(displayLabel))
            .put("desc", "")
            .put("rows", JSONArray())
            .put("footer", JSONObject.NULL)
        return JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000)
            .put("result", res)
    }
}
