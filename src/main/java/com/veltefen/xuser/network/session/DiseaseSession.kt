/*
 * Copies disease-related responses onto their tasks as org.json values, made by serializing the
 * fastjson data and re-parsing it. Most methods store the whole converted value. The disease list
 * takes only its "disease" array, and input-disease results are handed to the task's own
 * applyTransportData.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetBloodSugarLinePointTask
import com.veltefen.xuser.network.http.GetDiseaseHistoryTask
import com.veltefen.xuser.network.http.GetDiseaseListTask
import com.veltefen.xuser.network.http.SetDiseaseTodayTask
import com.daltenex.utils.LogUtil

import kotlin.jvm.JvmStatic

import org.json.JSONException

object DiseaseSession {

    @JvmStatic
    fun applyDiseaseHistory(task: GetDiseaseHistoryTask, arr: JSONArray) {
        task.array = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyDiseaseList(task: GetDiseaseListTask, obj: JSONObject) {
        // A missing "disease" key throws JSONException to the caller.
        task.diseaseListArray = org.json.JSONObject(obj.toJSONString()).getJSONArray("disease")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyBloodSugarLinePoint(task: GetBloodSugarLinePointTask, arr: JSONArray) {
        task.array = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyInputDisease(task: SetDiseaseTodayTask, obj: JSONObject) {
        // Any exception, from conversion or from applyTransportData, is logged and swallowed, so
        // callers never see the failure.
        try {
            task.applyTransportData(org.json.JSONObject(obj.toJSONString()))
        } catch (e: Exception) {
            LogUtil.e("DiseaseSession", "applyInputDisease failed: ${e.message}")
        }
    }
}
