/*
 * Adds one entry to the chat input's "more" menu through TUICore's extension mechanism. register
 * hides a built-in item and registers this object. onGetExtension then answers only for its own
 * extension ID, and only when the chat has a group or user ID. A click opens the collection picker
 * for that chat from the active chat activity.
 */
package com.lib.im.tui.tools

import com.common.core.im.nav.ImTimRouter
import com.lib.im.R
import com.lib.im.tui.ActiveChatHolder
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic

import kotlin.jvm.JvmStatic

object ChatInputMoreCollectionExtension : ITUIExtension {

    /**
     * register and onGetExtension share this ID; any other requested ID gets null, so other
     * extension points are left alone.
     */
    private const val EXTENSION_ID = "ChatInputMoreExtensionClassicID"
    private const val TITLE = "收藏"
    private const val WEIGHT = 50

    @JvmStatic
    fun register() {
        TUIChatConfigClassic.hideItemsInMoreMenu(1)
        TUICore.registerExtension(EXTENSION_ID, this)
    }

    override fun onGetExtension(
        extensionID: String?,
        param: Map<String, Any?>?
    ): List<TUIExtensionInfo>? {
        if (extensionID != EXTENSION_ID) return null
        val groupID = param?.get("ChatInputMoreGroupID") as? String
        val userID = param?.get("ChatInputMoreUserID") as? String
        // No item appears when both IDs are null or blank; one is enough, e.g. groupID "g1" with
        // no userID still yields the item.
        if (groupID.isNullOrBlank() && userID.isNullOrBlank()) return null

        val info = TUIExtensionInfo()
        info.text = TITLE
        info.icon = R.drawable.im_input_more_collect
        info.weight = WEIGHT
        // The listener keeps the groupID and userID read when the menu was built; the click's own
        // clickParam is not used.
        info.extensionListener = object : TUIExtensionEventListener() {
            override fun onClicked(clickParam: Map<String, Any?>?) {
                // If no chat activity is currently held, the click does nothing.
                val activity = ActiveChatHolder.activeActivity() ?: return
                ImTimRouter.openCollectionPicker(
                    activity,
                    groupID,
                    userID,
                )
            }
        }
        return listOf(info)
    }
}
