/*
 * Listener with two no-argument callbacks, onResult and onCanl, returning nothing.
 */
package com.common.core.permission

interface IPmsCallBackListener {
    fun onResult();

    fun onCanl()
}
