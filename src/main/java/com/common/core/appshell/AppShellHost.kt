/*
 * Sends taps on offline-push and incoming-call notifications back to the app's main screen, or to
 * its launcher entry when the main screen cannot be reached. The host sets the main route and its
 * callbacks with configure, and the main activity registers itself weakly through bindMain and
 * unbindMain. Click handling tries a series of paths in order: it first revives the live main
 * activity, then recreates it through Router, then uses the package launch intent, and finally
 * falls back to a cold launch. Incoming-call intents carry two extras that
 * consumeOfflineIncomingCallExtras reads once and passes to ImRegistry.push() when IM is
 * installed. Until configure runs, the route is null, so every path uses the launch intent.
 */
package com.common.core.appshell

import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.application.appContext
import com.common.core.im.ImRegistry
import com.common.core.im.provider.IImOfflinePushHost
import com.common.core.im.trace.ImCallIncomingTrace
import com.common.core.router.Router
import com.common.core.router.RouterRegistry
import com.common.core.session.AgreementReadyState
import com.common.core.utils.preferencehelper.CacheRegistry
import com.common.core.widget.WidgetNav
import java.lang.ref.WeakReference

/**
 * 宿主注册：通过 [configure] 传入主界面路由、[onOfflinePushReceived] 与 [onSwitchToMessageTab]。
 * IM 可选：[ImRegistry.isInstalled] 为 true 时经 [IImOfflinePushHost] 同步主界面与离线推送轨迹。
 */
object AppShellHost : IImOfflinePushHost {

    /**
     * Tag for the platform Log lines only. The same events are also logged through L under
     * LifeActCallBack.IM_LOG_TAG.
     */
    private const val TAG = "TimPushInstaller"
    /**
     * Written as true by createOfflineIncomingCallLaunchIntent. consumeOfflineIncomingCallExtras
     * removes it after reading, so a second consume on the same intent returns false.
     */
    const val EXTRA_OFFLINE_INCOMING_CALL = "com.common.core.appshell.EXTRA_OFFLINE_INCOMING_CALL"
    /**
     * Says whether the notification action was accept. It is read as false when absent and removed
     * together with EXTRA_OFFLINE_INCOMING_CALL.
     */
    const val EXTRA_OFFLINE_INCOMING_ACCEPT = "com.common.core.appshell.EXTRA_OFFLINE_INCOMING_ACCEPT"

    /**
     * Null until configure runs. While null, both the Router paths and the direct main-activity
     * intent are skipped in favour of the launch intent.
     */
    @Volatile
    private var mainRoutePath: String? = null

    /**
     * Null before configure, and the ?.invoke call makes that case a no-op. Passing the default
     * argument in configure installs an empty lambda instead.
     */
    @Volatile
    private var onOfflinePushReceived: (() -> Unit)? = null

    @Volatile
    private var onSwitchToMessageTab: (() -> Unit)? = null

    /**
     * Held weakly so this object does not keep the activity alive. A collected or finishing
     * activity is treated as absent by liveMainShell.
     */
    @Volatile
    private var mainShellRef: WeakReference<android.app.Activity>? = null

    /**
     * Bound to the main looper so that launchMainTabCold can post Router navigation from
     * background threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 注册宿主行为。
     * - [mainRoutePath]：主界面路由，点推送时按此 bring/cold 拉起。
     * - [onOfflinePushReceived]：收到离线推送时回调。
     * - [onSwitchToMessageTab]：点推送后切到消息 Tab。
     */
    @JvmStatic
    @JvmOverloads
    fun configure(
        mainRoutePath: String,
        onOfflinePushReceived: () -> Unit = {},
        onSwitchToMessageTab: () -> Unit = {},
    ) {
        // Each field is a separate volatile write, so a concurrent reader may briefly see the new
        // route with the old callbacks. Calling again replaces all three values.
        this.mainRoutePath = mainRoutePath
        this.onOfflinePushReceived = onOfflinePushReceived
        this.onSwitchToMessageTab = onSwitchToMessageTab
    }

    /** 登记主界面（弱引用）。 */
    @JvmStatic
    fun bindMain(activity: android.app.Activity) {
        mainShellRef = WeakReference(activity)
    }

    @JvmStatic
    fun unbindMain(activity: android.app.Activity) {
        // The identity check means that when an older instance unbinds after a newer one has
        // bound, the newer binding is kept.
        if (mainShellRef?.get() === activity) mainShellRef = null
    }

