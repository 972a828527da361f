package com.tencent.qcloud.tuikit.tuichat.component.voiceinput;

/**
 * The panel that shows the text of a recorded clip before it is sent as voice or as text.
 */
public interface IVoiceInputTranscriptionOverlay {
    void show();

    void dismiss();

    void updateResult(String resultText);
}
