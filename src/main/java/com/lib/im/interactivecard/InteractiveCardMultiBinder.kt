/*
 * Drives a multi-choice card panel inside a list item view. `bind` records whether the user may
 * act, fills the title and prompt, clears any earlier selection and builds one pill per option in
 * the flow layout. Tapping a pill toggles its key in `selectedKeys`, rebuilds every pill from that
 * set and enables submit only while the set is non-empty. The pills, their click listeners and the
 * submit listener all read `selectedKeys`, `options` and `canOperateNow`, so `bind` must run
 * before any of them can do anything.
 */
package com.lib.im.interactivecard

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

class InteractiveCardMultiBinder(private val itemView: View) {

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_multi_pending)
    private val title: TextView = itemView.findViewById(R.id.nt_multi_card_title)
    private val hint: TextView = itemView.findViewById(R.id.nt_multi_card_hint)
    private val optionsFlow: InteractiveCardFlowLayout = itemView.findViewById(R.id.nt_multi_card_options)
    private val submit: Button = itemView.findViewById(R.id.nt_multi_card_submit)

    /**
     * Keeps selected option keys in tap order; cleared on every bind so a reused view never shows
     * an earlier message's picks.
     */
    private val selectedKeys = linkedSetOf<String>()
    private var options: List<InteractiveCardChoiceOption> = emptyList()
    /**
     * The submit listener reads this when tapped, so a later bind with false blocks submit without
     * replacing the listener.
     */
    private var canOperateNow = false

    fun panel(): View = panel

    fun hide() {
        panel.visibility = View.GONE
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        canOperateNow = canOperate
        panel.visibility = View.VISIBLE
        // Falls back to a fixed title when the message title is empty.
        title.text = msg.titleText.ifEmpty { "干预障碍" }
        InteractiveCardUi.bindPromptRow(hint, msg.promptText)
        InteractiveCardUi.tintMultiChoiceSuffix(hint)
        options = msg.choiceOptions
        // Cleared before the rebuild so every pill is drawn unselected for the new message.
        selectedKeys.clear()
        rebuildOptions()
        // Submit starts disabled because the selection was just emptied.
        InteractiveCardUi.applySubmitEnabled(submit, false)
        submit.setOnClickListener {
            // Ignores taps while operation is not allowed or nothing is selected.
            if (!canOperateNow || selectedKeys.isEmpty()) return@setOnClickListener
            ToastUtil.toastShortMessage("多选卡提交待接入")
        }
    }

    /**
     * Drops and recreates every pill, so each pill's look and enabled state always match the
     * current `selectedKeys` and `canOperateNow`.
     */
    private fun rebuildOptions() {
        optionsFlow.removeAllViews()
        val res = optionsFlow.resources
        optionsFlow.setHorizontalGap(InteractiveCardUiScale.px(res, 8))
        optionsFlow.setVerticalGap(InteractiveCardUiScale.px(res, 10))
        val h = InteractiveCardUiScale.px(res, 36)
        val px = InteractiveCardUiScale.px(res, 10)
        options.forEach { opt ->
            val tv = TextView(optionsFlow.context).apply {
                text = opt.name
                includeFontPadding = false
                gravity = Gravity.CENTER
                setPadding(px, 0, px, 0)
                minHeight = h
                textSize = 14f
                // Selected pills get the selected background and bold text; all others are normal
                // weight.
                val on = selectedKeys.contains(opt.key)
                setBackgroundResource(
                    if (on) R.drawable.bg_choice_pill_selected
                    else R.drawable.bg_choice_pill_normal
                )
                setTextColor(0xFF333333.toInt())
                setTypeface(null, if (on) Typeface.BOLD else Typeface.NORMAL)
                isEnabled = canOperateNow
                // Disabled pills are dimmed to 45% opacity.
                alpha = if (canOperateNow) 1f else 0.45f
                setOnClickListener {
                    if (!canOperateNow) return@setOnClickListener
                    // `add` returns false for a key already present, so a second tap removes it;
                    // tapping option A twice leaves the set empty and submit disabled.
                    if (!selectedKeys.add(opt.key)) selectedKeys.remove(opt.key)
                    rebuildOptions()
                    InteractiveCardUi.applySubmitEnabled(submit, selectedKeys.isNotEmpty())
                }
            }
            // Width wraps the label, and height is fixed at the scaled 36 so every pill is the
            // same height.
            optionsFlow.addView(
                tv,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    h
                )
            )
        }
    }
}
