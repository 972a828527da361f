/*
 * Entry point for the legacy send path. When the user is not logged in, it reports failure with
 * errorCode -2 and stops. Otherwise it passes every argument unchanged to
 * TimOutboundMessageSender.sendForLegacyBridge.
 */
package com.lib.im.outbound

import com.common.core.im.model.TimCollectionPayload
import com.common.core.im.model.TimSendResult
import com.lib.im.TimOutboundMessageSender

/**
 * 兼容旧入口 → 统一走 [TimOutboundMessageSender]。
 */
internal object TimLegacySendHandler {

    fun send(
        isLoggedIn: Boolean,
        isGroup: Boolean,
        targetId: String,
        msgType: Int,
        body: String,
        atListJson: String?,
        timPayload: TimCollectionPayload?,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        // With a null callback, a not-logged-in call returns without reporting anything.
        if (!isLoggedIn) {
            callback?.invoke(
                TimSendResult(
                    success = false,
                    errorCode = -2,
                    errorDesc = "腾讯 IM 未登录",
                ),
            )
            return
        }
        TimOutboundMessageSender.sendForLegacyBridge(
            isGroup = isGroup,
            targetId = targetId,
            msgType = msgType,
            body = body,
            atListJson = atListJson,
            timPayload = timPayload,
            callback = callback,
        )
    }
}
