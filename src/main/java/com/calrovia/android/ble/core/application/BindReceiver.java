package com.calrovia.android.ble.core.application;

import com.calrovia.android.ble.core.application.model.enums.BindState;

/**
 * Descriptions: 绑定结果回调
 */
public interface BindReceiver {

    void onReceiveBindState(BindState bindState);
}
