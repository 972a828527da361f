/*
 * Tracks how long a signed-in user keeps the app in the foreground. It turns process foreground
 * and background changes, login and logout calls, and a 30-second main-thread heartbeat into
 * session writes on an AppUsageSessionStore. Each handler reads the current user from the provider
 * and stamps the time on the calling thread. It then hands the store work to a single-thread
 * executor, so writes apply in submission order. trackingUserId records whose session is open and
 * lets handlers notice a switch or logout; cachedTodaySec mirrors the store's today total, and
 * uploads run on a second single-thread executor.
 */
package com.common.core.usage

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.common.core.L
import com.common.core.application.AppProcessLifecycle
import com.common.core.application.AppUiTestMode
import com.common.core.eventbus.EventBusRegistry
import com.common.core.usage.room.RoomAppUsageSessionStore
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * 在线时长统计：前台累积用时、跨天拆分、心跳落库、上报。
 *
 * <p>所有数据库读写均在单线程 db-executor 执行。
 */
object AppUsageTracker {

    private const val TAG = "AppUsageTracker"

    /**
     * Heartbeat period. The first tick comes one period after startHeartbeat, and each tick then
     * re-arms itself.
     */
    private const val HEARTBEAT_MS = 30_000L

    /**
     * Guards only listener registration and the initial foreground check. The provider and store
     * are replaced on every install call.
     */
    @Volatile private var installed = false
    @Volatile private var userIdProvider: () -> Long = { 0L }
    /**
     * User whose session this tracker last opened, or 0 when none. It is compared against the
     * provider on foreground and heartbeat to detect logout or an account switch.
     */
    @Volatile private var trackingUserId: Long = 0L
    @Volatile private var store: AppUsageSessionStore = AppUsageSessionStore.NOOP
    /**
     * Written only on the db thread from store results, and read from any thread by
     * getTodayOnlineDuration.
     */
    private val cachedTodaySec = AtomicLong(0L)

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Daemon threads, so these executors do not keep the JVM alive on their own.
     */
    private val dbExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "app-usage-db").apply { isDaemon = true }
    }
    private val uploadExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "app-usage-upload").apply { isDaemon = true }
    }

    private val heartbeatRunnable = object : Runnable {
        override fun run() {
            // The next tick is posted first, so a stopHeartbeat inside this tick removes it.
            mainHandler.postDelayed(this, HEARTBEAT_MS)
            onHeartbeatTick()
        }
    }

    /**
     * Routes foreground and background changes from AppProcessLifecycle to the two transition
     * handlers.
     */
    private val lifecycleListener = AppProcessLifecycle.Listener { foreground ->
        if (foreground) onEnterForeground() else onEnterBackground()
    }

    @JvmStatic
    fun install(context: Context, userIdProvider: () -> Long) {
        // Convenience overload that builds the Room-backed store from the context.
        install(userIdProvider, RoomAppUsageSessionStore.create(context))
    }

    @JvmStatic
    fun install(userIdProvider: () -> Long, store: AppUsageSessionStore) {
        this.userIdProvider = userIdProvider
        this.store = store
        // Repeat installs swap the provider and store but return here, so the listener is added
        // once and the foreground session is not reopened.
        if (installed) return
        installed = true
        AppProcessLifecycle.addListener(lifecycleListener)
        // If the process is already in the foreground at install time, no transition event will
        // come, so the session is opened directly.
        if (AppProcessLifecycle.isInForeground) {
            onEnterForeground()
        }
        L.i(TAG, "install foreground=" + AppProcessLifecycle.isInForeground)
    }

    @JvmStatic
    fun onUserLogin() {
        // In the background nothing is opened; the next foreground event picks up the new user
        // from the provider.
        if (AppProcessLifecycle.isInForeground) {
            onEnterForeground()
        }
    }

    @JvmStatic
    fun onUserLogout() {
        stopHeartbeat()
        // Falls back to the provider when nothing is tracked. It is read before trackingUserId is
        // cleared, so the old session can still be closed.
        val userId = trackingUserId.takeIf { it > 0L } ?: prefsUserId()
        trackingUserId = 0L
        cachedTodaySec.set(0L)
        if (userId <= 0L) return
        // The timestamp is taken here on the calling thread, so the close time is the logout
        // moment even if the db queue is busy.
        val nowSec = AppUsageSessionMath.nowSec()
        runDb("logout") {
            store.closeCurrent(userId, nowSec)
            L.i(TAG, "logout userId=$userId")
            publishDebugOnDbThread("logout", userId)
            scheduleFlush(userId)
        }
    }

    /** 进程即将终止时同步关闭 open —— 阻塞等待 DB 写入完成，2s 超时兜底。 */
    @JvmStatic
    fun onProcessTerminate() {
        stopHeartbeat()
        // trackingUserId is left unchanged here because the process is ending.
        val userId = trackingUserId.takeIf { it > 0L } ?: prefsUserId()
        if (userId <= 0L) return
        val nowSec = AppUsageSessionMath.nowSec()
        // Blocks the caller for at most 2000 ms. On timeout the error is only logged and the
        // queued write is not cancelled.
        runDbBlocking("terminate", 2000L) {
            store.closeCurrent(userId, nowSec)
        }
    }

    @JvmStatic
    fun getTodayOnlineDuration(): Long {
        // Returns 0 when no user is signed in, even if the cache still holds a value. Otherwise
        // the value is only as fresh as the last db-thread refresh.
        if (prefsUserId() <= 0L) return 0L
        return cachedTodaySec.get()
    }

    @JvmStatic
    fun getTodayDateKey(): String = AppUsageSessionMath.dateKey(AppUsageSessionMath.nowSec())

    /** 调试链路：返回「在线时长」报告文案（含数据库快照）。 */
    @JvmStatic
    fun debugReportText(): String = try {
        // Queued on the db executor behind any pending writes, so the report reflects them. The
        // caller waits up to 3 s and gets an error string on timeout or failure.
        dbExecutor.submit(Callable { buildDebugReportLocked() })
            .get(3, TimeUnit.SECONDS)
    } catch (e: Exception) {
        L.e(TAG, "debugReportText failed: " + e.message)
        "【在线时长】读库失败：" + e.message
    }

    private fun onEnterForeground() {
        val oldUserId = trackingUserId
        val userId = prefsUserId()
        // Signed out: stop ticking, and close the session of the user still tracked, if any.
        if (userId <= 0L) {
            stopHeartbeat()
            if (oldUserId > 0L) {
                val nowSec = AppUsageSessionMath.nowSec()
                trackingUserId = 0L
                cachedTodaySec.set(0L)
                runDb("fg-clear") {
                    store.closeCurrent(oldUserId, nowSec)
                    scheduleFlush(oldUserId)
                }
            }
            return
        }
        val nowSec = AppUsageSessionMath.nowSec()
        // trackingUserId and the heartbeat are set on this thread before the db work runs, so the
        // next tick already compares against the new user.
        trackingUserId = userId
        startHeartbeat()
        runDb("fg") {
            if (oldUserId > 0L && oldUserId != userId) {
                store.closeCurrent(oldUserId, nowSec)
                L.i(TAG, "switch account close old=$oldUserId new=$userId")
                publishDebugOnDbThread("switch", oldUserId)
            }
            // Any open row is closed before a new one is inserted. If the same user was tracked,
            // closeCurrent ends it; otherwise the row is treated as left over and passed to
            // closeOrphans.
            if (store.hasOpen(userId)) {
                if (oldUserId == userId) {
                    // 同用户：收口旧会话后重开
                    store.closeCurrent(userId, nowSec)
                } else {
                    store.closeOrphans(userId, nowSec)
                }
            }
            store.insertOpen(userId, nowSec, AppUsageSessionMath.dateKey(nowSec))
            refreshTodayCache(userId, nowSec)
            L.i(TAG, "foreground userId=$userId")
            publishDebugOnDbThread("fg", userId)
            // The old user's flush is queued before the new user's, so both uploads run in that
            // order on the single upload thread.
            if (oldUserId > 0L && oldUserId != userId) {
                scheduleFlush(oldUserId)
            }
            scheduleFlush(userId)
        }
    }

    private fun onEnterBackground() {
        stopHeartbeat()
        // trackingUserId is kept across the background. The next foreground therefore takes the
        // same-user branch, which closes and then reopens the session.
        val userId = trackingUserId.takeIf { it > 0L } ?: prefsUserId()
        if (userId <= 0L) return
        val nowSec = AppUsageSessionMath.nowSec()
        runDb("bg") {
            store.closeCurrent(userId, nowSec)
            refreshTodayCache(userId, nowSec)
            L.i(TAG, "background userId=$userId")
            publishDebugOnDbThread("bg", userId)
        }
    }

    private fun onHeartbeatTick() {
        // A tick that fires while in the background does nothing.
        if (!AppProcessLifecycle.isInForeground) return
        val oldUserId = trackingUserId
        val userId = prefsUserId()
        // Same logout handling as onEnterForeground. The provider is polled each tick and may
        // change without a login or logout call.
        if (userId <= 0L) {
            stopHeartbeat()
            if (oldUserId > 0L) {
                val nowSec = AppUsageSessionMath.nowSec()
                trackingUserId = 0L
                cachedTodaySec.set(0L)
                runDb("hb-clear") {
                    store.closeCurrent(oldUserId, nowSec)
                    scheduleFlush(oldUserId)
                }
            }
            return
        }
        val nowSec = AppUsageSessionMath.nowSec()
        trackingUserId = userId
        runDb("hb") {
            // Account switch found by polling: close the old user's session and open one for the
            // new user, as onEnterForeground does. The rollover and heartbeat steps are then
            // skipped.
            if (oldUserId > 0L && oldUserId != userId) {
                store.closeCurrent(oldUserId, nowSec)
                L.i(TAG, "switch account close old=$oldUserId new=$userId")
                publishDebugOnDbThread("switch", oldUserId)
                if (store.hasOpen(userId)) {
                    store.closeOrphans(userId, nowSec)
                }
                store.insertOpen(userId, nowSec, AppUsageSessionMath.dateKey(nowSec))
                refreshTodayCache(userId, nowSec)
                publishDebugOnDbThread("fg", userId)
                scheduleFlush(oldUserId)
                scheduleFlush(userId)
                return@runDb
            }
            // A true result means the date changed under the open session. In that case the cache
            // is refreshed and an upload queued instead of a plain heartbeat touch.
            if (store.rolloverOpenIfCrossDay(userId, nowSec)) {
                refreshTodayCache(userId, nowSec)
                publishDebugOnDbThread("day", userId)
                scheduleFlush(userId)
                return@runDb
            }
            store.touchHeartbeat(userId, nowSec)
            refreshTodayCache(userId, nowSec)
            publishDebugOnDbThread("hb", userId)
        }
    }

    // ------------------------------------------------------------------
    // 上报调度
    // ------------------------------------------------------------------
    private fun scheduleFlush(userId: Long) {
        // Zero or negative ids mean no user and are ignored.
        if (userId <= 0L) return
        // Runs on the upload thread, not the db thread, so a slow flush does not delay queued
        // session writes. Failures are logged and dropped.
        uploadExecutor.execute {
            try {
                store.flushPendingDailyUploads(userId)
            } catch (e: Exception) {
                L.e(TAG, "upload@flush userId=$userId failed: " + e.message)
            }
        }
    }

    /**
     * Called on the db thread; the cache takes whatever the store returns for this user at nowSec.
     */
    private fun refreshTodayCache(userId: Long, nowSec: Long) {
        cachedTodaySec.set(store.todayOnlineSeconds(userId, nowSec))
    }

    // ------------------------------------------------------------------
    // 调试报告
    // ------------------------------------------------------------------

    private fun buildDebugReportLocked(): String {
        val nowSec = AppUsageSessionMath.nowSec()
        val prefsUserId = prefsUserId()
        val userId = trackingUserId.takeIf { it > 0L } ?: prefsUserId
        val dump = store.debugDump(userId, nowSec)
        // Building the report also refreshes the cached today total from the same snapshot.
        cachedTodaySec.set(dump.todaySec)
        // Clamped at 0, so a clock moved backwards never shows a negative elapsed time.
        val openElapsed = if (dump.openStartSec > 0L) {
            (nowSec - dump.openStartSec).coerceAtLeast(0L)
        } else {
            0L
        }

        val sb = StringBuilder()
        sb.appendLine("【在线时长】")
        sb.appendLine("installed=$installed foreground=${AppProcessLifecycle.isInForeground}")
        sb.appendLine("prefsUserId=$prefsUserId trackingUserId=$trackingUserId")
        sb.appendLine("dbThread=${Thread.currentThread().name}")
        sb.appendLine("dateKey=${AppUsageSessionMath.dateKey(nowSec)}")
        sb.appendLine("todaySec=${dump.todaySec} (${formatDuration(dump.todaySec)})")
        if (dump.openStartSec > 0L) {
            sb.appendLine(
                "open start=${dump.openStartSec} date=${dump.openDateKey} " +
                    "hb=${dump.openLastHeartbeatSec} elapsed=${openElapsed}s"
            )
        } else {
            sb.appendLine("open=(none)")
        }
        sb.appendLine("rowCount(user)=$userId → ${dump.rowCount}")
        if (dump.otherUserIds.isNotEmpty()) {
            sb.appendLine("otherUserIdsInDb=${dump.otherUserIds.joinToString(",")}")
        } else {
            sb.appendLine("otherUserIdsInDb=(none)")
        }
        sb.appendLine("recent(this user):")
        if (dump.recentLines.isEmpty()) {
            sb.appendLine("  (empty)")
        } else {
            for (line in dump.recentLines) {
                sb.appendLine("  $line")
            }
        }
        // trimEnd drops the trailing newline left by the last appendLine.
        return sb.toString().trimEnd()
    }

    // 仅 UI 测试模式下发送调试事件
    private fun publishDebugOnDbThread(reason: String, userId: Long) {
        // Returns before touching the store, so outside test mode this adds no reads on the db
        // thread.
        if (!AppUiTestMode.isEnabled()) return
        val nowSec = AppUsageSessionMath.nowSec()
        val dump = if (userId > 0L) {
            store.debugDump(userId, nowSec)
        } else {
            AppUsageDebugDump.EMPTY
        }
        val openElapsed = if (dump.openStartSec > 0L) {
            (nowSec - dump.openStartSec).coerceAtLeast(0L)
        } else {
            0L
        }
        val event = AppUsageDebugEvent(
            reason = reason,
            userId = userId,
            todaySec = dump.todaySec,
            openElapsedSec = openElapsed,
            lastHeartbeatSec = dump.openLastHeartbeatSec
        )
        // The event is built on the db thread but delivered on the main thread.
        mainHandler.post { EventBusRegistry.send(event) }
    }

    // ------------------------------------------------------------------
    // 线程调度
    // ------------------------------------------------------------------
    private fun runDb(label: String, block: () -> Unit) {
        // Exceptions are caught and logged. A failing block stops at the failing step, while later
        // queued tasks still run in order.
        dbExecutor.execute {
            try {
                block()
            } catch (e: Exception) {
                L.e(TAG, "db@$label failed: " + e.message)
            }
        }
    }

    private fun runDbBlocking(label: String, timeoutMs: Long, block: () -> Unit) {
        try {
            // Timeout, interruption and exceptions from the block all end up in the log; the
            // caller never sees them.
            dbExecutor.submit(block).get(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            L.e(TAG, "db@$label blocking failed: " + e.message)
        }
    }

    // ------------------------------------------------------------------
    // 辅助
    // ------------------------------------------------------------------
    private fun prefsUserId(): Long = userIdProvider().coerceAtLeast(0L)

    /**
     * Example: 3725 s gives 1h02m05s and 125 s gives 2m05s; negative input prints as 0m00s.
     */
    private fun formatDuration(totalSec: Long): String {
        val sec = totalSec.coerceAtLeast(0L)
        val h = sec / 3600
        val m = (sec % 3600) / 60
        val s = sec % 60
        return if (h > 0) {
            String.format("%dh%02dm%02ds", h, m, s)
        } else {
            String.format("%dm%02ds", m, s)
        }
    }

    private fun startHeartbeat() {
        // Removing first leaves exactly one pending tick, however often this is called.
        mainHandler.removeCallbacks(heartbeatRunnable)
        mainHandler.postDelayed(heartbeatRunnable, HEARTBEAT_MS)
    }

    private fun stopHeartbeat() {
        mainHandler.removeCallbacks(heartbeatRunnable)
    }
}
