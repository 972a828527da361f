/*
 * Lists the BLE GATT services the SDK recognises, each with its service UUID and, through
 * constant-specific overrides, the characteristic UUID strings it uses. The base methods give the
 * defaults: nothing to enable, null write targets and a shared read list. A constant overrides
 * only what differs, so any getter it leaves alone returns the default. fromUuid maps a discovered
 * service UUID back to its constant.
 */
package com.calrovia.android.ble.core.serializer;

import com.calrovia.android.ble.core.util.ListUtils;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Descriptions: 蓝牙协议 Service UUID 服务
 *
 */

public enum GattServiceType {

    /**
     * Enables five characteristics. It is the only constant that sets all three write targets,
     * including the extra one from getOtherWriteCharacteristic.
     */
    DEVICE_SERVICE_UUID_A6(UUID.fromString("0000A602-0000-1000-8000-00805f9b34fb")) {
        @Override
        public List<String> getEnableCharacteristic() {
            // These strings mix upper- and lower-case hex, and UUID.toString returns lower case.
            // Compare them with UUID.fromString or ignore case, not with plain string equality.
            return ListUtils.newArrayList("0000BBB1-0000-1000-8000-00805F9B34FB",
                    "0000A625-0000-1000-8000-00805f9b34fb",
                    "0000a620-0000-1000-8000-00805f9b34fb",
                    "0000a621-0000-1000-8000-00805f9b34fb",
                    "0000A701-0000-1000-8000-00805f9b34fb");
        }

        @Override
        public String getWriteNoResponseCharacteristic() {

            return "0000A622-0000-1000-8000-00805f9b34fb";
        }

        @Override
        public String getWriteCharacteristic() {
            return "0000A624-0000-1000-8000-00805f9b34fb";
        }

        @Override
        public String getOtherWriteCharacteristic() {

            return "0000BBB0-0000-1000-8000-00805F9B34FB";
        }
    },
    /**
     * Uses the same two write targets as DEVICE_SERVICE_UUID_A6 but enables only three of its
     * characteristics and has no other-write target.
     */
    DEVICE_A6_SERVICE_UUID_BP(UUID.fromString("0000A610-0000-1000-8000-00805f9b34fb")) {
        @Override
        public List<String> getEnableCharacteristic() {
            return ListUtils.newArrayList(
                    "0000A625-0000-1000-8000-00805f9b34fb",
                    "0000a620-0000-1000-8000-00805f9b34fb",
                    "0000a621-0000-1000-8000-00805f9b34fb");
        }

        @Override
        public String getWriteNoResponseCharacteristic() {

            return "0000A622-0000-1000-8000-00805f9b34fb";
        }

        @Override
        public String getWriteCharacteristic() {
            return "0000A624-0000-1000-8000-00805f9b34fb";
        }


    },
    /**
     * Sets only an enable list and a with-response write target; write-without-response stays null
     * from the base method.
     */
    DEVICE_A7_SERVICE_UUID(UUID.fromString("0000FFD0-0000-1000-8000-00805f9b34fb")) {
        @Override
        public List<String> getEnableCharacteristic() {
            return ListUtils.newArrayList("0000FFD2-0000-1000-8000-00805f9b34fb");
        }

        @Override
        public String getWriteCharacteristic() {
            return "0000FFD1-0000-1000-8000-00805f9b34fb";
        }
    },
    /**
     * Same shape as DEVICE_A7_SERVICE_UUID, with its own characteristics.
     */
    DEVICE_A8_SERVICE_UUID(UUID.fromString("0000FF00-0000-1000-8000-00805f9b34fb")) {
        @Override
        public List<String> getEnableCharacteristic() {
            return ListUtils.newArrayList("0000FF01-0000-1000-8000-00805f9b34fb");
        }

        @Override
        public String getWriteCharacteristic() {
            return "0000FF02-0000-1000-8000-00805f9b34fb";
        }
    },
    /**
     * The enable list also holds 0000A701, the characteristic that PEDOMETER_SERVICE_UUID_A5_DFU
     * enables.
     */
    PEDOMETER_SERVICE_UUID_A5(UUID.fromString("0000A500-0000-1000-8000-00805f9b34fb")) {
        @Override
        public List<String> getEnableCharacteristic() {
            return ListUtils.newArrayList("0000fcc7-0000-1000-8000-00805f9b34fb",
                    "0000A503-0000-1000-8000-00805f9b34fb",
                    "0000A501-0000-1000-8000-00805f9b34fb",
                    "0000A701-0000-1000-8000-00805f9b34fb");
        }

        @Override
        public String getWriteCharacteristic() {
            return "0000A502-0000-1000-8000-00805f9b34fb";
        }

        // This override only calls the base method, so it still returns null.
        @Override
        public String getWriteNoResponseCharacteristic() {
            return super.getWriteNoResponseCharacteristic();
        }
    },
    /**
     * 计步器OTA服务
     */
    PEDOMETER_SERVICE_UUID_A5_DFU(UUID.fromString("0000A700-0000-1000-8000-00805f9b34fb")) {
        @Override
        public List<String> getEnableCharacteristic() {
            return ListUtils.newArrayList("0000A701-0000-1000-8000-00805f9b34fb");
        }

        @Override
        public String getWriteCharacteristic() {
            return "0000A702-0000-1000-8000-00805f9b34fb";
        }

        @Override
        public String getWriteNoResponseCharacteristic() {
            return "0000A703-0000-1000-8000-00805f9b34fb";
        }
    },
    /**
     * Overrides the read list and returns only fcc8, which the default list also contains. Its
     * enable list stays empty.
     */
    PEDOMETER_ANCS_SERVICE_UUID(UUID.fromString("0000fcc0-0000-1000-8000-00805f9b34fb")) {
        @Override
        public List<String> getReadCharacteristic() {
            return ListUtils.newArrayList("0000fcc8-0000-1000-8000-00805f9b34fb");
        }

        @Override
        public String getWriteCharacteristic() {

            return "0000fcc6-0000-1000-8000-00805f9b34fb";
        }
    },
    /**
     * Its write target is the same string as DEVICE_SERVICE_UUID_A6's other-write characteristic,
     * and it enables nothing.
     */
    DEVICE_WIFI_SERVICE_UUID(UUID.fromString("0000AAAA-0000-1000-8000-00805F9B34FB")) {
        @Override
        public String getWriteCharacteristic() {
            return "0000BBB0-0000-1000-8000-00805F9B34FB";
        }
    },

