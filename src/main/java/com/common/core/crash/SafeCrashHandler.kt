/*
 * Installs a process-wide default handler for uncaught exceptions and records whichever handler it
 * displaces. After install, a main-thread timer rechecks about every 5 seconds for roughly the
 * first 18 seconds. If another component has replaced the handler, the timer reinstalls this one
 * and records the replaced handler too. On a crash it logs, then passes the throwable to each
 * recorded handler in the order they were recorded. If no handler was ever recorded, it ends the
 * process itself.
 */
package com.common.core.crash

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.system.exitProcess

/**
 * 安全的全局异常捕获器
 *
 * 适配第三方 SDK 会在启动后篡改 UncaughtExceptionHandler 的场景：
 * 1. 安装自己的 handler
 * 2. 启动一个定时器在启动后前 18 秒内周期检查，如果 handler 被篡改，立即抢回
 * 3. 捕获异常后通知所有已知的原始 handler，避免吞掉其他 SDK 的异常信息
 */
object SafeCrashHandler : Thread.UncaughtExceptionHandler {

    private const val TAG = "SafeCrashHandler"
    private const val DELAY_TIME = 5000L

    private val originalHandlers = CopyOnWriteArrayList<Thread.UncaughtExceptionHandler>()
    private var applicationRef: WeakReference<Application>? = null
    private var installed = false
    /**
     * Taken when the object is first initialized, so the 18-second window counts from then,
     * normally the install call.
     */
    private val startTime = System.currentTimeMillis()

    fun install(application: Application) {
        if (installed) return
        installed = true
        applicationRef = WeakReference(application)
        captureAndInstall()
        startMonitor()
        Log.w(TAG, "SafeCrashHandler 安装完成")
    }

    private fun captureAndInstall() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current != null && current != this) {
            originalHandlers.add(current)
        }
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    private fun startMonitor() {
        var count = 0
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (Thread.getDefaultUncaughtExceptionHandler() != SafeCrashHandler) {
                    Log.w(TAG, "检测到 UncaughtExceptionHandler 被覆盖，立即抢回")
                    captureAndInstall()
                }
                // Checks land at about 5, 10, 15 and 20 s. The one at 20 s still reclaims, but
                // 20000 is not under 18000 ms, so no further check is posted.
                if (System.currentTimeMillis() - startTime < 18000L) {
                    Log.w(TAG, "SafeCrashHandler 第${++count}次检查")
                    handler.postDelayed(this, DELAY_TIME)
                }
            }
        }, DELAY_TIME)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e(TAG, "捕获到异常: ${throwable.message}", throwable)
        // Each failure is caught so that one broken handler does not stop the rest from being
        // called.
        for (handler in originalHandlers) {
            try {
                handler.uncaughtException(thread, throwable)
            } catch (ex: Throwable) {
                Log.e(TAG, "调用原始 handler 出错: ${handler.javaClass.name}", ex)
            }
        }
        if (originalHandlers.isEmpty()) {
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }
}
