/*
 * Each builder reads the saved token, gets a mutable map of common fields from
 * LegacyPlatformFormBuilder and writes its own request keys into it. Numbers are converted to
 * decimal strings. Keys written after common() replace any common field of the same name. Nothing
 * is sent here; callers hand the returned map to a transport.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.model.AuthMsg

/**
 * 只读 API 表单工厂：在公共字段上加各接口的参数。
 */
object ReadApiFormBuilders {

    @JvmStatic
    fun signs(userId: String, day: String): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        m["userid"] = userId
        m["physical_examination_day"] = day
        return m
    }

    @JvmStatic
    fun dietAnalysis(userId: Int, day: String): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        m["userid"] = userId.toString()
        m["day"] = day
        return m
    }

    @JvmStatic
    fun userTools(userId: Int): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        m["userid"] = userId.toString()
        return m
    }

    @JvmStatic
    fun groupUsers(groupId: Int): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        m["group_id"] = groupId.toString()
        return m
    }

    @JvmStatic
    fun circleComment(fromId: Long, dire: Int, size: Int): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        m["id"] = fromId.toString()
        m["dire"] = dire.toString()
        m["size"] = size.toString()
        return m
    }

    @JvmStatic
    fun favorites(type: Int, page: Int): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        // The page size is fixed at 50, and type is sent under the key issystem.
        m["size"] = "50"
        m["issystem"] = type.toString()
        // A negative page leaves the key out, so page -1 sends only size and issystem; page 0 is
        // still sent.
        if (page >= 0) m["page"] = page.toString()
        return m
    }

    @JvmStatic
    fun integral(page: Int, showNum: Int): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        m["show_num"] = showNum.toString()
        // The same rule applies here: page -1 omits page, while show_num is always sent.
        if (page >= 0) m["page"] = page.toString()
        return m
    }

    @JvmStatic
    fun passAuth(authMsg: AuthMsg): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        // group_id and userid are added only for positive ids, but type is always sent. For
        // example, groupId 0 with senderId 7 sends userid=7 and type only.
        if (authMsg.groupId > 0) m["group_id"] = authMsg.groupId.toString()
        if (authMsg.senderId > 0) m["userid"] = authMsg.senderId.toString()
        m["type"] = authMsg.type.toString()
        return m
    }

    @JvmStatic
    fun circleOneMsg(messageId: Long): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        m["id"] = messageId.toString()
        return m
    }

    @JvmStatic
    fun circleFriends(page: Int, pageSize: Int, userId: Int, msgId: Long): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        // All four values are sent unconditionally, including zero or negative ones.
        m["page"] = page.toString()
        m["pagesize"] = pageSize.toString()
        m["userid"] = userId.toString()
        m["msg_id"] = msgId.toString()
        return m
    }

    @JvmStatic
    fun openSquare(page: Int): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        m["page"] = page.toString()
        // The page size is fixed at 20 for this endpoint.
        m["size"] = "20"
        return m
    }

    @JvmStatic
    fun discoveryMenu(): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        // Only the common fields are sent, with no endpoint-specific parameters.
        return LegacyPlatformFormBuilder.common(token)
    }
}
