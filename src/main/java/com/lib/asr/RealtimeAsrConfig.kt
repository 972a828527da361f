/*
 * Builds the SDK request and configuration for replaying prerecorded PCM: voice activity detection
 * is off, and the slice time is tied to the source's frame length.
 */
package com.lib.asr

import com.tencent.aai.audio.data.PcmAudioDataSource
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest

object RealtimeAsrConfig {
    private const val ENGINE = "16k_zh"

    /**
     * Passes 0 for the VAD flag and for the dirty-word, modal and punctuation filter flags, and 1
     * for the number-conversion mode.
     */
    fun buildRequest(source: PcmAudioDataSource): AudioRecognizeRequest =
        AudioRecognizeRequest.Builder()
            .pcmAudioDataSource(source)
            .setEngineModelType(ENGINE)
            .setNeedvad(0)
            .setFilterDirty(0)
            .setFilterModal(0)
            .setFilterPunc(0)
            .setConvert_num_mode(1)
            .build()

    /**
     * Reusing FRAME_MS keeps the SDK slice length equal to the 40 ms frame that
     * RealtimePcmStreamSource hands out per read; audio goes up uncompressed.
     */
    fun buildConfiguration(): AudioRecognizeConfiguration =
        AudioRecognizeConfiguration.Builder()
            .sliceTime(RealtimePcmStreamSource.FRAME_MS)
            .minVolumeCallbackTime(80)
            .setSilentDetectTimeOut(false)
            .setSilentDetectTimeOutAutoStop(false)
            .isCompress(false)
            .build()
}
