/*
 * Turns a TIM group id and optional group name from the intent into a legacy numeric group id and
 * opens ComplaintActivity for it; when no positive id resolves, it shows a toast instead, chosen
 * by whether the group counts as co-managed.
 */
package com.veltefen.xuser.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.veltefen.xuser.contact.PlatformGroupIdResolver
import com.veltefen.xuser.utils.ToastUtils

class TimGroupComplainRouteActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val timGroupId = intent.getStringExtra("tim_group_id").orEmpty()
        val groupName = intent.getStringExtra("group_name")
        val groupId = PlatformGroupIdResolver.resolveLegacyGroupId(timGroupId, groupName)
        // Zero or a negative id means there is no usable id, so the activity closes without
        // opening the complaint page.
        if (groupId <= 0) {
            val tip = if (PlatformGroupIdResolver.isCoManagementGroup(timGroupId, groupName)) {
                "该群暂不支持投诉"
            } else {
                "暂无法投诉该群"
            }
            ToastUtils.show(this, tip)
            finish()
            return
        }
        startActivity(Intent(this, ComplaintActivity::class.java).apply {
            putExtra("com.nu.extra.type", 1)
            putExtra("com.nu.extra.id", groupId.toLong())
        })
        finish()
    }
}
