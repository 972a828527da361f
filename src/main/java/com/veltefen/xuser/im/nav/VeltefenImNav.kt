/*
 * Routes product-level chat requests from users, groups, numeric ids and legacy Intents to the TIM
 * chat screens reached through ImRegistry.navigation(). Each C2C entry funnels into
 * openC2CChatInternal and each group entry into the String openGroupChat. Both normalize the id
 * through ImIdentifier and drop invalid ids silently, and they show a toast when ImRegistry is not
 * installed. Group ids claimed by ThreeDoctorsTabNavigator go to that tab instead. Legacy Intents
 * are decoded by routeTimFromIntent, whose branch order decides which extra wins.
 */
package com.veltefen.xuser.im.nav

import android.content.Context
import android.content.Intent

import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.im.ImRegistry
import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.guide.ThreeDoctorsTabNavigator
import com.veltefen.xuser.model.Group
import com.veltefen.xuser.model.MeetingRoom
import com.veltefen.xuser.model.User
import com.veltefen.xuser.utils.ToastUtils

/**
 * 产品层群聊 / C2C 跳转：在 TIM [ImRegistry] 安装后打开会话页，未安装时给出提示。
 */
object VeltefenImNav {

    @JvmStatic
    fun openC2CChat(context: Context, user: User) {
        // Non-positive ids return silently, with no toast.
        if (user.userId <= 0) return
        // A null or blank displayName falls back to realName, which may itself be null and is then
        // passed on as a null title.
        val title = user.displayName?.takeIf { it.isNotBlank() } ?: user.realName
        openC2CChat(context, user.userId.toString(), title)
    }
    @JvmStatic
    fun openC2CChat(context: Context, userId: Int, title: String?) {
        if (userId <= 0) return
        openC2CChat(context, userId.toString(), title)
    }

    @JvmStatic
    fun openC2CChat(context: Context, userId: String, title: String?) {
        openC2CChatInternal(context, userId, title)
    }

    /**
     * Plain C2C entries pass homeConsultEntry=false, while only the dietitian and home consult
     * entries pass true.
     */
    private fun openC2CChatInternal(context: Context, userId: String, title: String?) {
        openC2CChatInternal(context, userId, title, homeConsultEntry = false)
    }

    @JvmStatic
    fun openDietitianConsultC2CChat(context: Context, userId: Int, title: String?) {
        if (userId <= 0) return
        openDietitianConsultC2CChat(context, userId.toString(), title)
    }

    @JvmStatic
    fun openDietitianConsultC2CChat(context: Context, userId: String, title: String?) {
        openC2CChatInternal(context, userId, title, homeConsultEntry = true)
    }

    // Home consult entry routes to the same dietitian consult chat entry.
    @JvmStatic
    fun openHomeConsultC2CChat(context: Context, userId: Int, title: String?) {
        openDietitianConsultC2CChat(context, userId, title)
    }

    @JvmStatic
    fun openHomeConsultC2CChat(context: Context, userId: String, title: String?) {
        openDietitianConsultC2CChat(context, userId, title)
    }

