/*
 * Merges a server list of authorisation messages into the local store and the task. Messages whose
 * server id is not yet in the DAO are inserted and added to task.authMsgs, so the task holds only
 * newly seen messages; type 3 messages also mark the sender as a friend and trigger one
 * incremental friend sync at the end.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.AuthMsg
import com.veltefen.xuser.network.http.GetAuthMsgTask

/** 授权消息（授权申请列表）相关会话逻辑。 */
object AuthMsgSession {

    /**
     * 解析授权消息列表并赋值给 task。
     */
    @JvmStatic
    fun applyToTask(task: GetAuthMsgTask, obj: JSONObject) {
        val userId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val AuthMsgDAO = DAOFactory.getInstance().getAuthMsgDAO()
        task.authMsgs.clear()
        // The update time is stored per user id before msglist is checked, so it is kept even when
        // the list is absent.
        PreferenceHelper.putLong("auth_msg_update_time$userId", obj.getLongValue("update_time"))
        val jsonArray = obj.getJSONArray("msglist") ?: return
        if (!jsonArray.isEmpty()) {
            // Any non-empty list sets the flag, even if every message was already stored.
            PreferenceHelper.putBoolean("new_auth", true)
        }
        val size = jsonArray.size
        var need_update = 0
        for (i in 0 until size) {
            val jsonObject = jsonArray.getJSONObject(i) ?: continue
            val msg = AuthMsg()
            // create_time arrives in seconds and is stored in milliseconds, e.g. 1700 becomes
            // 1700000.
            msg.createTime = jsonObject.getLongValue("create_time") * 1000
            msg.groupId = jsonObject.getIntValue("group_id")
            msg.serverId = jsonObject.getIntValue("id")
            msg.senderId = jsonObject.getIntValue("userid")
            msg.receverId = jsonObject.getIntValue("friend_userid")
            msg.msg = jsonObject.getString("msg") ?: ""
            msg.type = jsonObject.getIntValue("type")
            msg.status = jsonObject.getIntValue("status")
            if (AuthMsgDAO.getAuthMsg(msg.serverId) == null) {
                task.authMsgs.add(msg)
                AuthMsgDAO.insert(msg)
            }
            if (msg.type == 3) { // 如果是好友申请同意消息, 更新好友列表
                val userDAO = DAOFactory.getInstance().userDAO
                val user = userDAO.getUser(msg.senderId)
                if (user != null) {
                    user.isFriend = true
                    userDAO.update(user)
                }
                need_update = 1
            }
        }
        if (need_update != 0) { // 需要更新好友
            MyFriend2Session.scheduleIncrementalSync()
        }
    }
}
