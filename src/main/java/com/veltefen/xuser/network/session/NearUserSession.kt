/*
 * Copies nearby-user, nearby-hospital, hospital-doctor and city data from fastjson values onto
 * their tasks as org.json values, converting through JSON text. Missing keys raise JSONException,
 * which the @Throws annotations expose to Java callers.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetCityListTask
import com.veltefen.xuser.network.http.GetHospitalDoctorTask
import com.veltefen.xuser.network.http.GetNearHospitalTask
import com.veltefen.xuser.network.http.GetNearUserTask
import org.json.JSONException

object NearUserSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyNearUser(task: GetNearUserTask, obj: JSONObject) {
        val jobj = org.json.JSONObject(obj.toJSONString())
        // Both keys are required; a missing online_cnt throws before the user list is assigned.
        task.onLineDoctorNum = jobj.getInt("online_cnt")
        task.nearDoctorsArray = jobj.getJSONArray("userlist")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyNearHospital(task: GetNearHospitalTask, arr: JSONArray) {
        // The whole array is copied as it is, with no checks on its items.
        task.nearHospitalArray = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyHospitalDoctor(task: GetHospitalDoctorTask, obj: JSONObject) {
        val jobj = org.json.JSONObject(obj.toJSONString())
        task.doctorArray = jobj.getJSONArray("userlist")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyCityList(task: GetCityListTask, arr: JSONArray) {
        task.cityArray = org.json.JSONArray(arr.toJSONString())
    }
}
