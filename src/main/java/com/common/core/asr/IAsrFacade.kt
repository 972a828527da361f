package com.common.core.asr

import com.common.core.im.model.ImAsrCredential

/**
 * 语音识别（ASR）入口，只用基本类型 + String 及回调接口。
 */
interface IAsrFacade {

    fun setup(credential: ImAsrCredential)

    /** 录音文件识别，结果通过 [callback] 回传。 */
    fun recognizeAudioFile(audioPath: String, callback: AsrRecognizeCallback)

    /** 启动按住说话录音与识别，过程通过 [callback] 回传。 */
    fun startPressToTalk(outputAudioPath: String, callback: AsrPressToTalkCallback)

    /** 结束本次录音。 */
    fun stopPressToTalk()

    /** 取消本次录音。 */
    fun cancelPressToTalk()

    /**
     * 当前按住说话累积的识别文本。
     */
    fun pressToTalkAccumulatedText(): String

    /**
     * False for the fallback facade. Check it before starting a recording.
     */
    fun isReady(): Boolean
}
