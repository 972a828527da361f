/*
 * Builds the friend-list request form from the stored token's common fields plus the paging
 * values.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper

/**
 * 好友列表请求表单：公共参数加 `t`/`size`/`type`。
 */
object MyFriend2FormBuilder {

    @JvmStatic
    fun build(sinceTime: Long, size: Int, type: Int): Map<String, String> {
        val token: String = PreferenceHelper.getString("com.veltefen.xuser.token")
        val fields = LegacyPlatformFormBuilder.common(token)
        // Numbers are sent as decimal strings, so a size of 20 becomes "20".
        fields["t"] = sinceTime.toString()
        fields["size"] = size.toString()
        fields["type"] = type.toString()
        return fields
    }
}
