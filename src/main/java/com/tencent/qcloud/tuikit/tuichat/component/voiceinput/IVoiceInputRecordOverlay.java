package com.tencent.qcloud.tuikit.tuichat.component.voiceinput;

/**
 * The panel shown while a voice message is being recorded (time, level, release zones).
 */
public interface IVoiceInputRecordOverlay {
    void setTouchStart(float rawX, float rawY);

    void show();

    void dismiss();

    void update(VoiceInputController.RecordUiState state, int durationMs, int powerLevel, int maxDurationMs);

    void updateLivePreviewText(String text);

    /** What releasing the finger at this screen point does. */
    VoiceInputReleaseAction releaseActionFor(float rawX, float rawY);
}
