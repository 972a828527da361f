/*
 * Shared constants: the gender strings that user arguments are checked against, calculation modes
 * 0 (normal) and 1 (athlete), and a fixed-size list of device Bluetooth names.
 */
package com.yolanda.health.qnblesdk.constant;

import java.util.Arrays;
import java.util.List;

public interface QNInfoConst {
    public static final String GENDER_MAN = "male";
    public static final String GENDER_WOMAN = "female";

    public static final int CALC_NORMAL = 0; //正常人群计算标准
    public static final int CALC_ATHLETE = 1; //运动人群计算标准

    public static final List<String> QN_DEVICE_BLE_NAMES = Arrays.asList("QN-Scale", "QN-Scale1","QN-S3");
}
