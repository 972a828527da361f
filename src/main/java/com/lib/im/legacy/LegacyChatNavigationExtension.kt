/*
 * Adds one "more" entry to the classic chat navigation bar when the chat UI asks for extensions
 * under this ID. A click on that entry opens the friend profile in a one-to-one chat, or the group
 * info page in a group chat. register() must run before the chat UI queries the extension. The
 * legacy chat bridge must also be registered in ImBridgeRegistry by the time of the query, or no
 * entry is returned.
 */
package com.lib.im.legacy

import com.lib.im.ImNavHelper
import com.lib.im.bridge.ImBridgeRegistry
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuikit.tuichat.TUIChatService

/**
 * ChatNavigationMoreItemExtensionClassicID 扩展：单聊点击打开好友资料，群聊点击打开群资料。
 */
internal object LegacyChatNavigationExtension : ITUIExtension {

    /**
     * Weight set on the single returned entry.
     */
    private const val WEIGHT = 1_000

    @JvmStatic
    fun register() {
        TUICore.registerExtension("ChatNavigationMoreItemExtensionClassicID", this)
    }

    override fun onGetExtension(extensionID: String?, param: Map<String, Any>?): List<TUIExtensionInfo>? {
        if (extensionID != "ChatNavigationMoreItemExtensionClassicID") {
            return null
        }
        // With no legacy chat bridge registered, no entry is offered at all, even for a one-to-one
        // chat.
        val bridge = ImBridgeRegistry.legacyChatBridge() ?: return null
        val userId = param?.get("ChatUserID") as? String
        val groupId = param?.get("ChatGroupID") as? String
        // The IDs are captured here, when the entry is built, so a later click acts on the chat
        // that was open at that moment.
        if (userId.isNullOrBlank() && groupId.isNullOrBlank()) {
            return null
        }
        val info = TUIExtensionInfo().apply {
            weight = WEIGHT
            setExtensionListener(object : TUIExtensionEventListener() {
                override fun onClicked(clickParam: Map<String, Any>?) {
                    // Uses the application context from TUIChatService; when that is null, the
                    // click does nothing.
                    val ctx = TUIChatService.getAppContext() ?: return
                    when {
                        // The user ID wins when both IDs are present: userId "u1" with groupId
                        // "g1" opens the profile of "u1".
                        !userId.isNullOrBlank() -> {
                            // The background URI comes from the click parameters and may be null.
                            val wall = clickParam?.get("chatBackgroundUri") as? String
                            ImNavHelper.openC2CFriendProfile(ctx, userId, wall)
                        }
                        !groupId.isNullOrBlank() -> {
                            bridge.openGroupChatInfo(ctx, groupId)
                        }
                    }
                }
            })
        }
        return listOf(info)
    }
}
