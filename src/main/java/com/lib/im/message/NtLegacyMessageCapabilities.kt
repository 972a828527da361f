/*
 * Defines behaviour for legacy bubble messages. The quote text comes straight from the bean's
 * display text, a long press opens the bubble menu and the default pop menu, and a content click
 * is routed to ImRegistry by its message type.
 */
package com.lib.im.message

import android.view.View
import com.common.core.im.ImRegistry
import com.lib.im.legacy.NtLegacyConstants
import com.lib.im.legacy.NtLegacyMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

/**
 * V2NIM legacy 气泡能力。
 *
 * - 引用摘要：通过 [NtLegacyMessageBean.getDisplayText] 直接返回。
 * - 内容点击：mt=1 文本不处理；其他 mt 走 [ImRegistry.dispatchLegacyMessageClick]。
 */
object NtLegacyMessageCapabilities : NtMessageCapabilities {
  override fun quoteAbstract(msg: TUIMessageBean): String? {
    return (msg as? NtLegacyMessageBean)?.getDisplayText()
  }

  override fun longPressPolicy() = NtLongPressPolicy.BUBBLE_MENU

  override fun treatAsDefaultPopMenu() = true

  override fun onContentClick(msg: TUIMessageBean, anchor: View) {
    val legacy = msg as? NtLegacyMessageBean ?: return
    // A non-legacy bean, or a legacy bean without a payload, ends the click with no dispatch.
    val payload = legacy.payload ?: return
    // mt=1 文本走通用气泡点击行为；其他 mt 让外部 host 处理
    if (payload.mt == NtLegacyConstants.MT_TEXT) return
    ImRegistry.dispatchLegacyMessageClick(anchor.context, payload.mt, legacy.getRouterBody())
  }
}
