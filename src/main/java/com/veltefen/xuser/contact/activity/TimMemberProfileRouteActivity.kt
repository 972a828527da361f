/*
 * Reads the TIM user id, optional group and peer ids and the source page, passes them to
 * PlatformUserProfileNavigator.openFromTim, then finishes at once without setting any layout.
 */
package com.veltefen.xuser.contact.activity

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.veltefen.xuser.contact.PlatformUserProfileNavigator

/** 转发到 [PlatformUserProfileNavigator.openFromTim] 打开用户资料。 */
class TimMemberProfileRouteActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val timUserId = intent.getStringExtra("tim_user_id").orEmpty()
        val timGroupId = intent.getStringExtra("tim_group_id")
        val peerUserId = intent.getStringExtra("tim_peer_user_id")
        // The source page falls back to TimChat when the caller omits it, while the group and peer
        // ids stay nullable.
        val fromPage = intent.getStringExtra("com.nu.extra.from.page") ?: "TimChat"
        PlatformUserProfileNavigator.openFromTim(
            this,
            timUserId,
            timGroupId,
            fromPage,
            peerUserId,
        )
        finish()
    }
}
