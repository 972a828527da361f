/*
 * Immutable result of a profile update. Success carries an optional jump URL with errorCode 0 and
 * no message. Failure carries a code and message with an empty URL. The private constructor leaves
 * the two factories as the only way to build one.
 */
package com.veltefen.xuser.network.session

class UpdateUserInfoOutcome private constructor(
    val success: Boolean,
    val jumpUrl: String,
    val errorCode: Int,
    val errorMessage: String?,
) {
    companion object {
        @JvmStatic
        fun success(jumpUrl: String = ""): UpdateUserInfoOutcome = UpdateUserInfoOutcome(
            success = true,
            jumpUrl = jumpUrl,
            errorCode = 0,
            errorMessage = null,
        )

        @JvmStatic
        fun failure(code: Int, message: String): UpdateUserInfoOutcome = UpdateUserInfoOutcome(
            success = false,
            jumpUrl = "",
            errorCode = code,
            errorMessage = message,
        )
    }
}
