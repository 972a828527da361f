/*
 * Bound Android service that finds a body scale over Bluetooth LE and hands readings to a
 * WScaleListener. There are two paths. A scale that broadcasts its weight in the advertisement is
 * decoded straight from the scan record. Otherwise the scan looks for a device whose name equals
 * the requested one and gives its address to the BLEListener; the caller then connects, a
 * WScaleAdapter picks a characteristic, and that characteristic is read and decoded. GATT
 * callbacks post listener calls through a main-looper Handler and share mBGatt, mWC and nTry with
 * it. Callers bind, call Init, then scan or connect.
 */
package com.veltefen.xuser.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.ble.adapter.TYScaleAdapter;
import com.veltefen.xuser.ble.adapter.VScaleAdapter;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;

import java.util.UUID;

/**
 * Registered as its own LeScanCallback, so each startLeScan and stopLeScan call refers to this
 * same instance.
 */
public class WScaleTwoBLEService extends Service implements BluetoothAdapter.LeScanCallback {
    /**
     * Receives GATT events on a Binder thread, and each scale listener call it makes is posted to
     * mHandler so that it runs on the main thread.
     */
    class WScaleBLEGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
            Log.d(TAG, "onConnectionStateChange:"+status+","+newState);
            // Only a successful connect keeps the handle. A failure or disconnect closes it at
            // once, and the posted block below reports the outcome.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mBGatt = gatt;
            } else {
                gatt.close();
                mBGatt = null;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ActivityProgressUi.cancel(mContext);
                    // There are three outcomes: success while connected starts service discovery,
                    // success in another state is a normal disconnect, and a non-success status is
                    // a failed connect. The last two drop the characteristic, so later reads do
                    // nothing.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (newState == BluetoothProfile.STATE_CONNECTED && mBGatt != null) {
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
                }
            });
        }
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.d(TAG, "onServicesDiscovered:"+status);
            // With no adapter, which onSpecDeviceFound sets only for the "VScale" name, discovery
            // results are ignored and no characteristic is selected.
            if (mScaleAdapter == null) {
                return;
            }
            // The adapter inspects the discovered services and returns the characteristic to use,
            // or null when the device does not match.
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
                // Waits 1000 ms before using the characteristic and re-checks both fields, since a
                // disconnect in the meantime nulls mBGatt or mWC.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBGatt == null || mWC == null) {
                            return;
                        }

                        int nProperties = mWC.getProperties();
                        // A notify-capable characteristic gets notifications turned on and then
                        // one read 500 ms later. A read-only one is read at once, and one with
                        // neither property is left alone.
                        if ((nProperties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            mBGatt.setCharacteristicNotification(mWC, true);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mBGatt != null && mWC != null) {
                                       mBGatt.readCharacteristic(mWC);
                                    }
                                }
                            }, 500);
                        } else if ((nProperties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                            mBGatt.readCharacteristic(mWC);
                        }
                    }
                }, 1000);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Reads and notifications both go into onData, which decides whether to re-read or
            // deliver.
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
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.d(TAG, "onCharacteristicWrite:"+status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.d(TAG, "onDescriptorRead:"+status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.d(TAG, "onDescriptorWrite:"+status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            Log.d(TAG, "onReliableWriteCompleted:"+status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Log.d(TAG, "onReadRemoteRssi:"+status);
        }

        /**
         * Logs the payload as comma-separated two-digit hex, so bytes 0x0A and 0xFF give "0a,ff,".
         * Null or empty data logs nothing.
         */
        private void printHex(byte[] data) {
            if (data == null || data.length == 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            for(byte b:data) {
                sb.append(String.format("%02x,", b));
            }
            Log.d(TAG, sb.toString());
        }
    }

    /**
     * Returned from onBind so that a caller in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public WScaleTwoBLEService getService() {
            return WScaleTwoBLEService.this;
        }
    }

    public boolean isBluetoothEnable() {
        if (mBAdapter == null) {
            return false;
        }
        return mBAdapter.isEnabled();
    }

    /**
     * Returns true both when Bluetooth is already on and when only an enable request was launched.
     * The user's answer arrives in the activity's onActivityResult with flag as the request code.
     * It needs mContext from Init or connect.
     */
    public boolean openBluetooth(int flag) {
        if (mBAdapter == null) {
            mBAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBAdapter == null) {
            return false;
        }
        if (mBAdapter.isEnabled()) return true;

        Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        mContext.startActivityForResult(in, flag);
        return true;
    }

    /**
     * Must run before scan, because it stores the listener that onSpecDeviceFound requires.
     * Returns false when the device has no Bluetooth adapter, and then the listeners are left
     * unset.
     */
    public boolean Init(FragmentActivity context, BLEListener listener, WScaleListener scaleListener) {
        Log.d(TAG, "初始化 ");
        mContext = context;

        if (mBAdapter == null) {
            mBAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBAdapter == null) {
            return false;
        }
        mListener = listener;
        mScaleListener = scaleListener;
        return true;
    }

    /**
     * Stopping first restarts the scan when one is already running. mSpecName is the exact name
     * that onLeScan matches.
     */
    public void scan(String specName) {
        Log.d(TAG, "开始查找 "+specName);
        mSpecName = specName;
        mBAdapter.stopLeScan(this);
        mBAdapter.startLeScan(this);
    }

    /**
     * Opens a new GATT connection with autoConnect off and resets the fat retry counter; the
     * result arrives in WScaleBLEGattCallback. getRemoteDevice throws IllegalArgumentException for
     * a malformed MAC.
     */
    public boolean connect(FragmentActivity context, String mac, WScaleListener scaleListener) {
        Log.d(TAG, "连接 ");
        nTry = 0;
        mScaleListener = scaleListener;
        BluetoothDevice device = mBAdapter.getRemoteDevice(mac);
        mBGatt = device.connectGatt(context, false, new WScaleBLEGattCallback());
        mContext = context;
        return true;
    }

    /**
     * Clears the BLE listener and closes the GATT handle, while the selected characteristic and
     * the scale listener stay set.
     */
    public void close() {
        Log.d(TAG, "关闭 ");
        mListener = null;

        if (mBGatt == null) return;
        mBGatt.close();
        mBGatt = null;
    }

    /**
     * Manual re-read that also resets nTry, so the next reading gets a fresh set of fat retries.
     */
    public void readData() {
        Log.d(TAG, "读取数据 ");
        nTry = 0;
        if (mBGatt != null && mWC != null) {
            mBGatt.readCharacteristic(mWC);
        }
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        final String name = device.getName();
        final String address = device.getAddress();

        // Broadcast-type scale: weight data is carried in the advertisement itself
        if (scanRecord.length >= 17 && (scanRecord[0]&0xff) == 0x10 && (scanRecord[1]&0xff) == 0xff) {
            // The check above matches a first advertising structure of length 0x10 with AD type
            // 0xff (manufacturer-specific data), which is 17 bytes in all. TYScaleAdapter decodes
            // it with no GATT, UUID or user info.
            TYScaleAdapter adapter = new TYScaleAdapter();
            WScaleData data = adapter.onData(null, null, scanRecord, null);
            // mStopping suppresses the repeated advertisements of one weighing. After a delivery,
            // further packets are ignored for 3000 ms while the scan is stopped on the main
            // thread.
            if (data != null && !mStopping) {
                mStopping = true;
                data.date = CommonUtils.today();
                mScaleListener.onData(data);

                PreferenceHelper.putString("prefs_last_wscale_data", data.toString());
                Log.d("okok", String.format("体重：%.2fKg", data.weight));
                mHandler.post(() -> mBAdapter.stopLeScan(this));
                mHandler.postDelayed(() -> {
                    mStopping = false;
                }, 3000);
                return;
            }
        }

        // Name matching needs a target set by scan(), and devices that advertise no name or
        // address are skipped.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || TextUtils.isEmpty(mSpecName)) {
            return;
        }
        // The match is exact and case-sensitive. The scan is stopped on the main thread here and
        // again inside onSpecDeviceFound.
        if (name.equals(mSpecName)) {
            mHandler.post(() -> {
                mBAdapter.stopLeScan(this);
            });
            onSpecDeviceFound(address);
            return;
        }
    }

    /**
     * Picks the decoding adapter from the target name, and only "VScale" is recognised. On the
     * main thread it then reports the address if mScaleAdapter is set, followed by the end of
     * scanning.
     */
    private void onSpecDeviceFound(String mac) {
        if (mListener == null) {
            return;
        }
        if (mSpecName.equals("VScale")) {
            mScaleAdapter = new VScaleAdapter();
        }
        mHandler.post(() -> {
            mBAdapter.stopLeScan(this);
            if (mScaleAdapter != null) {
                mListener.onSpecDeviceFound(mac);
            }
            mListener.onScanStop();
        });
    }

    /**
     * Frames shorter than 5 bytes are dropped. When the profile cannot be turned into user info,
     * null is passed and the adapter decodes without it.
     */
    private void onData(UUID uuid, byte[] data) {
        if (data == null || data.length < 5) return;

        if (mScaleAdapter == null) return;

        WScaleUserInfo info = new WScaleUserInfo();
        if (!info.Init(CommonUtils.getSelfInfo())) {
            info = null;
        }

        try {
            WScaleData wData = mScaleAdapter.onData(mBGatt, uuid, data, info);

            if (wData != null) {
                wData.date = CommonUtils.today();
            }

            // Keep re-reading until body fat is available, up to 3 tries
            if (wData == null || (nTry < 3 && wData.fat == null)) {
                // A null result re-reads without counting, so it repeats for as long as the
                // adapter returns null, while a reading without fat does count. For example, if
                // fat is missing every time, nTry goes 1, 2, 3 with a re-read each time, and the
                // fourth reading, with nTry at 3, is delivered without fat.
                if (wData != null && wData.fat == null) {
                    nTry++;
                }
                mHandler.postDelayed(() -> {
                    if (mBGatt != null && mWC != null) {
                        mBGatt.readCharacteristic(mWC);
                    }
                }, 500);
                return;
            }
            // Delivering the reading and saving it as the last reading both happen on the main
            // thread.
            mHandler.post(() -> {
                mScaleListener.onData(wData);
                PreferenceHelper.putString("prefs_last_wscale_data", wData.toString());
            });
        } catch (Exception e) {
            // Any exception thrown while decoding ends this reading with no re-read and no
            // listener call.
            Log.d("guoys", "异常。。。。"+e.toString());
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    /**
     * Returning true makes the system call onRebind, which is empty, on a later bind. Unbinding
     * also stops the scan and closes the connection.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        stopScan();
        close();
        super.onUnbind(intent);
        return true;
    }

    public void stopScan() {
        Log.d(TAG, "停止查找 " );
        if (mBAdapter == null) return;
        mBAdapter.stopLeScan(this);
    }

    private BluetoothGatt mBGatt;
    /**
     * Characteristic chosen by the scale adapter. It is null until services are discovered and
     * again after a disconnect or failed connect.
     */
    private BluetoothGattCharacteristic mWC;
    private FragmentActivity mContext;
    private BLEListener mListener;
    private WScaleListener mScaleListener;
    /**
     * Set in onSpecDeviceFound, and both selects the characteristic and decodes its frames.
     */
    private WScaleAdapter mScaleAdapter;
    /**
     * Bound to the main looper, it carries listener callbacks, delayed reads and scan stops.
     */
    private Handler mHandler;
    private BluetoothAdapter mBAdapter;
    private final IBinder mBinder = new LocalBinder();
    private String mSpecName;
    private static String TAG = "ble_log";
    /**
     * Counts re-reads made only to obtain body fat, and is reset by connect and readData.
     */
    private int nTry = 0;
    /**
     * Stays true for 3000 ms after a broadcast reading is delivered.
     */
    private boolean mStopping = false;

    /**
     * The adapter is null on hardware without Bluetooth, which Init, openBluetooth and
     * isBluetoothEnable check.
     */
    public WScaleTwoBLEService() {
        mHandler = new Handler(Looper.getMainLooper());
        mBAdapter = BluetoothAdapter.getDefaultAdapter();
    }
}
