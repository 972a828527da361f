// Stand-in for TUICore (com.tencent.qcloud.tuicore.interfaces): result callback with a value.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUIValueCallback<T> {
    public abstract void onSuccess(T object);

    public abstract void onError(int errorCode, String errorMessage);

    public static <O> void onSuccess(TUIValueCallback<O> callback, O result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static <O> void onError(TUIValueCallback<O> callback, int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }
}
