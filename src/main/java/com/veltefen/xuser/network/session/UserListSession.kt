/*
 * Saves every user in a user-list response into the local user table. The fastjson array is
 * converted to org.json and each element is read into a fresh User. Stored relationship fields are
 * merged in before each user is saved.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.GetUserListTask
import org.json.JSONException

object UserListSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyUserList(task: GetUserListTask, arr: JSONArray) {
        val daoFactory = DAOFactory.getInstance()
        val userDAO = daoFactory.userDAO

        // The copy is made through a JSON text round trip so the org.json opt* readers can be
        // used.
        val jsonArr = org.json.JSONArray(arr.toJSONString())
        val length = jsonArr.length()
        for (i in 0 until length) {
            val jsonObj = jsonArr.getJSONObject(i)
            val user = User()

            // getInt throws JSONException when userid is missing or not numeric, which ends the
            // loop; users saved before that entry stay saved. optString and optInt give "" and 0
            // for missing keys instead.
            user.userId = jsonObj.getInt("userid")
            user.nickName = jsonObj.optString("nickname")
            user.login = jsonObj.optString("app_install")
            user.mobile = jsonObj.optString("phone")
            user.sex = jsonObj.optInt("sex")
            user.blood = jsonObj.optInt("blood")
            user.idNo = jsonObj.optString("cid")
            user.birthday = jsonObj.optString("birthday")
            user.weixin = jsonObj.optString("weixin")
            user.qq = jsonObj.optString("qq")
            user.weibo = jsonObj.optString("weibo")
            user.email = jsonObj.optString("email")
            user.tel = jsonObj.optString("tel")
            user.provinceCode = jsonObj.optInt("province")
            user.cityCode = jsonObj.optInt("city")
            user.areaCode = jsonObj.optInt("area")
            user.addr = jsonObj.optString("addr")
            user.avatar = jsonObj.optString("photo")
            user.intro = jsonObj.optString("pmsg")
            user.userRole = jsonObj.optInt("role_id")
            // Fields this method never sets, such as promo code, dietitian name and heat unit,
            // keep whatever a new User() holds and are saved that way.
            user.noteCustomerType = jsonObj.optInt("note_customer_type")

            // Keep locally stored relationship data for known users
            val oldUser = userDAO.getUser(user.userId)
            if (oldUser != null) {
                user.isFriend = oldUser.isFriend
                user.remark = oldUser.remark
                user.namePy = oldUser.namePy
                user.inBlack = oldUser.inBlack
                user.isDnd = oldUser.isDnd
                user.isLike = oldUser.isLike
            }
            user.realName = jsonObj.optString("realname")
            user.tagId = jsonObj.optString("usertag")

            // Each user is written on its own inside the loop, so a failure partway through leaves
            // a partly applied list.
            userDAO.saveOrUpdate(user)
        }
    }
}
