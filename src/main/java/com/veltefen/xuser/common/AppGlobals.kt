/*
 * Holds process-wide mutable state that other code reads and writes directly: an SDK init flag,
 * the latest sensor status, a last glucose value and device identifiers. It also offers helpers
 * for channel info, non-negative random numbers and elapsed time. The channel number is read from
 * application meta-data once and then cached, while the channel name is looked up again on every
 * call. Both `random` and `startupTime` are fixed when the object is first touched, so `uptime()`
 * counts from the first access to AppGlobals, not from process start.
 */
package com.veltefen.xuser.common

import android.content.pm.PackageManager
import android.os.SystemClock
import com.common.application.IKtxApp
import com.common.core.application.getAppContext
import com.talmeria.xlib.entity.SensorStatusEntity
import java.util.Random

object AppGlobals {
    @JvmField
    var isInitSdk = false
    @JvmField
    var mStatusCgm: SensorStatusEntity? = null
    @JvmField
    var lastCurrentGlucose = 0L

    // 以当前时间为种子的随机数生成器
    private val random = Random(System.currentTimeMillis())

    // 运行开始时记录开机时长（非持久化，仅App启动后有效）
    private val startupTime = SystemClock.elapsedRealtime()

    @JvmField
    var deviceUniqueCode = ""

    @JvmField
    var deviceSn = ""

    // 渠道数字缓存，-1 表示尚未读取
    private var channelNumber = -1

    /**
     * 渠道数字：读取 manifest meta-data 中的 `UMENG_CHANNEL`，首次读取后缓存。
     */
    @JvmStatic
    fun getChannelNumber(): Int {
        // The -1 sentinel means "never read". A failed read returns 0, and that 0 is cached too,
        // so later calls do not retry.
        val cached = channelNumber
        if (cached >= 0) return cached
        return readChannelNumberFromMeta().also { channelNumber = it }
    }

    private fun readChannelNumberFromMeta(): Int {
        return try {
            val ai = getAppContext().packageManager.getApplicationInfo(
                getAppContext().packageName,
                PackageManager.GET_META_DATA,
            )
            // An Int is used as is. Other numbers are truncated, so 3.7 becomes 3. A string like
            // "12" parses to 12, while "abc" gives 0. A missing bundle or key also gives 0.
            when (val value = ai.metaData?.get("UMENG_CHANNEL")) {
                is Int -> value
                is Number -> value.toInt()
                is String -> value.toIntOrNull() ?: 0
                else -> 0
            }
        } catch (e: Exception) {
            // Any failure of `getApplicationInfo` ends up here and yields 0.
            0
        }
    }

    /**
     * 渠道名：优先取 [IKtxApp.channelName]，为空时读取 meta-data 中的 `UMENG_CHANNEL`。
     */
    @JvmStatic
    fun getChannelName(): String {
        // The app context may not implement IKtxApp. A null name, or one that is blank after
        // trimming, falls through to the meta-data lookup.
        val channel = (getAppContext() as? IKtxApp)?.channelName()?.trim()
        if (!channel.isNullOrEmpty()) return channel
        return try {
            val ai = getAppContext().packageManager.getApplicationInfo(
                getAppContext().packageName,
                PackageManager.GET_META_DATA,
            )
            val value = ai.metaData?.get("UMENG_CHANNEL")
            if (value != null) {
                // Non-string meta-data is converted to text, so an Int 5 becomes "5". The result
                // is not cached.
                if (value is String) value else value.toString()
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 非负随机数（低32位，int范围）
     * 底层：java.util.Random
     * @return 0 ~ Int.MAX_VALUE (2^31-1)
     */
    @JvmStatic
    fun randomI(): Int = random.nextInt() and 0x7FFFFFFF // 位运算剔除符号位，确保非负

    /**
     * 非负随机数（64位，long范围）
     * 底层：java.util.Random
     * @return 0 ~ Long.MAX_VALUE (2^63-1)
     */
    @JvmStatic
    fun randomL(): Long = random.nextLong() and 0x7FFFFFFFFFFFFFFF // 位运算剔除符号位，确保非负

    /**
     * App 启动至今运行时长（毫秒）
     * 使用 SystemClock.elapsedRealtime() 实现
     * @return 毫秒值，>=0
     */
    @JvmStatic
    fun uptime(): Long = SystemClock.elapsedRealtime() - startupTime
}
