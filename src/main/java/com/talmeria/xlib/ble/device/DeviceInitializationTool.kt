/*
 * Flags a device model for replacement when error readings cluster in its history.
 * checkDeviceErrorStatus adds each batch's error offsets to the shared tempErrorList and, if any
 * were added, calls checkErrorList. checkErrorList applies a run test and then a window test, and
 * a hit sets needReplaceInfo and publishes the replace state.
 */
package com.talmeria.xlib.ble.device

import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.state.SensorStatus
import com.talmeria.xlib.state.StatesManager
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.sp.SharedPreferencesUtils
import com.zenlator.blecomm.parser.AidexXHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DeviceInitializationTool {
    private const val REPLACE_MAX_TIME_IN_A_ROW = 15
    private const val REPLACE_MAX_TIMES = 20
    private const val REPLACE_MAX_RANGE = 30

    /**
     * This value is reset before each scan of the accumulated list, which already holds earlier
     * batches, so a run of adjacent offsets can continue into the next batch. It also resets on a gap.
     */
    private var timesInARow = 1

    /**
     * Grows across calls; a failed window test replaces it with its last REPLACE_MAX_TIMES
     * offsets.
     */
    internal var tempErrorList = mutableListOf<Int>()

    suspend fun initDeviceStatus(model: DeviceModel?) = withContext(Dispatchers.IO) {
    }

    internal fun checkErrorList(errorList: MutableList<Int>, model: DeviceModel) {
        // Offsets 40 through 54 reach a count of 15 at 54, giving needReplaceInfo (true, 54); a
        // gap such as 54 then 56 restarts the count at 1.
        if (errorList.size >= REPLACE_MAX_TIME_IN_A_ROW) { // 先检查一次是否有连续错误
            timesInARow = 1
            for (i in 1 until errorList.size) {
                if (errorList[i] == errorList[i - 1] + 1) { // 首先判断是否是连续的
                    timesInARow++ // +1 是包含自己
                    if (timesInARow >= REPLACE_MAX_TIME_IN_A_ROW) { // 达到15说明需要更换
                        model.entity.needReplaceInfo = Pair(true, errorList[i])
                        StatesManager.setState(SensorStatusEntity(SensorStatus.SENSOR_STATUS_REPLACE_1))
                        LogUtil.eAiDEX("Need replace begin ${errorList[i]}")
                        break // 只要一次就停止
                    }
                } else {
                    timesInARow = 1
                }
            }
        }
        if (errorList.size >= REPLACE_MAX_TIMES) {
            // A flag from the run test above or from an earlier call skips the window test.
            if (model.entity.needReplaceInfo != null && model.entity.needReplaceInfo!!.first) {
                return // 已经设置成了需要更换状态就不再检查了
            }
            // 有20次错误了
            for (i in 0..(errorList.size - REPLACE_MAX_TIMES)) {
                // Each window covers 20 entries, i to i+19; ends at 100 and 125 span 25, within
                // REPLACE_MAX_RANGE, so 125 is flagged.
                val begin = errorList[i]
                val forecast = errorList[i + REPLACE_MAX_TIMES - 1]
                if (forecast - begin <= REPLACE_MAX_RANGE) { // 需要更换
                    model.entity.needReplaceInfo = Pair(true, forecast)
                    StatesManager.setState(SensorStatusEntity(SensorStatus.SENSOR_STATUS_REPLACE_1))
                    LogUtil.eAiDEX("Need replace begin $forecast")
                    break
                } else if (i == errorList.size - REPLACE_MAX_TIMES) { // 已经到达最后一段并且不是连续了
                    // After the last window fails, tempErrorList keeps that window's 20 offsets
                    // and the window's first offset is stored under the sensorId.
                    tempErrorList = errorList.subList(i, errorList.size)
                    SharedPreferencesUtils.instance().putIntegerParam("already.check.index-" + model.entity.sensorId, begin)
                }
            }
        }
    }

    /**
     * Only entries with status 2 count; a batch without any triggers no check.
     */
    fun checkDeviceErrorStatus(model: DeviceModel, list: List<AidexXHistoryEntity>) {
        var needCheck = false
        list.forEach {
            if (it.status == 2) { // error status
                tempErrorList.add(it.timeOffset)
                needCheck = true
            }
        }
        if (needCheck) {
            checkErrorList(tempErrorList, model)
        }
    }

}
