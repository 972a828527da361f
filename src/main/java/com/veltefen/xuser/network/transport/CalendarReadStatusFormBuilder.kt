/*
 * Builds the read-status form from the common fields with the stored token, plus calendar_id as a
 * bracketed list; for example, ids 3 and 7 give "[3, 7]".
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper

/**
 * 日历已读状态的表单构建。
 */
object CalendarReadStatusFormBuilder {

    @JvmStatic
    fun build(calendarIds: List<Int>): Map<String, String?> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val form = LegacyPlatformFormBuilder.common(token)
        form["calendar_id"] = calendarIds.joinToString(prefix = "[", postfix = "]", separator = ", ")
        return form
    }
}
