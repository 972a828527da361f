/*
 * Keeps an exact-class map from message bean to descriptor, and installs callbacks into
 * ChatMessagePolicyDelegate that resolve capabilities through that map. install sets the callbacks
 * first and then registers every descriptor. The callbacks read the map only when invoked, so
 * until registration fills it they answer null or false.
 */
package com.lib.im.message

import com.common.core.im.ImRegistry
import com.lib.im.interactivecard.InteractiveCardSubmittedRebind
import com.lib.im.tui.NtMessageRecall
import com.lib.im.tui.NtXiaoNuoTim
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessagePolicyDelegate

/**
 * IM 消息注册中心：启动期集中注册所有 [NtMessageDescriptor]，并把策略 delegate 挂进底层
 * [ChatMessagePolicyDelegate]，由它通过本类的 descriptor 表为 beanClass 找到能力。
 */
object NtMessageRegistry {

  /**
   * Entries keep registration order; a later descriptor for the same class replaces the earlier
   * one.
   */
  private val byBeanClass = LinkedHashMap<Class<out TUIMessageBean>, NtMessageDescriptor>()

  /** Java 调用入口：注册默认能力 + 安装底层 delegate。 */
  @JvmStatic
  fun install() {
    installPolicyDelegates()
    registerAll()
  }

  @JvmStatic
  fun register(descriptor: NtMessageDescriptor) {
    byBeanClass[descriptor.beanClass] = descriptor
    for (extra in descriptor.extraBeanClasses) {
      byBeanClass[extra] = descriptor
    }
    descriptor.registerUi()
  }

  /** 一次性注册当前所有 IM 自定义消息类型。 */
  @JvmStatic
  fun registerAll() {
    register(NtMessageDescriptors.LEGACY)
    register(NtMessageDescriptors.TEXT_MARKDOWN)
    register(NtMessageDescriptors.FACE_STICKER)
    register(NtMessageDescriptors.INTERACTIVE_CARD)
  }

  /** 按消息 bean 类查注册表，未注册时返回 null。 */
  @JvmStatic
  fun capabilitiesFor(msg: TUIMessageBean): NtMessageCapabilities? {
    return descriptorFor(msg)?.capabilities
  }

  private fun descriptorFor(msg: TUIMessageBean): NtMessageDescriptor? {
    // Lookup uses only the runtime class, so a subclass of a registered bean is not found.
    return byBeanClass[msg.javaClass]
  }

  /**
   * 把整套消息策略 delegate 注入到 [ChatMessagePolicyDelegate]，由 IM 业务侧统一登记。
   */
  private fun installPolicyDelegates() {
    NtMessageRecall.installPolicyDelegate()
    ChatMessagePolicyDelegate.setQuoteAbstractResolver { msg ->
      capabilitiesFor(msg)?.quoteAbstract(msg)
    }
    ChatMessagePolicyDelegate.setDefaultPopMenuResolver { msg ->
      capabilitiesFor(msg)?.treatAsDefaultPopMenu() == true
    }
    // A staff revoke is allowed only for a group message from XiaoNuo whose trimmed group id is
    // non-empty and belongs to a co-management group, and only when the current user is a
    // nutritionist.
    ChatMessagePolicyDelegate.setXiaoNuoStaffRevokeResolver { msg ->
      if (!NtXiaoNuoTim.isMessageFromXiaoNuo(msg) || !msg.isGroup) {
        false
      } else {
        val gid = msg.groupId?.trim().orEmpty()
        gid.isNotEmpty() && ImRegistry.isCoManagementGroup(gid) && ImRegistry.isNutritionist()
      }
    }
    // Suppresses the revoke tip when the message is non-null and the operator's trimmed user id is
    // non-empty and belongs to a nutritionist; a null operator gives false.
    ChatMessagePolicyDelegate.setRevokeTipSuppressor { msg, operator ->
      msg != null && operator?.userId?.trim().orEmpty().let { it.isNotEmpty() && ImRegistry.isUserNutritionist(it) }
    }
    ChatMessagePolicyDelegate.setAfterNewMessageSettledHook { adapter ->
      InteractiveCardSubmittedRebind.rebindIfNeeded(adapter)
    }
  }
}
