/*
 * Stores the doctor home response on the task as an org.json object, converted by serializing the
 * fastjson object and re-parsing it.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetDoctorHomeDataTask

import kotlin.jvm.JvmStatic

import org.json.JSONException

object DoctorHomeSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyToTask(task: GetDoctorHomeDataTask, obj: JSONObject) {
        task.`object` = org.json.JSONObject(obj.toJSONString())
    }
}
