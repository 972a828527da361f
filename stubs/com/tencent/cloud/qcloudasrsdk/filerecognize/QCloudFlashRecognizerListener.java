// Stand-in for Tencent Cloud file ASR (com.tencent.cloud.qcloudasrsdk.filerecognize): result of a file recognition.
package com.tencent.cloud.qcloudasrsdk.filerecognize;

public interface QCloudFlashRecognizerListener {
    void recognizeResult(QCloudFlashRecognizer recognizer, String result, Exception exception);
}
