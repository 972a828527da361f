/*
 * Offers static helpers around the IM home message preview that tolerate null. createPreview
 * returns null when the IM registry is not installed, and the bind, refresh and detach calls then
 * do nothing.
 */
package com.veltefen.xuser.fragment

import android.content.Context

import com.common.core.im.ImRegistry
import com.common.core.im.ui.IImHomeMessagePreview

object TimHomeMessageSync {

    @JvmStatic
    fun createPreview(context: Context): IImHomeMessagePreview? {
        if (!ImRegistry.isInstalled()) {
            return null
        }
        return ImRegistry.conversations().createHomeMessagePreview(context)
    }

    @JvmStatic
    fun bindPreview(preview: IImHomeMessagePreview?, groupId: String) {
        val target = preview ?: return
        if (groupId.isBlank()) {
            target.unbind()
        } else {
            target.bindThreeDoctorsGroup(groupId)
        }
    }

    @JvmStatic
    fun bindPreview(preview: IImHomeMessagePreview?, groupId: Int) {
        // Non-positive ids map to the empty string and so unbind, e.g. 0 unbinds while 42 binds
        // "42".
        bindPreview(preview, if (groupId > 0) groupId.toString() else "")
    }

    @JvmStatic
    fun refreshPreview(preview: IImHomeMessagePreview?) {
        preview?.refresh()
    }

    @JvmStatic
    fun detachPreview(preview: IImHomeMessagePreview?) {
        preview?.unbind()
    }
}
