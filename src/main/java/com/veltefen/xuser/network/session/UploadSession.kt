/*
 * Copies upload replies onto their tasks after converting the fastjson object to org.json. The two
 * file-upload methods store the same fields on different task types. applyAddRunningRecord stores
 * the server id and the star count of a running record.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.UploadAiTask
import com.veltefen.xuser.network.http.UploadRunningRecordTask
import com.veltefen.xuser.network.http.UploadTask

import org.json.JSONException

object UploadSession {
    @JvmStatic
    fun applyUpload(task: UploadTask, obj: JSONObject) {
        val o = org.json.JSONObject(obj.toJSONString())
        task.objJo = o
        // The opt* reads leave url and th_url empty and the size at 0 when a key is absent, so a
        // missing field does not raise an error here.
        task.url = o.optString("url")
        task.sz = o.optInt("filesize")
        task.thUrl = o.optString("th_url")
    }

    @JvmStatic
    fun applyUploadAi(task: UploadAiTask, obj: JSONObject) {
        val o = org.json.JSONObject(obj.toJSONString())
        task.objJo = o
        task.url = o.optString("url")
        task.sz = o.optInt("filesize")
        task.thUrl = o.optString("th_url")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyAddRunningRecord(task: UploadRunningRecordTask, obj: JSONObject) {
        val o = org.json.JSONObject(obj.toJSONString())
        // The server id is copied onto the running record as well, so the record carries the id
        // the server assigned. A missing id or effective_cnt throws JSONException.
        task.serid = o.getInt("id")
        task.runningRecord.m_server_id = task.serid
        task.stars = o.getInt("effective_cnt")
    }
}
