/*
 * Decides test mode from IKtxApp flags and keeps a separate cached test flag in SharedPreferences.
 * isEnabled reads the live flags, cachedIsTest reads the stored value, and applyCacheAndRestart
 * writes that value and relaunches the app so the next cold start picks it up.
 */
package com.common.core.application

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Process
import com.common.application.IKtxApp
import kotlin.system.exitProcess

/**
 * 进程内测试模式状态持有：
 *
 * - `(getAppContext() as? IKtxApp)?.isOfficialPackage() == true` 时永远返回 false；否则以 `IKtxApp.isText()` 为准；
 * - 切换值写入 SharedPreferences 缓存，**切换后自动重启**进程，让新值在冷启动后的初始化链路中生效。
 */
object AppTestMode {

    private const val PREFS = "ntwm_app_test_mode"
    private const val KEY_TEST = "test_mode"

    /**
     * 单点测试态判定：
     *
     * - `getAppContext()` 不是 `IKtxApp` → false；
     * - `IKtxApp.isOfficialPackage() == true` → 恒 false；
     * - 否则以 `IKtxApp.isText()` 为准。
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        // An application that does not implement IKtxApp is never in test mode.
        val app = getAppContext() as? IKtxApp ?: return false
        if (app.isOfficialPackage()) return false
        return app.isText()
    }

    /** 读取缓存中的测试态；读取失败时为 false。 */
    @JvmStatic
    fun cachedIsTest(): Boolean {
        // A missing preferences file or missing key both yield false.
        return prefs()?.getBoolean(KEY_TEST, false) ?: false
    }

    /**
     * 测试/线上资源切换并重启：
     * - 缓存写入用 `commit()` 同步落盘，写入成功后才重启；
     * - 正式包（`IKtxApp.isOfficialPackage() == true`）**直接拒绝**。
     */
    @JvmStatic
    fun applyCacheAndRestart(activity: Activity, test: Boolean) {
        (getAppContext() as? IKtxApp)?.let {
            // This return exits applyCacheAndRestart itself, so nothing is written; when the app
            // is not IKtxApp the check is skipped and the write goes ahead.
            if (it.isOfficialPackage()) return
        }
        if (activity.isFinishing) return
        // commit is synchronous, so the value is on disk before the process dies; a failed write
        // or null preferences aborts with no restart.
        if (prefs()?.edit()?.putBoolean(KEY_TEST, test)?.commit() != true) return
        val i = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        // NEW_TASK together with CLEAR_TASK discards the existing task, so the launcher activity
        // starts fresh.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(i)
        activity.finishAffinity()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * getAppContext can throw when no application is found; runCatching turns that into null.
     */
    private fun prefs(): SharedPreferences? {
        return runCatching {
            getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        }.getOrNull()
    }
}
