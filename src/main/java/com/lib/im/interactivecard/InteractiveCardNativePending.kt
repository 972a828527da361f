/*
 * Owns three native card panels that share one item view: weight, urine ketone and single choice.
 * `bind` picks one panel by the message's effective type, hides the other two and binds the chosen
 * one. When switching to weight or urine ketone, it also resets the submitting state of the panel
 * it hides. `bindAgentSingleSubmitted` shows the single-choice panel read-only with its options
 * hidden.
 */
package com.lib.im.interactivecard

import android.view.View
import com.common.core.util.ListEditFocusSession

/**
 * 干预卡原生面板（单选 / 体重 / 尿酮值）。
 */
internal class InteractiveCardNativePending(private val itemView: View) {

    private val weight = InteractiveCardWeightBinder(itemView)
    private val urine = InteractiveCardUrineKetoneBinder(itemView)
    private val single = InteractiveCardSingleBinder(itemView)

    fun hideAll() {
        weight.hide()
        urine.hide()
        single.hide()
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        // Only single, weight and urine ketone cards are handled; any other type leaves every panel
        // as it was.
        when (msg.effectiveType) {
            InteractiveCard.CARD_TYPE_SINGLE -> {
                weight.hide()
                urine.hide()
                single.bind(msg, canOperate, hideOptions = false)
            }
            InteractiveCard.CARD_TYPE_WEIGHT -> {
                urine.hide()
                // Resets the hidden urine-ketone binder's submitting state so it does not carry
                // over when that panel is shown again.
                urine.resetSubmitting()
                single.hide()
                weight.bind(msg, canOperate)
            }
            InteractiveCard.CARD_TYPE_URINE_KETONE -> {
                // Ends the edit focus session under this item view before switching to the
                // urine-ketone panel.
                ListEditFocusSession.endIfUnder(itemView)
                weight.hide()
                weight.resetSubmitting()
                single.hide()
                urine.bind(msg, canOperate)
            }
        }
    }

    fun bindAgentSingleSubmitted(msg: InteractiveCardMessageBean) {
        weight.hide()
        urine.hide()
        single.bind(msg, canOperate = false, hideOptions = true)
    }

    fun resetSubmitting() {
        weight.resetSubmitting()
        urine.resetSubmitting()
        single.resetSubmitting()
    }

    /**
     * Clears bound keys only on the weight and urine-ketone binders; the single-choice binder is
     * left unchanged.
     */
    fun clearBoundKeys() {
        weight.clearBoundKey()
        urine.clearBoundKey()
    }
}
