/*
 * Provides small helpers that fill the chat input or send messages through a ChatView. Every send
 * calls sendMessage with false as its second argument. A null ChatView makes the send or input
 * step do nothing.
 */
package com.lib.im

import com.common.core.im.model.TimCollectionPayload
import com.lib.im.collection.CollectionTimSnapshotSender
import com.lib.im.legacy.NtLegacyCustomMessageBuilder
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import java.io.File

/**
 * 聊天页消息发送与输入辅助工具类。
 * 封装文本、自定义消息、采集快照等发送操作，以及输入框文字填充。
 */
object ChatViewMessageHelper {

    // ───────────────────── 输入框操作 ─────────────────────

    /** 向输入框追加文字并弹出软键盘。 */
    fun fillInput(chatView: ChatView?, text: String) {
        // Empty or whitespace-only text returns early, so nothing is appended and the keyboard is
        // not shown.
        if (text.isBlank()) return
        chatView?.inputLayout?.appendText(text)
        chatView?.inputLayout?.showSoftInput()
    }

    // ───────────────────── 消息发送 ─────────────────────

    /** 发送文本消息。 */
    fun sendText(chatView: ChatView?, text: String) {
        // Blank text is not built into a message at all.
        if (text.isBlank()) return
        val message = ChatMessageBuilder.buildTextMessage(text)
        chatView?.sendMessage(message, false)
    }

    /** 发送旧版自定义消息。 */
    fun sendLegacyCustom(chatView: ChatView?, mt: Int, strMsgBody: String) {
        // When the builder returns null, nothing is sent.
        val msg = NtLegacyCustomMessageBuilder.buildCustomMessage(mt, strMsgBody) ?: return
        chatView?.sendMessage(msg, false)
    }

    /**
     * 采集快照打包并通过 TIM 自定义消息发出。
     */
    fun sendTimSnapshot(chatView: ChatView?, cacheDir: File?, payload: TimCollectionPayload) {
        // A null cache directory ends the call before the snapshot sender runs.
        if (cacheDir == null) return
        // The first callback sends the built message through the chat view. The second callback is
        // empty, so a failed snapshot gives no feedback.
        CollectionTimSnapshotSender.send(
            cacheDir, payload,
            { msg -> chatView?.sendMessage(msg, false) },
            {}
        )
    }
}
