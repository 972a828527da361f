package com.veltefen.xuser.common.ui

import android.app.Activity
import android.app.Dialog
import com.veltefen.xuser.common.CommonUtils
import java.util.WeakHashMap

object ActivityProgressUi {

    /**
     * Weak keys let a destroyed activity and its dialog be collected even if cancel is never
     * called.
     */
    private val dialogs = WeakHashMap<Activity, Dialog>()

    @JvmStatic
    fun show(activity: Activity, msg: String?) {
        val existing = dialogs[activity]
        // A dialog that is still showing is reused and msg is ignored.
        if (existing != null && existing.isShowing) {
            existing.show()
            return
        }
        val dialog = CommonUtils.createProgressDialog(activity, msg)
        dialogs[activity] = dialog
        dialog.show()
    }

    @JvmStatic
    fun cancel(activity: Activity) {
        val dialog = dialogs.remove(activity) ?: return
        if (dialog.isShowing) {
            dialog.cancel()
        }
    }
}
