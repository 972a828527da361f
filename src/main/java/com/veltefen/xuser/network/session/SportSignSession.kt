/*
 * Copies sport and sign lists from fastjson replies into org.json arrays held in static fields of
 * the sports and checkup activities, which read them from there. The friend-photo method instead
 * walks a nested message tree and writes image URLs into the task's imgString slots.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.mine.customer.TiJianZhiBiaoActivity
import com.veltefen.xuser.mine.health.SportsTodayActivity
import com.veltefen.xuser.network.http.GetFriendPhotoTask
import com.veltefen.xuser.network.http.GetFriendSignDetailTask
import com.veltefen.xuser.network.http.GetFriendSignTagTask
import com.veltefen.xuser.network.http.GetSportTypeDetailTask
import com.veltefen.xuser.network.http.GetSportTypeTask
import com.veltefen.xuser.network.http.SearchSportTask
import kotlin.jvm.JvmStatic
import org.json.JSONException

object SportSignSession {

    @JvmStatic
    fun applySportType(task: GetSportTypeTask, arr: JSONArray) {
        // Serializing to JSON text and parsing it again converts the fastjson array into an
        // org.json array.
        SportsTodayActivity.sports = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applySportTypeDetail(task: GetSportTypeDetailTask, arr: JSONArray) {
        SportsTodayActivity.sportsDetail = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyFriendSignTag(task: GetFriendSignTagTask, arr: JSONArray) {
        TiJianZhiBiaoActivity.friendSigns = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyFriendSignDetail(task: GetFriendSignDetailTask, arr: JSONArray) {
        TiJianZhiBiaoActivity.friendSignDetail = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyFriendPhoto(task: GetFriendPhotoTask, obj: JSONObject) {
        // Any missing key along messages → content → message → img, or an empty img array, makes
        // org.json throw JSONException, which leaves this method.
        val jObjString = org.json.JSONObject(obj.toJSONString())
        val jArray = jObjString.getJSONArray("messages")
        val size = jArray.length()
        for (i in 0 until size) {
            val msgArray = jArray.getJSONObject(i).getJSONObject("content").getJSONObject("message")
                .getJSONArray("img")
            // Only the first four messages provide a photo
            if (i < 4) {
                // Slot i takes the URL of the first image in message i, so slots 0 to 3 line up
                // with the first four messages.
                task.imgString[i] = msgArray.getJSONObject(0).getString("url")
            }
        }
    }

    @JvmStatic
    fun applySearchSport(task: SearchSportTask, arr: JSONArray) {
        SportsTodayActivity.searchedSport = org.json.JSONArray(arr.toJSONString())
    }
}
