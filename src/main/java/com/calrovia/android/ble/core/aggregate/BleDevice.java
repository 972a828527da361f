/*
 * Base class for one BLE peripheral. It drives the GATT connection lifecycle and routes GATT
 * callbacks into a per-device data layer of type S. connect() opens a connection either once with
 * a timeout or through a repeating auto-connect tick. onConnectionStateChange then updates the
 * shared connectionState, schedules service discovery, or falls back to reConnect(), which either
 * stops after a manual disconnect or hands the device back to the broadcast receiver. After
 * discovery, GattAttributes either starts a chain of characteristic reads (each
 * onCharacteristicRead asks for the next) or enables notifications; notified values go to
 * dataLayer.acceptData, and results reach the consumer through notifyMeasureData. Four Disposable
 * timers guard these steps, and each is disposed before it is replaced.
 */
package com.calrovia.android.ble.core.aggregate;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calrovia.android.ble.core.BleBroadcastReceiver;
import com.calrovia.android.ble.core.BleClient;
import com.calrovia.android.ble.core.application.ApplicationContext;
import com.calrovia.android.ble.core.application.BindReceiver;
import com.calrovia.android.ble.core.application.BleDeviceManager;
import com.calrovia.android.ble.core.application.model.enums.BindState;
import com.calrovia.android.ble.core.application.model.enums.ConnectionState;
import com.calrovia.android.ble.core.application.model.enums.DeviceSource;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.scan.ConnectionStatusListener;
import com.calrovia.android.ble.core.serializer.AbstractConfig;
import com.calrovia.android.ble.core.serializer.AbstractMeasureData;
import com.calrovia.android.ble.core.serializer.DeviceProtocol;
import com.calrovia.android.ble.core.serializer.GattService;
import com.calrovia.android.ble.core.serializer.MeasureDataHolder;
import com.calrovia.android.ble.core.serializer.MeasureDataMerger;
import com.calrovia.android.ble.core.serializer.frame.BaseFrameSerializer;
import com.calrovia.android.ble.core.util.CteiFetcher;
import com.calrovia.android.ble.core.util.DeviceFactory;
import com.calrovia.android.ble.core.util.PreferenceCache;
import com.calrovia.android.ble.core.valueobject.CharacteristicHandler;
import com.calrovia.android.ble.core.valueobject.DeviceInfo;
import com.calrovia.android.ble.core.valueobject.GattAttributes;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nullable;

import static android.bluetooth.BluetoothDevice.TRANSPORT_LE;
import static android.bluetooth.BluetoothGatt.CONNECTION_PRIORITY_HIGH;
import static com.calrovia.android.ble.core.util.ByteUtils2.byte2hex;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

public abstract class BleDevice<S extends BaseFrameSerializer> extends BluetoothGattCallback implements DeviceProtocol {

    /**
     * Comes from the Bluetooth address in the first two constructors, or is passed in directly. It
     * is the key used for logging, listener callbacks, the broadcast receiver and the preference
     * cache.
     */
    private String deviceId;

    /**
     * The String constructor leaves this null, and connect() calls connectGatt on it, so such an
     * instance needs setBluetoothDevice before connecting.
     */
    protected BluetoothDevice bluetoothDevice;

    protected DeviceInfo deviceInfo;

    /**
     * The current GATT client. Each connect attempt closes the previous client before storing a
     * new one, so at most one client from this object stays open.
     */
    protected BluetoothGatt gatt;

    /**
     * When true, a failed CTEI check in onCharacteristicRead reports CTEI_FAILED to bindReceiver.
     */
    protected boolean binding;

    protected boolean bindedSync;

    protected GattAttributes gattAttributes;

    private BindReceiver bindReceiver;

    private ConnectionStatusListener connectionStatusListener;

    private Consumer<AbstractMeasureData> consumer;

    /**
     * Set by disconnect(). connect() refuses to start while it is set. reConnect() consumes it by
     * closing gatt and clearing the flag instead of retrying.
     */
    protected boolean manualDisconnect;

