package com.veltefen.xuser.network.transport;

import com.alibaba.fastjson.JSONObject;

/**
 * Callback receiving the full response root object.
 */
public interface LegacyJsonFullCallback {

    void onResponse(JSONObject fullObj);

    void onToast(String msg);

    void onFail(Throwable e);

    /**
     * Has an empty default, so implementers override it only when needed.
     */
    default void onFinish() {
    }
}
