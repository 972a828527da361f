/*
 * Wraps the eleven interactive-card binders that share one item view and routes each bind to the
 * binder matching the message's card type. Before binding, it may end the list edit-focus session
 * under the item and hide every panel except the one whose binder currently owns focus. A binder
 * that owns focus can therefore keep its panel and its editing session across a rebind. Callers
 * reach all binders only through this class: bind, hideAll, resetSubmitting and clearBoundKeys.
 */
package com.lib.im.interactivecard

import android.view.View
import com.common.core.util.ListEditFocusSession

/**
 * 各类互动卡片 binder 的统一包装：按消息类型分发 bind，并保证同一 item 上
 * 只有持有焦点的 binder 的 panel 保留，其它 panel 全部隐藏。
 */
class InteractiveCardExtensionPending(private val itemView: View) {

    /**
     * All binders are built once per item view and reused for every message bound to it. Each one
     * is built from the same itemView.
     */
    private val feelingBinder = com.lib.im.interactivecard.InteractiveCardFeelingBinder(itemView)
    private val waistHipBinder = com.lib.im.interactivecard.InteractiveCardWaistHipBinder(itemView)
    private val bpBinder = com.lib.im.interactivecard.InteractiveCardBpBinder(itemView)
    private val bsBinder = com.lib.im.interactivecard.InteractiveCardBsBinder(itemView)
    private val wkBinder = com.lib.im.interactivecard.InteractiveCardWeightKetoneBinder(itemView)
    private val textBinder = com.lib.im.interactivecard.InteractiveCardTextBinder(itemView)
    private val dietBinder = com.lib.im.interactivecard.InteractiveCardDietBinder(itemView)
    private val photoBinder = com.lib.im.interactivecard.InteractiveCardPhotoBinder(itemView)
    private val waterBinder = com.lib.im.interactivecard.InteractiveCardWaterBinder(itemView)
    private val multiBinder = com.lib.im.interactivecard.InteractiveCardMultiBinder(itemView)
    private val inputBinder = com.lib.im.interactivecard.InteractiveCardInputBinder(itemView)
    /** 各 binder 的 `resetSubmitting()` 透传 */
    fun resetSubmitting() {
        feelingBinder.resetSubmitting()
        waistHipBinder.resetSubmitting()
        bpBinder.resetSubmitting()
        bsBinder.resetSubmitting()
        wkBinder.resetSubmitting()
        dietBinder.resetSubmitting()
        waterBinder.resetSubmitting()
    }

    /** 各 editor-binder 的 `clearBoundKey()` 透传 */
    fun clearBoundKeys() {
        bsBinder.clearBoundKey()
        wkBinder.clearBoundKey()
        dietBinder.clearBoundKey()
    }

    fun hideAll() {
        // 取第一个 ownsFocus() 为 true 的 binder 的 panel 保留，其余 panel 一律隐藏
        val owner: android.view.View? = when {
            waistHipBinder.ownsFocus() -> waistHipBinder.panel()
            bpBinder.ownsFocus() -> bpBinder.panel()
            bsBinder.ownsFocus() -> bsBinder.panel()
            wkBinder.ownsFocus() -> wkBinder.panel()
            dietBinder.ownsFocus() -> dietBinder.panel()
            waterBinder.ownsFocus() -> waterBinder.panel()
            inputBinder.ownsFocus() -> inputBinder.panel()
            else -> null
        }
        // Identity comparison with the owner panel. When bsBinder owns focus, the other ten
        // binders are hidden and bsBinder is left untouched. When no binder owns focus, owner is
        // null and every binder whose panel is non-null gets hidden.
        if (feelingBinder.panel() !== owner) feelingBinder.hide()
        if (waistHipBinder.panel() !== owner) waistHipBinder.hide()
        if (bpBinder.panel() !== owner) bpBinder.hide()
        if (bsBinder.panel() !== owner) bsBinder.hide()
        if (wkBinder.panel() !== owner) wkBinder.hide()
        if (textBinder.panel() !== owner) textBinder.hide()
        if (dietBinder.panel() !== owner) dietBinder.hide()
        if (photoBinder.panel() !== owner) photoBinder.hide()
        if (waterBinder.panel() !== owner) waterBinder.hide()
        if (multiBinder.panel() !== owner) multiBinder.hide()
        if (inputBinder.panel() !== owner) inputBinder.hide()
    }

    /**
     * 绑定入口：按卡片类型结束 item 下的编辑焦点（持有焦点的 binder 除外），
     * 隐藏其它 panel 后交给对应 binder 绑定。
     */
    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        // The first true flag wins, checked in this order. A message with none of these flags set
        // matches no branch, so nothing is ended, hidden or bound.
        when {
            msg.isFeelingCard -> {
                // Feeling, text, photo and multi cards always end the session under the item,
                // because they never check ownsFocus.
                ListEditFocusSession.endIfUnder(itemView)
                hideAll()
                feelingBinder.bind(msg, canOperate)
            }
            msg.isWaistHipCard -> {
                // The session is ended only if this binder does not already own focus. That way,
                // rebinding the same editing card keeps its session. The session ends before
                // hideAll runs, so hideAll computes the owner from the focus state left after this
                // step.
                if (!waistHipBinder.ownsFocus()) {
                    ListEditFocusSession.endIfUnder(itemView)
                }
                hideAll()
                waistHipBinder.bind(msg, canOperate)
            }
            msg.isBloodPressureCard -> {
                if (!bpBinder.ownsFocus()) {
                    ListEditFocusSession.endIfUnder(itemView)
                }
                hideAll()
                bpBinder.bind(msg, canOperate)
            }
            msg.isBloodSugarCard -> {
                if (!bsBinder.ownsFocus()) {
                    ListEditFocusSession.endIfUnder(itemView)
                }
                hideAll()
                bsBinder.bind(msg, canOperate)
            }
            msg.isWeightKetoneCard -> {
                if (!wkBinder.ownsFocus()) {
                    ListEditFocusSession.endIfUnder(itemView)
                }
                hideAll()
                wkBinder.bind(msg, canOperate)
            }
            msg.isTextCard -> {
                ListEditFocusSession.endIfUnder(itemView)
                hideAll()
                textBinder.bind(msg, canOperate)
            }
            msg.isDietCard -> {
                if (!dietBinder.ownsFocus()) {
                    ListEditFocusSession.endIfUnder(itemView)
                }
                hideAll()
                dietBinder.bind(msg, canOperate)
            }
            msg.isPhotoCard -> {
                ListEditFocusSession.endIfUnder(itemView)
                hideAll()
                photoBinder.bind(msg, canOperate)
            }
            msg.isWaterCard -> {
                if (!waterBinder.ownsFocus()) {
                    ListEditFocusSession.endIfUnder(itemView)
                }
                hideAll()
                waterBinder.bind(msg, canOperate)
            }
            msg.isMultiCard -> {
                ListEditFocusSession.endIfUnder(itemView)
                hideAll()
                multiBinder.bind(msg, canOperate)
            }
            msg.isInputCard -> {
                if (!inputBinder.ownsFocus()) {
                    ListEditFocusSession.endIfUnder(itemView)
                }
                hideAll()
                inputBinder.bind(msg, canOperate)
            }
        }
    }
}
