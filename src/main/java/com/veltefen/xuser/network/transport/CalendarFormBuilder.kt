/*
 * Builds the calendar request form: the platform common fields for the stored token, plus
 * update_time from the saved last calendar update time for the stored user id.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory

/**
 * 平台公共字段 + `update_time`（本地无该用户日历事件时为 0）。
 */
object CalendarFormBuilder {

    @JvmStatic
    fun build(): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val map = LegacyPlatformFormBuilder.common(token)
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        // The saved time is used only if local event rows exist; for example, uid 7 with no rows
        // sends 0 even when last_cal_update_time7 is set.
        val updateTime = if (DAOFactory.getInstance().calendarEventDAO
                .query("owner_id=$uid").size > 0
        ) {
            PreferenceHelper.getInt("last_cal_update_time$uid")
        } else {
            0
        }
        map["update_time"] = updateTime.toString()
        return map
    }
}
