/*
 * No-op BaseDlgImpi, so subclasses override only the callbacks they need.
 */
package com.common.core.dialog.java_dlg

/**
 * 目的:对dlg的生命周期监听
 */
open class BaseDlgListener : BaseDlgImpi {
    override fun onStart(dlg: IDlg) {

    }

    override fun onDestroy() {

    }
}
