/*
 * Enumerates every result status the SDK can report, each pairing a readable message with a
 * numeric code that callers read together through getCode and getMsg. The wrist receiver, for
 * example, hands both to a result callback. Zero means success, and the other codes are grouped by
 * hundreds: 10xx for setup and config checks, 11xx for Bluetooth state and connection, and 12xx
 * for argument checks and device commands.
 */
package com.yolanda.health.qnblesdk.constant;

public enum CheckStatus {
    /**
     * Only OK carries code 0, so a caller can test for success by comparing the code with zero.
     */
    OK("success", 0),
    ERROR_INVALIDATE_APP_ID("app id is invalidate", 1001),
    ERROR_NOT_INIT_SDK("please call the method \"initSdk\" first", 1002),
    ERROR_FIRST_DATA_FILE_URI("the first data file uri is error, please provide the correct one", 1003),
    ERROR_PACKAGE_NAME("the Android Package Name is Error ,Please Check it Or Contact the SDK Provider", 1004),
    ERROR_BUNDLE_ID("the IOS APP Bundle Id is Error ,Please Check it Or Contact the SDK Provider", 1005),
    ERROR_INIT_FILE("The config file content is wrong ,Please provide the correct one", 1006),

    /**
     * The Bluetooth codes skip values (1106, 1107, 1109 to 1111), so codes do not follow
     * declaration order; map them by value, never by ordinal.
     */
    ERROR_BLUETOOTH_CLOSED("the bluetooth is closed,please enable it first", 1101),
    ERROR_LOCATION_PERMISSION("your app need the android authorize the location permission", 1102),
    ERROR_BLE_ERROR("bluetooth internal error occurred", 1103),
    ERROR_CONNECT_WHEN_CONNECTING("bluetooth is doing connect, you should not call connect right now", 1104),
    ERROR_CONNECT_WHEN_HAS_CONNECTED("bluetooth is connected another scale, please disconnect it first", 1105),
    ERROR_BLUETOOTH_UNSUPPORTED("the phone/pad is not support BLE, try another phone/pad", 1108),
    ERROR_BLE_NONE_SCAN("No bluetooth device has been scanned", 1112),
    ERROR_BLE_CONNECT_OVERTIME("Connect device timeout", 1113),

    ERROR_ILLEGAL_ARGUMENT("illegal argument,please check the api document", 1201),
    ERROR_MISS_DISCOVERY_LISTENER("miss the discovery listener, please set the listener first", 1202),
    ERROR_MISS_DATA_LISTENER("miss the data listener, please set the listener first", 1203),
    ERROR_USER_ID_EMPTY("the user id argument is null or empty", 1204),
    ERROR_USER_GENDER("the gender argument is wrong, please pass the \"male\" or \"female\"", 1205),
    ERROR_USER_HEIGHT("the height argument is wrong, please pass the value within 40 and 240 cm", 1206),
    ERROR_USER_BIRTHDAY("the birthday argument is wrong, please pass the date before today", 1207),
    ERROR_START_SERVICE_BACKGROUND("Not allowed to start service in background", 1208),
    ERROR_USER_ATHLETE_TYPE("the athleteType argument is wrong, only allow  0 or 1", 1209),
    ERROR_USER_SHAPE_GOAL_TYPE("the shape or goal argument is wrong", 1210),
    ERROR_USER_WEIGHT("the weight params value not allow 0", 1211),

    /**
     * Codes 1212 to 1214 report failures of the connected device rather than bad arguments, though
     * they share the 12xx range.
     */
    ERROR_DEVICE_UNCONNECTED_DEVICE("unconnected device,please connected device first", 1212),
    ERROR_DEVICE_SEND_CMD_FAIL("Failed to send command，please try again", 1213),
    ERROR_DEVICE_RESPONSE_OVERTIME("response device timeout", 1214),;

    /**
     * Set once by the constructor and only read afterwards.
     */
    private String msg;
    private int code;

    CheckStatus(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
