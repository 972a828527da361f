/*
 * Builds the account-existence query form from the common fields for the stored token and adds the
 * account as username.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper

/** 构建账号是否存在查询的表单：公共字段加 username。 */
object UserExistFormBuilder {

    @JvmStatic
    fun build(account: String): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val map = LegacyPlatformFormBuilder.common(token)
        map["username"] = account
        return map
    }
}
