/*
 * Implements IVoiceInputTranscriptionOverlay by building a single VoiceInputTranscriptionOverlay
 * from the params when constructed, passing every field through. It forwards show, dismiss and
 * updateResult to it unchanged, so the callbacks in params are invoked by that delegate.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

internal class VoiceInputTranscriptionOverlayAdapter(
    private val params: VoiceInputTranscriptionOverlayParams
) : IVoiceInputTranscriptionOverlay {

    private val delegate = VoiceInputTranscriptionOverlay(
        anchorView = params.anchorView,
        audioPath = params.audioPath,
        audioDurationSecond = params.audioDurationSecond,
        initialText = params.initialText,
        onCancel = params.onCancel,
        onSendAudio = params.onSendAudio,
        onSendText = params.onSendText,
        onDismissed = params.onDismissed
    )

    override fun show() {
        delegate.show()
    }

    override fun dismiss() {
        delegate.dismiss()
    }

    override fun updateResult(resultText: String) {
        delegate.updateResult(resultText)
    }
}
