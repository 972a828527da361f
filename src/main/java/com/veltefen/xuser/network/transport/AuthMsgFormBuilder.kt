/*
 * Builds the form for auth-message requests: the common token-based fields plus an update_time
 * field.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory

import kotlin.jvm.JvmStatic

/** Builds the POST form for auth messages, with the last known update time. */
object AuthMsgFormBuilder {
    @JvmStatic
    fun build(): MutableMap<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val form = LegacyPlatformFormBuilder.common(token)
        val userId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        // With stored auth messages, the per-user timestamp is sent, read from a key such as
        // auth_msg_update_time7 for userId 7. With no stored auth messages, update_time is 0.
        val updateTime = if (DAOFactory.getInstance().authMsgDAO.myAuthMsg.isNotEmpty()) {
            PreferenceHelper.getLong("auth_msg_update_time$userId")
        } else {
            0L
        }
        form["update_time"] = updateTime.toString()
        return form
    }
}
