/*
 * Applies the responses to room deletion, room state and room forbid requests. applyDelMeetingRoom
 * saves the update time under a per-user preference key and, when the task names a room, removes
 * its row and its messages. The other two methods each copy one timestamp onto their task.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.network.http.DelMeetingRoomTask
import com.veltefen.xuser.network.http.SetHealthMeetingRoomForbidTask
import com.veltefen.xuser.network.http.SetHealthMeetingRoomStateTask

object MeetingRoomWriteSession {
    @JvmStatic
    fun applyDelMeetingRoom(task: DelMeetingRoomTask, obj: JSONObject) {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val json = org.json.JSONObject(obj.toJSONString())
        PreferenceHelper.putLong("meeting_room_update_time" + uid, json.getLong("update_time"))
        val room = task.room ?: return
        val meetingRoomDAO = DAOFactory.getInstance().getMeetingRoomDAO()
        val msgDAO = DAOFactory.getInstance().getMsgDAO()
        meetingRoomDAO.delete(room.groupId)
        msgDAO.delMsgBySrcId(room.groupId, 2)
    }

    @JvmStatic
    fun applyUpdateRoomState(task: SetHealthMeetingRoomStateTask, obj: JSONObject) {
        // Any parse failure is swallowed, so the task's updatetime keeps whatever value it held
        // before.
        try {
            val json = org.json.JSONObject(obj.toJSONString())
            task.updatetime = json.getLong("update_time")
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun applyForbid(task: SetHealthMeetingRoomForbidTask, obj: JSONObject) {
        // In the same way, a missing forbid_totime leaves toTime unchanged.
        try {
            val json = org.json.JSONObject(obj.toJSONString())
            task.toTime = json.getLong("forbid_totime")
        } catch (e: Exception) {
        }
    }
}
