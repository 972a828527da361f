/*
 * Holds the four descriptors that NtMessageRegistry.registerAll registers in this order. Two use
 * custom-message registration, each with its own business id. The other two reuse the built-in
 * text and face bean types through the classic UI.
 */
package com.lib.im.message

import com.lib.im.emoji.NtFaceMessageHolder
import com.lib.im.interactivecard.InteractiveCardCapabilities
import com.lib.im.interactivecard.InteractiveCardMessageBean
import com.lib.im.interactivecard.InteractiveCardMessageHolder
import com.lib.im.legacy.NtLegacyMessageBean
import com.lib.im.legacy.NtLegacyMessageHolder
import com.lib.im.markdown.NtTextMessageHolder
import com.tencent.qcloud.tuikit.tuichat.bean.message.FaceMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextAtMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean

/** IM 业务消息描述集合。 */
object NtMessageDescriptors {
  /**
   * Registered as a custom message under business id nt_legacy, which registerUi requires for this
   * mode.
   */
  val LEGACY: NtMessageDescriptor =
      NtMessageDescriptor(
          NtLegacyMessageBean::class.java,
          NtLegacyMessageHolder::class.java,
          NtLegacyMessageCapabilities,
          NtMessageRegistration.CUSTOM_MESSAGE,
          "nt_legacy",
      )

  /**
   * Plain and @-mention text beans share one holder and one capability object. The registry keys
   * by exact class, so TextAtMessageBean needs its own extra entry.
   */
  val TEXT_MARKDOWN: NtMessageDescriptor =
      NtMessageDescriptor(
          TextMessageBean::class.java,
          NtTextMessageHolder::class.java,
          NtTextMarkdownCapabilities,
          NtMessageRegistration.MESSAGE_TYPE,
          extraBeanClasses = listOf(TextAtMessageBean::class.java),
      )

  /**
   * There is no business id here; MESSAGE_TYPE registration never reads it.
   */
  val FACE_STICKER: NtMessageDescriptor =
      NtMessageDescriptor(
          FaceMessageBean::class.java,
          NtFaceMessageHolder::class.java,
          NtFaceMessageCapabilities,
          NtMessageRegistration.MESSAGE_TYPE,
      )

  /**
   * Registered as a custom message under business id nt_interactive_card.
   */
  val INTERACTIVE_CARD: NtMessageDescriptor =
      NtMessageDescriptor(
          InteractiveCardMessageBean::class.java,
          InteractiveCardMessageHolder::class.java,
          InteractiveCardCapabilities,
          NtMessageRegistration.CUSTOM_MESSAGE,
          "nt_interactive_card",
      )
}
