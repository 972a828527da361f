/*
 * Describes a BLE GATT service: its UUID and the characteristic UUID strings to enable, read, and
 * write with or without response.
 */
package com.calrovia.android.ble.core.serializer;

import java.util.List;
import java.util.UUID;

/**
 * Descriptions: 蓝牙协议 服务Service
 *
 */

public interface GattService {

    UUID getUuid();

    List<String> getEnableCharacteristic();

    List<String> getReadCharacteristic();

    String getWriteNoResponseCharacteristic();

    String getWriteCharacteristic();
}
