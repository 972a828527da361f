// Stand-in for Tencent Cloud real-time ASR (com.tencent.aai): speech recognition is a host that is not rebuilt. The
// client reads the PCM source on a worker thread (reporting start, samples and volume); once it has heard half a
// second of voice it hands back the text it was given through setRecognitionText as the live slice, and when
// recording stops, as the recognised segment.
package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.audio.data.PcmAudioDataSource;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

import org.json.JSONObject;

public class AAIClient {
    private static final int SAMPLE_RATE = 16000;
    /** The level (dB of the samples' RMS) above which the client takes the sound for voice. */
    private static final double VOICE_DB = 40;
    private static volatile String recognitionText = "";

    private volatile boolean running;
    private volatile boolean cancelled;
    private Thread worker;

    public AAIClient(Context context, int appId, int projectId, String secretId, String secretKey, String token) throws ClientException {
        if (appId <= 0 || secretId == null || secretKey == null) {
            throw new ClientException(-100, "invalid credential");
        }
    }

    /** The text every following recognition hands back (empty gives an empty result). */
    public static void setRecognitionText(String text) {
        recognitionText = text == null ? "" : text;
    }

    public void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                                    AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
        PcmAudioDataSource source = request.getPcmAudioDataSource();
        running = true;
        cancelled = false;
        worker = new Thread(() -> {
            try {
                source.start();
                stateListener.onStartRecord(request);
                short[] buffer = new short[640];
                int voiced = 0;
                while (running) {
                    int read = source.read(buffer, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    if (read == 0) {
                        continue;
                    }
                    stateListener.onNextAudioData(buffer, read);
                    double sum = 0;
                    for (int i = 0; i < read; i++) {
                        sum += (double) buffer[i] * buffer[i];
                    }
                    double rms = Math.sqrt(sum / read);
                    float db = rms <= 1 ? 0f : (float) (20 * Math.log10(rms));
                    stateListener.onVoiceVolume(request, (int) Math.min(100, db));
                    stateListener.onVoiceDb(db);
                    if (db > VOICE_DB && voiced < SAMPLE_RATE / 2 && (voiced += read) >= SAMPLE_RATE / 2
                            && !recognitionText.isEmpty()) {
                        resultListener.onSliceSuccess(request, new AudioRecognizeResult(recognitionText), 0);
                    }
                }
            } catch (RuntimeException e) {
                if (!cancelled) {
                    resultListener.onFailure(request, new ClientException(-101, String.valueOf(e.getMessage())), null, null);
                }
                return;
            } finally {
                source.stop();
                stateListener.onStopRecord(request);
            }
            if (cancelled) {
                return;
            }
            String text = recognitionText;
            if (!text.isEmpty()) {
                resultListener.onSegmentSuccess(request, new AudioRecognizeResult(text), 0);
            }
            String json;
            try {
                json = new JSONObject().put("code", 0).put("text", text).toString();
            } catch (Exception e) {
                json = "{\"code\":0}";
            }
            resultListener.onSuccess(request, json);
        }, "aai-recognize");
        worker.start();
    }

    public void stopAudioRecognize() {
        running = false;
    }

    public void cancelAudioRecognize() {
        cancelled = true;
        running = false;
    }

    public void release() {
        cancelAudioRecognize();
    }
}
