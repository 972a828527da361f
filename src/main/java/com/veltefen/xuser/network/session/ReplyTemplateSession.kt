/*
 * Turns server reply-template arrays into QuickReplyMsg lists on the fetch and search tasks, and
 * stamps each entry with the stored user id as its owner. Added-reply payloads are passed on to
 * the add task as org.json. Both list methods clear the task list first, then drop any element
 * that fails to convert and keep the rest.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.model.QuickReplyMsg
import com.veltefen.xuser.network.http.AddReplyTemplateTask
import com.veltefen.xuser.network.http.GetReplySearchTask
import com.veltefen.xuser.network.http.GetReplyTemplateTask

import kotlin.jvm.JvmStatic

import org.json.JSONException

/**
 * Quick-reply template lists, search results and added replies.
 */
object ReplyTemplateSession {

    @JvmStatic
    fun applyToTask(task: GetReplyTemplateTask, arr: JSONArray) {
        val ownerId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        task.msgs.clear()
        val size = arr.size
        for (i in 0 until size) {
            // Null elements are skipped, a missing id becomes 0 and missing content becomes an
            // empty string.
            val item = arr.getJSONObject(i) ?: continue
            try {
                task.msgs.add(
                        QuickReplyMsg().apply {
                            owner_id = ownerId
                            svr_id = item.getLongValue("id")
                            // 1 = own template, 0 = common template
                            type = if (task.isMine) 1 else 0
                            content = item.getString("content") ?: ""
                        }
                )
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyReplySearch(task: GetReplySearchTask, arr: JSONArray) {
        val ownerId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        task.msgs.clear()
        // A failure here is not caught, unlike the per-element errors below.
        val ary = org.json.JSONArray(arr.toJSONString())
        val len = ary.length()
        for (i in 0 until len) {
            try {
                val jo = ary.getJSONObject(i)
                task.msgs.add(
                        QuickReplyMsg().apply {
                            owner_id = ownerId
                            // Unlike in applyToTask, org.json getLong and getString throw on a
                            // missing key, so such an element is dropped by the catch, and every
                            // entry kept is typed 0.
                            svr_id = jo.getLong("id")
                            type = 0
                            content = jo.getString("content")
                        }
                )
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun applyAddReply(task: AddReplyTemplateTask, obj: JSONObject) {
        task.applyTransportData(org.json.JSONObject(obj.toJSONString()))
    }
}
