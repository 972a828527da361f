// Stand-in for Tencent Cloud real-time ASR (com.tencent.aai.model): slicing and volume-callback settings.
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {
    private final int sliceTime;
    private final int minVolumeCallbackTime;

    private AudioRecognizeConfiguration(Builder builder) {
        sliceTime = builder.sliceTime;
        minVolumeCallbackTime = builder.minVolumeCallbackTime;
    }

    public int getSliceTime() {
        return sliceTime;
    }

    public int getMinVolumeCallbackTime() {
        return minVolumeCallbackTime;
    }

    public static class Builder {
        private int sliceTime = 40;
        private int minVolumeCallbackTime = 80;

        public Builder sliceTime(int ms) {
            sliceTime = ms;
            return this;
        }

        public Builder minVolumeCallbackTime(int ms) {
            minVolumeCallbackTime = ms;
            return this;
        }

        public Builder setSilentDetectTimeOut(boolean enable) {
            return this;
        }

        public Builder setSilentDetectTimeOutAutoStop(boolean enable) {
            return this;
        }

        public Builder isCompress(boolean compress) {
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration(this);
        }
    }
}
