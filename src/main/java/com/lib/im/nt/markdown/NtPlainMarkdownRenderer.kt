/*
 * Placeholder IImMarkdownRenderer that treats all text as plain: nothing is reported as Markdown,
 * and text reaches the view unchanged.
 */
package com.lib.im.nt.markdown

import android.widget.TextView
import com.common.core.im.provider.IImMarkdownRenderer

/**
 * NT 主包占位实现：纯文本展示，不做 Markdown 渲染。
 */
object NtPlainMarkdownRenderer : IImMarkdownRenderer {

    override fun isMarkdown(text: String?): Boolean {
        return false
    }

    override fun preprocessForDisplay(text: String?): String {
        // A null text becomes an empty string.
        return text.orEmpty()
    }

    override fun configureMarkdownTextView(textView: TextView) {
        // no-op
    }

    override fun applyMarkdown(textView: TextView, rawText: String?) {
        textView.text = rawText
    }
}
