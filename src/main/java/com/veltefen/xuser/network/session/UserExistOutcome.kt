/*
 * Immutable result of a user-existence check. Success records whether the user exists. Failure
 * carries an error code and message, with exists set to false. Only the two factories can build
 * one.
 */
package com.veltefen.xuser.network.session

class UserExistOutcome private constructor(
    val success: Boolean,
    val exists: Boolean,
    val errorCode: Int,
    val errorMessage: String?,
) {
    companion object {
        @JvmStatic
        fun success(exists: Boolean): UserExistOutcome = UserExistOutcome(
            success = true,
            exists = exists,
            errorCode = 0,
            errorMessage = null,
        )

        @JvmStatic
        fun failure(code: Int, message: String): UserExistOutcome = UserExistOutcome(
            success = false,
            exists = false,
            errorCode = code,
            errorMessage = message,
        )
    }
}
