/*
 * Wraps speech recognition for voice messages and press-to-talk. Recognition state and text are
 * kept in a message's localCustomData string. readState and readText parse that string, and
 * writeLocalCustomData returns a replacement that the caller must store itself. Results arrive
 * through callbacks.
 */
package com.common.core.im.provider

/**
 * 语音消息转文本与按住说话 ASR 的宿主编排抽象。
 */
interface IVoiceAsrCoordinator {
    fun isAvailable(): Boolean
    fun ensureReady(onReady: () -> Unit, onFailed: () -> Unit)
    fun isAsrReady(): Boolean

    /** 从 localCustomData 读取转文本状态。 */
    fun readState(localCustomData: String?): Int

    /** 从 localCustomData 读取已缓存的转文本。 */
    fun readText(localCustomData: String?): String?

    /** 写入转文本状态与文本，返回新的 localCustomData。 */
    fun writeLocalCustomData(localCustomData: String?, state: Int, text: String?): String

    fun recognizeAudioFile(
        audioPath: String,
        onSuccess: (String) -> Unit,
        onError: (errorCode: Int, errorMessage: String?) -> Unit,
        onAuthRetry: () -> Unit,
    )

    /**
     * A session started here is ended by stopPressToTalk or cancelPressToTalk.
     */
    fun startPressToTalk(
        outputAudioPath: String,
        onVolume: (Float) -> Unit,
        onSlice: (String) -> Unit,
        onSegment: (String) -> Unit,
        onStarted: () -> Unit,
        onFinished: (String) -> Unit,
        onCanceled: () -> Unit,
        onError: (errorCode: Int, errorMessage: String?) -> Unit,
    )

    fun stopPressToTalk()
    fun cancelPressToTalk()
    fun pressToTalkLiveText(): String
}
