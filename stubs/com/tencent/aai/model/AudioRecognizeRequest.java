// Stand-in for Tencent Cloud real-time ASR (com.tencent.aai.model): what to recognise (PCM source and engine options).
package com.tencent.aai.model;

import com.tencent.aai.audio.data.PcmAudioDataSource;

public class AudioRecognizeRequest {
    private final PcmAudioDataSource pcmAudioDataSource;
    private final String engineModelType;

    private AudioRecognizeRequest(Builder builder) {
        pcmAudioDataSource = builder.pcmAudioDataSource;
        engineModelType = builder.engineModelType;
    }

    public PcmAudioDataSource getPcmAudioDataSource() {
        return pcmAudioDataSource;
    }

    public String getEngineModelType() {
        return engineModelType;
    }

    public static class Builder {
        private PcmAudioDataSource pcmAudioDataSource;
        private String engineModelType = "16k_zh";

        public Builder pcmAudioDataSource(PcmAudioDataSource source) {
            pcmAudioDataSource = source;
            return this;
        }

        public Builder setEngineModelType(String type) {
            engineModelType = type;
            return this;
        }

        public Builder setNeedvad(int needVad) {
            return this;
        }

        public Builder setFilterDirty(int filterDirty) {
            return this;
        }

        public Builder setFilterModal(int filterModal) {
            return this;
        }

        public Builder setFilterPunc(int filterPunc) {
            return this;
        }

        public Builder setConvert_num_mode(int mode) {
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest(this);
        }
    }
}
