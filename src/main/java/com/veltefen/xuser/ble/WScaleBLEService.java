/*
 * Reads body-scale measurements over Bluetooth LE and delivers each one to a WScaleListener on the
 * main thread. A scan either decodes a measurement straight from an advertisement packet
 * (TYScaleAdapter), or matches a device name to mSpecName, picks a protocol adapter and reports
 * the device's address to the BLEListener. A later connect() opens GATT. The adapter then chooses
 * a characteristic, which is enabled for notification or read, and each packet goes through the
 * adapter's onData. Init must come first because it sets mContext and the listeners, and scan must
 * match a "VScale" device before connect, or services are discovered but nothing is read. Clients
 * reach the service through LocalBinder, and unbinding stops the scan and closes GATT.
 */
package com.veltefen.xuser.ble;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.ble.adapter.TYScaleAdapter;
import com.veltefen.xuser.ble.adapter.VScaleAdapter;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;

import java.util.UUID;

/**
 * The service itself is the LeScanCallback, so every stopLeScan(this) must pass this same instance
 * to end the scan that startLeScan(this) began.
 */
public class WScaleBLEService extends Service implements BluetoothAdapter.LeScanCallback {

    private static String TAG = "ble_log";
    /**
     * Null on devices without Bluetooth; openBluetooth and Init fetch it again before giving up.
     */
    private BluetoothAdapter mBAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Set by connect, replaced or cleared by the connection callback, and cleared by close(); the
     * delayed tasks check it again before use.
     */
    private BluetoothGatt mBGatt;
    private BluetoothGattCharacteristic mWC;
    /**
     * Protocol decoder, assigned only when a scan matches the name "VScale"; it is never cleared,
     * so it stays set for later connections.
     */
    private WScaleAdapter mScaleAdapter;
    private BLEListener mListener;
    private WScaleListener mScaleListener;
    private String mSpecName;
    /**
     * Counts reads that came back without a fat value; connect and readData reset it to allow
     * three more retries.
     */
    private int nTry = 0;
    /**
     * Drops further advertisement readings for 3 s after one has been delivered, because the scale
     * keeps advertising the same value.
     */
    private boolean mStopping = false;
    /**
     * GATT and scan callbacks arrive on binder threads, and this main-looper handler moves
     * listener calls and follow-up GATT requests onto the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final IBinder mBinder = new LocalBinder();
    private FragmentActivity mContext;

    public boolean isBluetoothEnable() {
        if (mBAdapter == null) {
            return false;
        }

        return mBAdapter.isEnabled();
    }

    /**
     * Returns true both when Bluetooth is already on and when the enable request has only been
     * launched; the user's choice arrives in mContext's onActivityResult with requestCode, so Init
     * must have set mContext.
     */
    public boolean openBluetooth(int requestCode) {
        if (mBAdapter == null) {
            mBAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (mBAdapter == null) {
            return false;
        }
        if (mBAdapter.isEnabled()) {
            return true;
        }
        Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        mContext.startActivityForResult(i, requestCode);
        return true;
    }

    public boolean Init(FragmentActivity context, BLEListener listener, WScaleListener sl) {
        Log.d(TAG, "初始化 ");
        mContext = context;
        if (mBAdapter == null) {
            mBAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBAdapter == null) {
            return false;
        }

        mListener = listener;
        mScaleListener = sl;
        return true;
    }

    /**
     * Stopping first ends any scan still running for this callback before the new one starts.
     */
    public void scan(String specName) {
        Log.d(TAG, "开始查找 " + specName);
        if (!hasScanPermission()) {
            Log.w(TAG, "scan blocked: missing bluetooth scan permission");
            return;
        }

        mSpecName = specName;
        try {
            mBAdapter.stopLeScan(this);
            mBAdapter.startLeScan(this);
        } catch (SecurityException e) {
            Log.e(TAG, "scan failed: missing bluetooth permission", e);
        }
    }

    /**
     * Android 12 and later need BLUETOOTH_SCAN, while earlier versions accept either location
     * permission.
     */
    private boolean hasScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        }

        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * autoConnect false asks for a direct connection. The returned handle is stored at once, so
     * close() can cancel an attempt that is still pending.
     */
    public boolean connect(FragmentActivity context, String mac, WScaleListener sl) {
        Log.d(TAG, "连接 ");
        nTry = 0;
        mScaleListener = sl;
        mBGatt = mBAdapter.getRemoteDevice(mac).connectGatt(context, false,
                new WScaleBLEGattCallback());
        mContext = context;
        return true;
    }

