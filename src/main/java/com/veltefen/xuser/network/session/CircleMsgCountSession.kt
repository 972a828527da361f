/*
 * Applies a circle message-count reply. It adds the comment count to a static counter on
 * MainTabActivity and, when a newest-message block is present, copies its sender onto the task and
 * sets the activity's message flags.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.network.http.GetCircleMsgCount
import kotlin.jvm.JvmStatic

/**
 * 圈子评论/消息计数的数据还原。
 */
object CircleMsgCountSession {

    /** Apply a GetCircleMsgCount result. */
    @JvmStatic
    fun applyToTask(task: GetCircleMsgCount, obj: JSONObject) {
        val json = obj.getJSONObject("msgCount") ?: return

        // The count is added, not assigned, so it builds up across replies; a missing msgComment
        // adds 0.
        MainTabActivity.circleCommentCount += json.getIntValue("msgComment")
        val message_new = json.getJSONObject("message_new")
        if (message_new != null) {
            task.last_userid = message_new.getIntValue("userid")
            task.last_userphoto = message_new.getString("photo") ?: ""
            task.last_name = message_new.getString("realname") ?: ""

            MainTabActivity.hasCircleMsg = true
            MainTabActivity.circleUpdate = false
        }
    }
}
