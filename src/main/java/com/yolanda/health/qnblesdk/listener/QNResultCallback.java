package com.yolanda.health.qnblesdk.listener;

/**
 * 操作结果回调：code 为 CheckStatus 的编码
 */
public interface QNResultCallback {

    void onResult(int code, String msg);
}
