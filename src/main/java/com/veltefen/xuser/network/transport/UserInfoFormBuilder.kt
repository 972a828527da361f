/*
 * Builds the form for a user-info query from the common fields and the stored token, adding either
 * a numeric userid or a username.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.model.User

/**
 * 用户信息查询的表单构建。
 *
 * 合并"传 userid / 传 username"两个分支。
 */
object UserInfoFormBuilder {

    /** 按 userid 查 */
    @JvmStatic
    fun byUserId(userId: Int): Map<String, String> {
        // The token is read from preferences on every call.
        val token: String = PreferenceHelper.getString("com.veltefen.xuser.token")
        return LegacyPlatformFormBuilder.common(token).apply {
            put("userid", userId.toString())
        }
    }

    /**
     * 按完整 [User] 对象查。优先取 userId；不足再退化到 mobile / email
     * （非空、非 "@" 开头）。
     */
    @JvmStatic
    fun byUser(user: User): Map<String, String> {
        val token: String = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        when {
            // Only the first matching branch is used, and a userId of 0 falls through. For
            // example, userId 0, mobile "@x" and email "a@b" give username=a@b.
            user.userId != 0 -> m["userid"] = user.userId.toString()
            user.mobile != null && user.mobile.isNotEmpty() && !user.mobile.startsWith("@") -> m["username"] = user.mobile
            user.email != null && user.email.isNotEmpty() && !user.email.startsWith("@") -> m["username"] = user.email
        }
        // If no branch matches, the form holds only the common fields.
        return m
    }

}
