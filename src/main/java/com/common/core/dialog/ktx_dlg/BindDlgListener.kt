/*
 * No-op BindDlgImpi, so subclasses override only the callbacks they need.
 */
package com.common.core.dialog.ktx_dlg

import androidx.viewbinding.ViewBinding

/**
 * 目的:对dlg的生命周期监听
 */
open class BindDlgListener<T : ViewBinding> : BindDlgImpi<T> {
    override fun onStart(baseDlg: BindDlg<T>) {

    }

    override fun onDestroy() {

    }
}
