/*
 * Validates a systolic/diastolic pair, saves it through the vital-signs endpoint, then reports the
 * card result. submit checks the ranges and builds the submission JSON. It then either goes
 * straight to reportCard when debugLocalModify is set, or first calls
 * InteractiveCardInputSigns.postBloodPressure and reports only if that succeeds. reportCard
 * chooses between a local modification and a server post of three records, and every outcome
 * reaches the caller through onComplete(ok, error message).
 */
package com.lib.im.interactivecard

import org.json.JSONArray
import org.json.JSONObject

/** 血压卡提交 */
object InteractiveCardBp {

    private const val FIELD_SYS = "h_blood_pressure"
    private const val FIELD_DIA = "d_blood_pressure"
    private const val FIELD_COMBINED = "blood_pressure"
    private const val UNIT = "mmHg"
    private const val TITLE_SUCCESS = "提交成功"

    fun submit(
        msg: InteractiveCardMessageBean,
        systolic: Int,
        diastolic: Int,
        onComplete: (Boolean, String?) -> Unit,
    ) {
        // Non-positive input gets its own message before the range checks, which would also reject
        // it.
        if (systolic <= 0 || diastolic <= 0) {
            onComplete(false, "请输入有效血压")
            return
        }
        if (systolic !in 60..250) {
            onComplete(false, "收缩压请输入60–250")
            return
        }
        if (diastolic !in 20..120) {
            onComplete(false, "舒张压请输入20–120")
            return
        }
        // Equal values fail too: 90/90 is rejected, 91/90 passes.
        if (systolic <= diastolic) {
            onComplete(false, "收缩压应大于舒张压")
            return
        }
        val sysVal = systolic.toString()
        val diaVal = diastolic.toString()
        val combined = "$systolic/$diastolic"
        val submission = buildSubmission(systolic, diastolic)
        // With debugLocalModify set, the vital-signs save is skipped and only the card result is
        // reported.
        if (msg.debugLocalModify) {
            reportCard(msg, submission, onComplete, sysVal, systolic, diaVal, diastolic, combined)
            return
        }
        InteractiveCardInputSigns.postBloodPressure(sysVal, diaVal) { ok, err ->
            if (!ok) {
                // A null error from the save becomes a generic failure text, and the card is not
                // reported.
                onComplete(false, err ?: "保存失败")
                return@postBloodPressure
            }
            reportCard(msg, submission, onComplete, sysVal, systolic, diaVal, diastolic, combined)
        }
    }

    private fun reportCard(
        bean: InteractiveCardMessageBean,
        submission: JSONObject,
        cb: (Boolean, String?) -> Unit,
        sysVal: String,
        systolic: Int,
        diaVal: String,
        diastolic: Int,
        combined: String,
    ) {
        if (bean.allowsClientLocalModify) {
            InteractiveCardLocalModify.apply(bean, submission, cb)
            return
        }
        // This check runs only on the server path; the local-modify branch above returns before
        // it.
        if (bean.bizCardId <= 0) {
            cb(false, "cardId 缺失")
            return
        }
        // The combined record passes the "systolic/diastolic" string as both of its value
        // arguments, e.g. "120/80".
        InteractiveCardClntAdd.post(
            bean.bizCardId,
            submission.toString(),
            InteractiveCardClntAdd.buildSubmitData(
                InteractiveCardClntAdd.SubmitRecord("收缩压", FIELD_SYS, sysVal, systolic, UNIT),
                InteractiveCardClntAdd.SubmitRecord("舒张压", FIELD_DIA, diaVal, diastolic, UNIT),
                InteractiveCardClntAdd.SubmitRecord("血压", FIELD_COMBINED, combined, combined, UNIT),
            ),
            bean.v2TIMMessage,
            bean.fromType,
            bean.fromId,
            cb,
        )
    }

    /**
     * submittedAt is in Unix seconds, from milliseconds divided by 1000.
     */
    private fun buildSubmission(systolic: Int, diastolic: Int): JSONObject =
        JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000)
            .put(
                "result",
                JSONObject()
                    .put("icon", "")
                    .put("title", TITLE_SUCCESS)
                    .put("subtitle", buildSubtitle(systolic, diastolic))
                    .put("desc", "")
                    .put("rows", JSONArray())
                    .put("footer", JSONObject.NULL),
            )

    /**
     * For 120 and 80 this yields "血压测量：120 / 80mmHg", with no space before the unit.
     */
    fun buildSubtitle(systolic: Int, diastolic: Int): String =
        "血压测量：$systolic / ${diastolic}$UNIT"
}
