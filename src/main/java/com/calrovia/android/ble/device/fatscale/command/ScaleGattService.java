/*
 * GATT layouts for the scale, both under the same service UUID: PROTOCOL names the notification
 * characteristics to enable plus the write and write-no-response characteristics, while WIFI
 * overrides only the write characteristic. ScaleLayer writes ordinary and ack frames through
 * PROTOCOL and Wi-Fi provisioning frames through WIFI. A constant that does not override a method
 * falls back to the enum-level default at the bottom.
 */
package com.calrovia.android.ble.device.fatscale.command;

import com.calrovia.android.ble.core.serializer.GattService;
import com.calrovia.android.ble.core.util.ListUtils;

import java.util.List;
import java.util.UUID;

public enum ScaleGattService implements GattService {
    PROTOCOL {
        @Override
        public UUID getUuid() {
            return UUID.fromString("0000A602-0000-1000-8000-00805f9b34fb");
        }

        @Override
        public List<String> getEnableCharacteristic() {
            return ListUtils.newArrayList(new String[]{
                    "0000BBB1-0000-1000-8000-00805F9B34FB",
                    "0000A625-0000-1000-8000-00805f9b34fb",
                    "0000a620-0000-1000-8000-00805f9b34fb",
                    "0000a621-0000-1000-8000-00805f9b34fb",
                    "0000A701-0000-1000-8000-00805f9b34fb"});
        }

        @Override
        public String getWriteCharacteristic() {
            return "0000A624-0000-1000-8000-00805f9b34fb";
        }

        @Override
        public String getWriteNoResponseCharacteristic() {
            return "0000A622-0000-1000-8000-00805f9b34fb";
        }

    },
    /**
     * wifi配网和状态获取
     */
    WIFI {
        @Override
        public UUID getUuid() {
            return UUID.fromString("0000A602-0000-1000-8000-00805f9b34fb");
        }

        @Override
        public String getWriteCharacteristic() {
            return "0000BBB0-0000-1000-8000-00805F9B34FB";
        }
    },;

    /**
     * Shared by both constants, as neither overrides it.
     */
    @Override
    public List<String> getReadCharacteristic() {

        return ListUtils.newArrayList(new String[]{
                "00002a29-0000-1000-8000-00805f9b34fb",
                "00002a24-0000-1000-8000-00805f9b34fb",
                "00002a27-0000-1000-8000-00805f9b34fb",
                "00002a26-0000-1000-8000-00805f9b34fb",
                "00002a23-0000-1000-8000-00805f9b34fb",
                "0000fcc8-0000-1000-8000-00805f9b34fb"});
    }

    /**
     * These defaults return null, so WIFI has no characteristics to enable and no
     * write-no-response characteristic.
     */
    @Override
    public List<String> getEnableCharacteristic() {
        return null;
    }

    @Override
    public String getWriteCharacteristic() {
        return null;
    }

    @Override
    public String getWriteNoResponseCharacteristic() {
        return null;
    }
}
