/*
 * Holds one blood glucose reading on top of BaseEventEntity, and gives each new instance its own
 * record id.
 */
package com.talmeria.xlib.entity

import java.util.UUID

class BloodGlucoseEntity : BaseEventEntity() {
    // 随机生成的记录id（去掉"-"的UUID）
    var bloodGlucoseId: String? = null

    init {
        // The null initializer above runs first and this block runs after it, so each instance
        // starts with a 32-character hex id.
        bloodGlucoseId = UUID.randomUUID().toString().replace("-", "")
    }

    // 血糖
    var bloodGlucoseMg = 0

    // 测试标记
    var testTag: Int? = null

    // 血糖条码
    var sensorId: String? = null

    // 血糖仪SN
    var deviceSn: String? = null

    // 数据data
    var data: String? = null

    // 其他，需要上传的数据
    var other: String? = null
}
