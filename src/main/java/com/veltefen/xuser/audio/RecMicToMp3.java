/*
 * Stand-in for the app's LAME-based MP3 recorder (a native encoder that is not in the tree and is not rebuilt):
 * it records the microphone with the platform's MediaRecorder (AAC at the given sample rate) into the given file,
 * tells its handler when it starts and stops, and counts the bytes it wrote.
 */
package com.veltefen.xuser.audio;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

public class RecMicToMp3 {
    /** Status codes sent to the handler; all are at most 10, which the recording screens leave to their own use. */
    public static final int MSG_REC_STARTED = 0;
    public static final int MSG_REC_STOPPED = 1;
    public static final int MSG_ERROR_REC_START = 2;

    private final String filePath;
    private final int sampleRate;
    private Handler handler;
    private MediaRecorder recorder;
    /** Bytes of the last recording, known once stop() has returned; 0 when nothing was recorded. */
    public long oneVoiceTotalSize = 0;

    public RecMicToMp3(String filePath, int sampleRate) {
        this.filePath = filePath;
        this.sampleRate = sampleRate;
    }

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        oneVoiceTotalSize = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            send(MSG_REC_STARTED);
        } catch (Exception e) {
            release();
            send(MSG_ERROR_REC_START);
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio arrived: nothing usable was written
        }
        release();
        oneVoiceTotalSize = new File(filePath).length();
        send(MSG_REC_STOPPED);
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
