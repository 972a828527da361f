/*
 * Turns IM screen actions into Router calls, each with a fixed path and a Bundle of extras.
 * Chat-scoped screens first build a TimSessionTarget from the group and user IDs, and stop
 * silently when none can be built. sessionBundle then writes both the newer session keys and the
 * legacy category and session id keys. Profile, complaint and friend routes check their ID first
 * and return Router.navigate's Boolean, while session and quick-register routes discard it.
 * openProblemRegister lets ImRegistry handle the request before falling back to the shared
 * quick-register path.
 */
package com.common.core.im.nav

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.common.core.im.ImRegistry
import com.common.core.im.model.ImIdentifier
import com.common.core.im.model.TimSessionTarget
import com.common.core.router.Router
import com.common.core.router.RouterRegistry

object ImTimRouter {

    @JvmStatic
    fun openCollectionPicker(context: Context, groupId: String?, userId: String?) {
        // Goes through navigateWithSession, so nothing opens when fromIds returns null, and the
        // caller gets no result.
        navigateWithSession(context, "/xuser/health_user/tim/collection_picker", groupId, userId)
    }

    @JvmStatic
    fun openQuickReply(context: Context, groupId: String?, userId: String?) {
        navigateWithSession(context, "/xuser/health_user/tim/quick_reply", groupId, userId)
    }

    @JvmStatic
    fun openDocLib(context: Context, groupId: String?, userId: String?) {
        // A null session ends the call with no navigation and no error.
        val session = TimSessionTarget.fromIds(groupId, userId) ?: return
        // 2 为群聊，1 为单聊
        val category = if (session.isGroup) 2 else 1
        // Non-numeric or overflowing IDs become 0. For example, "123" gives 123, while "g_1" or
        // "3000000000" gives 0.
        val sessionIdInt = session.targetId.toIntOrNull() ?: 0
        // sessionBundle already stores the category and id as ints under the legacy keys. These
        // string copies under "channel" and "id" are added to the same bundle.
        val extras = sessionBundle(session).apply {
            putString("channel", category.toString())
            putString("id", sessionIdInt.toString())
        }
        Router.navigate(context, "/xuser/health_user/tim/doc_lib", extras)
    }

    @JvmStatic
    fun openWeightRegister(context: Context) {
        // The four quick-register methods share one path and differ only in the tim_quick_action
        // value.
        Router.navigate(context, "/xuser/health_user/tim/quick_register", quickActionBundle("weight"))
    }

    @JvmStatic
    fun openDietRegister(context: Context) {
        Router.navigate(context, "/xuser/health_user/tim/quick_register", quickActionBundle("diet"))
    }

    @JvmStatic
    fun openProblemRegister(context: Context) {
        // A true return from ImRegistry means it took over the request, so the generic route is
        // skipped.
        if (ImRegistry.tryOpenProblemRegister(context)) return
        Router.navigate(context, "/xuser/health_user/tim/quick_register", quickActionBundle("problem"))
    }

    @JvmStatic
    fun openMoreTools(context: Context) {
        Router.navigate(context, "/xuser/health_user/tim/quick_register", quickActionBundle("more"))
    }

    @JvmStatic
    fun openGroupQRCode(
        context: Context,
        timGroupId: String,
        groupName: String?,
        faceUrl: String?,
    ): Boolean {
        // The normalized ID is validated and then stored, so the bundle never holds the raw
        // argument. An invalid ID returns false without routing.
        val tid = ImIdentifier.normalizedTimGroupId(timGroupId)
        if (!ImIdentifier.isValidTargetId(tid)) return false
        return Router.navigate(
            context,
            "/xuser/health_user/tim/group_qrcode",
            Bundle().apply {
                putString("tim_group_id", tid)
                putString("group_name", groupName)
                putString("face_url", faceUrl)
            },
        )
    }

    @JvmStatic
    fun openGroupComplain(context: Context, timGroupId: String, groupName: String?): Boolean {
        // The group ID goes into the bundle as received, without the normalization and validation
        // used in openGroupQRCode.
        return Router.navigate(
            context,
            "/xuser/health_user/tim/group_complain",
            Bundle().apply {
                putString("tim_group_id", timGroupId)
                putString("group_name", groupName)
            },
        )
    }