    private fun openC2CChatInternal(context: Context, userId: String, title: String?, homeConsultEntry: Boolean) {
        val normalized = ImIdentifier.normalizedTargetId(userId)
        // Validation runs before the installation check, so an invalid id never produces the
        // toast.
        if (!ImIdentifier.isValidTargetId(normalized)) return
        if (!ensureTimAvailable(context)) return
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "homeConsult step=veltefen_nav_open_c2c userId=$normalized homeConsultEntry=$homeConsultEntry"
        )
        // homeConsultEntry is logged and handed to TIM navigation so consult chats can be told
        // apart from ordinary ones.
        ImRegistry.navigation().openC2CChatWhenReady(context, normalized, title, homeConsultEntry)
    }

    @JvmStatic
    fun openGroupChat(context: Context, group: Group) {
        // The group id is not checked here, because the Int overload rejects values of zero or
        // less.
        openGroupChat(context, group.groupId, group.groupName)
    }

    @JvmStatic
    fun openGroupChat(context: Context, groupId: Int, title: String?) {
        if (groupId <= 0) return
        openGroupChat(context, groupId.toString(), title)
    }

    @JvmStatic
    fun openGroupChat(context: Context, groupId: String, title: String?) {
        val normalized = ImIdentifier.normalizedTimGroupId(groupId)
        if (!ImIdentifier.isValidTargetId(normalized)) return
        // This check comes before ensureTimAvailable, so those groups still open their tab when
        // TIM is not installed.
        if (ThreeDoctorsTabNavigator.shouldJumpToThreeDoctorsTab(normalized)) {
            ThreeDoctorsTabNavigator.jump(context)
            return
        }
        if (!ensureTimAvailable(context)) return
        ImRegistry.navigation().openGroupChatWhenReady(context, normalized, title)
    }

    @JvmStatic
    fun openChat(context: Context, sid: Int, category: Int) {
        if (sid <= 0) return
        // Only category 2 means a group, and any other value, including 0, opens a C2C chat.
        if (category == 2) {
            openGroupChat(context, sid, null)
        } else {
            openC2CChat(context, sid, null)
        }
    }

    /** 按 Intent 打开 TIM 会话页，无法路由时提示 IM 未连接。 */
    @JvmStatic
    fun startChat(context: Context, intent: Intent) {
        // A false result covers both TIM not being installed and an Intent with no routable
        // extras, so the same toast appears in either case.
        if (!routeTimFromIntent(context, intent)) {
            ToastUtils.show(context, "IM 未连接，请稍后重试")
        }
    }

    /**
     * 若已安装 TIM，则把旧入口 Intent 转为 TIM 会话页并返回 true（调用方应 return）。
     * 未安装 TIM 或 Intent 中没有可路由的会话时返回 false。
     */
    @JvmStatic
    fun redirectToTimIfNeeded(context: Context, intent: Intent): Boolean {
        if (!ImRegistry.isInstalled()) return false
        return routeTimFromIntent(context, intent)
    }

    private fun routeTimFromIntent(context: Context, intent: Intent): Boolean {
        // Without TIM nothing is routed and false is returned, so callers can fall back to their
        // own screen.
        if (!ImRegistry.isInstalled()) return false
        val sessionId = intent.getIntExtra("com.nu.extra.sessionid", 0)
        // A missing category defaults to 1, which is treated as C2C.
        val category = intent.getIntExtra(
            "com.nu.extra.msgcategory",
            1,
        )
        val user = intent.getSerializableExtra("com.nu.extra.user") as? User
        val group = intent.getSerializableExtra("com.nu.extra.group") as? Group
        val room = intent.getSerializableExtra("com.nu.extra.room") as? MeetingRoom
        // Branches run in priority order: a room with a positive groupId, then a group category
        // with a Group or sessionId, then a User, then a bare sessionId. For example, category 2
        // with no Group and sessionId 15 opens group "15".
        when {
            room != null && room.groupId > 0 -> openGroupChat(context, room.groupId, room.groupName)
            category == 2 && group != null -> openGroupChat(context, group)
            category == 2 && sessionId > 0 -> {
                openGroupChat(context, sessionId, null)
            }
            user != null && user.userId > 0 -> openC2CChat(context, user)
            sessionId > 0 && category == 1 -> {
                openC2CChat(context, sessionId, null)
            }
            // This is reached only when sessionId is positive and category is neither 1 nor 2, so
            // openChat opens it as a C2C chat.
            sessionId > 0 -> openChat(context, sessionId, category)
            else -> return false
        }
        // true means a route was chosen, even if the chosen opener then returns silently on an id
        // it rejects.
        return true
    }

    private fun ensureTimAvailable(context: Context): Boolean {
        if (ImRegistry.isInstalled()) return true
        ToastUtils.show(context, "IM 未连接，请稍后重试")
        return false
    }
}
