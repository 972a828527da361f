/*
 * Chat text message holder that draws markdown when a registered renderer recognises the text, and
 * plain text with custom emoji and linked URLs otherwise. On the markdown path, the base class
 * lays out first, then the text view and content frame are widened to the full content width. A
 * posted Runnable then applies the markdown and binds interactions through
 * NtMessageInteractionSupport, which reads holder state via bindingDelegate. Because holders are
 * recycled, each bind cancels any pending render, and the plain path restores the WRAP_CONTENT
 * widths a markdown bind may have left.
 */
package com.lib.im.markdown

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.common.core.emoji.EmojiRegistry
import com.common.core.emoji.IEmojiFacade
import com.common.core.im.ImRegistry
import com.common.core.im.provider.IImMarkdownRenderer
import com.lib.im.message.NtMessageInteractionSupport
import com.lib.im.message.NtMessageRegistry
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.SelectionHelper
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener
import com.tencent.qcloud.tuikit.timcommon.util.TextUtil
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.TextMessageHolder
import com.tencent.qcloud.tuikit.timcommon.R as TIMR

class NtTextMessageHolder(itemView: View) : TextMessageHolder(itemView) {

    /**
     * Exposes the holder's view and mode state to NtMessageInteractionSupport. The selection
     * helper is created on first request and stored on the holder, so later binds reuse it.
     */
    private val bindingDelegate = object : NtMessageInteractionSupport.BindingDelegate {
        override fun getItemView(): View = this@NtTextMessageHolder.itemView
        override fun getMsgArea(): View = this@NtTextMessageHolder.msgArea
        override fun getOrCreateSelectionHelper(): SelectionHelper {
            if (this@NtTextMessageHolder.selectionHelper == null) {
                this@NtTextMessageHolder.selectionHelper = SelectionHelper()
            }
            return this@NtTextMessageHolder.selectionHelper
        }

        override fun getOnItemClickListener(): OnItemClickListener? =
            this@NtTextMessageHolder.onItemClickListener

        override fun isForwardMode(): Boolean = this@NtTextMessageHolder.isForwardMode
        override fun isReplyDetailMode(): Boolean = this@NtTextMessageHolder.isReplyDetailMode
        override fun isMultiSelectMode(): Boolean = this@NtTextMessageHolder.isMultiSelectMode
    }

    /**
     * Set only between posting a render and running it, so a later bind can cancel it.
     */
    private var pendingMarkdownRender: Runnable? = null

    override fun layoutVariableViews(msg: TUIMessageBean, position: Int) {
        // Without this, a render queued for the previous message could overwrite the text after
        // the holder is reused.
        pendingMarkdownRender?.let { msgBodyText.removeCallbacks(it) }
        pendingMarkdownRender = null
        if (msg !is TextMessageBean) {
            super.layoutVariableViews(msg, position)
            return
        }

        val sourceText = resolveSourceText(msg)
        val renderer: IImMarkdownRenderer? = ImRegistry.markdownRenderer()
        // If no renderer is installed or the text is not markdown, the plain-text path is used.
        if (renderer == null || !renderer.isMarkdown(sourceText)) {
            // 先恢复上条 MD 消息遗留的版式，再交给基类绘制普通文本
            resetMarkdownTextWidth()
            super.layoutVariableViews(msg, position)
            refreshPlainTextLinks(msg, position, sourceText)
            return
        }

        // 先交给基类绘制公共部分
        super.layoutVariableViews(msg, position)

        // Markdown 撑满消息内容区
        applyMarkdownLayoutWidth()

        // 在 post 中渲染 Markdown 并绑定交互
        val displayText = renderer.preprocessForDisplay(sourceText)
        // The render clears its own pending reference first. It then drops the touch and
        // long-click listeners on the text view, so only the interaction bound below applies to
        // markdown content.
        val render = Runnable {
            pendingMarkdownRender = null
            renderer.applyMarkdown(msgBodyText, displayText)
            msgBodyText.requestLayout()
            msgBodyText.setOnTouchListener(null)
            msgBodyText.setOnLongClickListener(null)
            bindMarkdownInteraction(msg, position)
        }
        pendingMarkdownRender = render
        msgBodyText.post(render)
    }

    /**
     * Links are re-applied only when the emoji formatting replaced the text. The selection helper
     * is not set in forward or reply-detail mode.
     */
    private fun refreshPlainTextLinks(msg: TUIMessageBean, position: Int, rawText: String) {
        if (applyCustomEmoji(msgBodyText, rawText)) {
            TextUtil.linkifyUrls(msgBodyText)
        }
        msgBodyText.isActivated = true
        if (!this.isForwardMode && !this.isReplyDetailMode) {
            setSelectionHelper(msg, msgBodyText, position)
        }
    }

