/*
 * Tracing hooks that UmengPushImpl calls at registration, vendor skip, message receipt, click and
 * alias events; registration hooks receive id lengths rather than the ids themselves.
 */
package com.lib.umeng.push

import com.common.core.umeng.PushClickType
import com.umeng.message.entity.UMessage

/**
 * 友盟 Push 关键节点埋点；当前各节点均为空实现。
 */
object UmengPushTrace {

    fun handlersInstalled(regIdLen: Int) {}

    fun tokenReady(regIdLen: Int, source: String) {}

    fun skipRegisterExistingRegId(regIdLen: Int) {}

    fun vendorRegisterSkipped(reason: String) {}

    fun notificationReceived(msg: UMessage) {}

    fun customMessageReceived(msg: UMessage) {}

    fun notificationClicked(clickType: PushClickType, msg: UMessage) {}

    fun offlineNotifyClick(msg: UMessage) {}

    fun aliasResult(success: Boolean, type: String, alias: String, message: String?) {}
}
