package com.lib.asr

import android.os.Handler
import android.os.Looper
import com.common.core.asr.AsrPressToTalkCallback
import com.common.core.asr.AsrRecognizeCallback
import com.common.core.asr.AsrRegistry
import com.common.core.asr.IAsrFacade
import com.common.core.im.model.ImAsrCredential
import java.io.File

/**
 * [IAsrFacade] 的腾讯云实现（经 SPI 装入 [AsrRegistry]）：语音文件走闪电版识别，
 * 按住说话走实时识别；凭证由 [setup] 注入。
 */
class AsrFacadeImpl : IAsrFacade {

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var credential: ImAsrCredential? = null

    private var pressToTalk: QCloudPressToTalkRecognizer? = null
    private var pressToTalkCredential: ImAsrCredential? = null

    override fun setup(credential: ImAsrCredential) {
        this.credential = credential
    }

    /** 有凭证且未过期（过期时间为秒级时间戳，0 表示未给出）。 */
    override fun isReady(): Boolean {
        val c = credential ?: return false
        return c.expiredTimeEpoch <= 0L || c.expiredTimeEpoch * 1000L > System.currentTimeMillis()
    }

    override fun recognizeAudioFile(audioPath: String, callback: AsrRecognizeCallback) {
        val c = credential
        if (c == null || !isReady()) {
            callback.onError(-3, "ASR 未初始化")
            return
        }
        Thread {
            QCloudFlashFileRecognizer(c).recognize(File(audioPath), object : QCloudFlashFileRecognizer.Callback {
                override fun onSuccess(text: String) {
                    mainHandler.post { callback.onSuccess(text) }
                }

                override fun onError(code: Int, message: String) {
                    mainHandler.post { callback.onError(code, message) }
                }
            })
        }.start()
    }

    override fun startPressToTalk(outputAudioPath: String, callback: AsrPressToTalkCallback) {
        val c = credential
        val app = AsrRegistry.application()
        if (c == null || app == null || !isReady()) {
            callback.onError(-3, "ASR 未初始化")
            return
        }
        // A refreshed credential needs a new client; the old one is cancelled first.
        if (pressToTalkCredential !== c) {
            pressToTalk?.cancel()
            pressToTalk = QCloudPressToTalkRecognizer(app, c)
            pressToTalkCredential = c
        }
        val recognizer = pressToTalk ?: return
        recognizer.start(File(outputAudioPath), callback)
    }

    override fun stopPressToTalk() {
        pressToTalk?.stop()
    }

    override fun cancelPressToTalk() {
        pressToTalk?.cancel()
    }

    override fun pressToTalkAccumulatedText(): String = pressToTalk?.accumulatedText().orEmpty()
}
