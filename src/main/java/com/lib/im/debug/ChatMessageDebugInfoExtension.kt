/*
 * Adds an 「信息」 item to the message long-press menu and, when it is tapped, shows the message dump
 * from TimMessageDebugDump in a copyable text panel. register must be called first so TUICore asks
 * onGetExtension for menu items. Each item carries a MessageJsonClickListener bound to its
 * message, which calls back into showMessageJson.
 */
package com.lib.im.debug

import android.content.Context
import com.common.core.application.AppOfficialPackage
import com.common.core.init.InternalTestTracePanelUi
import com.lib.im.tui.ActiveChatHolder
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService

/**
 * 聊天长按消息「信息」：把当前消息的 TUIMessageBean + 底层 V2 报文转成可读 JSON。
 */
object ChatMessageDebugInfoExtension : ITUIExtension {

    /**
     * Ordering weight given to the menu item's TUIExtensionInfo.
     */
    private const val WEIGHT = 2500

    @JvmStatic
    fun register() {
        TUICore.registerExtension("ChatMessagePopMenuExtensionClassicID", this)
    }

    override fun onGetExtension(extensionID: String?, param: Map<String, Any>?): List<TUIExtensionInfo>? {
        // Answers only for the classic pop-menu ID it registered under, and returns null when
        // AppOfficialPackage.isEnabled() is true, so the item is hidden in that case.
        if (extensionID != "ChatMessagePopMenuExtensionClassicID") return null
        if (AppOfficialPackage.isEnabled()) return null

        // A missing param map, or a value that is not a TUIMessageBean, yields no item.
        val msg = param?.get("ChatMessageBean") as? TUIMessageBean ?: return null
        val info = TUIExtensionInfo().apply {
            weight = WEIGHT
            text = "信息"
            icon = R.drawable.pop_menu_copy
            extensionListener = MessageJsonClickListener(msg)
        }
        return listOf(info)
    }

    internal fun showMessageJson(msg: TUIMessageBean) {
        // Tries the active activity, then the active chat view's context, then the app context; if
        // all three are null, nothing is shown.
        val context: Context = ActiveChatHolder.activeActivity()
            ?: ActiveChatHolder.activeChatView()?.context
            ?: TUIChatService.getAppContext()
            ?: return
        InternalTestTracePanelUi.showCopyableText(
            context,
            "消息信息",
            TimMessageDebugDump.buildPrettyJson(msg),
        )
    }
}
