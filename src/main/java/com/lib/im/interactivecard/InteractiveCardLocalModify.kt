/*
 * Marks an interactive card message as submitted and rewrites it locally. apply checks the card,
 * writes status and submission into the custom element's JSON root, fills description and
 * extension with a summary built by conversationDesc, and then asks the V2TIM message manager to
 * modify the message. The outcome is reported through onComplete. sendAgentOptionText sends a
 * chosen option as text through the enclosing ChatView and, for qualifying groups, also passes it
 * to ImRegistry's bridge. defaultQuestionnaireSubmission builds a fallback submission in the shape
 * conversationDesc reads.
 */
package com.lib.im.interactivecard

import android.view.View
import android.view.ViewGroup
import com.common.core.L
import com.common.core.im.ImRegistry
import com.lib.im.ChatViewMessageHelper
import com.tencent.imsdk.v2.V2TIMCompleteCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 互动卡片本地 modify：把提交结果写回消息的自定义数据并修改本地消息。
 */
internal object InteractiveCardLocalModify {

    private const val TAG = "InteractiveCardLocalModify"
    /**
     * Passed as the message type argument to bridgeThreeDoctorsOutgoingToAi.
     */
    private const val MT_TEXT = 1

    /**
     * Each guard calls onComplete(false, reason) synchronously and returns, in this order: local
     * modify not allowed, already submitted, no V2TIM message, blank msgID, unparseable root. Only
     * the success path reports later, from the modifyMessage callback.
     */
    fun apply(
        msg: InteractiveCardMessageBean,
        submission: JSONObject,
        onComplete: (Boolean, String?) -> Unit,
    ) {
        if (!msg.allowsClientLocalModify) {
            onComplete(false, "当前卡片不允许本地 modify")
            return
        }
        if (msg.isSubmitted) {
            onComplete(false, "卡片已提交")
            return
        }
        val v2 = msg.v2TIMMessage
        if (v2 == null) {
            onComplete(false, "消息缺失")
            return
        }
        // A null or blank msgID stops the modify; the trimmed value is used afterwards only in the
        // log line.
        val serverMsgId = v2.msgID?.trim().orEmpty()
        if (serverMsgId.isEmpty()) {
            onComplete(false, "消息尚未发送完成，请稍后重试")
            return
        }
        val root = InteractiveCardWire.parseRoot(v2.customElem?.data)
            ?: run {
                onComplete(false, "消息解析失败")
                return
            }
        // The parsed root is changed in place, so any fields parseRoot kept are written back
        // alongside the new status and submission.
        root.put("status", InteractiveCard.STATUS_SUBMITTED)
        root.put("submission", submission)
        val localizedSummary = conversationDesc(submission)

        val custom = v2.customElem
        if (custom == null) {
            onComplete(false, "customElem 缺失")
            return
        }
        // The whole root is re-encoded as UTF-8 into data. Description and extension both carry
        // the same summary text.
        custom.data = root.toString().toByteArray(Charsets.UTF_8)
        custom.description = localizedSummary
        custom.extension = localizedSummary.toByteArray(Charsets.UTF_8)

        L.i(
            TAG,
            "localModify begin msgId=$serverMsgId agent=${msg.isAgentCard} debug=${msg.debugLocalModify}",
        )
        V2TIMManager.getMessageManager().modifyMessage(
            v2,
            object : V2TIMCompleteCallback<V2TIMMessage> {
                override fun onComplete(code: Int, descMsg: String?, modified: V2TIMMessage?) {
                    // Code 0 counts as success and any other code as failure; a null or blank
                    // descMsg is replaced by a generic failure text.
                    if (code != 0) {
                        L.e(TAG, "localModify fail code=$code msg=$descMsg")
                        onComplete.invoke(false, descMsg?.takeIf { it.isNotBlank() } ?: "本地更新失败")
                        return
                    }
                    L.i(TAG, "localModify ok")
                    onComplete.invoke(true, null)
                }
            },
        )
    }

