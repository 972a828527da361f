/*
 * Holds one calibration entry for a sensor: a reference glucose, an offset, and a slope factor cf
 * that starts at 1. Its key comes from an md5 of sensorId followed by index.
 */
package com.talmeria.xlib.entity

import com.talmeria.xlib.util.EncryptUtils

class CalibrateEntity : BaseEventEntity() {
    // 校准记录id
    var calibrationId: String? = null

    // 设备sn
    var deviceSn: String? = null

    // 参比血糖
    var referenceGlucose = 0

    // 是否有效
    var isValid: Int? = null

    // 校准记录索引
    var index = 0

    // 时间偏移量
    var timeOffset = 0

    // 其他，需要上传的数据
    var other: String? = null

    // 数据data
    var data: String? = null

    // 传感器id
    var sensorId: String? = null

    // 偏移量
    var offset = 0f

    // 斜率校准k值
    var cf = 1f

    /**
     *  更新数据库记录UUID唯一主键
     */
    fun updateCalibrationId(): String {
        val entityID = StringBuffer()
        // Sensor S1 with index 3 hashes S13. The result is only returned; calibrationId is left
        // unchanged until the caller assigns it.
        entityID.append(sensorId).append(index)
        return EncryptUtils.md5(entityID.toString())
    }

    override fun toString(): String {
        // The offset and cf values are not included in this text.
        return "CalibrateEntity(calibrationId=$calibrationId, deviceSn=$deviceSn, referenceGlucose=$referenceGlucose, isValid=$isValid, index=$index, timeOffset=$timeOffset, other=$other, data=$data, sensorId=$sensorId)"
    }


}
