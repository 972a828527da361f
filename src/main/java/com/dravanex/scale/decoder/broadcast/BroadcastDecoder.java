/*
 * Turns raw broadcast frames from a scale into weight readings and keeps the scale's unit in step
 * with the unit configured in the app. decodeBroadcast reads the stable flag, unit, versions,
 * weight, impedance and a frame id at fixed byte offsets. Unstable frames are passed on as
 * real-time weight, and stable frames are passed on once per frame id as a full measurement. When
 * the broadcast unit differs from the unit held by ScaleConfigManager, a category-121 scale is
 * sent the configured unit by BLE advertising, which stops once frames report the same unit.
 * setupUnit changes that configured unit.
 */
package com.dravanex.scale.decoder.broadcast;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.BaseDecoder;
import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.unit.UnitCodec;
import com.dravanex.scale.measure.broadcast.BroadcastAdvertiser;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;

/**
 * @desc BroadcastDecoderImpl
 */
public class BroadcastDecoder extends BaseDecoder {

    /**
     * True while this decoder believes an advertisement is running. It is set from
     * startAdvertising's result, onStartSuccess and stopAdvertising, and checked so that
     * advertising is not started or stopped twice.
     */
    private boolean advertising;
    private Context context;
    /**
     * Built once with the scale's category. Versions are refreshed from every frame, but the unit
     * is updated only when it changes, so the listener hears once per unit change.
     */
    private ScaleInfo scaleInfo;

    public BroadcastDecoder(Context context, BleScale scale, BleUser user, DecoderCallback callback) {
        super(scale, user, callback);
        this.context = context;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(scale.getScaleCategory());
    }

    /**
     * Returns true at once if already advertising. Otherwise it advertises the scale's MAC, model
     * id and the unit in device form, and records the immediate result before the asynchronous
     * callback arrives.
     */
    private boolean startAdvertising(int unit) {
        if (advertising) {
            return true;
        }
        boolean advertise = BroadcastAdvertiser.getInstance().startAdvertise(context, bleScale.getMac()
                , bleScale.getModelId(), UnitCodec.toDeviceUnit(unit), advertiseCallback);
        QNLogUtils.log("BroadcastDecoderImpl", "setupScaleConfig--advertise:" + advertise);
        advertising = advertise;
        return advertising;
    }

    private AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            // A failed start goes through stopAdvertising, which clears the flag only when the
            // advertiser reports a successful stop.
            stopAdvertising();
            QNLogUtils.logAndWrite("BroadcastDecoderImpl", "AdvertiseCallback--onStartFailure:" + errorCode);
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            advertising = true;
            QNLogUtils.log("BroadcastDecoderImpl", "AdvertiseCallback--onStartSuccess");
        }
    };

    /**
     * Frame id of the last stable frame passed on. It starts at 0, so a first stable frame whose
     * id is 0 is treated as already seen.
     */
    private int lastFrameId;

    public void decodeBroadcast(byte[] data) {
        // Fields are read up to index 30, so shorter frames are ignored.
        if (data.length < 31) {
            return;
        }
        int sign = data[20];
        boolean stable = (sign & 0x01) == 0x01;
        // Bit 0 of byte 20 is the stable flag and bits 1–2 are the device unit. For example, 0x05
        // gives stable true and unit (5 >> 1) & 3 = 2. A unit of 0 is treated as 1.
        int unit = sign >> 1 & 3;
        if (unit == 0) {
            unit = 1;
        }

        //ScaleInfo获取
        bleVersion = data[25];
        scaleInfo.setBleVersion(bleVersion);
        scaleVersion = data[26];
        scaleInfo.setScaleVersion(scaleVersion);
        RealScaleInfoListener realScaleInfoListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
        // The device unit is mapped to external form and compared with the stored one, so the
        // listener is called only on a change.
        if (realScaleInfoListener != null && scaleInfo != null && scaleInfo.getScaleUnit() != UnitCodec.fromDeviceUnit(unit)) {
            scaleInfo.setScaleUnit(UnitCodec.fromDeviceUnit(unit));
            realScaleInfoListener.onScaleInfo(scaleInfo);
        }

        BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
        //如果都同步了,停止广播
        if (UnitCodec.toDeviceUnit(config.getScaleUnit()) == unit) {
            stopAdvertising();
        } else if (bleScale.getScaleCategory() == 121 && !advertising) {
            startAdvertising(config.getScaleUnit());
        }

        //体重获取
        int weightF = ConvertUtils.bytes2Int(data[22], data[21]);
        double weight = decodeWeight(weightF, 100.0);

        int measureState;

        if (stable) {
            //未解析过的数据
            int frameId = ConvertUtils.bytes2Int(data[29], data[30]);
            // A repeated stable frame id returns before any callback or state change, so one
            // reading is not reported twice.
            if (lastFrameId == frameId) {
                return;
            } else {
                lastFrameId = frameId;
            }

            //阻抗获取
            int imp = ConvertUtils.bytes2Int(data[24], data[23]);
            ScaleMeasuredBean resultBean = buildMeasuredBean(weight, System.currentTimeMillis(), imp, 0, false);
            resultBean = applyUser(resultBean, bleUser);
            decoderCallback.onGetData(resultBean);
            measureState = 9;
        } else {
            decoderCallback.onGetRealTimeWeight(weight, 0);
            measureState = 6;
        }

        setMeasureState(measureState);
    }

    public boolean stopAdvertising() {
        // Returns true without calling the advertiser when nothing is advertising. The flag stays
        // set if the advertiser reports that the stop failed.
        if (!advertising) {
            QNLogUtils.log("BroadcastDecoderImpl", "stopAdvertise时，已经不在发送广播");
            return true;
        }
        boolean stopAdvertise = BroadcastAdvertiser.getInstance().stopAdvertise(context, advertiseCallback);
        advertising = !stopAdvertise;
        QNLogUtils.log("BroadcastDecoderImpl", "stopAdvertise:" + stopAdvertise);
        return stopAdvertise;
    }

    @Override
    public boolean setupLightTime(int time) {
        // Light time is not supported here, so this always returns false.
        return false;
    }

    @Override
    public boolean setupUnit(int unit) {
        // Only category-121 scales store the unit in the shared config, which decodeBroadcast
        // compares frames against, and start advertising it. Other scales get false and the config
        // is left unchanged.
        if (bleScale.getScaleCategory() == 121) {
            BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
            scaleConfig.setScaleUnit(unit);
            ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);
            return startAdvertising(unit);
        }
        return false;
    }
}
