/*
 * Checks a user's daily online total, packs date, user and seconds into a JSON string, and passes
 * it with the millisecond duration to AppTrace.reportSync, returning that call's result.
 * Everything runs on the caller's thread. Invalid input is logged and rejected before anything is
 * reported.
 */
package com.common.core.usage

import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.trace.AppTrace

/**
 * 日使用时长上报（appTrace code=5）。
 *
 * - [dateKey] 为 `yyyy-MM-dd`；
 * - [onlineSeconds] 单位为秒，上报时长为毫秒（= onlineSeconds * 1000）。
 */
object AppUsageDailyUploadApi {

    private const val TAG = "AppUsageUpload"

    /**
     * 同步上传单日在线时长。
     *
     * **会阻塞调用线程**。
     *
     * @return 参数非法时返回 `false`，否则为上报结果
     */
    @JvmStatic
    fun uploadSync(userId: Long, dateKey: String, onlineSeconds: Long): Boolean {
        // Zero seconds passes and is still reported. Only negative seconds, a non-positive userId
        // or a blank dateKey are dropped here.
        if (userId <= 0L || dateKey.isBlank() || onlineSeconds < 0L) {
            L.w(
                TAG,
                "uploadSync skip invalid userId=$userId dateKey=$dateKey sec=$onlineSeconds"
            )
            return false
        }
        val valueMs = onlineSeconds * 1000L
        val data = JSONObject().apply {
            put("dateKey", dateKey)
            put("userId", userId)
            // The payload keeps the raw seconds, while the separate value argument carries
            // milliseconds.
            put("onlineSeconds", onlineSeconds)
        }.toJSONString()
        L.i(
            TAG,
            "uploadDaily → appTrace code=5 dateKey=$dateKey onlineSeconds=$onlineSeconds durationMs=$valueMs"
        )
        return AppTrace.reportSync(
            5,
            2,
            "AppUsageTracker",
            data,
            valueMs,
            eventDay = dateKey,
        )
    }
}
