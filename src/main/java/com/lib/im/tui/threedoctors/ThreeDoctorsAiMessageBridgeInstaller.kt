/*
 * Forwards a co-management group user's own outgoing messages to an AI through
 * ImRegistry.bridgeThreeDoctorsOutgoingToAi. Text is caught at send time by wrapping the input
 * view's message handler, which prepareChatFragment must install for each chat page. Images are
 * caught only after a TUICore send-success event, whose listener installGlobal registers. Both
 * paths apply the same group check, and each image is sent once per message id as its best http
 * URL.
 */
package com.lib.im.tui.threedoctors

import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.im.ImRegistry
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUINotification
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView

import java.util.Collections

/**
 * 共管群中用户**自发**的图文消息 → AI。
 *
 * <p>文本：在 {@code prepareChatFragment} 中用包装的 {@link InputView.MessageHandler} 于发送时桥接。
 * <p>图片：以 {@link TUICore} {@code eventSubKeySendMessageSuccess} 事件为准桥接，并按 msgId 去重。
 */
object ThreeDoctorsAiMessageBridgeInstaller : ITUINotification {

    private val TAG = LifeActCallBack.IM_LOG_TAG
    private const val MT_TEXT = 1
    private const val MT_IMAGE = 2
    @Volatile
    private var globalInstalled = false
    /**
     * Ids of images already forwarded, so a repeated success event for the same message is
     * dropped.
     */
    private val bridgedImageMsgIds = Collections.synchronizedSet(mutableSetOf<String>())

    /** 同 App 进程内只注册一次发送成功事件的监听。 */
    @JvmStatic
    fun installGlobal() {
        if (globalInstalled) {
            return
        }
        globalInstalled = true
        TUICore.registerEvent(
            "eventKeyMessageEvent",
            "eventSubKeySendMessageSuccess",
            this,
        )
        L.i(TAG, "imInit ThreeDoctorsAiBridge global listener installed")
    }

    /** 为聊天页的输入框包装 MessageHandler，以便发送文本时桥接。 */
    @JvmStatic
    fun prepareChatFragment(fragment: TUIBaseChatFragment) {
        val chatView = fragment.chatView ?: return
        wireTextBridge(chatView, fragment)
    }

    /**
     * Only the send-success sub-event is handled, and chatId must be a non-blank group id that
     * passes shouldBridgeGroup before the message is read from the params.
     */
    override fun onNotifyEvent(key: String?, subKey: String?, param: Map<String, Any>?) {
        if (key != "eventKeyMessageEvent" ||
            subKey != "eventSubKeySendMessageSuccess"
        ) {
            return
        }
        val chatId = param?.get("chatId") as? String
        if (chatId.isNullOrBlank() || !shouldBridgeGroup(chatId)) {
            return
        }
        val imMsg = param?.get("v2TIMMessage") as? V2TIMMessage ?: return
        bridgeImageMessage(chatId, imMsg)
    }

    private fun wireTextBridge(chatView: ChatView, fragment: TUIBaseChatFragment) {
        val inputLayout = chatView.inputLayout ?: return
        // If the handler cannot be read, the text bridge is simply not installed.
        val original = resolveMessageHandler(inputLayout) ?: return
        // A second prepareChatFragment call on the same input must not stack wrappers, or each
        // text would be forwarded twice.
        if (original is AiBridgeMessageHandlerWrapper) {
            return
        }
        inputLayout.setMessageHandler(AiBridgeMessageHandlerWrapper(fragment, original))
    }

    private fun bridgeTextIfNeeded(fragment: TUIBaseChatFragment, msg: TUIMessageBean) {
        val ci = fragment.chatInfo ?: return
        if (!shouldBridge(ci)) {
            return
        }
        val gid = ci.id ?: return
        if (msg.msgType != MT_TEXT) {
            return
        }
        // TextMessageBean supplies its text directly; other beans fall back to the IM text
        // element. Whitespace-only text trims to empty and is skipped.
        val text = (if (msg is TextMessageBean) {
            msg.text
        } else {
            msg.v2TIMMessage?.textElem?.text
        })?.trim().orEmpty()
        if (text.isEmpty()) {
            return
        }
        L.i(TAG, "imInit ThreeDoctorsAiBridge text groupId=$gid len=${text.length}")
        ImRegistry.bridgeThreeDoctorsOutgoingToAi(gid, MT_TEXT, text)
    }

