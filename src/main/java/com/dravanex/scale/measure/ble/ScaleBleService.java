/*
 * An Android service that owns one BLE connection to a scale and routes traffic between the
 * connection, a protocol decoder and a MeasureManager. start() passes the scale and user as intent
 * extras. onStartCommand stores them, sets the device address and creates or retargets the
 * MeasureManager before handing control to the base profile service. On connection, a decoder is
 * chosen by scale category and registered with DecoderAdapterManager. Incoming characteristics go
 * to that decoder, and its ScaleEventCallback calls come back here to be forwarded to the
 * MeasureManager or written through BleScaleManager.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.calculator.BodyCalculatorProvider;
import com.dravanex.scale.calculator.BodyDataCalculator;
import com.dravanex.scale.calculator.DefaultBodyCalculator;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.decoder.ble.ConfigDecoder;
import com.dravanex.scale.decoder.ble.DoubleDecoder;
import com.dravanex.scale.decoder.ble.ScaleEventCallback;
import com.dravanex.scale.measure.MeasureManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

public class ScaleBleService extends BleProfileService implements ScaleEventCallback, BleScaleManager.BleScaleEventListener {

    private BleScale scale;
    private BleUser user;

    private MeasureManager measureManager;
    private BleScaleManager scaleManager;
    private ConfigDecoder decoder;
    /**
     * Set by the decoder through setHoltek and read back through isHoltek. Nothing shown resets
     * it.
     */
    private boolean holtek;

    /**
     * 启动服务,用于连接体脂秤
     */
    public static boolean start(Context context, BleScale scale, BleUser user) {
        // True only when startService returns a component name. Any exception is printed and
        // reported as false.
        boolean isStart = false;
        try {
            ComponentName componentName = context.startService(new Intent(context, ScaleBleService.class)
                    .putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale)
                    .putExtra("com.dravanex.scale.constant.EXTRA_USER", user));

            isStart = componentName != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStart;
    }

    /**
     * 停止服务,即关闭和体脂秤的连接
     */
    public static boolean stop(Context context) {
        try {
            // Returns stopService's result, and false if an exception is thrown.
            return context.stopService(new Intent(context, ScaleBleService.class));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected BleManager initializeManager() {
        // Created lazily, once, with the application context, and reused by later calls.
        if (scaleManager == null) {
            scaleManager = new BleScaleManager(getApplicationContext());
        }
        return scaleManager;
    }

    @Override
    public boolean isHoltek() {
        return holtek;
    }

    @Override
    public void onDestroy() {
        // The decoder and adapters are cleared first so that no more data is decoded. The service
        // then disconnects only if connected and reports state 0 before the MeasureManager is
        // dropped. The double adapter is cleared only for category 110, matching
        // onDeviceConnected.
        decoder = null;
        DecoderAdapterManager.getInstance().setConfigAdapter(null);
        if (scale != null && scale.getScaleCategory() == 110) {
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter(null);
        }
        if (mConnected) {
            scaleManager.disconnect();
        }
        mConnected = false;
        if (measureManager != null) {
            measureManager.onMeasureStateChange(0);
        }
        mDeviceAddress = null;
        measureManager = null;
        QNLogUtils.logAndWrite("秤连接服务onDestroy");
        super.onDestroy();

    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // Category 110 gets a DoubleDecoder, registered as both the double adapter and the config
        // adapter. Every other category gets a ConfigDecoder. A new decoder is built on each
        // connection.
        if (scale.getScaleCategory() == 110) {
            decoder = new DoubleDecoder(scale, user, this);
            DoubleDecoder decoder = (DoubleDecoder) this.decoder;
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter(decoder);
        } else {
            decoder = new ConfigDecoder(scale, user, this);
        }
        DecoderAdapterManager.getInstance().setConfigAdapter(decoder);
    }

    @Override
    public void onGetBatteryInfo(int batteryInfo) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", batteryInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onGetData(ScaleMeasuredBean scaleMeasuredBean) {
        // Decoder events are forwarded only while a MeasureManager exists, so events arriving
        // after onDestroy are dropped.
        if (measureManager != null) {
            measureManager.onGetData(scaleMeasuredBean);
        }
    }

    @Override
    public void onGetRealTimeWeight(double weight, double weightLevel) {
        if (measureManager != null) {
            measureManager.onGetRealTimeWeight(weight, weightLevel);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> storageData) {
        if (measureManager != null) {
            measureManager.onGetStoreData(storageData);
        }
    }

    @Override
    public void onMeasureStateChange(int newState) {
        QNLogUtils.log("ScaleBleService", "onMeasureStateChange--newState:" + newState);
        // State changes reported while not connected are ignored.
        if (!mConnected) {
            return;
        }

        if (measureManager != null) {
            measureManager.onMeasureStateChange(newState);
        }
    }

    @Override
    public void onNeedSetFatAndBmiLevel(ScaleMeasuredBean scaleMeasuredBean) {
        scaleMeasuredBean = scaleMeasuredBean.generate();
        if (decoder != null) {

            // The calculator falls back to DefaultBodyCalculator when the provider has none.
            // Nothing is sent if generate() returned null. Otherwise body fat and BMI with their
            // levels are written through the decoder.
            BodyDataCalculator calculator = BodyCalculatorProvider.getInstance().getCalculator();
            if (calculator == null) {
                calculator = new DefaultBodyCalculator();
            }

            if (scaleMeasuredBean == null){
                return;
            }
            BleScaleData scaleData = scaleMeasuredBean.getData();

            decoder.setFatAndBmiLevel(scaleData.getBodyfat(), calculator.getBodyfatLevel(scaleData), scaleData.getBmi(), calculator.getBmiLevel(scaleData));
        }

    }

    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic) {

        // Data arriving before a connection has produced a decoder, or after onDestroy, is
        // discarded.
        if (decoder == null) {
            return;
        }
        QNLogUtils.logAndWrite("收到 " + QNLogUtils.byte2hex(characteristic.getValue()));
        decoder.decode(characteristic);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }

        BleUser user = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
        BleScale scale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
        // With missing extras, the service stops itself if no manager exists yet. Otherwise it
        // disconnects the current connection and keeps running.
        if (user == null || scale == null) {
            if (scaleManager == null) {
                stopSelf();
            } else {
                scaleManager.disconnect();
            }
            return START_NOT_STICKY;
        }

        this.user = user;
        this.scale = scale;
        mDeviceAddress = scale.getMac();
        // Repeated start calls reuse the MeasureManager and only update its MAC.
        if (measureManager == null) {
            measureManager = new MeasureManager(mDeviceAddress, this);
        } else {
            measureManager.updateMac(mDeviceAddress);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onWriteBleData(byte[] data) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(data));
        // The BLE, scale and model writes each log the bytes, then use a different BleScaleManager
        // method.
        scaleManager.writeBleData(data);
    }

    public void onWriteModelData(byte[] data) {
        QNLogUtils.logAndWrite("发送型号命令: " + QNLogUtils.byte2hex(data));
        scaleManager.writeModelData(data);
    }

    @Override
    public void onWriteScaleData(byte[] data) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(data));
        scaleManager.writeScaleData(data);
    }

    @Override
    public void readBattery() {
        // readBattery is called only when a manager exists, so the log shows false otherwise.
        QNLogUtils.log("ScaleBleService", "readBattery:" + (scaleManager != null && scaleManager.readBattery()));
    }

    @Override
    public void setHoltek() {
        holtek = true;
    }
}
