package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuicore.util.ToastUtil
import java.io.File

/**
 * Hold-to-talk on the chat input. Pressing starts the record pipeline (the configured one, else a
 * plain microphone recording) and shows the record overlay; the release point decides between
 * sending the audio, cancelling, or opening the transcription overlay.
 */
class VoiceInputController(private val anchorView: View, private val sink: Sink) {

    /** Where finished voice input goes. */
    interface Sink {
        fun sendAudio(path: String, durationMs: Int)

        fun sendText(text: String)
    }

    enum class RecordUiState {
        RECORDING,
        READY_TO_CANCEL,
        READY_TO_TRANSCRIBE
    }

    private val handler = Handler(Looper.getMainLooper())
    private var pipeline: IVoiceInputRecordPipeline? = null
    private var overlay: IVoiceInputRecordOverlay? = null
    private var transcription: IVoiceInputTranscriptionOverlay? = null
    private var startedAt = 0L
    private var powerLevel: Float? = null
    private var releaseAction: VoiceInputReleaseAction? = null
    private var lastRawX = 0f
    private var lastRawY = 0f

    private val ticker = object : Runnable {
        override fun run() {
            refreshOverlay()
            if (pipeline?.isRecording() == true) {
                if (elapsedMs() >= MAX_DURATION_MS) {
                    release(VoiceInputReleaseAction.SEND_AUDIO)
                } else {
                    handler.postDelayed(this, TICK_MS)
                }
            }
        }
    }

