/*
 * Fixed identifiers and settings for the wristband: the GATT service and characteristic UUIDs, the
 * advertised name, message source codes, waiting and sync durations, and codes that mark where a
 * command sits within a group. WristBleManager compares keys against the health write UUID string
 * to choose its channel.
 */
package com.dravanex.wrist.constant;

/**
 * 手环常量
 */
public interface WristInfoConst {

    /**
     * 手环service
     */
    String UUID_WRIST_SERVICE = "00000af0-0000-1000-8000-00805f9b34fb";
    /**
     * 手环written
     */
    String UUID_CHARACTERISTIC_NORMAL_WRITE = "00000af6-0000-1000-8000-00805f9b34fb";
    /**
     * 手环notify
     */
    String UUID_CHARACTERISTIC_NORMAL_NOTIFY = "00000af7-0000-1000-8000-00805f9b34fb";
    /**
     * 心率written
     */
    String UUID_CHARACTERISTIC_HEALTH_WRITE = "00000af1-0000-1000-8000-00805f9b34fb";
    /**
     * 心率notify
     */
    String UUID_CHARACTERISTIC_HEALTH_NOTIFY = "00000af2-0000-1000-8000-00805f9b34fb";

    /**
     * Advertised device name for the band.
     */
    String WRIST_BLE_NAME = "QN-Band";

    /**
     * Message type codes skip 2 and 5; no type here uses them.
     */
    int MSG_TYPE_MSG = 1;
    int MSG_TYPE_WX = 3;
    int MSG_TYPE_QQ = 4;
    int MSG_TYPE_FACEBOOK = 6;
    int MSG_TYPE_TWITTER = 7;
    int MSG_TYPE_WHATSAPP = 8;
    int MSG_TYPE_MESSENGER = 9;
    int MSG_TYPE_INSTAGRAM = 10;
    int MSG_TYPE_LINKEDIN = 11;


    /**
     * Durations with no unit stated here; the scan and sync times share the same value.
     */
    long NO_RESPONSE_TIME = 500;
    long WRIST_SCAN_TIME = 10000;
    long WRIST_RESPONSE_TIME = 3000;
    /**
     * 手环定时同步计数时间
     */
    long WRIST_SYNC_PERIOD_TIME = 10000;


    /**
     * Tens digit 1 marks a group position and 2 a middle-self position; the units digit is 0 for
     * unique, 1 for first, 2 for middle and 3 for end. There is no code 12.
     */
    int CMD_INDEX_GROUP_FIRST = 11;
    int CMD_INDEX_GROUP_MIDDLE_SELF_FIRST = 21;
    int CMD_INDEX_GROUP_MIDDLE_SELF_MIDDLE = 22;
    int CMD_INDEX_GROUP_MIDDLE_SELF_END = 23;
    int CMD_INDEX_GROUP_UNIQUE = 10;
    int CMD_INDEX_GROUP_MIDDLE_SELF_UNIQUE = 20;
    int CMD_INDEX_GROUP_END = 13;
    /**
     * Key under which one of the index codes above is stored.
     */
    String EXTRA_CMD_GROUP_INDEX = "extra_cmd_group_index";
}
