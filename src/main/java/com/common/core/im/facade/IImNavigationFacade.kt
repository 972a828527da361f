package com.common.core.im.facade

import android.content.Context

/** 导航域：打开聊天、通讯录、加好友、搜索、群资料等页面。 */
interface IImNavigationFacade {
    /** 按平台 id 与消息分类（2 为群）打开聊天。 */
    fun openChat(context: Context, targetId: Int, msgCategory: Int)

    fun openC2CChat(context: Context, userId: String, title: String? = null)

    fun openGroupChat(context: Context, groupId: String, title: String? = null)

    fun openContacts(context: Context)

    fun openAddFriend(context: Context)

    fun openSearchGroup(context: Context)

    fun openStartGroupChat(context: Context)

    fun openSearch(context: Context)

    fun openGroupInfo(context: Context, groupId: String)

    fun openC2CFriendProfile(context: Context, userId: String)

    /** 扫码入群：先查群资料，查不到时用 fallback 字段展示。 */
    fun openGroupJoinFromQRCode(
        context: Context,
        timGroupId: String,
        fallbackGroupName: String? = null,
        fallbackFaceUrl: String? = null,
        fallbackIntroduction: String? = null,
    )

    /** 确保已登录后打开单聊。 */
    fun openC2CChatWhenReady(
        context: Context,
        userId: String,
        title: String? = null,
        consultEntry: Boolean = false,
    )

    /** 确保已登录后打开群聊。 */
    fun openGroupChatWhenReady(context: Context, groupId: String, title: String? = null)

    /** 确保已登录后打开群资料。 */
    fun openGroupInfoWhenReady(context: Context, groupId: String)
}
