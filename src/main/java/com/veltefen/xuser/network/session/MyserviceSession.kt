/*
 * Copies fields from server responses onto three request tasks: a home page, a customer summary
 * and a service page. Each method turns the fastjson object back into text and re-parses it as an
 * org.json object. Its getters throw when a key is missing, so an absent required field stops the
 * method, and fields set before that point keep their new values.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetDietitianCustomerTask
import com.veltefen.xuser.network.http.GetMyServiceTask
import com.veltefen.xuser.network.http.GetUserHomePageTask

object MyserviceSession {

    @JvmStatic
    fun applyUserHomePage(task: GetUserHomePageTask, obj: JSONObject) {
        val jobj = org.json.JSONObject(obj.toJSONString())
        task.ganyuCustomer = jobj.getJSONArray("excellent_user")
        val evaluateNum = jobj.getString("evaluate_num")
        // org.json reads a JSON null as the text "null", which maps to 0.0; "4.5" gives 4.5f, and
        // other non-numeric text throws.
        task.dietitianScore = if (evaluateNum != null && evaluateNum != "null") evaluateNum.toFloat() else 0.0f
        task.myGrade = jobj.getInt("my_evaluate")
        task.customerComment = jobj.getJSONArray("customer_evaluate")
        task.canEvaluate = jobj.getString("can_evaluate")
    }

    @JvmStatic
    fun applyDietitianCustomer(task: GetDietitianCustomerTask, obj: JSONObject) {
        val jobj = org.json.JSONObject(obj.toJSONString())
        task.num = jobj.getInt("total")
        val reduceTotal = jobj.getString("reduce_total")
        // An empty or null reduce_total gives 0.0 instead of letting getDouble throw.
        task.totalReduce = if (!TextUtils.isEmpty(reduceTotal) && reduceTotal != "null") jobj.getDouble("reduce_total") else 0.0
        task.array = jobj.getJSONArray("excellent_user")
    }

    @JvmStatic
    fun applyMyService(task: GetMyServiceTask, obj: JSONObject) {
        val jobj = org.json.JSONObject(obj.toJSONString())
        task.leaveMsgUrl = jobj.getString("message_board")
        // Each section is looked up again for every field, so a missing section fails on its first
        // read and nothing after it is set.
        task.groupAry = jobj.getJSONObject("my_group_arr").getJSONArray("groups")
        task.groupMore = jobj.getJSONObject("my_group_arr").getString("more")
        task.mengdianObj = jobj.getJSONObject("my_service_center")
        task.checkAry = jobj.getJSONObject("my_testing").getJSONArray("testings")
        task.checkMore = jobj.getJSONObject("my_testing").getString("more")
        task.localAry = jobj.getJSONObject("my_activity").getJSONArray("activitys")
        task.localMore = jobj.getJSONObject("my_activity").getString("more")
        task.goodsAry = jobj.getJSONObject("my_goods").getJSONArray("goods")
        task.goodsShop = jobj.getJSONObject("my_goods").getString("shop")
        task.myOrder = jobj.getJSONObject("my_goods").getString("my_order")
        task.officlContactorUserid = jobj.getInt("online_dietician_userid")
    }
}
