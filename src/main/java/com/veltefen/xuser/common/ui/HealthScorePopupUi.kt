/*
 * Shows an AnimationDialog with the trimmed title and detail and returns it, or returns null when
 * no dialog is shown. A null context or finishing activity returns before onDismiss is used.
 * Otherwise onDismiss runs right away when isShowToast is false, runs from the dialog's callback,
 * or runs after the toast fallback.
 */
package com.veltefen.xuser.common.ui

import android.app.Activity
import android.content.Context

import com.veltefen.xuser.utils.ToastUtils
import com.veltefen.xuser.widget.AnimationDialog
import com.daltenex.utils.LogUtil

import kotlin.jvm.JvmStatic

/** 写入成功提示：显示 {@link AnimationDialog}，显示失败时退回 Toast。 */
object HealthScorePopupUi {
    private const val TAG = "HealthScorePopupUi"

    @JvmStatic
    @JvmOverloads
    fun showWriteSuccess(
        context: Context?,
        isShowToast: Boolean,
        title: String?,
        detail: String?,
        onDismiss: Runnable? = null,
    ): AnimationDialog? {
        if (context == null) return null
        if (context is Activity && (context.isFinishing)) return null

        val who = title?.trim()?.takeIf { it.isNotEmpty() }.orEmpty()
        val delta = detail?.trim()?.takeIf { it.isNotEmpty() }.orEmpty()
        if (!isShowToast) {
            onDismiss?.run()
            return null
        }
        return try {
            // The callback needs the dialog before its constructor returns, so it reads this
            // variable, which is assigned afterwards.
            var dialog: AnimationDialog? = null
            dialog = AnimationDialog(context, who, delta) {
                dialog?.dismiss()
                onDismiss?.run()
            }
            dialog.show()
            dialog
        } catch (e: Exception) {
            LogUtil.e(TAG, "show AnimationDialog failed: ${e.message}")
            // The fallback toast shows only the title, and a blank title shows nothing.
            if (who.isNotEmpty()) ToastUtils.show(context, who)
            onDismiss?.run()
            null
        }
    }
}
