// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.component.interfaces): UI-level result callback.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public abstract class IUIKitCallback<T> {
    public void onSuccess(T data) {
    }

    public void onError(String module, int errCode, String errMsg) {
    }

    public void onProgress(Object data) {
    }
}
