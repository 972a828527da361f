/*
 * Submits a feeling card in two network steps. First, postInputFeel sends the ease and satiety
 * indices as a form POST. Only when that succeeds does submitPostCard write the result back to the
 * card. Depending on the message, it either applies the result locally or posts it through
 * InteractiveCardClntAdd. buildSubmission produces the displayed result JSON that both write-back
 * paths receive, and every outcome reaches the caller through one onComplete callback.
 */
package com.lib.im.interactivecard

import com.common.core.L
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.common.core.utils.preferencehelper.CacheRegistry
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 记录感受卡片提交逻辑
 */
object InteractiveCardFeeling {

    private const val TAG = "InteractiveCardFeeling"
    private const val TITLE_SUCCESS = "登记成功"
    private const val FIELD_EASE = "ease"
    private const val FIELD_SATIETY = "satiety"
    /**
     * Indexed by easeIndex. Index 0 maps to the easy icon, 1 to normal and 2 to hard.
     */
    private val EASE_ICONS = arrayOf(
        "feeling_ease_easy.png",
        "feeling_ease_normal.png",
        "feeling_ease_hard.png"
    )

    fun submit(
        msg: InteractiveCardMessageBean,
        easeIndex: Int,
        satietyIndex: Int,
        easeLabel: String,
        satietyLabel: String,
        onComplete: (Boolean, String?) -> Unit
    ) {
        // ease / satiety 必填；为空直接返回校验错误
        if (easeIndex < 0 || satietyIndex < 0) {
            onComplete(false, "请选择轻松度和饱腹感")
            return
        }
        val easeText = easeLabel.trim()
        val satietyText = satietyLabel.trim()
        if (easeText.isEmpty() || satietyText.isEmpty()) {
            onComplete(false, "请选择轻松度和饱腹感")
            return
        }

        // 数值提交：取索引数值（0/1/2）；文案用于展示
        val satietyValue = satietyIndex.toString()
        val easeValue = easeIndex.toString()
        val submittedContent = buildSubmission(easeIndex, easeText, satietyText)

        // The card write-back runs only after input_feel succeeds. If input_feel fails, onComplete
        // receives its error, or a fallback message when that error is null.
        postInputFeel(easeValue, satietyValue) { ok, err ->
            if (!ok) {
                onComplete(false, err ?: "感受提交失败")
                return@postInputFeel
            }
            submitPostCard(msg, submittedContent, onComplete,
                easeOrigin = easeValue, easeText = easeText,
                satietyOrigin = satietyValue, satietyText = satietyText)
        }
    }

    private fun submitPostCard(
        msg: InteractiveCardMessageBean,
        submittedContent: JSONObject,
        onComplete: (Boolean, String?) -> Unit,
        easeOrigin: String,
        easeText: String,
        satietyOrigin: String,
        satietyText: String
    ) {
        // 允许客户端本地修改的卡片直接在本地写入提交结果
        if (msg.allowsClientLocalModify) {
            InteractiveCardLocalModify.apply(msg, submittedContent, onComplete)
            return
        }
        // 没有 cardId 无法回写卡片
        if (msg.bizCardId <= 0) {
            onComplete(false, "cardId 缺失")
            return
        }

        // Each SubmitRecord pairs a display label and field key with the numeric origin and the
        // label text. For example, with ease at index 0, the field "ease" gets origin "0" and the
        // trimmed ease label.
        val submitData = InteractiveCardClntAdd.buildSubmitData(
            InteractiveCardClntAdd.SubmitRecord("轻松度", FIELD_EASE, easeOrigin, easeText),
            InteractiveCardClntAdd.SubmitRecord("饱腹感", FIELD_SATIETY, satietyOrigin, satietyText)
        )
        InteractiveCardClntAdd.post(
            msg.bizCardId,
            submittedContent.toString(),
            submitData,
            msg.v2TIMMessage,
            msg.fromType,
            msg.fromId,
            onComplete
        )
    }

    /** POST /signs/input_feel 提交记录感受（ease/satiety 必填） */
    private fun postInputFeel(
        easeValue: String,
        satietyValue: String,
        onDone: (Boolean, String?) -> Unit
    ) {
        // A missing client fails at once, before the token or form is read.
        val client = NetClient.fromRegistry("LegacyAppSet", NetResponseSpec.LEGACY)
            ?: run {
                onDone(false, "网络未初始化")
                return
            }
        // runCatching turns a registry exception into an empty string. As a result, an unreadable
        // token is reported the same way as a missing one.
        val token = runCatching { CacheRegistry.get().getString("com.veltefen.xuser.token") }.getOrNull().orEmpty()
        if (token.isEmpty()) {
            onDone(false, "未登录")
            return
        }
        val day = todayLocal()
        val deviceId = runCatching { CacheRegistry.get().getString("device_id") }.getOrNull().orEmpty()
        // The form is a linkedMapOf, so its fields keep this insertion order. The tsktime field is
        // in milliseconds, and feel is always sent empty.
        val form = linkedMapOf(
            "os_type" to "android",
            "token" to token,
            "deviceid" to deviceId,
            "tsktime" to System.currentTimeMillis().toString(),
            "app" to "1",
            "physical_examination_day" to day,
            "satiety" to satietyValue,
            "ease" to easeValue,
            "feel" to ""
        )
        L.i(TAG, "POST /signs/input_feel day=$day ease=$easeValue satiety=$satietyValue")
        client.postForm(
            "/signs/input_feel",
            form,
            "input_feel",
            com.alibaba.fastjson.JSONObject::class.java
        ) { state ->
            when (state) {
                is NetState.Success<*> -> {
                    L.i(TAG, "input_feel ok")
                    onDone(true, null)
                }
                is NetState.Error -> {
                    // The message is extracted using the client's response spec. A blank message
                    // falls back to the generic failure text.
                    val msg = state.messageOf(client.spec).ifBlank { "感受提交失败" }
                    L.e(TAG, "input_feel fail code=${state.code} msg=$msg")
                    onDone(false, msg)
                }
                else -> Unit
            }
        }
    }

    private fun buildSubmission(easeIndex: Int, easeText: String, satietyText: String): JSONObject {
        // submit has already rejected negative indices. So only an index above 2 reaches the
        // fallback, which uses the normal icon: easeIndex 5 gives the normal icon.
        val iconFile = EASE_ICONS.getOrNull(easeIndex) ?: EASE_ICONS[1]
        val rows = JSONArray()
            .put(JSONObject().put("label", "轻松度").put("value", easeText))
            .put(JSONObject().put("label", "饱腹感").put("value", satietyText))
        val result = JSONObject()
            .put("icon", ICON_BASE + iconFile)
            .put("title", TITLE_SUCCESS)
            .put("subtitle", "")
            .put("desc", "")
            .put("rows", rows)
            .put("footer", JSONObject.NULL)
        return JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000L)
            .put("result", result)
    }

    private const val ICON_BASE = "https://static.example/assets/"

    /**
     * Produces today's date in the device's default time zone, as in "2024-03-09" in yyyy-MM-dd
     * form. Locale.US keeps the digits ASCII whatever the device's language.
     */
    private fun todayLocal(): String {
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        fmt.timeZone = TimeZone.getDefault()
        return fmt.format(Date())
    }
}
