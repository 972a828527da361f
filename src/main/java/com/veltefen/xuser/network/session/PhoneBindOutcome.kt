/*
 * Immutable success-or-failure result built only through its two factories: success has code 0 and
 * no message, failure has the given code and message.
 */
package com.veltefen.xuser.network.session

class PhoneBindOutcome private constructor(
    val success: Boolean,
    val errorCode: Int,
    val errorMessage: String?
) {
    companion object {
        @JvmStatic
        fun success(): PhoneBindOutcome {
            return PhoneBindOutcome(true, 0, null)
        }

        @JvmStatic
        fun failure(code: Int, message: String): PhoneBindOutcome {
            return PhoneBindOutcome(false, code, message)
        }
    }
}
