package com.lib.im.message

/** 消息 UI 的注册方式。 */
enum class NtMessageRegistration {
  /** [TUIChatConfigs.registerCustomMessage]，消息体以自定义 [TUIMessageBean] 表达。 */
  CUSTOM_MESSAGE,

  /** [ClassicUIService.addMessageType]，复用内置消息 bean 类型。 */
  MESSAGE_TYPE,
}
