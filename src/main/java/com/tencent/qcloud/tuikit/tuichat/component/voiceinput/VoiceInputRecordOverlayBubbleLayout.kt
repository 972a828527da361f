/*
 * Immutable margins and bubble height returned by
 * VoiceInputRecordOverlayBubbleLayoutPolicy.calculate.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

internal data class VoiceInputRecordOverlayBubbleLayout(
    val leftMargin: Int,
    val rightMargin: Int,
    val bottomMargin: Int,
    val height: Int,
    val actionBottomMargin: Int,
    val statusBottomMargin: Int
)