    private fun bindMarkdownInteraction(msg: TUIMessageBean, position: Int) {
        // This is null when the registry has no capabilities for the message.
        val sourceText = NtMessageRegistry.capabilitiesFor(msg)
            ?.selectionSourceText(msg, msgBodyText.text)
        val renderer = ImRegistry.markdownRenderer()
        NtMessageInteractionSupport.bindMarkdownInteraction(
            bindingDelegate,
            msg,
            msgBodyText,
            position,
            sourceText
        ) {
            // The renderer is looked up again at bind time and may be null, in which case this
            // configuration step does nothing.
            renderer?.configureMarkdownTextView(msgBodyText)
        }
    }

    /**
     * The fallback order is the message text, then the extra field, then the app's
     * unsupported-message string.
     */
    private fun resolveSourceText(msg: TextMessageBean): String = when {
        msg.text != null -> msg.text
        !msg.getExtra().isNullOrEmpty() -> msg.getExtra()
        else -> TUIChatService.getAppContext().getString(R.string.no_support_msg)
    }

    private fun applyCustomEmoji(textView: TextView, raw: String): Boolean {
        // Returning false tells the caller to skip linkifying, leaving the text as the base class
        // set it.
        if (!EmojiRegistry.isInstalled() || raw.isEmpty()) {
            return false
        }
        val emojiFacade: IEmojiFacade = EmojiRegistry.facade()
        emojiFacade.ensureInitialized(textView.context)
        // The current text size is passed so the emoji are formatted at the font size of the
        // message.
        textView.text = emojiFacade.formatForMessage(raw, textView.textSize)
        return true
    }

    /**
     * Sets the same width on the content frame, its first child and the text view. Each one is
     * reassigned only when its width differs, which avoids needless layout requests on every bind.
     */
    private fun applyMarkdownLayoutWidth() {
        val contentWidth = markdownInnerContentWidthPx()
        syncContentHostWidth(contentWidth)
        // If the text view has no layout params, only the host widths are changed.
        val lp = msgBodyText.layoutParams ?: return
        if (lp.width != contentWidth) {
            lp.width = contentWidth
            msgBodyText.layoutParams = lp
        }
        // Markdown 内容左上对齐
        msgBodyText.gravity = Gravity.TOP or Gravity.START
    }

    private fun syncContentHostWidth(contentWidth: Int) {
        val lp = msgContentFrame.layoutParams ?: return
        if (lp.width != contentWidth) {
            lp.width = contentWidth
            msgContentFrame.layoutParams = lp
        }
        msgContentFrame.getChildAt(0)?.let { slot ->
            slot.layoutParams?.let { slotLp ->
                if (slotLp.width != contentWidth) {
                    slotLp.width = contentWidth
                    slot.layoutParams = slotLp
                }
            }
        }
    }

    /**
     * Reverses applyMarkdownLayoutWidth for plain text: vertical-centre gravity and WRAP_CONTENT
     * widths on all three views.
     */
    private fun resetMarkdownTextWidth() {
        msgBodyText.gravity = Gravity.CENTER_VERTICAL
        msgBodyText.layoutParams?.let { lp ->
            if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                msgBodyText.layoutParams = lp
            }
        }
        msgContentFrame.layoutParams?.let { lp ->
            if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                msgContentFrame.layoutParams = lp
            }
        }
        msgContentFrame.getChildAt(0)?.let { slot ->
            slot.layoutParams?.let { slotLp ->
                if (slotLp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    slotLp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    slot.layoutParams = slotLp
                }
            }
        }
    }

    /** 内容区可用宽度：最大宽度减去左右内边距，至少为 1。 */
    private fun markdownInnerContentWidthPx(): Int {
        val res = msgBodyText.resources
        val maxWidth =
            res.getDimensionPixelSize(TIMR.dimen.chat_message_content_max_width)
        val paddingHorizontal =
            res.getDimensionPixelSize(TIMR.dimen.chat_message_area_padding_left_right) * 2
        // For example, a max width of 300 with padding of 16 on each side gives 300 - 32 = 268.
        // The floor of 1 keeps the width positive when the padding exceeds the max width.
        return (maxWidth - paddingHorizontal).coerceAtLeast(1)
    }
}
