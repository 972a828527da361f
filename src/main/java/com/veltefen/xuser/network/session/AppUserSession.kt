/*
 * Parses several fastjson responses into their tasks or into preferences. Each method first
 * re-serialises the fastjson value and re-parses it with org.json, then reads fields with opt
 * methods, which default missing keys to 0 or an empty string, or with get methods, which throw
 * JSONException on a missing or mistyped key. The user-search parsers also stamp each User with
 * its friend status from the local user DAO.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.FindDieticianTask
import com.veltefen.xuser.network.http.FindUserTask
import com.veltefen.xuser.network.http.GetAppsTask
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask
import com.veltefen.xuser.network.http.GetNavigaitionUrlTask
import com.veltefen.xuser.network.http.GetRecentFriendTask
import org.json.JSONException
import java.util.Locale

/** 各任务的解析逻辑（Apps / FindUser / RecentFriend / Navigation / FindDietician / ImState）。 */
object AppUserSession {

    @JvmStatic
    fun applyApps(task: GetAppsTask, arr: JSONArray) {
        // 转成 org.json 后逐元素读取
        val array = org.json.JSONArray(arr.toJSONString())
        val length = array.length()
        for (i in 0 until length) {
            val json = array.getJSONObject(i)
            // Lower-casing with Locale.ROOT lets "Android" and "IOS" match too and keeps the
            // result independent of the device locale; entries with any other os are ignored.
            val os = json.optString("os").lowercase(Locale.ROOT)
            if (os == "android") {
                // down_url is required here: an entry with a matching os but no down_url throws.
                PreferenceHelper.putString("prefs_android_url", json.getString("down_url"))
            } else if (os == "ios") {
                PreferenceHelper.putString("prefs_ios_url", json.getString("down_url"))
            }
        }
    }

    @JvmStatic
    fun applyFindUser(task: FindUserTask, arr: JSONArray) {
        // Clearing first means a re-run replaces the list rather than appending to it.
        task.userList.clear()
        val array = org.json.JSONArray(arr.toJSONString())
        val userDAO = DAOFactory.getInstance().getUserDAO()
        val length = array.length()
        for (i in 0 until length) {
            val json = array.getJSONObject(i)
            val user = User()
            user.userId = json.optInt("userid")
            user.avatar = json.optString("photo")
            user.nickName = json.optString("nickname")
            user.setRealName(json.optString("realname"))
            user.sex = json.optInt("sex")
            user.provinceCode = json.optInt("provice")
            user.cityCode = json.optInt("city")
            user.areaCode = json.optInt("area")
            user.addr = json.optString("addr")
            user.intro = json.optString("pmsg")
            user.userRole = json.optInt("role_id")
            user.remark = json.optString("remark")
            // Friend status comes from the local database, not the response, so it reflects only
            // friendships already stored locally.
            user.isFriend = userDAO.checkIsFriend(user.userId)
            task.userList.add(user)
        }
    }

    @JvmStatic
    fun applyRecentFriend(task: GetRecentFriendTask, arr: JSONArray) {
        // A fresh list replaces the earlier one instead of clearing it in place, so a list handed
        // out before is left untouched.
        task.list = ArrayList()
        val array = org.json.JSONArray(arr.toJSONString())
        val length = array.length()
        for (i in 0 until length) {
            val json = array.getJSONObject(i)
            val item = task.RecentFriendItem()
            item.photo = json.getString("photo")
            item.userid = json.getString("userid") // userid 按字符串读取
            item.time = json.getString("time")
            item.realName = json.getString("realname")
            // role_id must be an int or a numeric string, otherwise getInt throws and parsing
            // stops with the items read so far left in task.list.
            item.roleId = json.getInt("role_id")
            task.list.add(item)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyNavigationUrl(task: GetNavigaitionUrlTask, obj: com.alibaba.fastjson.JSONObject) {
        val json = org.json.JSONObject(obj.toJSONString())
        task.url = json.optString("url")
        // Only show_weight_chart equal to 1 turns the chart on; a missing key reads as 0.
        task.showChart = json.optInt("show_weight_chart") == 1
    }

    @JvmStatic
    fun applyFindDietician(task: FindDieticianTask, arr: JSONArray) {
        task.userList.clear()
        val array = org.json.JSONArray(arr.toJSONString())
        val userDAO = DAOFactory.getInstance().getUserDAO()
        val length = array.length()
        for (i in 0 until length) {
            val json = array.getJSONObject(i)
            val user = User()
            user.userId = json.optInt("userid")
            user.avatar = json.optString("photo")
            user.nickName = json.optString("nickname")
            user.setRealName(json.optString("realname"))
            user.sex = json.optInt("sex")
            user.provinceCode = json.optInt("provice")
            user.cityCode = json.optInt("city")
            user.areaCode = json.optInt("area")
            user.addr = json.optString("addr")
            user.intro = json.optString("pmsg")
            user.userRole = json.optInt("role_id")
            user.remark = json.optString("remark")
            user.isFriend = userDAO.checkIsFriend(user.userId)
            task.userList.add(user)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyImOnOff(task: GetChatActivityChatStateTask, obj: com.alibaba.fastjson.JSONObject) {
        // canSendMessage is required; unlike the opt reads elsewhere, a missing key throws
        // JSONException.
        task.imState = org.json.JSONObject(obj.toJSONString()).getInt("canSendMessage")
    }
}
