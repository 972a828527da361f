// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): result callback with a value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
