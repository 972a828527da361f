/*
 * Copies study-points replies onto their tasks. Each fastjson value is re-serialized and parsed as
 * an org.json object or array, and the totals and lists are then stored on the task.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetUserStudyPointsDetailTask
import com.veltefen.xuser.network.http.GetUserStudyPointsTask

import org.json.JSONException

object StudyPointsSession {
    @JvmStatic
    fun applyStudyPointsDay(task: GetUserStudyPointsTask, obj: JSONObject) {
        // getString and getJSONArray throw JSONException when score_sum, today_score_sum or
        // score_list is missing, and that exception leaves this method.
        val o = org.json.JSONObject(obj.toJSONString())
        task.totalPoints = o.getString("score_sum")
        task.todayPoints = o.getString("today_score_sum")
        task.missionArray = o.getJSONArray("score_list")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyStudyPointsDetail(task: GetUserStudyPointsDetailTask, arr: JSONArray) {
        task.missionArray = org.json.JSONArray(arr.toJSONString())
    }
}
