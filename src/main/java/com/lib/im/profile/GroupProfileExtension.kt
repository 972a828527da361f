/*
 * Registers one object with TUICore under two extension IDs and answers each lookup with a single
 * clickable item: a group QR code entry for the settings list, or a complaint entry for the
 * warning button. Lookups return null when group profile routing is unavailable, when the ID is
 * unknown, or when required params are missing or mistyped. Clicks open screens through
 * ImTimRouter using the chat app context and do nothing when that context is null. register() must
 * run before TUICore can route these lookups here.
 */
package com.lib.im.profile

import com.common.core.im.nav.ImTimRouter
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuikit.timcommon.bean.GroupProfileBean
import com.tencent.qcloud.tuikit.tuichat.TUIChatService

/**
 * 群资料页扩展注册：补充群二维码、投诉入口。
 */
object GroupProfileExtension : ITUIExtension {

    /**
     * Weight for the QR item only; the complaint item leaves weight unset.
     */
    private const val QR_WEIGHT = 150

    @JvmStatic
    fun register() {
        TUICore.registerExtension("TUIChatGroupProfileSettingsItemExtension", GroupProfileExtension)
        TUICore.registerExtension("GroupProfileWarningButtonExtensionID", GroupProfileExtension)
    }

    override fun onGetExtension(extensionID: String?, param: Map<String, Any>?): List<TUIExtensionInfo>? {
        // Checked on every lookup, so availability can change between calls.
        if (!ImTimRouter.isGroupProfileRoutingAvailable()) return null
        return when (extensionID) {
            "TUIChatGroupProfileSettingsItemExtension" -> buildQrCodeItem(param)
            "GroupProfileWarningButtonExtensionID" -> buildComplainItem(param)
            else -> null
        }
    }

    private fun buildQrCodeItem(param: Map<String, Any>?): List<TUIExtensionInfo>? {
        // A missing or mistyped bean or view type yields no item.
        val bean = param?.get("TUIChatGroupProfileBean") as? GroupProfileBean ?: return null
        val viewType = param["TUIChatExtensionViewType"] as? Int ?: return null
        // View type 1 gets no QR item; any other integer gets one.
        if (viewType == 1) return null

        val item = TUIExtensionInfo()
        item.text = "群二维码"
        item.weight = QR_WEIGHT
        item.extensionListener = object : TUIExtensionEventListener() {
            override fun onClicked(clickParam: Map<String, Any>?) {
                // The bean is captured when the item is built, so the click opens the QR code of
                // that group.
                TUIChatService.getAppContext()?.let { ctx ->
                    ImTimRouter.openGroupQRCode(
                        context = ctx,
                        timGroupId = bean.groupID,
                        groupName = bean.groupName,
                        faceUrl = bean.groupFaceUrl,
                    )
                }
            }
        }
        return listOf(item)
    }

    private fun buildComplainItem(param: Map<String, Any>?): List<TUIExtensionInfo>? {
        // The group id is required, while the name is optional and passes through as null when
        // absent or not a String.
        val groupId = param?.get("VeltefenGroupProfileGroupId") as? String ?: return null
        val groupName = param["VeltefenGroupProfileGroupName"] as? String

        val item = TUIExtensionInfo()
        item.text = "投诉"
        item.extensionListener = object : TUIExtensionEventListener() {
            override fun onClicked(clickParam: Map<String, Any>?) {
                TUIChatService.getAppContext()?.let { ctx ->
                    ImTimRouter.openGroupComplain(ctx, groupId, groupName)
                }
            }
        }
        return listOf(item)
    }
}
