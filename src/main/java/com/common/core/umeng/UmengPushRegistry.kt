/*
 * Keeps the installed push implementation plus a click handler and a token listener, and hands
 * back a logging no-op object whenever one of them is not set, so callers never need null checks.
 * Vendor tokens go through dispatchUmengVendorToken. It trims and caches the pair, then forwards
 * it to the current listener. A listener registered afterwards is replayed the cached pair at
 * once. Each setter simply replaces the previous value in a volatile field.
 */
package com.common.core.umeng

import android.content.Context
import android.content.Intent
import com.common.core.L
import com.common.core.registry.SpiSlot
import org.json.JSONObject

object UmengPushRegistry {
    private const val TAG = "UmengPushRegistry"

    /**
     * The string passed here is the slot's own label and is independent of TAG.
     */
    private val pushSlot = SpiSlot<IUmengPush>("UmengPushRegistry")

    /**
     * Receives (type, token) as trimmed by dispatchUmengVendorToken. Each call to the setter
     * replaces it, and passing null clears it.
     */
    @Volatile private var umengVendorTokenListener: ((String, String) -> Unit)? = null
    /**
     * Written only by dispatchUmengVendorToken together with lastUmengVendorToken and read back
     * when a new listener is set.
     */
    @Volatile private var lastUmengVendorType: String? = null
    @Volatile private var lastUmengVendorToken: String? = null

    @JvmStatic
    fun install(umengPush: IUmengPush) {
        pushSlot.install(umengPush)
    }

    /** 注册厂商 Token 监听；若已缓存有效的厂商 Token，则立即回调一次。 */
    @JvmStatic
    fun setUmengVendorTokenListener(listener: ((String, String) -> Unit)?) {
        umengVendorTokenListener = listener
        // Copied to locals so the null and blank checks smart-cast and the same values are the
        // ones passed to the listener.
        val t = lastUmengVendorType
        val k = lastUmengVendorToken
        if (listener != null && !t.isNullOrBlank() && !k.isNullOrBlank()) listener(t, k)
    }

    /** 缓存厂商 Token 并回调已注册的监听；类型或 Token 为空时忽略。 */
    @JvmStatic
    fun dispatchUmengVendorToken(type: String, token: String) {
        // Trimming first means " hms " and " abc " are cached as "hms" and "abc". A blank argument
        // returns before caching, so it never overwrites an earlier good pair.
        val t = type.trim(); val k = token.trim()
        if (t.isEmpty() || k.isEmpty()) return
        lastUmengVendorType = t; lastUmengVendorToken = k
        // Only the token length is logged, not the token itself.
        L.i(TAG, "dispatchUmengVendorToken type=$t tokenLen=${k.length}")
        // The call runs on the dispatching thread. With no listener set, the pair stays cached for
        // replay.
        umengVendorTokenListener?.invoke(t, k)
    }

    /**
     * The slot is checked on every call, so an install after startup affects later calls.
     */
    @JvmStatic
    fun push(): IUmengPush = pushSlot.getOrNull() ?: NoOpPush

    // ── 推送点击处理器 ────────────────────────────────────────────────────────

    @Volatile
    private var clickHandler: IPushClickHandler? = null

    /**
     * 注册点击处理器。
     */
    @JvmStatic
    fun setClickHandler(handler: IPushClickHandler) {
        clickHandler = handler
        L.i(TAG, "setClickHandler: ${handler.javaClass.name}")
    }

    @JvmStatic
    fun clickHandler(): IPushClickHandler = clickHandler ?: NoOpClickHandler

    // ── Token 上报监听器 ──────────────────────────────────────────────────────

    @Volatile
    private var tokenListener: IPushTokenListener? = null

    /**
     * 注册 Token 上报监听器。
     */
    @JvmStatic
    fun setTokenListener(listener: IPushTokenListener) {
        tokenListener = listener
        L.i(TAG, "setTokenListener: ${listener.javaClass.name}")
    }

    @JvmStatic
    fun tokenListener(): IPushTokenListener = tokenListener ?: NoOpTokenListener

    @JvmStatic
    fun isInstalled(): Boolean = pushSlot.isInstalled

    private object NoOpPush : IUmengPush {
        /**
         * All strings are empty and the number is 0.
         */
        override fun createConfig(context: Context): PushConfig = PushConfig("", "", "", "", "", "", "", 0)
        override fun setup(context: Context, config: PushConfig) {
            L.w(TAG, "facade not ready, setup ignored")
        }
        override fun initAndRegister(context: Context, config: PushConfig) {
            L.w(TAG, "facade not ready, initAndRegister ignored")
        }
        override fun ensureHandlersInstalled(context: Context) {
            L.w(TAG, "facade not ready, ensureHandlersInstalled ignored")
        }
        override fun getRegistrationId(context: Context): String {
            L.w(TAG, "facade not ready, getRegistrationId empty")
            return ""
        }
        override fun setAlias(alias: String, type: String) {
            L.w(TAG, "facade not ready, setAlias ignored")
        }
        override fun offlineClickBridge(): IPushOfflineClickBridge = NoOpOfflineBridge
        override fun parseVendorLaunchParams(intent: Intent, osName: String): PushLaunchParams? {
            L.w(TAG, "facade not ready, parseVendorLaunchParams ignored")
            return null
        }
        override fun reportVendorPushToken(token: String, umengTokenType: String) {
            L.w(TAG, "facade not ready, reportVendorPushToken ignored")
        }
        /**
         * Reports true even though nothing is installed.
         */
        override fun isMainProcess(context: Context): Boolean = true
    }

    private object NoOpOfflineBridge : IPushOfflineClickBridge {
        override fun onCreate(context: Context, intent: Intent?, handler: IPushOfflineActivityHandler) {}
        override fun onNewIntent(intent: Intent?) {}
    }

    private object NoOpClickHandler : IPushClickHandler {
        override fun onNotificationClick(context: Context, rawPayload: JSONObject, clickType: PushClickType) {
            L.w(TAG, "clickHandler not set, click ignored: $clickType")
        }
    }

    private object NoOpTokenListener : IPushTokenListener {
        override fun onTokenRegistered(token: String) {
            L.w(TAG, "tokenListener not set, token ignored")
        }
    }
}
