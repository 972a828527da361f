/*
 * Reads the TIM user id extra, converts it to a legacy integer user id and forwards it to
 * AddFriendMsgActivity. It finishes itself in every case, and shows a toast instead of forwarding
 * when the converted id is zero or less.
 */
package com.veltefen.xuser.contact.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.utils.ToastUtils

/** 转发到验证消息页。 */
class TimAddFriendVerifyRouteActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val timId = intent.getStringExtra("tim_user_id").orEmpty()
        val userId = ImIdentifier.legacyIntFromNumericTargetId(timId)
        if (userId <= 0) {
            ToastUtils.show(this, "暂无法添加该用户")
            finish()
            return
        }
        val intent = Intent(this, AddFriendMsgActivity::class.java)
        intent.putExtra("com.nu.extra.userid", userId)
        startActivity(intent)
        finish()
    }
}
