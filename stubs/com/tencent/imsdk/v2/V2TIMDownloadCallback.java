// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): media download callback.
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback {
    void onProgress(V2TIMElem.V2ProgressInfo progressInfo);

    void onSuccess();

    void onError(int code, String desc);
}
