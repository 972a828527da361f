package com.veltefen.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in device (built with the tests, where Robolectric is at hand; a start run puts it in range): the basic
 * Bluetooth body scale named "VScale", played over Robolectric's Bluetooth shadows. It advertises its name to every
 * running legacy LE scan, offers the scale service (measurement characteristic, readable and notifying, and the
 * user-info characteristic) and answers each read of the measurement with the reading the test or the run gives, in
 * the scale's second frame format (weight, fat, water, bone, muscle in tenths, visceral fat, basal metabolism). It
 * keeps what the app writes as user info.
 */
public class VScaleStandIn {

    private static final UUID SERVICE = UUID.fromString("f433bd80-75b8-11e2-97d9-0002a5d5c51b");
    private static final UUID MEASUREMENT = UUID.fromString("1a2ea400-75b9-11e2-be05-0002a5d5c51b");
    private static final UUID USER_INFO = UUID.fromString("29f11080-75b9-11e2-8bf6-0002a5d5c51b");

    private final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> userInfo = new ArrayList<>();
    private byte[] reading = new byte[5];
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService service;

    public VScaleStandIn(String mac) {
        this.mac = mac;
    }

    /**
     * The scale has settled on a reading (kg, fat %, water %, bone kg, muscle kg, visceral fat level, kcal).
     */
    public void weigh(double kg, double fat, double water, double bone, double muscle, int visceral, int kcal) {
        reading = ByteBuffer.allocate(17).put(new byte[4]).putShort(tenths(kg)).putShort(tenths(fat))
                .putShort(tenths(water)).putShort(tenths(bone)).putShort(tenths(muscle))
                .put((byte) visceral).putShort((short) kcal).array();
        if (service != null) {
            service.getCharacteristic(MEASUREMENT).setValue(reading);
        }
    }

    private static short tenths(double value) {
        return (short) Math.round(value * 10);
    }

    /** The user-info frames the app has written, in order. */
    public List<byte[]> getUserInfo() {
        return userInfo;
    }

    /**
     * Starts advertising: every 100 ms each running legacy LE scan hears the scale, which then answers GATT
     * connections.
     */
    public void advertise() {
        BluetoothDevice device = LegacyAdvertiser.advertise(mac, "VScale");
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        app = shadowGatt.getGattCallback();
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(USER_INFO,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.getCharacteristic(MEASUREMENT).setValue(reading);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.setGattCallback(new Peer());
        handler.post(() -> shadowGatt.notifyConnection(mac));
    }

    /**
     * Wraps the app's callback: everything is passed on (a read gets the current reading), and writes of the user
     * info are kept.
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
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (USER_INFO.equals(c.getUuid())) {
                userInfo.add(c.getValue().clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }
    }
}
