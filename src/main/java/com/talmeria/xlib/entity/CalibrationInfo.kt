/*
 * Pairs a calibration voltage with a sensor time, built either from device integers or from an
 * app-side float and time.
 */
package com.talmeria.xlib.entity

class CalibrationInfo {
    // 设备端用于校准的电极电压
    var intValue = 0

    // 设备端用于校准的传感器持续时间
    var timeOffset = 0

    // app端电极电压
    var floatValue: Float? = 0f

    // app端用于校准的传感器持续时间
    var time: Long = 0

    constructor(intValue: Int, timeOffset: Int) {
        this.intValue = intValue
        this.timeOffset = timeOffset
        floatValue = 0f
    }

    /**
     * This form leaves intValue and timeOffset at 0, while the other leaves time at 0 and
     * floatValue at 0f.
     */
    constructor(floatValue: Float?, time: Long) {
        this.floatValue = floatValue
        this.time = time
    }
}
