/*
 * Completes a third-party login from the server's reply. onThirdLoginSuccess reads userid and
 * token and writes them to preferences. persistUserInfo then copies the profile fields onto the
 * task's User, saves it through the DAO and stores related ids and the role. The session is then
 * announced to the push, IM, platform and usage components. Follow-up requests for user info,
 * groups, friends, labels, today's weight and signs are queued, and the queue's temporary tasks
 * are run last. The dates sent with those requests come from todayLocal.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.common.core.im.session.ImKickedOfflineGate
import com.common.core.session.PlatformSessionHub
import com.common.core.umeng.UmengInitRegistry
import com.common.core.umeng.UmengPushRegistry
import com.common.core.usage.AppUsageTracker
import com.veltefen.xuser.common.AccountSessionBootstrap
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.LoginSessionTraceSupport
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.GetGroupsTask
import com.veltefen.xuser.network.http.GetLabelsTask
import com.veltefen.xuser.network.http.GetMyFriend2Task
import com.veltefen.xuser.network.http.GetSignsTask
import com.veltefen.xuser.network.http.GetUserInfoTask
import com.veltefen.xuser.network.http.GetWScaleWeightTodayTask
import com.veltefen.xuser.network.http.HttpTaskQueue
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.ThirdLoginTask
import com.veltefen.xuser.push.NotificationPermissionCoordinator

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException

object ThirdLoginSession {
    @JvmStatic
    @Throws(JSONException::class)
    fun onThirdLoginSuccess(task: ThirdLoginTask, obj: JSONObject) {
        val objJo = org.json.JSONObject(obj.toJSONString())
        AccountSessionBootstrap.onLoginBegin("ThirdLoginSession")
        // userid is read here as a string for the account preference and read again as an int in
        // persistUserInfo. A missing userid or token throws JSONException before any preference is
        // written.
        val account = objJo.getString("userid")
        val token = objJo.getString("token")
        LoginHelper.instance().completeManualLoginSuccess(token)
        PreferenceHelper.putString("account", account)
        PreferenceHelper.putBoolean("first_use", false)
        PreferenceHelper.putString("com.veltefen.xuser.token", token)

        // persistUserInfo must run before the steps below, because they read user.userId and
        // user.dietitian from the User it returns.
        val user = persistUserInfo(task, objJo)
        AccountSessionBootstrap.onLoginPersisted(user.dietitian, "ThirdLoginSession")
        NotificationPermissionCoordinator.markPendingAfterLogin()
        ImKickedOfflineGate.clear()
        if (UmengInitRegistry.isPushRegisterEnabled()) {
            // The alias is the numeric user id as text, so userId 42 gives the alias "42" with the
            // type "userId".
            UmengPushRegistry.push().setAlias(user.userId.toString(), "userId")
        }
        PlatformSessionHub.notifyCommitted(PlatformSessionPayload.forUserId(user.userId))
        AppUsageTracker.onUserLogin()
        LoginSessionTraceSupport.recordLoginSuccess("ThirdLoginSession", account, user, token)

        // The follow-up requests are added to the shared HttpTaskQueue. LoginHelper.login and then
        // executeTempTasks are called only after all of them are added.
        HttpTaskQueue.getInstance().addTask(GetUserInfoTask(User.SERVICE_ID))
        HttpTaskQueue.getInstance().addTask(GetGroupsTask())
        scheduleFriendSync()
        HttpTaskQueue.getInstance().addTask(GetLabelsTask())
        HttpTaskQueue.getInstance().addTask(GetWScaleWeightTodayTask(todayLocal()))
        // persistUserInfo has just stored userid under this key, so GetSignsTask is skipped when
        // the server sent a userid of 0 or less.
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        if (uid > 0) {
            HttpTaskQueue.getInstance().addTask(GetSignsTask(uid.toString(), todayLocal()))
        }

        LoginHelper.instance().login(task, null)
        HttpTaskQueue.getInstance().executeTempTasks()
    }

    /**
     * Formats the current date in the device's default locale and time zone as a four-digit year,
     * two-digit month and two-digit day, separated by hyphens.
     */
    private fun todayLocal(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        sdf.timeZone = TimeZone.getDefault()
        return sdf.format(Date())
    }

    @Throws(JSONException::class)
    private fun persistUserInfo(task: ThirdLoginTask, objJo: org.json.JSONObject): User {
        val uid = objJo.getInt("userid")
        PreferenceHelper.putInt("com.veltefen.xuser.userid", uid)
        // Each companion id is written only when its key is present, so a value stored earlier
        // stays in place when the reply leaves the key out.
        if (objJo.has("dietitian_userid")) {
            PreferenceHelper.putString("my.dietitian.userid", objJo.optString("dietitian_userid"))
        }
        if (objJo.has("doctor_userid")) {
            PreferenceHelper.putString("my.doctor.userid", objJo.optString("doctor_userid"))
        }
        if (objJo.has("real_doctor_userid")) {
            PreferenceHelper.putString("real.doctor.userid", objJo.optString("real_doctor_userid"))
        }
        if (objJo.has("user_no")) {
            PreferenceHelper.putString("com.veltefen.xuser.usernum", objJo.optString("user_no"))
        }

        // The User belongs to the task and is changed in place. This same object is returned to
        // onThirdLoginSuccess.
        val user = task.user
        user.userId = uid
        user.nickName = objJo.optString("nickname")
        user.mobile = objJo.optString("phone")
        user.sex = objJo.optInt("sex")
        user.blood = objJo.optInt("blood")
        user.idNo = objJo.optString("cid")
        user.birthday = objJo.optString("birthday")
        user.setRealName(objJo.optString("realname"))
        user.weixin = objJo.optString("weixin")
        user.qq = objJo.optString("qq")
        user.weibo = objJo.optString("weibo")
        user.email = objJo.optString("email")
        user.tel = objJo.optString("tel")
        user.provinceCode = objJo.optInt("province")
        user.cityCode = objJo.optInt("city")
        user.areaCode = objJo.optInt("area")
        user.addr = objJo.optString("addr")
        user.avatar = objJo.optString("photo")
        user.intro = objJo.optString("pmsg")
        user.userRole = objJo.optInt("role_id")
        // This reads the same key that was stored as a string above. optInt turns an absent or
        // non-numeric value into 0.
        user.dietitian = objJo.optInt("dietitian_userid", 0)
        user.remark = objJo.optString("remark")
        // Height goes through optInt, so a value like "170.5" becomes 170 and a non-numeric value
        // keeps the current height.
        // Weight goes through CommonUtils.toFloat instead.
        if (!TextUtils.isEmpty(objJo.optString("height"))) {
            task.height = objJo.optInt("height", task.height)
        }
        if (!TextUtils.isEmpty(objJo.optString("weight"))) {
            val weight = objJo.optString("weight")
            task.weight = CommonUtils.toFloat(weight)
        }

        // set_pwd is kept as text on the task, and optString gives an empty string when it is
        // absent.
        task.setPWD = objJo.optString("set_pwd")
        user.isFriend = true
        DAOFactory.getInstance().userDAO.saveOrUpdate(user)
        CommonUtils.setUserInfo(user)

        PreferenceHelper.putString("com.veltefen.xuser.token", objJo.getString("token"))

        PreferenceHelper.putInt("com.veltefen.xuser.role", user.userRole)
        return user
    }

    /**
     * The version is read from a per-user preference key, so userid 42 reads
     * friend_version_last_t42 and each account keeps its own friend version.
     */
    private fun scheduleFriendSync() {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        HttpTaskQueue.getInstance().addTask(
            GetMyFriend2Task(
                PreferenceHelper.getLong("friend_version_last_t$uid"),
                500,
                0,
            ),
        )
    }
}
