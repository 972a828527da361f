/*
 * Writes a group-list response into the local group and meeting-room tables and refills the
 * caller's list with the ordinary groups that were kept. onGroupsFetched stores the response
 * timestamp, then classifies each entry by its type field and routes it to saveMeetingRoom or
 * saveGroup. Both paths take the stick flag from local storage, treat status 1 as a deletion, and
 * remove the same id from the other table, so an id ends up in at most one of them. saveGroup also
 * pushes changed mute settings to the IM layer.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.im.ImRegistry
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.database.dao.impl.GroupDAOImpl
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl
import com.veltefen.xuser.model.Group
import com.veltefen.xuser.model.MeetingRoom
import com.veltefen.xuser.network.http.TimReceiveOptHelper
import com.daltenex.utils.LogUtil

import java.util.ArrayList

/**
 * 群组列表回包的写库与回包数组处理。
 */
object GetGroupsSession {
    @JvmStatic
    fun onGroupsFetched(obj: JSONObject, groupList: ArrayList<Group>) {
        val userId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val groupDAO = DAOFactory.getInstance().groupDAO
        val meetingRoomDAO = DAOFactory.getInstance().meetingRoomDAO
        // The update time is saved under a per-user key before the list is read, so a response
        // without "grouplist" still advances it while leaving groupList empty.
        PreferenceHelper.putLong("group_update_time$userId", obj.getLongValue("update_time"))
        groupList.clear()
        val groupArray = obj.getJSONArray("grouplist") ?: return
        val size = groupArray.size
        for (i in 0 until size) {
            // Null entries in the array are skipped.
            val groupJo = groupArray.getJSONObject(i) ?: continue
            if (isMeetingRoom(groupJo)) {
                saveMeetingRoom(groupJo, groupDAO, meetingRoomDAO)
            } else {
                saveGroup(groupJo, groupList, groupDAO, meetingRoomDAO)
            }
        }
    }

    private fun saveMeetingRoom(
        groupJo: JSONObject,
        groupDAO: GroupDAOImpl,
        roomDAO: MeetingRoomDAOImpl
    ) {
        val room = MeetingRoom()
        room.groupId = groupJo.getIntValue("id")
        room.groupName = groupJo.getString("group_name") ?: ""
        room.groupIntro = groupJo.getString("group_description") ?: ""
        room.groupAvatar = groupJo.getString("photo") ?: ""
        room.createUserId = groupJo.getIntValue("userid")
        room.userCnt = groupJo.getIntValue("group_user_cnt")
        room.silence = groupJo.getIntValue("msg_notip") != 0
        room.createTime = groupJo.getLongValue("create_time")
        room.mynick = groupJo.getString("group_nickname") ?: ""
        // The stick flag comes from the local group table, not from the response.
        room.stick = groupDAO.isStick(room.groupId)
        room.notice = readNotice(groupJo)
        room.dieter_userid = readDieterUserId(groupJo)
        if (groupJo.getIntValue("status") == 1) {
            roomDAO.delete(room.groupId)
        } else {
            roomDAO.saveOrUpdate(room)
        }
        // Whether the room was saved or deleted, any group row with the same id is removed, so an
        // entry that is now a meeting room leaves the group table.
        if (groupDAO.getGroup(room.groupId) != null) {
            groupDAO.delete(room.groupId)
        }
    }

    private fun saveGroup(
        groupJo: JSONObject,
        groupList: ArrayList<Group>,
        groupDAO: GroupDAOImpl,
        roomDAO: MeetingRoomDAOImpl
    ) {
        val group = Group()
        group.groupId = groupJo.getIntValue("id")
        group.groupName = groupJo.getString("group_name") ?: ""
        group.groupIntro = groupJo.getString("group_description") ?: ""
        group.groupAvatar = groupJo.getString("photo") ?: ""
        group.createUserId = groupJo.getIntValue("userid")
        group.userCnt = groupJo.getIntValue("group_user_cnt")
        LogUtil.e("群设置免打扰-", "${groupJo.getIntValue("id")}---${groupJo.getIntValue("msg_notip") != 0}")
        group.silence = groupJo.getIntValue("msg_notip") != 0
        group.mynick = groupJo.getString("group_nickname") ?: ""
        group.createTime = groupJo.getLongValue("create_time")
        group.stick = groupDAO.isStick(group.groupId)
        // The stored row is read before saveOrUpdate so that its old silence value can be compared
        // below.
        val mygroup = groupDAO.getGroup(group.groupId)
        group.co_management = groupJo.getIntValue("co_management")
        group.notice = readNotice(groupJo)
        group.dieter_userid = readDieterUserId(groupJo)
        if (groupJo.getIntValue("status") == 1) {
            groupDAO.delete(group.groupId)
        } else {
            groupList.add(group)
            groupDAO.saveOrUpdate(group)
            // The mute setting is pushed only when the IM layer is installed, the group was
            // already stored and its mute flag changed, so a newly seen group is not pushed.
            if (ImRegistry.isInstalled() && mygroup != null && mygroup.silence != group.silence) {
                TimReceiveOptHelper.syncGroupMutedToTim(group.groupId, group.silence)
            }
        }
        if (roomDAO.getGroup(group.groupId) != null) {
            roomDAO.delete(group.groupId)
        }
    }

    private fun readNotice(groupJo: JSONObject): String {
        val notices = groupJo.getJSONArray("notices") ?: return ""
        if (notices.isEmpty()) return ""
        // Only the first notice's text is used, and an absent or empty array gives an empty
        // string.
        return notices.getJSONObject(0)?.getString("notice") ?: ""
    }

    private fun isMeetingRoom(groupJo: JSONObject): Boolean {
        val type = groupJo["type"]
        // Matches type as the string "1" or the Int 1; any other value falls through to the group
        // path.
        return type == "1" || type as? Int == 1
    }

    private fun readDieterUserId(groupJo: JSONObject): Int {
        val dieterUserId = groupJo.getString("dieter_userid")
        // An absent or empty string gives 0; for example, "dieter_userid": "42" yields 42.
        return if (!dieterUserId.isNullOrEmpty()) groupJo.getIntValue("dieter_userid") else 0
    }
}
