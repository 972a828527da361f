/*
 * Runs as an Android service that keeps one BLE link to a wrist device, taking connect and
 * disconnect requests as startService intents and reporting progress as local broadcasts. A
 * connect request stores the device and starts WristBleManager, and the manager's callbacks move
 * curState through connecting, connected and ready. On connect the service builds a command
 * sender, a decoder and a sync-receive manager that share one another; "action_send_cmd"
 * broadcasts are then routed by group type to the sender, and incoming characteristic bytes go to
 * the sync manager. Commands are accepted only once both connection and readiness callbacks have
 * fired, and any disconnect stops the service so that onDestroy tears everything down.
 */
package com.dravanex.wrist.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.command.WristCommandSender;
import com.dravanex.wrist.command.WristDataDecoder;
import com.dravanex.wrist.command.WristSyncReceiveManager;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.constant.WristStateConst;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristDevice;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristNoDisturb;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristUnit;
import com.dravanex.wrist.utils.SyncHealthListenerUtils;

/**
 * 功能：手环服务
 */

public class WristBleService extends BleProfileService implements WristBleManager.WristCallback {
    private static final String TAG = "WristBleService";
    /**
     * The device being served. It is set from the connect intent and cleared on disconnect and in
     * onDestroy, its MAC is attached to every outgoing broadcast, and it filters the incoming
     * connection-state broadcasts.
     */
    private WristDevice device;
    // 1 已连接，2 连接中，3 断开中
    private int curState = 0;
    /**
     * Set true only in onDeviceReady and reset in onDestroy, so commands are refused after
     * connection until the device reports ready.
     */
    private boolean deviceReady;
    /**
     * Created on the first call of initializeManager and reused after that; doConnect and
     * disconnectWrist do nothing with the link while it is null.
     */
    private WristBleManager bleManager;

    /**
     * Outlives a single connection: it is handed to the decoder each time the device connects and
     * is replaced by command group 2001.
     */
    private WristBleUser bleUser;
    /**
     * The sender, decoder and sync handler below are built together in onDeviceConnected and
     * dropped in onDestroy; the command path checks the sender and handler for null before using
     * them.
     */
    private WristCommandSender commander;
    private WristDataDecoder userConfig;
    private WristSyncReceiveManager dataHandler;

