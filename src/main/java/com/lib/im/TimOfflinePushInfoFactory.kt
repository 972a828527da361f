/*
 * Builds the offline push data attached to an outgoing TIM message: a visible title and
 * description, plus an ext blob that describes the sender and chat type. The group branch uses the
 * group title or ID as title and sender, and the one-to-one branch uses the logged-in user's
 * nickname. Both branches fill the same OfflinePushExtInfo, which Gson turns into UTF-8 bytes
 * before the vendor fields and the optional private ring are applied.
 */
package com.lib.im

import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.push.OfflinePushExtInfo
import com.tencent.qcloud.tuikit.timcommon.util.GroupMessageSenderDisplayHelper
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import com.tencent.qcloud.tuikit.tuichat.util.OfflinePushInfoUtils

internal object TimOfflinePushInfoFactory {

    fun forOutbound(
        isGroup: Boolean,
        targetId: String,
        description: String,
        chatTitle: String? = null,
    ): V2TIMOfflinePushInfo {
        // A blank or whitespace-only description becomes the default label, so the ext desc is
        // never empty; for example "  hi " becomes "hi".
        val baseDesc = description.trim().ifEmpty { "新消息" }
        val loginUser = TUILogin.getLoginUser().orEmpty()
        // The nickname falls back to the login user ID when the configured nickname is null or
        // empty, and it stays empty only when both are missing.
        val selfNick = TUIConfig.getSelfNickName().orEmpty().ifEmpty { loginUser }
        val senderId: String
        val senderNick: String
        val chatType: Int
        val pushTitle: String
        val pushDesc: String
        if (isGroup) {
            // A null or blank chatTitle falls back to the group ID.
            pushTitle = chatTitle?.takeIf { it.isNotBlank() } ?: targetId
            pushDesc = GroupMessageSenderDisplayHelper.groupOfflinePushDesc(baseDesc, selfNick)
            chatType = V2TIMConversation.V2TIM_GROUP
            // For group chats the group title is shown as the sender name.
            senderNick = pushTitle
            senderId = targetId
        } else {
            // An empty selfNick, meaning there is neither a nickname nor a login user, yields the
            // default label as the title.
            pushTitle = selfNick.ifEmpty { "新消息" }
            pushDesc = baseDesc
            senderId = loginUser
            senderNick = selfNick
            chatType = V2TIMConversation.V2TIM_C2C
        }
        val extInfo = OfflinePushExtInfo()
        extInfo.businessInfo.desc = baseDesc
        extInfo.businessInfo.senderId = senderId
        extInfo.businessInfo.faceUrl = TUIConfig.getSelfFaceUrl()
        extInfo.businessInfo.senderNickName = senderNick
        extInfo.businessInfo.chatType = chatType
        extInfo.configInfo.fcmPushType = 0
        extInfo.configInfo.fcmNotificationType = 0
        return V2TIMOfflinePushInfo().apply {
            title = pushTitle
            desc = pushDesc
            ext = Gson().toJson(extInfo).toByteArray(Charsets.UTF_8)
            // The vendor helper runs after title, desc and ext are already set on the push info.
            OfflinePushInfoUtils.applyTimVendorOfflinePushFields(this)
            val config = TUIChatConfigs.getGeneralConfig()
            // Sound and FCM channel are overridden only when the private ring is enabled in the
            // chat general config; otherwise they keep whatever values they have after the vendor
            // helper.
            if (config.isEnableAndroidPrivateRing) {
                androidSound = "private_ring"
                androidFCMChannelID = "fcm_push_channel"
            }
        }
    }
}