    @JvmStatic
    fun openFriendComplain(context: Context, timUserId: String): Boolean {
        // Empty or whitespace-only IDs return false before Router is called.
        if (timUserId.isBlank()) return false
        return Router.navigate(
            context,
            "/xuser/health_user/tim/friend_complain",
            Bundle().apply { putString("tim_user_id", timUserId) },
        )
    }

    /**
     * 打开成员个人页。
     */
    @JvmStatic
    @JvmOverloads
    fun openMemberUserProfile(
        context: Context,
        timUserId: String,
        timGroupId: String?,
        conversationPeerTimUserId: String? = null,
    ): Boolean {
        if (timUserId.isBlank()) return false
        return Router.navigate(
            context,
            "/xuser/health_user/tim/member_profile",
            Bundle().apply {
                putString("tim_user_id", timUserId)
                putString("tim_group_id", timGroupId)
                // The group and peer IDs may be null, in which case null values are stored under
                // their keys.
                putString("tim_peer_user_id", conversationPeerTimUserId)
                putString("com.nu.extra.from.page", "TimChat")
            },
        )
    }

    @JvmStatic
    fun openC2CChatSetting(context: Context, timUserId: String): Boolean {
        if (timUserId.isBlank()) return false
        return Router.navigate(
            context,
            "/xuser/health_user/tim/c2c_chat_setting",
            Bundle().apply { putString("tim_user_id", timUserId) },
        )
    }

    @JvmStatic
    fun openAddFriend(context: Context): Boolean {
        // Passes no extras and returns whatever Router.navigate reports.
        return Router.navigate(context, "/xuser/health_user/tim/add_friend")
    }

    @JvmStatic
    fun openAddFriendVerify(context: Context, timUserId: String): Boolean {
        if (timUserId.isBlank()) return false
        return Router.navigate(
            context,
            "/xuser/health_user/tim/add_friend_verify",
            Bundle().apply { putString("tim_user_id", timUserId) },
        )
    }

    @JvmStatic
    fun isGroupProfileRoutingAvailable(): Boolean =
        RouterRegistry.contains("/xuser/health_user/tim/group_qrcode")

    private fun navigateWithSession(context: Context, path: String, groupId: String?, userId: String?) {
        // This is the shared null guard for the collection picker and quick reply routes.
        val session = TimSessionTarget.fromIds(groupId, userId) ?: return
        Router.navigate(context, path, sessionBundle(session))
    }

    private fun sessionBundle(session: TimSessionTarget): Bundle =
        Bundle().apply {
            putString("com.nu.extra.from.page", "TimChat")
            putBoolean("tim_session_is_group", session.isGroup)
            putString("tim_session_target_id", session.targetId)
            // The legacy keys are written after the newer ones into the same bundle, so both sets
            // always travel together.
            applyLegacySessionExtras(this, session)
        }

    // 消息类别：2 为群聊，1 为单聊
    private fun applyLegacySessionExtras(bundle: Bundle, session: TimSessionTarget) {
        // Both branches use the same session id conversion, and only the category int differs. For
        // example, targetId "42" gives sessionid 42, and "abc" gives 0.
        if (session.isGroup) {
            bundle.putInt("com.nu.extra.msgcategory", 2)
            bundle.putInt("com.nu.extra.sessionid", session.targetId.toIntOrNull() ?: 0)
        } else {
            bundle.putInt("com.nu.extra.msgcategory", 1)
            bundle.putInt("com.nu.extra.sessionid", session.targetId.toIntOrNull() ?: 0)
        }
    }

    /**
     * The bundle holds only the action key, with no session data.
     */
    private fun quickActionBundle(action: String): Bundle =
        Bundle().apply { putString("tim_quick_action", action) }

    @JvmStatic
    fun requireActivity(context: Context): FragmentActivity? = context as? FragmentActivity
}
