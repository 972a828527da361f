/*
 * Carries raw calibration data for one sensor and device, together with the time and upload fields
 * it inherits from BaseEventEntity.
 */
package com.talmeria.xlib.entity

class CalibrationDataEntity : BaseEventEntity() {
    /**
     * 设备SN
     */
    var deviceSn: String? = null

    /// 拓展字段
    var other: String? = null

    /// 其他数据
    var data: String? = null

    /**
     * 传感器条码
     */
    var sensorId: String? = null

    override fun toString(): String {
        // Inherited timestamp, zone, dstOffset and uploadState are printed too, so a log line
        // shows when the record was taken and its upload state.
        return "CalibrationDataEntity(deviceSn=$deviceSn, other=$other, data=$data, sensorId=$sensorId, timestamp=$timestamp, appTime=$appTime, appTimeZone=$appTimeZone, dstOffset=$dstOffset, uploadState=$uploadState)"
    }


}
