package com.calrovia.android.ble.core.application.model.enums;

/**
 * Descriptions: 绑定状态
 */
public enum BindState {
    BIND_SUCCESS,
    FAILED,
    CTEI_FAILED
}