    fun onTouch(view: View, event: MotionEvent): Boolean {
        lastRawX = event.rawX
        lastRawY = event.rawY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> start(event.rawX, event.rawY)
            MotionEvent.ACTION_MOVE -> refreshOverlay()
            MotionEvent.ACTION_UP ->
                release(overlay?.releaseActionFor(event.rawX, event.rawY) ?: VoiceInputReleaseAction.SEND_AUDIO)
            MotionEvent.ACTION_CANCEL -> release(VoiceInputReleaseAction.CANCEL)
        }
        return true
    }

    private fun elapsedMs(): Int = if (startedAt == 0L) 0 else (SystemClock.elapsedRealtime() - startedAt).toInt()

    private fun start(rawX: Float, rawY: Float) {
        if (pipeline?.isRecording() == true) return
        val recordPipeline = VoiceInputRecordPipelineFactory.createOrNull() ?: MicrophonePipeline()
        val recordOverlay = VoiceInputRecordOverlayFactory.create(anchorView)
        pipeline = recordPipeline
        overlay = recordOverlay
        releaseAction = null
        powerLevel = null
        startedAt = 0L
        recordOverlay.setTouchStart(rawX, rawY)
        recordPipeline.startRecord(object : IVoiceInputRecordPipeline.Callback {
            override fun onStarted() {
                startedAt = SystemClock.elapsedRealtime()
                recordOverlay.show()
                handler.post(ticker)
            }

            override fun onVoiceDb(db: Double) {
                powerLevel = VoiceInputPowerLevelPolicy.smooth(powerLevel, db.toInt())
            }

            override fun onFinished(path: String?) {
                finish(path)
            }

            override fun onCanceled() {
                closeRecordOverlay()
            }

            override fun onFailed(code: Int, message: String?) {
                closeRecordOverlay()
                ToastUtil.toastShortMessage(message ?: "录音失败")
            }
        })
    }

    private fun refreshOverlay() {
        val current = overlay ?: return
        val state = when (current.releaseActionFor(lastRawX, lastRawY)) {
            VoiceInputReleaseAction.CANCEL -> RecordUiState.READY_TO_CANCEL
            VoiceInputReleaseAction.TRANSCRIBE -> RecordUiState.READY_TO_TRANSCRIBE
            VoiceInputReleaseAction.SEND_AUDIO -> RecordUiState.RECORDING
        }
        current.update(state, elapsedMs(), (powerLevel ?: 0f).toInt(), MAX_DURATION_MS)
    }

    private fun release(action: VoiceInputReleaseAction) {
        val recordPipeline = pipeline ?: return
        releaseAction = action
        handler.removeCallbacks(ticker)
        if (action == VoiceInputReleaseAction.CANCEL) {
            recordPipeline.cancelRecord()
        } else {
            recordPipeline.stopRecord()
        }
    }

    private fun finish(path: String?) {
        val durationMs = elapsedMs()
        val action = releaseAction
        val liveText = pipeline?.accumulatedLiveText().orEmpty()
        closeRecordOverlay()
        if (path.isNullOrEmpty() || action == VoiceInputReleaseAction.CANCEL) return
        if (durationMs < MIN_DURATION_MS) {
            ToastUtil.toastShortMessage("说话时间太短")
            return
        }
        if (action == VoiceInputReleaseAction.TRANSCRIBE) {
            showTranscription(path, durationMs, liveText)
        } else {
            sink.sendAudio(path, durationMs)
        }
    }

    private fun showTranscription(path: String, durationMs: Int, liveText: String) {
        val seconds = (durationMs / 1000).coerceAtLeast(1)
        val params = VoiceInputTranscriptionOverlayParams(
            anchorView = anchorView,
            audioPath = path,
            audioDurationSecond = seconds,
            initialText = liveText.ifBlank { null },
            onCancel = { transcription?.dismiss() },
            onSendAudio = { audioPath, duration ->
                transcription?.dismiss()
                sink.sendAudio(audioPath, duration * 1000)
            },
            onSendText = { text ->
                transcription?.dismiss()
                sink.sendText(text)
            },
            onDismissed = { transcription = null },
        )
        val panel = VoiceInputTranscriptionOverlayFactory.create(params)
        transcription = panel
        panel.show()
    }

    private fun closeRecordOverlay() {
        handler.removeCallbacks(ticker)
        overlay?.dismiss()
        overlay = null
        pipeline = null
        startedAt = 0L
    }

    /** Stops whatever voice input is open (a recording is cancelled). */
    fun dismiss() {
        if (pipeline?.isRecording() == true) {
            releaseAction = VoiceInputReleaseAction.CANCEL
            pipeline?.cancelRecord()
        }
        closeRecordOverlay()
        transcription?.dismiss()
        transcription = null
    }

    /** Plain microphone recording to an AAC file in the kit's record folder. */
    private class MicrophonePipeline : IVoiceInputRecordPipeline {
        private var recorder: MediaRecorder? = null
        private var callback: IVoiceInputRecordPipeline.Callback? = null
        private var path: String? = null

        override fun startRecord(callback: IVoiceInputRecordPipeline.Callback) {
            val output = TUIConfig.getRecordDir() + "record_" + System.currentTimeMillis() + ".m4a"
            try {
                @Suppress("DEPRECATION")
                val mediaRecorder = MediaRecorder()
                recorder = mediaRecorder
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                mediaRecorder.setOutputFile(output)
                mediaRecorder.prepare()
                mediaRecorder.start()
                recorder = mediaRecorder
                path = output
                this.callback = callback
                callback.onStarted()
            } catch (e: Exception) {
                recorder?.release()
                recorder = null
                callback.onFailed(-1, "录音失败")
            }
        }

        override fun stopRecord() {
            val current = recorder ?: return
            recorder = null
            val cb = callback
            callback = null
            try {
                current.stop()
                current.release()
                cb?.onFinished(path)
            } catch (e: Exception) {
                current.release()
                cb?.onFailed(-1, "录音失败")
            }
        }

        override fun cancelRecord() {
            val current = recorder ?: return
            recorder = null
            runCatching { current.stop() }
            current.release()
            path?.let { File(it).delete() }
            val cb = callback
            callback = null
            cb?.onCanceled()
        }

        override fun isRecording(): Boolean = recorder != null

        override fun accumulatedLiveText(): String = ""
    }

    private companion object {
        const val TICK_MS = 100L
        const val MIN_DURATION_MS = 1000
        const val MAX_DURATION_MS = 60_000
    }
}
