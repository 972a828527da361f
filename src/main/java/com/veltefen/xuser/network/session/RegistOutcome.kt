/*
 * Holds the result of a registration and is made only through its factories: success holds the
 * registered User with errorCode 0, while failure has a null user plus the given code and message.
 */
package com.veltefen.xuser.network.session

import com.veltefen.xuser.model.User

import kotlin.jvm.JvmStatic

class RegistOutcome private constructor(
        val success: Boolean,
        val user: User?,
        val errorCode: Int,
        val errorMessage: String?
) {

    companion object {
        @JvmStatic
        fun success(user: User): RegistOutcome =
                RegistOutcome(true, user, 0, null)

        @JvmStatic
        fun failure(code: Int, message: String): RegistOutcome =
                RegistOutcome(false, null, code, message)
    }
}
