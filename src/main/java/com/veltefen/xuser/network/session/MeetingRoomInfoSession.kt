/*
 * Applies meeting-room detail and exit responses to local storage through the DAOs and
 * preferences. apply turns one room object into a MeetingRoom and then either deletes or upserts
 * it. applyExitMeetingRoom records the server update time and then removes the room that was left,
 * along with its messages.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.MeetingRoom
import com.veltefen.xuser.network.http.ExitMeetingRoomTask
import org.json.JSONArray
import org.json.JSONException

object MeetingRoomInfoSession {
    @JvmStatic
    @Throws(JSONException::class)
    fun apply(raw: JSONObject) {
        val json = org.json.JSONObject(raw.toJSONString())
        val meetingRoomDAO = DAOFactory.getInstance().getMeetingRoomDAO()
        val room = MeetingRoom()
        // The opt reads give 0 or empty text for missing keys. The get reads, starting at auth,
        // throw JSONException, which stops the method before any delete or save.
        room.groupId = json.optInt("id")
        room.groupName = json.optString("group_name")
        room.groupIntro = json.optString("group_description")
        room.groupAvatar = json.optString("photo")
        room.createUserId = json.optInt("userid")
        room.userCnt = json.optInt("group_user_cnt")
        room.silence = json.optInt("msg_notip") != 0
        room.mynick = json.optString("group_nickname")
        // Stick comes from the stored row rather than the response, so a locally pinned room stays
        // pinned after the upsert.
        room.stick = meetingRoomDAO.isStick(room.groupId)
        room.notice = json.optString("notice")
        room.dieter_userid = if (TextUtils.isEmpty(json.optString("dieter_userid"))) {
            0
        } else {
            json.getInt("dieter_userid")
        }
        room.roomAuth = json.getInt("auth")
        room.roomState = json.getInt("open_flag")
        room.roomForbid = json.getInt("forbid")
        room.roomSize = json.getInt("group_size")
        room.roomGuestID = json.getString("identitys")
        room.roomUpdateTime = json.getLong("update_time")
        var guestCount = 0
        // Guest IDs are JSON array text: "[]" has length 2 and counts 0, while "[5,7]" parses to a
        // count of 2.
        if (!TextUtils.isEmpty(room.roomGuestID) && room.roomGuestID.length > 2) {
            guestCount = JSONArray(room.roomGuestID).length()
        }
        room.roomGuestCnt = guestCount
        room.roomShareState = json.getInt("share_file")
        room.roomUploadState = json.getInt("upload_file")
        room.roomAddState = json.getInt("create_dir")

        if (json.optInt("status") == 1) {
            meetingRoomDAO.delete(room.groupId)
        } else {
            meetingRoomDAO.saveOrUpdate(room)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyExitMeetingRoom(task: ExitMeetingRoomTask, obj: JSONObject) {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val json = org.json.JSONObject(obj.toJSONString())
        // This is stored before the null check, so the timestamp is kept even when the task has no
        // room.
        PreferenceHelper.putLong("meeting_room_update_time" + uid, json.getLong("update_time"))

        val room = task.room ?: return
        val meetingRoomDAO = DAOFactory.getInstance().getMeetingRoomDAO()
        val msgDAO = DAOFactory.getInstance().getMsgDAO()
        meetingRoomDAO.delete(room.groupId)
        msgDAO.delMsgBySrcId(room.groupId, 2)
        msgDAO.delLastMessage(room.groupId, 2)
    }
}