    /**
     * Clearing mListener makes onSpecDeviceFound ignore later name matches. mScaleListener and mWC
     * are left as they are.
     */
    public void close() {
        Log.d(TAG, "关闭 ");
        mListener = null;
        if (mBGatt == null) {
            return;
        }
        mBGatt.close();
        mBGatt = null;
    }

    /**
     * Does nothing until service discovery has set mWC.
     */
    public void readData() {
        Log.d(TAG, "读取数据 ");
        nTry = 0;
        if (mBGatt != null && mWC != null) {
            mBGatt.readCharacteristic(mWC);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device.getName();
        String mac = device.getAddress();

        // 匹配有脂肪称类型
        if (scanRecord.length >= 17 && (scanRecord[0] & 0xff) == 16 && (scanRecord[1] & 0xff) == 255) {

            // Only records that pass the length and header check are decoded here, with no GATT or
            // user info; a null result means the packet is not a measurement.
            WScaleData data = new TYScaleAdapter().onData(null, null, scanRecord, null);
            if (data == null || mStopping) {
            } else {
                // Set before the scan is stopped, so advertisements already queued are dropped,
                // and cleared after 3000 ms so that a new weighing can be delivered.
                mStopping = true;
                data.date = CommonUtils.today();
                mScaleListener.onData(data);
                PreferenceHelper.putString("prefs_last_wscale_data", data.toString());
                Log.d("okok", String.format("体重：%.2fKg", data.weight));

                mHandler.post(() -> mBAdapter.stopLeScan(this));
                mHandler.postDelayed(() -> mStopping = false, 3000);
                return;
            }
        }

        // 匹配具体型号的称
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(mSpecName)) {
            return;
        }

        // Exact, case-sensitive comparison with the advertised device name.
        if (!name.equals(mSpecName)) {
            return;
        }

        mHandler.post(() -> mBAdapter.stopLeScan(this));

        onSpecDeviceFound(mac);
    }

    /**
     * Only "VScale" gets an adapter. For any other name the listener receives only onScanStop. For
     * "VScale" it receives onSpecDeviceFound(mac) and then onScanStop, both on the main thread.
     */
    private void onSpecDeviceFound(String mac) {
        if (mListener == null) {
            return;
        }

        if (mSpecName.equals("VScale")) {
            mScaleAdapter = new VScaleAdapter();
        }

        mHandler.post(() -> {
            mBAdapter.stopLeScan(WScaleBLEService.this);
            if (mScaleAdapter != null) {
                mListener.onSpecDeviceFound(mac);
            }
            mListener.onScanStop();
        });
    }

