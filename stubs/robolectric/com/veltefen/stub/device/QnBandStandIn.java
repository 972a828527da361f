package com.veltefen.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in device (built with the tests, where Robolectric is at hand; a start run puts it in range): a QN-Band
 * wristband played over Robolectric's Bluetooth shadows. It offers the band's GATT service (0af0: write af6/af1,
 * notify af7/af2) and answers the handshake (02 01) with its versions and battery and the real-time request (02 A0)
 * with its current steps, calories, distance, active time and heart rate; every value is given by the test or the
 * run. A notification (05 03, in frames of count and number; the first carries its type and the lengths of its title
 * and text before the content) is acknowledged frame by frame and shown once its last frame is in.
 */
public class QnBandStandIn {

    private static final UUID SERVICE = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");
    private static final UUID NORMAL_WRITE = UUID.fromString("00000af6-0000-1000-8000-00805f9b34fb");
    private static final UUID NORMAL_NOTIFY = UUID.fromString("00000af7-0000-1000-8000-00805f9b34fb");
    private static final UUID HEALTH_WRITE = UUID.fromString("00000af1-0000-1000-8000-00805f9b34fb");
    private static final UUID HEALTH_NOTIFY = UUID.fromString("00000af2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int battery;
    private int steps;
    private int calories;
    private int distance;
    private int activeMinutes;
    private int heartRate;
    private final ByteArrayOutputStream notice = new ByteArrayOutputStream();
    private String shown;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService service;

    public QnBandStandIn(String mac) {
        this.mac = mac;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /** The notification on the band's screen, "title / text", or null. */
    public String getShownNotification() {
        return shown;
    }

    public void setActivity(int steps, int calories, int distance, int activeMinutes, int heartRate) {
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.activeMinutes = activeMinutes;
        this.heartRate = heartRate;
    }

    /**
     * The band is in range: a GATT connection to its address reaches it.
     */
    public void powerOn() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName("QN-Band");
        shadowDevice.setGattConnectionInterceptor(this::onConnect);
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        app = shadowGatt.getGattCallback();
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic(NORMAL_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE));
        service.addCharacteristic(characteristic(NORMAL_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(characteristic(HEALTH_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE));
        service.addCharacteristic(characteristic(HEALTH_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        shadowGatt.addDiscoverableService(service);
        shadowGatt.setGattCallback(new Peer());
        handler.post(() -> shadowGatt.notifyConnection(mac));
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    private void onCommand(byte[] command) {
        if (command.length > 4 && command[0] == 0x05 && command[1] == 0x03) {
            if (command[3] == 1) {
                notice.reset();
            }
            notice.write(command, 4, command.length - 4);
            if (command[3] == command[2]) {
                byte[] n = notice.toByteArray();
                int title = n[1] & 0xFF, text = n[3] & 0xFF;
                shown = new String(n, 4, title, StandardCharsets.UTF_8) + " / "
                        + new String(n, 4 + title, text, StandardCharsets.UTF_8);
            }
            notifyApp(new byte[]{0x05, 0x03, command[2], command[3]});
            return;
        }
        if (command.length < 2 || command[0] != 0x02) {
            return;
        }
        if (command[1] == 0x01) {
            // 02 01, ble version, -, band version, -, company code, battery, code
            notifyApp(new byte[]{0x02, 0x01, 0x03, 0x00, 0x07, 0x00, 0x01, (byte) battery, 0x00});
        } else if (command[1] == (byte) 0xA0) {
            ByteBuffer data = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN)
                    .put((byte) 0x02).put((byte) 0xA0)
                    .putInt(steps).putInt(calories).putInt(distance).putInt(activeMinutes)
                    .put((byte) heartRate);
            notifyApp(data.array());
        }
    }

    private void notifyApp(byte[] value) {
        handler.post(() -> {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(NORMAL_NOTIFY);
            characteristic.setValue(value);
            app.onCharacteristicChanged(gatt, characteristic);
        });
    }

    /**
     * Wraps the app's callback: everything is passed on, and the band sees what the app writes.
     */
    private class Peer extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            if (c.getUuid().equals(NORMAL_WRITE) || c.getUuid().equals(HEALTH_WRITE)) {
                handler.post(() -> onCommand(value));
            }
            app.onCharacteristicWrite(g, c, status);
        }
    }
}
