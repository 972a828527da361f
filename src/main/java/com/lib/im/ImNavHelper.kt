/*
 * Launches the IM screens: one-to-one and group chats, the contacts host, friend and group search,
 * group creation, global search, the group profile, the friend profile and joining a group from a
 * QR code. Each method builds an Intent or Bundle and passes it either to the platform or to
 * TUICore by a registered page name. Both chat openers first mark the target conversation read in
 * the registry, using the normalized id. The home-consult flag goes into the chat bundle when
 * requested, and the friend-profile launch copies it from the calling activity's intent. The QR
 * join path fetches group info asynchronously, merges it with the caller's fallback values and
 * posts the launch back to the main thread.
 */
package com.lib.im

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.im.ImRegistry
import com.common.core.im.model.ImIdentifier
import com.lib.im.conversation.TimConversationId
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.classicui.page.GroupInfoActivity
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.AddMoreActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.AddMoreDetailActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.CreateGroupActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.TUIContactFragment
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ClassicUIUtils
import java.io.Serializable

/**
 * IM 导航入口。
 */
object ImNavHelper {

    fun createContactFragment(): TUIContactFragment {
        return TUIContactFragment()
    }

    /**
     * The home-consult extra is only written when true; readers default to false, so leaving it
     * out means false. A null title is sent as an empty chat name.
     */
    fun openC2CChat(context: Context, userId: String, title: String?, homeConsultEntry: Boolean = false) {
        markConversationReadBeforeOpen(false, userId)
        val args = Bundle().apply {
            putString("chatId", userId)
            putString("chatName", title ?: "")
            putInt("chatType", V2TIMConversation.V2TIM_C2C)
            if (homeConsultEntry) {
                putBoolean("tim_c2c_home_consult_entry", true)
            }
        }
        // Reads the flag back out of the finished bundle, so the log shows what the chat page will
        // actually receive.
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "homeConsult step=im_nav_open_c2c userId=$userId homeConsultEntry=$homeConsultEntry bundleExtra=${
                args.getBoolean("tim_c2c_home_consult_entry", false)
            }"
        )
        // The page is started by its registered name through TUICore, so the context parameter is
        // not used here.
        TUICore.startActivity("TUIC2CChatActivity", args)
    }

    fun openGroupChat(context: Context, groupId: String, title: String?) {
        markConversationReadBeforeOpen(true, groupId)
        ClassicUIUtils.startChatActivity(groupId, V2TIMConversation.V2TIM_GROUP, title ?: "", "")
    }

    /**
     * Group and user ids go through different normalization rules before the conversation id is
     * built. If TimConversationId.of returns null, nothing is marked, but the caller still opens
     * the chat. Both callers run this before launching.
     */
    private fun markConversationReadBeforeOpen(isGroup: Boolean, targetId: String) {
        val normalizedTargetId = when {
            isGroup -> ImIdentifier.normalizedTimGroupId(targetId)
            else -> ImIdentifier.normalizedTargetId(targetId)
        }
        val conversationId = TimConversationId.of(isGroup, normalizedTargetId) ?: return
        ImRegistry.conversations().markConversationReadOptimistic(conversationId)
    }

    fun openContacts(context: Context) {
        context.startActivity(
            Intent(context, ImHostActivity::class.java).apply {
                putExtra("im_host_page", "contact")
                // Starting an activity from a non-Activity context, such as the Application or a
                // Service, requires NEW_TASK, so the flag is added only in that case.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        )
    }

    fun openAddFriend(context: Context) {
        context.startActivity(Intent(context, AddMoreActivity::class.java).apply {
            // The same AddMoreActivity serves both friend search and group search; the isGroup
            // extra selects the mode.
            putExtra("isGroup", false)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    fun openSearchGroup(context: Context) {
        context.startActivity(Intent(context, AddMoreActivity::class.java).apply {
            putExtra("isGroup", true)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    fun openStartGroupChat(context: Context) {
        context.startActivity(Intent(context, CreateGroupActivity::class.java).apply {
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    fun openSearch(context: Context) {
        TUICore.startActivity("SearchMainActivity", null)
    }

    /** 归一群 ID 后打开群资料 [GroupInfoActivity] */
    fun openGroupInfo(context: Context, groupId: String) {
        val normalized = ImIdentifier.normalizedTimGroupId(groupId)
        // An id that is still invalid after normalization returns silently, and nothing is opened.
        if (!ImIdentifier.isValidTargetId(normalized)) {
            return
        }
        context.startActivity(Intent(context, GroupInfoActivity::class.java).apply {
            putExtra("group_id", normalized)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    fun openC2CFriendProfile(context: Context, userId: String, chatBackgroundUri: String? = null) {
        // A blank user id opens nothing.
        if (userId.isBlank()) {
            return
        }
        val homeConsultEntry = readHomeConsultEntryFromContext(context)
        val args = Bundle().apply {
            putString("chatId", userId)
            // The same id is written under both keys read by the profile page.
            putString("userID", userId)
            if (!chatBackgroundUri.isNullOrBlank()) {
                putString("chatBackgroundUri", chatBackgroundUri)
            }
            if (homeConsultEntry) {
                putBoolean("tim_c2c_home_consult_entry", true)
            }
        }
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "homeConsult step=im_nav_open_c2c_friend_profile userId=$userId homeConsultEntry=$homeConsultEntry bundleExtra=${
                args.getBoolean("tim_c2c_home_consult_entry", false)
            }"
        )
        TUICore.startActivity(context, "FriendProfileActivity", args)
    }

    /**
     * Returns false when no Activity is found behind the context.
     */
    private fun readHomeConsultEntryFromContext(context: Context?): Boolean {
        val activity = findHostActivity(context) ?: return false
        return activity.intent.getBooleanExtra("tim_c2c_home_consult_entry", false)
    }

    /**
     * Unwraps the ContextWrapper chain through baseContext until it reaches an Activity. For
     * example, a ContextThemeWrapper around an Activity yields that Activity on the second pass.
     * The final safe cast returns null for a null context or for a base context that is neither a
     * wrapper nor an Activity.
     */
    private fun findHostActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return current as? Activity
    }

    /**
     * 扫码入群：拉取群信息后交给 [AddMoreDetailActivity]；拉取失败时使用传入的兜底信息。
     */
    fun openGroupJoinFromQRCode(
        context: Context,
        timGroupId: String,
        fallbackGroupName: String?,
        fallbackFaceUrl: String?,
        fallbackIntroduction: String?
    ) {
        val normalized = ImIdentifier.normalizedTimGroupId(timGroupId)
        if (!ImIdentifier.isValidTargetId(normalized)) {
            return
        }
        // The handler is created on the main looper so the launch runs on the main thread,
        // whichever thread the SDK uses for its callbacks.
        val mainHandler = Handler(Looper.getMainLooper())
        V2TIMManager.getGroupManager().getGroupsInfo(
            listOf(normalized),
            object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(results: List<V2TIMGroupInfoResult>?) {
                    val info = buildGroupInfoForJoin(
                        normalized,
                        results?.firstOrNull(),
                        fallbackGroupName,
                        fallbackFaceUrl,
                        fallbackIntroduction
                    )
                    mainHandler.post { startGroupJoinDetail(context, info) }
                }

                // On failure the join screen still opens, filled only with the caller's fallback
                // values.
                override fun onError(code: Int, desc: String?) {
                    val info = buildGroupInfoForJoin(
                        normalized,
                        null,
                        fallbackGroupName,
                        fallbackFaceUrl,
                        fallbackIntroduction
                    )
                    mainHandler.post { startGroupJoinDetail(context, info) }
                }
            }
        )
    }

    /**
     * Only resultCode 0 counts as a usable result. A non-zero code, a null groupInfo or a blank
     * groupID makes the method use the normalized id and the fallbacks only, and leaves the group
     * type and member count unset. Otherwise the fallbacks apply per field: a null server name
     * with the fallback "Foo" gives "Foo", and if both are null the name is "".
     */
    private fun buildGroupInfoForJoin(
        normalizedGroupId: String,
        result: V2TIMGroupInfoResult?,
        fallbackGroupName: String?,
        fallbackFaceUrl: String?,
        fallbackIntroduction: String?
    ): GroupInfo {
        val info = GroupInfo()
        val g = if (result != null && result.resultCode == 0) result.groupInfo else null
        if (g == null || g.groupID.isNullOrBlank()) {
            info.id = normalizedGroupId
            info.groupName = fallbackGroupName ?: ""
            info.faceUrl = fallbackFaceUrl ?: ""
            info.notice = fallbackIntroduction ?: ""
            return info
        }
        info.id = g.groupID
        info.groupName = g.groupName ?: (fallbackGroupName ?: "")
        info.faceUrl = g.faceUrl ?: (fallbackFaceUrl ?: "")
        info.groupType = g.groupType
        // The group introduction is stored in the notice field shown on the join screen.
        info.notice = g.introduction ?: (fallbackIntroduction ?: "")
        info.groupMemberCount = g.memberCount
        return info
    }

    private fun startGroupJoinDetail(context: Context, groupInfo: GroupInfo) {
        context.startActivity(
            Intent(context, AddMoreDetailActivity::class.java).apply {
                // The explicit cast selects the Serializable overload of putExtra for the group
                // info.
                putExtra("content", groupInfo as Serializable)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        )
    }
}
