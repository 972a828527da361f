/*
 * Copies a diet reply onto the task's customer: planned calorie and baodian, eaten baodian, and
 * four meals with their times. It also copies two flags onto the task itself.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetDietDataTask
import kotlin.jvm.JvmStatic

/**
 * 客户饮食 (GetDietData) 的数据还原。
 */
object CustomerDietSession {

    @JvmStatic
    fun applyDietData(task: GetDietDataTask, obj: JSONObject) {
        // Every field uses an org.json get* accessor, which throws JSONException when its key is
        // missing. Fields assigned before the throw keep their new values.
        val orgJson = org.json.JSONObject(obj.toJSONString())

        val customer = task.customer
        customer.planIntakeCalorie = orgJson.getString("plan_calorie")
        customer.planIntakeBaodian = orgJson.getDouble("plan_baodian")
        customer.actualIntakeBaodian = orgJson.getDouble("eating_baodian")
        val detail = orgJson.getJSONObject("detail")
        customer.breakfast = detail.getString("breakfast")
        customer.lunch = detail.getString("lunch")
        customer.dinner = detail.getString("dinner")
        customer.otherFood = detail.getString("other")
        customer.breakfastTime = detail.getString("breakfast_time")
        customer.lunchTime = detail.getString("lunch_time")
        customer.dinnerTime = detail.getString("dinner_time")
        customer.otherTime = detail.getString("other_time")

        task.eatingEdit = orgJson.getString("eating_edit")
        task.isYiLeWei = orgJson.getString("isYiLeWei")
    }
}
