/*
 * Submits a user's pick on a single-choice interactive card and reports the outcome through
 * onComplete. A result JSON is built for the card first. If the message allows a client-side edit,
 * the JSON goes to InteractiveCardLocalModify; otherwise it is posted with a SubmitRecord to
 * InteractiveCardClntAdd, keyed by the message's bizCardId. An invalid option or a missing id ends
 * through the same callback with an error message.
 */
package com.lib.im.interactivecard

import android.view.View
import org.json.JSONArray
import org.json.JSONObject

/**
 * 单选交互卡提交。
 */
object InteractiveCardSingle {

    fun submit(
        anchor: View,
        msg: InteractiveCardMessageBean,
        option: InteractiveCardChoiceOption,
        onComplete: (success: Boolean, errorMessage: String?) -> Unit,
    ) {
        val key = option.key.trim()
        val name = option.name.trim()
        // An option passes if its trimmed key or its trimmed name is non-empty; if both are blank,
        // it fails before anything is sent.
        if (key.isEmpty() && name.isEmpty()) {
            onComplete(false, "选项无效")
            return
        }
        val submission = buildSubmission(
            content = msg.promptText,
            chosenName = name,
        )
        if (msg.allowsClientLocalModify) {
            InteractiveCardLocalModify.apply(msg, submission) { success, err ->
                if (success && msg.isAgentSingle) {
                    // The chosen name is sent as text to the group only after a successful local
                    // edit on an agent single card. onComplete then runs with the edit's result.
                    val gid = msg.v2TIMMessage?.groupID
                    InteractiveCardLocalModify.sendAgentOptionText(anchor, gid, name)
                }
                onComplete(success, err)
            }
            return
        }
        // Unlike the local path, the server path needs a positive bizCardId.
        if (msg.bizCardId <= 0) {
            onComplete(false, "cardId 缺失")
            return
        }
        val row = InteractiveCardClntAdd.SubmitRecord(
            item = "单选",
            field = FIELD_CHOICE,
            originVal = key,
            value = name,
        )
        InteractiveCardClntAdd.post(
            bizCardId = msg.bizCardId,
            submissionJson = submission.toString(),
            submitData = InteractiveCardClntAdd.buildSubmitData(row),
            v2 = msg.v2TIMMessage,
            fromType = msg.fromType,
            fromId = msg.fromId,
            onComplete = onComplete,
        )
    }

    private fun buildSubmission(
        content: String,
        chosenName: String,
    ): JSONObject {
        // Seconds since the epoch, not milliseconds.
        val now = System.currentTimeMillis() / 1000L
        return JSONObject()
            .put("submittedAt", now)
            .put("result", JSONObject()
                .put("icon", "")
                .put("title", TITLE_SUCCESS)
                .put("subtitle", content)
                .put("desc", chosenName)
                .put("rows", JSONArray())
                .put("footer", JSONObject.NULL))
    }

    private const val FIELD_CHOICE = "choice"
    private const val TITLE_SUCCESS = "提交成功"
}
