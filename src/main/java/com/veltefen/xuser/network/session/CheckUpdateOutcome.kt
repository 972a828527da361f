/*
 * Carries the result of an update check: either a success with version code, download URL and
 * update notes, or a failure with an error code and message.
 */
package com.veltefen.xuser.network.session

import kotlin.jvm.JvmStatic

/**
 * The private constructor leaves the two factories as the only way to build one. success sets
 * errorCode 0 and a null message; failure sets versionCode 0 and a null URL and content.
 */
class CheckUpdateOutcome private constructor(val success: Boolean,
                                             val versionCode: Int,
                                             val updateUrl: String?,
                                             val updateContent: String?,
                                             val errorCode: Int,
                                             val errorMessage: String?) {

    companion object {
        @JvmStatic
        fun success(versionCode: Int, updateUrl: String, updateContent: String): CheckUpdateOutcome {
            return CheckUpdateOutcome(true, versionCode, updateUrl, updateContent, 0, null)
        }

        @JvmStatic
        fun failure(code: Int, message: String): CheckUpdateOutcome {
            return CheckUpdateOutcome(false, 0, null, null, code, message)
        }
    }
}
