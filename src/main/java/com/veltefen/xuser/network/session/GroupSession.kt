/*
 * Writes group-related server responses into local state. Each function takes the HTTP task that
 * made the request and its fastjson result, and re-parses that result into org.json. It then
 * updates the group or meeting-room tables, stored messages, preferences or the task's own fields.
 * The delete, exit, update and create handlers store the response's update_time under
 * "group_update_time" plus the user id before checking task.group, so the timestamp is kept even
 * when the task carries no group.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.common.core.im.ImRegistry
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.Group
import com.veltefen.xuser.model.MeetingRoom
import com.veltefen.xuser.network.http.CreateGroupTask
import com.veltefen.xuser.network.http.DelGroupTask
import com.veltefen.xuser.network.http.ExitGroupTask
import com.veltefen.xuser.network.http.FindGroupTask
import com.veltefen.xuser.network.http.GetGroupNoticeTask
import com.veltefen.xuser.network.http.GetUnknownGroupTask
import com.veltefen.xuser.network.http.TimReceiveOptHelper
import com.veltefen.xuser.network.http.UpdateGroupNoticeTask
import com.veltefen.xuser.network.http.UpdateGroupTask

import org.json.JSONArray
import org.json.JSONException

object GroupSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyGroupNotice(task: GetGroupNoticeTask, obj: JSONObject) {
        // The result is reparsed through its JSON text. A missing notice key yields an empty
        // notice, and that empty notice is still written to the group table.
        val src = org.json.JSONObject(obj.toJSONString())
        task.notice = src.optString("notice", "")
        DAOFactory.getInstance().groupDAO.updateNotice(task.groupid, task.notice)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyUnknownGroup(task: GetUnknownGroupTask, obj: JSONObject) {
        val groupDAO = DAOFactory.getInstance().groupDAO
        val mDAO = DAOFactory.getInstance().meetingRoomDAO

        val json = org.json.JSONObject(obj.toJSONString())

        // Matches type 1 whether it arrives as the string "1" or as a number.
        if ("1" == json.optString("type")) {
            // Type 1 is stored as a MeetingRoom; its fields mirror the Group branch below except
            // co_management.
            val room = MeetingRoom().apply {
                groupId = json.optInt("id")
                groupName = json.optString("group_name")
                groupIntro = json.optString("group_description")
                groupAvatar = json.optString("photo")
                createUserId = json.optInt("userid")
                userCnt = json.optInt("group_user_cnt")
                silence = json.optInt("msg_notip") != 0
                mynick = json.optString("group_nickname")
                // stick comes from the existing local row, not from the response, so a pinned
                // state survives a refresh; groupId must already be set above.
                stick = groupDAO.isStick(groupId)
                val notices = json.optJSONArray("notices")
                notice = if (notices != null && notices.length() > 0) {
                    notices.getJSONObject(0)?.optString("notice") ?: ""
                } else ""
                // An absent or empty dieter_userid becomes 0; any other value goes through getInt,
                // which throws JSONException if it is not numeric.
                dieter_userid = if (!TextUtils.isEmpty(json.optString("dieter_userid"))) {
                    json.getInt("dieter_userid")
                } else 0
            }
            // status 1 removes the id locally instead of storing it.
            if (json.optInt("status") == 1) {
                mDAO.delete(room.groupId)
            } else {
                mDAO.saveOrUpdate(room)
            }
            // An id is kept in only one of the two tables, so a row under the same id in the group
            // table is dropped whichever way status went.
            if (groupDAO.getGroup(room.groupId) != null) {
                groupDAO.delete(room.groupId)
            }
        } else {
            val group = Group().apply {
                groupId = json.optInt("id")
                groupName = json.optString("group_name")
                groupIntro = json.optString("group_description")
                groupAvatar = json.optString("photo")
                createUserId = json.optInt("userid")
                userCnt = json.optInt("group_user_cnt")
                silence = json.optInt("msg_notip") != 0
                mynick = json.optString("group_nickname")
                stick = groupDAO.isStick(groupId)
                co_management = json.optInt("co_management")
                val notices = json.optJSONArray("notices")
                notice = if (notices != null && notices.length() > 0) {
                    notices.getJSONObject(0)?.optString("notice") ?: ""
                } else ""
                dieter_userid = if (TextUtils.isEmpty(json.optString("dieter_userid"))) 0 else json.getInt("dieter_userid")
            }
            if (json.optInt("status") == 1) {
                groupDAO.delete(group.groupId)
            } else {
                // The old row is read before saveOrUpdate overwrites it, so its previous silence
                // value can be compared.
                val local = groupDAO.getGroup(group.groupId)
                groupDAO.saveOrUpdate(group)
                // The mute setting is pushed to the IM layer only when a local row already existed
                // and its silence flag changed, for example local false and response msg_notip 1.
                // A newly seen group is not synced.
                if (ImRegistry.isInstalled() && local != null && local.silence != group.silence) {
                    TimReceiveOptHelper.syncGroupMutedToTim(group.groupId, group.silence)
                }
            }
            if (mDAO.getGroup(group.groupId) != null) {
                mDAO.delete(group.groupId)
            }
        }
    }

    @JvmStatic
    fun applyDelGroup(task: DelGroupTask, obj: JSONObject) {
        val userid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val json = org.json.JSONObject(obj.toJSONString())
        // optLong stores 0 when update_time is absent.
        PreferenceHelper.putLong("group_update_time" + userid, json.optLong("update_time"))

        val group = task.group ?: return
        val groupDAO = DAOFactory.getInstance().groupDAO
        val msgDAO = DAOFactory.getInstance().msgDAO
        groupDAO.delete(group.groupId)
        // Clears the group's stored messages; applyExitGroup does the same and also removes the
        // group's last-message entry.
        msgDAO.delMsgBySrcId(group.groupId, 2)
    }

    @JvmStatic
    fun applyExitGroup(task: ExitGroupTask, obj: JSONObject) {
        val userid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val json = org.json.JSONObject(obj.toJSONString())
        // Unlike in delete and create, getLong throws JSONException here when update_time is
        // missing, before any group data is touched.
        PreferenceHelper.putLong("group_update_time" + userid, json.getLong("update_time"))

        val group = task.group ?: return
        val groupDAO = DAOFactory.getInstance().groupDAO
        val msgDAO = DAOFactory.getInstance().msgDAO
        groupDAO.delete(group.groupId)
        msgDAO.delMsgBySrcId(group.groupId, 2)
        msgDAO.delLastMessage(group.groupId, 2)
    }

    @JvmStatic
    fun applyUpdateGroup(task: UpdateGroupTask, obj: JSONObject) {
        val userid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val json = org.json.JSONObject(obj.toJSONString())
        PreferenceHelper.putLong("group_update_time" + userid, json.getLong("update_time"))

        val group = task.group ?: return
        // Writes the task's own group object back; nothing in the response apart from update_time
        // is used.
        DAOFactory.getInstance().groupDAO.update(group)
    }

    @JvmStatic
    fun applyUpdateGroupNotice(task: UpdateGroupNoticeTask) {
        // Stores the notice text the task sent rather than anything from the response.
        DAOFactory.getInstance().groupDAO.updateNotice(task.groupid, task.mNotice)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyFindGroup(task: FindGroupTask, arr: com.alibaba.fastjson.JSONArray) {
        // Clearing first keeps repeated searches from piling up, and an empty array leaves an
        // empty list. Results only go into the task, never into the database.
        task.groupList.clear()
        val arrJson = JSONArray(arr.toJSONString())
        for (i in 0 until arrJson.length()) {
            val group = Group()
            val item = arrJson.getJSONObject(i)
            group.groupId = item.optInt("id")
            group.groupName = item.optString("group_name")
            group.groupIntro = item.optString("group_description")
            group.groupAvatar = item.optString("photo")
            group.createUserId = item.optInt("userid")
            group.userCnt = item.optInt("group_user_cnt")
            group.dieter_userid = if (TextUtils.isEmpty(item.optString("dieter_userid"))) 0 else item.getInt("dieter_userid")
            task.groupList.add(group)
        }
    }

    @JvmStatic
    fun applyCreateGroup(task: CreateGroupTask, obj: JSONObject) {
        val userid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val json = org.json.JSONObject(obj.toJSONString())
        PreferenceHelper.putLong("group_update_time" + userid, json.optLong("update_time"))

        val group = task.group ?: return
        // The server-assigned id replaces the task group's id; getInt throws if id is missing,
        // after the timestamp was already saved. The creator is the stored user id and createTime
        // is the local clock in milliseconds.
        group.groupId = json.getInt("id")
        group.createUserId = userid
        group.createTime = System.currentTimeMillis()
        DAOFactory.getInstance().groupDAO.save(group)
    }
}
