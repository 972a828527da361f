/*
 * Turns server replies for group members, friends, friend-circle follows, circle comments and
 * favorites into local records, and fills each task's result list or count. Each apply method
 * reads the DAOs from DAOFactory, replaces or refreshes the relevant stored rows from the JSON
 * array or object, and builds model objects field by field, with missing strings becoming "". The
 * friend and follow refreshes also store the task's new version in preferences, under a key tied
 * to the current user id. State is shared through the database and through static unread lists on
 * two circle activities.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils
import androidx.core.database.sqlite.transaction
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.CnToSpell
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.discovery.activity.FriendCircleActivity
import com.veltefen.xuser.discovery.activity.HealthCircleActivity
import com.veltefen.xuser.message.forward.FavoriteCollectionContentMerger
import com.veltefen.xuser.message.forward.FavoriteTimMetadata
import com.veltefen.xuser.model.CircleComment
import com.veltefen.xuser.model.Favorite
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.GetCircleCommentTask
import com.veltefen.xuser.network.http.GetFavoritesTask
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask
import com.veltefen.xuser.network.http.GetGroupUsersTask
import com.veltefen.xuser.network.http.GetMyFriendTask
import kotlin.jvm.JvmStatic

object SocialListSession {

    @JvmStatic
    fun applyGroupUsers(task: GetGroupUsersTask, arr: JSONArray) {
        val userDao = DAOFactory.getInstance().userDAO
        val groupDao = DAOFactory.getInstance().groupDAO
        groupDao.clearGroupUser(task.groupId)

        task.userList.clear()
        task.count = arr.size

        for (i in 0 until arr.size) {
            val obj = arr.getJSONObject(i) ?: continue
            val user = User()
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

            // Keep the locally known relationship state of this user
            val u = userDao.getUser(user.userId)
            if (u != null) {
                user.isFriend = u.isFriend
                user.remark = u.remark
                user.namePy = u.namePy
                user.inBlack = u.inBlack
                user.isDnd = u.isDnd
                user.isLike = u.isLike
            }
            user.setRealName(obj.getString("realname") ?: "")

            userDao.saveOrUpdate(user)
            task.userList.add(user)

            groupDao.addUser2Group(task.groupId, user.userId)
        }
    }

    @JvmStatic
    fun applyOpenFollow(userId: Int, realname: String?, photo: String?) {
        if (userId <= 0) {
            return
        }
        val dao = DAOFactory.getInstance().friendCircleFollowUserDao
        if (dao.isExist(userId)) {
            return
        }
        var name = realname ?: ""
        var pic = photo ?: ""
        // Fill missing name or photo from the local user record
        if (name.isEmpty() || pic.isEmpty()) {
            val u = DAOFactory.getInstance().userDAO.getUser(userId)
            if (u != null) {
                if (name.isEmpty()) {
                    name = u.displayName ?: ""
                }
                if (pic.isEmpty()) {
                    pic = u.avatar ?: ""
                }
            }
        }
        val fu = GetFriendCircleFollowUserTask.FriendCircleFollowUser().apply {
            this.userid = userId.toString()
            this.realname = name
            this.photo = pic
            update_status = "0"
            // Current time in seconds minus 60, e.g. 1,700,000,000,500 ms gives 1,700,000,000 - 60
            // = 1,699,999,940.
            update_time = ((System.currentTimeMillis() / 1000) - 60).toString()
        }
        dao.save(fu)
    }

    @JvmStatic
    fun applyOpenUnfollow(userId: Int) {
        if (userId <= 0) {
            return
        }
        val dao = DAOFactory.getInstance().friendCircleFollowUserDao
        if (!dao.isExist(userId)) {
            return
        }
        // Only userid is set on this record before it is passed to delete.
        val fu = GetFriendCircleFollowUserTask.FriendCircleFollowUser().apply {
            this.userid = userId.toString()
        }
        dao.delete(fu)
    }

    @JvmStatic
    fun applyFriendCircleFollowUser(task: GetFriendCircleFollowUserTask, arr: JSONArray) {
        val dao = DAOFactory.getInstance().friendCircleFollowUserDao
        // Every open page that hears of a follow sends this task, so refreshes run side by side on
        // the queue's workers. Each empties and fills the table in one transaction: a page that
        // reads it meanwhile, or another refresh, finds the old list or the new one, never an empty
        // or doubled one.
        dao.writableDatabase.transaction {
            dao.delFollows()
            for (i in 0 until arr.size) {
                val obj = arr.getJSONObject(i) ?: continue
                val fu = GetFriendCircleFollowUserTask.FriendCircleFollowUser().apply {
                    userid = obj.getString("userid") ?: ""
                    realname = obj.getString("realname") ?: ""
                    photo = obj.getString("photo") ?: ""
                    update_status = obj.getString("update_status") ?: ""
                    update_time = obj.getString("update_time") ?: ""
                }
                dao.save(fu)
            }
        }
        // A zero version leaves the stored one as it is. applyMyFriend writes the same key.
        if (task.newVersion != 0L) {
            PreferenceHelper.putLong(
                "friend_version" + PreferenceHelper.getInt("com.veltefen.xuser.userid"),
                task.newVersion
            )
        }
    }

    @JvmStatic
    fun applyMyFriend(task: GetMyFriendTask, arr: JSONArray) {
        val userDao = DAOFactory.getInstance().userDAO
        userDao.delFriends()

        task.friendList.clear()
        for (i in 0 until arr.size) {
            val obj = arr.getJSONObject(i) ?: continue
            val user = User()
            user.userId = obj.getIntValue("userid")
            user.login = obj.getString("app_install") ?: ""
            user.mobile = obj.getString("phone") ?: ""
            user.sex = obj.getIntValue("sex")
            user.blood = obj.getIntValue("blood")
            user.idNo = obj.getString("cid") ?: ""
            user.birthday = obj.getString("birthday") ?: ""
            user.remark = obj.getString("remark") ?: ""
            // The pinyin spelling is built only from a non-empty remark; otherwise namePy keeps
            // whatever User gives it by default.
            if (!TextUtils.isEmpty(user.remark)) {
                user.namePy = CnToSpell.getFullSpell(user.remark)
            }
            user.setRealName(obj.getString("realname") ?: "")
            user.setNickName(obj.getString("nickname") ?: "")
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
            // Status 2 marks the friend as blocked; ilike equal to 1 marks a like.
            user.inBlack = obj.getIntValue("status") == 2
            user.isFriend = true
            user.isLike = obj.getIntValue("ilike") == 1
            user.promoCode = obj.getString("promo_code") ?: ""
            user.noteCustomerType = obj.getIntValue("note_customer_type")
            // privacy is a JSON text inside the JSON. Malformed text makes org.json throw
            // JSONException, which leaves this method. optString gives "" for a missing key, so
            // toIntOrNull yields null and the flag falls back to 0; {"for_friend_signs":"1"} gives
            // 1.
            val forFriendStr = obj.getString("privacy") ?: ""
            if (forFriendStr.isNotEmpty()) {
                val subObj = org.json.JSONObject(forFriendStr)
                user.isForFriendSign =
                    subObj.optString("for_friend_signs").toIntOrNull() ?: 0
            }
            user.tagId = obj.getString("usertag") ?: ""
            userDao.saveOrUpdate(user)
            task.friendList.add(user)
        }
        if (task.newVersion != 0L) {
            PreferenceHelper.putLong(
                "friend_version" + PreferenceHelper.getInt("com.veltefen.xuser.userid"),
                task.newVersion
            )
        }
    }

    @JvmStatic
    fun applyCircleComment(task: GetCircleCommentTask, obj: JSONObject) {
        val arr = obj.getJSONArray("comments") ?: JSONArray()
        task.setCommentCount(arr.size)
        val dao = DAOFactory.getInstance().friendCircleDao
        val comments = mutableListOf<CircleComment>()
        for (i in 0 until arr.size) {
            val item = arr.getJSONObject(i) ?: continue
            val comment = CircleComment().apply {
                text = item.getString("content") ?: ""
                commid = item.getLongValue("id")
                msgid = item.getLongValue("msg_id")
                type = item.getIntValue("type")
                time = item.getLongValue("time")
                userid = item.getIntValue("msg_userid")
                reply_userid = item.getIntValue("reply_userid")
                comm_userid = item.getIntValue("comment_userid")
                cavatar = item.getString("comment_user_photo") ?: ""
                cname = item.getString("comment_user_realname") ?: ""
                // Use the nickname when the real name is missing or starts with "@"
                if (TextUtils.isEmpty(cname) || cname!!.startsWith("@")) {
                    cname = item.getString("comment_user_nickname") ?: ""
                }
                rname = item.getString("reply_user_realname") ?: ""
                if (TextUtils.isEmpty(rname) || rname!!.startsWith("@")) {
                    rname = item.getString("reply_user_nickname") ?: ""
                }
                status = item.getIntValue("status")
            }
            dao.saveMyComment(comment)
            comments.add(comment)
        }
        // For unread-only requests the new comments go in front of both activities' static lists,
        // in server order: existing [c] and new [a, b] give [a, b, c].
        if (task.unreadOnly && comments.isNotEmpty()) {
            FriendCircleActivity.mUnreadMsgs.addAll(0, comments)
            HealthCircleActivity.mUnreadMsgs.addAll(0, comments)
        }
    }

    @JvmStatic
    fun applyFavorites(task: GetFavoritesTask, arr: JSONArray) {
        val dao = DAOFactory.getInstance().favoriteDao
        // Local favorites by id, used to merge their content into the fetched ones
        val localById = HashMap<Long, Favorite>()
        // Local favorites are read before the page-1 clear below, so their content is still there
        // to merge. Only ids above zero are indexed.
        run {
            val localFavorites = dao.getFavorites()
            for (fav in localFavorites) {
                if (fav.favoriteId > 0) {
                    localById[fav.favoriteId] = fav
                }
            }
        }
        if (task.page <= 1) {
            dao.clear(true, true)
        }
        task.favoriteList.clear()
        for (i in 0 until arr.size) {
            val obj = arr.getJSONObject(i) ?: continue
            val fav = Favorite().apply {
                favoriteId = obj.getLongValue("id")
                // Server times are in seconds and are stored in milliseconds: 1,700,000,000
                // becomes 1,700,000,000,000. An update time of 0 falls back to the creation time.
                createtime = obj.getLongValue("create_time") * 1000
                updatetime = obj.getLongValue("update_time") * 1000
                if (updatetime == 0L) {
                    updatetime = createtime
                }
                msgtype = obj.getIntValue("type")
                content = obj.getString("content") ?: ""
                keywords = obj.getString("keyword") ?: ""
                sys = obj.getIntValue("issystem") != 0
                obj.getJSONObject("user")?.let { user = it.toJSONString() }
            }
            // The Tencent and business fields are set only when the key is present; otherwise the
            // Favorite keeps its own defaults.
            if (obj.containsKey("tencent_elem_type")) {
                fav.tencentElemType = obj.getIntValue("tencent_elem_type")
            }
            if (obj.containsKey("tencent_msg_id")) {
                fav.tencentMsgId = obj.getString("tencent_msg_id") ?: ""
            }
            if (obj.containsKey("bus_type")) {
                fav.busType = obj.getIntValue("bus_type")
            }
            // Metadata is persisted before the merge with the local copy, and the merge runs
            // before the object is saved.
            FavoriteTimMetadata.persist(fav)
            val localFav = localById[fav.favoriteId]
            if (localFav != null) {
                FavoriteCollectionContentMerger.mergeFromLocal(fav, localFav)
            }
            task.favoriteList.add(fav)
            // On later pages any stored row for this favorite is deleted before saving, so the
            // record is replaced rather than added twice. Page 1 skips this because the table was
            // just cleared.
            if (task.page > 1) {
                dao.delete(fav)
            }
            dao.save(fav)
        }
    }
}
