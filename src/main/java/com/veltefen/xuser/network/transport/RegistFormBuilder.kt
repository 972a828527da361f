/*
 * build writes username, password and verify_code into the common map exactly as passed. Nothing
 * is trimmed or encoded here, so callers must supply the final values.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper

/**
 * 注册页构建注册表单。
 * 从 [PreferenceHelper] 读取 token，在公共字段上加注册参数。
 */
object RegistFormBuilder {

    @JvmStatic
    fun build(username: String, password: String, verifyCode: String): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val map = LegacyPlatformFormBuilder.common(token)
        map["username"] = username
        map["password"] = password
        map["verify_code"] = verifyCode
        return map
    }
}
