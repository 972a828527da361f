/*
 * Copies a user's friend, blacklist and remark fields between the local database and IM relation
 * results, and sets the header settings button. mergeFromDb fills an in-memory User from its
 * stored row. applyTimRelation writes IM results to the object and, partly, to the database. The
 * button gets the settings image only for a friend who is neither the current user nor the service
 * account.
 */
package com.veltefen.xuser.contact

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.veltefen.xuser.R
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User

/**
 * 联系人资料页：合并本地库与 IM 好友关系，并决定是否显示设置按钮。
 */
object UserFriendStateHelper {

    @JvmStatic
    fun mergeFromDb(target: User?) {
        // A null user or a non-positive id is left untouched.
        if (target == null || target.userId <= 0) return
        val fromDb = DAOFactory.getInstance().userDAO.getUser(target.userId)
        if (fromDb != null) {
            target.isFriend = fromDb.isFriend
            // A remark already on the target takes precedence over the stored one.
            if (TextUtils.isEmpty(target.remark)) {
                target.remark = fromDb.remark
            }
            target.inBlack = fromDb.inBlack
        } else {
            // With no stored row, only the friend flag is set; remark and blacklist keep their
            // current values.
            target.isFriend = DAOFactory.getInstance().userDAO.checkIsFriend(target.userId)
        }
    }

    @JvmStatic
    fun applyTimRelation(user: User, timFriend: Boolean, blacklisted: Boolean, remark: String?) {
        user.isFriend = timFriend
        // The blacklist state is written only to the object; the database gets the friend flag and
        // any non-empty remark.
        user.inBlack = blacklisted
        // A null or empty IM remark leaves the existing remark in place instead of clearing it.
        if (!TextUtils.isEmpty(remark)) {
            user.remark = remark
        }
        DAOFactory.getInstance().userDAO.setIsFriend(user.userId, if (timFriend) 1 else 0)
        if (!TextUtils.isEmpty(remark)) {
            DAOFactory.getInstance().userDAO.updateRemark(user)
        }
    }

    @JvmStatic
    fun isViewingSelf(user: User?): Boolean {
        if (user == null) return false
        return user.userId == CommonUtils.getSelfInfo().userId
    }

    @JvmStatic
    fun updateContactSettingNavButton(activity: Activity, user: User?, isFriend: Boolean) {
        // A layout without rightBtn makes this a no-op.
        val rightBtn = activity.findViewById<View?>(R.id.rightBtn) ?: return
        if (user == null || isViewingSelf(user) || user.userId == User.SERVICE_ID || !isFriend) {
            rightBtn.visibility = View.GONE
        } else {
            AppHeaderUi.setRightBtnImg(activity, R.drawable.ic_user_info_setting)
        }
    }
}
