package com.veltefen.xuser.network.transport;

import com.alibaba.fastjson.JSONObject;

/**
 * Callback for responses whose data is a JSONObject.
 */
public interface LegacyJsonCallback {

    void onSuccess(JSONObject fullObj);

    void onToast(String msg);

    void onFail(Throwable e);

    /**
     * Empty default body, so overriding it is optional.
     */
    default void onFinish() {
    }
}
