/*
 * Unit, language and time-format codes sent as device settings, along with fixed default values.
 */
package com.dravanex.wrist.constant;

/**
 * 手环体征参数常量
 */
public interface WristUnitConst {

    /**
     * Its value 1 is shared with the Chinese, metric and 24-hour codes, so a bare 1 cannot tell
     * unknown apart from them.
     */
    int UNKNOWN_UNIT = 1;
    /**
     *中文
     */
    int LANGUAGE_CN_UNIT = 1;
    /**
     *英语
     */
    int LANGUAGE_EN_UNIT = 2;
    /**
     *公制
     */
    int WEIGHT_METRIC_UNIT = 1;
    /**
     *英制
     */
    int WEIGHT_BRITISH_UNIT = 2;
    /**
     *24小时
     */
    int TIME_24_UNIT = 1;
    /**
     *12小时
     */
    int  TIME_12_UNIT = 2;
    /**
     *常规单位
     */
    int CONSTANT_UNIT = 75;
    /**
     *全日单位
     */
    int SLEEP_ALL_UNIT = 0;
    /**
     *步行单位
     */
    int SPORT_WALK_UNIT = 0;
    /**
     *步数间隔（分）
     */
    int STEP_INTERVAL_MINUTE = 15;

}
