/*
 * Routes widget clicks by one of three paths: a warm open when the launch gate allows it, bringing
 * the cold-start chain to the front while that chain runs, or starting the app's launch intent.
 * Every entry point first overwrites a single pending slot with the trimmed jump link, and sticky
 * MainJumpWidgetEvents carry that link to subscribers. flushPendingJumpIfNeeded re-sends the
 * stored link once the main tab is directly reachable, then empties the slot.
 */
package com.common.core.widget

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.common.core.L
import com.common.core.appshell.AppShellHost
import com.common.core.eventbus.EventBusRegistry

/**
 * 组件场景的跳转入口。
 *
 * 预存只保留**最近一次**跳转；组件再次点击会覆盖。
 */
object WidgetNav {

    const val EXTRA_FROM_WIDGET = "extra_from_widget"
    const val EXTRA_JUMP_LINK = "extra_widget_jump_link"

    private const val TAG = "WidgetNav"

    /** 小组件点击跳板 Activity，PendingIntent 经它拉起宿主 */
    private const val WIDGET_CLICK_TRAMPOLINE_CLASS =
        "com.lib.widgets.WidgetClickTrampolineActivity"

    /** 最近一次组件跳转链接，待主界面可用时 flush */
    @Volatile
    private var pendingJumpLink: String? = null

    /**
     * 组件动作分发：
     * - 可直接打开主 Tab → [warmOpenMainTab]；
     * - 冷启动链进行中 → 仅置前；
     * - 否则 → [launchColdStart]。
     *
     * @param postJumpEvent 是否先发送 sticky 的 [MainJumpWidgetEvent]
     */
    @JvmStatic
    @JvmOverloads
    fun dispatchWidgetClick(context: Context, jumpLink: String?, postJumpEvent: Boolean = true) {
        // Null and surrounding whitespace are dropped. The result is stored even when it is empty,
        // and it replaces any earlier pending link.
        val link = jumpLink?.trim().orEmpty()
        rememberPending(link)
        if (postJumpEvent) {
            EventBusRegistry.sendSticky(MainJumpWidgetEvent(link))
        }
        // The warm check runs first, so the cold-start chain is consulted only when the main tab
        // cannot be opened directly.
        if (WidgetLaunchGate.canOpenMainTabDirectly()) {
            L.i(TAG, "dispatch warm path linkLen=${link.length}")
            warmOpenMainTab(context)
        } else if (WidgetColdStartGate.isOnColdStartChain()) {
            L.i(TAG, "dispatch bring cold start chain to front linkLen=${link.length}")
            WidgetColdStartGate.bringToFront(context)
        } else {
            L.i(TAG, "dispatch cold path linkLen=${link.length}")
            launchColdStart(context, link)
        }
    }

    /** 经跳板 Activity 拉起宿主的 PendingIntent */
    @JvmStatic
    fun buildClickPendingIntent(context: Context, jumpLink: String?): PendingIntent {
        val intent = Intent().apply {
            setClassName(context, WIDGET_CLICK_TRAMPOLINE_CLASS)
            putExtra(EXTRA_FROM_WIDGET, true)
            putExtra(EXTRA_JUMP_LINK, jumpLink.orEmpty())
        }
        // The request code follows the jump link, so each link keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT only refreshes extras for the same link.
        return PendingIntent.getActivity(
            context,
            jumpLink.orEmpty().hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Does nothing when fromWidget is false. Otherwise it stores and posts the trimmed link the
     * same way dispatchWidgetClick does, but it performs no navigation.
     */
    @JvmStatic
    fun onColdStartIntent(fromWidget: Boolean, jumpLink: String?) {
        if (!fromWidget) return
        val link = jumpLink?.trim().orEmpty()
        rememberPending(link)
        EventBusRegistry.sendSticky(MainJumpWidgetEvent(link))
    }

    /**
     * 主界面可直接打开时，发送预存的跳转并清空预存。
     */
    @JvmStatic
    fun flushPendingJumpIfNeeded() {
        // While the warm gate is false, the link stays pending for a later flush.
        if (!WidgetLaunchGate.canOpenMainTabDirectly()) return
        val link = pendingJumpLink ?: return
        L.i(TAG, "flush pending jump linkLen=${link.length}")
        EventBusRegistry.sendSticky(MainJumpWidgetEvent(link))
        // The slot is emptied after the send, so a second flush without a new click posts nothing.
        pendingJumpLink = null
    }

    /**
     * 尝试将已有主界面置前；失败时冷启动，或在冷启动链进行中时将其置前。
     */
    private fun warmOpenMainTab(context: Context) {
        // A false result means no main UI could be shown, which triggers the fallback below.
        val shown = AppShellHost.bringMainUiToFrontForOfflinePushClick()
        if (!shown) {
            L.w(TAG, "warmOpenMainTab fallback to cold start")
            if (!WidgetColdStartGate.isOnColdStartChain()) {
                // pendingJumpLink holds the link that dispatchWidgetClick just stored, so the cold
                // launch carries the same jump.
                launchColdStart(context, pendingJumpLink)
            } else {
                WidgetColdStartGate.bringToFront(context)
            }
        }
    }

    /**
     * 拉起 App 启动页并带上组件跳转参数。
     *
     * Activity context：SINGLE_TOP + CLEAR_TOP；其它 context 另加 NEW_TASK。
     */
    @JvmStatic
    fun launchColdStart(context: Context, jumpLink: String?) {
        val link = jumpLink?.trim().orEmpty()
        rememberPending(link)
        // 冷启动链已存活 → 不再拉起，交由 bring-to-front
        if (WidgetColdStartGate.isOnColdStartChain()) {
            L.i(TAG, "launchColdStart skipped: cold start chain active, bring to front")
            WidgetColdStartGate.bringToFront(context)
            return
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity. In
        // that case nothing starts, although the link stays pending.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: run {
                L.w(TAG, "launchColdStart skipped: no launch intent")
                return
            }
        launch.putExtra(EXTRA_FROM_WIDGET, true)
        launch.putExtra(EXTRA_JUMP_LINK, link)
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. An Activity
        // context launches inside its own task instead.
        val isActivityContext = context is Activity
        launch.addFlags(
            if (isActivityContext) {
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            } else {
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        )
        context.startActivity(launch)
    }

    private fun rememberPending(jumpLink: String) {
        pendingJumpLink = jumpLink
    }
}
