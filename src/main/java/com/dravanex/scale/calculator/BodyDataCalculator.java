package com.dravanex.scale.calculator;

import com.dravanex.scale.model.BleScaleData;

/**
 * 体脂率与 BMI 的等级，秤据此显示
 */
public interface BodyDataCalculator {

    int getBodyfatLevel(BleScaleData data);

    int getBmiLevel(BleScaleData data);
}
