package com.common.core.asr

/**
 * ASR 相关的共享常量。
 */
object AsrConstants {

    /** 持久化语音消息 `localCustomData` JSON 内使用的 key */
    const val JSON_STATE_KEY = "asr_state"
    /**
     * Holds the recognized text. write removes it for every state except DONE with non-blank text.
     */
    const val JSON_TEXT_KEY = "asr_text"

    /**
     * Values stored under JSON_STATE_KEY. readState reports DONE only when non-blank text is also
     * present; any other value reads as NONE.
     */
    const val STATE_NONE = 0
    const val STATE_PROCESSING = 1
    const val STATE_DONE = 2

    /**
     * 项目 ID（默认 0）。
     */
    const val PROJECT_ID = 0
    /**
     * 语音识别服务对应的 APPID
     */
    const val APP_ID = "YOUR_ASR_APP_ID"
    /**
     * 语音识别临时凭证申请场景
     */
    const val CREDENTIAL_SCENE = "chat_audio_upload"

    // ===== 录音错误码 =====

    /** 录音初始化失败 */
    const val ERROR_AUDIO_RECORD_INIT_FAILED = -100

    /** 录音启动失败 */
    const val ERROR_AUDIO_RECORD_START_FAILED = -101

    /** 已在录音中再次 [com.common.core.asr.IAsrFacade.startPressToTalk] */
    const val ERROR_AUDIO_RECORD_MULTIPLE_START = -102

    /** 后台录音线程启动失败 */
    const val ERROR_AUDIO_RECORD_THREAD_START_FAILED = -103

    /**
     * 识别默认使用的引擎模型
     */
    const val ENGINE_TYPE = "16k_zh"
}
