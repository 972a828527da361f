/*
 * Receives the events of one press-to-talk session started by IAsrFacade.startPressToTalk: start,
 * volume, slice and segment text, then finish, cancel or error.
 */
package com.common.core.asr

/**
 * 按住说话的回调。
 */
interface AsrPressToTalkCallback {

    fun onStarted()

    /**
     * 分片（流式）识别文本回调。
     */
    fun onSliceText(text: String)

    fun onVolume(db: Float)

    /**
     * 一句话片段识别结果，[text] 为本段识别结果。
     */
    fun onSegmentText(text: String)

    /**
     * 录音结束，[audioPath] 为录音文件路径。
     */
    fun onFinished(audioPath: String?)

    fun onCanceled()

    fun onError(code: Int, message: String)
}
