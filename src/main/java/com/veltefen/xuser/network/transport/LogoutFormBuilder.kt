/*
 * Logout sends exactly the common platform fields for the given token and adds nothing.
 */
package com.veltefen.xuser.network.transport

object LogoutFormBuilder {
    @JvmStatic
    fun build(token: String): Map<String, String> = LegacyPlatformFormBuilder.common(token)
}