    /**
     * Only updateConnectStatus assigns this. connect() and the auto-connect tick compare ordinals
     * against CONNECTING and CONNECT_GATT, so the declaration order of ConnectionState is part of
     * the logic.
     */
    protected ConnectionState connectionState = ConnectionState.CONNECTION_UNINITIALIZED;

    private DeviceSource deviceSource = DeviceSource.INITIALIZED;

    /**
     * Built reflectively by initDataLayer and left null when that fails. The GATT callbacks below
     * call it without a null check.
     */
    protected S dataLayer;

    /**
     * Incremented on each direct (non-auto) connect and reset to 0 when a connection callback
     * reports status 133.
     */
    protected int connectAttempts = 0;

    /**
     * Set true on successful service discovery and cleared at the start of every reConnect().
     */
    private boolean serviceDiscovered = false;

    /**
     * autoConnectTimer repeats connectGatt every 3000 ms, discoveryTimer delays discoverServices,
     * reconnectTimer delays a retry after a failure, and connectTimer times out a single direct
     * connect.
     */
    private Disposable autoConnectTimer;

    private Disposable discoveryTimer;

    private Disposable reconnectTimer;

    private Disposable connectTimer;

    /**
     * 合并数据
     */
    private Map<Class<? extends MeasureDataMerger>, Map<String, List<AbstractMeasureData>>> mergedData = new HashMap<>();

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean recovery;

