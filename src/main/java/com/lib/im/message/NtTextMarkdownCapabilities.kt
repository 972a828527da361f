/*
 * Gives text beans copyable source text only when the markdown renderer judges that text to be
 * markdown; renderedText is not used.
 */
package com.lib.im.message

import android.text.TextUtils
import com.common.core.im.ImRegistry
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean

/**
 * 文本（包含 markdown / 普通文本）的能力。
 *
 * 复制支持的判定：先取 `TextMessageBean.text`，再用 [ImRegistry.markdownRenderer]
 * 的 `isMarkdown` 做能力判定。
 */
object NtTextMarkdownCapabilities : NtMessageCapabilities {
  override fun selectionSourceText(msg: TUIMessageBean, renderedText: CharSequence): String? {
    val textBean = msg as? TextMessageBean ?: return null
    val raw =
        when {
          // Source order: the text if it is non-null, even when empty; else a non-empty extra;
          // else the localized unsupported-message string.
          textBean.text != null -> textBean.text
          !TextUtils.isEmpty(textBean.getExtra()) -> textBean.getExtra()
          else -> TUIChatService.getAppContext().getString(R.string.no_support_msg)
        }
    // With no registered renderer, nothing is copyable.
    val renderer = ImRegistry.markdownRenderer() ?: return null
    return if (renderer.isMarkdown(raw)) raw else null
  }
}
