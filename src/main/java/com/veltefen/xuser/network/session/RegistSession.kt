/*
 * Finishes a successful registration. It stores the credentials and the first-use flag, then turns
 * the server's user object into a User that is saved to the database, CommonUtils and preferences.
 * After that it queues follow-up fetch tasks. The order inside onRegistSuccess matters because
 * schedulePostRegistTasks reads back the user id that persistUserInfo has just written to
 * preferences.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.GetGroupsTask
import com.veltefen.xuser.network.http.GetLabelsTask
import com.veltefen.xuser.network.http.GetMyFriend2Task
import com.veltefen.xuser.network.http.GetUserInfoTask
import com.veltefen.xuser.network.http.HttpTaskQueue

import kotlin.jvm.JvmStatic

import org.json.JSONException

/**
 * Post-registration session setup and follow-up task queue.
 */
object RegistSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun onRegistSuccess(account: String, password: String, obj: JSONObject): User {
        PreferenceHelper.putString("account", account)
        PreferenceHelper.putString("password", password)
        PreferenceHelper.putBoolean("first_use", false)
        val user = persistUserInfo(obj)
        schedulePostRegistTasks()
        return user
    }

    /**
     * A missing text field becomes an empty string, and a missing number becomes 0 through
     * fastjson's getIntValue, so none of the text fields set here end up null.
     */
    private fun persistUserInfo(objJo: JSONObject): User {
        val userId = objJo.getIntValue("userid")
        PreferenceHelper.putInt("com.veltefen.xuser.userid", userId)

        val user = User().apply {
            this.userId = userId
            this.nickName = objJo.getString("nickname") ?: ""
            this.mobile = objJo.getString("phone") ?: ""
            this.sex = objJo.getIntValue("sex")
            this.blood = objJo.getIntValue("blood")
            this.idNo = objJo.getString("cid") ?: ""
            this.birthday = objJo.getString("birthday") ?: ""
            this.setRealName(objJo.getString("realname") ?: "")
            this.weixin = objJo.getString("weixin") ?: ""
            this.qq = objJo.getString("qq") ?: ""
            this.weibo = objJo.getString("weibo") ?: ""
            this.email = objJo.getString("email") ?: ""
            this.tel = objJo.getString("tel") ?: ""
            this.provinceCode = objJo.getIntValue("province")
            this.cityCode = objJo.getIntValue("city")
            this.areaCode = objJo.getIntValue("area")
            this.addr = objJo.getString("addr") ?: ""
            this.avatar = objJo.getString("photo") ?: ""
            this.intro = objJo.getString("pmsg") ?: ""
            this.userRole = objJo.getIntValue("role_id")
            this.remark = objJo.getString("remark") ?: ""
            this.isFriend = true
        }
        DAOFactory.getInstance().getUserDAO().saveOrUpdate(user)
        CommonUtils.setUserInfo(user)
        // The token is read straight from the payload, with no empty-string default, unlike the
        // other text fields.
        PreferenceHelper.putString("com.veltefen.xuser.token", objJo.getString("token"))
        PreferenceHelper.putInt("com.veltefen.xuser.role", user.userRole)
        return user
    }

    private fun schedulePostRegistTasks() {
        val infoUser = User()
        // This info request is for the account whose id is User.SERVICE_ID, not for the newly
        // registered user.
        infoUser.userId = User.SERVICE_ID
        HttpTaskQueue.getInstance().addTask(GetUserInfoTask(infoUser))
        HttpTaskQueue.getInstance().addTask(GetGroupsTask())
        // This reads back the preference that persistUserInfo wrote, so for userid 42 the friend
        // version key becomes friend_version_last_t42.
        val userId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        HttpTaskQueue.getInstance().addTask(
                GetMyFriend2Task(
                        PreferenceHelper.getLong("friend_version_last_t$userId"),
                        500,
                        0
                )
        )
        HttpTaskQueue.getInstance().addTask(GetLabelsTask())
        // It is called only after all four addTask calls.
        HttpTaskQueue.getInstance().executeTempTasks()
    }
}
