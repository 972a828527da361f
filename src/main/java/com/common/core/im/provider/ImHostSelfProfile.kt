/*
 * Host-supplied display data for the current user; userId and roleId default to 0.
 */
package com.common.core.im.provider

/** 宿主提供的当前用户展示信息。 */
data class ImHostSelfProfile(
    val userId: Int = 0,
    val nickName: String?,
    val faceUrl: String?,
    val roleId: Int = 0,
) {
    /**
     * True only when roleId is 3, so the default of 0 yields false.
     */
    val isPatient: Boolean
        get() = roleId == 3
}
