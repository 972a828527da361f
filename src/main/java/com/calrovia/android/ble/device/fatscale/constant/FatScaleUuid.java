package com.calrovia.android.ble.device.fatscale.constant;

import java.util.UUID;

/**
 * A6 体脂秤通知特征
 */
public enum FatScaleUuid {
    /**
     * 秤对 App 写入的应答
     */
    DEVICE_A6_REPLY_ACK_UUID("0000a621-0000-1000-8000-00805f9b34fb"),
    /**
     * Wi-Fi PDU 通知（与写特征 BBB0 成对）
     */
    CHARACTERISTIC_RX_UUID("0000BBB1-0000-1000-8000-00805F9B34FB");

    private final UUID uuid;

    FatScaleUuid(String uuid) {
        this.uuid = UUID.fromString(uuid);
    }

    public UUID getUuid() {
        return uuid;
    }
}
