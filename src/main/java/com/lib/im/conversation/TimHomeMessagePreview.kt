package com.lib.im.conversation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.common.core.im.model.ImIdentifier
import com.common.core.im.ui.IImHomeMessagePreview
import com.common.core.im.ui.OnHomeMessagePreviewTapListener
import com.common.core.im.ui.OnHomeMessagePreviewVisibilityListener
import com.lib.im.TimConversationFacade
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 首页「消息」预览：三医群有未读时展示最新的至多三条消息（发送者：摘要），无未读时隐藏。
 */
internal class TimHomeMessagePreview(context: Context) : IImHomeMessagePreview {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var groupId: String = ""
    private var tapListener: OnHomeMessagePreviewTapListener? = null
    private var visibilityListener: OnHomeMessagePreviewVisibilityListener? = null
    private var listening = false

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onConversationChanged(conversationList: List<V2TIMConversation>?) {
            if (conversationList.orEmpty().any { it.groupID == groupId }) refresh()
        }
    }

    override val view: View = rows.apply { setOnClickListener { tapListener?.onPreviewTap() } }

    override fun setOnPreviewTapListener(listener: OnHomeMessagePreviewTapListener?) {
        tapListener = listener
    }

    override fun setOnVisibilityChangedListener(listener: OnHomeMessagePreviewVisibilityListener?) {
        visibilityListener = listener
    }

    override fun bindThreeDoctorsGroup(groupId: String) {
        this.groupId = ImIdentifier.normalizedTimGroupId(groupId)
        if (!listening) {
            V2TIMManager.getConversationManager().addConversationListener(conversationListener)
            listening = true
        }
        refresh()
    }

    override fun refresh() {
        val gid = groupId
        val conversationId = TimConversationId.of(true, gid) ?: return show(emptyList())
        V2TIMManager.getConversationManager().getConversation(conversationId, object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(conversation: V2TIMConversation?) {
                val unread = conversation?.unreadCount ?: 0
                if (unread <= 0) {
                    show(emptyList())
                    return
                }
                V2TIMManager.getMessageManager().getGroupHistoryMessageList(gid, minOf(unread, 3), null,
                    object : V2TIMValueCallback<List<V2TIMMessage>> {
                        override fun onSuccess(messages: List<V2TIMMessage>?) = show(messages.orEmpty())

                        override fun onError(code: Int, desc: String?) = show(emptyList())
                    })
            }

            override fun onError(code: Int, desc: String?) = show(emptyList())
        })
    }

    override fun unbind() {
        if (listening) {
            V2TIMManager.getConversationManager().removeConversationListener(conversationListener)
            listening = false
        }
        groupId = ""
        show(emptyList())
    }

    private fun show(messages: List<V2TIMMessage>) {
        mainHandler.post {
            rows.removeAllViews()
            for (message in messages) {
                val sender = message.nameCard?.takeIf { it.isNotBlank() }
                    ?: message.nickName?.takeIf { it.isNotBlank() } ?: message.sender.orEmpty()
                rows.addView(TextView(rows.context).apply {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    text = "$sender：${TimConversationFacade.summaryOf(message)}"
                })
            }
            val visible = messages.isNotEmpty()
            rows.visibility = if (visible) View.VISIBLE else View.GONE
            visibilityListener?.onVisibilityChanged(visible)
        }
    }
}
