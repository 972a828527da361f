/*
 * Keeps the message a menu item was built for and, on click, passes it to
 * ChatMessageDebugInfoExtension.showMessageJson, ignoring the click parameters.
 */
package com.lib.im.debug

import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

internal class MessageJsonClickListener(
    private val messageBean: TUIMessageBean,
) : TUIExtensionEventListener() {
    override fun onClicked(clickParam: Map<String, Any>?) {
        ChatMessageDebugInfoExtension.showMessageJson(messageBean)
    }
}
