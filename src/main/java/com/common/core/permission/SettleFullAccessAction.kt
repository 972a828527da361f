/*
 * Gives the final answer for one media type: full access calls onResult, and anything else,
 * partial access included, calls onCanl.
 */
package com.common.core.permission

import androidx.fragment.app.FragmentActivity

internal class SettleFullAccessAction(
    private val activity: FragmentActivity,
    private val mediaType: MediaType,
    private val callback: PmsCallBackListener
) : () -> Unit {
    override fun invoke() {
        if (hasFullMediaAccess(activity, mediaType)) {
            callback.onResult()
        } else {
            callback.onCanl()
        }
    }
}
