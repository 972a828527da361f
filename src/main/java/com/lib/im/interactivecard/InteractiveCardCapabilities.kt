/*
 * Sets how interactive card bubbles behave: a long press opens the bubble menu instead of the
 * default pop menu, a quote uses the non-blank extra text or else the display string, and content
 * clicks do nothing.
 */
package com.lib.im.interactivecard

import android.view.View
import com.lib.im.message.NtLongPressPolicy
import com.lib.im.message.NtMessageCapabilities
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

/** 交互卡片气泡能力。 */
object InteractiveCardCapabilities : NtMessageCapabilities {

    override fun treatAsDefaultPopMenu(): Boolean = false

    override fun longPressPolicy(): NtLongPressPolicy = NtLongPressPolicy.BUBBLE_MENU

    override fun quoteAbstract(msg: TUIMessageBean): String? {
        if (msg !is InteractiveCardMessageBean) return null
        return msg.extra?.takeIf { it.isNotBlank() } ?: msg.onGetDisplayString()
    }

    override fun onContentClick(msg: TUIMessageBean, anchor: View) {
        // 内容区点击不做处理
    }
}