    private fun bridgeImageMessage(groupId: String, m: V2TIMMessage) {
        if (!m.isSelf) {
            return
        }
        if (m.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            return
        }
        if (!shouldBridgeGroup(groupId)) {
            return
        }
        val msgId = m.msgID
        // A blank id cannot be deduplicated, so such a message is forwarded each time its event
        // arrives.
        if (!msgId.isNullOrBlank()) {
            // add returns false when the id is already present, which makes the check and the
            // insert a single step.
            val first = synchronized(bridgedImageMsgIds) { bridgedImageMsgIds.add(msgId) }
            if (!first) {
                return
            }
        }
        // With no http image URL nothing is forwarded, but the id stays recorded.
        val url = bestHttpImageUrl(m.imageElem) ?: return
        L.i(TAG, "imInit ThreeDoctorsAiBridge image groupId=$groupId msgId=$msgId")
        ImRegistry.bridgeThreeDoctorsOutgoingToAi(groupId, MT_IMAGE, url)
    }

    private fun shouldBridge(chatInfo: ChatInfo): Boolean {
        if (chatInfo.type != ChatInfo.TYPE_GROUP) {
            return false
        }
        return shouldBridgeGroup(chatInfo.id)
    }

    /**
     * Returns false for a null or blank id, for a group that ImRegistry does not mark as
     * co-management, and whenever ImRegistry.isNutritionist() is true.
     */
    private fun shouldBridgeGroup(groupId: String?): Boolean {
        val gid = groupId?.takeIf { it.isNotBlank() } ?: return false
        if (!ImRegistry.isCoManagementGroup(gid)) {
            return false
        }
        return !ImRegistry.isNutritionist()
    }

    private fun resolveMessageHandler(input: InputView): InputView.MessageHandler? {
        return try {
            // mMessageHandler is a private InputView field read by reflection; a missing field or
            // any other exception yields null.
            val f = InputView::class.java.getDeclaredField("mMessageHandler")
            f.isAccessible = true
            f.get(input) as? InputView.MessageHandler
        } catch (e: Exception) {
            null
        }
    }

    private fun bestHttpImageUrl(imageElem: V2TIMImageElem?): String? {
        val list = imageElem?.imageList ?: return null
        var origin: String? = null
        var large: String? = null
        var thumb: String? = null
        for (item in list) {
            val u = item.url?.takeUnless { it.isNullOrBlank() || !isHttpUrl(it) } ?: continue
            when (item.type) {
                V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN -> origin = u
                V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE -> large = u
                V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB -> thumb = u
                else -> Unit
            }
        }
        // Preference order is origin, then large, then thumb.
        return origin ?: large ?: thumb
    }

    private fun isHttpUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) {
            return false
        }
        return url.startsWith("http://") || url.startsWith("https://")
    }

    /**
     * 仅在发送单条消息时桥接文本；其余调用全部原样转发。
     */
    private class AiBridgeMessageHandlerWrapper(
        private val fragment: TUIBaseChatFragment,
        private val delegate: InputView.MessageHandler,
    ) : InputView.MessageHandler {

        /**
         * Forwarding happens before the message is handed on, so it runs even if the send later
         * fails.
         */
        override fun sendMessage(msg: TUIMessageBean) {
            bridgeTextIfNeeded(fragment, msg)
            delegate.sendMessage(msg)
        }

        /**
         * Batch sends are passed on without any bridging.
         */
        override fun sendMessages(messageBeans: MutableList<TUIMessageBean>) {
            delegate.sendMessages(messageBeans)
        }

        override fun scrollToEnd() {
            delegate.scrollToEnd()
        }
    }
}
