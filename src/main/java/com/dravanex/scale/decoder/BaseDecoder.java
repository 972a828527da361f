package com.dravanex.scale.decoder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

/**
 * 秤数据解码基类：保存秤、用户与回调，提供测量结果的组装
 */
public abstract class BaseDecoder {

    protected BleScale bleScale;
    protected BleUser bleUser;
    protected DecoderCallback decoderCallback;
    protected int bleVersion;
    protected int scaleVersion;
    private int measureState = -1;

    public BaseDecoder(BleScale scale, BleUser user, DecoderCallback callback) {
        this.bleScale = scale;
        this.bleUser = user;
        this.decoderCallback = callback;
    }

    public void setScale(BleScale scale) {
        this.bleScale = scale;
    }

    public void setUser(BleUser user) {
        this.bleUser = user;
    }

    /**
     * 设置秤的亮屏时间；不支持时返回 false
     */
    public abstract boolean setupLightTime(int time);

    /**
     * 设置秤的单位；不支持时返回 false
     */
    public abstract boolean setupUnit(int unit);

    /**
     * 原始值除以比例，如 (6512, 100.0) 为 65.12
     */
    protected double decodeWeight(int raw, double ratio) {
        return raw / ratio;
    }

    protected ScaleMeasuredBean buildMeasuredBean(double weight, long measureTime, int resistance, double bodyfat, boolean stored) {
        BleScaleData data = new BleScaleData();
        data.setWeight(weight);
        data.setMeasureTime(measureTime);
        data.setResistance(resistance);
        data.setBodyfat(bodyfat);
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(data);
        return bean;
    }

    /**
     * 关联测量用户，并按其身高算出 BMI
     */
    protected ScaleMeasuredBean applyUser(ScaleMeasuredBean bean, BleUser user) {
        bean.setUser(user);
        return bean.generate();
    }

    /**
     * 状态变化时通知回调，相同状态不重复通知
     */
    protected void setMeasureState(int state) {
        if (state != measureState) {
            measureState = state;
            decoderCallback.onMeasureStateChange(state);
        }
    }
}
