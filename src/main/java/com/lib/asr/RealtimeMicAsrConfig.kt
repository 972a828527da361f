/*
 * Builds the SDK request and configuration for live microphone dictation.
 */
package com.lib.asr

import com.tencent.aai.audio.data.PcmAudioDataSource
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest

/** 实时语音听写：开启 VAD，压缩上传 */
object RealtimeMicAsrConfig {
    private const val ENGINE = "16k_zh"

    /**
     * Differs from RealtimeAsrConfig.buildRequest only in the VAD flag, which is 1 here instead of
     * 0.
     */
    fun buildRequest(source: PcmAudioDataSource): AudioRecognizeRequest =
        AudioRecognizeRequest.Builder()
            .pcmAudioDataSource(source)
            .setEngineModelType(ENGINE)
            .setNeedvad(1)
            .setFilterDirty(0)
            .setFilterModal(0)
            .setFilterPunc(0)
            .setConvert_num_mode(1)
            .build()

    /**
     * The slice time is a literal 40 rather than FRAME_MS, and isCompress is true, unlike the
     * replay configuration; silence timeouts stay off in both.
     */
    fun buildConfiguration(): AudioRecognizeConfiguration =
        AudioRecognizeConfiguration.Builder()
            .sliceTime(40)
            .minVolumeCallbackTime(80)
            .setSilentDetectTimeOut(false)
            .setSilentDetectTimeOutAutoStop(false)
            .isCompress(true)
            .build()
}
