// Stand-in for Tencent Cloud real-time ASR (com.tencent.aai.audio.data): PCM from the microphone (16 kHz mono).
package com.tencent.aai.audio.data;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordDataSource implements PcmAudioDataSource {
    private static final int SAMPLE_RATE = 16000;
    private final boolean saveAudioRecordFiles;
    private AudioRecord audioRecord;

    public AudioRecordDataSource(boolean saveAudioRecordFiles) {
        this.saveAudioRecordFiles = saveAudioRecordFiles;
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public void start() {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        audioRecord.startRecording();
    }

    @Override
    public void stop() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // Already stopped.
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    @Override
    public int read(short[] audioPcmData, int length) {
        AudioRecord record = audioRecord;
        if (record == null) {
            return -1;
        }
        int read = record.read(audioPcmData, 0, length);
        return read < 0 ? -1 : read;
    }

    @Override
    public boolean isSetSaveAudioRecordFiles() {
        return saveAudioRecordFiles;
    }
}