    /**
     * Used with raw scan data. The device type is looked up from the concrete class and the
     * protocol type from the subclass's getProtocolType(), and then the data layer is built.
     */
    public BleDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        this.deviceId = bluetoothDevice.getAddress();
        this.bluetoothDevice = bluetoothDevice;
        this.deviceInfo = new DeviceInfo(bluetoothDevice, rssi, scanRecord);
        String deviceType = DeviceFactory.getDeviceType(this.getClass());
        this.deviceInfo.setDeviceType(deviceType);
        this.deviceInfo.setProtocolType(getProtocolType());
        initDataLayer();
    }

    /**
     * Same steps as the raw-scan constructor, with rssi and record taken from the ScanResult.
     */
    public BleDevice(ScanResult result) {
        this.deviceId = result.getDevice().getAddress();
        this.bluetoothDevice = result.getDevice();
        this.deviceInfo = new DeviceInfo(result);
        String deviceType = DeviceFactory.getDeviceType(this.getClass());
        this.deviceInfo.setDeviceType(deviceType);
        this.deviceInfo.setProtocolType(getProtocolType());
        initDataLayer();
    }

    /**
     * Only the id is known here. bluetoothDevice stays null, and no device type or protocol type
     * is set on deviceInfo.
     */
    public BleDevice(String deviceId) {
        this.deviceId = deviceId;
        this.deviceInfo = new DeviceInfo(deviceId);
        initDataLayer();
    }

    public abstract void updateConfig(AbstractConfig config, CountDownLatch latch);

    /**
     * Returns without doing anything when Bluetooth is off or the state is ordered after
     * CONNECTING. Otherwise it sets CONNECTING and takes either the auto-connect path or the
     * direct path.
     */
    public void connect() {
        if (!BleClient.getClient().isBluetoothEnabled()) {
            return;
        }
        if (connectionState.ordinal() <= ConnectionState.CONNECTING.ordinal()) {
            Logger.info(LogCategory.NOR, deviceId, "进入连接流程");
            // The entry log is already written, but a pending manual disconnect blocks the attempt
            // until reConnect() clears the flag.
            if (manualDisconnect) {
                return;
            }
            updateConnectStatus(ConnectionState.CONNECTING);
            // Auto-connect is off unless a subclass overrides isAllowAutoConnect().
            if (isAllowAutoConnect()) {
                Logger.info(LogCategory.NOR, deviceId, "使用自动连接流程");
                Logger.info(LogCategory.NOR, deviceId, deviceId + " - use auto connect");
                if (autoConnectTimer != null && !autoConnectTimer.isDisposed()) {
                    autoConnectTimer.dispose();
                }
                // Ticks immediately and then every 3000 ms. Each tick that sees a state at or
                // before CONNECT_GATT closes the old client and opens a new one with
                // autoConnect=true. The timer runs until onConnectionStateChange or a disconnect
                // disposes it.
                autoConnectTimer = Observable.interval(0L, 3000, MILLISECONDS).subscribe(aLong -> {
                    if (connectionState.ordinal() <= ConnectionState.CONNECT_GATT.ordinal() && !manualDisconnect) {
                        Logger.info(LogCategory.NOR, deviceId, deviceId + " - interval auto connect");
                        try {
                            if (this.gatt != null) {
                                this.gatt.close();
                            }
                            this.gatt = bluetoothDevice.connectGatt(ApplicationContext.context, true, this, TRANSPORT_LE);
                            this.gatt.requestConnectionPriority(CONNECTION_PRIORITY_HIGH);
                        } catch (Exception e) {
                            Logger.info(LogCategory.NOR, deviceId, e.getMessage());
                            // Nulling gatt on failure stops the next tick from closing a client
                            // that never opened.
                            this.gatt = null;
                        }
                    }
                });
            } else {
                // The direct path makes a single connectGatt call with autoConnect=false, and
                // connectTimer limits how long it may take.
                this.connectAttempts++;
                if (this.gatt != null) {
                    this.gatt.close();
                }
                this.gatt = bluetoothDevice.connectGatt(ApplicationContext.context, false, this, TRANSPORT_LE);
                if (connectTimer != null && !connectTimer.isDisposed()) {
                    connectTimer.dispose();
                }
                // Suppose getDelay() keeps its default of 8000 ms and no connection callback
                // arrives. After 8 s the state is still CONNECTING, so reConnect() runs. Any
                // connection callback disposes this timer first.
                connectTimer = Observable.timer(getDelay(), MILLISECONDS).subscribe(aLong -> {
                    if (connectionState == ConnectionState.CONNECTING) {
                        reConnect();
                    }
                });
            }
        }
    }

    /**
     * Subclass hook, called from onDescriptorWrite when gattAttributes.enable() returns false.
     */
    protected abstract void handleDescriptorWriteFailure(BluetoothGattDescriptor descriptor);

    /**
     * Timeout in milliseconds for the direct connect path; subclasses may override it.
     */
    public int getDelay() {
        return 8000;
    }

    /**
     * Marks the disconnect as manual, so the disconnect callback that follows ends in reConnect()
     * closing the client instead of retrying.
     */
    public void disconnect() {
        this.manualDisconnect = true;
        try {
            if (connectTimer != null && !connectTimer.isDisposed()) {
                connectTimer.dispose();
            }
            if (discoveryTimer != null && !discoveryTimer.isDisposed()) {
                discoveryTimer.dispose();
            }
            if (autoConnectTimer != null && !autoConnectTimer.isDisposed()) {
                autoConnectTimer.dispose();
            }
            // Past CONNECTING, this only asks the stack to disconnect and returns. The state
            // change and buffer clearing then come from onConnectionStateChange.
            if (this.gatt != null) {
                if (connectionState.ordinal() > ConnectionState.CONNECTING.ordinal()) {
                    Logger.info(LogCategory.NOR, deviceId, "disconnect gatt");
                    this.gatt.disconnect();
                    return;
                } else {
                    // A closed client delivers no further callbacks, so the flag is cleared here
                    // to let a later connect() proceed. When gatt is null the flag stays set.
                    this.gatt.close();
                    manualDisconnect = false;
                }
            }
            if (this.getlLayer() != null) {
                this.getlLayer().clear();
            }
            MeasureDataHolder.getHoldingMeasureData().clearAll();
        } catch (Exception e) {
            Logger.error(LogCategory.NOR, deviceId, e.getMessage());
        }
        // Reached when no live link had to be torn down, or after an exception was logged.
        updateConnectStatus(ConnectionState.DISCONNECTED);
    }

    /**
     * 临时断开连接，不标记为手动断开。
     */
    public void tempDisconnect() {
        // Same teardown as disconnect() except that manualDisconnect is left alone, so the
        // disconnect callback leads reConnect() to retry. On the closed-client path the data layer
        // and held measure data are not cleared here.
        try {
            if (connectTimer != null && !connectTimer.isDisposed()) {
                connectTimer.dispose();
            }
            if (discoveryTimer != null && !discoveryTimer.isDisposed()) {
                discoveryTimer.dispose();
            }
            if (autoConnectTimer != null && !autoConnectTimer.isDisposed()) {
                autoConnectTimer.dispose();
            }
            if (this.gatt != null) {
                if (connectionState.ordinal() > ConnectionState.CONNECTING.ordinal()) {
                    Logger.info(LogCategory.NOR, deviceId, "disconnect gatt");
                    this.gatt.disconnect();
                    return;
                } else {
                    this.gatt.close();
                }
            }
        } catch (Exception e) {
            Logger.error(LogCategory.NOR, deviceId, e.getMessage());
        }
        updateConnectStatus(ConnectionState.DISCONNECTED);
    }


    /**
     * Exceptions from the consumer are logged (as "NPE" when they have no message) and swallowed,
     * so they never propagate into the GATT callback that produced the data.
     */
    public void notifyMeasureData(AbstractMeasureData data) {
        if (consumer != null) {
            try {
                consumer.accept(data);
            } catch (Exception e) {
                Logger.error(LogCategory.NOR, deviceId, Optional.ofNullable(e.getMessage()).orElse("NPE"));
            }
        }
    }

    /**
     * On a successful status, STATE_CONNECTED moves to CONNECT_GATT and schedules discovery.
     * STATE_DISCONNECTED clears buffers and calls reConnect(). Any other status disconnects and
     * retries after 1000 ms.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // The connect and reconnect timers are stopped first so a pending timeout, retry or
        // auto-connect tick cannot close or replace a gatt that has just reported a result.
        if (connectTimer != null && !connectTimer.isDisposed()) {
            connectTimer.dispose();
        }
        if (reconnectTimer != null && !reconnectTimer.isDisposed()) {
            reconnectTimer.dispose();
        }
        if (autoConnectTimer != null && !autoConnectTimer.isDisposed()) {
            autoConnectTimer.dispose();
        }
        Logger.info(LogCategory.NOR, deviceId, "onConnectionStateChange: " + deviceId + " status: " + status + " newState: " + newState);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    updateConnectStatus(ConnectionState.CONNECT_GATT);
                    // The no-argument overload checks the bond state before scheduling discovery.
                    discoverService();
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    updateConnectStatus(ConnectionState.DISCONNECTING);
                    this.dataLayer.clear();
                    MeasureDataHolder.getHoldingMeasureData().clearAll();
                    Logger.info(LogCategory.NOR, deviceId, "peripheral is disconnecting");
                    // falls through to the connecting state
                case BluetoothProfile.STATE_CONNECTING:
                    updateConnectStatus(ConnectionState.CONNECTING);
                    Logger.info(LogCategory.NOR, deviceId, "peripheral is connecting");
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    updateConnectStatus(ConnectionState.DISCONNECTED);
                    Logger.info(LogCategory.NOR, deviceId, "peripheral is STATE_DISCONNECTED");
                    // Buffers are cleared before reConnect(), so frames from the old link cannot
                    // mix with a new one.
                    this.dataLayer.clear();
                    MeasureDataHolder.getHoldingMeasureData().clearAll();
                    reConnect();
                    break;
                // An unrecognised newState is treated like a disconnect and retried.
                default:
                    updateConnectStatus(ConnectionState.DISCONNECTED);
                    reConnect();
                    Logger.error(LogCategory.NOR, deviceId, "unknown state received");
            }
        } else {
            Logger.info(LogCategory.NOR, deviceId, "status error, start reconnect" );
            updateConnectStatus(ConnectionState.DISCONNECTED);
            // This uses the stored client, not the gatt parameter passed to the callback.
            this.gatt.disconnect();
            if (status == 133) {
                this.connectAttempts = 0;
            }
            if (reconnectTimer != null && !reconnectTimer.isDisposed()) {
                reconnectTimer.dispose();
            }
            // Waits 1000 ms before clearing the data layer and retrying. Because the timer lives
            // in reconnectTimer, a newer connection callback cancels it.
            reconnectTimer = Observable.timer(1000L, MILLISECONDS).subscribe(x -> {
                this.dataLayer.clear();
                reConnect();
            });
        }

    }

    /**
     * With no client there is nothing to discover on, so it retries the connection. For
     * BOND_BONDING nothing is scheduled here.
     */
    public void discoverService() {
        BluetoothGatt localGatt = gatt;
        if (localGatt == null) {
            reConnect();
            return;
        }
        int bondState = localGatt.getDevice().getBondState();
        Logger.info(LogCategory.NOR, deviceId, "start discover service  " + bondState);
        // Take action depending on the bond state
        if (bondState == BluetoothDevice.BOND_NONE || bondState == BluetoothDevice.BOND_BONDED) {
            // refresh=true replaces any discovery already pending.
            discoverService(bondState, true);
        } else if (bondState == BluetoothDevice.BOND_BONDING) {
            // Bonding process in progress, let it complete
            Logger.info(LogCategory.NOR, deviceId, "waiting for bonding to complete");
        }
    }

    /**
     * Ends a manual disconnect by closing and dropping the client and clearing the flag. Otherwise
     * it prepares a new attempt.
     */
    public void reConnect() {
        serviceDiscovered = false;
        //尝试进行重连
        if (manualDisconnect) {
            if (this.gatt != null) {
                Logger.info(LogCategory.NOR, deviceId, "close gatt");
                this.gatt.close();
                this.gatt = null;
            }
            manualDisconnect = false;
            return;
        } else {
            // On the auto-connect path the client is left open, because the next connect() tick
            // closes and replaces it itself.
            if (this.gatt != null && BleClient.getClient().isBluetoothEnabled()) {
                Logger.info(LogCategory.NOR, deviceId, "close gatt");
                try {
                    if (!isAllowAutoConnect()) {
                        this.gatt.close();
                    }
                } catch (Exception e) {
                    Logger.error(LogCategory.NOR, deviceId, e.getMessage());
                }
            }
        }
        // The id is removed and the receiver's connect() is called. Direct-connect devices are
        // then re-added and connect() is called again, while auto-connect devices reconnect
        // through this class's own connect().
        BleBroadcastReceiver bleBroadcastReceiver = BleDeviceManager.getDefaultManager().getBleBroadcastReceiver();
        bleBroadcastReceiver.remove(getId());
        bleBroadcastReceiver.connect();
        if (isAllowAutoConnect()) {
            connect();
        } else {
            bleBroadcastReceiver.add(deviceId);
            bleBroadcastReceiver.connect();
        }

    }

    /**
     * The listener hears only real changes. A CONNECTED update writes deviceInfo to the preference
     * cache every time, even when the state was already CONNECTED.
     */
    public void updateConnectStatus(ConnectionState state) {
        if (this.connectionState != state) {
            this.connectionState = state;
            if (connectionStatusListener != null) {
                connectionStatusListener.updateConnectStatus(deviceId, state);
            }
        }
        if (state == ConnectionState.CONNECTED) {
            Logger.info(LogCategory.NOR, deviceId, "Connected:" + deviceId);
            PreferenceCache.cacheDeviceInfo(deviceId, deviceInfo);
        }
    }

    /**
     * A pending discovery is kept when refresh is false and replaced when it is true. The lambda
     * reads the gatt field when the timer fires, not when it is scheduled.
     */
    public void discoverService(int bondState, boolean refresh) {
        if (discoveryTimer != null && !discoveryTimer.isDisposed()) {
            if (refresh) {
                discoveryTimer.dispose();
            } else {
                return;
            }
        }
        // For a bonded device on API 24 the delay is 1000 ms; on API 26, or for an unbonded
        // device, discovery is scheduled with no delay.
        discoveryTimer = Observable.timer(discoveryDelay(bondState == BluetoothDevice.BOND_BONDED), MILLISECONDS).subscribe(aLong -> gatt.discoverServices());
    }

    // Bonded devices on API 24 and below wait one second before service discovery
    private long discoveryDelay(final boolean previouslyBonded) {
        final int sdkVersion = Build.VERSION.SDK_INT;

        if (previouslyBonded) {
            return sdkVersion <= Build.VERSION_CODES.N ? 1000 : 0;
        }
        return 0;
    }

    /**
     * Failure disconnects and retries in 5000 ms. Success builds GattAttributes from this gatt and
     * getService(), then reads characteristics until deviceInfo is marked read, or otherwise goes
     * straight to enabling notifications.
     */
    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (discoveryTimer != null && !discoveryTimer.isDisposed()) {
            discoveryTimer.dispose();
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Logger.error(LogCategory.NOR, deviceId, "service discovery failed due to internal error " + status + ", disconnecting");
            gatt.disconnect();
            // This retry timer is kept in reconnectTimer, so the next connection state callback
            // cancels it; disconnect() does not.
            if (reconnectTimer != null && !reconnectTimer.isDisposed()) {
                reconnectTimer.dispose();
            }
            reconnectTimer = Observable.timer(5000, MILLISECONDS).subscribe(aLong -> reConnect());
            return;
        }

        Logger.info(LogCategory.NOR, deviceId, "on service discovered");
        this.serviceDiscovered = true;
        this.gattAttributes = new GattAttributes(gatt, getService());
        // deviceInfo becomes "read" only after a successful descriptor write, so later connections
        // skip the read chain.
        if (!this.deviceInfo.isReaded()) {
            gattAttributes.read();
        } else {
            this.gattAttributes.enable();
        }
    }

    /**
     * The raw bytes and UUID go to the data layer together with this device, which does the frame
     * parsing.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        dataLayer.acceptData(this, characteristic.getValue(), characteristic.getUuid());
    }

    /**
     * A failed write sets the characteristic's notification flag through gattAttributes, drops the
     * characteristic from the waiting set, and, if disable() returns false, calls refresh and
     * enable() again. A successful write continues the enable chain.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gattAttributes.notify(descriptor.getCharacteristic(), true);
            this.gattAttributes.removeWaitEnables(descriptor.getCharacteristic());
            if (!this.gattAttributes.disable()) {
                gattAttributes.refresh(gatt);
                this.gattAttributes.enable();
            }
            return;
        } else {
            try {
                if (!this.deviceInfo.isReaded()) {
                    // This is what makes later onServicesDiscovered calls enable notifications
                    // without reading first.
                    this.deviceInfo.setReaded(true);
                }
                UUID uuid = descriptor.getCharacteristic().getUuid();
                this.gattAttributes.removeWaitEnables(descriptor.getCharacteristic());
                Logger.info(LogCategory.NOR, deviceId, "notify================>" + "characteristic: " + uuid.toString() + " status :" + status);
            } catch (Exception e) {
                Logger.info(LogCategory.NOR, deviceId, "on descriptor write has exception >>" + e.getMessage());
            }
        }
        // For the Client Characteristic Configuration descriptor, the Bluetooth value is two
        // little-endian bytes: [0,0] disables, [1,0] means notifications and [2,0] means
        // indications.
        if (isNotificationDescriptor(descriptor)) {
            final byte[] value = descriptor.getValue();
            // Values that are not two bytes long, or whose high byte is non-zero, are ignored, and
            // nothing further is enabled.
            if (value != null && value.length == 2 && value[1] == 0) {
                switch (value[0]) {
                    case 0:
                        Logger.error(LogCategory.BLE, "Notifications and indications disabled");
                        if (!this.gattAttributes.disable()) {
                            gattAttributes.refresh(gatt);
                            this.gattAttributes.enable();
                        }
                        break;
                    case 1:
                        if (!this.gattAttributes.enable()) {
                            handleDescriptorWriteFailure(descriptor);
                        }
                        Logger.error(LogCategory.BLE, "Notifications enabled");
                        break;
                    case 2:
                        if (!this.gattAttributes.enable()) {
                            handleDescriptorWriteFailure(descriptor);
                        }
                        Logger.error(LogCategory.BLE, "Indications enabled");
                        break;
                }
            }
        } else {
            // Any other descriptor just advances to the next enable.
            if (!this.gattAttributes.enable()) {
                handleDescriptorWriteFailure(descriptor);
            }
        }
    }

    /**
     * Hook run after each read that passes the CTEI check; handler is null for UUIDs that
     * CharacteristicHandler does not know.
     */
    public void afterCharacteristicRead(CharacteristicHandler handler, BluetoothGattCharacteristic characteristic) {
    }

    /**
     * Logs the payload as hex and reports write completion to the data layer whatever the status
     * is.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        Logger.info(LogCategory.BLE, deviceId, "onCharacteristicWrite ==>" + characteristic.getUuid().toString() + " payload: " + byte2hex(characteristic.getValue()));
        dataLayer.onLLFrameWriteDone();
    }

    /**
     * The data layer is given the new MTU only on success, so on failure it keeps its previous
     * value.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        Logger.info(LogCategory.NOR, deviceId, "onMtuChanged: " + mtu + " status: " + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            dataLayer.setMtu(mtu);
        }
    }

    /**
     * The matching handler copies the value into deviceInfo. If a "ctei" parameter is configured
     * and CteiFetcher.getCtei fails, the device is disconnected, marked as an authorization
     * failure, and the read chain stops.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        Logger.info(LogCategory.BLE, deviceId, "onCharacteristicRead: " + characteristic.getUuid().toString());
        CharacteristicHandler handler = CharacteristicHandler.fromUuid(characteristic.getUuid());
        if (handler != null) {
            handler.onRead(deviceInfo, characteristic.getValue());
        }
        try {
            if (ApplicationContext.getParams("ctei") != null && !CteiFetcher.getCtei(deviceInfo)) {
                this.disconnect();
                // Set after disconnect(), so it replaces the DISCONNECTED state that disconnect()
                // may have just reported.
                this.updateConnectStatus(ConnectionState.CONNECTION_AUTHORIZATION_FAILED);
                if (binding) {
                    if (bindReceiver != null) {
                        bindReceiver.onReceiveBindState(BindState.CTEI_FAILED);
                    }
                }
                return;
            }
        } catch (Exception e) {
            Logger.error(LogCategory.NOR, deviceId, Optional.ofNullable(e.getMessage()).orElse("NPE"));
        }
        this.afterCharacteristicRead(handler, characteristic);
        // Requests the next characteristic read, which keeps the chain started in
        // onServicesDiscovered going.
        gattAttributes.read();
    }

    public GattAttributes getBluetoothGattAttributes() {
        return this.gattAttributes;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public abstract GattService getService();

    public String getId() {
        return deviceId;
    }

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public boolean isBindedSync() {
        return bindedSync;
    }

    public void setBindedSync(boolean bindedSync) {
        this.bindedSync = bindedSync;
    }

    /**
     * Returns false here; subclasses override it to use the repeating auto-connect loop and skip
     * closing the client in reConnect().
     */
    public boolean isAllowAutoConnect() {
        return false;
    }

    /**
     * Returns null when initDataLayer could not build the layer.
     */
    public S getlLayer() {
        return dataLayer;
    }

    public BindReceiver getBindReceiver() {
        return bindReceiver;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setBindReceiver(BindReceiver bindReceiver) {
        this.bindReceiver = bindReceiver;
    }

    public void setConnectionStatusReceivers(ConnectionStatusListener connectionStatusListener) {
        this.connectionStatusListener = connectionStatusListener;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConsumer(Consumer<AbstractMeasureData> consumer) {
        this.consumer = consumer;
    }

    public DeviceSource getDeviceSource() {
        return deviceSource;
    }

    public void setDeviceSource(DeviceSource deviceSource) {
        this.deviceSource = deviceSource;
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    public boolean isServiceDiscovered() {
        return this.serviceDiscovered;
    }

    public Consumer<AbstractMeasureData> getConsumer() {
        return this.consumer;
    }

    public boolean getRecovery() {
        return this.recovery;
    }

    public void setRecovery(boolean recovery) {
        this.recovery = recovery;
    }

    /**
     * Only works when the concrete class directly extends BleDevice with a concrete S. For
     * example, Foo extends BleDevice<FooSerializer> gives new FooSerializer(foo), through a
     * constructor whose single parameter type is exactly Foo. A subclass of Foo finds no type
     * argument and leaves dataLayer null, and a missing constructor is printed and also leaves it
     * null.
     */
    private void initDataLayer() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return;
        }
        Type[] params = ((ParameterizedType) type).getActualTypeArguments();
        if (params.length == 0) {
            return;
        }
        Class<S> clazz = (Class<S>) params[0];
        try {
            this.dataLayer = clazz.getConstructor(this.getClass()).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both write-characteristic lookups need gattAttributes, which exists only after a successful
     * service discovery.
     */
    public BluetoothGattCharacteristic getWriteCharacteristic(GattService service) {
        return getBluetoothGattAttributes().getWriteCharacteristicByUUid(service.getWriteCharacteristic());
    }

    public BluetoothGattCharacteristic getWriteNoResponseCharacteristic(GattService service) {
        return getBluetoothGattAttributes().getWriteCharacteristicByUUid(service.getWriteNoResponseCharacteristic());
    }

    /**
     * Groups data first by merger class and then by data.getId(). Lists only grow, duplicates
     * included, until notifyMergeFinish.
     */
    public <T extends MeasureDataMerger> void mergeData(Class<T> clazz, List<AbstractMeasureData> datas) {
        Map<String, List<AbstractMeasureData>> perMergedData = mergedData.get(clazz);
        if (perMergedData == null) {
            perMergedData = new HashMap<>();
            mergedData.put(clazz, perMergedData);
        }
        Map<String, List<AbstractMeasureData>> finalPerMergedData = perMergedData;
        Stream.of(datas).forEach(data -> {
            List<AbstractMeasureData> perData = finalPerMergedData.get(data.getId());
            if (perData == null) {
                try {
                    // A new ArrayList cannot throw here, so perData is never null when it is
                    // stored.
                    perData = new ArrayList<>();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finalPerMergedData.put(data.getId(), perData);
            }
            perData.add(data);
        });
    }

    /**
     * Creates each merger through its no-argument constructor and merges each id's list into one
     * result with a fresh random UUID id. For example, one merger with ids A (3 items) and B (2
     * items) emits two results.
     */
    public void notifyMergeFinish() {
        Stream.of(Optional.ofNullable(mergedData).orElse(new HashMap<>()).entrySet()).forEach(entry -> Stream.of(entry.getValue().entrySet()).forEach(resultEntry -> {
            try {
                AbstractMeasureData result = entry.getKey().newInstance().merge(resultEntry.getValue());
                result.setId(UUID.randomUUID().toString());
                this.notifyMeasureData(result);
            } catch (Exception e) {
                // A failing merger or a merge that returns null is printed and skipped, and the
                // other groups still run.
                e.printStackTrace();
            }
        }));
        // Cleared even after failures, so each merge round starts empty.
        mergedData.clear();
    }

    /**
     * Matches the standard 16-bit 0x2902 descriptor UUID on the Bluetooth base UUID; a null
     * descriptor never matches.
     */
    private boolean isNotificationDescriptor(@Nullable final BluetoothGattDescriptor descriptor) {
        return descriptor != null && UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(descriptor.getUuid());
    }
}
