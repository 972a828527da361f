/*
 * Turns a TIM user id extra into a numeric user id and opens the complaint screen with type 0, or
 * shows a toast and closes when no positive id results.
 */
package com.veltefen.xuser.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.utils.ToastUtils

/** 按 TIM 用户 id 路由到投诉页 [ComplaintActivity]。 */
class TimFriendComplainRouteActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val friendImId = intent.getStringExtra("tim_user_id")
        // A missing extra is passed as an empty string, and any result that is not positive is
        // rejected below.
        val friendUserIdInt = ImIdentifier.legacyIntFromNumericTargetId(friendImId.orEmpty())
        
        if (friendUserIdInt <= 0) {
            ToastUtils.show(this, "暂无法投诉该用户")
            finish()
            return
        }

        val intent = Intent(this, com.veltefen.xuser.activity.ComplaintActivity::class.java)
        intent.putExtra("com.nu.extra.type", 0)
        intent.putExtra("com.nu.extra.id", friendUserIdInt.toLong())
        startActivity(intent)
        // Finishing right after the launch keeps this routing screen off the back stack.
        finish()
    }
}
