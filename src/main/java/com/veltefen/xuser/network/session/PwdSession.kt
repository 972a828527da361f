package com.veltefen.xuser.network.session

import com.veltefen.xuser.common.PreferenceHelper

import kotlin.jvm.JvmStatic

/**
 * Stores the new password after it has been saved.
 */
object PwdSession {

    @JvmStatic
    fun onPasswordSaved(password: String) {
        PreferenceHelper.putString("password", password)
    }
}
