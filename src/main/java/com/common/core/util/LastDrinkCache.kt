/*
 * Keeps a running water-intake total for one user and one local calendar day in CacheRegistry,
 * under three keys: day, user id and millilitres. A stored total counts only when both the day and
 * the user match today and the current login. Otherwise readMl gives 0, and the next write
 * replaces the stale record. Writes need an installed registry and a positive user id, and values
 * are clamped to [0, MAX_DAY_ML].
 */
package com.common.core.util

import com.common.core.utils.preferencehelper.CacheRegistry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 当日饮水毫升缓存：按**自然日**及当前用户存储，跨日或切换账号后读数为 0。
 */
object LastDrinkCache {

    const val MAX_DAY_ML: Int = 5000

    private val currentUserId: Int
        get() {
            // No registry, a missing id or a non-positive id all collapse to 0, which means no
            // user.
            if (!CacheRegistry.isInstalled()) return 0
            return runCatching {
                CacheRegistry.get().getInt("com.veltefen.xuser.userid") ?: 0
            }.getOrDefault(0).takeIf { it > 0 } ?: 0
        }

    /** 本机时区 `yyyy-MM-dd` */
    private val todayLocal: String
        get() {
            // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe. Locale.US keeps the digits ASCII, so stored and current day strings
            // compare equal.
            val f = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            f.timeZone = TimeZone.getDefault()
            return f.format(Date())
        }

    /** 读当日毫升；无/无效或跨日为 0 */
    @JvmStatic
    fun readMl(): Int {
        if (!hasToday()) return 0
        return (runCatching { CacheRegistry.get().getInt("prefs_today_drink_ml") }.getOrNull() ?: 0)
            .coerceIn(0, MAX_DAY_ML)
    }

    /** 写入当日总量（内部已钳到 [0, MAX_DAY_ML]） */
    @JvmStatic
    fun writeMl(ml: Int) {
        if (!CacheRegistry.isInstalled()) return
        val uid = currentUserId
        if (uid <= 0) return
        val v = ml.coerceIn(0, MAX_DAY_ML)
        // All three keys are written together, because hasToday checks each of them.
        runCatching {
            val h = CacheRegistry.get()
            h.putString("prefs_today_drink_day", todayLocal)
            h.putInt("prefs_today_drink_user_id", uid)
            h.putInt("prefs_today_drink_ml", v)
        }
    }

    /** 在**当日**原有基础上累加 [onceMl] */
    @JvmStatic
    fun addMl(onceMl: Int) {
        if (onceMl <= 0) return
        // Example: with 4800 stored today, addMl(300) writes 5100, which is clamped to 5000. After
        // midnight readMl gives 0, so addMl(250) starts a new day at 250.
        val cur = readMl()
        writeMl(cur + onceMl)
    }

    /** 清除全部饮水缓存 */
    @JvmStatic
    fun clear() {
        if (!CacheRegistry.isInstalled()) return
        runCatching {
            val h = CacheRegistry.get()
            h.remove("prefs_today_drink_ml")
            h.remove("prefs_today_drink_day")
            h.remove("prefs_today_drink_user_id")
        }
    }

    @JvmStatic
    fun hasToday(): Boolean {
        if (!CacheRegistry.isInstalled()) return false
        val uid = currentUserId
        if (uid <= 0) return false
        val h = CacheRegistry.get()
        val d = runCatching { h.getString("prefs_today_drink_day") }.getOrNull().orEmpty()
        val userId = runCatching { h.getInt("prefs_today_drink_user_id") }.getOrNull() ?: 0
        // A record from yesterday or from another account is treated as absent.
        if (d != todayLocal || userId != uid) return false
        return h.contains("prefs_today_drink_ml")
    }
}
