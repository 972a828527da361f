/*
 * Turns fastjson responses into blood pressure data on the matching task: readings grouped by day,
 * and the profile of the bound user.
 */
package com.veltefen.xuser.network.session

import android.util.Pair

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.model.BloodPressure
import com.veltefen.xuser.model.UserB
import com.veltefen.xuser.network.http.GetBloodPresserTask
import com.veltefen.xuser.network.http.GetBloodPresserUserBTask

import java.util.LinkedList

import kotlin.jvm.JvmStatic

import org.json.JSONException

object BloodPresserSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyBloodPresser(task: GetBloodPresserTask, arr: JSONArray) {
        // Results replace earlier ones. A day missing "day" or "day_item" throws JSONException out
        // of the method, while a bad reading inside a day is only skipped.
        task.datas.clear()
        val jsonArr = org.json.JSONArray(arr.toJSONString())
        for (i in 0 until jsonArr.length()) {
            val jsonObj = jsonArr.getJSONObject(i)
            val day = jsonObj.getString("day")
            val dayItems = jsonObj.getJSONArray("day_item")
            val item = LinkedList<BloodPressure>()
            for (j in 0 until dayItems.length()) {
                try {
                    val obj = dayItems.getJSONObject(j)
                    val b = BloodPressure()
                    b.time = obj.getString("time")
                    b.high = obj.getInt("sbp")
                    b.low = obj.getInt("dbp")
                    b.pulse = obj.getInt("pulse_rate")
                    item.add(b)
                } catch (_: Exception) {
                }
            }
            // The day is added even if all of its readings were skipped, which gives a Pair with
            // an empty list.
            task.datas.add(Pair(day, item))
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyBloodPresserUserB(task: GetBloodPresserUserBTask, obj: JSONObject?) {
        // A null object or a missing bind_userb leaves task.user unchanged. A missing field inside
        // bind_userb throws JSONException before task.user is set.
        if (obj == null) return
        val jsonObj = org.json.JSONObject(obj.toJSONString())
        val o = jsonObj.optJSONObject("bind_userb") ?: return
        val u = UserB()
        u.username = o.getString("username")
        u.sex = o.getString("sex")
        u.height = o.getString("height")
        u.weight = o.getString("weight")
        u.age = o.getString("age")
        task.user = u
    }
}
