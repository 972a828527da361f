package com.common.core.im.provider

import android.widget.TextView

/** 业务层注入 IM 消息 Markdown 展示与预处理。 */
interface IImMarkdownRenderer {
    /** 将原始消息文本转为可用于 Markdown 渲染的字符串。 */
    fun preprocessForDisplay(text: String?): String
    fun configureMarkdownTextView(textView: TextView)
    /**
     * isMarkdown and applyMarkdown both accept null text, so implementations must handle null.
     */
    fun isMarkdown(text: String?): Boolean
    fun applyMarkdown(textView: TextView, rawText: String?)
}
