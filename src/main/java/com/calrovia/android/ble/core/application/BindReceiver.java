package com.calrovia.android.ble.core.application;

import com.calrovia.android.ble.core.application.model.enums.BindState;

/**
 * Descriptions: 绑定结果回调
 */
public interface BindReceiver {

    void onReceiveBindState(BindState bindState);

    /** The scale asks for a random number (the A6 chain answers it itself). */
    default void onReceiveRandomNumberRequest() {
    }

    /** The scale asks for its device id (the A6 chain registers it itself). */
    default void onReceiveDeviceIdRequest() {
    }
}
