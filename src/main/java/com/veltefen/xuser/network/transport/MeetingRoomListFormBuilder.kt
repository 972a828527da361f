/*
 * Builds the paged room-list form. It starts from the common token form and adds page, size and an
 * update_time that is nonzero only when rooms are already stored locally.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory

/** 背景群列表请求表单，NetClient。 */
object MeetingRoomListFormBuilder {

    @JvmStatic
    fun build(page: Int, size: Int): Map<String, String> {
        val token: String = PreferenceHelper.getString("com.veltefen.xuser.token")
        val form = LegacyPlatformFormBuilder.common(token)
        val userId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        // Only send the stored update time when rooms are already cached locally
        val updateTime = if (DAOFactory.getInstance().meetingRoomDAO.getGroupList(null).size > 0) {
            // The preference key is the prefix followed by the user id, so user 42 reads
            // "meeting_room_update_time42". An empty local list sends 0 instead.
            PreferenceHelper.getLong("meeting_room_update_time" + userId)
        } else {
            0L
        }
        // All values are sent as strings, for example page 2 and size 20 become "2" and "20".
        form["page"] = page.toString()
        form["size"] = size.toString()
        form["update_time"] = updateTime.toString()
        return form
    }
}
