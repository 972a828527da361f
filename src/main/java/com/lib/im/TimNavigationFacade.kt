/*
 * Implements IImNavigationFacade by forwarding most open requests to ImNavHelper. openAddFriend
 * prefers ImTimRouter and falls back to ImNavHelper only when the router reports that it did not
 * handle the request. The WhenReady variants first call ImRegistry.ensureLoggedIn and run the
 * navigation only after a successful login, otherwise showing a toast.
 */
package com.lib.im

import android.content.Context

import com.common.core.im.ImRegistry
import com.common.core.im.facade.IImNavigationFacade
import com.common.core.im.nav.ImTimRouter
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * 导航 / 跳转。
 * 对外 API 声明见 [IImNavigationFacade]。
 */
object TimNavigationFacade : IImNavigationFacade {

    override fun openChat(context: Context, targetId: Int, msgCategory: Int) {
        // The numeric id is converted to a string because the chat openers take String ids, and
        // the title is passed as null.
        val id = targetId.toString()
        // Category 2 opens a group chat and any other value opens C2C: openChat(ctx, 1001, 2)
        // opens group "1001", while category 0 or 1 opens a C2C chat with user "1001".
        when (msgCategory) {
            2 -> openGroupChat(context, id, null)
            else -> openC2CChat(context, id, null)
        }
    }

    override fun openC2CChat(context: Context, userId: String, title: String?) {
        ImNavHelper.openC2CChat(context, userId, title)
    }

    override fun openGroupChat(context: Context, groupId: String, title: String?) {
        ImNavHelper.openGroupChat(context, groupId, title)
    }

    override fun openContacts(context: Context) {
        ImNavHelper.openContacts(context)
    }

    override fun openAddFriend(context: Context) {
        // ImTimRouter returns whether it handled the request; only a false result triggers the
        // ImNavHelper fallback, so the screen is not opened twice.
        if (!ImTimRouter.openAddFriend(context)) {
            ImNavHelper.openAddFriend(context)
        }
    }

    override fun openSearchGroup(context: Context) {
        ImNavHelper.openSearchGroup(context)
    }

    override fun openStartGroupChat(context: Context) {
        ImNavHelper.openStartGroupChat(context)
    }

    override fun openSearch(context: Context) {
        ImNavHelper.openSearch(context)
    }

    override fun openGroupInfo(context: Context, groupId: String) {
        ImNavHelper.openGroupInfo(context, groupId)
    }

    override fun openC2CFriendProfile(context: Context, userId: String) {
        ImNavHelper.openC2CFriendProfile(context, userId)
    }

    override fun openGroupJoinFromQRCode(
        context: Context,
        timGroupId: String,
        fallbackGroupName: String?,
        fallbackFaceUrl: String?,
        fallbackIntroduction: String?,
    ) {
        ImNavHelper.openGroupJoinFromQRCode(
            context,
            timGroupId,
            fallbackGroupName,
            fallbackFaceUrl,
            fallbackIntroduction,
        )
    }

    override fun openC2CChatWhenReady(
        context: Context,
        userId: String,
        title: String?,
        consultEntry: Boolean,
    ) {
        openWhenReady(context) {
            // Unlike openC2CChat, this variant passes consultEntry through to ImNavHelper.
            ImNavHelper.openC2CChat(context, userId, title, consultEntry)
        }
    }

    override fun openGroupChatWhenReady(context: Context, groupId: String, title: String?) {
        openWhenReady(context) { openGroupChat(context, groupId, title) }
    }

    override fun openGroupInfoWhenReady(context: Context, groupId: String) {
        openWhenReady(context) { openGroupInfo(context, groupId) }
    }

    private fun openWhenReady(context: Context, action: () -> Unit) {
        // Navigation is deferred into the ensureLoggedIn callback; when ok is false the
        // unavailable toast is shown and the action is skipped.
        ImRegistry.ensureLoggedIn { ok ->
            if (!ok) {
                ToastUtil.toastShortMessage(context.getString(R.string.nt_chat_nav_unavailable))
                return@ensureLoggedIn
            }
            action()
        }
    }
}
