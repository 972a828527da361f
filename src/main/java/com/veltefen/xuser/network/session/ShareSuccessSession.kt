/*
 * Hands success-case responses to their tasks, converting each fastjson value to an org.json value
 * by writing it to text and parsing it again.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.AddPersonalSuccessThinTask
import com.veltefen.xuser.network.http.GetPersonalSuccessThinTask

import android.util.Log
import org.json.JSONException

/**
 * 成功案例 - 会话层
 * 负责成功案例的数据解析与传递
 */
object ShareSuccessSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyPersonalThinCase(task: GetPersonalSuccessThinTask, arr: JSONArray) {
        // A conversion error reaches the caller here, whereas applyAddThinCase logs its failures
        // instead.
        task.imgArray = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyAddThinCase(task: AddPersonalSuccessThinTask, obj: JSONObject) {
        // Any failure, including one from applyTransportData, is logged and not rethrown.
        try {
            val json = org.json.JSONObject(obj.toJSONString())
            task.applyTransportData(json)
        } catch (e: Exception) {
            Log.e("ShareSuccessSession", "applyAddThinCase failed", e)
        }
    }
}
