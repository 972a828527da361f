/*
 * Acts as a legacy notification entry that tries to hand the launch intent to the IM chat screen.
 * It closes itself on both outcomes and shows a toast only when the hand-off fails.
 */
package com.veltefen.xuser.notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veltefen.xuser.im.nav.VeltefenImNav
import com.veltefen.xuser.utils.ToastUtils

/**
 * 兼容遗留入口：尝试跳转 IM，无法跳转时提示后关闭。
 */
class TimChatNotificationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (VeltefenImNav.redirectToTimIfNeeded(this, intent)) {
            finish()
            return
        }
        ToastUtils.show(this, "IM 未连接，请稍后重试")
        finish()
    }
}
