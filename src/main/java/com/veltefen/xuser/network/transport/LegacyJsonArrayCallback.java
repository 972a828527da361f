package com.veltefen.xuser.network.transport;

import com.alibaba.fastjson.JSONArray;

/**
 * Callback for responses whose data is a JSONArray.
 */
public interface LegacyJsonArrayCallback {

    void onSuccess(JSONArray data);

    void onToast(String msg);

    void onFail(Throwable e);

    /**
     * No-op by default, so implementations may leave it out.
     */
    default void onFinish() {
    }
}
