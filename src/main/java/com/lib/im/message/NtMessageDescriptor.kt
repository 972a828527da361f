/*
 * Bundles one message kind's bean class, view holder, capabilities and registration mode.
 * registerUi then pushes the bean-to-holder pairing into the chat UI the way that mode requires.
 */
package com.lib.im.message

import androidx.recyclerview.widget.RecyclerView
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.ClassicUIService
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs

/**
 * 单类 IM 消息的统一描述：UI bean/holder + capabilities + 注册方式。
 *
 * 通过 [NtMessageRegistry.register] 集中注册。
 */
data class NtMessageDescriptor(
  val beanClass: Class<out TUIMessageBean>,
  val holderClass: Class<out RecyclerView.ViewHolder>,
  val capabilities: NtMessageCapabilities,
  val registration: NtMessageRegistration,
  val businessId: String? = null,
  /** 复用同一 holder 的额外 bean 类（如 [TextAtMessageBean] 与 [TextMessageBean]）。 */
  val extraBeanClasses: List<Class<out TUIMessageBean>> = emptyList(),
) {
  fun registerUi() {
    when (registration) {
      NtMessageRegistration.CUSTOM_MESSAGE -> {
        // A custom message is keyed by its business id, so a descriptor without one fails here
        // with IllegalArgumentException naming the bean class.
        val businessId =
          requireNotNull(businessId) { "CUSTOM_MESSAGE requires businessId: $beanClass" }
        TUIChatConfigs.registerCustomMessage(businessId, beanClass, holderClass)
      }
      NtMessageRegistration.MESSAGE_TYPE -> {
        // If there is no ClassicUIService instance, nothing is registered; otherwise each extra
        // bean class is mapped to the same holder.
        val classic = ClassicUIService.getInstance() ?: return
        classic.addMessageType(beanClass, holderClass)
        for (extra in extraBeanClasses) {
          classic.addMessageType(extra, holderClass)
        }
      }
    }
  }
}
