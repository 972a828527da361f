/*
 * Turns customer-list responses into Customer objects held by request tasks. Each method first
 * rebuilds the fastjson object as an org.json object by serializing it to text and parsing it
 * again, then reads it field by field. Each method clears the task's list before filling it, so a
 * new response replaces the old entries instead of adding to them. applyCustomerList also writes
 * the total count to a field read through the GetCustomerTask class itself.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.model.Customer
import com.veltefen.xuser.network.http.GetCustomerTask
import com.veltefen.xuser.network.http.GetFollowDietitianTask
import org.json.JSONArray
import org.json.JSONException

object CustomerListSession {
  @JvmStatic
  @Throws(JSONException::class)
  fun applyCustomerList(task: GetCustomerTask, obj: JSONObject) {
    // The list is cleared before any parsing, so if a get* call throws partway through, the list
    // holds only the customers parsed before that item.
    task.customerList.clear()

    val jo: org.json.JSONObject = org.json.JSONObject(obj.toJSONString())
    // customerNum is reached through the class, not the task instance, so the last parsed total is
    // what later readers see.
    GetCustomerTask.customerNum = jo.getInt("total")

    val list: JSONArray = jo.getJSONArray("list")
    val len = list.length()
    for (i in 0 until len) {
      val item: org.json.JSONObject = list.getJSONObject(i)
      val customer = Customer()
      customer.userId = item.optInt("userid")
      customer.sex = item.optInt("sex")
      customer.realName = item.getString("realname")
      customer.isLike = item.optInt("ilike") == 1
      // If init_weight is missing or not numeric, optDouble returns NaN, and that becomes a NaN
      // Float here.
      customer.initialWeight = item.optDouble("init_weight").toFloat()

      // 用户阶段
      customer.stage = if (item.optString("phase") == "") 0 else {
        // An empty or missing phase maps to 0, and optInt also gives 0 for text that is not a
        // number.
        item.optInt("phase")
      }

      // 标签
      customer.tagString = item.getString("tag")

      // 血糖
      val bloodSugarObj: org.json.JSONObject = item.getJSONObject("blood_sugar")
      customer.gluDate = bloodSugarObj.getString("day")
      customer.currentGlu = bloodSugarObj.getDouble("val")

      // 血压
      val bpObj: org.json.JSONObject = item.getJSONObject("blood_pressure")
      customer.bpDate = bpObj.getString("day")
      customer.hBp = bpObj.getInt("h_blood_pressure")
      customer.lBp = bpObj.getInt("d_blood_pressure")

      // 体重
      val weightObj: org.json.JSONObject = item.getJSONObject("weight")
      customer.currentWeight = weightObj.getDouble("val").toFloat()
      customer.weightDate = weightObj.getString("day")

      // 阶段起始时间
      customer.phaseStartDate = item.getString("phase_start_date")
      customer.startDate = item.getString("start_date")

      task.customerList.add(customer)
    }
  }

  @JvmStatic
  @Throws(JSONException::class)
  fun applyFollowDietitian(task: GetFollowDietitianTask, obj: JSONObject) {
    task.diList.clear()
    val jo: org.json.JSONObject = org.json.JSONObject(obj.toJSONString())

    val list: JSONArray = jo.getJSONArray("list")
    val len = list.length()
    for (i in 0 until len) {
      val item: org.json.JSONObject = list.getJSONObject(i)
      val customer = Customer()
      // The id is read as a string and converted with toInt, so a non-integer value throws
      // NumberFormatException, not JSONException.
      customer.userId = item.getString("userid").toInt()
      customer.realName = item.getString("realname")

      task.diList.add(customer)
    }
  }

}
