package com.yolanda.health.qnblesdk.listener;

/**
 * 带数据的结果回调
 */
public interface QNObjCallback<T> {

    void onResult(T data, int code, String msg);
}
