/*
 * Receives either the text result or an error code from a file recognition.
 */
package com.common.core.asr

/**
 * 本地音频文件识别的回调。
 */
interface AsrRecognizeCallback {

    fun onSuccess(text: String)

    fun onError(code: Int, message: String)
}
