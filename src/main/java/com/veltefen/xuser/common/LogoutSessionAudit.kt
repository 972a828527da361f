/*
 * Audits the logout flow by reading stored preference keys, LoginHelper platform state, the
 * kicked-offline gate and ThreeManageGroupReadiness, then writing findings into AppInitTrace.
 * beginLogoutSection writes a section header and the trigger source, and the two record methods
 * then add their entries after it. Each record method collects leftover items into a list: an
 * empty list gives one normal entry, while anything left gives a warning with the items joined by
 * spaces. liveSnapshot builds the same kind of state into a multi-line string instead. Nothing
 * here clears state; it only reads it.
 */
package com.veltefen.xuser.common

import android.text.TextUtils
import com.common.core.im.ImRegistry
import com.common.core.im.session.ImKickedOfflineGate
import com.common.core.init.AppInitTrace
import com.veltefen.xuser.network.http.LoginHelper

/**
 * 退出登录全流程审计：记录登出后本地账号、平台/token 及业务 IM 状态是否已清理。
 */
object LogoutSessionAudit {

    @JvmStatic
    @JvmOverloads
    fun beginLogoutSection(source: String = "LoginHelper.logout") {
        AppInitTrace.appendSection("登出全流程审计")
        AppInitTrace.entry("登出触发", source)
    }

    @JvmStatic
    fun recordLocalAccountCleanup() {
        // userId and role are checked with contains, not by value, so a stored 0 still counts as
        // leftover and only removing the key passes. For example, if role=2 and a doctor id are
        // still stored, the warning reads "role=2 doctorUserId未清".
        val left = buildList {
            if (PreferenceHelper.contains("com.veltefen.xuser.userid")) {
                add("userId=${PreferenceHelper.getInt("com.veltefen.xuser.userid")}")
            }
            if (PreferenceHelper.contains("com.veltefen.xuser.role")) {
                add("role=${PreferenceHelper.getInt("com.veltefen.xuser.role")}")
            }
            if (!TextUtils.isEmpty(PreferenceHelper.getString("co.management.group"))) add("三师群未清")
            if (!TextUtils.isEmpty(PreferenceHelper.getString("my.doctor.userid"))) add("doctorUserId未清")
            if (!TextUtils.isEmpty(PreferenceHelper.getString("my.dietitian.userid"))) add("dietitianUserId未清")
            if (CommonUtils.getSelfInfo() != null) add("selfInfo仍在内存")
        }
        // An empty list means every check above passed.
        if (left.isEmpty()) {
            AppInitTrace.entry(
                "登出审计·本地账号",
                "userId=已清 role=已清 三师群=已清 selfInfo=null"
            )
        } else {
            AppInitTrace.warn("登出审计·本地账号", left.joinToString(" "))
        }
    }

    @JvmStatic
    @JvmOverloads
    fun recordPlatformAndTokenCleanup(expectManualLogout: Boolean = true) {
        val left = buildList {
            if (!TextUtils.isEmpty(PreferenceHelper.getString("com.veltefen.xuser.token"))) add("token非空")
            if (!TextUtils.isEmpty(PreferenceHelper.getString("password"))) add("pwd非空")
            if (!TextUtils.isEmpty(PreferenceHelper.getString("com.veltefen.wx.open.id"))) add("wxOpenId非空")
            if (LoginHelper.isPlatformLogined()) add("platform仍登录")
            if (LoginHelper.hasLocalPlatformSession()) add("本地仍有session")
            // When expectManualLogout is false, this check and the kicked-gate check below are
            // skipped, so only the other eight checks decide the result.
            if (expectManualLogout && !LoginHelper.isLogout()) add("mbLogout=false")
            if (!TextUtils.isEmpty(PreferenceHelper.getString("homeDoId"))) add("homeDoId未清")
            // Any non-zero value, negative included, counts as leftover.
            if (PreferenceHelper.getInt("isOpenFollowMe") != 0) add("isOpenFollowMe≠0")
            if (!TextUtils.isEmpty(ThreeManageGroupReadiness.currentGroupId())) add("三师readiness仍有groupId")
            if (expectManualLogout && ImKickedOfflineGate.isKickedByOtherDevice()) add("kickedGate未清")
        }
        if (left.isEmpty()) {
            AppInitTrace.entry(
                "登出审计·平台态",
                "token=空 pwd=空 mbLogout=true platform=NOT_LOGIN kickedGate=已清"
            )
        } else {
            AppInitTrace.warn("登出审计·平台态", left.joinToString(" "))
        }
        // The business IM entry is written whatever the outcome above; this is the only call site
        // of recordImBusinessCleanup.
        recordImBusinessCleanup()
    }

    /**
     * This is always a normal entry, never a warning, so a leftover group id appears here as "残留"
     * even though the platform check above already warned about it.
     */
    private fun recordImBusinessCleanup() {
        AppInitTrace.entry(
            "登出审计·业务IM态",
            "threeManageReadiness=${if (ThreeManageGroupReadiness.currentGroupId().isEmpty()) "已清" else "残留"}"
        )
    }

    @JvmStatic
    fun liveSnapshot(): String {
        val lines = mutableListOf<String>()
        lines += "======== 当前态快照 ========"
        // Both null and empty strings map to "空".
        fun emptyLabel(v: String?) = if (TextUtils.isEmpty(v)) "空" else "非空"
        lines += "token=${emptyLabel(PreferenceHelper.getString("com.veltefen.xuser.token"))}"
        // formatIntPref reports "已清" only when the key is absent; otherwise it shows the stored
        // number, 0 included.
        lines += "userId=${formatIntPref("com.veltefen.xuser.userid")}"
        lines += "role=${formatIntPref("com.veltefen.xuser.role")}"
        lines += "pwd=${emptyLabel(PreferenceHelper.getString("password"))}"
        lines += "三师群=${emptyLabel(PreferenceHelper.getString("co.management.group"))}"
        lines += "selfInfo=${if (CommonUtils.getSelfInfo() == null) "null" else "仍在内存"}"
        lines += "mbLogout=${LoginHelper.isLogout()}"
        lines += "platformLogined=${LoginHelper.isPlatformLogined()}"
        lines += "localPlatformSession=${LoginHelper.hasLocalPlatformSession()}"
        lines += "kickedGate=${ImKickedOfflineGate.isKickedByOtherDevice()}"
        lines += "isOpenFollowMe=${PreferenceHelper.getInt("isOpenFollowMe")}"
        lines += "homeDoId=${emptyLabel(PreferenceHelper.getString("homeDoId"))}"
        lines += "threeManageGroup=${emptyLabel(ThreeManageGroupReadiness.currentGroupId())}"
        // ImRegistry.auth() is read only when IM is installed; otherwise fixed placeholder lines
        // take its place.
        if (ImRegistry.isInstalled()) {
            val auth = ImRegistry.auth()
            lines += "timLoggedIn=${auth.isLoggedIn}"
            lines += "timUserId=${auth.loggedInUserId ?: "null"}"
        } else {
            lines += "timLoggedIn=IM未装配"
            lines += "timUserId=—"
        }
        // The snapshot is returned to the caller and is not written to AppInitTrace.
        return lines.joinToString("\n")
    }

    private fun formatIntPref(key: String): String {
        return if (!PreferenceHelper.contains(key)) "已清" else PreferenceHelper.getInt(key).toString()
    }
}
