/*
 * Transcribes a stored voice file through the Tencent AAI real-time recognizer by decoding it to
 * PCM samples and streaming them as if they were live audio. recognize blocks its caller on a
 * latch until one of three endings wins: the SDK's onSuccess, its onFailure, or a fallback that
 * runs a few seconds after the stream reaches end of file. Listener callbacks collect partial text
 * in locals that those endings share. resolveFinalText, resolveErrorCode and resolveErrorMessage
 * then pick the best text or error from what was gathered.
 */
package com.lib.asr

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.common.core.im.model.ImAsrCredential
import com.tencent.aai.AAIClient
import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 拿到文件后,把语音音转成PCM裸流
 */
class QCloudRealtimeRecognizer(
    private val context: Context,
    private val credential: ImAsrCredential
) {
    companion object {
        private const val TAG = "VoiceAsr"
        /**
         * Upper bound on the blocking wait in recognize; past it the recognition is cancelled and
         * error -7 is reported.
         */
        private const val TIMEOUT_SEC = 120L
        /**
         * Delay between the end-of-file stop request and the fallback completion, giving the
         * server time to deliver a final onSuccess first.
         */
        private const val EOF_FALLBACK_MS = 3000L
    }

    /**
     * Receives the outcome of recognize. Local failures use negative codes (-4 input or decode, -5
     * empty text, -6 general, -7 timeout), and server failures may carry codes from the response.
     */
    interface Callback {
        fun onSuccess(text: String)
        fun onError(code: Int, message: String)
    }

    /**
     * Runs synchronously and reports through callback on the calling thread. The end-of-file stop
     * and fallback are posted to the main looper, so that path can only finish while the main
     * thread is free to run them.
     */
    fun recognize(voiceFile: File, callback: Callback) {
        if (!voiceFile.exists() || voiceFile.length() <= 0L) {
            callback.onError(-4, "语音文件未就绪")
            return
        }
        val pcm = try {
            val decoded = AudioPcmDecoder.decodeTo16kMonoPcm(voiceFile)
            android.util.Log.i(TAG, "decode ok path=${voiceFile.path} samples=${decoded.size}")
            decoded
        } catch (e: Exception) {
            android.util.Log.e(TAG, "decode failed path=${voiceFile.path}", e)
            callback.onError(-4, "音频解码失败: ${e.message}")
            return
        }
        // A file that decodes without error can still yield zero samples, and streaming nothing
        // would leave no ending to wait for.
        if (pcm.isEmpty()) {
            callback.onError(-4, "音频解码结果为空")
            return
        }

        var aaiClient: AAIClient? = null
        try {
            aaiClient = AAIClient(
                context, 
                Integer.parseInt("1234567890"), // AppId
                0, // ProjectId
                credential.tmpSecretId, 
                credential.tmpSecretKey, 
                credential.sessionToken
            )

            val source = RealtimePcmStreamSource(pcm)
            val request = RealtimeAsrConfig.buildRequest(source)
            val configuration = RealtimeAsrConfig.buildConfiguration()

            val latch = CountDownLatch(1)
            val resultRef = AtomicReference<String?>(null)
            val errorRef = AtomicReference<Pair<Int, String>?>(null)
            // Holds finalized segment texts concatenated in arrival order, while lastSliceText
            // keeps only the newest non-blank partial.
            val fallbackText = StringBuilder()
            var lastSliceText = ""
            val handler = Handler(Looper.getMainLooper())
            val completed = AtomicBoolean(false)
            // Shared by the end-of-file handler and onStopRecord so that stopAudioRecognize is
            // requested at most once.
            val stopRequested = AtomicBoolean(false)

            // The fallback ending, run when no terminal SDK callback arrived within
            // EOF_FALLBACK_MS. It loses to onSuccess or onFailure through the completed flag, and
            // builds its text only from segments and slices.
            val completeFromEof = Runnable {
                if (!completed.compareAndSet(false, true)) return@Runnable
                val finalText = resolveFinalText(null, fallbackText, lastSliceText)
                if (finalText.isNotBlank()) {
                    android.util.Log.i(TAG, "eof fallback ok textLen=${finalText.length}")
                    resultRef.set(finalText)
                } else {
                    android.util.Log.w(TAG, "eof fallback empty")
                    errorRef.set(-5 to "转写结果为空")
                }
                latch.countDown()
            }

            source.onReachEof = {
                handler.post {
                    android.util.Log.i(TAG, "file pcm eof, stopAudioRecognize")
                    if (stopRequested.compareAndSet(false, true)) {
                        try {
                            aaiClient?.stopAudioRecognize()
                        } catch (e: Exception) {
                            android.util.Log.e(TAG, "stopAudioRecognize failed", e)
                        }
                    }
                    // The fallback is scheduled even if stopAudioRecognize threw, so a failed stop
                    // still ends the wait rather than running into the timeout.
                    handler.postDelayed(completeFromEof, EOF_FALLBACK_MS)
                }
            }

            // aaiClient is assigned just above. This local gives the listeners a non-null
            // reference to it.
            val localAai = aaiClient ?: return
            val resultListener = object : AudioRecognizeResultListener {
                // Partial results are unstable, so only the latest non-blank one is kept as a
                // last-resort result.
                override fun onSliceSuccess(req: AudioRecognizeRequest?, result: AudioRecognizeResult?, seq: Int) {
                    val text = result?.text ?: ""
                    if (text.isNotBlank()) {
                        lastSliceText = text
                    }
                }

                override fun onSegmentSuccess(req: AudioRecognizeRequest?, result: AudioRecognizeResult?, seq: Int) {
                    val text = result?.text ?: ""
                    if (text.isNotBlank()) {
                        // Segments are appended without separators. For example, "你好" followed by
                        // "世界" yields "你好世界".
                        fallbackText.append(text)
                        lastSliceText = text
                    }
                }

                override fun onSuccess(req: AudioRecognizeRequest?, result: String?) {
                    // A final result that is null or blank still falls back to the segment or
                    // slice text collected so far.
                    completeTerminal(handler, completeFromEof, completed, latch) {
                        resultRef.set(resolveFinalText(result, fallbackText, lastSliceText))
                    }
                }

                override fun onFailure(
                    req: AudioRecognizeRequest?,
                    clientException: ClientException?,
                    serverException: ServerException?,
                    response: String?
                ) {
                    // Code and message are resolved separately, so they can come from different
                    // sources, such as a JSON code with an exception message.
                    val code = resolveErrorCode(clientException, serverException, response)
                    val msg = resolveErrorMessage(clientException, serverException, response)
                    android.util.Log.e(TAG, "onFailure code=$code msg=$msg resp=$response")
                    completeTerminal(handler, completeFromEof, completed, latch) {
                        errorRef.set(code to msg)
                    }
                }
            }

            val stateListener = object : AudioRecognizeStateListener {
                override fun onStartRecord(req: AudioRecognizeRequest?) {
                }

                override fun onStopRecord(req: AudioRecognizeRequest?) {
                    if (stopRequested.compareAndSet(false, true)) {
                        localAai.stopAudioRecognize()
                    }
                }

                override fun onNextAudioData(audioData: ShortArray?, readDataLength: Int) {
                }

                override fun onVoiceVolume(req: AudioRecognizeRequest?, volume: Int) {
                }

                override fun onVoiceDb(volumeDb: Float) {
                }

                override fun onSilentDetectTimeOut() {
                }
            }

            localAai.startAudioRecognize(request, resultListener, stateListener, configuration)
            // Returns false only when none of the three endings counted down within TIMEOUT_SEC.
            val done = latch.await(TIMEOUT_SEC, TimeUnit.SECONDS)
            if (!done) {
                handler.removeCallbacks(completeFromEof)
                localAai.cancelAudioRecognize()
                callback.onError(-7, "转写超时")
                return
            }
            // The fallback may still be pending if onSuccess or onFailure won, so it is removed to
            // stop it running after recognize returns.
            handler.removeCallbacks(completeFromEof)
            val err = errorRef.get()
            // An error recorded by onFailure or by an empty fallback takes precedence over any
            // text.
            if (err != null) {
                callback.onError(err.first, err.second)
                return
            }
            val text = resultRef.get().orEmpty()
            if (text.isBlank()) callback.onError(-5, "转写结果为空") else callback.onSuccess(text)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "recognize failed", e)
            callback.onError(-6, e.message ?: "转写失败")
        } finally {
            try {
                // Runs on every path after the client is built, including timeout and error
                // returns. Release failures are ignored so they cannot replace the result already
                // delivered.
                aaiClient?.release()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Chooses, in order, the server's final result, then the concatenated segments, then the last
     * slice. If all are empty it returns "", which callers turn into error -5.
     */
    internal fun resolveFinalText(
        result: String?,
        segmentText: StringBuilder,
        lastSliceText: String
    ): String {
        return when {
            !result.isNullOrBlank() -> result
            segmentText.isNotEmpty() -> segmentText.toString()
            lastSliceText.isNotBlank() -> lastSliceText
            else -> ""
        }
    }

    internal fun resolveErrorCode(
        clientException: ClientException?,
        serverException: ServerException?,
        response: String?
    ): Int {
        // Checks sources in priority order. A response such as {"code":4002} gives 4002. Otherwise
        // a non-zero client code is used, then a code parsed from the server exception, and
        // finally -6.
        return parseJsonCode(response)
            ?: clientException?.code?.takeIf { it != 0 }
            ?: serverException?.let { parseServerCode(it) }
            ?: -6
    }

    internal fun resolveErrorMessage(
        clientException: ClientException?,
        serverException: ServerException?,
        response: String?
    ): String {
        return parseJsonMessage(response)
            ?: clientException?.message?.takeIf { it.isNotBlank() }
            ?: serverException?.message?.takeIf { it.isNotBlank() }
            ?: "转写失败"
    }

    private fun parseJsonCode(raw: String?): Int? {
        if (raw.isNullOrBlank()) return null
        if (!raw.trimStart().startsWith("{")) return null
        return try {
            // Int.MIN_VALUE serves as a marker for a missing or non-numeric code, so those cases
            // return null and let the next source in resolveErrorCode apply.
            org.json.JSONObject(raw).optInt("code", Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }
        } catch (_: Exception) {
            null
        }
    }

    private fun parseJsonMessage(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        if (!raw.trimStart().startsWith("{")) return null
        return try {
            org.json.JSONObject(raw).optString("message").takeIf { it.isNotBlank() }
        } catch (_: Exception) {
            null
        }
    }

    private fun parseServerCode(e: ServerException): Int {
        // Takes the text before the first colon, so "4008: bad audio" gives 4008. Text without a
        // colon is parsed whole and usually falls back to -6.
        val text = e.toString()
        val head = text.substringBefore(':').trim()
        return head.toIntOrNull() ?: -6
    }

    /**
     * Shared ending for onSuccess and onFailure. It cancels the pending fallback first, then lets
     * only the first ending to flip completed record its result and release the latch.
     */
    private fun completeTerminal(
        handler: Handler,
        completeFromEof: Runnable,
        completed: AtomicBoolean,
        latch: CountDownLatch,
        action: () -> Unit
    ) {
        handler.removeCallbacks(completeFromEof)
        if (!completed.compareAndSet(false, true)) return
        action()
        latch.countDown()
    }
}
