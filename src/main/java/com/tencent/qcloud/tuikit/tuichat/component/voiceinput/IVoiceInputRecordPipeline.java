package com.tencent.qcloud.tuikit.tuichat.component.voiceinput;

/**
 * Records one voice message (and may recognise its text while recording).
 */
public interface IVoiceInputRecordPipeline {
    interface Callback {
        void onStarted();

        void onVoiceDb(double db);

        void onFinished(String path);

        void onCanceled();

        void onFailed(int code, String message);
    }

    void startRecord(Callback callback);

    void stopRecord();

    void cancelRecord();

    boolean isRecording();

    /** The text recognised so far, empty when none. */
    String accumulatedLiveText();
}
