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
        // get* is used throughout, so any missing key throws JSONException. Fields assigned before
        // the failing key keep their new values, and later ones keep their old values.
        val org1 = org.json.JSONObject(obj.toJSONString())

        val customer = task.customer
        customer.planIntakeCalorie = org1.getString("plan_calorie")
        // getDouble also accepts numeric strings, while plan_calorie is kept as a string.
        customer.planIntakeBaodian = org1.getDouble("plan_baodian")
        customer.actualIntakeBaodian = org1.getDouble("eating_baodian")
        val detail = org1.getJSONObject("detail")
        customer.breakfast = detail.getString("breakfast")
        customer.lunch = detail.getString("lunch")
        customer.dinner = detail.getString("dinner")
        customer.otherFood = detail.getString("other")
        customer.breakfastTime = detail.getString("breakfast_time")
        customer.lunchTime = detail.getString("lunch_time")
        customer.dinnerTime = detail.getString("dinner_time")
        customer.otherTime = detail.getString("other_time")

        task.eatingEdit = org1.getString("eating_edit")
        task.isYiLeWei = org1.getString("isYiLeWei")
    }
}
