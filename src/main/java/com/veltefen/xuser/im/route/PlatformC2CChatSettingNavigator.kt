/*
 * Maps a TIM user id to a platform user and opens SingleChatInfoActivity for it. openFromTim
 * parses the id with ImIdentifier.legacyIntFromNumericTargetId and stops with a toast on a
 * non-positive result. It prefers the locally stored User and otherwise sends a User carrying only
 * the id.
 */
package com.veltefen.xuser.im.route

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.message.activity.SingleChatInfoActivity
import com.veltefen.xuser.model.User
import com.veltefen.xuser.utils.ToastUtils

object PlatformC2CChatSettingNavigator {

    /** 从 TIM user id 打开平台用户资料（C2C 设置入口）。 */
    @JvmStatic
    fun openFromTim(context: Context, timUserId: String) {
        val userId = ImIdentifier.legacyIntFromNumericTargetId(timUserId)
        if (userId <= 0) {
            ToastUtils.show(context, "用户信息无效，暂时无法查看资料")
            return
        }
        val user = DAOFactory.getInstance().userDAO.getUser(userId)
            ?: User().apply { this.userId = userId }
        val intent = Intent(context, SingleChatInfoActivity::class.java).apply {
            putExtra("com.nu.extra.user", user)
            // Starting an activity from a non-Activity context requires NEW_TASK.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }
}
