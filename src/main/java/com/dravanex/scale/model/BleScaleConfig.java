package com.dravanex.scale.model;

/**
 * 秤的设置：单位（位标志，见 BitFlagMapper）
 */
public class BleScaleConfig {

    private int scaleUnit = 1;

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }
}
