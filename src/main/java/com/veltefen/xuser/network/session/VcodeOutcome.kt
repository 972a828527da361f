/*
 * Holds the result of a verification-code step: success() gives code 0 and a null message, and
 * failure() carries the given code and message.
 */
package com.veltefen.xuser.network.session

class VcodeOutcome private constructor(
    val success: Boolean,
    val errorCode: Int,
    val errorMessage: String?
) {
    companion object {
        @JvmStatic
        fun success() = VcodeOutcome(true, 0, null)

        @JvmStatic
        fun failure(code: Int, message: String) =
            VcodeOutcome(false, code, message)
    }
}
