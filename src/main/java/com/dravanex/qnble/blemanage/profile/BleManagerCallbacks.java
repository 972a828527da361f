package com.dravanex.qnble.blemanage.profile;

/**
 * BleManager 的连接事件回调
 */
public interface BleManagerCallbacks {

    void onDeviceConnected();

    void onDeviceDisconnected();

    /**
     * 服务发现完成且初始化请求（如打开通知）全部执行完
     */
    void onDeviceReady();

    void onError(String message, int errorCode);
}
