/*
 * Opens the IM group-join screen from a QR code. The encoded string is parsed into a
 * TimGroupQrPayload, and the payload's id, name, face URL and introduction are passed to
 * ImRegistry navigation once login is ensured. A failed parse returns false; an IM that is not
 * installed, or a failed login, shows a toast instead.
 */
package com.veltefen.xuser.contact

import android.content.Context
import com.common.core.im.ImRegistry
import com.common.core.im.model.TimGroupQrPayload
import com.veltefen.xuser.utils.ToastUtils

/** Opens the TIM group-join UI from a platform QR payload. */
object PlatformGroupJoinNavigator {

    @JvmStatic
    fun openGroupJoinFromQrEncoded(context: Context, encoded: String?): Boolean {
        // Returns true as soon as parsing succeeds, even if navigation is later blocked by IM
        // state.
        val payload = TimGroupQrPayload.parse(encoded) ?: return false
        openGroupJoinFromPayload(context, payload)
        return true
    }

    @JvmStatic
    fun openGroupJoinFromPayload(context: Context, payload: TimGroupQrPayload) {
        if (!ImRegistry.isInstalled()) {
            ToastUtils.show(context, "IM 未连接，请稍后重试")
            return
        }
        // Navigation runs inside the login callback, so it happens only after ensureLoggedIn
        // reports success.
        ImRegistry.ensureLoggedIn { success ->
            if (!success) {
                ToastUtils.show(context, "IM 未连接，请稍后重试")
                return@ensureLoggedIn
            }
            ImRegistry.navigation().openGroupJoinFromQRCode(
                context,
                payload.timGroupId,
                payload.groupName,
                payload.faceUrl,
                payload.introduction,
            )
        }
    }
}
