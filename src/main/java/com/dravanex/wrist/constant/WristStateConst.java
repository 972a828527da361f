/*
 * Names and codes used to report BLE, wristband and command state: action and extra key strings,
 * error numbers, command progress stages and data connection statuses.
 */
package com.dravanex.wrist.constant;

/**
 * 手环状态和手环状态常量
 */
public interface WristStateConst {

    String ACTION_BLE_STATE = "action_ble_state";
    String ACTION_WRIST_STATE = "action_wrist_state";
    String ACTION_CMD_STATE = "action_cmd_state";
    String ACTION_WRIST_DECODE_DATA = "action_wrist_decode_data";

    String EXTRA_BLE_STATE = "extra_ble_state";
    String EXTRA_WRIST_STATE = "extra_wrist_state";
    String EXTRA_CMD_STATE_TYPE = "extra_cmd_state_type";
    String EXTRA_CMD_STATE_ISSUC = "extra_cmd_state_issuc";
    String EXTRA_WRIST_DATA_STATUS = "extra_wrist_data_status";
    String EXTRA_WRIST_DECODE_DATA = "extra_wrist_decode_data";

    /**
     * 101 sits apart from the error codes, which start at 201.
     */
    int STATE_BLE_WRIST_DFU = 101;

    /**
     * Error codes run 201, 202, 205, 206; 203 and 204 are not defined.
     */
    int ERROR_BLE_CLOSE = 201;
    int ERROR_ADAPTER_NULL = 202;
    int ERROR_ARGUMENT = 205;
    int ERROR_NO_CONNECTED = 206;

    /**
     * Start, end and completed run from 1 to 3, while receive-out uses -1, outside that run.
     */
    int CMD_START_STATE = 1;
    int CMD_END_STATE = 2;
    int CMD_COMPLETED_STATE = 3;
    int CMD_RECEIVE_OUT_STATE = -1;

    /**
     * Data statuses run from 1 to 4, separate from the command states even though their numbers
     * overlap.
     */
    int WRIST_DATA_STATUS_CONNECTED = 1;
    int WRIST_DATA_STATUS_DISCONNECTED = 2;
    int WRIST_DATA_STATUS_OVERTIME = 3;
    int WRIST_DATA_STATUS_FAIL = 4;

}
