/*
 * Marks the task's authorisation message with status 1 in the database, then refreshes groups when
 * the message has a group id and friends otherwise.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.network.http.GetGroupsTask
import com.veltefen.xuser.network.http.HttpTaskQueue
import com.veltefen.xuser.network.http.PassAuthTask

object PassAuthSession {

    @JvmStatic
    fun applyToTask(task: PassAuthTask, obj: JSONObject) {
        // Without a message there is nothing to mark, so the response is ignored.
        val authMsg = task.authMsg ?: return
        authMsg.status = 1
        val daoFactory = DAOFactory.getInstance()
        val authMsgDao = daoFactory.authMsgDAO
        authMsgDao.update(authMsg)

        // -1 stands for an absent friend_version, so the check below never stores it.
        val friendVersion = if (obj.containsKey("friend_version")) {
            obj.getLongValue("friend_version")
        } else {
            -1L
        }

        if (authMsg.groupId > 0) {
            val task = GetGroupsTask()
            HttpTaskQueue.getInstance().addTask(task)
        } else {
            val userDao = daoFactory.userDAO
            val user = userDao.getUser(authMsg.senderId)
            // A sender missing from the local database is not created here; it is left to the sync
            // queued below.
            if (user != null) {
                user.isFriend = true
                userDao.update(user)
                if (friendVersion > 0) {
                    PreferenceHelper.putLong("friend_version" + CommonUtils.getSelfInfo().userId, friendVersion)
                }
            }
            MyFriend2Session.scheduleIncrementalSync()
        }
    }
}
