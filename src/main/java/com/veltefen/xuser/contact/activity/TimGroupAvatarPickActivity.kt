/*
 * Starts group avatar picking and upload as soon as the activity is created, and finishes as soon
 * as the listener reports either success or failure.
 */
package com.veltefen.xuser.contact.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.veltefen.xuser.common.AvatarPickUpload

/** 选图并上传群头像，通过 [setResult] 返回 `im_group_avatar_face_url`。 */
class TimGroupAvatarPickActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AvatarPickUpload.pickGroupAvatar(this, object : AvatarPickUpload.Listener {
            override fun onUploaded(thUrl: String) {
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("im_group_avatar_face_url", thUrl),
                )
                finish()
            }

            override fun onFailed(message: String) {
                // No setResult call here, so the caller receives the default RESULT_CANCELED with
                // no data.
                finish()
            }
        })
    }
}
