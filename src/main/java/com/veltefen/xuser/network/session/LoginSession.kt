/*
 * Turns a successful login reply into local session state. It stores the credentials, maps the
 * reply onto a User that is saved to preferences and the user DAO, and queues the post-login HTTP
 * sync tasks. It then registers the push alias, notifies the platform session hub and usage
 * tracker, and returns the user with the token. The user must be persisted before the tasks are
 * queued, because the label, friend and signs tasks read the user id from the
 * "com.veltefen.xuser.userid" preference that persistUserInfo writes. A required key missing from
 * the reply throws JSONException midway, leaving the preference writes made up to that point in
 * place.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils

import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.im.session.ImKickedOfflineGate
import com.common.core.session.PlatformSessionHub
import com.common.core.umeng.UmengInitRegistry
import com.common.core.umeng.UmengPushRegistry
import com.common.core.usage.AppUsageTracker
import com.veltefen.xuser.common.AccountSessionBootstrap
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.LoginSessionTraceSupport
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ProfileSetupHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User
import com.veltefen.xuser.model.UserBase
import com.veltefen.xuser.network.http.GetCalendarTask
import com.veltefen.xuser.network.http.GetGroupsTask
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListMineTask
import com.veltefen.xuser.network.http.GetLabelsTask
import com.veltefen.xuser.network.http.GetMyFriend2Task
import com.veltefen.xuser.network.http.GetSignsTask
import com.veltefen.xuser.network.http.GetUserInfoTask
import com.veltefen.xuser.network.http.GetWScaleWeightTodayTask
import com.veltefen.xuser.network.http.HttpTaskQueue
import com.veltefen.xuser.push.NotificationPermissionCoordinator
import com.daltenex.utils.LogUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * 登录成功后：落库用户信息、触发登录后的数据拉取任务。
 */
object LoginSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun onLoginSuccess(account: String, password: String, loginObj: JSONObject): LoginResult {
        // Called before any preference is written, so the bootstrap sees the start of the login
        // before the new account's values replace the old ones.
        AccountSessionBootstrap.onLoginBegin("LoginSession")
        PreferenceHelper.putString("account", account)
        PreferenceHelper.putString("password", password)
        PreferenceHelper.putBoolean("first_use", false)

