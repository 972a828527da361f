/*
 * Turns connection broadcasts into QNBleConnectionChangeListener callbacks for up to two
 * registered devices, a primary and a secondary. Each handled broadcast carries a device address.
 * The address is compared with the primary's MAC first and then with the secondary's. Only the
 * first match has its state field updated and its listener method called. Broadcasts with an empty
 * address, or with an address that matches neither device, are dropped. Devices are attached
 * through the setters and can be swapped at any time, while the listener is fixed when the
 * receiver is built.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * 设备连接状态广播接收者
 */
public class ConnectionReceiver extends BroadcastReceiver {
    /**
     * Because the primary is matched before the secondary, a secondary that has the same MAC as
     * the primary never receives any callbacks.
     */
    private QNBleDevice primaryDevice;//当前绑定的设备
    private QNBleDevice secondaryDevice;
    private QNBleConnectionChangeListener listener;
    /**
     * Starts at 0 through the int default and changes only inside onReceive. The secondary state
     * can also become 4 on DEVICE_READY, which is outside the listed codes.
     */
    private int primaryState;//设备状态  0:未连接    1:已连接   2:连接中   3:断开中或出错
    private int secondaryState;

    /**
     * The listener is called without a null check in every matching branch, so it must be non-null
     * before any broadcast matches a device.
     */
    public ConnectionReceiver(QNBleConnectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the last code recorded for the primary device, or 0 if no matching broadcast has
     * arrived yet.
     */
    public int getPrimaryState() {
        return primaryState;
    }

    /**
     * Takes effect from the next broadcast. Passing null stops matching for this slot, and if both
     * slots are null every broadcast is logged and ignored.
     */
    public void setPrimaryDevice(QNBleDevice primaryDevice) {
        this.primaryDevice = primaryDevice;
    }

    public void setSecondaryDevice(QNBleDevice secondaryDevice) {
        this.secondaryDevice = secondaryDevice;
    }

    /**
     * Follows the same primary-then-secondary matching as onReceive. For example, if mac equals
     * the primary's MAC and state is 7, primaryState becomes 1 and onDeviceStateChange(primary, 7)
     * is called. If neither device matches, nothing changes.
     */
    private void handleDeviceStateChange(String mac, int state) {
        if (primaryDevice != null && primaryDevice.getMac().equals(mac)) {
            primaryState = 1;
            listener.onDeviceStateChange(primaryDevice, state);
        } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
            secondaryState = 1;
            listener.onDeviceStateChange(secondaryDevice, state);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored before any device check or logging.
        if (intent == null) {
            return;
        }
        // At least one device must be set, but only one needs to be. Code below checks each device
        // for null before comparing MACs.
        if (primaryDevice == null && secondaryDevice == null) {
            QNLogUtils.logAndWrite("BleEventReceiver", "当前绑定的设备为null");
            return;
        }
        // primaryState and secondaryState are not reset here. Each keeps its last value until a
        // broadcast for its own device changes it.
        final String action = intent.getAction();
        // The address is read separately in each action branch, because each action has its own
        // empty-address log message.
        String mac;
        switch (action) {
            //蓝牙连接广播
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing extra reads as 0, so it is handled like an explicit disconnect for the
                // device that matches.
                int connectionState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // Covers both a null and an empty address. The method logs the address and returns
                // without changing any state.
                if (TextUtils.isEmpty(mac)) {
                    QNLogUtils.error("BleEventReceiver", "获取连接状态时mac为：" + mac);
                    return;
                }
                // Codes with no case here, such as 4 or 10, leave both states unchanged and fire
                // no callback.
                switch (connectionState) {
                    case 1:
                        if (primaryDevice != null && primaryDevice.getMac().equals(mac)) {
                            primaryState = 1;
                            listener.onConnected(primaryDevice);
                        } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
                            secondaryState = 1;
                            listener.onConnected(secondaryDevice);
                        }
                        break;
                    case 2:
                        if (primaryDevice != null && primaryDevice.getMac().equals(mac)) {
                            primaryState = 2;
                            listener.onConnecting(primaryDevice);
                        } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
                            secondaryState = 2;
                            listener.onConnecting(secondaryDevice);
                        }
                        break;
                    case 0:
                        if (primaryDevice != null && primaryDevice.getMac().equals(mac)) {
                            primaryState = 0;
                            listener.onDisconnected(primaryDevice);
                        } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
                            secondaryState = 0;
                            listener.onDisconnected(secondaryDevice);
                        }
                        break;
                    // A code of -1 records state 0 like a disconnect, but it is reported through
                    // onDisconnecting rather than onDisconnected.
                    case -1:
                        if (primaryDevice != null && primaryDevice.getMac().equals(mac)) {
                            primaryState = 0;
                            listener.onDisconnecting(primaryDevice);
                        } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
                            secondaryState = 0;
                            listener.onDisconnecting(secondaryDevice);
                        }
                        break;
                    // A code of 3 records state 3 and is reported through the same onDisconnecting
                    // callback as -1.
                    case 3:
                        if (primaryDevice != null && primaryDevice.getMac().equals(mac)) {
                            primaryState = 3;
                            listener.onDisconnecting(primaryDevice);
                        } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
                            secondaryState = 3;
                            listener.onDisconnecting(secondaryDevice);
                        }
                        break;

                    // Codes 5 to 9 are applied to the device whose MAC matches, mark it
                    // connected (1), and pass the raw code to onDeviceStateChange.
                    case 5:
                        handleDeviceStateChange(mac, 5);
                        break;
                    case 6:
                        handleDeviceStateChange(mac, 6);
                        break;
                    case 7:
                        handleDeviceStateChange(mac, 7);
                        break;
                    case 8:
                        handleDeviceStateChange(mac, 8);
                        break;
                    case 9:
                        handleDeviceStateChange(mac, 9);
                        break;
                }
                break;
            //蓝牙连接超时
            case "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME":
                // A timeout reports ERROR_BLE_CONNECT_OVERTIME and marks a primary device as not
                // connected (0).
                mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                if (TextUtils.isEmpty(mac)) {
                    QNLogUtils.error("BleEventReceiver", "BROADCAST_CONNECT_OUTTIME状态时mac为：" + mac);
                    return;
                }
                // On a timeout the secondary keeps whatever state it had, and only the error
                // callback fires for it.
                if (primaryDevice != null && primaryDevice.getMac().equals(mac)) {
                    primaryState = 0;
                    listener.onConnectError(primaryDevice, CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode());
                } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
                    listener.onConnectError(secondaryDevice, CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode());
                }
                break;

            //蓝牙错误回调
            case "com.dravanex.ble.BROADCAST_ERROR":
                // The error code is passed to the listener unchanged and reads as 0 when the extra
                // is missing. The message is only logged.
                int errorCode = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                String errorMsg = intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE");
                mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                if (TextUtils.isEmpty(mac)) {
                    QNLogUtils.error("BleEventReceiver", "BROADCAST_ERROR状态时mac为：" + mac);
                    return;
                }
                QNLogUtils.log("BleEventReceiver", "出现蓝牙错误--mac: " + mac + ";errorCode" + errorCode + ";msg:" + errorMsg);
                if (primaryDevice != null && primaryDevice.getMac().equals(mac)) {
                    // An error records state 3 for the device that matches.
                    primaryState = 3;
                    listener.onConnectError(primaryDevice, errorCode);
                } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
                    secondaryState = 3;
                    listener.onConnectError(secondaryDevice, errorCode);
                }
                break;

            //服务发现完成
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED":
                mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                if (TextUtils.isEmpty(mac)) {
                    QNLogUtils.error("BleEventReceiver", "获取连接状态时mac为：" + mac);
                    return;
                }
                if (primaryDevice != null && primaryDevice.getMac().equals(mac)) {
                    // Service discovery sets the state to 2. A device already marked 1 by a
                    // connected broadcast therefore goes back to 2 at this step.
                    primaryState = 2;
                    listener.onServiceSearchComplete(primaryDevice);
                } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
                    secondaryState = 2;
                    listener.onServiceSearchComplete(secondaryDevice);
                }
                break;

            // A ready primary device keeps its current state. A ready secondary device
            // moves to state 4, which is reported through onDeviceStateChange.
            case "com.dravanex.ble.DEVICE_READY":
                mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                if (TextUtils.isEmpty(mac)) {
                    QNLogUtils.error("BleEventReceiver", "获取连接状态时mac为：" + mac);
                    return;
                }
                if ((primaryDevice != null && primaryDevice.getMac().equals(mac))) {
                    //主设备就绪不做处理
                } else if (secondaryDevice != null && secondaryDevice.getMac().equals(mac)) {
                    secondaryState = 4;
                    listener.onDeviceStateChange(secondaryDevice, 4);
                }
                break;
        }
    }
}
