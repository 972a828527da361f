package com.calrovia.android.ble.core.valueobject;

import com.calrovia.android.ble.core.util.ByteUtils2;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Descriptions: 设备信息特征读取结果写入 DeviceInfo（GattService 的 read 列表）
 */
public enum CharacteristicHandler {
    MANUFACTURER_NAME("00002a29-0000-1000-8000-00805f9b34fb") {
        @Override
        public void onRead(DeviceInfo deviceInfo, byte[] value) {
            deviceInfo.setManufactureName(text(value));
        }
    },
    MODEL_NUMBER("00002a24-0000-1000-8000-00805f9b34fb") {
        @Override
        public void onRead(DeviceInfo deviceInfo, byte[] value) {
            deviceInfo.setModelNumber(text(value));
        }
    },
    HARDWARE_REVISION("00002a27-0000-1000-8000-00805f9b34fb") {
        @Override
        public void onRead(DeviceInfo deviceInfo, byte[] value) {
            deviceInfo.setHardwareVersion(text(value));
        }
    },
    FIRMWARE_REVISION("00002a26-0000-1000-8000-00805f9b34fb") {
        @Override
        public void onRead(DeviceInfo deviceInfo, byte[] value) {
            deviceInfo.setSoftwareVersion(text(value));
        }
    },
    SYSTEM_ID("00002a23-0000-1000-8000-00805f9b34fb") {
        @Override
        public void onRead(DeviceInfo deviceInfo, byte[] value) {
            deviceInfo.setManufactureId(ByteUtils2.byte2hexString(value));
        }
    },
    RANDOM_NUMBER("0000fcc8-0000-1000-8000-00805f9b34fb") {
        @Override
        public void onRead(DeviceInfo deviceInfo, byte[] value) {
            deviceInfo.setRandomNumber(ByteUtils2.byte2hexString(value));
        }
    };

    private final UUID uuid;

    CharacteristicHandler(String uuid) {
        this.uuid = UUID.fromString(uuid);
    }

    public abstract void onRead(DeviceInfo deviceInfo, byte[] value);

    /**
     * Null for a characteristic that carries no device information.
     */
    public static CharacteristicHandler fromUuid(UUID uuid) {
        for (CharacteristicHandler handler : values()) {
            if (handler.uuid.equals(uuid)) {
                return handler;
            }
        }
        return null;
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8).trim();
    }
}