        val user = persistUserInfo(loginObj)
        AccountSessionBootstrap.onLoginPersisted(user.dietitian, "LoginSession")
        // The token was already read once in persistUserInfo, so a missing token would have thrown
        // before this point.
        val token = loginObj.getString("token")
        // Only the token's length is logged, never its value.
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "loginFlow LoginSession.persist userId=${user.userId} tokenLen=${token.length} role=${user.userRole}",
        )
        schedulePostLoginTasks()
        if (UmengInitRegistry.isPushRegisterEnabled()) {
            UmengPushRegistry.push().setAlias(user.userId.toString(), "userId")
        }
        NotificationPermissionCoordinator.markPendingAfterLogin()
        ImKickedOfflineGate.clear()
        PlatformSessionHub.notifyCommitted(PlatformSessionPayload.forUserId(user.userId))
        AppUsageTracker.onUserLogin()
        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginSession.done userId=${user.userId} → navigate")
        LoginSessionTraceSupport.recordLoginSuccess("LoginSession", account, user, token)
        return LoginResult(user = user, token = token)
    }

    /**
     * Converts the fastjson object to org.json through its JSON text and delegates, so both entry
     * points share one path.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun onLoginSuccessFromFastJson(account: String, password: String, loginObj: com.alibaba.fastjson.JSONObject): LoginResult =
        onLoginSuccess(account, password, JSONObject(loginObj.toJSONString()))

    private fun persistUserInfo(objJo: JSONObject): User {
        // This is read before setUserInfo below replaces the stored self info, so the merge
        // combines the new user with the previous profile.
        val selfInfo = CommonUtils.getSelfInfo()
        // getString and getInt throw on missing keys, unlike the opt* calls further down, so each
        // of these keys is required for the login to complete.
        PreferenceHelper.putString("my.dietitian.userid", objJo.getString("dietitian_userid"))
        PreferenceHelper.putString("my.doctor.userid", objJo.getString("doctor_userid"))
        PreferenceHelper.putString("real.doctor.userid", objJo.getString("real_doctor_userid"))
        PreferenceHelper.putInt("is.show.mall", objJo.getInt("show_goods"))
        PreferenceHelper.putInt("is.show.nuo", objJo.getInt("xiaonuo_status"))
        PreferenceHelper.putString("customer.logo", objJo.getString("channel_business_logo"))
        val uid = objJo.getInt("userid")
        val token = objJo.getString("token")

        PreferenceHelper.putInt("com.veltefen.xuser.userid", uid)
        PreferenceHelper.putString("com.veltefen.xuser.usernum", objJo.getString("user_no"))

        val user = User().apply {
            userId = uid
            nickName = objJo.optString("nickname")
            mobile = objJo.optString("phone")
            // An 11-character phone sets "bind.phone" to "1". Any other length writes "0" only
            // when no value is stored yet, so an existing "1" survives a reply without a phone.
            if (objJo.optString("phone").length != 11) {
                val bindPhone = PreferenceHelper.getString("bind.phone")
                if (bindPhone.isEmpty()) PreferenceHelper.putString("bind.phone", "0")
            } else {
                PreferenceHelper.putString("bind.phone", "1")
            }
            // When "sex" is absent it defaults to 3.
            sex = objJo.optInt("sex", 3)
            blood = objJo.optInt("blood")
            idNo = objJo.optString("cid")
            // org.json's optDouble yields NaN when "weight" is missing, so the weight becomes
            // Float.NaN rather than 0.
            weight = objJo.optDouble("weight").toFloat()
            birthday = objJo.optString("birthday")
            setRealName(objJo.optString("realname"))
            weixin = objJo.optString("weixin")
            qq = objJo.optString("qq")
            weibo = objJo.optString("weibo")
            email = objJo.optString("email")
            tel = objJo.optString("tel")
            provinceCode = objJo.optInt("province")
            cityCode = objJo.optInt("city")
            areaCode = objJo.optInt("area")
            addr = objJo.optString("addr")
            avatar = objJo.optString("photo")
            intro = objJo.optString("pmsg")
            LogUtil.e("角色判断111--", objJo.optInt("role_id").toString())
            PreferenceHelper.putInt(
                "is_new_doctor_index",
                objJo.getInt("is_new_docotor_index"),
            )
            // The raw role_id can be replaced by a locally stored override, as handled in
            // resolveUserRole.
            userRole = resolveUserRole(uid, objJo.optInt("role_id"))
            remark = objJo.optString("remark")
            height = objJo.optString("height")
            dietitian = objJo.optInt("dietitian_userid", 0)
            noteCustomerType = objJo.optInt("note_customer_type", 2)

            isFriend = true

            PreferenceHelper.putString("prefs_recv_addr", objJo.optString("receiving_address"))
            tagId = objJo.optString("usertag")
            dietitianName = objJo.optString("dietitian_realname")
            userStyle = objJo.optString("service_type")
            heatUnit = objJo.optString("show_unit")
        }

        ProfileSetupHelper.mergeProfileMetrics(user, selfInfo)
        CommonUtils.setUserInfo(user)
        PreferenceHelper.putString("", objJo.optString("promo_code"))

        PreferenceHelper.putString("com.veltefen.xuser.token", token)
        PreferenceHelper.putInt("com.veltefen.xuser.role", user.userRole)
        // This stores the raw role_id, whereas the line above stores the resolved role. The two
        // differ whenever the doctor.role override changes the role.
        PreferenceHelper.putInt("loginRole", objJo.optInt("role_id"))
        ProfileSetupHelper.persistProfileMetricsPrefs(user)
        PreferenceHelper.putString("oip_time", objJo.getString("oip_vip_end"))
        PreferenceHelper.putString("400_number", objJo.getString("service_phone"))

        // An empty or absent "rule_flag" leaves any previously stored agreement state untouched.
        if (!TextUtils.isEmpty(objJo.optString("rule_flag"))) {
            PreferenceHelper.putString("agreement_state", objJo.getString("rule_flag"))
        }

        // A database failure is only logged. The preferences and in-memory user are already set,
        // and the user is still returned.
        try {
            DAOFactory.getInstance().getUserDAO().saveOrUpdate(user)
        } catch (e: Exception) {
            LogUtil.e("LoginSession", "saveOrUpdate user failed: $e")
        }
        return user
    }

    /** Role 5 may be overridden by the locally stored "doctor.role" entry for this user (3 when marked as 患者). */
    private fun resolveUserRole(userId: Int, roleId: Int): Int {
        val doctorRole = PreferenceHelper.getString("doctor.role")
        // The contains test is a loose substring check, so it is confirmed by an exact match
        // below. With "42患者|17医生", user 4 passes this test, but no entry equals "4患者" or "4医生", so
        // role_id is kept. User 42 with a doctor role_id matches "42患者" and gets ROLE_USER.
        if (roleId != UserBase.ROLE_DOCTOR || !doctorRole.contains(userId.toString())) {
            return roleId
        }
        for (role in doctorRole.split("|")) {
            if (isOwnRoleEntry(role, userId)) {
                return if (role.contains("患者")) UserBase.ROLE_USER else UserBase.ROLE_DOCTOR
            }
        }
        return roleId
    }

    /** Whether an entry of the "|"-separated "doctor.role" list is this user's own ("<id>患者" or "<id>医生"). */
    @JvmStatic
    fun isOwnRoleEntry(entry: String, userId: Int): Boolean = entry == "${userId}患者" || entry == "${userId}医生"

    /**
     * Queues the profile, group, friend, meeting-room, label, weight and signs requests, then runs
     * executeTempTasks. The signs request is skipped when no positive user id is stored.
     */
    private fun schedulePostLoginTasks() {
        HttpTaskQueue.getInstance().addTask(GetUserInfoTask(User.SERVICE_ID))
        HttpTaskQueue.getInstance().addTask(GetGroupsTask())
        scheduleFriendSync()
        HttpTaskQueue.getInstance().addTask(GetHealthMeetingRoomListMineTask(1, 50))
        HttpTaskQueue.getInstance().addTask(GetLabelsTask())
        HttpTaskQueue.getInstance().addTask(GetWScaleWeightTodayTask(todayLocal()))
        val uidSigns = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        if (uidSigns > 0) {
            HttpTaskQueue.getInstance().addTask(GetSignsTask(uidSigns.toString(), todayLocal()))
        }
        HttpTaskQueue.getInstance().executeTempTasks()

        // 1000L × 60 × 60 × 24 × 7 = 604,800,000 ms, which is seven days, computed as a Long.
        CommonUtils.reRegisterAlarms(1000L * 60 * 60 * 24 * 7)
        // The calendar request is added only after executeTempTasks has run and the alarms have
        // been re-registered.
        HttpTaskQueue.getInstance().addTask(GetCalendarTask())
    }

    /**
     * Produces today's date as "yyyy-MM-dd" in the device's default zone, using a new formatter on
     * each call.
     */
    private fun todayLocal(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date())

    private fun scheduleFriendSync() {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        // The last friend version is kept per user under "friend_version_last_t<uid>", so
        // switching accounts does not reuse another user's sync point.
        HttpTaskQueue.getInstance().addTask(
            GetMyFriend2Task(PreferenceHelper.getLong("friend_version_last_t$uid"), 500, 0),
        )
    }
}
