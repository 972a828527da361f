/*
 * Sends outgoing TIM messages for plain text, legacy custom bodies and collection snapshots. Each
 * has a Boolean-callback form that forwards result.success from its WithResult variant. The
 * WithResult variants reject blank input locally, build a V2TIMMessage and pass it to
 * dispatchSendWithResult. That method builds the offline push info, picks a user or group
 * receiver, calls the SDK's sendMessage and maps the SDK callback to TimSendResult.
 * sendForLegacyBridge instead maps the legacy fields and delegates to TimMessageSender. Input
 * rejections and SDK errors reach the callback with success false.
 */
package com.lib.im

import android.content.Context
import com.common.core.im.model.TimCollectionPayload
import com.common.core.im.model.TimSendResult
import com.common.core.im.model.TimSessionTarget
import com.lib.im.collection.CollectionTimSnapshotSender
import com.lib.im.legacy.NtLegacyCustomMessageBuilder
import com.lib.im.outbound.TimLegacyOutgoingMapper
import com.lib.im.tui.tools.SendErrorMessageHelper
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tuikit.timcommon.util.GroupMessageSenderDisplayHelper
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import java.io.File

/**
 * 统一 TIM 出站发送入口。
 */
object TimOutboundMessageSender {

    fun sendText(
        isGroup: Boolean,
        targetId: String,
        text: String,
        callback: ((Boolean) -> Unit)?,
    ) {
        // Wraps the WithResult variant; a null callback still performs the send.
        sendTextWithResult(isGroup, targetId, text) { result -> callback?.invoke(result.success) }
    }

    fun sendTextWithResult(
        isGroup: Boolean,
        targetId: String,
        text: String,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        // Whitespace-only text is rejected before any message is built, with code 0 and a zero seq
        // and timestamp.
        if (text.isBlank()) {
            callback?.invoke(TimSendResult(false, 0L, 0L, 0, "empty text"))
            return
        }
        val message = ChatMessageBuilder.buildTextMessage(text).v2TIMMessage
        // The raw text doubles as the push description, so the notification shows the message
        // content.
        dispatchSendWithResult(isGroup, targetId, message, text, callback)
    }

    fun sendLegacyCustom(
        isGroup: Boolean,
        targetId: String,
        mt: Int,
        strMsgBody: String,
        callback: ((Boolean) -> Unit)?,
    ) {
        sendLegacyCustomWithResult(isGroup, targetId, mt, strMsgBody) { result -> callback?.invoke(result.success) }
    }

    fun sendLegacyCustomWithResult(
        isGroup: Boolean,
        targetId: String,
        mt: Int,
        strMsgBody: String,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        if (strMsgBody.isBlank()) {
            callback?.invoke(TimSendResult(false, 0L, 0L, 0, "empty body"))
            return
        }
        // A null builder result is passed on, so dispatchSendWithResult reports it as an invalid
        // message.
        val message = NtLegacyCustomMessageBuilder.buildCustomMessage(mt, strMsgBody)?.v2TIMMessage
        // Custom bodies are not shown in the push; the default label is used as the description
        // instead.
        dispatchSendWithResult(isGroup, targetId, message, "新消息", callback)
    }

    fun sendTimSnapshot(
        isGroup: Boolean,
        targetId: String,
        payload: TimCollectionPayload,
        cacheDir: File,
        callback: ((Boolean) -> Unit)?,
    ) {
        sendTimSnapshotWithResult(isGroup, targetId, payload, cacheDir) { result -> callback?.invoke(result.success) }
    }

    fun sendTimSnapshotWithResult(
        isGroup: Boolean,
        targetId: String,
        payload: TimCollectionPayload,
        cacheDir: File,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        // The snapshot sender produces the message bean. Its first lambda dispatches the bean, and
        // its second reports a generic send failure.
        CollectionTimSnapshotSender.send(
            cacheDir,
            payload,
            { bean ->
                dispatchSendWithResult(isGroup, targetId, bean.v2TIMMessage, "新消息", callback)
            },
            { callback?.invoke(TimSendResult(false, 0L, 0L, 0, "send failed")) },
        )
    }

    fun sendForLegacyBridge(
        isGroup: Boolean,
        targetId: String,
        msgType: Int,
        body: String,
        atListJson: String?,
        timPayload: TimCollectionPayload?,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        val message = TimLegacyOutgoingMapper.fromLegacyBridge(msgType, body, atListJson, timPayload)
        // Any input the mapper cannot turn into a message is reported as an empty body.
        if (message == null) {
            callback?.invoke(TimSendResult(false, 0L, 0L, 0, "empty body"))
            return
        }
        val target = TimSessionTarget(isGroup, targetId)
        // This path does not go through dispatchSendWithResult, so no push info is built here.
        TimMessageSender.sendWithResult(target, message, callback)
    }

    internal fun dispatchSendWithResult(
        isGroup: Boolean,
        targetId: String,
        message: V2TIMMessage?,
        pushDescription: String,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        // A missing message or a blank target fails fast, before push info is built or the SDK is
        // called.
        if (message == null || targetId.isBlank()) {
            callback?.invoke(TimSendResult(false, 0L, 0L, 0, "invalid message"))
            return
        }
        // Exactly one of userId and groupId is non-null, which selects C2C or group delivery in
        // sendMessage.
        val userId = if (isGroup) null else targetId
        val groupId = if (isGroup) targetId else null
        // chatTitle is always null here, so a group push is titled with the group ID.
        val offlinePushInfo = TimOfflinePushInfoFactory.forOutbound(
            isGroup = isGroup,
            targetId = targetId,
            description = pushDescription,
            chatTitle = null,
        )
        // Runs on the push info after forOutbound has filled it; a blank description reaches it as
        // null rather than as an empty string.
        GroupMessageSenderDisplayHelper.applyGroupChatOfflinePushDesc(
            offlinePushInfo,
            isGroup,
            pushDescription.trim().takeIf { it.isNotEmpty() },
        )
        // Sent at normal priority with onlineUserOnly set to false, so offline receivers get the
        // push built above.
        V2TIMManager.getMessageManager().sendMessage(
            message,
            userId,
            groupId,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            false,
            offlinePushInfo,
            object : V2TIMSendCallback<V2TIMMessage> {
                // Progress is ignored; only the final outcome reaches the callback.
                override fun onProgress(progress: Int) {}
                override fun onError(code: Int, desc: String?) {
                    // isText comes from the message type, not from the push description.
                    maybeShowBodySizeAlert(code, message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT)
                    callback?.invoke(TimSendResult(false, 0L, 0L, code, desc))
                }

                override fun onSuccess(t: V2TIMMessage?) {
                    // The SDK timestamp is in seconds and is scaled to milliseconds, so 12 becomes
                    // 12000. With no returned message, the local clock is used and seq is 0.
                    val ts = t?.timestamp?.times(1000L) ?: System.currentTimeMillis()
                    callback?.invoke(TimSendResult(true, t?.seq ?: 0L, ts, 0, null))
                }
            },
        )
    }

    private fun maybeShowBodySizeAlert(code: Int, isText: Boolean) {
        // No alert is shown without an app context. The helper receives a text bean only for text
        // messages and null for any other type.
        val context: Context = TUIChatService.getAppContext() ?: return
        val textBean = if (isText) {
            ChatMessageBuilder.buildTextMessage("")
        } else {
            null
        }
        SendErrorMessageHelper.showBodySizeAlert(context, code, textBean)
    }
}
