// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): callback that reports code, description and value together.
package com.tencent.imsdk.v2;

public interface V2TIMCompleteCallback<T> {
    void onComplete(int code, String desc, T t);
}