    /**
     * Packets shorter than 5 bytes are skipped. If the profile cannot fill WScaleUserInfo, the
     * adapter gets null user info.
     */
    private void onData(UUID guid, byte[] data) {
        if (data == null || data.length < 5 || mScaleAdapter == null) {
            return;
        }

        WScaleUserInfo ui = new WScaleUserInfo();
        if (!ui.Init(CommonUtils.getSelfInfo())) {
            ui = null;
        }

        try {
            WScaleData result = mScaleAdapter.onData(mBGatt, guid, data, ui);
            if (result != null) {
                result.date = CommonUtils.today();
            }

            // Worked case: three reads without fat raise nTry from 0 to 3 and each one schedules a
            // reread 500 ms later, and the fourth read is delivered without fat. A null result
            // rereads without counting toward that limit.
            if (result == null || (nTry < 3 && result.fat == null)) {
                if (result != null && result.fat == null) {
                    ++nTry;
                }
                // 继续读取数据
                mHandler.postDelayed(() -> {
                    if (mBGatt != null && mWC != null) {
                        mBGatt.readCharacteristic(mWC);
                    }
                }, 500);
                return;
            }

            final WScaleData wd = result;
            mHandler.post(() -> {
                mScaleListener.onData(wd);
                // 保存上次称的数据，用于更多页界面显示
                PreferenceHelper.putString("prefs_last_wscale_data", wd.toString());
            });
        } catch (Exception e) {
            Log.d("guoys", "异常。。。。" + e.toString());
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    /**
     * Returning true makes the system call onRebind when a client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Without scan permission no scan was started, and stopping one would throw.
        if (hasScanPermission()) {
            stopScan();
        }
        close();
        super.onUnbind(intent);
        return true;
    }

    public void stopScan() {
        Log.d(TAG, "停止查找 ");
        if (mBAdapter == null) {
            return;
        }

        mBAdapter.stopLeScan(this);
    }

    /**
     * Runs on a binder thread and shares mBGatt, mWC and the listeners with the outer service.
     */
    private class WScaleBLEGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
            Log.d(TAG, "onConnectionStateChange:" + status + "," + newState);

            // A failed or dropped link is closed at once to release the GATT client, and mBGatt is
            // nulled so that the delayed tasks stop.
            if (status == BluetoothGatt.GATT_SUCCESS
                    && newState == BluetoothProfile.STATE_CONNECTED) {
                mBGatt = gatt;
            } else {
                gatt.close();
                mBGatt = null;
            }
            // Success with a connection starts service discovery, success without one reports
            // onDisconnected, and any failure status reports onConnectFailed. The progress UI is
            // dismissed in every case.
            mHandler.post(() -> {
                ActivityProgressUi.cancel(mContext);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED
                            && mBGatt != null) {
                        mScaleListener.onConnected();
                        mBGatt.discoverServices();
                    } else {
                        mScaleListener.onDisconnected();
                        mBGatt = null;
                        mWC = null;
                    }
                } else {
                    mBGatt = null;
                    mWC = null;
                    mScaleListener.onConnectFailed();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.d(TAG, "onServicesDiscovered:" + status);

            // Without an adapter, discovery finishes silently and no listener is told.
            if (mScaleAdapter == null) {
                return;
            }

            // The adapter picks the measurement characteristic from the discovered services, and
            // null means this device's protocol does not match.
            mWC = mScaleAdapter.onServiceReady(gatt);
            if (mWC == null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mScaleListener != null) {
                            mScaleListener.onMatchFailed();
                        }
                    }
                });
            } else {
                mHandler.postDelayed(() -> {
                    // A disconnect during the 1 s delay clears mWC, and close() clears mBGatt, so
                    // both are checked again here.
                    if (mBGatt == null || mWC == null) {
                        return;
                    }

                    int cp = mWC.getProperties();
                    // Notification is preferred when it is offered. A read 500 ms after enabling
                    // it fetches the current value while later changes arrive in
                    // onCharacteristicChanged.
                    if ((cp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        //获取重量的characteristic 特征，设置通知，只要特征值变化，就能获取数据
                        mBGatt.setCharacteristicNotification(mWC, true);

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBGatt == null || mWC == null) {
                                    return;
                                }
                                mBGatt.readCharacteristic(mWC);
                            }
                        }, 500);
                    } else if ((cp & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                        // Read-only characteristic: this first read starts the cycle, and onData's
                        // retries schedule the reads that follow.
                        mBGatt.readCharacteristic(mWC);
                    }
                }, 1000);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            // Reads and notifications both go through onData, so the retry rereads also come back
            // here.
            byte[] data = characteristic.getValue();
            onData(characteristic.getUuid(), data);
            Log.d(TAG, "onCharacteristicRead");
            printHex(data);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            onData(characteristic.getUuid(), data);
            Log.d(TAG, "onCharacteristicChanged");
            printHex(data);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            Log.d(TAG, "onCharacteristicWrite:" + status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            Log.d(TAG, "onDescriptorRead:" + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            Log.d(TAG, "onDescriptorWrite:" + status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            Log.d(TAG, "onReliableWriteCompleted:" + status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Log.d(TAG, "onReadRemoteRssi:" + status);
        }

        /**
         * Logs each byte as two lowercase hex digits plus a comma, for example {0x0A, (byte) 0xFF}
         * gives "0a,ff,".
         */
        private void printHex(byte[] data) {

            if (data == null || data.length == 0) {
                return;
            }

            StringBuilder builder = new StringBuilder();
            for (byte datum : data) {
                builder.append(String.format("%02x,", datum));
            }
            Log.d(TAG, builder.toString());
        }
    }

    /**
     * In-process binding only: the client gets this service instance itself and calls its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public WScaleBLEService getService() {
            return WScaleBLEService.this;
        }
    }
}
