package com.yolanda.health.qnblesdk.constant;

/**
 * 重量单位：QNConfig.setUnit 与 convertWeightWithTargetUnit 使用的取值
 */
public interface QNUnit {

    int WEIGHT_UNIT_KG = 0;

    int WEIGHT_UNIT_LB = 1;

    int WEIGHT_UNIT_JIN = 2;

    int WEIGHT_UNIT_ST = 3;
}
