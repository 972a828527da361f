package com.lib.im.interactivecard

import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.common.core.im.ImRegistry
import java.util.Locale

/**
 * 互动卡片 binder 共用的小块 UI 规则：提示行、提交按钮可用态、色块、气泡与输入监听。
 */
object InteractiveCardUi {

    private const val DISABLED_ALPHA = 0.45f
    private const val ACCENT = 0xFF2DB38A.toInt()
    private val MULTI_SUFFIXES = listOf("（多选）", "(多选)")

    /**
     * 当前用户能否操作卡片：未提交、未过期 / 作废；卡片指定了可操作用户时须是本人，
     * 未指定时发送方自己不能操作。
     */
    @JvmStatic
    fun canOperate(card: InteractiveCardMessageBean): Boolean {
        if (card.isSubmitted || card.isExpiredOrCancelled) return false
        val operable = card.operableUserId.trim()
        if (operable.isEmpty() || operable == "0") return !card.isSelf
        return operable == ImRegistry.currentPlatformSelfTimUserId()
    }

    /** 提示文案为空时隐藏整行。 */
    @JvmStatic
    fun bindPromptRow(view: TextView, text: String?) {
        val value = text?.trim().orEmpty()
        view.text = value
        view.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun applySubmitEnabled(button: View, enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    /** 尿酮等色块；[bordered] 为浅色块描边，以便在白底上可见。 */
    @JvmStatic
    fun applySwatch(view: View, argb: Int, bordered: Boolean) {
        val density = view.resources.displayMetrics.density
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 4 * density
            setColor(argb)
            if (bordered) setStroke((1 * density).toInt().coerceAtLeast(1), 0xFFCCCCCC.toInt())
        }
    }

    /** 白底深色字的纯文本气泡；本人发送的靠右圆角。 */
    @JvmStatic
    fun applyPlainWhiteTextBubble(view: TextView, isSelf: Boolean) {
        val r = 10 * view.resources.displayMetrics.density
        view.background = GradientDrawable().apply {
            setColor(0xFFFFFFFF.toInt())
            cornerRadii = if (isSelf) {
                floatArrayOf(r, r, 0f, 0f, r, r, r, r)
            } else {
                floatArrayOf(0f, 0f, r, r, r, r, r, r)
            }
        }
        view.setTextColor(0xFF333333.toInt())
    }

    /** 提示末尾的「（多选）」着强调色。 */
    @JvmStatic
    fun tintMultiChoiceSuffix(view: TextView) {
        val text = view.text?.toString().orEmpty()
        val suffix = MULTI_SUFFIXES.firstOrNull { text.endsWith(it) } ?: return
        val span = SpannableString(text)
        span.setSpan(
            ForegroundColorSpan(ACCENT),
            text.length - suffix.length,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        view.text = span
    }

    @JvmStatic
    fun formatOneDecimal(value: Double): String = String.format(Locale.US, "%.1f", value)

    /** 文本变化后执行 [onChanged]。 */
    @JvmStatic
    fun simpleWatcher(onChanged: () -> Unit): TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) = onChanged()
    }
}
