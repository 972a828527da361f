// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): result callback without a value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
