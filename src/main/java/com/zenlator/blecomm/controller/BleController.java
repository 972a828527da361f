package com.zenlator.blecomm.controller;

import android.os.Handler;
import android.os.Looper;

import com.zenlator.blecomm.BleAdapter;
import com.zenlator.blecomm.constant.AidexXOperation;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A transmitter as the SDK drives it: its identity (address, serial number, name, pairing key),
 * the commands sent to it through the one link adapter, and the replies handed back to its
 * message callback. A command frame is the operation (two bytes, little endian) and its payload;
 * a reply frame is the operation, a response code (0 = success) and the payload. Registered
 * controllers also receive the advertisements of their address as operation 1.
 * Stand-in: the transmitter's radio protocol is not in the tree; this frame layout is the
 * stand-in protocol's, spoken by the stand-in transmitter (stubs/com/veltefen/stub/device/CgmTransmitter).
 */
public class BleController {

    public interface DiscoveredCallback {
        void onDiscovered(BleControllerInfo info);
    }

    public interface MessageCallback {
        void onReceive(int operation, boolean success, byte[] data);
    }

    private static BleAdapter bleAdapter;
    private static DiscoveredCallback discoveredCallback;
    private static BleController linked;
    private static final List<BleController> registered = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String mac;
    private String sn;
    private String name;
    private byte[] key;
    private boolean supportKeepConnect;
    private MessageCallback messageCallback;

    public static void setBleAdapter(BleAdapter adapter) {
        bleAdapter = adapter;
    }

    public static void setDiscoveredCallback(DiscoveredCallback callback) {
        discoveredCallback = callback;
    }

    /** Reads the name (AD type 0x08/0x09) and manufacturer data (0xFF) of an advertisement. */
    public static void onAdvertise(String address, int rssi, byte[] bytes) {
        String name = null;
        byte[] params = new byte[0];
        int i = 0;
        while (bytes != null && i < bytes.length) {
            int len = bytes[i] & 0xFF;
            if (len == 0 || i + len >= bytes.length) {
                break;
            }
            int type = bytes[i + 1] & 0xFF;
            byte[] value = Arrays.copyOfRange(bytes, i + 2, i + 1 + len);
            if (type == 0x08 || type == 0x09) {
                name = new String(value, StandardCharsets.UTF_8);
            } else if (type == 0xFF) {
                params = value;
            }
            i += len + 1;
        }
        if (name == null) {
            return;
        }
        int dash = name.indexOf('-');
        String sn = dash >= 0 ? name.substring(dash + 1) : "";
        int type = name.contains("AiDEX X") || name.contains("AiDEX x") || name.contains("LinX")
                ? BleControllerInfo.TYPE_AIDEX_X : 0;
        if (discoveredCallback != null) {
            discoveredCallback.onDiscovered(new BleControllerInfo(address, name, sn, rssi, type, params));
        }
        for (BleController controller : registered) {
            if (address.equalsIgnoreCase(controller.mac) && controller.messageCallback != null) {
                controller.messageCallback.onReceive(AidexXOperation.DISCOVER, true, params);
            }
        }
    }

    public static void onLinkChange(boolean connected) {
        BleController controller = linked;
        if (controller != null && controller.messageCallback != null) {
            controller.messageCallback.onReceive(
                    connected ? AidexXOperation.CONNECT : AidexXOperation.DISCONNECT, connected, new byte[0]);
        }
    }

    public static void onReceive(byte[] frame) {
        BleController controller = linked;
        if (controller == null || controller.messageCallback == null || frame == null || frame.length < 3) {
            return;
        }
        int operation = (frame[0] & 0xFF) | (frame[1] & 0xFF) << 8;
        byte[] data = Arrays.copyOfRange(frame, 2, frame.length);
        if (operation == AidexXOperation.PAIR && frame[2] == 0) {
            controller.key = Arrays.copyOfRange(frame, 3, frame.length);
        }
        controller.messageCallback.onReceive(operation, frame[2] == 0, data);
    }

    protected void send(int operation, byte... payload) {
        BleAdapter adapter = bleAdapter;
        if (adapter == null || mac == null) {
            if (messageCallback != null) {
                MessageCallback callback = messageCallback;
                mainHandler.post(() -> callback.onReceive(operation, false, new byte[]{1}));
            }
            return;
        }
        if (linked != this || !adapter.isConnectState()) {
            linked = this;
            adapter.executeConnect(mac);
        }
        byte[] frame = new byte[payload.length + 2];
        frame[0] = (byte) operation;
        frame[1] = (byte) (operation >> 8);
        System.arraycopy(payload, 0, frame, 2, payload.length);
        adapter.executeWrite(frame);
    }

    protected static byte[] u16(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public void register() {
        if (!registered.contains(this)) {
            registered.add(this);
        }
    }

    public void unregister() {
        registered.remove(this);
    }

    public void disconnect() {
        if (bleAdapter != null && linked == this) {
            bleAdapter.executeDisconnect();
        }
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public boolean isSupportKeepConnect() {
        return supportKeepConnect;
    }

    public void setSupportKeepConnect(boolean supportKeepConnect) {
        this.supportKeepConnect = supportKeepConnect;
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }
}
