// Stand-in for Tencent Cloud real-time ASR (com.tencent.aai.model): recognised text of a slice or segment.
package com.tencent.aai.model;

public class AudioRecognizeResult {
    private final String text;

    public AudioRecognizeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
