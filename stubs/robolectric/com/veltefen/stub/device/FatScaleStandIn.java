package com.veltefen.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.android.ble.core.BleClient;
import com.calrovia.android.ble.core.application.BleDeviceManager;
import com.calrovia.android.ble.core.serializer.frame.Frame;
import com.calrovia.android.ble.device.fatscale.command.FatScaleCommand;
import com.calrovia.android.ble.device.fatscale.command.ScaleFrame;
import com.calrovia.android.ble.device.fatscale.command.ScalePacket;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in device (built with the tests, where Robolectric is at hand; a start run puts it in range): an A6 body-fat
 * / Wi-Fi scale played over Robolectric's Bluetooth shadows. It advertises the A6 service, answers the GATT
 * connection with the scale's services, reads the app's frames with the SDK's own frame classes (ScalePacket,
 * ScaleFrame) and answers the bind / login chain, weighings and Wi-Fi requests; on the Wi-Fi network it has joined it
 * uploads weighings to its cloud (CloudLink). Every value it sends is given by the test or the run.
 */
public class FatScaleStandIn {

    private static final UUID A6_SERVICE = UUID.fromString("0000A602-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000A624-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_NO_RESPONSE = UUID.fromString("0000A622-0000-1000-8000-00805f9b34fb");
    private static final UUID DATA_NOTIFY = UUID.fromString("0000a620-0000-1000-8000-00805f9b34fb");
    private static final UUID ACK_NOTIFY = UUID.fromString("0000a621-0000-1000-8000-00805f9b34fb");
    private static final UUID WIFI_WRITE = UUID.fromString("0000BBB0-0000-1000-8000-00805F9B34FB");
    private static final UUID WIFI_NOTIFY = UUID.fromString("0000BBB1-0000-1000-8000-00805F9B34FB");
    private static final UUID INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID FIRMWARE = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mac;
    private final String name;
    private final String firmware;
    private final byte[] validationCode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, byte[]> networks = new LinkedHashMap<>();
    private final List<byte[]> appFrames = new ArrayList<>();
    private String wifiPassword;
    private byte[] wifiRequest = new byte[0];
    private String network;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService service;
    private boolean measuring;

    /**
     * @param deviceId the 12-hex-digit id the scale holds; it reaches the app XORed with the MAC
     */
    public FatScaleStandIn(String mac, String name, String firmware, String deviceId) {
        this.mac = mac;
        this.name = name;
        this.firmware = firmware;
        long code = Long.parseLong(deviceId, 16) ^ Long.parseLong(mac.replace(":", ""), 16);
        this.validationCode = new byte[6];
        for (int i = 0; i < 6; i++) {
            validationCode[i] = (byte) (code >> (8 * (5 - i)));
        }
    }

    /**
     * Robolectric gives each test a new Bluetooth adapter, while the SDK keeps its singletons
     * (scanner client, manager) for the life of the process: tests drop them before they start.
     */
    public static void resetSdk() {
        try {
            for (Class<?> type : new Class<?>[]{BleClient.class, BleDeviceManager.class}) {
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A network the scale sees when asked to scan; password is the one it accepts.
     */
    public void addNetwork(String ssid, byte[] bssid, String password) {
        networks.put(ssid, bssid);
        this.wifiPassword = password;
    }

    /**
     * Starts advertising: every 100 ms each running scan hears the scale, which then answers GATT
     * connections.
     */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::onConnect);
        byte[] nameBytes = name.getBytes();
        ByteBuffer record = ByteBuffer.allocate(7 + 2 + nameBytes.length);
        record.put(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x02, (byte) 0xA6});
        record.put((byte) (nameBytes.length + 1)).put((byte) 0x09).put(nameBytes);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.array()), -58, System.nanoTime());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getBluetoothLeScanner() != null) {
                    for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
                handler.postDelayed(this, 100);
            }
        });
    }

    /**
     * The scale has settled: sends one weighing (kg, and the 50 kHz impedance in ohms; 0 sends
     * weight only).
     */
    public void weigh(double kg, int impedance) {
        int flags = impedance != 0 ? 1 << 14 : 0;
        ByteBuffer payload = ByteBuffer.allocate(impedance != 0 ? 10 : 8).order(ByteOrder.BIG_ENDIAN)
                .putShort((short) 0).putInt(flags).putShort((short) Math.round(kg * 100));
        if (impedance != 0) {
            payload.putShort((short) impedance);
        }
        sendCommand(FatScaleCommand.DEVICE_A6_WEIGHT_DATA, payload.array());
    }

    /**
     * True once the app has sent the measurement setting over the connection it holds, i.e. the scale may send
     * weighings.
     */
    public boolean isMeasuring() {
        return measuring && gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    /**
     * The Wi-Fi network the scale has joined (the app gave it the password it accepts), or null.
     */
    public String getNetwork() {
        return network;
    }

    /**
     * The scale, on its Wi-Fi network, sends one weighing (kg, 50 kHz impedance in ohms) to its cloud, which keeps it
     * for the users who bound the scale.
     */
    public void upload(double kg, int impedance) {
        CloudLink.post("device/scale/weigh", "mac", mac, "weight", kg, "resistance50k", impedance,
                "measureTime", System.currentTimeMillis());
    }

    /**
     * The commands the app has written on the protocol characteristic, in order.
     */
    public List<byte[]> getAppFrames() {
        return appFrames;
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        measuring = false; // a new connection: the app sets the measurement up again
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        app = shadowGatt.getGattCallback();
        service = new BluetoothGattService(A6_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE));
        service.addCharacteristic(characteristic(WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        service.addCharacteristic(characteristic(DATA_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(characteristic(ACK_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(characteristic(WIFI_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE));
        service.addCharacteristic(characteristic(WIFI_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        BluetoothGattService info = new BluetoothGattService(INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic firmwareCharacteristic = characteristic(FIRMWARE, BluetoothGattCharacteristic.PROPERTY_READ);
        firmwareCharacteristic.setValue(firmware);
        info.addCharacteristic(firmwareCharacteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.addDiscoverableService(info);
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

    /**
     * One A6 frame in a single packet: flag (1 packet, index 0), length, command, payload.
     */
    private void sendCommand(FatScaleCommand command, byte[] payload) {
        ByteBuffer frame = ByteBuffer.allocate(4 + payload.length).order(ByteOrder.BIG_ENDIAN)
                .put((byte) 0x10).put((byte) (payload.length + 2))
                .putShort((short) command.getCommandValue()).put(payload);
        notifyApp(DATA_NOTIFY, frame.array());
    }

    private void notifyApp(UUID uuid, byte[] value) {
        handler.post(() -> {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            characteristic.setValue(value);
            app.onCharacteristicChanged(gatt, characteristic);
        });
    }

    /**
     * Reads one frame the app wrote, with the SDK's own decoders.
     */
    private ScaleFrame decode(byte[] value) {
        ScalePacket packet = new ScalePacket();
        packet.fromBytes(value, 20);
        byte[] data = Frame.trimPayload(packet.getPayload().length, packet.getTotalFrame(), packet.getPayload(), 4);
        ScaleFrame frame = new ScaleFrame();
        frame.acceptPayloadFromDevice(data);
        return frame;
    }

    private void onAppFrame(byte[] value) {
        appFrames.add(value);
        ScaleFrame frame = decode(value);
        FatScaleCommand command = frame.getBasicCommand();
        if (command == FatScaleCommand.DEVICE_A6_AUTH) {
            // payload: 01, validation code (6), binding flag, 02
            boolean binding = frame.getPayload()[7] == 1;
            if (!binding) {
                loggedIn();
            }
        } else if (command == FatScaleCommand.DEVICE_A6_BIND_NOTICE) {
            loggedIn();
        } else if (command == FatScaleCommand.DEVICE_A6_MEASURE_SETTING) {
            measuring = true;
        }
    }

    /**
     * Bind / login result, then the scale asks for time and timezone (state bits 3 and 4).
     */
    private void loggedIn() {
        sendCommand(FatScaleCommand.DEVICE_A6_BIND_RESULT, new byte[]{0x01});
        sendCommand(FatScaleCommand.DEVICE_A6_RECEIVER_INIT, new byte[]{0x18});
    }

    /**
     * Wi-Fi requests come in 20-byte slices; the header's body length tells when one is whole.
     */
    private void onWifiSlice(byte[] slice) {
        byte[] joined = new byte[wifiRequest.length + slice.length];
        System.arraycopy(wifiRequest, 0, joined, 0, wifiRequest.length);
        System.arraycopy(slice, 0, joined, wifiRequest.length, slice.length);
        wifiRequest = joined;
        if (wifiRequest.length >= 4) {
            int total = 4 + (ByteBuffer.wrap(wifiRequest).order(ByteOrder.LITTLE_ENDIAN).getShort(2) & 0xFFFF);
            if (wifiRequest.length >= total) {
                byte[] request = wifiRequest;
                wifiRequest = new byte[0];
                onWifiRequest(request);
            }
        }
    }

    private void onWifiRequest(byte[] value) {
        ByteBuffer request = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        int command = request.getShort(0) & 0xFFFF;
        if (command == 0) {
            for (Map.Entry<String, byte[]> network : networks.entrySet()) {
                byte[] ssid = network.getKey().getBytes();
                ByteBuffer rsp = ByteBuffer.allocate(4 + 1 + ssid.length + 9).order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) 0x1000).putShort((short) (1 + ssid.length + 9))
                        .put((byte) ssid.length).put(ssid).put(network.getValue())
                        .put((byte) 3).put((byte) -55).put((byte) 0);
                notifyApp(WIFI_NOTIFY, rsp.array());
            }
            notifyApp(WIFI_NOTIFY, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x1001).putShort((short) 0).array());
        } else if (command == 1) {
            // bssid (6), security, length, password
            int length = value[11] & 0xFF;
            String password = new String(value, 12, length);
            byte result = (byte) (password.equals(wifiPassword) ? 0 : 1);
            for (Map.Entry<String, byte[]> joined : networks.entrySet()) {
                if (result == 0 && Arrays.equals(joined.getValue(), Arrays.copyOfRange(value, 4, 10))) network = joined.getKey();
            }
            notifyApp(WIFI_NOTIFY, ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x1002).putShort((short) 1).put(result).array());
        }
    }

    /**
     * Wraps the app's callback: everything is passed on, and the scale sees what the app writes.
     */
    private class Peer extends BluetoothGattCallback {

        private int enabled;

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
            if (++enabled == 3) {
                // every notification is on: the scale starts the login with its validation code
                byte[] payload = new byte[7];
                System.arraycopy(validationCode, 0, payload, 0, 6);
                payload[6] = 1;
                sendCommand(FatScaleCommand.DEVICE_A6_RECEIVER_AUTH, payload);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // queued before the app hears of the write, as the app writes its next slice from there
            byte[] value = c.getValue().clone();
            if (c.getUuid().equals(WRITE)) {
                handler.post(() -> onAppFrame(value));
            } else if (c.getUuid().equals(WIFI_WRITE)) {
                handler.post(() -> onWifiSlice(value));
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
