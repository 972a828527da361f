/*
 * Bundles the anchor view, the audio path and duration in seconds, the optional initial text and
 * four callbacks for a transcription overlay.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

import android.view.View

data class VoiceInputTranscriptionOverlayParams(
    val anchorView: View,
    val audioPath: String,
    val audioDurationSecond: Int,
    val initialText: String?,
    val onCancel: () -> Unit,
    val onSendAudio: (String, Int) -> Unit,
    val onSendText: (String) -> Unit,
    val onDismissed: () -> Unit
)