    /**
     * Has no overrides: an empty enable list, null write targets and the default read list.
     */
    PEDOMETER_REALTIME_HR(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"));
    /**
     * Set from the constructor argument; fromUuid compares against this value.
     */
    private UUID uuid;

    GattServiceType(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * Each constant is one shared instance, so changing its UUID changes fromUuid results for the
     * whole process.
     */
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns an immutable empty list; adding to it throws UnsupportedOperationException.
     */
    public List<String> getEnableCharacteristic() {
        return Collections.emptyList();
    }

    /**
     * null means the service has no such characteristic, so callers must check for null before
     * building a UUID from the result.
     */
    public String getWriteNoResponseCharacteristic() {
        return null;
    }

    public String getOtherWriteCharacteristic() {
        return null;
    }

    public String getWriteCharacteristic() {
        return null;
    }

    /**
     * The default read list, used by every constant except PEDOMETER_ANCS_SERVICE_UUID.
     */
    public List<String> getReadCharacteristic() {
        return ListUtils.newArrayList(
                "00002a29-0000-1000-8000-00805f9b34fb",
                "00002a24-0000-1000-8000-00805f9b34fb",
                "00002a27-0000-1000-8000-00805f9b34fb",
                "00002a26-0000-1000-8000-00805f9b34fb",
                "00002a23-0000-1000-8000-00805f9b34fb",
                "0000fcc8-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Scans values() in order and matches with UUID.equals, which compares the 128-bit value, so
     * letter case in the source strings does not matter. A null or unknown UUID returns null. For
     * example, fromUuid(UUID.fromString("0000a700-0000-1000-8000-00805f9b34fb")) returns
     * PEDOMETER_SERVICE_UUID_A5_DFU.
     */
    public static GattServiceType fromUuid(UUID uuid) {
        if (uuid != null) {
            for (GattServiceType serviceType : GattServiceType.values()) {
                if (serviceType.uuid.equals(uuid)) {
                    return serviceType;
                }
            }
        }
        return null;
    }
}
