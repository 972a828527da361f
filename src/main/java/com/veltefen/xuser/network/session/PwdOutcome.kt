/*
 * Holds the result of a password change and is made only by its factories: success has errorCode 0
 * and no message, and failure carries the given code and message.
 */
package com.veltefen.xuser.network.session

import kotlin.jvm.JvmStatic

class PwdOutcome private constructor(
        val success: Boolean,
        val errorCode: Int,
        val errorMessage: String?
) {

    companion object {
        @JvmStatic
        fun success(): PwdOutcome =
                PwdOutcome(true, 0, null)

        @JvmStatic
        fun failure(code: Int, message: String): PwdOutcome =
                PwdOutcome(false, code, message)
    }
}
