/*
 * Drives Bluetooth LE connections to one peripheral through a single main-looper Handler that
 * every public entry point and every BluetoothGattCallback event posts to, so connection state,
 * the GATT object and the characteristic map are only changed on that thread. A connect goes
 * through four steps: connectGatt, service discovery, enabling notifications on the discovered
 * characteristics, then success once the last descriptor write completes. Failures, a 60-second
 * timeout, status 133 retries and status 257 recovery all close the GATT and report through the
 * inherited onConnectFailure or onDisconnected hooks. Writes go to a characteristic chosen by an
 * int key, are spaced at least 21 ms apart, and each accepted write re-arms an automatic
 * disconnect 2 seconds later.
 */
package com.zenlator.cgmlib.adapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.zenlator.blecomm.BleAdapter;
import com.zenlator.blecomm.BluetoothDeviceStore;
import com.zenlator.cgmlib.LogUtils;
import com.zenlator.cgmlib.utils.UuidUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PdaBleAdapter3 extends BleAdapter {
    /**
     * Handler message codes; each one selects a branch in the workHandler switch built by
     * initialize.
     */
    private static final int BLE_CLOSE_GATT = 1006;//close Gatt
    private static final int BLE_CONNECT_GATT = 1003;
    private static final int BLE_DISCOVER_SERVICES = 1004;
    private static final int BLE_DISCONNECT_GATT = 1005;// gatt disconnect
    private static final int BLE_DISCONNECT_SUCCESS = 1008;
    private static final int BLE_SEND_DATA = 1007;
    private static final int BLE_START_SCAN = 1001;
    private static final int BLE_STOP_SCAN = 1002;
    private static final int BLE_RECEIVER_DATA = 1011;
    private static final int BLE_FOUND_SERVER_SUCCESS = 1012;
    private static final int BLE_CONNECT_SUCCESS = 1010;
    private static final int BLE_CONNECT_FAILURE = 1009;
    private static final int BLE_RESTART = 1013;
    private static final int BLE_DISCONNECT = 1014;
    private static final int BLE_CONNECT_TIMEOUT = 1016;
    private static final int BLE_READ_CHARACTERISTIC = 1015;

    private static final UUID UUID_SERVICE = UUID.fromString("0000F000-0000-1000-8000-00805F9B34FB");
    private static final UUID UUID_CHARACTERISTIC = UUID.fromString("0000F001-0000-1000-8000-00805F9B34FB");
    private static final UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /**
     * Elapsed-realtime timestamp of the last write, read and updated by checkSendTime; 0 until the
     * first write.
     */
    private long mLastTimeSendData = 0;
    /**
     * Used only by the repeating scan cycle: each BLE_START_SCAN schedules a stop 2000 ms later,
     * and each stop schedules the next start 2000 ms after that.
     */
    private static final long INTERVAL_STOP_SCAN = 2000;
    /**
     * Connection timeout in milliseconds, armed by BLE_CONNECT_GATT and cancelled when the connect
     * ends in success, failure or disconnect.
     */
    private static final long TIME_BLE_CONNNECT = 60000;
    private BluetoothGatt mBluetoothGatt;

    private BluetoothDevice mBluetoothDevice;
    /**
     * Wall-clock time of the last executeDisconnect call; BLE_DISCONNECT skips itself if it fires
     * within 3000 ms of this.
     */
    private long mBleDisconnectTime;
    private ScanFilter.Builder scanFilterBuilder;
    private List<ScanFilter> scanFilterList;
    private ScanSettings scanSetting;

    private Handler workHandler;

    /**
     * Characteristic whose notification is enabled last when a second characteristic is present;
     * its descriptor write is what triggers BLE_CONNECT_SUCCESS. Null means the first descriptor
     * write completes the connect.
     */
    private BluetoothGattCharacteristic mCharacteristic;
    private boolean hasBleScanning;


    protected PdaBleAdapter3() {

    }

    /**
     * Creates the adapter once and stores it in the inherited static instance; any later call does
     * nothing, so the Context passed first is the one the handler keeps.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new PdaBleAdapter3().initialize(context);
        }
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

    /**
     * Takes a raw advertisement, records the device so isReadyToConnect and executeConnect can
     * find it by address, and forwards it with an offset RSSI.
     */
    public void scanCallback(BluetoothDevice bluetoothDevice, byte[] bytes, int rssi) {
        bluetoothLeDeviceStore.addDevice(bluetoothDevice);
        String address = bluetoothDevice.getAddress();
        LogUtils.v("发现设备" + address);
        // Shifts RSSI by 130, so a reading of -70 dBm is reported as 60. The ScanCallback field
        // below passes RSSI through without this offset.
        rssi += 130;
        onAdvertiseWithAndroidRawBytes(address, rssi, bytes);
    }

    private BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Builds the workHandler that every operation posts to and returns this so init can chain it.
     * The context is captured by the handler and used for connectGatt and the connection-state
     * query.
     */
    public PdaBleAdapter3 initialize(final Context context) {
        LogUtils.debug("BleAdapter init");
        setDiscoverTimeoutSeconds(25);
        // Bound to the main looper, so every branch below runs on the main thread, one message at
        // a time, no matter which thread posted it.
        workHandler= new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case BLE_START_SCAN:
                        //开始扫描
                        startScan();
                        // Start and stop keep rescheduling each other, which gives an endless
                        // cycle of 2 s scanning and 2 s idle until both messages are removed.
                        workHandler.sendEmptyMessageDelayed(BLE_STOP_SCAN,INTERVAL_STOP_SCAN);
                        break;
                    case BLE_STOP_SCAN:
                        //停止扫描
                        stopScan();
                        workHandler.sendEmptyMessageDelayed(BLE_START_SCAN,INTERVAL_STOP_SCAN);
                        break;
                    case BLE_CONNECT_GATT:
                        // Ignores a second connect request while one is in progress; gattError133
                        // and every failure path set the status back to EDIT so later attempts are
                        // accepted.
                        if (mBLEConnectStatus== BleConnectStatus.CONNECTING){
                            LogUtils.debug("正在连接中");
                            return;
                        }
                        // Replaces any pending timeout so only one 60-second window is active for
                        // each attempt.
                        workHandler.removeMessages(BLE_CONNECT_TIMEOUT);
                        workHandler.sendEmptyMessageDelayed(BLE_CONNECT_TIMEOUT,TIME_BLE_CONNNECT);
                        mBLEConnectStatus= BleConnectStatus.CONNECTING;
                        LogUtils.debug("蓝牙开始连接.."+(mBluetoothGatt==null));
                        // autoConnect is false and transport is LE, so this is a direct connect;
                        // the result arrives in bluetoothGattCallback.onConnectionStateChange.
                        mBluetoothGatt = mBluetoothDevice.connectGatt(context,false,bluetoothGattCallback,BluetoothDevice.TRANSPORT_LE);
                        break;
                    case BLE_DISCOVER_SERVICES:
                        if(mBluetoothGatt!=null) {
                            mBluetoothGatt.discoverServices();
                        }
                        break;
                    // Starts a disconnect initiated by this side. With a live GATT the result
                    // arrives as a STATE_DISCONNECTED callback, which posts CLOSE_GATT and
                    // DISCONNECT_SUCCESS; without one the disconnect is reported immediately.
                    case BLE_DISCONNECT_GATT:
                        isConnectSucc = false;
                        LogUtils.debug("执行断开连接");
                        mBLEConnectStatus= BleConnectStatus.EDIT;
                        if (mBluetoothGatt != null) {
                            if(mBluetoothDevice!=null){
                                if(context!=null){
                                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                                    int connectionState = bluetoothManager.getConnectionState(mBluetoothDevice, BluetoothProfile.GATT);
                                    LogUtils.debug("connectionState: "+connectionState);
                                }
                            }
                            mBluetoothGatt.disconnect();
                        } else {
                            workHandler.removeMessages(BLE_CONNECT_TIMEOUT);
                               onDisconnected();
                        }
                        break;
                    case BLE_CLOSE_GATT:
                        // The cache refresh runs before close because refreshDeviceCache needs
                        // mBluetoothGatt to still be non-null.
                        refreshDeviceCache();
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                            mBluetoothGatt = null;
                        }
                        break;
                    case BLE_SEND_DATA:
                        // Writes are dropped unless the connect has fully completed, meaning
                        // services were found and notifications enabled.
                        if (isConnectSucc){
                            sendData(msg.arg1, (byte[]) msg.obj);
                        }
                        break;
                    case BLE_DISCONNECT_SUCCESS:
                        isConnectSucc = false;
                        mBLEConnectStatus= BleConnectStatus.EDIT;
                        workHandler.removeMessages(BLE_CONNECT_TIMEOUT);
                        onDisconnected();
                        break;
                    case BLE_CONNECT_FAILURE:
                        isConnectSucc = false;
                        mBLEConnectStatus= BleConnectStatus.EDIT;
                        workHandler.removeMessages(BLE_CONNECT_TIMEOUT);
                        onConnectFailure();
                        break;

                    case BLE_CONNECT_SUCCESS:
                        isConnectSucc = true;
                        LogUtils.debug("蓝牙连接成功");
                        mBLEConnectStatus= BleConnectStatus.EDIT;
                        workHandler.removeMessages(BLE_CONNECT_TIMEOUT);
                        // Requests a high-priority connection interval only after notifications
                        // are set up, just before onConnectSuccess is reported.
                        mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                        onConnectSuccess();
                        break;

                    case BLE_RECEIVER_DATA:
                        // Drops notification and read data that arrive before the connect
                        // completes or after a disconnect has started.
                        if (isConnectSucc){
                            onReceiveData(msg.arg1, (byte[]) msg.obj);
                        }
                        break;
                    case BLE_FOUND_SERVER_SUCCESS:

                        try {
                        Integer status = (Integer) msg.obj;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            LogUtils.debug("onServicesDiscovered-->status:" + status + "操作成功");
                            //发现服务，去写入通知
                            characteristicsMap.clear();
                            UUID serviceUUID = UuidUtils.toUuid(getServiceUUID());
                            BluetoothGattService gattService = mBluetoothGatt.getService(serviceUUID);

                            if (gattService == null) {
                                LogUtils.error("gattService null disconnect");
                                workHandler.sendEmptyMessage(BLE_DISCONNECT_GATT);
                                return;
                            }
                            UUID normalUuid = UuidUtils.toUuid(getCharacteristicUUID());

                            BluetoothGattCharacteristic normalCharacteristic
                                    = gattService.getCharacteristic(normalUuid);

                            if (normalCharacteristic != null) {
                                characteristicsMap.put(getCharacteristicUUID(), normalCharacteristic);
                                LogUtils.error("discover character" + normalUuid);
                            } else {
                                LogUtils.error("character $normalUuid not found");
                            }


                            UUID privateUuid = UuidUtils.toUuid(getPrivateCharacteristicUUID());

                            BluetoothGattCharacteristic privateCharacteristic
                                    = gattService.getCharacteristic(privateUuid);

                            if (privateCharacteristic != null) {
                                characteristicsMap.put(getPrivateCharacteristicUUID(), privateCharacteristic);
                                LogUtils.error("discover character " + privateUuid);

                            } else {
                                LogUtils.error("character $privateUuid not found");

                            }

                            // Without a private characteristic, notifications are enabled on the
                            // normal one only and mCharacteristic stays null, so its descriptor
                            // write completes the connect. If neither characteristic exists, no
                            // notification is requested here.
                            if (privateCharacteristic == null) {
                                if (normalCharacteristic != null) {
                                    mCharacteristic = null;
                                    //去写入通知
                                    setNotify(normalCharacteristic);
                                }

                            } else {
                                // Enables notification on the private characteristic first and
                                // keeps the normal one in mCharacteristic. onDescriptorWrite then
                                // enables the normal one, because only one GATT descriptor write
                                // is issued at a time in this flow.
                                for (Map.Entry<Integer, BluetoothGattCharacteristic> entry : characteristicsMap.entrySet()) {
                                    Integer uuid = entry.getKey();
                                    BluetoothGattCharacteristic characteristic = entry.getValue();
                                    LogUtils.debug("key :" + uuid + "getCharacteristicUUID :" + getCharacteristicUUID());
                                    if (uuid == getCharacteristicUUID()) {
                                        // notification for this one is enabled after the others' descriptors are written
                                        mCharacteristic = characteristic;

                                    } else {
                                        LogUtils.debug("key2 :" + uuid + "getCharacteristicUUID :" + getCharacteristicUUID());

                                        //去写入通知
                                        setNotify(characteristic);
                                    }
                                }
                            }

                        } else {
                            LogUtils.error("发现服务失败  onServicesDiscovered-->status:" + status + "操作失败");
                            // Posts closing the GATT now and reports failure 2 seconds later. Any
                            // other failing status is only logged here.
                            if (status == 133) {
                                workHandler.sendEmptyMessage(BLE_CLOSE_GATT);
                                workHandler.sendEmptyMessageDelayed(BLE_CONNECT_FAILURE, 2000);
                            }

                        }
                        } catch (Exception e ){

                        }
                        break;
                    case BLE_RESTART:
                        isConnectSucc = false;
                        // Clears the connected flag and turns the adapter off; nothing in this
                        // class turns it back on.
                        BluetoothAdapter ble = getBluetoothAdapter();
                        if (ble != null) {
                            LogUtils.debug("蓝牙重启");
                            ble.disable();
                        }
                        break;
                    case BLE_DISCONNECT:
                        //主动断开连接
                        if (System.currentTimeMillis() - mBleDisconnectTime >= 3000) {
                            LogUtils.debug("主动断开连接");
                            executeDisconnect();
                        }
                        break;
                    case BLE_READ_CHARACTERISTIC:
                        // An arg1 of 0 skips the read. Any other value reads the
                        // discovered characteristic that arg1 names.
                        if (msg.arg1 != 0 && mBluetoothGatt != null) {
                            try {
                                mBluetoothGatt.readCharacteristic(characteristicsMap.get(msg.arg1));
                            } catch (Exception ex){
                                LogUtils.error("DeadObjectException : "+ex.getMessage().toString());
                                // After a read throws, any pending close or failure report queued
                                // by earlier callbacks is cancelled.
                                workHandler.removeMessages(BLE_CLOSE_GATT);
                                workHandler.removeMessages(BLE_CONNECT_FAILURE);
                            }
                        }
                        break;
                    // Reached only if no success, failure or disconnect message removed the
                    // timeout within 60 s. It closes without disconnect or cache refresh and
                    // reports failure.
                    case BLE_CONNECT_TIMEOUT:
                        isConnectSucc = false;
                        LogUtils.debug("蓝牙连接超时");
                        workHandler.removeMessages(BLE_CONNECT_TIMEOUT);
                        mBLEConnectStatus= BleConnectStatus.EDIT;
                        if (mBluetoothGatt!=null){
                            mBluetoothGatt.close();
                            mBluetoothGatt=null;
                        }
                        onConnectFailure();
                        break;
                }
            }
        };

        return this;
    }

    /**
     * EDIT is the idle state that allows a new connect, and CONNECTING blocks duplicate
     * BLE_CONNECT_GATT messages.
     */
    enum BleConnectStatus {EDIT,CONNECTING };
    private BleConnectStatus mBLEConnectStatus = BleConnectStatus.EDIT;

    /**
     * Number of status 133 reconnects tried in a row. Any GATT_SUCCESS state change or the final
     * failure resets it to 0.
     */
    private int retryCountConnectBle = 0;
    /**
     * Set only by BLE_CONNECT_SUCCESS and cleared by every disconnect, failure, timeout and
     * restart path; it gates sending and receiving data.
     */
    private boolean isConnectSucc = false;

    private void startScan(){
    }

    private void stopScan(){
    }

    private BluetoothLeDeviceStore bluetoothLeDeviceStore = new BluetoothLeDeviceStore();

    /**
     * Maps the int keys from getCharacteristicUUID and getPrivateCharacteristicUUID to the
     * discovered characteristics. sendData and BLE_READ_CHARACTERISTIC look characteristics up by
     * those keys.
     */
    private Map<Integer, BluetoothGattCharacteristic> characteristicsMap = new HashMap<>();

    /**
     * Handles scans started with buildScanFilters and buildScanSettings. Results are recorded in
     * the device store and forwarded with the unmodified RSSI.
     */
    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            final ScanRecord scanRecord = result.getScanRecord();
            final byte[] bytes = scanRecord.getBytes();
            bluetoothLeDeviceStore.addDevice(result.getDevice());
            String address = result.getDevice().getAddress();
            String name = result.getDevice().getName();
            LogUtils.v("发现设备" + result.getDevice().getAddress() + " "+name);

            PdaBleAdapter3.this.onAdvertiseWithAndroidRawBytes(address, result.getRssi(), bytes);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtils.error("蓝牙扫描错误 ："+errorCode);
            // On this scan error, the current GATT is reported as disconnected and closed, and
            // then the adapter is disabled.
            if (errorCode==ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                LogUtils.error("蓝牙扫描错误 ："+mBluetoothDevice);
                if (mBluetoothDevice!=null) {
                    if(mBluetoothGatt!=null) {
                        onDisconnected();
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                }
                BluetoothAdapter adapter = getBluetoothAdapter();
                if (adapter!=null) {
                    LogUtils.debug("蓝牙重启");
                    adapter.disable();
                }
            }
        }
    };
    /**
     * Runs on a Bluetooth binder thread. Each method only logs and posts messages to workHandler,
     * except setNotify in onDescriptorWrite, which runs directly on that thread.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        /**
         * 蓝牙连接状态变化回调
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            LogUtils.debug("onConnectionStateChange-->status："+status+"； newState："+newState);

            // Handles status GATT_SUCCESS by new state: disconnected goes to close and report,
            // connected goes to service discovery. Any other state only resets the retry count.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_DISCONNECTED:
                        if (status == 0){
                            LogUtils.debug("断开连接成功...");
                            workHandler.sendEmptyMessage(BLE_CLOSE_GATT);
                            workHandler.sendEmptyMessage(BLE_DISCONNECT_SUCCESS);
                        }

                        retryCountConnectBle=0;

                        break;

                    case BluetoothProfile.STATE_CONNECTED:
                        //连接状态，可进行发现服务：
                        LogUtils.debug("onConnectionStateChange-->status："+status+"操作成功；" +
                                " newState："+newState+" 已连接状态，可进行发现服务");
                        workHandler.sendEmptyMessage(BLE_DISCOVER_SERVICES);
                        break;
                }
                retryCountConnectBle=0;

                return;
            }
            // For this status the GATT is closed, a disconnect is reported and the adapter is
            // disabled, in that queued order.
            if (status == 257){
                //超过次数 重开蓝牙
                LogUtils.BLE_ERROR("蓝牙超过连接次数了,重启");
                workHandler.sendEmptyMessage(BLE_CLOSE_GATT);
                workHandler.sendEmptyMessage(BLE_DISCONNECT_SUCCESS);

                workHandler.sendEmptyMessage(BLE_RESTART);
                return;

            }

            if (status == 133){
                // Allows two reconnects. The first two 133 statuses (counts 0 and 1) retry after
                // 1500 ms, and the third (count 2) closes, reports failure and resets the counter.
                if(retryCountConnectBle<2){
                    workHandler.sendEmptyMessage(BLE_CLOSE_GATT);

                    gattError133("onConnectionStateChange");

                }else{

                    retryCountConnectBle=0;

                    workHandler.sendEmptyMessage(BLE_CLOSE_GATT);
                    workHandler.sendEmptyMessage(BLE_CONNECT_FAILURE);
                }
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                // Any other non-success status ends the attempt: the GATT is closed first, then
                // failure is reported.
                workHandler.sendEmptyMessage(BLE_CLOSE_GATT);
                workHandler.sendEmptyMessage(BLE_CONNECT_FAILURE);
            }
        }

        /**
         * 当发现服务时回调
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Only a successful discovery reaches BLE_FOUND_SERVER_SUCCESS; a failed one closes
            // and reports failure directly.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Message msg = Message.obtain();
                msg.what = BLE_FOUND_SERVER_SUCCESS;
                msg.obj = status;
                workHandler.sendMessage(msg);
            }else {
                workHandler.sendEmptyMessage(BLE_CLOSE_GATT);
                workHandler.sendEmptyMessage(BLE_CONNECT_FAILURE);
            }
        }

        /**
         * 当写入characteristic时回调
         */

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Only logs the result. A write is not confirmed or retried here.
            if (status == BluetoothGatt.GATT_SUCCESS){
                LogUtils.debug("发送数据成功："+PdaBleAdapter3.binaryToHexString(characteristic.getValue()));
            }else{
                LogUtils.error("onCharacteristicWrite:发送数据失败");
            }

        }

        /**
         * 手机订阅蓝牙消息时回调
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Notifications that arrive after the GATT was closed and set to null are logged and
            // dropped.
            if (mBluetoothGatt == null){
                LogUtils.BLE_ERROR("蓝牙收到数据包-->mBluetoothGatt为null "+PdaBleAdapter3.binaryToHexString(characteristic.getValue()));

                return;
            }
            LogUtils.debug("蓝牙收到数据包-->"+PdaBleAdapter3.binaryToHexString(characteristic.getValue()));


            Message msg = Message.obtain();
            msg.what = BLE_RECEIVER_DATA;
            msg.obj = characteristic.getValue();
            // arg1 carries an int made from the characteristic UUID by UuidUtils.toIntBigEndian,
            // which BLE_RECEIVER_DATA passes to onReceiveData along with the bytes.
            msg.arg1= UuidUtils.toIntBigEndian(characteristic.getUuid());
            workHandler.sendMessage(msg);
        }

        /**
         * 当读完蓝牙消息时回调
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtils.debug("onCharacteristicRead-->"+PdaBleAdapter3.binaryToHexString(characteristic.getValue()));
            // The value is forwarded whatever the read status is, through the same
            // BLE_RECEIVER_DATA path as notifications.
            byte[] value = characteristic.getValue();
            Message msg = Message.obtain();
            msg.what = BLE_RECEIVER_DATA;
            msg.obj = value;
            msg.arg1= UuidUtils.toIntBigEndian(characteristic.getUuid());
            workHandler.sendMessage(msg);
        }

        /**
         * 写入订阅标签
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // On success, a descriptor that belongs to a characteristic other than mCharacteristic
            // starts notification on mCharacteristic. The descriptor of mCharacteristic itself, or
            // any descriptor when mCharacteristic is null, completes the connect.
            if (status == BluetoothGatt.GATT_SUCCESS){
                LogUtils.debug("onDescriptorWrite-->描述符写入成功！！！"+descriptor.getUuid()+"，value "+PdaBleAdapter3.binaryToHexString(descriptor.getValue()));

                if (mCharacteristic!=null){
                    if (descriptor.getCharacteristic() !=mCharacteristic ){
                        setNotify(mCharacteristic);
                    }else {
                        workHandler.sendEmptyMessage(BLE_CONNECT_SUCCESS);
                    }

                }else{
                    workHandler.sendEmptyMessage(BLE_CONNECT_SUCCESS);
                }

            } else {
                // A failed descriptor write ends the connect attempt: the GATT is closed and
                // failure is reported.
                workHandler.sendEmptyMessage(BLE_CLOSE_GATT);
                workHandler.sendEmptyMessage(BLE_CONNECT_FAILURE);
                LogUtils.error("onDescriptorWrite --> Descriptor enable fail,status:$status");
            }
        }
    };

    @Override
    public void executeStartScan(){
        // Cancels any running 2 s cycle and scans for 30 s. The BLE_STOP_SCAN it schedules then
        // restarts the 2 s start/stop cycle.
        workHandler.removeMessages(BLE_START_SCAN);
        workHandler.removeMessages(BLE_STOP_SCAN);
        startScan();
        workHandler.sendEmptyMessageDelayed(BLE_STOP_SCAN,30*1000);
    }



    @Override
    public void executeStopScan(){

    }

    /**
     * Must run with a non-null mBluetoothGatt. A descriptor write is issued only when the
     * characteristic has the notify property and a client configuration descriptor. Otherwise no
     * onDescriptorWrite follows, and the connect ends only by timeout.
     */
    private void setNotify(BluetoothGattCharacteristic characteristic) {
        LogUtils.error( "开始通知 setNotify ："+characteristic.getUuid().toString());
        boolean enable = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        LogUtils.error("enable :"+enable);
        if (enable) {
            List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
            for (BluetoothGattDescriptor descriptor : descriptors) {
                // The property test does not depend on the descriptor, so for a characteristic
                // without notify nothing in the loop is written.
                if ( (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY)!=0
                        && UUID_CLIENT_CONFIG.equals(descriptor.getUuid()) ){
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    mBluetoothGatt.writeDescriptor(descriptor);
                    LogUtils.error( "写入描述符");
                }
            }
        }
    }

    /**
     * Called only from BLE_SEND_DATA on the handler thread; uuid is a key into characteristicsMap,
     * not a full UUID.
     */
    private synchronized void sendData(int uuid, byte[] data) {
        if (mBluetoothGatt == null) {
            LogUtils.error( "mBluetoothGatt为空，发送数据包失败");
            return;
        }

        Object obj = characteristicsMap.get(uuid);
        if (obj == null) {
            LogUtils.error( "mWriteGattCharacteristic为空，发送数据失败");
            return;
        }
        BluetoothGattCharacteristic mWriteGattCharacteristic = (BluetoothGattCharacteristic)obj ;
        // May sleep the handler thread to keep writes at least 21 ms apart.
        checkSendTime();

        // 获取此Characteristic的权限
        final int charaProp = mWriteGattCharacteristic.getProperties();
        // Write-without-response is preferred when supported. If the characteristic has neither
        // write property, nothing is written, but the disconnect timer below is still re-armed.
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
            LogUtils.debug( "写入数据3 :" + PdaBleAdapter3.binaryToHexString(data));
            if (!mWriteGattCharacteristic.setValue(data)) {
                LogUtils.error("写入失败");
            }
            mWriteGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            // When the stack refuses the write, the same data is requeued as a new BLE_SEND_DATA
            // message. It repeats until the write is accepted or isConnectSucc is cleared.
            if (!mBluetoothGatt.writeCharacteristic(mWriteGattCharacteristic)) {
                LogUtils.error("写入失败");
                executeWriteCharacteristic(uuid, data);
                return;
            }

        } else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
            LogUtils.debug("写入数据 :" + PdaBleAdapter3.binaryToHexString(data));
            mWriteGattCharacteristic.setValue(data);
            mWriteGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (!mBluetoothGatt.writeCharacteristic(mWriteGattCharacteristic)) {
                LogUtils.error("写入失败");
                executeWriteCharacteristic(uuid, data);
                return;
            }

        }
        // Each accepted write pushes the automatic disconnect 2 s later. Writes at t=0 and t=1.5 s
        // lead to a disconnect at t=3.5 s.
        workHandler.removeMessages(BLE_DISCONNECT);
        workHandler.sendEmptyMessageDelayed(BLE_DISCONNECT, 2000);
    }

    /**
     * Pads short gaps so that consecutive writes start 21 ms apart. A write 5 ms after the last
     * sleeps 16 ms. Only gaps of 1 to 19 ms are padded, and the timestamp is taken after any
     * sleep.
     */
    private void checkSendTime(){
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime- mLastTimeSendData >0 &&nowTime- mLastTimeSendData <20){
            sleep(21-(nowTime- mLastTimeSendData));
        }
        mLastTimeSendData = SystemClock.elapsedRealtime();
    }

    private void sleep(long millis) {
        LogUtils.v("睡眠"+millis+"ms");
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once and cached. A single filter with no criteria, so every advertising device is
     * reported.
     */
    public List<ScanFilter> buildScanFilters() {
        if (scanFilterList == null) {
            scanFilterList = new ArrayList<ScanFilter>();
            scanFilterBuilder = new ScanFilter.Builder();
            scanFilterList.add(scanFilterBuilder.build());
        }
        return scanFilterList;
    }

    /**
     * Built once and cached: low-latency scanning, aggressive matching, and a callback for every
     * match.
     */
    public ScanSettings buildScanSettings() {
        if (scanSetting == null) {
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            // Report delay 0 delivers each result at once instead of in batches. It is set only
            // when the adapter supports offloaded batching.
            if(BluetoothAdapter.getDefaultAdapter().isOffloadedScanBatchingSupported()){
                builder.setReportDelay(0);
            }
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            scanSetting = builder.build();
        }
        return scanSetting;
    }


    /**
     * Check if device is ready for connection operation.
     *
     * @param address device address
     * @return true if the device has been discovered
     */
    @Override
    public boolean isReadyToConnect(String address) {
        // Check device
        BluetoothDevice device = (BluetoothDevice) bluetoothLeDeviceStore.getDeviceMap().get(address);
        LogUtils.d("BLE isReadyToConnect :"+(device!=null));
        // True only for an address that was seen in a scan result and recorded in
        // bluetoothLeDeviceStore.
        if (device == null) {
            return false;
        }
        return true;
    }

    @Override
    public void setDiscoverCallback() {

    }

    @Override
    public void executeConnect(String mac) {

        LogUtils.debug("BLE executeConnect : "+mac);
        // The address must already be in the device store from scanning; the device found there is
        // what BLE_CONNECT_GATT connects to.
        mBluetoothDevice = (BluetoothDevice) bluetoothLeDeviceStore.getDeviceMap().get(mac);

        workHandler.sendEmptyMessage(BLE_CONNECT_GATT);
    }

    @Override
    public void executeDisconnect() {
        // Records the time that BLE_DISCONNECT compares against, then cancels any pending
        // automatic disconnect so it cannot fire a second time.
        mBleDisconnectTime = System.currentTimeMillis();
        isConnectSucc = false;
        LogUtils.debug("BLE executeDisconnect");
        workHandler.removeMessages(BLE_DISCONNECT);
        if (mBluetoothGatt != null) {
            workHandler.sendEmptyMessage(BLE_DISCONNECT_GATT);
        } else {
            LogUtils.error("BLE executeDisconnect  mBluetoothGatt NULL");
        }
    }

    @Override
    public void executeWrite(byte[] packet){
        Message msg = new Message();
        msg.what = BLE_SEND_DATA;
        msg.obj = packet ;
        // Always targets the normal characteristic key. executeWriteCharacteristic takes the key
        // from the caller instead.
        msg.arg1 = getCharacteristicUUID();
        workHandler.sendMessage(msg);
    }

    @Override
    public void executeWriteCharacteristic(int uuid,byte[] packet){
        Message msg = Message.obtain();
        msg.what = BLE_SEND_DATA;
        msg.obj = packet ;
        msg.arg1 = uuid ;
        workHandler.sendMessage(msg);
    }

    /**
     * Read characteristic value
     *
     * @param  givenCharacteristic characteristic uuid; 0 skips the read
     */
    @Override
    public void executeReadCharacteristic(int givenCharacteristic ){
        Message msg = Message.obtain();
        msg.what = BLE_READ_CHARACTERISTIC;
        msg.arg1 = givenCharacteristic ;
        workHandler.sendMessage(msg);
    }

    @Override
    public void startBtScan(Boolean enableScan){
    }

    @Override
    public void stopBtScan(Boolean enableScan){
    }

    /**
     * Resets the status to EDIT so the BLE_CONNECT_GATT posted 1500 ms later passes the CONNECTING
     * guard. That message also re-arms the 60 s timeout.
     */
    private void gattError133(String callStr){
        LogUtils.error("BluetoothGattCallback："+callStr+"--> 因status=133，所以将关闭Gatt重新连接...");
        retryCountConnectBle++;
        mBLEConnectStatus = BleConnectStatus.EDIT;
        workHandler.sendEmptyMessageDelayed(BLE_CONNECT_GATT,1500);
        return;
    }

    /**
     * Formats each byte as two uppercase hex digits followed by a comma, so {0x1F, 0xA0} gives
     * "1F,A0,". Null gives an empty string.
     */
    public static String binaryToHexString(byte[] pac) {
        String result = "";
        if (pac == null) {
            return "";
        }
        for (int i = 0; i < pac.length; i++) {
            // Masking with 0xf0 before the shift keeps the sign of negative bytes out of the
            // index, so the value stays between 0 and 15.
            String hex = String.valueOf(("0123456789ABCDEF".charAt((pac[i] & 0xf0) >> 4)))
                    + String.valueOf(("0123456789ABCDEF".charAt(pac[i] & 0xf)));
            result += hex + ",";
        }
        return result;
    }

    /**
     * Calls a method named refresh through reflection, because it is not part of the public
     * BluetoothGatt API. Returns false when there is no GATT or the lookup or call throws, and
     * otherwise returns what refresh returned.
     */
    public boolean refreshDeviceCache() {
        if(mBluetoothGatt != null) {
            try {
                // getMethod throws when the method is missing rather than returning null; the
                // catch below handles that case.
                final Method refresh = mBluetoothGatt.getClass().getMethod("refresh");
                if(refresh != null) {
                    boolean success = (Boolean) refresh.invoke(mBluetoothGatt);
                    LogUtils.debug( "BLE clear cache result: " + success);
                    return success;
                }
            }
            catch (Exception e) {
                LogUtils.error( "An exception occured while refreshing device");
            }
        }
        return false;
    }

    @Override
    public BluetoothDeviceStore getDeviceStore() {
        return null;
    }



}
