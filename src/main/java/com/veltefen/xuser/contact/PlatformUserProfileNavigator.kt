/*
 * Opens a user profile screen from IM ids. It maps the TIM user id, or else the conversation peer
 * id, to a legacy int user id and loads that user. It then picks the screen by role and adds the
 * caller's page, the user id and the user object as extras. The current user comes from self info;
 * other users come from the database, or are a bare User with only the id set. A group id reaches
 * the dietitian and doctor screens only if the current user created that group.
 */
package com.veltefen.xuser.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.contact.activity.DietitianInfoActivity
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity
import com.veltefen.xuser.contact.activity.UserInfoActivity
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.Group
import com.veltefen.xuser.model.User
import com.veltefen.xuser.utils.ToastUtils
import java.io.Serializable

object PlatformUserProfileNavigator {

    @JvmStatic
    @JvmOverloads
    fun openFromTim(
        context: Context,
        timUserId: String,
        timGroupId: String?,
        fromPage: String,
        conversationPeerTimUserId: String? = null
    ) {
        // The peer id is tried only when timUserId gives no positive legacy id; if both fail, a
        // toast is shown and nothing opens.
        var legacyUserId = ImIdentifier.legacyIntFromNumericTargetId(timUserId)
        if (legacyUserId <= 0 && !conversationPeerTimUserId.isNullOrBlank()) {
            legacyUserId = ImIdentifier.legacyIntFromNumericTargetId(conversationPeerTimUserId)
        }
        if (legacyUserId <= 0) {
            ToastUtils.show(context, "用户信息无效")
            return
        }
        val user = if (legacyUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
            CommonUtils.getSelfInfo()
        } else {
            // A user missing from the local database still opens a profile, built from the id
            // alone.
            DAOFactory.getInstance().userDAO.getUser(legacyUserId) ?: User().apply { userId = legacyUserId }
        }
        val groupIdParam = legacyGroupIdParamForProfile(timGroupId)
        val intent = profileIntent(context, user, groupIdParam)
        intent.putExtra("com.nu.extra.from.page", fromPage)
        intent.putExtra("com.nu.extra.userid", user.userId)
        // The cast needs User to implement Serializable; otherwise it throws ClassCastException at
        // runtime.
        intent.putExtra("com.nu.extra.user", user as Serializable)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Returns 0 for a blank id, an unresolved legacy id, a group missing from the local database,
     * or a group the current user did not create; otherwise it returns the legacy group id.
     */
    private fun legacyGroupIdParamForProfile(timGroupId: String?): Int {
        if (timGroupId.isNullOrBlank()) return 0
        val legacyGroupId = PlatformGroupIdResolver.resolveLegacyGroupId(timGroupId)
        if (legacyGroupId <= 0) return 0
        val group = DAOFactory.getInstance().groupDAO.getGroup(legacyGroupId) ?: return 0
        val selfId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        return if (group.createUserId == selfId) legacyGroupId else 0
    }

    /**
     * Role 4 opens DietitianInfoActivity and role 5 opens DoctorInfo3Activity, each with
     * SHOWDELBTN true only for a positive group id; every other role opens UserInfoActivity with
     * no group extras.
     */
    private fun profileIntent(context: Context, user: User, legacyGroupId: Int): Intent =
        when (user.userRole) {
            4 -> Intent(context, DietitianInfoActivity::class.java).also { intent ->
                intent.putExtra("SHOWDELBTN", legacyGroupId > 0)
                // The group id extra is omitted rather than sent as 0, so the receiver sees it
                // missing.
                if (legacyGroupId > 0) intent.putExtra("com.nu.extra.groupid", legacyGroupId)
            }
            5 -> Intent(context, DoctorInfo3Activity::class.java).also { intent ->
                intent.putExtra("SHOWDELBTN", legacyGroupId > 0)
                if (legacyGroupId > 0) intent.putExtra("com.nu.extra.groupid", legacyGroupId)
            }
            else -> Intent(context, UserInfoActivity::class.java)
        }
}