    /** 选项点击后发送选项文本；联合管理群且当前不是营养师时，再桥接给 AI */
    fun sendAgentOptionText(anchor: View, groupId: String?, optionName: String) {
        // A blank option name returns at once, so nothing is sent and nothing is bridged.
        val name = optionName.trim()
        if (name.isEmpty()) return
        val chatView = findChatView(anchor)
        if (chatView != null) {
            ChatViewMessageHelper.sendText(chatView, name)
        } else {
            L.w(TAG, "未找到 ChatView，跳过发文本")
        }
        // An explicit groupId wins; otherwise the chat's own id is used, but only when the chat is
        // a group conversation.
        var gid = groupId?.trim().orEmpty()
        if (gid.isEmpty()) {
            val info = chatView?.chatInfo
            if (info != null && info.type == V2TIMConversation.V2TIM_GROUP) {
                gid = info.id?.trim().orEmpty()
            }
        }
        if (gid.isEmpty()) return
        // Bridging happens only for co-management groups and only when the current user is not a
        // nutritionist. The text still goes to the ChatView in every case.
        if (!ImRegistry.isCoManagementGroup(gid) || ImRegistry.isNutritionist()) return
        L.i(TAG, "bridgeAgentOptionText groupId=$gid")
        ImRegistry.bridgeThreeDoctorsOutgoingToAi(gid, MT_TEXT, name)
    }

    /**
     * submittedAt is in seconds, for example 1_700_000_000_123 ms becomes 1_700_000_000. The
     * non-empty subtitle makes conversationDesc return the subtitle summary for this submission.
     */
    @Throws(JSONException::class)
    fun defaultQuestionnaireSubmission(): JSONObject =
        JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000L)
            .put(
                "result",
                JSONObject()
                    .put("icon", "")
                    .put("title", "提交成功")
                    .put("subtitle", "问卷已完成")
                    .put("desc", "")
                    .put("rows", JSONArray())
                    .put("footer", JSONObject.NULL),
            )

    /**
     * Chooses the first usable source: result.subtitle, then the rows, then result.title, then a
     * fixed text. Each result carries the same bracketed prefix.
     */
    private fun conversationDesc(submission: JSONObject): String {
        val result = submission.optJSONObject("result")
        val subtitle = result?.optString("subtitle")?.trim().orEmpty()
        if (subtitle.isNotEmpty()) {
            return "[互动] $subtitle"
        }
        val rows = result?.optJSONArray("rows")
        if (rows != null && rows.length() > 0) {
            val parts = ArrayList<String>(rows.length())
            for (i in 0 until rows.length()) {
                // Non-object entries are skipped. A row with label "血糖" and value "6.1" yields
                // "血糖6.1", and several rows are joined with "；".
                val row = rows.optJSONObject(i) ?: continue
                val label = row.optString("label").trim()
                val value = row.optString("value").trim()
                // Rows with an empty value add nothing. Labels containing the weight or ketone
                // keywords get a fixed prefix in place of the label, and a row with an empty label
                // keeps only its value.
                when {
                    label.contains("体重") && value.isNotEmpty() -> parts.add("今日体重$value")
                    label.contains("尿酮") && value.isNotEmpty() -> parts.add("尿酮$value")
                    label.isNotEmpty() && value.isNotEmpty() -> parts.add("$label$value")
                    value.isNotEmpty() -> parts.add(value)
                }
            }
            if (parts.isNotEmpty()) {
                return "[互动] ${parts.joinToString("；")}"
            }
        }
        val title = result?.optString("title")?.trim().orEmpty()
        if (title.isNotEmpty()) {
            return "[互动] $title"
        }
        return "[互动] 已提交"
    }

    /**
     * Walks up the parent chain from anchor and returns the first ChatView. The walk ends with
     * null when a parent is not a ViewGroup, such as the view root.
     */
    private fun findChatView(anchor: View?): ChatView? {
        var v: View? = anchor
        while (v != null) {
            if (v is ChatView) return v
            v = v.parent as? ViewGroup
        }
        return null
    }
}
