/*
 * Turns the user's room-list response into MeetingRoom objects and mirrors them into the task's
 * roomList and the local database. It also wraps the public-list response as an org.json array on
 * its own task. applyToTask reads through fastjson's getIntValue and getString, so missing numbers
 * become 0 and missing text becomes an empty string instead of throwing.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.MeetingRoom
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListAllTask
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListMineTask
import org.json.JSONException

object MeetingRoomListSession {
    @JvmStatic
    fun applyToTask(task: GetHealthMeetingRoomListMineTask, obj: JSONObject) {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val meetingRoomDAO = DAOFactory.getInstance().getMeetingRoomDAO()
        // The list is cleared and the update time saved before grouplist is checked. A response
        // without grouplist therefore leaves an empty list and still stores the timestamp, which
        // is 0 if update_time is absent.
        task.roomList.clear()
        PreferenceHelper.putLong("meeting_room_update_time" + uid, obj.getLongValue("update_time"))

        val roomList = obj.getJSONArray("grouplist") ?: return
        for (index in 0 until roomList.size) {
            val groupJo = roomList.getJSONObject(index) ?: continue
            val room = MeetingRoom()
            room.groupId = groupJo.getIntValue("id")
            room.groupName = groupJo.getString("group_name") ?: ""
            room.groupIntro = groupJo.getString("group_description") ?: ""
            room.groupAvatar = groupJo.getString("photo") ?: ""
            room.createUserId = groupJo.getIntValue("userid")
            room.userCnt = groupJo.getIntValue("group_user_cnt")
            room.silence = groupJo.getIntValue("msg_notip") != 0
            room.mynick = groupJo.getString("group_nickname") ?: ""
            room.stick = meetingRoomDAO.isStick(room.groupId)
            room.notice = groupJo.getString("notice") ?: ""
            room.dieter_userid = readDieterUserId(groupJo)
            room.roomAuth = groupJo.getIntValue("auth")
            room.roomState = groupJo.getIntValue("open_flag")
            room.roomForbid = groupJo.getIntValue("forbid")
            room.roomSize = groupJo.getIntValue("group_size")
            room.roomGuestID = groupJo.getString("identitys") ?: ""
            // Text of 2 characters or fewer, such as "[]", is not parsed and counts as 0 guests.
            val guestArray = if (!TextUtils.isEmpty(room.roomGuestID) && room.roomGuestID.length > 2) {
                JSONArray.parseArray(room.roomGuestID)
            } else {
                null
            }
            room.roomGuestCnt = guestArray?.size ?: 0
            room.roomShareState = groupJo.getIntValue("share_file")
            room.roomUploadState = groupJo.getIntValue("upload_file")
            room.roomAddState = groupJo.getIntValue("create_dir")

            // Rooms with status 1 are removed from the database and left out of roomList. All
            // others are added and upserted in response order.
            if (groupJo.getIntValue("status") == 1) {
                meetingRoomDAO.delete(room.groupId)
            } else {
                task.roomList.add(room)
                meetingRoomDAO.saveOrUpdate(room)
            }
        }
    }

    private fun readDieterUserId(groupJo: JSONObject): Int {
        // A missing key makes getString return null, which TextUtils.isEmpty treats as empty,
        // giving 0.
        return if (TextUtils.isEmpty(groupJo.getString("dieter_userid"))) {
            0
        } else {
            groupJo.getIntValue("dieter_userid")
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyPublicRoomList(task: GetHealthMeetingRoomListAllTask, arr: JSONArray) {
        // No per-room parsing happens here; the whole array is kept for the caller to read.
        task.roomArray = org.json.JSONArray(arr.toJSONString())
    }
}
