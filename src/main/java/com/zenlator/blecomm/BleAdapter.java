package com.zenlator.blecomm;

import com.zenlator.blecomm.controller.BleController;

/**
 * The link layer under the transmitter controllers: an adapter scans, connects and moves bytes,
 * and hands what it receives to the controller that it serves (BleController.setBleAdapter).
 */
public abstract class BleAdapter {

    private int discoverTimeoutSeconds;
    private boolean connected;

    public void setDiscoverTimeoutSeconds(int seconds) {
        discoverTimeoutSeconds = seconds;
    }

    public int getDiscoverTimeoutSeconds() {
        return discoverTimeoutSeconds;
    }

    public boolean isConnectState() {
        return connected;
    }

    /** An advertisement heard from address; the controllers read the transmitter from it. */
    protected void onAdvertiseWithAndroidRawBytes(String address, int rssi, byte[] bytes) {
        BleController.onAdvertise(address, rssi, bytes);
    }

    protected void onConnectSuccess() {
        connected = true;
        BleController.onLinkChange(true);
    }

    protected void onConnectFailure() {
        connected = false;
        BleController.onLinkChange(false);
    }

    protected void onDisconnected() {
        connected = false;
        BleController.onLinkChange(false);
    }

    protected void onReceiveData(int uuid, byte[] data) {
        BleController.onReceive(data);
    }

    public int getServiceUUID() {
        return 0xF000;
    }

    public int getCharacteristicUUID() {
        return 0xF001;
    }

    public int getPrivateCharacteristicUUID() {
        return 0xF002;
    }

    public abstract boolean isReadyToConnect(String address);

    public abstract void setDiscoverCallback();

    public abstract void executeStartScan();

    public abstract void executeStopScan();

    public abstract void executeConnect(String mac);

    public abstract void executeDisconnect();

    public abstract void executeWrite(byte[] packet);

    public abstract void executeWriteCharacteristic(int uuid, byte[] packet);

    public abstract void executeReadCharacteristic(int uuid);

    public abstract void startBtScan(Boolean enableScan);

    public abstract void stopBtScan(Boolean enableScan);

    public abstract BluetoothDeviceStore getDeviceStore();
}
