/*
 * Stores a fetched version code, download URL and update notes in preferences under fixed keys;
 * each call overwrites the previous values.
 */
package com.veltefen.xuser.network.session

import com.veltefen.xuser.common.PreferenceHelper
import kotlin.jvm.JvmStatic

/**
 * 收到新版本信息之后的本地命中点：写偏好。
 */
object CheckUpdateSession {

    @JvmStatic
    fun onUpdateInfoFetched(versionCode: Int, updateUrl: String, updateContent: String) {
        PreferenceHelper.putInt("prefs_last_version", versionCode)
        PreferenceHelper.putString("prefs_down_url", updateUrl)
        PreferenceHelper.putString("prefs_last_update_info", updateContent)
    }
}
