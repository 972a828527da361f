/*
 * Builds the form fields for binding and unbinding a phone. Both read the stored token, start from
 * the common platform fields and add phone and verify_code, so the two forms come out identical.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper

object PhoneFormBuilder {

    @JvmStatic
    fun bind(phone: String, verifyCode: String): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val map = LegacyPlatformFormBuilder.common(token)
        map["phone"] = phone
        map["verify_code"] = verifyCode
        return map
    }

    @JvmStatic
    fun unbind(phone: String, verifyCode: String): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val map = LegacyPlatformFormBuilder.common(token)
        map["phone"] = phone
        map["verify_code"] = verifyCode
        return map
    }
}
