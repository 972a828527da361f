// Stand-in for Tencent Cloud real-time ASR (com.tencent.aai.audio.data): a source of 16-bit PCM samples.
package com.tencent.aai.audio.data;

public interface PcmAudioDataSource {
    void start();

    void stop();

    /** Number of samples read, or -1 at the end. */
    int read(short[] audioPcmData, int length);

    boolean isSetSaveAudioRecordFiles();
}
