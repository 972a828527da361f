package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

/** The direction of an overlay's background gradient. */
enum class VoiceInputGradientDirection {
    TOP_TO_BOTTOM,
    LEFT_TO_RIGHT
}
