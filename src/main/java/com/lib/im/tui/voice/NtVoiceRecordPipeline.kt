/*
 * Bridges an ASR coordinator from ImRegistry to the chat input's press-to-talk record pipeline.
 * startRecord checks microphone permission and that a coordinator exists, stores the callback and
 * a fresh output path, then waits for ensureReady before startRecognize begins capture. A
 * stopRecord that arrives before readiness turns into a cancel in onReady. Coordinator events
 * update the volatile recording flag and the live text, and reach the callback through posts to
 * the main looper. The callback field acts as the session token: clearing it makes late events and
 * a stale onReady do nothing.
 */
package com.lib.im.tui.voice

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.common.core.im.ImRegistry
import com.common.core.im.provider.IVoiceAsrCoordinator
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.IVoiceInputRecordPipeline
import com.tencent.qcloud.tuikit.tuichat.util.PermissionHelper

/**
 * 基于 ASR 协调器的按住说话录音管线。
 */
internal class NtVoiceRecordPipeline : IVoiceInputRecordPipeline {

    /**
     * Coordinator events are posted through this handler so that UI callbacks run on the main
     * thread, whatever thread reports them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set only when the coordinator reports onStarted, and cleared on finish, cancel or error.
     */
    @Volatile private var recording = false
    /**
     * The current session's callback; it is nulled or replaced to end a session.
     */
    @Volatile private var callback: IVoiceInputRecordPipeline.Callback? = null
    @Volatile private var outputPath: String = ""
    /**
     * The last live transcription snapshot; it is reset each session and kept as a fallback when
     * the final live text is blank.
     */
    @Volatile private var accumulatedText: String = ""
    /**
     * Set by stopRecord and read in onReady, so a release that comes before the ASR is ready ends
     * as a cancel instead of starting capture.
     */
    @Volatile private var stopRequested = false

    /**
     * Looked up on each call rather than cached, so stop and cancel reach whatever coordinator the
     * registry returns at that moment.
     */
    private fun getCoordinator(): IVoiceAsrCoordinator? = ImRegistry.voiceAsrCoordinator()

    override fun startRecord(callback: IVoiceInputRecordPipeline.Callback) {
        if (recording) return
        if (!hasRecordAudioPermission()) {
            PermissionHelper.requestPermission(
                1,
                null,
            )
            // This attempt fails at once and does not wait for the permission result.
            callback.onFailed(-1004, "no record permission")
            return
        }
        val coordinator = getCoordinator()
        if (coordinator == null) {
            callback.onFailed(-3, "ASR 未初始化")
            return
        }
        // Stored before ensureReady so that cancelRecord during preparation can find the callback
        // and clear it.
        this.callback = callback
        stopRequested = false
        accumulatedText = ""
        // Gives, for example, recordDir + "nt_ptt_123.m4a"; no separator is added, so the
        // directory string must end with one.
        outputPath = TUIConfig.getRecordDir() + "nt_ptt_" + System.currentTimeMillis() + ".m4a"

        coordinator.ensureReady(
            onReady = fun() {
                // A cancel while getting ready has already cleared or replaced the callback.
                if (this.callback !== callback) return
                if (stopRequested) {
                    this.callback = null
                    mainHandler.post { callback.onCanceled() }
                    return
                }
                // startRecognize reads outputPath and the callback from fields, so both must be
                // set before this point.
                startRecognize(coordinator)
            },
            onFailed = {
                this.callback = null
                callback.onFailed(-3, "ASR 未初始化")
            },
        )
    }

    private fun startRecognize(asrCoordinator: IVoiceAsrCoordinator) {
        asrCoordinator.startPressToTalk(
            outputAudioPath = outputPath,
            onVolume = { db -> postVoiceDb(db) },
            onSlice = { _ -> updateLivePreview(asrCoordinator) },
            onSegment = { _ -> updateLivePreview(asrCoordinator) },
            onStarted = {
                recording = true
                mainHandler.post { callback?.onStarted() }
            },
            onFinished = { path ->
                accumulatedText = asrCoordinator.pressToTalkLiveText().ifBlank { accumulatedText }
                recording = false
                mainHandler.post { callback?.onFinished(path) }
            },
            onCanceled = {
                recording = false
                mainHandler.post {
                    // Read and cleared on the main thread, so a later cancelRecord finds null and
                    // returns early.
                    val cb = callback
                    callback = null
                    cb?.onCanceled()
                }
            },
            onError = { code, msg ->
                recording = false
                mainHandler.post { callback?.onFailed(mapAsrErrorForUi(code), msg) }
            },
        )
    }

    override fun stopRecord() {
        // Set even after capture has started; only the pre-ready path in onReady checks it.
        stopRequested = true
        getCoordinator()?.stopPressToTalk()
    }

    override fun cancelRecord() {
        // A null callback means there is no session or it was already cancelled, so repeated
        // cancels do nothing.
        val cb = callback ?: return
        recording = false
        callback = null
        getCoordinator()?.cancelPressToTalk()
        // Uses the captured cb, because the field is already null when the post runs.
        mainHandler.post { cb.onCanceled() }
    }

    override fun isRecording(): Boolean = recording

    /**
     * Falls back to the coordinator's current live text while the snapshot is blank.
     */
    override fun accumulatedLiveText(): String =
        accumulatedText.ifBlank { getCoordinator()?.pressToTalkLiveText().orEmpty() }

    private fun updateLivePreview(asrCoordinator: IVoiceAsrCoordinator) {
        accumulatedText = asrCoordinator.pressToTalkLiveText()
        mainHandler.post { NtVoiceRecordLiveText.update(accumulatedText) }
    }

    private fun postVoiceDb(db: Float) {
        // Clamps to 0..100: -5 gives 0.0, 42.5 gives 42.5 and 130 gives 100.0.
        val tuiDb = if (db <= 0f) 0.0 else db.coerceIn(0f, 100f).toDouble()
        mainHandler.post { callback?.onVoiceDb(tuiDb) }
    }

    private fun hasRecordAudioPermission(): Boolean =
        ContextCompat.checkSelfPermission(
            TUIChatService.getAppContext(),
            Manifest.permission.RECORD_AUDIO,
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Codes -100 to -103 all become -2001, and every other code passes through unchanged.
     */
    private fun mapAsrErrorForUi(code: Int): Int =
        when (code) {
            -103, -102, -101, -100 -> -2001
            else -> code
        }
}
