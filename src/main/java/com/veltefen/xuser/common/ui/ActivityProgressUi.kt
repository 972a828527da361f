package com.veltefen.xuser.common.ui

import android.app.Activity
import android.app.Dialog
import com.veltefen.xuser.common.CommonUtils
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object ActivityProgressUi {

    /**
     * Weak keys and weakly held dialogs let a destroyed activity and its dialog be collected
     * even if cancel is never called.
     */
    private val dialogs = WeakHashMap<Activity, WeakReference<Dialog>>()

    @JvmStatic
    fun show(activity: Activity, msg: String?) {
        val existing = dialogs[activity]?.get()
        // A dialog that is still showing is reused and msg is ignored.
        if (existing != null && existing.isShowing) {
            existing.show()
            return
        }
        val dialog = CommonUtils.createProgressDialog(activity, msg)
        dialogs[activity] = WeakReference(dialog)
        dialog.show()
    }

    @JvmStatic
    fun cancel(activity: Activity) {
        val dialog = dialogs.remove(activity)?.get() ?: return
        if (dialog.isShowing) {
            dialog.cancel()
        }
    }
}
