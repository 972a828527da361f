/*
 * Trampoline activity that reads "tim_user_id" (a missing value becomes ""), passes it to
 * PlatformC2CChatSettingNavigator.openFromTim, then finishes at once.
 */
package com.veltefen.xuser.im.route

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

/**
 * TIM 单聊设置 → 平台用户资料。
 */
class TimC2CChatSettingRouteActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val timUserId = intent.getStringExtra("tim_user_id").orEmpty()
        PlatformC2CChatSettingNavigator.openFromTim(this, timUserId)
        finish()
    }
}
