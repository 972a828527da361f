/*
 * Maps where the finger ends a voice-recording touch to a release action, using the upward swipe
 * distance and which half of the root width the finger is in.
 */
package com.lib.im.tui.voice

import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.VoiceInputReleaseAction

/**
 * 语音录制手势判定：
 * - 向上滑动（手指上移超过门槛）后，松手时按**手指横坐标**选区：
 *   - 横坐标 ≥ 根布局宽度一半 → [VoiceInputReleaseAction.TRANSCRIBE]
 *   - 否则 → [VoiceInputReleaseAction.CANCEL]
 * - 未滑出门槛则松手为 [VoiceInputReleaseAction.SEND_AUDIO]
 */
object NtVoiceRecordGesturePolicy {
    /** 上滑触发分区判定的距离门槛（dp） */
    private const val SPLIT_TRIGGER_UP_DP = 50f

    @JvmStatic
    fun decideReleaseAction(
        fingerX: Float,
        fingerY: Float,
        startX: Float,
        startY: Float,
        rootWidth: Int,
        density: Float,
    ): VoiceInputReleaseAction {
        // Screen Y grows downward, so a positive delta means the finger moved up; at density 2 the
        // threshold is 100px, so a move from startY 500 to 380 (120) qualifies.
        val deltaY = startY - fingerY
        val splitByUpSwipe = deltaY > SPLIT_TRIGGER_UP_DP * density
        // A root width of zero or less cannot be split, so the touch falls back to sending.
        if (!splitByUpSwipe || rootWidth <= 0) {
            return VoiceInputReleaseAction.SEND_AUDIO
        }
        // With rootWidth 1080 the midpoint is 540, and x = 540 counts as TRANSCRIBE.
        return if (fingerX >= rootWidth * 0.5f) {
            VoiceInputReleaseAction.TRANSCRIBE
        } else {
            VoiceInputReleaseAction.CANCEL
        }
    }
}
