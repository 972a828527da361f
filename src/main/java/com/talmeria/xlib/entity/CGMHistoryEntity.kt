/*
 * Stores one continuous glucose monitoring record for a sensor: glucose value, raw voltages,
 * smoothing, quality, warnings and upload flags. Assigning deviceTime also fills the inherited
 * appTime, appTimeZone, dstOffset and timestamp fields from that one date. The record key is an
 * md5 of sensorId followed by timeOffset. A reading counts as valid only when both its valid flag
 * and its status agree.
 */
package com.talmeria.xlib.entity

import com.talmeria.xlib.util.EncryptUtils
import com.talmeria.xlib.util.formatWithoutZone

import java.util.Date
import java.util.TimeZone

class CGMHistoryEntity : BaseEventEntity() {
    // APP数据库自增键
    var autoIncrementColumn: Long? = 0L

    // 传感器条码
    var sensorId: String? = null

    // 数据id
    var cgmRecordId: String? = null

    // 关联的前一条数据cgmRecordId
    var frontRecordId: String? = null

    // 血糖值
    var glucose: Int? = null

    // 血糖数据是否有效 0-无效 1-有效
    var glucoseIsValid = 0

    // 时间偏移量
    var timeOffset = 0

    // 设备端数据记录时间，设置时同步更新APP时间、时区、夏令时偏移量和时间戳
    var deviceTime: Date? = null
        set(value) {
            field = value
            appTime = value?.formatWithoutZone()
            // This uses the phone's default zone at the moment of assignment, not a zone sent by
            // the device.
            appTimeZone = TimeZone.getDefault().id
            dstOffset = calDstOffset(value)
            // A null date sets both timestamp and appTime to null.
            timestamp = value?.getTime()
        }

    // 设备状态
    var status = 0

    // 设备状态，为空时返回0
    var deviceStatus: Int? = 0
        get() = field ?: 0

    // 平滑值
    var smooth: Float? = null

    // 平滑状态
    var smoothState = 0

    // 电极电压
    var rawOne: Float? = null

    // 参比电压
    var rawTwo: Float? = null

    // 数据质量
    var quality = 0

    // 事件警报
    var eventWarning = 0

    // 传感器原始电压
    var rawVc: Float? = null

    // 原始电流是否有效
    var rawIsValid: Int? = null

    // 原始数据上传状态
    var rawUploadState = 0

    // 简要数据上传状态
    var briefUploadState = 0

    // 其他， 需要上传的数据
    var other: String? = null

    // 数据data
    var data: String? = null

    // 设备SN
    var deviceSn: String? = null

    // APP创建记录的时间
    var appCreateTime: String? = null

    /**
     *  更新数据库记录UUID唯一主键
     */
    fun updateRecordUUID(): String {
        val entityID = StringBuffer()
        // Sensor ABC at offset 5 hashes the text ABC5, so the same pair always gives the same key.
        // A null sensorId is appended as the word null.
        entityID.append(sensorId).append(timeOffset)
        return EncryptUtils.md5(entityID.toString())
    }

    fun isGlucoseIsValid(): Boolean {
        // Both checks must pass: glucoseIsValid 1 with status 2 still reads as invalid.
        return glucoseIsValid == 1 && status == 0
    }

    override fun toString(): String {
        // Only timeOffset is printed, so log lines show no glucose or sensor values.
        return "timeOffset=$timeOffset"
    }
}
