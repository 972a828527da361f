package com.zenlator.blecomm.constant;

/**
 * Operation codes of the transmitter link. Codes 1 to 3 are link events (advertisement, connect,
 * disconnect) and carry no response code; every other reply starts with one.
 * Stand-in: the transmitter's radio protocol is not in the tree, so these codes are the stand-in
 * protocol's, shared with the stand-in transmitter (stubs/com/veltefen/stub/device/CgmTransmitter).
 */
public interface AidexXOperation {
    int DISCOVER = 1;
    int CONNECT = 2;
    int DISCONNECT = 3;
    int PAIR = 0x0120;
    int CLEAR_PAIR = 0x0121;
    int GET_DEVICE_INFO = 0x0101;
    int GET_BROADCAST_DATA = 0x0102;
    int GET_START_TIME = 0x0103;
    int SET_NEW_SENSOR = 0x0104;
    int GET_HISTORY_RANGE = 0x0105;
    int GET_HISTORIES = 0x0106;
    int GET_HISTORIES_RAW = 0x0107;
    int GET_CALIBRATION_RANGE = 0x0108;
    int GET_CALIBRATION = 0x0109;
    int SET_CALIBRATION = 0x010A;
    int GET_BOOT_VERSION = 0x010B;
    int SET_DYNAMIC_MODE = 0x010C;
    int SET_AUTO_UPDATE = 0x010D;
    int AUTO_UPDATE_FULL_HISTORY = 0x0110;
    int AUTO_UPDATE_CALIBRATION = 0x0111;
    int AUTO_UPDATE_SENSOR_EXPIRED = 0x0112;
}
