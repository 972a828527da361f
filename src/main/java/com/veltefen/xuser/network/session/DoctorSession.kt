/*
 * Copies parsed fastjson response bodies into the fields of doctor-side HTTP task objects. Each
 * method handles one task type and receives either an object or an array body. It converts that
 * body to org.json by serializing it to a string and reparsing it, then assigns the result to the
 * task. The methods do not share state, and only applyWorkday reads anything from the task itself.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetDoctorFilterPatientsTask
import com.veltefen.xuser.network.http.GetDoctorOrderRecordTask
import com.veltefen.xuser.network.http.GetDoctorPatientsFilterItemsTask
import com.veltefen.xuser.network.http.GetDoctorPatientsTask
import com.veltefen.xuser.network.http.GetDoctorPrivacySettingTask
import com.veltefen.xuser.network.http.GetDoctorTreatmentRecordTask
import com.veltefen.xuser.network.http.GetDoctorTreatmentSearchRecordTask
import com.veltefen.xuser.network.http.GetDoctorWorkStateTask
import com.veltefen.xuser.network.http.GetDoctorWorkdayTask
import com.veltefen.xuser.network.http.GetPatientDetailTask
import com.veltefen.xuser.network.http.SWMGetPatientsStatisticsTask
import com.veltefen.xuser.network.http.SearchDoctorPatientsTask

/**
 * 医患侧各请求回包写入对应 Task 字段（fastjson 转为 org.json）。
 */
object DoctorSession {
    @JvmStatic
    fun applyPatients(task: GetDoctorPatientsTask, obj: JSONObject) {
        // A missing or null "doctor_info" yields an empty object and a missing "list" an empty
        // array, so both fields are always set after this call; applyFilterPatients uses the same
        // fallbacks.
        task.doctorInfo = org.json.JSONObject(obj.getJSONObject("doctor_info")?.toJSONString() ?: "{}")
        task.patientsAry = org.json.JSONArray(obj.getJSONArray("list")?.toJSONString() ?: "[]")
    }

    @JvmStatic
    fun applyPatientSearch(task: SearchDoctorPatientsTask, arr: JSONArray) {
        // Array bodies are converted by serializing to a JSON string and reparsing with org.json,
        // so the task holds new org.json objects rather than the fastjson array.
        task.searchArray = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyFilterPatients(task: GetDoctorFilterPatientsTask, obj: JSONObject) {
        task.doctorObj = org.json.JSONObject(obj.getJSONObject("doctor_info")?.toJSONString() ?: "{}")
        task.patientsAry = org.json.JSONArray(obj.getJSONArray("list")?.toJSONString() ?: "[]")
    }

    @JvmStatic
    fun applyFilterItems(task: GetDoctorPatientsFilterItemsTask, arr: JSONArray) {
        task.`object` = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyWorkday(task: GetDoctorWorkdayTask, arr: JSONArray) {
        task.doctorWorkdayArray = org.json.JSONArray(arr.toJSONString())
        // doctorId comes from the request's uid, not from the response body.
        task.doctorId = task.uid
    }

    @JvmStatic
    fun applyTreatmentSearch(task: GetDoctorTreatmentSearchRecordTask, arr: JSONArray) {
        task.patientsAry = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyWorkState(task: GetDoctorWorkStateTask, obj: JSONObject) {
        // fastjson's getIntValue yields 0 when "online" is absent or null, so a missing flag reads
        // as state 0.
        task.doctorState = obj.getIntValue("online")
    }

    @JvmStatic
    fun applyPatientDetail(task: GetPatientDetailTask, obj: JSONObject) {
        task.`object` = org.json.JSONObject(obj.toJSONString())
    }

    @JvmStatic
    fun applyOrderRecord(task: GetDoctorOrderRecordTask, arr: JSONArray) {
        task.patientsAry = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyTreatmentRecord(task: GetDoctorTreatmentRecordTask, arr: JSONArray) {
        task.patientsAry = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyPrivacySetting(task: GetDoctorPrivacySettingTask, arr: JSONArray) {
        task.array = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyPatientsStatistics(task: SWMGetPatientsStatisticsTask, arr: JSONArray) {
        task.patientsStatisticsArray = org.json.JSONArray(arr.toJSONString())
    }
}
