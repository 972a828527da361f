/*
 * Fills the Customer already held by a signs task from one response, and sets three display fields
 * on the task itself. Empty strings are replaced with fixed values: 0.0 for waist, hip and blood
 * sugar, "无记录" for today's weight, and -1 for vitamin, satiety and ease. Absent pb, bm and piss
 * become -1. Every get* call throws JSONException if its key is missing, which stops the method
 * with the earlier fields already written.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.model.Customer
import com.veltefen.xuser.network.http.GetCustomerSignsTask
import com.veltefen.xuser.utils.StringParser
import org.json.JSONException

object CustomerSignsSession {
  @JvmStatic
  @Throws(JSONException::class)
  fun applyCustomerSigns(task: GetCustomerSignsTask, obj: JSONObject) {
    val jo: org.json.JSONObject = org.json.JSONObject(obj.toJSONString())

    // 个人信息
    val customer = task.customer
    // The customer is changed in place, so callers see the new values through task.customer and no
    // new object is made.
    customer.tel = jo.getString("phone")
    customer.isLike = jo.getInt("ilike") == 1
    customer.signsStatus = jo.getString("signs_status")

    // 腰围
    customer.waist = if (jo.getString("waist") == "") 0.0 else {
      jo.getString("waist")
        .toDouble()
    }
    // 今日体重
    customer.todayWeight =
      if (jo.getString("now_weight") == "") "无记录" else jo.optString("now_weight")

    // 便秘
    customer.pb = jo.optInt("pb", -1)

    // 臀围
    customer.hip = if (jo.getString("hip") == "") 0.0 else {
      jo.getString("hip")
        .toDouble()
    }
    // 用户阶段
    customer.stage = if (jo.optString("phase") == "") 0 else {
      // An empty or missing phase gives stage 0, the same rule the list parser uses.
      jo.optInt("phase")
    }
    // 大便
    customer.oic = jo.optInt("bm", -1)
    // 体质指数
    customer.bmi = jo.getString("bmi")
    // 体重
    customer.initialWeight = StringParser.toFloat(jo.optString("weight"))

    // 尿色
    customer.piss = jo.optInt("piss", -1)
    // 喝水
    customer.drink = jo.optInt("drink", 0)

    // 血压
    customer.lBp = jo.optInt("d_blood_pressure")
    // Missing blood pressure keys give 0 through optInt, unlike the list parser, which needs a
    // nested object.
    customer.hBp = jo.optInt("h_blood_pressure")

    // 血糖
    customer.currentGlu = if (jo.getString("blood_sugar") == "") 0.0 else {
      jo.getString("blood_sugar")
        .toDouble()
    }

    // 维生素
    customer.addVitamin =
      if (jo.optString("vitamin") == "") -1 else StringParser.toInt(jo.optString("vitamin"))

    // todayWeight holds "无记录" when now_weight was empty. Otherwise, with a non-empty weight, the
    // change is now_weight minus weight, e.g. "68.2" - "70" gives -1.8.
    customer.weightChange = if (customer.todayWeight != "无记录" && jo.optString("weight") != "") {
      (customer.todayWeight
        .toDouble() - jo.getString("weight").toDouble()).toFloat()
    } else {
      0f
    }
    customer.startDate = jo.getString("start_date")
    customer.phaseStartDate = jo.getString("phase_start_date")
    // 饱腹感
    customer.baofugan = if (TextUtils.isEmpty(jo.getString("satiety"))) -1 else jo.getInt("satiety")
    // 轻松程度
    customer.qingsongchengdu =
      if (!TextUtils.isEmpty(jo.getString("ease"))) jo.getInt("ease") else -1
    // This is true only when otherinfo is exactly the string "1". Values such as "0", "" or "2"
    // give false.
    customer.isOtherInfo =
      jo.getString("otherinfo") != null && jo.getString("otherinfo") == "1"
    customer.otherunnormal = jo.getString("other")

    customer.phaseName = jo.optString("phase_name")
    customer.phaseDayNum = jo.optString("phase_day_num")

    // 脂肪
    customer.triglycerides = jo.getString("triglycerides")
    // 胆固醇
    customer.cholesterol = jo.getString("cholesterol")

    customer.feel = jo.getString("feel")

    // 文本留言
    customer.expertComment = jo.getString("expert_comment")

    // 音频留言
    customer.expertVoiceComment = jo.getString("expert_comment_audio")

    // exit_p is stored as an int on the task, not on the customer.
    task.viewCanClick = jo.getInt("exit_p")

    // 干预菜单
    task.showInterveneMenu = jo.getInt("show_intervene_menu")

    // 血糖监测
    task.jzPingGu = jo.getString("cgms_url")

  }
}
