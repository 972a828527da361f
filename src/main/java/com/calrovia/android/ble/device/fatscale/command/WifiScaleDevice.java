/*
 * Scale device that talks through ScaleLayer and holds the Wi-Fi provisioning state that
 * WifiScaleCommand's event handlers read: the cached scan results and the two consumers. Each
 * public Wi-Fi method stores its consumer first and then runs the matching request action, so
 * replies arriving later find it. Config updates are wrapped into a ScaleFrame and written on the
 * PROTOCOL characteristics. Registration starts after a descriptor write failure when the stored
 * register status is not 1.
 */
package com.calrovia.android.ble.device.fatscale.command;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.ScanResult;

import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.application.model.enums.ConnectionState;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.serializer.AbstractConfig;
import com.calrovia.android.ble.core.serializer.GattService;
import com.calrovia.android.ble.core.serializer.action.Action;
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiConnectState;
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo;

import io.reactivex.functions.Consumer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class WifiScaleDevice extends BleDevice<ScaleLayer> {
    private byte[] validationCode;

    private int bpSyncUserNo;

    private FatScaleCommand.AuthInit authInitForA6;

    /**
     * Filled by scan result events and emptied when the scan end event finds a consumer.
     */
    private List<WifiInfo> wifiCache = new ArrayList<>();

    private Consumer<WifiInfo> wifiInfoConsumer;

    /**
     * Shared by connect and status requests; the consumer from the latest call receives both kinds
     * of reply.
     */
    private Consumer<WifiConnectState> wifiConnectStateConsumer;

    public WifiScaleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        super(device, rssi, scanRecord);
    }

    public WifiScaleDevice(String address) {
        super(address);

    }

    /**
     * Runs once every notification is switched on, and starts registration while register status
     * is not 1.
     */
    @Override
    protected void handleDescriptorWriteFailure(BluetoothGattDescriptor descriptor) {
        Logger.error(LogCategory.BLE, "afterDescriptorWrit");
        if (deviceInfo.getRegisterStatus() != 1) {
            Logger.info(LogCategory.NOR, getId(), "no device id, start registry");
            // Runs the registration action with no request frame.
            FatScaleCommand.DEVICE_REGISTE_DEVICE_ID.getAction().doAction(null, this);
        }
    }

    public WifiScaleDevice(ScanResult result) {
        super(result);

    }

    @Override
    public void updateConfig(AbstractConfig config, CountDownLatch latch) {
        ScaleFrame frame = new ScaleFrame();
        // The command is set before wrapBytes because wrapBytes writes its value in front of the
        // config bytes.
        frame.setCommand((FatScaleCommand) config.getCommand());
        frame.wrapBytes(config.createBuffer());
        frame.setAckFrame(false);
        getlLayer().writeValue(frame, latch);
    }

    /**
     * 扫描wifi
     */
    public void scanWifi(Consumer<WifiInfo> infoConsumer) {
        // When not connected, returns without sending anything or replacing the consumer.
        if (connectionState != ConnectionState.CONNECTED) {
            return;
        }
        this.wifiInfoConsumer = infoConsumer;
        Action<WifiScaleDevice> action = WifiScaleCommand.PDU_TYPE_CMD_SCAN_REQ.getAction();
        if (action != null) {
            action.doAction(null, this);
        }
    }

    public void configWifi(byte[] bssid, String ssid, int security, Consumer<WifiConnectState> stateConsumer) {
        this.wifiConnectStateConsumer = stateConsumer;
        // sizes come from the encoded bytes, which may be longer than the character count
        byte[] ssidBytes = ssid.getBytes();
        // Sized as 4 header bytes, 6 for bssid, one each for security and SSID length, plus the
        // SSID; the length field counts everything after the header. For SSID "home" that is 16
        // bytes with length 12. The bssid must be 6 bytes: a longer one overflows the buffer and a
        // shorter one leaves trailing zeros.
        ByteBuffer buffer = ByteBuffer.allocate(ssidBytes.length + 12)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) WifiScaleCommand.PDU_TYPE_CMD_CONNECT_REQ.getCommandValue())
                .putShort((short) (8 + ssidBytes.length))
                .put(bssid)
                .put((byte) security)
                .put((byte) (ssidBytes.length))
                .put(ssidBytes);

        ScaleFrame frame = new ScaleFrame();
        frame.setPayload(buffer.array());

        // Unlike scanWifi, no connection check is made.
        Action<WifiScaleDevice> action = WifiScaleCommand.PDU_TYPE_CMD_CONNECT_REQ.getAction();
        if (action != null) {
            action.doAction(frame, this);
        }
    }

    public void getWifiConnectStatus(Consumer<WifiConnectState> wifiConnectStateConsumer) {
        // Overwrites the consumer set by configWifi.
        this.wifiConnectStateConsumer = wifiConnectStateConsumer;
        Action<WifiScaleDevice> action = WifiScaleCommand.PDU_TYPE_CMD_BLEWIFI_REQ_WIFI_STATUS.getAction();
        if (action != null) {
            action.doAction(null, this);
        }
    }

    public void resetWifi() {
        // No consumer is stored; the reset reply is matched but ignored.
        Action<WifiScaleDevice> action = WifiScaleCommand.PDU_TYPE_RESET_WIFI_REQ.getAction();
        if (action != null) {
            action.doAction(null, this);
        }
    }

    @Override
    public GattService getService() {
        // Device-level GATT lookups use the PROTOCOL layout.
        return ScaleGattService.PROTOCOL;
    }

    @Override
    public String getProtocolType() {
        return "A6";
    }

    @Override
    public boolean isAllowAutoConnect() {
        return false;
    }

    public byte[] getValidationCode() {
        return validationCode;
    }

    public void setValidationCode(byte[] validationCode) {
        this.validationCode = validationCode;
    }

    public FatScaleCommand.AuthInit getAuthInitForA6() {
        return authInitForA6;
    }

    public void setAuthInitForA6(FatScaleCommand.AuthInit authInitForA6) {
        this.authInitForA6 = authInitForA6;
    }

    public Consumer<WifiInfo> getWifiInfoConsumer() {
        return wifiInfoConsumer;
    }

    public Consumer<WifiConnectState> getWifiConnectStateConsumer() {
        return wifiConnectStateConsumer;
    }

    public List<WifiInfo> getWifiCache() {
        return wifiCache;
    }

    /**
     * Replaces the list that scan events append to and clear.
     */
    public void setWifiCache(List<WifiInfo> wifiCache) {
        this.wifiCache = wifiCache;
    }

    public int getBpSyncUserNo() {
        return bpSyncUserNo;
    }

    public void setBpSyncUserNo(int bpSyncUserNo) {
        this.bpSyncUserNo = bpSyncUserNo;
    }
}
