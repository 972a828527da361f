/*
 * Configures the TUICallKit instance once per process: it turns off the AI transcriber and the
 * media-permission check before the call screen, and turns on the incoming banner and the floating
 * window. It then installs the remote-disconnect fallback and the global triggers that dismiss the
 * chat input. A second method pushes the user's nickname and avatar to the call kit. Both methods
 * catch and log exceptions instead of throwing them.
 */
package com.lib.im

import android.content.Context
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.lib.im.call.TimCallRemoteDisconnectFallback
import com.lib.im.tui.EmbeddedChatInputDismisser
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit
import io.trtc.tuikit.atomicxcore.api.CompletionHandler

/**
 * 腾讯 TUICallKit（atomicxcore）初始化，只执行一次。
 */
object TimCallKitInstaller {

    private const val TAG = "TimCallKitInstaller"

    /**
     * Volatile makes a write from one thread visible to calls made on other threads.
     */
    @Volatile
    private var configured = false

    fun setupIfNeeded(context: Context) {
        if (configured) return
        // The flag is set before the try block, so a setup that throws is never retried; later
        // calls return immediately.
        configured = true
        try {
            // Passing the application context keeps the call kit from holding on to an activity.
            TUICallKit.createInstance(context.applicationContext).apply {
                enableAITranscriber(false)
                enableIncomingBanner(true)
                enableFloatWindow(true)
                enableMediaPermissionBeforeCallActivity(false)
            }
            TimCallRemoteDisconnectFallback.installIfNeeded(context.applicationContext)
            EmbeddedChatInputDismisser.installGlobalDismissTriggers()
            L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM TimCallKit setup ok")
        } catch (e: Exception) {
            L.w(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM TimCallKit setup failed msg=${e.message ?: ""}")
            L.w(TAG, "setup failed ${e.message}")
        }
    }

    /** 同步昵称与头像到 TUICallKit；两者都为空时跳过 */
    fun syncSelfInfo(context: Context, nickName: String?, avatar: String?) {
        // Null and blank count as empty here; one non-blank value is enough to sync, and the other
        // is passed along unchanged.
        if (nickName.isNullOrBlank() && avatar.isNullOrBlank()) {
            return
        }
        try {
            TUICallKit.createInstance(context.applicationContext).setSelfInfo(
                nickName,
                avatar,
                object : CompletionHandler {
                    override fun onSuccess() {
                        L.i(TAG, "profile_sync_ok")
                    }

                    override fun onFailure(code: Int, desc: String) {
                        L.w(TAG, "profile_sync_fail code=$code desc=$desc")
                    }
                }
            )
        } catch (e: Exception) {
            // Any exception is logged here, so profile sync never fails for the caller.
            L.w(TAG, "profile_sync_error ${e.message}")
        }
    }
}
