/*
 * Three outcomes: send the audio, cancel, or transcribe.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

enum class VoiceInputReleaseAction {
    SEND_AUDIO,
    CANCEL,
    TRANSCRIBE
}
