package com.dravanex.scale.calculator;

import com.dravanex.scale.model.BleScaleData;

/**
 * 默认等级：1 偏低，2 标准，3 偏高，4 过高。BMI uses 18.5 / 24 / 28; body fat uses 10 / 20 / 25 %.
 */
public class DefaultBodyCalculator implements BodyDataCalculator {

    @Override
    public int getBodyfatLevel(BleScaleData data) {
        return level(data.getBodyfat(), 10, 20, 25);
    }

    @Override
    public int getBmiLevel(BleScaleData data) {
        return level(data.getBmi(), 18.5, 24, 28);
    }

    private static int level(double value, double low, double normal, double high) {
        if (value < low) {
            return 1;
        }
        if (value < normal) {
            return 2;
        }
        if (value < high) {
            return 3;
        }
        return 4;
    }
}
