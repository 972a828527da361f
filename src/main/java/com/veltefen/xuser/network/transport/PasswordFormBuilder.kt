/*
 * Builds the request forms for setting, resetting and changing a password. Each builder reads the
 * stored token under "com.veltefen.xuser.token" and starts from LegacyPlatformFormBuilder.common
 * with it. It then adds its own fields and returns the mutable map, so callers can add more.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper
import kotlin.jvm.JvmStatic

/** 密码相关表单。 */
object PasswordFormBuilder {

    @JvmStatic
    fun setPwd(password: String): MutableMap<String, String> {
        val token: String = PreferenceHelper.getString("com.veltefen.xuser.token")
        val form = LegacyPlatformFormBuilder.common(token)
        form["pwd"] = password
        return form
    }

    @JvmStatic
    fun resetPwd(username: String, password: String, verifyCode: String): MutableMap<String, String> {
        val token: String = PreferenceHelper.getString("com.veltefen.xuser.token")
        val form = LegacyPlatformFormBuilder.common(token)
        form["username"] = username
        form["password"] = password
        form["verify_code"] = verifyCode
        return form
    }

    /**
     * The three values go into the form as given; nothing here compares the new and confirm
     * passwords.
     */
    @JvmStatic
    fun changePwd(oldPassword: String, newPassword: String, confirmPassword: String): MutableMap<String, String> {
        val token: String = PreferenceHelper.getString("com.veltefen.xuser.token")
        val form = LegacyPlatformFormBuilder.common(token)
        form["old_pwd"] = oldPassword
        form["new_pwd"] = newPassword
        form["confirm_pwd"] = confirmPassword
        return form
    }
}
