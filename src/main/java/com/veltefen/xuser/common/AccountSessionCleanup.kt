/*
 * Clears all local account state on logout. It notifies AppUsageTracker, logs the outgoing ids,
 * then reuses AccountSessionBootstrap.resetSessionMemory for the in-memory caches. It next removes
 * or blanks the stored user, role, doctor, dietitian, group and address preferences, and finally
 * records the cleanup with LoginSessionTraceSupport.
 */
package com.veltefen.xuser.common

import com.common.core.L
import com.common.core.usage.AppUsageTracker

object AccountSessionCleanup {

    @JvmStatic
    fun onLogout() {
        AppUsageTracker.onUserLogout()
        // The ids are logged before the steps below remove them, so this has to come first.
        L.i(
            "LifeActCallBack",
            "AccountSession onLogout userId=${PreferenceHelper.getInt("com.veltefen.xuser.userid")} " +
                "storedDietitian=${DietitianUserIdSyncHelper.getStoredDietitianUserId()} " +
                "lastPortrait=${DietitianUserIdSyncHelper.getLastPortraitDietitianId()}",
        )
        AccountSessionBootstrap.resetSessionMemory()
        DietitianUserIdSyncHelper.resetOnLogout()
        PreferenceHelper.remove("com.veltefen.xuser.userid")
        PreferenceHelper.putString("my.dietitian.userid", "")
        PreferenceHelper.putString("my.doctor.userid", "")
        PreferenceHelper.putString("real.doctor.userid", "")
        PreferenceHelper.putString("co.management.group", "")
        PreferenceHelper.remove("com.veltefen.xuser.role")
        PreferenceHelper.remove("com.veltefen.xuser.usernum")
        PreferenceHelper.putString("prefs_recv_addr", "")
        PreferenceHelper.putString("", "")
        PreferenceHelper.putString("tab_group_name", "")
        L.i("LifeActCallBack", "AccountSession onLogout done")
        LoginSessionTraceSupport.recordLocalAccountCleanup()
    }
}
