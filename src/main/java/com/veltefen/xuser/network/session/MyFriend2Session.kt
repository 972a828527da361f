/*
 * Keeps the local friend list in step with the server by paging through friends changed since a
 * stored version. scheduleIncrementalSync queues the first request with the version saved for the
 * current user. applyToTask turns each returned row into a User, saves it, adds it to the task's
 * list and moves that stored version forward. A full page makes applyToTask queue another request
 * from the new version, so paging goes on until a shorter page arrives.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.CnToSpell
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.GetMyFriend2Task
import com.veltefen.xuser.network.http.HttpTaskQueue

object MyFriend2Session {

    @JvmStatic
    fun scheduleIncrementalSync() {
        val userId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        // With no logged-in user there is no per-user version key to read, so nothing is queued.
        if (userId <= 0) return
        val pagesize = 500
        val from = 0
        var version = PreferenceHelper.getLong("friend_version_last_t$userId")
        val task = GetMyFriend2Task(version, pagesize, from)
        HttpTaskQueue.getInstance().addTask(task)
    }

    @JvmStatic
    fun applyToTask(task: GetMyFriend2Task, objJa: JSONArray) {
        val daoFactory = DAOFactory.getInstance()
        val userDao = daoFactory.userDAO
        val userId = PreferenceHelper.getInt("com.veltefen.xuser.userid")

        // The stored version moves forward row by row, so after the loop it holds the t of the
        // last row that had a userid; a row without t stores 0.
        for (i in 0 until objJa.size) {
            val `object` = objJa.getJSONObject(i)
            // Rows without a userid are skipped entirely: they are not saved or listed, and the
            // version is not advanced for them.
            if (`object` == null || !`object`.containsKey("userid")) continue

            val user = User()
            user.userId = `object`.getIntValue("userid")
            user.login = `object`.getString("app_install") ?: ""
            user.mobile = `object`.getString("phone") ?: ""
            user.sex = `object`.getIntValue("sex")
            user.blood = `object`.getIntValue("blood")
            user.idNo = `object`.getString("cid") ?: ""
            user.birthday = `object`.getString("birthday") ?: ""
            user.remark = `object`.getString("remark") ?: ""

            // namePy is set only from a non-empty remark; otherwise it keeps whatever User() gives
            // it.
            if (!TextUtils.isEmpty(user.remark)) {
                user.namePy = CnToSpell.getFullSpell(user.remark)
            }

            user.setRealName(`object`.getString("realname") ?: "")
            user.setNickName(`object`.getString("nickname") ?: "")
            user.weixin = `object`.getString("weixin") ?: ""
            user.qq = `object`.getString("qq") ?: ""
            user.weibo = `object`.getString("weibo") ?: ""
            user.email = `object`.getString("email") ?: ""
            user.tel = `object`.getString("tel") ?: ""
            user.provinceCode = `object`.getIntValue("province")
            user.cityCode = `object`.getIntValue("city")
            user.areaCode = `object`.getIntValue("area")
            user.addr = `object`.getString("addr") ?: ""
            user.avatar = `object`.getString("photo") ?: ""
            user.intro = `object`.getString("pmsg") ?: ""
            user.userRole = `object`.getIntValue("role_id")
            // inBlack is true only for status 2, yet every row received here is still marked as a
            // friend.
            user.inBlack = `object`.getIntValue("status") == 2
            user.isFriend = true
            user.isLike = `object`.getIntValue("ilike") == 1
            user.promoCode = `object`.getString("promo_code") ?: ""
            user.noteCustomerType = `object`.getIntValue("note_customer_type")

            val privacy = JSONObject.parseObject(`object`.getString("privacy"))
            // A missing privacy object, a missing key or a non-numeric value each give 0; for
            // example "1" gives 1 and "yes" gives 0.
            user.isForFriendSign = if (privacy != null && privacy.getString("for_friend_signs") != null && privacy.getString("for_friend_signs").toIntOrNull() != null) {
                privacy.getString("for_friend_signs").toInt()
            } else {
                0
            }

            user.tagId = `object`.getString("usertag") ?: ""

            userDao.saveOrUpdate(user)
            task.friendList.add(user)
            PreferenceHelper.putLong("friend_version_last_t$userId", `object`.getLongValue("t"))
        }

        // A full page means more friends may remain; request the next page.
        if (objJa.size == 500) {
            // The follow-up asks from offset 0 with the version just stored, and copies
            // forContactPickerRefresh so every later page is handled like the first.
            val nextTask = GetMyFriend2Task(PreferenceHelper.getLong("friend_version_last_t$userId"), 500, 0)
            nextTask.forContactPickerRefresh = task.forContactPickerRefresh
            HttpTaskQueue.getInstance().addTask(nextTask)
        }
    }
}
