/*
 * Fills a meeting room's member list and its member search results from the same guest JSON
 * format. Each public method clears its task's list before parsing. If parseGuests throws
 * JSONException on a missing key, the list is left empty rather than holding stale entries.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomGuestShowActivity
import com.veltefen.xuser.network.http.GetHealthMeetingRoomMembersTask
import com.veltefen.xuser.network.http.SearchHealthMeetingRoomMemberTask

object MeetingRoomMemberSession {
    @JvmStatic
    fun applyMembers(task: GetHealthMeetingRoomMembersTask, arr: JSONArray) {
        task.memberList.clear()
        task.memberList.addAll(parseGuests(org.json.JSONArray(arr.toJSONString())))
    }

    @JvmStatic
    fun applySearch(task: SearchHealthMeetingRoomMemberTask, arr: JSONArray) {
        task.searchList.clear()
        task.searchList.addAll(parseGuests(org.json.JSONArray(arr.toJSONString())))
    }

    private fun parseGuests(groupJo: org.json.JSONArray): ArrayList<HealthMeetingRoomGuestShowActivity.MeetingRoomGuest?> {
        val items = ArrayList<HealthMeetingRoomGuestShowActivity.MeetingRoomGuest?>()
        for (i in 0 until groupJo.length()) {
            // Entries that are not JSON objects are skipped, and every key read below is required.
            val subJo = groupJo.optJSONObject(i) ?: continue
            val guest = HealthMeetingRoomGuestShowActivity.MeetingRoomGuest()
            guest.userid = subJo.getInt("userid")
            guest.roleSign = subJo.getInt("role_id")
            guest.avator = subJo.getString("photo")
            guest.name = subJo.getString("realname")
            guest.roomRoleSign = subJo.getInt("identity")
            guest.note_customer_type = subJo.getInt("note_customer_type")
            items.add(guest)
        }
        return items
    }
}
