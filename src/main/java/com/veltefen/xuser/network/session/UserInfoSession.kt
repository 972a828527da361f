/*
 * Applies a user-info response to a GetUserInfoTask and keeps the local user table in step. The
 * raw object is stored on the task as an org.json copy, and the server fields are written onto
 * task.user. The user's existing DAO row then supplies the relationship fields the server does not
 * send, and the merged user is saved. Last, the avatar change is recorded against the queried user
 * id.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.LoginSessionTraceSupport
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.GetUserInfoTask
import org.json.JSONException

object UserInfoSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyToTask(task: GetUserInfoTask, obj: JSONObject) {
        // The org.json copy is made by serialising the fastjson object to text and parsing it
        // again.
        task.userInfo = org.json.JSONObject(obj.toJSONString())

        val user = task.user
        // fastjson's getIntValue gives 0 for a missing key, and null strings become "", so no
        // field of user is left null.
        user.userId = obj.getIntValue("userid")
        user.nickName = obj.getString("nickname") ?: ""
        user.mobile = obj.getString("phone") ?: ""
        user.sex = obj.getIntValue("sex")
        user.blood = obj.getIntValue("blood")
        user.idNo = obj.getString("cid") ?: ""
        user.birthday = obj.getString("birthday") ?: ""
        user.weixin = obj.getString("weixin") ?: ""
        user.qq = obj.getString("qq") ?: ""
        user.weibo = obj.getString("weibo") ?: ""
        user.email = obj.getString("email") ?: ""
        user.tel = obj.getString("tel") ?: ""
        user.provinceCode = obj.getIntValue("province")
        user.cityCode = obj.getIntValue("city")
        user.areaCode = obj.getIntValue("area")
        user.addr = obj.getString("addr") ?: ""
        user.avatar = obj.getString("photo") ?: ""
        user.intro = obj.getString("pmsg") ?: ""
        user.userRole = obj.getIntValue("role_id")
        user.promoCode = obj.getString("promo_code") ?: ""
        user.noteCustomerType = obj.getIntValue("note_customer_type")
        user.isForFriendSign = obj.getIntValue("for_friend_signs")

        val dao = DAOFactory.getInstance().userDAO
        // The lookup needs userId, so it must come after that field is set. Without the local
        // fields copied below, saveOrUpdate would overwrite friend, remark, blacklist,
        // do-not-disturb and like state with whatever task.user already holds.
        val u = dao.getUser(user.userId)
        // The avatar is read before saveOrUpdate replaces the stored row, so the trace gets the
        // old value; for an unknown user it is "".
        val previousAvatar = u?.avatar ?: ""
        if (u != null) {
            user.isFriend = u.isFriend
            user.remark = u.remark
            user.namePy = u.namePy
            user.inBlack = u.inBlack
            user.isDnd = u.isDnd
            user.isLike = u.isLike
        }
        user.realName = obj.getString("realname") ?: ""
        user.tagId = obj.getString("usertag") ?: ""
        user.dietitianName = obj.getString("dietitian_realname") ?: ""
        user.userStyle = obj.getString("service_type") ?: ""
        user.heatUnit = obj.getString("show_unit") ?: ""

        dao.saveOrUpdate(user)
        LoginSessionTraceSupport.recordUserInfoPhoto(
            user.userId,
            user.avatar,
            task.queryUserId,
            previousAvatar
        )
    }
}
