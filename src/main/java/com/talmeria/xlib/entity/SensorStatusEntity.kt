/*
 * Carries a snapshot of a sensor's status: a SensorStatus state plus optional warm-up, trend,
 * glucose reading and time offset values supplied at construction.
 */
package com.talmeria.xlib.entity

import com.talmeria.xlib.ble.device.DeviceModel
import com.talmeria.xlib.state.SensorStatus
import java.util.Date

class SensorStatusEntity(
    var state: SensorStatus,
    var warmUpRemainTime: Int? = null,
    var glucoseTrend: DeviceModel.GlucoseTrend? = null,
    var glucoseTime: Date? = null,
    var glucose: Float? = null,
    var timeOffset: Int? = null
) {
    /**
     * These are not constructor parameters, so both stay null until they are assigned after
     * construction.
     */
    var remainHour: Int? = null
    var isPaired: Boolean? = null

    override fun toString(): String {
        return "(state=$state, warmUpRemainTime=$warmUpRemainTime, remainHour=$remainHour, glucoseTrend=$glucoseTrend, glucoseTime=$glucoseTime, glucose=$glucose, eventIndex=$timeOffset, isPaired=$isPaired)"
    }
}
