/*
 * Keeps raw engineering data uploaded for one sensor and device, along with the inherited time and
 * upload fields.
 */
package com.talmeria.xlib.entity

class EngineeringConfig : BaseEventEntity() {
    // 设备SN
    var deviceSn: String? = null

    // 传感器条码
    var sensorId: String? = null

    // 工程上传的原始数据
    var data: String? = null

    override fun toString(): String {
        // Prints the sensor, the data, and the inherited time and upload fields together on one
        // line.
        return "CalibrationDataEntity(deviceSn=$deviceSn, data=$data, sensorId=$sensorId, timestamp=$timestamp, appTime=$appTime, appTimeZone=$appTimeZone, dstOffset=$dstOffset, uploadState=$uploadState)"
    }


}
