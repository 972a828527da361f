/*
 * Builds a small JSON payload that holds only a user id, taken either from a given id or from the
 * stored login.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils
import com.veltefen.xuser.common.PreferenceHelper
import org.json.JSONObject

object PlatformSessionPayload {

    @JvmStatic
    fun forUserId(userId: Int): String {
        return JSONObject().put("userId", userId).toString()
    }

    @JvmStatic
    fun fromLocalPrefs(): String? {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        // Both a positive id and a non-empty token are required, though only the id goes into the
        // payload; id 42 gives {"userId":42}.
        if (uid > 0 && !TextUtils.isEmpty(token)) {
            return forUserId(uid)
        }
        return null
    }
}
