/*
 * Builds the upgrade-check form by adding a fixed client_id, the user id and, when it is non-null,
 * the role to the common form built from the stored token.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper
import kotlin.jvm.JvmStatic

/**
 * 升级检查表单构造：公共参数 + `client_id`、`userid`、可选 `role`。
 */
object AppUpgradeFormBuilder {

    @JvmStatic
    fun build(userId: Int, role: Int?): Map<String, String?> {
        val m = LegacyPlatformFormBuilder.common(PreferenceHelper.getString("com.veltefen.xuser.token"))
        m["client_id"] = "2"
        m["userid"] = userId.toString()
        role?.let { m["role"] = it.toString() }
        return m
    }
}
