/*
 * Keeps at most one progress dialog per fragment in a weak map, so the map does not keep a
 * fragment alive. show and cancel must be given the same fragment instance.
 */
package com.veltefen.xuser.common.ui

import android.app.Dialog

import androidx.fragment.app.Fragment

import com.veltefen.xuser.common.CommonUtils

import java.util.WeakHashMap

import kotlin.jvm.JvmStatic

/**
 * 按 Fragment 管理 [com.veltefen.xuser.common.CommonUtils] 创建的进度对话框。
 */
object FragmentProgressUi {
    private val dialogs = WeakHashMap<Fragment, Dialog>()

    @JvmStatic
    fun show(fragment: Fragment, msg: String?) {
        val ctx = fragment.context ?: return
        val existing = dialogs[fragment]
        // A dialog that is already showing is reused and the new message is ignored.
        if (existing != null && existing.isShowing) {
            existing.show()
            return
        }
        val dialog = CommonUtils.createProgressDialog(ctx, msg)
        dialogs[fragment] = dialog
        dialog.show()
    }

    @JvmStatic
    fun cancel(fragment: Fragment) {
        dialogs.remove(fragment)?.takeIf { it.isShowing }?.cancel()
    }
}
