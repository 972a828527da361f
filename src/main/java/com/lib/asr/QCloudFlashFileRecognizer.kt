/*
 * Runs one-shot recognition of a local voice file and turns the SDK's asynchronous listener into a
 * blocking call. recognize checks the file and registers a listener that stores either the parsed
 * text or a parsed (code, message) pair in atomic references, then counts down a latch. It then
 * starts recognition with fixed parameters and waits up to TIMEOUT_SEC. After the wait it reports
 * a single outcome to Callback: timeout, error, empty text or success. parseFlashText,
 * resolveError and parseJsonError turn the raw response or exception into text or an error pair.
 */
package com.lib.asr

import android.util.Log
import com.common.core.im.model.ImAsrCredential
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizerListener
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/**
 * 闪电版录音文件识别：直接识别本地语音文件。
 */
class QCloudFlashFileRecognizer(
    private val credential: ImAsrCredential,
) {

    fun recognize(voiceFile: File, callback: Callback) {
        // A missing or zero-length file is rejected with code -4 before any SDK object is created.
        if (!voiceFile.exists() || voiceFile.length() <= 0L) {
            callback.onError(-4, "语音文件未就绪")
            return
        }
        // The latch is counted down by the listener, and the references carry its outcome back to
        // the thread waiting below.
        val latch = CountDownLatch(1)
        val resultRef = AtomicReference<String?>(null)
        val errorRef = AtomicReference<Pair<Int, String>?>(null)

        val recognizer =
            QCloudFlashRecognizer(
                "YOUR_APP_ID",
                credential.tmpSecretId,
                credential.tmpSecretKey,
                credential.sessionToken,
            )
        recognizer.setCallback(
            object : QCloudFlashRecognizerListener {
                override fun recognizeResult(
                    qCloudFlashRecognizer: QCloudFlashRecognizer?,
                    result: String?,
                    e: Exception?,
                ) {
                    if (e != null) {
                        // The error pair comes from the JSON body first and falls back to the
                        // exception message.
                        val parsed = resolveError(e, result)
                        Log.e(
                            TAG,
                            "flash onFailure code=${parsed.first} msg=${parsed.second} resp=$result",
                            e,
                        )
                        errorRef.set(parsed)
                    } else {
                        val text = parseFlashText(result)
                        Log.i(TAG, "flash ok path=${voiceFile.path} textLen=${text.length}")
                        resultRef.set(text)
                    }
                    // The count-down comes after the reference is set, so the waiting thread reads
                    // the outcome that was stored.
                    latch.countDown()
                }
            },
        )

        try {
            val params = QCloudFlashRecognitionParams()
            params.path = voiceFile.absolutePath
            params.voiceFormat = VoiceAudioFormat.detect(voiceFile)
            params.engineModelType = "16k_zh"
            params.convertNumMode = 1
            params.filterModal = 0
            params.filterDirty = 0
            params.filterPunc = 0
            // If this call throws, the latch is never awaited, and the failure is reported here as
            // -6 after clearing the recognizer.
            recognizer.recognize(params)
        } catch (e: Exception) {
            Log.e(TAG, "flash recognize failed path=${voiceFile.path}", e)
            callback.onError(-6, e.message ?: "转写失败")
            recognizer.clear()
            return
        }

        // Blocks the calling thread for up to 120 seconds; false means the listener never fired in
        // time.
        val finished = latch.await(TIMEOUT_SEC, TimeUnit.SECONDS)
        // The recognizer is cleared whether the wait finished or timed out.
        recognizer.clear()

        if (!finished) {
            callback.onError(-7, "转写超时")
            return
        }
        // A stored error wins over any text, so a failed call never reaches onSuccess.
        errorRef.get()?.let { (code, message) ->
            callback.onError(code, message)
            return
        }
        val text = resultRef.get().orEmpty()
        // A success whose text parses as blank, such as a JSON body with a nonzero code, is
        // reported as -5.
        if (text.isBlank()) {
            callback.onError(-5, "转写结果为空")
        } else {
            callback.onSuccess(text)
        }
    }

    interface Callback {
        fun onSuccess(text: String)
        fun onError(code: Int, message: String)
    }

    /**
     * Non-JSON input is returned trimmed as it is. A JSON body with a nonzero code yields "".
     * Otherwise the text of each flash_result item is joined, so [{"text":"ab"},{"text":"cd"}]
     * gives "abcd". A blank join falls back to "result", then to "Result". A parse failure is
     * logged and gives "".
     */
    private fun parseFlashText(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        val trimmed = raw.trim()
        if (!trimmed.startsWith("{")) return trimmed
        return runCatching {
            val root = JSONObject(trimmed)
            val code = root.optInt("code", 0)
            if (code != 0) return ""
            val flashResult = root.optJSONArray("flash_result") ?: return ""
            buildString {
                for (i in 0 until flashResult.length()) {
                    val item = flashResult.optJSONObject(i) ?: continue
                    val text = item.optString("text")
                    if (text.isNotBlank()) append(text)
                }
            }.ifBlank {
                root.optString("result").ifBlank {
                    root.optString("Result").ifBlank { "" }
                }
            }
        }.getOrElse { e ->
            Log.w(TAG, "flash parse result failed: $raw", e)
            ""
        }
    }

    /**
     * The error is resolved in this order: JSON in the raw response, then JSON in the exception
     * message, then the first standalone four-digit number in the message, else -6. For example,
     * "error 4001 quota" gives 4001, and the whole message is kept as the text.
     */
    private fun resolveError(e: Exception, raw: String?): Pair<Int, String> {
        parseJsonError(raw)?.let { return it }
        val msg = e.message.orEmpty()
        parseJsonError(msg)?.let { return it }
        val codeRegex = Regex("\\b(\\d{4})\\b")
        val code = codeRegex.find(msg)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: -6
        return code to (msg.ifBlank { "转写失败" })
    }

    /**
     * Returns null for blank, non-JSON or unparseable input, and when "code" is absent or 0, since
     * 0 counts as success.
     */
    private fun parseJsonError(raw: String?): Pair<Int, String>? {
        if (raw.isNullOrBlank()) return null
        val trimmed = raw.trim()
        if (!trimmed.startsWith("{")) return null
        return runCatching {
            val root = JSONObject(trimmed)
            val code = root.optInt("code", Int.MIN_VALUE)
            if (code == Int.MIN_VALUE || code == 0) return null
            val message = root.optString("message").ifBlank { "转写失败" }
            code to message
        }.getOrNull()
    }

    companion object {
        private const val TAG = "VoiceAsr"
        /**
         * Upper bound in seconds on the latch wait in recognize.
         */
        private const val TIMEOUT_SEC = 120L
    }
}
