/*
 * Receives every HttpTask result once install has added it to HttpTaskObserver. A NO_NET result
 * cancels the top activity's progress dialog and toasts the error. A PushTask of type 2 with the
 * current session id and its kick flag set ends the local and IM session, then posts a login
 * prompt. The volatile kickDialogShowing flag blocks a second prompt while one is up, and either
 * button clears it.
 */
package com.veltefen.xuser.common.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.common.core.im.ImRegistry
import com.common.core.im.session.ImKickedOfflineGate
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.common.core.session.PlatformSessionHub
import com.veltefen.xuser.account.activity.LoginActivity
import com.veltefen.xuser.common.AppActivityManager
import com.veltefen.xuser.network.http.HttpObserver
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PushTask
import com.veltefen.xuser.utils.ToastUtils

import kotlin.jvm.JvmStatic

/**
 * 将 HTTP 层事件（网络不可用、踢线推送）与 Activity/Dialog 展示逻辑收拢在 {@code common.ui}。
 */
object HttpUiCoordinator : HttpObserver {
    @Volatile
    private var kickDialogShowing = false

    @JvmStatic
    fun install() {
        HttpTaskObserver.add(this)
    }

    override fun update(task: HttpTask) {
        if (task.getResultCode() == HttpTask.ResultCode.NO_NET) {
            val top = AppActivityManager.topActivity() ?: return
            ActivityProgressUi.cancel(top)
            ToastUtils.show(top, task.getErrorMsg())
            return
        }
        if (task !is PushTask) return
        // Matching LoginHelper.getLastSessionId ignores kicks aimed at an older session.
        if (task.getType() == 2 && task.getSessionId() == LoginHelper.getLastSessionId() && task.getIsKick()) {
            showKickDialog()
        }
    }

    private fun showKickDialog() {
        if (kickDialogShowing) return
        ImKickedOfflineGate.markKickedByOtherDevice()
        LoginHelper.invalidatePlatformSessionLocally()
        // IM cleanup runs only when an IM module is installed, and notifyCleared only while it
        // still reports a logged-in user.
        if (ImRegistry.isInstalled()) {
            ImRegistry.facade().endActiveCallForSessionLoss()
            ImRegistry.facade().dismissOverlayPagesForSessionLoss()
            if (ImRegistry.auth().isLoggedIn) {
                PlatformSessionHub.notifyCleared(null)
            }
        }
        // Teardown runs on the calling thread, and only the dialog is posted to the main looper.
        Handler(Looper.getMainLooper()).post { presentKickDialog() }
    }

    private fun presentKickDialog() {
        if (kickDialogShowing) return
        // With no host activity the flag stays false, so a later kick push can try again.
        val top = AppActivityManager.businessDialogHostActivity() ?: return
        kickDialogShowing = true
        lateinit var dialog: IConfirmDialog
        dialog = PermissionUi.createConfirmDialog(top, object : ConfirmDialogListener {
            override fun ok() {
                kickDialogShowing = false
                dialog.dismiss()
                // OK starts LoginActivity before finishAll closes the tracked activities.
                top.startActivity(Intent(top, LoginActivity::class.java))
                AppActivityManager.finishAll()
            }

            override fun cancle() {
                kickDialogShowing = false
                dialog.dismiss()
            }
        })
        dialog.setMessage("你的账号已经在其他手机上登录")
        dialog.setConfirm("确定")
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
