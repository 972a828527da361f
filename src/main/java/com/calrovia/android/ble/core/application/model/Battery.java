package com.calrovia.android.ble.core.application.model;

import java.io.Serializable;

/**
 * Descriptions: 设备电量（DeviceInfo 中的占位字段，当前协议未读取）
 */
public class Battery implements Serializable {
}
