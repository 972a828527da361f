// Stand-in for Tencent Cloud real-time ASR (com.tencent.aai.listener): recording state and volume.
package com.tencent.aai.listener;

import com.tencent.aai.model.AudioRecognizeRequest;

public interface AudioRecognizeStateListener {
    void onStartRecord(AudioRecognizeRequest request);

    void onStopRecord(AudioRecognizeRequest request);

    void onNextAudioData(short[] audioDatas, int readBufferLength);

    void onSilentDetectTimeOut();

    void onVoiceVolume(AudioRecognizeRequest request, int volume);

    void onVoiceDb(float volumeDb);
}
