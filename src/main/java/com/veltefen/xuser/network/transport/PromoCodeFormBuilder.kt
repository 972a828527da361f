/*
 * Builds the promo-code form by adding promo_code to the common fields made from the stored token.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper

object PromoCodeFormBuilder {

    @JvmStatic
    fun build(promoCode: String): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val map = LegacyPlatformFormBuilder.common(token)
        map["promo_code"] = promoCode
        return map
    }
}
