package com.lib.im.message

import android.view.View
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

/**
 * 单类消息的行为能力。逐类实现覆盖，通过 [NtMessageRegistry] 集中注册。
 */
interface NtMessageCapabilities {
  /** 引用摘要（不允许引用时返回 null）。 */
  fun quoteAbstract(msg: TUIMessageBean): String? = null

  /** 用于复制 / 解析器判定的纯文本（如 markdown text 类型）。null = 无可复制文本。 */
  fun selectionSourceText(msg: TUIMessageBean, renderedText: CharSequence): String? = null

  /** 长按行为（多段选择 / 气泡菜单）。 */
  fun longPressPolicy(): NtLongPressPolicy = NtLongPressPolicy.TEXT_SELECTION

  /**
   * 是否要走默认 [com.tencent.qcloud.tuikit.tuichat.ui.view.popmenu.ChatPopMenu]。
   *
   * 默认 false；legacy 类型返回 true。
   */
  fun treatAsDefaultPopMenu(): Boolean = false

  /** 气泡点击事件（不占用长按）。 */
  fun onContentClick(msg: TUIMessageBean, anchor: View) {}
}
