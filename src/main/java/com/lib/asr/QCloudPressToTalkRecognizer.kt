/*
 * Runs press-to-talk real-time recognition while keeping the recorded audio. start wraps the
 * microphone source in TappingPcmAudioDataSource, so samples reach a PressToTalkPcmWriter while
 * AAIClient streams them for recognition. Partial slice results replace lastSliceText, and
 * finalized segment results are appended to segmentText; both are forwarded to the callback, and
 * accumulatedText merges them. stop asks the client to stop and posts a three-second fallback that
 * finishes with the audio if onSuccess never arrives. finishWithAudio and finishWithError are
 * gated by started and the finishing flag, so a second completion for the same session is ignored.
 * cleanup releases the client and clears session state.
 */
package com.lib.asr

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.common.core.asr.AsrPressToTalkCallback
import com.common.core.im.model.ImAsrCredential
import com.tencent.aai.AAIClient
import com.tencent.aai.audio.data.AudioRecordDataSource
import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * 按住说话的实时语音识别：边说边出字，结束后保存整段录音。
 */
class QCloudPressToTalkRecognizer(
    private val context: Context,
    private val credential: ImAsrCredential,
) {
    companion object {
        private const val TAG = "PressToTalkAsr"
        /**
         * Minimum size for an .m4a recording to be handed to the caller; smaller files are
         * deleted.
         */
        private const val MIN_PLAYABLE_M4A_BYTES = 512L
    }

    private var client: AAIClient? = null
    private var callback: AsrPressToTalkCallback? = null
    private var pcmWriter: PressToTalkPcmWriter? = null
    /**
     * Set only after startAudioRecognize returns without throwing; stop, cancel and both finish
     * paths do nothing while it is false.
     */
    private var started = false
    /**
     * Makes onStarted fire once per session even if onStartRecord is reported again.
     */
    private var startNotified = false
    private val segmentText = StringBuilder()
    /**
     * Holds the latest partial text, or the last segment text after a segment completes.
     */
    private var lastSliceText: String = ""
    /**
     * Claimed by whichever of onSuccess, the fallback or an error path finishes first.
     */
    private val finishing = AtomicBoolean(false)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Does nothing once cleanup has cleared started, so a late post cannot finish a session that
     * already ended.
     */
    private val finishFallbackRunnable = Runnable {
        if (started) finishWithAudio()
    }

    fun start(outputWav: File, cb: AsrPressToTalkCallback) {
        // Tears down any earlier session without calling onCanceled on its callback.
        stopInternal(sendCanceled = false)
        callback = cb
        segmentText.clear()
        lastSliceText = ""
        // The writer exists before the data source is built, so tapped audio always has a
        // destination.
        pcmWriter = PressToTalkPcmWriter(outputWav)

        try {
            val dataSource =
                TappingPcmAudioDataSource(
                    AudioRecordDataSource(false),
                    requireNotNull(pcmWriter),
                )
            val request = RealtimeMicAsrConfig.buildRequest(dataSource)
            val configuration = RealtimeMicAsrConfig.buildConfiguration()
            val aaiClient =
                AAIClient(
                    context.applicationContext,
                    context.getString(com.lib.im.R.string.asr_app_id).toInt(),
                    0,
                    credential.tmpSecretId,
                    credential.tmpSecretKey,
                    credential.sessionToken,
                )
            client = aaiClient
            startNotified = false
            aaiClient.startAudioRecognize(
                request,
                buildResultListener(),
                buildStateListener(),
                configuration,
            )
            started = true
        } catch (e: Exception) {
            Log.e(TAG, "startPressToTalk failed", e)
            // The callback is already set to cb, so cb receives onCanceled from cleanup and then
            // onError.
            cleanup(sendCanceled = true)
            cb.onError(-6, e.message ?: "录音识别启动失败")
        }
    }

    fun stop() {
        if (!started) return
        try {
            client?.stopAudioRecognize()
        } catch (e: Exception) {
            Log.e(TAG, "stopPressToTalk failed", e)
            finishWithError(-6, e.message ?: "停止录音失败")
            return
        }
        // If onSuccess has not arrived within 3 seconds, the recording is finished anyway.
        mainHandler.postDelayed(finishFallbackRunnable, 3_000L)
    }

    fun cancel() {
        if (!started) return
        try {
            // Failures from cancelAudioRecognize are ignored; cleanup still discards the recording
            // and calls onCanceled.
            client?.cancelAudioRecognize()
        } catch (_: Exception) {
        }
        cleanup(sendCanceled = true)
    }

    fun accumulatedText(): String = liveDisplayText(segmentText.toString(), lastSliceText)

    /**
     * Examples: segments "" with slice "hi" gives "hi"; "ab" with "b" gives "ab", because a
     * completed segment is also the latest slice; "ab" with "cd" gives "abcd".
     */
    private fun liveDisplayText(segments: String, slice: String): String {
        return when {
            segments.isEmpty() -> slice
            slice.isBlank() -> segments
            segments.endsWith(slice) -> segments
            else -> segments + slice
        }
    }

    private fun buildResultListener(): AudioRecognizeResultListener =
        object : AudioRecognizeResultListener {
            override fun onSliceSuccess(
                request: AudioRecognizeRequest?,
                result: AudioRecognizeResult?,
                seq: Int,
            ) {
                val text = result?.text.orEmpty()
                if (text.isBlank()) return
                // A slice replaces the previous partial text rather than adding to it.
                lastSliceText = text
                callback?.onSliceText(text)
                dispatchDisplayText()
            }

            override fun onSegmentSuccess(
                request: AudioRecognizeRequest?,
                result: AudioRecognizeResult?,
                seq: Int,
            ) {
                val text = result?.text.orEmpty()
                if (text.isBlank()) return
                segmentText.append(text)
                // Also storing the segment as the latest slice lets liveDisplayText's endsWith
                // check avoid showing it twice.
                lastSliceText = text
                callback?.onSegmentText(text)
                dispatchDisplayText()
            }

            override fun onSuccess(
                request: AudioRecognizeRequest?,
                result: String?,
            ) {
                finishWithAudio()
            }

            override fun onFailure(
                request: AudioRecognizeRequest?,
                clientException: ClientException?,
                serverException: ServerException?,
                result: String?,
            ) {
                // Code and message are resolved separately, so each can come from a different
                // source.
                val code = resolveErrorCode(clientException, serverException, result)
                val message = resolveErrorMessage(clientException, serverException, result)
                Log.e(TAG, "onFailure code=$code msg=$message")
                finishWithError(code, message)
            }
        }

    private fun buildStateListener(): AudioRecognizeStateListener =
        object : AudioRecognizeStateListener {
            override fun onStartRecord(request: AudioRecognizeRequest?) {
                if (!startNotified) {
                    startNotified = true
                    callback?.onStarted()
                }
            }

            override fun onStopRecord(request: AudioRecognizeRequest?) {}

            override fun onNextAudioData(
                audioData: ShortArray?,
                readDataLength: Int,
            ) {}

            override fun onSilentDetectTimeOut() {}

            override fun onVoiceVolume(
                request: AudioRecognizeRequest?,
                volume: Int,
            ) {
                // Volume and decibel readings both go to onVolume as plain floats.
                callback?.onVolume(volume.toFloat())
            }

            override fun onVoiceDb(voiceDbValue: Float) {
                callback?.onVolume(voiceDbValue)
            }
        }

    private fun finishWithAudio() {
        mainHandler.removeCallbacks(finishFallbackRunnable)
        // Removing the fallback first means a normal onSuccess leaves no delayed second attempt
        // pending.
        if (!started || !finishing.compareAndSet(false, true)) return
        val path =
            try {
                // A null writer gives an empty path, which the size check below reports as an
                // empty recording.
                pcmWriter?.finish().orEmpty()
            } catch (e: Exception) {
                // Release the finishing flag so the error is actually delivered
                finishing.set(false)
                finishWithError(-6, e.message ?: "保存录音失败")
                return
            }
        // The callback is captured before cleanup sets it to null.
        val cb = callback
        cleanup(sendCanceled = false)
        val file = File(path)
        val minBytes =
            if (file.extension.equals("m4a", ignoreCase = true)) MIN_PLAYABLE_M4A_BYTES else 32_044L
        if (path.isBlank() || !file.exists() || file.length() < minBytes) {
            file.delete()
            cb?.onError(-4, "录音文件为空")
            return
        }
        cb?.onFinished(path)
    }

    private fun finishWithError(code: Int, message: String) {
        mainHandler.removeCallbacks(finishFallbackRunnable)
        if (!started || !finishing.compareAndSet(false, true)) return
        val cb = callback
        // A failing writer cancel must not stop the error from reaching the caller.
        runCatching { pcmWriter?.cancel() }
        cleanup(sendCanceled = false)
        cb?.onError(code, message)
    }

    private fun stopInternal(sendCanceled: Boolean) {
        cleanup(sendCanceled)
    }

    private fun cleanup(sendCanceled: Boolean) {
        mainHandler.removeCallbacks(finishFallbackRunnable)
        started = false
        startNotified = false
        // Resetting the flag here lets the next session claim it again.
        finishing.set(false)
        try {
            client?.release()
        } catch (_: Exception) {
        }
        client = null
        // The cancel paths call pcmWriter.cancel() and onCanceled here. The error path cancels
        // pcmWriter itself, and the finish path hands the file path to the caller.
        if (sendCanceled) {
            pcmWriter?.cancel()
            callback?.onCanceled()
        }
        pcmWriter = null
        callback = null
    }

    private fun dispatchDisplayText() {}

    /**
     * The code is chosen in this order: any "code" present in the JSON result (0 included), then a
     * nonzero client code, then the server code, else -6.
     */
    private fun resolveErrorCode(
        clientException: ClientException?,
        serverException: ServerException?,
        result: String?,
    ): Int {
        parseJsonCode(result)?.let { return it }
        if (clientException != null && clientException.code != 0) return clientException.code
        if (serverException != null) return parseServerCode(serverException)
        return -6
    }

    /**
     * The message is chosen in this order: a non-blank JSON "message", then the client exception
     * text, then the server exception text, then a generic message.
     */
    private fun resolveErrorMessage(
        clientException: ClientException?,
        serverException: ServerException?,
        result: String?,
    ): String {
        parseJsonMessage(result)?.let { return it }
        clientException?.message?.takeIf { it.isNotBlank() }?.let { return it }
        serverException?.message?.takeIf { it.isNotBlank() }?.let { return it }
        return "录音识别失败"
    }

    private fun parseJsonCode(raw: String?): Int? {
        if (raw.isNullOrBlank()) return null
        if (raw.trimStart().startsWith("{")) {
            runCatching {
                val root = JSONObject(raw)
                val code = root.optInt("code", Int.MIN_VALUE)
                if (code != Int.MIN_VALUE) return code
            }
        }
        return null
    }

    private fun parseJsonMessage(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        if (raw.trimStart().startsWith("{")) {
            runCatching {
                // The return inside runCatching leaves the function directly; a parse failure
                // falls through to null.
                return JSONObject(raw).optString("message").takeIf { it.isNotBlank() }
            }
        }
        return null
    }

    private fun parseServerCode(exception: ServerException): Int {
        // Takes the text before the first colon of toString(), so "4002: denied" gives 4002, and
        // anything non-numeric gives -6.
        val text = exception.toString()
        val prefix = text.substringBefore(':')
        return prefix.trim().toIntOrNull() ?: -6
    }
}
