/*
 * Listener with two no-argument callbacks, cancle and ok, returning nothing.
 */
package com.common.core.permission

interface ConfirmDialogListener {
    fun cancle();

    fun ok()
}
