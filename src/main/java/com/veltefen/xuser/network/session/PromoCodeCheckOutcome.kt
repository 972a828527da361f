/*
 * Carries the result of a promo code check and is built only through its two factories: success
 * reports whether the code exists with errorCode 0, and failure always sets exists to false.
 */
package com.veltefen.xuser.network.session

import kotlin.jvm.JvmStatic

class PromoCodeCheckOutcome private constructor(
        val success: Boolean,
        val exists: Boolean,
        val errorCode: Int,
        val errorMessage: String?
) {

    companion object {
        @JvmStatic
        fun success(exists: Boolean): PromoCodeCheckOutcome =
                PromoCodeCheckOutcome(true, exists, 0, null)

        @JvmStatic
        fun failure(code: Int, message: String): PromoCodeCheckOutcome =
                PromoCodeCheckOutcome(false, false, code, message)
    }
}
