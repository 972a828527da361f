package com.lib.im

import android.os.Handler
import android.os.Looper
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.application.appContext
import com.common.core.im.ImRegistry
import com.common.core.im.model.TimSessionTarget
import com.common.core.im.push.TimPushCallExt
import org.json.JSONObject

/**
 * 离线推送点击路由：ext 的 entity 给出会话（chatType 1 单聊 / 2 群聊，sender 为对方或群 id）。
 * 宿主主界面未就绪或 IM 未登录时暂存，待 [flushPendingIfNeeded] 再打开聊天。
 */
object TimPushNavigation {

    private const val CHAT_TYPE_GROUP = 2

    private val mainHandler = Handler(Looper.getMainLooper())

    private data class PendingChat(val target: TimSessionTarget, val title: String?)

    @Volatile
    private var pending: PendingChat? = null

    @JvmStatic
    fun handleNotificationExt(ext: String?) {
        if (TimPushCallExt.isCallExt(ext)) {
            ImRegistry.push().onOfflineIncomingCallClick(false)
            return
        }
        val entity = try {
            ext?.let { JSONObject(it).optJSONObject("entity") }
        } catch (_: Exception) {
            null
        }
        val senderId = entity?.optString("sender").orEmpty().trim()
        if (senderId.isEmpty()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "TIM push click without session ext=${ext.orEmpty()}")
            ImRegistry.offlinePushHost()?.bringMainUiToFrontForOfflinePushClick()
            return
        }
        val isGroup = entity?.optInt("chatType") == CHAT_TYPE_GROUP
        val title = entity?.optString("nickname")?.takeIf { it.isNotBlank() }
        pending = PendingChat(TimSessionTarget(isGroup, senderId), title)
        mainHandler.post { flushPendingIfNeeded() }
    }

    /** 宿主已绑定、主界面就绪且 IM 已登录时打开暂存的会话。 */
    @JvmStatic
    fun flushPendingIfNeeded() {
        val chat = pending ?: return
        val host = ImRegistry.offlinePushHost() ?: return
        if (!host.isMainUiReady()) {
            host.bringMainUiToFrontForOfflinePushClick()
            return
        }
        if (!ImRegistry.isInstalled() || !ImRegistry.auth().isLoggedIn) return
        pending = null
        host.switchToMessageTabIfNeeded()
        val context = host.navigationContext() ?: appContext
        val nav = ImRegistry.navigation()
        if (chat.target.isGroup) {
            nav.openGroupChat(context, chat.target.targetId, chat.title)
        } else {
            nav.openC2CChat(context, chat.target.targetId, chat.title)
        }
    }

}