    private void doConnect() {
        // A second connect while connected (1) or connecting (2) is ignored, so only one
        // connection attempt runs at a time.
        if (curState == 1
                || curState == 2) {
            QNLogUtils.log(TAG, "doConnect--curWristBleState:" + curState);
            return;
        }

        // A disabled adapter is reported with the no-command group type, so listeners see it as a
        // connection failure rather than a reply to a command.
        if (!BleUtils.isEnable(this)) {
            QNLogUtils.logAndWrite(TAG, "doConnect--adapter为null");
            sendWristState(WristCmdConst.GROUP_TYPE_NONE_CMD, WristStateConst.ERROR_BLE_CLOSE);
            return;
        }
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(this);
        if (adapter == null) {
            QNLogUtils.logAndWrite(TAG, "doConnect--adapter为null");
            sendWristState(WristCmdConst.GROUP_TYPE_NONE_CMD, WristStateConst.ERROR_ADAPTER_NULL);
            return;
        }
        // The device must not be null here; the only caller, onStartCommand, checks it before
        // calling.
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(device.getMac());

        // Any existing bond is removed before connecting. The result is only logged, and
        // connecting continues either way.
        if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_NONE) {
            QNLogUtils.logAndWrite(TAG, "开始连接设备时，设备是绑定状态:" + removeBond(bluetoothDevice));
        }
        // The state moves to connecting only when a manager exists; with a null manager nothing is
        // broadcast and curState keeps its old value.
        if (bleManager != null) {
            mDeviceAddress = device.getMac();
            bleManager.connect(bluetoothDevice);
            updateState(2);
            QNLogUtils.logAndWrite(TAG, "开始连接设备:" + bluetoothDevice.getAddress());
        }
    }


    /**
     * Returns the one WristBleManager instance, creating it with the application context on first
     * use so that repeated calls share the same manager.
     */
    @Override
    protected BleManager initializeManager() {
        if (bleManager == null) {
            bleManager = new WristBleManager(getApplicationContext());
        }
        return bleManager;
    }

    /**
     * 更新服务的蓝牙状态
     *
     * @param mState 蓝牙状态
     */
    private void updateState(int mState) {
        // The state is stored before the broadcast, so receivers querying the service see the new
        // value. sendBroadcastSync runs the receivers before this returns, unlike the queued send
        // in sendWristState.
        curState = mState;
        Intent bleStateIntent = new Intent("action_ble_state");
        bleStateIntent.putExtra("extra_ble_state", curState);
        // When no device is set, the address extra is left out and receivers get only the state.
        if (device != null) {
            bleStateIntent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.getMac());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(bleStateIntent);
    }

    /**
     * Reports the outcome or error of one command group, together with the device MAC when known.
     * The broadcast is queued, so receivers run after this returns.
     */
    private void sendWristState(int mWristGroupType, int mState) {
        Intent stateIntent = new Intent();
        stateIntent.setAction("action_wrist_state");
        if (device != null) {
            stateIntent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.getMac());
        }
        stateIntent.putExtra("extra_wrist_group_type", mWristGroupType);
        stateIntent.putExtra("extra_wrist_state", mState);
        LocalBroadcastManager.getInstance(this).sendBroadcast(stateIntent);
    }


    @Override
    public void onCreate() {
        // A failure to start the scan service is only logged; the service still registers its
        // receivers and keeps running.
        super.onCreate();
        if (!BleScanService.start(this)) {
            QNLogUtils.logAndWrite(TAG, "onCreate--启动扫描服务失败");
        }

        IntentFilter stateFilter = new IntentFilter("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Both receivers registered here are removed in onDestroy; they receive only broadcasts
        // sent through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, stateFilter);

        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("action_get_ble_state");
        commandFilter.addAction("action_connect");
        commandFilter.addAction("action_disconnect");
        commandFilter.addAction("action_send_cmd");
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, commandFilter);
    }

    @Override
    public void onDestroy() {
        QNLogUtils.log(TAG, "手环服务结束");
        // Disconnecting first broadcasts state 3 while the device MAC is still set, before the
        // device reference is cleared further down.
        disconnectWrist();
        deviceReady = false;
        // Unregistering is wrapped so that a failure there does not skip the rest of the teardown.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (commander != null) {
            // Pending commands are cleared before the reference is dropped, so none are left
            // queued for a link that is closing.
            commander.clearCmds();
            commander = null;
        }

        if (dataHandler != null) {
            // The sync handler is told about the disconnect before it and the decoder it uses are
            // released.
            dataHandler.onSyncDisconnect();
            userConfig = null;
            dataHandler = null;
        }

        device = null;
        // Clears the listener on the shared SyncHealthListenerUtils instance, so no sync callbacks
        // point at this service after it ends.
        SyncHealthListenerUtils.getInstance().setSyncListener(null);
        super.onDestroy();
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // The state becomes 1 before the helpers exist. A command broadcast handled in between is
        // still refused, because the command path also checks the helpers for null.
        updateState(1);
        commander = new WristCommandSender(this, bleManager);
        // The decoder gets the user stored from the last group 2001 command, which is null if none
        // has been sent yet.
        userConfig = new WristDataDecoder(bleUser);
        // The sync handler shares the same sender and decoder, so incoming data and outgoing
        // commands work on one queue and one user configuration.
        dataHandler = new WristSyncReceiveManager(this, commander, userConfig);
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        // Every disconnect ends the service, which leads to onDestroy and its teardown.
        stopSelf();
    }

    @Override
    public void onError(String message, int errorCode) {
        super.onError(message, errorCode);
    }

    @Override
    public void onDeviceReady() {
        super.onDeviceReady();
        // This flag is the last gate that command group broadcasts must pass.
        deviceReady = true;
    }

    @Override
    public void onReceiveData(BluetoothGattCharacteristic gattCharacteristic) {
        // Null characteristics and empty values are dropped before logging. Other values go to
        // dataHandler, which onDeviceConnected sets up.
        if (gattCharacteristic == null) {
            return;
        }
        byte[] value = gattCharacteristic.getValue();
        if (value == null || value.length == 0) {
            return;
        }

        QNLogUtils.logAndWrite(TAG, "收到手环数据:" + QNLogUtils.byte2hex(value));

        dataHandler.receiveData(value);
    }

    /**
     * Copies connection-state broadcasts for the current device into curState without broadcasting
     * again. The MAC is compared ignoring case, other addresses are ignored, and a missing state
     * extra gives 0.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            switch (action) {
                case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                    String address = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    QNLogUtils.log(TAG, "mStateReceiver--mWristDev：" + address);
                    // Without a current device nothing is matched, so curState stays as it is.
                    if (device == null) {
                        return;
                    }

                    if (!TextUtils.isEmpty(address) && address.equalsIgnoreCase(device.getMac())) {
                        QNLogUtils.log(TAG, "mStateReceiver--before：" + curState);
                        curState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                        QNLogUtils.log(TAG, "mStateReceiver--after：" + curState);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles command-group requests and state queries sent as local broadcasts; other actions
     * fall through to the default branch.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case "action_send_cmd":
                    // A missing group type reads as 0. With a ready device it passes the checks
                    // below and reaches the inner default, so no state is broadcast back.
                    int mWristGroupType = intent.getIntExtra("extra_wrist_group_type", 0);
                    // 206：手环未连接或未准备好
                    if (curState != 1 || commander == null || dataHandler == null) {
                        sendWristState(mWristGroupType, WristStateConst.ERROR_NO_CONNECTED);
                        QNLogUtils.logAndWrite(TAG, "发送手环交互命令，但是手环没有连接:" + curState + ";type:" + mWristGroupType);
                        return;
                    }
                    if (!deviceReady) {
                        sendWristState(mWristGroupType, WristStateConst.ERROR_NO_CONNECTED);
                        QNLogUtils.logAndWrite(TAG, "发送手环交互命令，但是手环没有准备好:" + mWristGroupType);
                        return;
                    }

                    QNLogUtils.log(TAG, "发送手环交互命令:" + mWristGroupType);

                    // 205：传递的数据错误
                    switch (mWristGroupType) {
                        // Groups 1001 to 1012 carry no payload, except 1003, which needs a time in
                        // milliseconds.
                        case 1001:
                            commander.sendHandshake();
                            break;
                        case 1002:
                            commander.sendRequestState();
                            break;
                        case 1003:
                            long curSetMills = intent.getLongExtra("extra_cur_set_mills", 0);
                            // Zero is what getLongExtra returns when the extra is missing, so 0 is
                            // treated as absent. Any other value, negative ones included, is
                            // passed on.
                            if (curSetMills == 0) {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置手环时间，但是获取传递的毫秒数错误");
                                return;
                            }
                            commander.sendTime(curSetMills);
                            break;
                        case 1004:
                            commander.sendHealthData();
                            break;
                        case 1005:
                            commander.sendHealthStart();
                            break;
                        case 1006:
                            commander.syncHealthData();
                            break;
                        case 1007:
                            commander.sendClearRecords();
                            break;
                        case 1008:
                            commander.sendQueryCmdState();
                            break;
                        case 1009:
                            commander.sendFetchCmdData();
                            break;
                        case 1010:
                            commander.sendBindInfo();
                            break;
                        case 1011:
                            commander.sendRestart();
                            break;
                        case 1012:
                            commander.sendFactoryReset();
                            break;
                        case 2001:
                            // The user is stored in the service field before the null check, so a
                            // missing extra leaves bleUser null for the decoder built on the next
                            // connection. A present user updates the current decoder before it is
                            // sent.
                            bleUser = intent.getParcelableExtra("extra_cur_ble_user");
                            if (bleUser != null) {
                                userConfig.setUser(bleUser);
                                commander.sendUserInfo(bleUser);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置手环用户，但是传递的用户对象为空");
                            }
                            break;
                        case 2002:
                            // Groups 2002 to 2016 follow one pattern: a missing payload gets
                            // ERROR_ARGUMENT under the same group type and nothing is sent.
                            WristUnit wristUnit = intent.getParcelableExtra("extra_cur_wrist_unit");
                            if (wristUnit != null) {
                                commander.sendUnit(wristUnit);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置手环单位，但是传递的对象为空");
                            }
                            break;
                        case 2003:
                            WristCallPhone wristCallPhone = intent.getParcelableExtra("extra_cur_call_phone");
                            if (wristCallPhone != null) {
                                commander.sendCallPhone(wristCallPhone);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置来电提醒，但是传递的对象为空");
                            }
                            break;
                        case 2004:
                            WristSedentary sedentary = intent.getParcelableExtra("extra_cur_set_sedentary");
                            if (sedentary != null) {
                                commander.sendSedentary(sedentary);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置久坐提醒，但是传递的对象为空");
                            }
                            break;
                        case 2005:
                            WristAlarm wristAlarm = intent.getParcelableExtra("extra_cur_set_alarm");
                            if (wristAlarm != null) {
                                commander.sendAlarm(wristAlarm);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置闹钟提醒，但是传递的对象为空");
                            }
                            break;
                        case 2006:
                            WristMsg msg = intent.getParcelableExtra("extra_cur_set_msg");
                            if (msg != null) {
                                commander.sendMessage(msg);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置通知消息提醒，但是传递的对象为空");
                            }
                            break;
                        case 2007:
                            WristGoal wristGoal = intent.getParcelableExtra("extra_cur_set_goal");
                            if (wristGoal != null) {
                                commander.sendGoal(wristGoal);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置手环目标，但是传递的对象为空");
                            }
                            break;
                        case 2008:
                        case 2009:
                        case 2010:
                        case 2011:
                        case 2012:
                            // Groups 2008 to 2012 share one handler that passes the group type on
                            // to the sender. A missing enable extra reads as false, so the request
                            // is sent as off.
                            boolean enable = intent.getBooleanExtra("extra_cur_set_enable", false);
                            commander.sendFunctionSwitch(mWristGroupType, enable);
                            break;
                        case 2013:
                            int mHeartMax = intent.getIntExtra("extra_cur_heart_max", 0);
                            // A missing heart-rate extra reads as 0 and is rejected, for example
                            // when a caller omits it.
                            if (mHeartMax != 0) {
                                commander.sendHeartRateThresholds(mHeartMax);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置心率区间，但是传递的对象值错误");
                            }
                            break;
                        case 2014:
                            WristClearData clearData = intent.getParcelableExtra("extra_clear_set_data");
                            if (clearData != null) {
                                commander.sendClearData(clearData);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "清除手环设置，但是传递的对象为空");
                            }
                            break;
                        case 2015:
                            WristNoDisturb wristNoDisturb = intent.getParcelableExtra("extra_config_disturb_data");
                            if (wristNoDisturb != null) {
                                commander.sendNoDisturb(wristNoDisturb);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置手环勿扰模式时，传递的对象为空");
                            }
                            break;
                        case 2016:
                            WristSectionState sectionState = intent.getParcelableExtra("extra_section_set_data");
                            if (sectionState != null) {
                                commander.sendSectionState(sectionState);
                            } else {
                                sendWristState(mWristGroupType, WristStateConst.ERROR_ARGUMENT);
                                QNLogUtils.logAndWrite(TAG, "设置手环部分设置时，传递的对象为空");
                            }
                            break;
                        // Unknown group types are ignored without any state broadcast back.
                        default:
                            break;
                    }
                    break;
                case "action_get_ble_state":
                    // Rebroadcasts the current state on request. With no device set, for example
                    // after a disconnect request, the service then stops itself.
                    updateState(curState);
                    if (device == null) {
                        stopSelf();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * State 3 is broadcast even when there is no manager. The method returns true only when a
     * manager exists and its disconnect call returns true.
     */
    private boolean disconnectWrist() {
        updateState(3);
        return bleManager != null && bleManager.disconnect();
    }


    /**
     * Sends an action_connect intent carrying the device to the service. It returns true when
     * startService names a component, and false when it returns null or throws, such as an
     * IllegalStateException when background starts are not allowed.
     */
    public static boolean connectDev(Context context, WristDevice mWristDev) {
        Intent service = new Intent();
        service.setClass(context, WristBleService.class);
        service.setAction("action_connect");
        service.putExtra("extra_cur_wrist_device", mWristDev);
        try {
            return context.startService(service) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Same as connectDev but with action_disconnect and no payload; the stored device is cleared
     * by onStartCommand.
     */
    public static boolean disconnect(Context context) {
        Intent service = new Intent();
        service.setClass(context, WristBleService.class);
        service.setAction("action_disconnect");
        try {
            return context.startService(service) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every path returns START_NOT_STICKY, so the system does not restart the service with a null
     * intent after killing it. A missing intent or action returns without stopping the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            QNLogUtils.log(TAG, "手环服务启动，但是没有意图");
            return START_NOT_STICKY;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            QNLogUtils.log(TAG, "手环服务启动，action为null");
            return START_NOT_STICKY;
        }
        QNLogUtils.log(TAG, "action:" + action);

        switch (action) {
            case "action_disconnect":
                boolean result = disconnectWrist();
                // The device is cleared whether or not the disconnect started. When it did start,
                // the service stays alive until onDeviceDisconnected calls stopSelf; otherwise it
                // falls through to the stopSelf below.
                device = null;
                if (result) {
                    return START_NOT_STICKY;
                }
                break;
            case "action_connect":
                // The device is replaced before the busy check, so a connect request made while
                // connected or connecting changes the MAC on later broadcasts even though no new
                // connection starts.
                device = intent.getParcelableExtra("extra_cur_wrist_device");
                if (curState == 1
                        || curState == 2) {
                    QNLogUtils.log(TAG, "连接手环，但是手环正在连接:" + curState);
                    return START_NOT_STICKY;
                }

                if (device != null) {
                    // doConnect may still fail, for example with Bluetooth off; it broadcasts the
                    // error, but the service keeps running.
                    doConnect();
                    return START_NOT_STICKY;
                }
                sendWristState(WristCmdConst.GROUP_TYPE_NONE_CMD, WristStateConst.ERROR_ARGUMENT);
                QNLogUtils.logAndWrite(TAG, "连接手环，传递的连接手环对象为空");
                break;
            default:
                return START_NOT_STICKY;
        }

        // Reached only after a failed disconnect or a connect request without a device.
        stopSelf();
        return START_NOT_STICKY;
    }

}
