/*
 * Applies a finished profile update. The user is written through the DAO, cached through
 * CommonUtils and, on the main path, saved to the profile metric preferences. A
 * MainTabUserProfileDidUpdateEvent is then sent on the event bus.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.common.core.eventbus.EventBusRegistry
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.ProfileSetupHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.eventbus.MainTabUserProfileDidUpdateEvent
import com.veltefen.xuser.model.User

object UpdateUserInfoSession {
    @JvmStatic
    fun onUpdateSuccess(user: User, obj: JSONObject?): String {
        DAOFactory.getInstance().userDAO.update(user)
        CommonUtils.setUserInfo(user)
        ProfileSetupHelper.persistProfileMetricsPrefs(user)
        notifyMainTabProfileUpdatedForFollowMeChain()
        // Returns assess_url, or an empty string when the reply is null or lacks the key, because
        // fastjson's getString returns null for a missing key.
        return if (obj != null) obj.getString("assess_url") ?: "" else ""
    }

    @JvmStatic
    fun applyLegacyUpdateInfo() {
        // This legacy path saves whatever CommonUtils.getSelfInfo holds rather than a user passed
        // in, and it skips the profile metric preferences.
        DAOFactory.getInstance().userDAO.update(CommonUtils.getSelfInfo())
        notifyMainTabProfileUpdatedForFollowMeChain()
    }

    private fun notifyMainTabProfileUpdatedForFollowMeChain() {
        EventBusRegistry.send(MainTabUserProfileDidUpdateEvent())
    }
}
