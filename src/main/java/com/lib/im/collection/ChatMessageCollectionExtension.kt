/*
 * Adds a single "collect" entry to the classic long-press menu for chat messages once register()
 * has added this object to TUICore under that menu's extension ID. onGetExtension offers the entry
 * only when ImRegistry has a collection writer and TimMessageSnapshotBuilder says the message can
 * be turned into a snapshot. A click hands the captured V2TIMMessage to collectMessage. That
 * method builds the draft and calls the writer on a single background thread, and posts a toast to
 * the main looper when no draft can be built.
 */
package com.lib.im.collection

import android.os.Handler
import android.os.Looper

import com.common.core.im.ImRegistry
import com.common.core.im.model.TimCollectionPayload
import com.lib.im.tui.ActiveChatHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService

import java.util.concurrent.Executors

/**
 * 聊天消息长按菜单「收藏」：已注册收藏写入器且消息可生成快照时展示。
 * 快照构建与写入放到后台线程执行。
 */
object ChatMessageCollectionExtension : ITUIExtension {

    /**
     * One worker thread, so collect clicks are handled one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private const val WEIGHT = 8500

    @JvmStatic
    fun register() {
        TUICore.registerExtension("ChatMessagePopMenuExtensionClassicID", this)
    }

    /**
     * Returns null for any other extension ID, when no writer is registered, when param has no
     * TUIMessageBean under "ChatMessageBean", when the bean has no V2TIMMessage, or when the
     * builder rejects the message. Otherwise it returns a one-element list.
     */
    override fun onGetExtension(extensionID: String?, param: Map<String, Any>?): MutableList<TUIExtensionInfo>? {
        if (extensionID != "ChatMessagePopMenuExtensionClassicID") {
            return null
        }
        // 未注册收藏写入器时不展示，避免点击无效
        if (ImRegistry.collectionWriter() == null) {
            return null
        }
        val uiBean = param?.get("ChatMessageBean") as? TUIMessageBean ?: return null
        val v2 = uiBean.v2TIMMessage ?: return null
        if (!TimMessageSnapshotBuilder.canBuildSnapshot(v2, true)) {
            return null
        }
        val info = TUIExtensionInfo().apply {
            weight = WEIGHT
            text = "\u6536\u85cf"
            icon = R.drawable.pop_menu_collect
            // The listener captures v2 from this call, so the click collects the message the menu
            // was opened on.
            extensionListener = object : TUIExtensionEventListener() {
                override fun onClicked(clickParam: MutableMap<String, Any>?) {
                    collectMessage(v2)
                }
            }
        }
        return mutableListOf(info)
    }

    /**
     * Writer and app context are looked up again at click time. If either is null now, the click
     * does nothing and shows no toast.
     */
    private fun collectMessage(message: V2TIMMessage) {
        val w = ImRegistry.collectionWriter() ?: return
        val ctx = TUIChatService.getAppContext() ?: return
        executor.execute {
            val draft = TimMessageSnapshotBuilder.buildCollectionDraft(message)
            if (draft == null) {
                showToast("\u6536\u85cf\u5931\u8d25")
                return@execute
            }
            // The source bus type comes from the chat view ActiveChatHolder reports when the task
            // runs, not when the menu was built.
            val srcBt = TimCollectionBusTypeResolver.fromChatView(ActiveChatHolder.activeChatView())
            val payload = TimCollectionPayload(
                draft.tencentElemType,
                draft.elemContent,
                draft.tencentMsgId,
                srcBt,
            )
            // A null or non-numeric sender ID becomes 0. For example, "10086" gives 10086 and
            // "abc" gives 0.
            val sid = message.sender?.toIntOrNull() ?: 0
            w.addTimSnapshot(
                ctx,
                payload,
                sid,
                message.nickName,
                message.faceUrl,
                true,
            )
        }
    }

    /**
     * Needed because callers run on the executor thread, while the toast must be shown from the
     * main looper.
     */
    private fun showToast(text: String) {
        Handler(Looper.getMainLooper()).post { ToastUtil.toastShortMessage(text) }
    }
}
