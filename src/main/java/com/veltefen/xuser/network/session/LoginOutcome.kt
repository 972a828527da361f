/*
 * Carries the result of a login attempt as a single value built only through its two factories,
 * since the constructor is private. A success holds the user and token with errorCode 0 and no
 * message, and a failure holds a code and message with null user and token.
 */
package com.veltefen.xuser.network.session

import com.veltefen.xuser.model.User

/** Result of a login attempt: user and token on success, error code and message on failure. */
class LoginOutcome private constructor(
    val success: Boolean,
    val user: User?,
    val token: String?,
    val errorCode: Int,
    val errorMessage: String?,
) {
    companion object {
        @JvmStatic
        fun success(result: LoginResult): LoginOutcome =
            LoginOutcome(
                success = true,
                user = result.user,
                token = result.token,
                errorCode = 0,
                errorMessage = null,
            )

        @JvmStatic
        fun failure(code: Int, message: String): LoginOutcome =
            LoginOutcome(
                success = false,
                user = null,
                token = null,
                errorCode = code,
                errorMessage = message,
            )
    }
}
