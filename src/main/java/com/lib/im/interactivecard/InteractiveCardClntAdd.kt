/*
 * Builds the records payload of a submitted interactive card and posts it to cgm/clntImCard/add.
 * The request also carries the card id, the submission JSON and identifiers taken from the IM
 * message. Callers first turn their records into submitData with buildSubmitData, then hand it to
 * post, whose callback receives either success or an error text. Whether the chat is a group chat
 * or a one-to-one chat is decided only by whether the message carries a non-blank group id.
 */
package com.lib.im.interactivecard

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 交互卡片提交后上报 cgm/clntImCard/add，由服务端完成 modify。
 */
object InteractiveCardClntAdd {

    private const val TAG = "InteractiveCardClntAdd"
    private const val CHAT_TYPE_GROUP = 1
    private const val CHAT_TYPE_C2C = 2

    /**
     * Drops any record whose trimmed field is blank, trims item and originVal, and puts value
     * unchanged. Unit and measureType are added only when they are non-blank after trimming, so a
     * unit of " kg " is sent as "kg" and " " is omitted. If there are no records, or every field
     * is blank, the result is {"records":[]}.
     */
    fun buildSubmitData(vararg records: SubmitRecord): JSONObject {
        val arr = JSONArray()
        for (r in records) {
            val field = r.field.trim()
            if (field.isEmpty()) continue
            arr.add(
                JSONObject().apply {
                    put("item", r.item.trim())
                    put("field", field)
                    put("originVal", r.originVal.trim())
                    put("value", r.value)
                    r.unit?.trim()?.takeIf(String::isNotEmpty)?.let { put("unit", it) }
                    r.measureType?.trim()?.takeIf(String::isNotEmpty)?.let { put("measureType", it) }
                },
            )
        }
        return JSONObject().apply { put("records", arr) }
    }

    data class SubmitRecord(
        val item: String,
        val field: String,
        val originVal: String,
        val value: Any,
        val unit: String? = null,
        val measureType: String? = null,
    )

    /**
     * Calls onComplete(false, …) without sending any request when the message is null, its id is
     * blank, or no client is found under the registry key.
     */
    fun post(
        bizCardId: Int,
        submissionJson: String,
        submitData: JSONObject,
        v2: V2TIMMessage?,
        fromType: Int,
        fromId: String,
        onComplete: (success: Boolean, error: String?) -> Unit,
    ) {
        /**
         * A null or whitespace-only id becomes empty here, so the check below rejects both.
         */
        val msgId = v2?.msgID?.trim().orEmpty()
        if (v2 == null || msgId.isEmpty()) {
            onComplete(false, "tencentMsgId 缺失")
            return
        }
        val groupId = v2.groupID?.trim().orEmpty()
        val chatType = if (groupId.isNotEmpty()) CHAT_TYPE_GROUP else CHAT_TYPE_C2C
        val body =
            JSONObject().apply {
                put("cardId", bizCardId)
                put("submission", submissionJson)
                // submitData is sent as a JSON string rather than as a nested object.
                put("submitData", submitData.toString())
                put("chatType", chatType)
                put("tencentGroupId", if (chatType == CHAT_TYPE_GROUP) groupId else "")
                // For one-to-one chats the group id is sent as "" and msgSeq as 0; for group chats
                // the message seq is narrowed to Int.
                put("msgSeq", if (chatType == CHAT_TYPE_GROUP) v2.seq.toInt() else 0)
                put("tencentMsgId", msgId)
                put("fromType", fromType)
                put("fromId", fromId.trim())
            }
        val client =
            NetClient.fromRegistry("CgmAppSet", NetResponseSpec.LEGACY)
                ?: run {
                    onComplete(false, "网络未初始化")
                    return
                }
        L.i(TAG, "addClntImCard bizCardId=$bizCardId chatType=$chatType msgId=$msgId")
        client.post(
            "cgm/clntImCard/add",
            body,
            "addClntImCard",
            JSONObject::class.java,
        ) { state ->
            when (state) {
                is NetState.Success -> {
                    L.i(TAG, "addClntImCard ok，等待服务端 modify")
                    onComplete(true, null)
                }
                is NetState.Error -> {
                    // Uses the text extracted for the client's response spec, or a generic failure
                    // text when it is blank; states other than Success and Error do not call
                    // onComplete.
                    val msg =
                        state.messageOf(client.spec).ifBlank { "提交失败" }
                    L.e(TAG, "addClntImCard fail code=${state.code} msg=$msg")
                    onComplete(false, msg)
                }
                else -> Unit
            }
        }
    }
}