    /**
     * 主界面点亮后调用：通讯侧 [ImRegistry] 已安装则 onMainUiReadyForOfflinePush；
     * 再 [WidgetNav.flushPendingJumpIfNeeded] 执行 Widget 待跳转。
     */
    @JvmStatic
    fun notifyMainUiReady() {
        // When IM is not installed, the facade call is skipped but pending widget jumps are still
        // flushed.
        if (ImRegistry.isInstalled()) {
            ImRegistry.facade().onMainUiReadyForOfflinePush()
        }
        WidgetNav.flushPendingJumpIfNeeded()
    }

    /**
     * A bound activity that is finishing counts as not ready.
     */
    override fun isMainUiReady(): Boolean = liveMainShell() != null

    override fun onMainUiReady() {
        notifyMainUiReady()
    }

    override fun switchToMessageTabIfNeeded() {
        onSwitchToMessageTab?.invoke()
    }

    override fun navigationContext(): Context? = liveMainShell()

    /**
     * 通知点击：先带回已存活主界面；不符合再同任务 [Router] 冷启 / 启动页。
     */
    override fun bringMainUiToFrontForOfflinePushClick(launchFrom: Context?): Boolean {
        // The volatile route is read once so that every branch below uses the same value.
        val mainPath = mainRoutePath
        val main = liveMainShell()
        if (main != null) {
            // Step 1 brings the existing task forward. It returns false only when moveTaskToFront
            // throws, in which case step 2 tries a reorder.
            if (moveTaskToFront(main)) {
                ImCallIncomingTrace.flow("push_nav click_bring_main_warm_move_task taskId=${main.taskId}")
                L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav click_bring_main_warm_move_task")
                Log.i(TAG, "click_bring_main_warm_move_task")
                return true
            }
            // Step 2 needs a known route and uses the live activity as the starting context.
            if (mainPath != null && Router.navigate(main, mainPath, flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP)) {
                L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav click_bring_main_warm_reorder")
                Log.i(TAG, "click_bring_main_warm_reorder")
                return true
            }
        }
        val app = appContext
        // This is non-null only for a non-finishing Activity. In that case NEW_TASK is left out
        // and the launch stays in the caller's task.
        val sameTask = sameTaskLaunchContext(launchFrom)
        // Step 3 recreates the main screen only when the agreement is accepted, a route is known
        // and AgreementReadyState is done.
        if (CacheRegistry.isAgreementAccepted() && mainPath != null && AgreementReadyState.isDone()) {
            val flags =
                if (sameTask != null) (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                else (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            if (Router.navigate(sameTask ?: app, mainPath, flags = flags)) {
                val reason =
                    if (sameTask != null) "click_bring_main_warm_recreate_same_task" else "click_bring_main_warm_recreate"
                ImCallIncomingTrace.flow("push_nav $reason sameTask=${sameTask != null}")
                L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav $reason")
                Log.i(TAG, reason)
                return true
            }
        }
        // Step 4 applies when the agreement is not accepted or no route is known, and opens the
        // launcher entry. It returns false only when the package has no launch intent.
        if (!CacheRegistry.isAgreementAccepted() || mainPath == null) {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return false
            if (sameTask != null) {
                launch.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                )
                sameTask.startActivity(launch)
                L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav click_launch_splash_same_task")
                Log.i(TAG, "click_launch_splash_same_task")
            } else {
                launch.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                )
                app.startActivity(launch)
                L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav click_launch_splash")
                Log.i(TAG, "click_launch_splash")
            }
            return true
        }
        // This point is reached only when the agreement is accepted and a route is known, but
        // either the ready state is not done or step 3's navigate failed. The method reports true
        // whatever the outcome of the cold launch.
        launchMainTabCold(sameTask ?: app, mainPath, sameTask != null)
        return true
    }

    override fun onOfflinePushReceived() {
        onOfflinePushReceived?.invoke()
    }

