/*
 * Forwards the launching intent to a TIM conversation through VeltefenImNav. It shows a toast when
 * that returns false and finishes itself in onCreate in either case.
 */
package com.veltefen.xuser.urihdl

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veltefen.xuser.im.nav.VeltefenImNav
import com.veltefen.xuser.utils.ToastUtils

/**
 * 转发到 TIM 会话；无法转发时提示，随后关闭自身。
 */
class TimChatRedirectActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!VeltefenImNav.redirectToTimIfNeeded(this, intent)) {
            ToastUtils.show(this, "IM 未连接，请稍后重试")
        }
        finish()
    }
}
