/*
 * Implements IImMarkdownRenderer by handing each call to MarkWonManager, turning a null text into
 * "" before rendering and giving text views a table-aware movement method.
 */
package com.veltefen.xuser.utils

import android.widget.TextView
import com.common.core.im.provider.IImMarkdownRenderer
import io.noties.markwon.ext.tables.TableAwareMovementMethod

/**
 * @Description : IM Markdown 渲染实现：委托 [MarkWonManager]。
 */
object MarkwonImMarkdownRenderer : IImMarkdownRenderer {
    /**
     * Detection runs on the preprocessed text, the same text display would use.
     */
    override fun isMarkdown(text: String?): Boolean =
        MarkWonManager.isMarkdown(MarkWonManager.preprocessForDisplay(text))

    override fun preprocessForDisplay(text: String?): String =
        MarkWonManager.preprocessForDisplay(text)

    override fun applyMarkdown(textView: TextView, rawText: String?) {
        MarkWonManager.getInstance(textView.context).setMarkdown(textView, rawText.orEmpty())
    }

    override fun configureMarkdownTextView(textView: TextView) {
        textView.movementMethod = TableAwareMovementMethod.create()
    }
}
