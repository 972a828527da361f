/*
 * Resets in-memory account state around a login. resetSessionMemory clears the session user, the
 * UserDataContainer caches and the portrait state, and logs what remains. onLoginBegin runs that
 * reset and blanks two group preferences before a login starts. onLoginPersisted is called after
 * the login data is stored and syncs portrait state from the dietitian id the login returned.
 */
package com.veltefen.xuser.common

import com.common.core.L

object AccountSessionBootstrap {

    private fun log(msg: String) {
        L.i("LifeActCallBack", "AccountSession $msg")
    }

    /** 清空进程内与账号绑定的缓存（登录前、登出后） */
    @JvmStatic
    fun resetSessionMemory() {
        // The prior id is read before the session user is cleared, and falls back to 0 when there
        // is no self info, so the log never prints null.
        val priorUserId = CommonUtils.getSelfInfo()?.userId ?: 0
        CommonUtils.clearSessionUser()
        UserDataContainer.getInstance().clearAllCaches()
        DietitianUserIdSyncHelper.resetPortraitState()
        log(
            "resetSessionMemory priorUserId=$priorUserId storedDietitian=${DietitianUserIdSyncHelper.getStoredDietitianUserId()} " +
                "lastPortrait=${DietitianUserIdSyncHelper.getLastPortraitDietitianId()}",
        )
    }

    /**
     * 登录开始时调用：清理上一账号残留。
     */
    @JvmStatic
    @JvmOverloads
    fun onLoginBegin(source: String = "") {
        log("onLoginBegin source=$source")
        resetSessionMemory()
        PreferenceHelper.putString("co.management.group", "")
        PreferenceHelper.putString("tab_group_name", "")
    }

    /**
     * 登录信息写入后调用：按登录返回的营养师 id 同步画像状态。
     */
    @JvmStatic
    @JvmOverloads
    fun onLoginPersisted(dietitianUserId: Int, source: String = "") {
        DietitianUserIdSyncHelper.syncPortraitFromLoginPackage(dietitianUserId)
        log(
            "onLoginPersisted source=$source loginDietitian=$dietitianUserId " +
                "stored=${DietitianUserIdSyncHelper.getStoredDietitianUserId()} " +
                "lastPortrait=${DietitianUserIdSyncHelper.getLastPortraitDietitianId()} " +
                "effective=${DietitianUserIdSyncHelper.getEffectiveDietitianUserId()}",
        )
    }
}
