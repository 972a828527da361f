// Stand-in for Tencent Cloud file ASR (com.tencent.cloud.qcloudasrsdk.filerecognize): speech recognition is a host that
// is not rebuilt. recognize() checks the file and answers, on a worker thread, with the text it was given through
// setRecognitionText, in the service's JSON form ({"code":0,"flash_result":[{"text":...}]}).
package com.tencent.cloud.qcloudasrsdk.filerecognize;

import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

public class QCloudFlashRecognizer {
    private static volatile String recognitionText = "";
    private volatile QCloudFlashRecognizerListener callback;

    public QCloudFlashRecognizer(String appId, String secretId, String secretKey, String token) {
    }

    /** The text every following recognition hands back. */
    public static void setRecognitionText(String text) {
        recognitionText = text == null ? "" : text;
    }

    public void setCallback(QCloudFlashRecognizerListener callback) {
        this.callback = callback;
    }

    public void recognize(QCloudFlashRecognitionParams params) throws Exception {
        File file = params.getPath() == null ? null : new File(params.getPath());
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("audio file not found");
        }
        String text = recognitionText;
        new Thread(() -> {
            QCloudFlashRecognizerListener listener = callback;
            if (listener == null) {
                return;
            }
            try {
                JSONObject result = new JSONObject()
                        .put("code", 0)
                        .put("flash_result", new JSONArray().put(new JSONObject().put("text", text)));
                listener.recognizeResult(this, result.toString(), null);
            } catch (Exception e) {
                listener.recognizeResult(this, null, e);
            }
        }, "flash-recognize").start();
    }

    public void clear() {
        callback = null;
    }
}
