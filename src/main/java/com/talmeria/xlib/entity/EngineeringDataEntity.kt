/*
 * Plain holder for engineering raw data. Unlike EngineeringConfig, it does not extend
 * BaseEventEntity, so it declares its own app time, zone, dstOffset and timestamp fields.
 */
package com.talmeria.xlib.entity

class EngineeringDataEntity {
    /**
     * Points to an earlier record by id, like frontRecordId in CGMHistoryEntity.
     */
    var frontRecordId: String? = null
    var deviceSn: String? = null
    var sensorId: String? = null

    // 工程上传的原始数据
    var data: String? = null

    // APP采集时间
    var appTime: String? = null

    // APP的时区
    var appTimeZone: String? = null

    // 夏令时偏移量
    var dstOffset: String? = null

    // APP采集时间戳
    var timestamp: Long? = null

    override fun toString(): String {
        return "EngineeringDataEntity(frontRecordId=$frontRecordId, deviceSn=$deviceSn, sensorId=$sensorId, data=$data, appTime=$appTime, appTimeZone=$appTimeZone, dstOffset=$dstOffset, timestamp=$timestamp)"
    }


}
