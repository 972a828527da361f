/*
 * Passes toast text to ToastUtils with the fragment's context, and drops the message when the
 * fragment has no context.
 */
package com.veltefen.xuser.common.ui

import androidx.fragment.app.Fragment

import com.veltefen.xuser.utils.ToastUtils

import kotlin.jvm.JvmStatic

/** Fragment 侧 Toast，Fragment 未关联 Context 时不显示。 */
object FragmentToast {
    @JvmStatic
    fun show(fragment: Fragment, text: String?) {
        val ctx = fragment.context ?: return
        ToastUtils.show(ctx, text)
    }

    @JvmStatic
    fun showLong(fragment: Fragment, text: String?) {
        val ctx = fragment.context ?: return
        ToastUtils.showLong(ctx, text)
    }
}