    @JvmStatic
    fun createOfflineIncomingCallPendingIntent(context: Context, accept: Boolean, requestCode: Int): PendingIntent {
        return PendingIntent.getActivity(
            context,
            requestCode,
            createOfflineIncomingCallLaunchIntent(accept),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * 系统来电通知：协议已同意且有主界面路由时直接指向主界面，否则指向启动页；
     * 带上 [EXTRA_OFFLINE_INCOMING_CALL] 供入口打开通话界面。
     */
    @JvmStatic
    fun createOfflineIncomingCallLaunchIntent(accept: Boolean): Intent {
        val app = appContext
        val extras = Bundle().apply {
            putBoolean(EXTRA_OFFLINE_INCOMING_CALL, true)
            putBoolean(EXTRA_OFFLINE_INCOMING_ACCEPT, accept)
        }
        val mainPath = mainRoutePath
        // Unlike the click path, AgreementReadyState is not checked here. If
        // RouterRegistry.require gives null, the launcher intent is used instead.
        if (CacheRegistry.isAgreementAccepted() && mainPath != null) {
            val clazz = RouterRegistry.require(mainPath)
            if (clazz != null) {
                return Intent(app, clazz).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    putExtras(extras)
                }
            }
        }
        // When there is no launcher activity, the fallback is a bare intent limited to this
        // package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent().setPackage(app.packageName)
        return launch.apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP,
            )
            putExtras(extras)
        }
    }

    @JvmStatic
    fun consumeOfflineIncomingCallExtras(intent: Intent?): Boolean {
        // When the flag is absent, the method returns false and leaves the intent untouched.
        if (intent == null || !intent.getBooleanExtra(EXTRA_OFFLINE_INCOMING_CALL, false)) return false
        val accept = intent.getBooleanExtra(EXTRA_OFFLINE_INCOMING_ACCEPT, false)
        intent.removeExtra(EXTRA_OFFLINE_INCOMING_CALL)
        intent.removeExtra(EXTRA_OFFLINE_INCOMING_ACCEPT)
        L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav notif_click_consume accept=$accept")
        // The click still counts as handled when IM is absent; it is only not forwarded.
        if (!ImRegistry.isInstalled()) return true
        ImRegistry.push().onOfflineIncomingCallClick(accept)
        return true
    }

    /**
     * Any exception is logged and turned into false so that the caller can try the Router reorder.
     */
    private fun moveTaskToFront(main: android.app.Activity): Boolean {
        return try {
            val am = main.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.moveTaskToFront(main.taskId, android.app.ActivityManager.MOVE_TASK_NO_USER_ACTION)
            true
        } catch (e: Exception) {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav move_task_fail reason=${e.message}")
            false
        }
    }

    /**
     * When sameTask is true, ctx is an Activity, so NEW_TASK is dropped. Otherwise ctx is the
     * application context and needs NEW_TASK.
     */
    private fun launchMainTabCold(ctx: Context, mainPath: String, sameTask: Boolean) {
        val flags = if (sameTask) {
            (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        } else {
            (Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        fun navigateMain() {
            if (Router.navigate(ctx, mainPath, flags = flags)) {
                val reason = if (sameTask) "click_launch_main_cold_same_task" else "click_launch_main_cold"
                L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav $reason")
                Log.i(TAG, reason)
            }
        }
        // Once the ready state is done, navigation happens on the main thread, either directly or
        // by posting. If it fails, nothing is logged.
        if (AgreementReadyState.isDone()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                navigateMain()
            } else {
                mainHandler.post { navigateMain() }
            }
            return
        }
        // Before the ready state is done, the launcher entry is started immediately. A missing
        // launch intent or a startActivity exception is logged and nothing else happens.
        val app = appContext
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: run {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav click_launch_splash_skip reason=no_launch_intent")
            return
        }
        if (sameTask) {
            launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        } else {
            launch.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP,
            )
        }
        try {
            ctx.startActivity(launch)
            L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav click_launch_splash_immediate")
            Log.i(TAG, "click_launch_splash_immediate")
        } catch (e: Exception) {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming push_nav click_launch_splash_fail reason=${e.message ?: "startActivity"}")
        }
    }

    /**
     * Only a non-finishing Activity can host a same-task launch. Any other Context returns null,
     * which forces NEW_TASK.
     */
    private fun sameTaskLaunchContext(launchFrom: Context?): android.app.Activity? {
        val activity = launchFrom as? android.app.Activity ?: return null
        return if (activity.isFinishing) null else activity
    }

    /**
     * Returns null for an unbound, collected or finishing activity, so every caller treats these
     * cases alike.
     */
    private fun liveMainShell(): android.app.Activity? {
        val activity = mainShellRef?.get() ?: return null
        return if (activity.isFinishing) null else activity
    }
}
