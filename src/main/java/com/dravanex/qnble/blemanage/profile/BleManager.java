package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dravanex.qnble.utils.QNLogUtils;

import java.util.Queue;
import java.util.UUID;

/**
 * GATT 连接管理：连接、发现服务、逐条执行初始化请求（打开通知），之后转发通知数据。
 * Subclasses name their service and characteristics through their BleManagerGattCallback.
 */
public abstract class BleManager<E extends BleManagerCallbacks> {

    private static final String TAG = "BleManager";

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context context;

    /**
     * Read by the profile's gatt callback, which lives in the profile's own package.
     */
    public E mCallbacks;

    private volatile BluetoothGatt bluetoothGatt;

    private volatile boolean connected;

    public BleManager(Context context) {
        this.context = context;
    }

    public void setGattCallbacks(E callbacks) {
        this.mCallbacks = callbacks;
    }

    protected abstract BleManagerGattCallback getGattCallback();

    public void connect(BluetoothDevice device) {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        bluetoothGatt = device.connectGatt(context, false, getGattCallback(), BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * 断开连接；没有连接时返回 false
     */
    public boolean disconnect() {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt == null) {
            return false;
        }
        if (!connected) {
            close();
            return false;
        }
        gatt.disconnect();
        return true;
    }

    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt == null || characteristic == null) {
            return false;
        }
        int properties = characteristic.getProperties();
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            return false;
        }
        return gatt.writeCharacteristic(characteristic);
    }

    private synchronized void close() {
        connected = false;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * 初始化请求
     */
    public static class Request {

        private final BluetoothGattCharacteristic characteristic;

        private Request(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(characteristic);
        }
    }

    public abstract class BleManagerGattCallback extends BluetoothGattCallback {

        private Queue<Request> initQueue;

        protected abstract Queue<Request> initGatt(BluetoothGatt gatt);

        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected abstract void onDeviceDisconnected();

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                mCallbacks.onDeviceConnected();
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    mCallbacks.onError("connection state error", status);
                }
                onDeviceDisconnected();
                close();
                mCallbacks.onDeviceDisconnected();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS || !isRequiredServiceSupported(gatt)) {
                QNLogUtils.logAndWrite(TAG, "device not supported, status:" + status);
                mCallbacks.onError("device not supported", status);
                gatt.disconnect();
                return;
            }
            initQueue = initGatt(gatt);
            nextRequest(gatt);
        }

        private void nextRequest(BluetoothGatt gatt) {
            Request request = initQueue == null ? null : initQueue.poll();
            if (request == null) {
                mCallbacks.onDeviceReady();
                return;
            }
            BluetoothGattDescriptor descriptor = request.characteristic == null ? null : request.characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                nextRequest(gatt);
                return;
            }
            gatt.setCharacteristicNotification(request.characteristic, true);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(descriptor)) {
                nextRequest(gatt);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError("enable notification fail", status);
            }
            nextRequest(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicNotified(gatt, characteristic);
        }
    }
}
