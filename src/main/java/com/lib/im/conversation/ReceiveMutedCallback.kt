/*
 * Maps a V2TIMCallback outcome to true on success and false on error, passing it through
 * TimReceiveOptions.deliver, which drops a null callback.
 */
package com.lib.im.conversation

import com.tencent.imsdk.v2.V2TIMCallback

internal class ReceiveMutedCallback(
    private val callback: ((Boolean) -> Unit)?,
) : V2TIMCallback {

    override fun onSuccess() {
        TimReceiveOptions.deliver(callback, true)
    }

    override fun onError(code: Int, desc: String?) {
        TimReceiveOptions.deliver(callback, false)
    }
}
