/*
 * Turns doctor-related replies into task state: the dietician id, a list of MyDoctor entries and
 * the raw appointment array. Each fastjson value is re-serialized into org.json before it is read.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.network.http.GetDieticianTask
import com.veltefen.xuser.network.http.GetMyAppointRecordsTask
import com.veltefen.xuser.network.http.GetMyDoctorTask

import org.json.JSONException

object UserDoctorSession {
    @JvmStatic
    @Throws(JSONException::class)
    fun applyDietician(task: GetDieticianTask, obj: JSONObject) {
        task.dietid = org.json.JSONObject(obj.toJSONString()).optInt("dietician_userid", 0)
        // The dietician id also updates the cached self user when there is one. optInt leaves the
        // id at 0 when the key is missing.
        CommonUtils.getSelfInfo()?.dietitian = task.dietid
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyMyDoctor(task: GetMyDoctorTask, arr: JSONArray) {
        // The list is cleared first, so it holds only this reply. A missing field in any entry
        // throws JSONException and leaves the entries read before it in the list.
        task.doctorList.clear()
        val array = org.json.JSONArray(arr.toJSONString())
        for (i in 0 until array.length()) {
            val jObj = array.getJSONObject(i)
            val md = task.MyDoctor()
            md.score = jObj.getString("score")
            md.userid = jObj.getString("userid")
            // The keys do not map to the field names one-to-one: customer_total takes
            // today_customer_total, and swm_total takes customer_total.
            md.customer_total = jObj.getString("today_customer_total")
            md.swm_total = jObj.getString("customer_total")
            md.phone = jObj.getString("phone")
            md.realname = jObj.getString("realname")
            md.photo = jObj.getString("photo")
            md.qrCode = jObj.getString("qr_code")
            task.doctorList.add(md)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyMyAppointRecords(task: GetMyAppointRecordsTask, arr: JSONArray) {
        task.myAppointArray = org.json.JSONArray(arr.toJSONString())
    }
}
