package com.common.core.permission

/**
 * [IPmsCallBackListener] as a class callers extend: both callbacks do nothing unless overridden,
 * so a caller overrides only the outcome it cares about.
 */
abstract class PmsCallBackListener : IPmsCallBackListener {
    override fun onResult() {
    }

    override fun onCanl() {
    }
}
