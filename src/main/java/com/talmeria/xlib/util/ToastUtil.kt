/*
 * Shows toast messages, long or short, through the context CGMManager returns.
 */
package com.talmeria.xlib.util

import android.widget.Toast
import com.talmeria.xlib.CGMManager

object ToastUtil {

    /**
     * Does nothing while CGMManager.getContext() is null.
     */
    fun showLong(info: String) {
        CGMManager.getContext()?.let { Toast.makeText(it, info, Toast.LENGTH_LONG).show() }
    }

    fun showShort(info: String) {
        // Same null-context skip as showLong, with the short duration.
        CGMManager.getContext()?.let { Toast.makeText(it, info, Toast.LENGTH_SHORT).show() }
    }
}
