/*
 * Fills the customer object held by each task from detail-page replies: a sport list, weight
 * warning thresholds with their tips, and the days of unreplied sign-ins. Each reply is re-parsed
 * as org.json. There, optInt, optDouble and optString supply 0, NaN and "" for missing fields,
 * while the get* accessors throw JSONException.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.veltefen.xuser.model.Sport
import com.veltefen.xuser.network.http.GetNoReplySignsTask
import com.veltefen.xuser.network.http.GetSportInfoTask
import com.veltefen.xuser.network.http.GetWeightPhaseTask
import kotlin.jvm.JvmStatic
import org.json.JSONException

/**
 * 客户详情页相关：运动 / 体重阶段 / 签到历史的数据还原。
 */
object CustomerDetailSession {

    /** 运动信息返回：解析运动列表到 customer.sports。 */
    @JvmStatic
    fun applySportInfo(task: GetSportInfoTask, arr: JSONArray) {
        val customer = task.customer
        val orgJson = org.json.JSONArray(arr.toJSONString())
        // sports is cleared before refilling, so it holds only this reply's entries.
        customer.sports.clear()
        for (i in 0 until orgJson.length()) {
            val sp = orgJson.getJSONObject(i)
            val sport = Sport()
            sport.amount = sp.optInt("amount")
            sport.calorie = sp.optDouble("calorie")
            sport.name = sp.optString("name")
            sport.unit = sp.optString("unit")
            sport.imgJasonarray = sp.optString("sport_pic")
            sport.customType = sp.optString("custom") //自定义的运动
            customer.sports.add(sport)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyWeightPhase(task: GetWeightPhaseTask, obj: com.alibaba.fastjson.JSONObject) {
        val orgJson = org.json.JSONObject(obj.toJSONString())
        val customer = task.customer
        // Each missing threshold or tip becomes "".
        customer.upWorning = orgJson.optString("weight_top")
        customer.upWorningTip = orgJson.optString("weight_top_tip")
        customer.downWorning = orgJson.optString("weight_lower")
        customer.downWorningTip = orgJson.optString("weight_lower_tip")
        customer.goalWeight = orgJson.optString("goal_weight")
        customer.goalWeightTip = orgJson.optString("goal_weight_tip")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyNoReplySigns(task: GetNoReplySignsTask, arr: JSONArray) {
        // days is cleared first. A missing physical_examination_day throws JSONException and
        // leaves only the days added before it.
        task.days.clear()
        val orgJson = org.json.JSONArray(arr.toJSONString())
        for (i in 0 until orgJson.length()) {
            val sp = orgJson.getJSONObject(i)
            val day = sp.getString("physical_examination_day")
            task.days.add(day)
        }
    }
}
