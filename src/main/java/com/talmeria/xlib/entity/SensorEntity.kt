/*
 * Holds one sensor's identity, keys, indices and sync state, with setters that derive fields from
 * each other. Assigning sensorStartTime recomputes sensorId from deviceSn and the start time, so
 * deviceSn must be set first, as the serial-number constructor does. Assigning deviceModel resets
 * sensorLifeTime to a per-model default, which setDeviceModel then replaces. getDeviceModelName
 * builds a display name from modelName, or else from deviceModel and sensorLifeTime.
 */
package com.talmeria.xlib.entity

import com.talmeria.xlib.util.EncryptUtils
import com.talmeria.xlib.util.millisToIntSeconds
import java.util.Arrays
import java.util.Date

class SensorEntity() {
    var idx: Long? = null

    var rawIndex: Int = 0
    var calIndex: Int = 0
    var briefIndex: Int = 0
    var deviceKey: ByteArray? = null
    var deviceMac: String? = null
    var deviceName: String? = null
    var userId: String? = null
    var version: String? = null
    var deviceSn: String? = null
    var smoothVersion: String? = null
    var sensorLifeTime: Int = 0
    var modelName: String? = null
    var sensorPairingKey: String? = null
    var sensorRtosKey: String? = null

    /**
     * sensorId = md5(deviceSn + startTimeToIndex(sensorStartTime))
     */
    var sensorId: String? = null

    /** 可能会为空 */
    var sensorStartTime: Date? = null
        set(value) {
            field = value
            value?.let {
                // deviceSn is read at this moment, so if it is still null the hash input starts
                // with the text "null". Assigning null keeps the previous sensorId.
                val startTime = startTimeToIndex(it)
                sensorId = EncryptUtils.md5(deviceSn + startTime)
            }
        }
    var timezone: String? = null

    var deviceModel: Int = 0
        set(value) {
            // Every assignment overwrites sensorLifeTime, so a life set earlier is lost. Codes
            // outside 0 to 5, such as 131, give 0.
            field = value

            // 按型号设置默认的传感器寿命（天）
            sensorLifeTime = when(value) {
                0, 3 -> 15
                1, 4 -> 10
                2, 5 -> 8
                else -> 0
            }
        }

    var isUnpaired: Boolean = false

    var other: String? = null
    var needReplaceInfo: Pair<Boolean, Int>? = null

    /** 同步 state */
    var uploadState: Int = 0

    /**
     * A null date gives index 0.
     */
    fun startTimeToIndex(startTime: Date?): Int {
        return startTime?.time?.millisToIntSeconds() ?: 0
    }

    /**
     * The order matters: deviceModel is assigned first, so the default life from its setter is
     * then replaced by life.
     */
    fun setDeviceModel(typeWithFlag: Int, life: Int, deviceModelName: String) {
        this.deviceModel = typeWithFlag
        this.sensorLifeTime = life
        this.modelName = deviceModelName
    }

    fun getDeviceModelName(): String {
        // 优先返回 modelName
        val modelName = this.modelName
        if (!modelName.isNullOrEmpty()) {
            return modelName
        }
        // 取 deviceModel 的第 7 位
        var ret = getDeviceTypeByModel(this.deviceModel)
        if (ret.isNullOrEmpty()) {
            // With bit 7 set, as in deviceModel 131, only lives 15 and 10 map to a name. Any other
            // life returns an empty string.
            if (this.deviceModel shr 7 and 1 == 1) {
                when (this.sensorLifeTime) {
                    15 -> ret = "1034_GX-02E_15"
                    10 -> ret = "1034_GX-01E_10"
                }
            } else {
                // 取 deviceModel 的低 7 位
                ret = this.getDeviceTypeByModel(this.deviceModel and 127)
                if (!ret.isNullOrEmpty())
                    ret += "_" + this.sensorLifeTime
            }
        }
        return ret
    }

    /**
     * Codes 0 to 5 map to base names. Any other code gives an empty string, which
     * getDeviceModelName treats as no match.
     */
    private fun getDeviceTypeByModel(deviceModelCode: Int): String {
        val deviceType = when (deviceModelCode) {
            0 -> {
                "1034_GX01S"
            }
            1 -> {
                "1034_GX02S"
            }
            2 -> {
                "1034_GX03S"
            }
            3 -> {
                "1034_GX01"
            }
            4 -> {
                "1034_GX02"
            }
            5 -> {
                "1034_GX03"
            }
            else -> {
                ""
            }
        }
        return deviceType
    }

    override fun toString(): String {
        return "SensorEntity(briefIndex=$briefIndex, isUnpaired=$isUnpaired, idx=$idx, deviceMac=$deviceMac, version=$version, deviceSn=$deviceSn, smoothVersion=$smoothVersion, sensorId=$sensorId, timezone=$timezone, sensorStartTime=$sensorStartTime, deviceModel=$deviceModel, sensorLifeTime=$sensorLifeTime, rawIndex=$rawIndex, calIndex=$calIndex, deviceKey=${Arrays.toString(deviceKey)}, deviceName=$deviceName, userId=$userId, other=$other, needReplaceInfo=$needReplaceInfo, uploadState=$uploadState, modelName=$modelName, sensorPairingKey=$sensorPairingKey, sensorRtosKey=$sensorRtosKey)"
    }

    constructor(sn: String) : this() {
        this.deviceSn = sn
    }
}
