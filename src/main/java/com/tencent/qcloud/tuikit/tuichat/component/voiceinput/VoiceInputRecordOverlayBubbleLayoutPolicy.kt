/*
 * Computes the bubble layout from a root and an anchor. The bubble sits at the anchor's bottom
 * edge, no taller than the anchor. The action row stacks above the bubble and the status row above
 * the action row, each at least its minimum gap higher and clamped within the root height. It has
 * no state.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

internal object VoiceInputRecordOverlayBubbleLayoutPolicy {

    fun calculate(
        rootWidth: Int,
        rootHeight: Int,
        anchorLeft: Int,
        anchorTop: Int,
        anchorWidth: Int,
        anchorHeight: Int,
        defaultHorizontalMargin: Int,
        defaultBottomMargin: Int,
        bubbleHeight: Int,
        defaultActionBottomMargin: Int,
        defaultStatusBottomMargin: Int,
        actionSize: Int,
        minActionBubbleGap: Int,
        minStatusActionGap: Int
    ): VoiceInputRecordOverlayBubbleLayout {
        // If any root or anchor size is zero or negative, every default is returned unchanged.
        if (rootWidth <= 0 || rootHeight <= 0 || anchorWidth <= 0 || anchorHeight <= 0) {
            return VoiceInputRecordOverlayBubbleLayout(
                leftMargin = defaultHorizontalMargin,
                rightMargin = defaultHorizontalMargin,
                bottomMargin = defaultBottomMargin,
                height = bubbleHeight,
                actionBottomMargin = defaultActionBottomMargin,
                statusBottomMargin = defaultStatusBottomMargin
            )
        }

        val height = minOf(anchorHeight, bubbleHeight)
        // For example, root 2000, anchor top 1800 and height 120 give 80; an anchor past the root
        // bottom gives 0.
        val bottomMargin = (rootHeight - (anchorTop + anchorHeight)).coerceAtLeast(0)
        // With bottom 80, height 120, gap 20 and default 150, this gives 220, capped at rootHeight
        // minus actionSize.
        val actionBottomMargin = maxOf(
            defaultActionBottomMargin,
            bottomMargin + height + minActionBubbleGap
        ).coerceAtMost((rootHeight - actionSize).coerceAtLeast(0))
        // The status row stacks on the action row the same way, capped at rootHeight.
        val statusBottomMargin = maxOf(
            defaultStatusBottomMargin,
            actionBottomMargin + actionSize + minStatusActionGap
        ).coerceAtMost(rootHeight)
        return VoiceInputRecordOverlayBubbleLayout(
            leftMargin = defaultHorizontalMargin,
            rightMargin = defaultHorizontalMargin,
            bottomMargin = bottomMargin,
            height = height,
            actionBottomMargin = actionBottomMargin,
            statusBottomMargin = statusBottomMargin
        )
    }
}
