/*
 * Drives IM readiness checks and reports each step to the caller as an ImReadinessOutcome through
 * an emit callback. SESSION goes through installation, SDK start, the kick-offline gate and TIM
 * login. CONSULT_LIST wraps that and then loads and counts consult conversations, polling for
 * cloud sync on the main handler if needed. Every run increments runToken, and every emitting
 * helper and async callback compares its captured token with runToken, so superseded or cancelled
 * work emits nothing. Shared ImReadinessState holds the explicit phase and the last failure
 * message; fail and the progress steps write them, and most success paths clear the explicit
 * phase.
 */
package com.common.core.im.readiness

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.common.core.application.appNetworkConnected
import com.common.core.im.ImRegistry
import com.common.core.im.session.ImKickedOfflineGate

/**
 * 统一就绪执行器：唯一入口 [run]，内部按 Scope 分支。
 *
 * ### 分支说明
 * - [ImReadinessScope.SESSION]：仅会话层（installed → IMSDK → kick → logged）
 * - [ImReadinessScope.CONSULT_LIST]：会话层 + 列表层
 *   - forceReload=false：本地有缓存 → Ready；冷启动无缓存 → 增量加载
 *   - forceReload=true：重新拉取列表（refreshConsultTabConversations），忽略本地缓存
 *
 * ### 并发安全
 * 每次 run 生成递增 [runToken]；回调前校验 token，旧请求回包丢弃。
 */
object ImReadinessRunner {

    /** 当前执行 token；回调仅当仍等于自己时下发，丢弃旧请求 */
    private var runToken = 0

    /**
     * The delayed list check and the sync poll run on the main thread through this handler, and
     * cancelActiveRun removes everything pending on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 冷加载首轮本地检查延迟 */
    private const val CONSULT_LOCAL_CACHE_CHECK_MS = 400L
    /**
     * With a 500 ms poll the first check runs about 500 ms after syncing starts, so roughly 20
     * polls happen before the 10 s limit yields SyncTimeout.
     */
    private const val CONSULT_SYNC_WAIT_MS = 10_000L
    private const val CONSULT_SYNC_POLL_MS = 500L

    /** 取消在途回调（不强杀 SDK 内部异步任务） */
    fun cancelActiveRun() {
        // SDK login and refresh callbacks cannot be withdrawn, so bumping the token makes them
        // drop their results when they arrive.
        runToken++
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun run(request: ImReadinessRequest, emit: (ImReadinessOutcome) -> Unit) {
        // Pre-increment makes this run's token equal runToken, so every earlier run's captured
        // token stops matching.
        val token = ++runToken
        when (request.scope) {
            ImReadinessScope.SESSION -> runSession(token, request.forceReload, emit)
            ImReadinessScope.CONSULT_LIST -> runConsultList(token, request, emit)
        }
    }

    /**
     * SESSION：会话层
     *
     * 1. forceReload → clearExplicit
     * 2. 先下发当前 phase
     * 3. installed → ensureSdkReady
     * 4. 踢下线门禁
     * 5. 已登录 → SessionReady
     * 6. 无网 → Offline
     * 7. 标记登录进度 + ensureLoggedIn
     * 8. 成功 → SessionReady；重连中 → Connecting 提示；其余 → LoginFailed
     */
    private fun runSession(token: Int, forceReload: Boolean, emit: (ImReadinessOutcome) -> Unit) {
        // Discards any explicit phase left by an earlier run before the first snapshot is emitted.
        if (forceReload) {
            ImReadinessState.clearExplicit()
        }
        // The first outcome of every current run is this snapshot estimate, emitted before any
        // check; runConsultList skips it on that basis.
        emitCurrentPhase(token, emit, listRoot = null, ImReadinessScope.SESSION)
        if (!ImRegistry.isInstalled()) {
            fail(token, emit, ImReadinessPhase.NotInstalled, "im_not_installed")
            return
        }
        // An SDK start failure reuses the NotInstalled phase and is told apart only by its
        // message.
        if (!ImRegistry.ensureSdkReady()) {
            fail(token, emit, ImReadinessPhase.NotInstalled, "sdk_init_failed")
            return
        }
        if (ImKickedOfflineGate.blocksSilentTimRelogin()) {
            fail(token, emit, ImReadinessPhase.KickedOffline, "kicked_offline")
            return
        }
        // Being already logged in succeeds without any network check, so an offline but logged-in
        // session still reaches SessionReady.
        if (ImRegistry.auth().isLoggedIn) {
            succeed(token, emit, ImReadinessPhase.SessionReady)
            return
        }
        if (!appNetworkConnected) {
            fail(token, emit, ImReadinessPhase.Offline, "offline")
            return
        }
        // The progress phase is recorded as explicit and emitted with ok=false before the
        // asynchronous login starts.
        val connectingPhase = currentLoggingPhase()
        ImReadinessState.markExplicit(connectingPhase)
        emitProgress(token, emit, connectingPhase)
        // The callback may come long after run returns; the token check drops it if another run or
        // a cancel happened meanwhile.
        ImRegistry.ensureLoggedIn { loginOk, message ->
            if (token != runToken) return@ensureLoggedIn
            if (loginOk) {
                ImReadinessState.clearExplicit()
                succeed(token, emit, ImReadinessPhase.SessionReady)
                return@ensureLoggedIn
            }
            // On this path the run emits only progress and then ends without a final outcome, so
            // under CONSULT_LIST the list layer is not reached and a new run is needed.
            if (shouldTreatAsConnecting(message)) {
                // TIM reconnecting：不 fail，显示连接中
                ImReadinessState.markExplicit(ImReadinessPhase.Connecting)
                emitProgress(token, emit, ImReadinessPhase.Connecting, message)
                return@ensureLoggedIn
            }
            ImReadinessState.lastFailureMessage = message
            fail(token, emit, ImReadinessPhase.LoginFailed, message)
        }
    }

    /**
     * CONSULT_LIST：会话层 + 列表层，所有子步骤完成 → Ready / ReadyEmpty
     *
     * ### 第 1 步：通用 runSession
     * - 失败：原样下发会话层结果（NotInstalled / 踢下线 / LoginFailed / Connecting…）
     * - 成功：进入列表层
     *
     * ### 第 2 步：无 listRoot
     * - ListLoadFailed
     *
     * ### 第 3 步：已有列表缓存（非 forceReload）
     * - countConsultTabConversations > 0 → Ready
     *
     * ### 第 4 步：无网且无缓存
     * - Offline
     *
     * ### 第 5 步：加载
     * - forceReload=true：refreshConsultTabConversations → [resolveAfterListLoad]
     * - forceReload=false：[loadConsultIncrementally]
     */
    private fun runConsultList(
        token: Int,
        request: ImReadinessRequest,
        emit: (ImReadinessOutcome) -> Unit,
    ) {
        // Every session outcome arrives here, including progress with ok=false, which is forwarded
        // unchanged. Only an ok outcome after the first, runSession's snapshot estimate, continues
        // to the list layer, so the list layer runs once.
        var snapshotSeen = false
        runSession(token, request.forceReload) { sessionOutcome ->
            if (token != runToken) return@runSession
            val isSnapshot = !snapshotSeen
            snapshotSeen = true
            if (!sessionOutcome.ok) {
                emit(sessionOutcome)
                return@runSession
            }
            if (isSnapshot) return@runSession
            val listRoot = request.listRoot
            if (listRoot == null) {
                fail(token, emit, ImReadinessPhase.ListLoadFailed, "list_root_null")
                return@runSession
            }
            val conversations = ImRegistry.conversations()
            val hasCache = conversations.countConsultTabConversations(listRoot) > 0
            // For example, a count of 5 without forceReload gives Ready with itemCount 5 at once,
            // even offline.
            if (hasCache && !request.forceReload) {
                ImReadinessState.clearExplicit()
                succeed(token, emit, ImReadinessPhase.Ready, itemCount = conversations.countConsultTabConversations(listRoot))
                return@runSession
            }
            // Offline with a cache and forceReload does not stop here; it still tries the full
            // refresh.
            if (!appNetworkConnected && !hasCache) {
                fail(token, emit, ImReadinessPhase.Offline, "offline")
                return@runSession
            }
            if (request.forceReload) {
                // 强制刷新：全量重新拉取
                ImReadinessState.markExplicit(ImReadinessPhase.ListLoading)
                emitProgress(token, emit, ImReadinessPhase.ListLoading)
                // The refresh reports success and a count; the token is checked here and again in
                // resolveAfterListLoad.
                conversations.refreshConsultTabConversations(listRoot) { sdkSuccess, itemCount ->
                    if (token != runToken) return@refreshConsultTabConversations
                    resolveAfterListLoad(token, emit, listRoot, sdkSuccess, itemCount)
                }
            } else {
                loadConsultIncrementally(token, emit, listRoot)
            }
        }
    }

    /**
     * 冷启动无缓存：触发增量加载，
     * 延迟 [CONSULT_LOCAL_CACHE_CHECK_MS] 后重扫本地 count，转 [resolveAfterListLoad]
     */
    private fun loadConsultIncrementally(
        token: Int,
        emit: (ImReadinessOutcome) -> Unit,
        listRoot: View,
    ) {
        ImReadinessState.markExplicit(ImReadinessPhase.ListLoading)
        emitProgress(token, emit, ImReadinessPhase.ListLoading)
        // This load gives no callback, so the 400 ms delay stands in for completion and sdkSuccess
        // is fixed at true, which means this path never yields sdk_load_failed.
        ImRegistry.conversations().loadConsultTabConversationsIfNeeded(listRoot)
        // 增量加载无回调；延迟后再查本地数量
        mainHandler.postDelayed({
            if (token != runToken) return@postDelayed
            val itemCount = ImRegistry.conversations().countConsultTabConversations(listRoot)
            resolveAfterListLoad(token, emit, listRoot, sdkSuccess = true, itemCount = itemCount)
        }, CONSULT_LOCAL_CACHE_CHECK_MS)
    }

    /**
     * 列表加载完成后分类
     *
     * | count | 结果 |
     * |-------|------|
     * | > 0 | Ready |
     * | 0 + 无网 | Offline |
     * | 0 + 同步已完成 | ReadyEmpty |
     * | 0 + 同步未完成 | 等待云同步 |
     *
     * @param sdkSuccess 加载是否成功；增量路径恒为 true
     * @param itemCount 加载后的 countConsultTabConversations
     */
    private fun resolveAfterListLoad(
        token: Int,
        emit: (ImReadinessOutcome) -> Unit,
        listRoot: View,
        sdkSuccess: Boolean,
        itemCount: Int,
    ) {
        if (token != runToken) return
        if (!sdkSuccess) {
            fail(token, emit, ImReadinessPhase.ListLoadFailed, "sdk_load_failed")
            return
        }
        // Offline is chosen only if both the reported count and a fresh local count are zero; for
        // example, a refresh reporting 0 while the local count is now 3 falls through to Ready
        // with 3.
        if (!appNetworkConnected && itemCount <= 0 && ImRegistry.conversations().countConsultTabConversations(listRoot) <= 0) {
            fail(token, emit, ImReadinessPhase.Offline, "offline")
            return
        }
        // Zero in both counts either means a finished sync with nothing to show (ReadyEmpty) or
        // one still running, which hands off to polling.
        if (itemCount <= 0 && ImRegistry.conversations().countConsultTabConversations(listRoot) <= 0) {
            if (ImRegistry.conversations().isConsultConversationSyncFinished) {
                ImReadinessState.clearExplicit()
                succeed(token, emit, ImReadinessPhase.ReadyEmpty, itemCount = 0)
                return
            }
            waitConsultServerSync(token, emit, listRoot)
            return
        }
        // The emitted count is a fresh local count, not itemCount; a refresh reporting 2 while the
        // local count is 4 emits 4.
        ImReadinessState.clearExplicit()
        succeed(
            token,
            emit,
            ImReadinessPhase.Ready,
            itemCount = ImRegistry.conversations().countConsultTabConversations(listRoot),
        )
    }

    /**
     * 本地为 0 且云端同步未完成 →「等待云同步」
     *
     * 每 [CONSULT_SYNC_POLL_MS] 轮询 isConsultConversationSyncFinished，最长 [CONSULT_SYNC_WAIT_MS]。
     */
    private fun waitConsultServerSync(
        token: Int,
        emit: (ImReadinessOutcome) -> Unit,
        listRoot: View,
    ) {
        // The state is marked Syncing and progress is emitted at once, but the first check is
        // delayed one poll interval.
        ImReadinessState.markExplicit(ImReadinessPhase.Syncing)
        emitProgress(token, emit, ImReadinessPhase.Syncing)
        val started = SystemClock.uptimeMillis()
        val poll = object : Runnable {
            override fun run() {
                // Check order per tick: any local items win, then offline, then sync finished,
                // then timeout; otherwise Syncing progress is emitted again and this same Runnable
                // is reposted.
                if (token != runToken) return
                val itemCount = ImRegistry.conversations().countConsultTabConversations(listRoot)
                if (itemCount > 0) {
                    ImReadinessState.clearExplicit()
                    succeed(token, emit, ImReadinessPhase.Ready, itemCount = itemCount)
                    return
                }
                if (!appNetworkConnected) {
                    fail(token, emit, ImReadinessPhase.Offline, "offline")
                    return
                }
                if (ImRegistry.conversations().isConsultConversationSyncFinished) {
                    ImReadinessState.clearExplicit()
                    succeed(token, emit, ImReadinessPhase.ReadyEmpty, itemCount = 0)
                    return
                }
                // Elapsed time uses uptimeMillis from before the first post, so the limit counts
                // from when syncing started.
                if (SystemClock.uptimeMillis() - started >= CONSULT_SYNC_WAIT_MS) {
                    fail(token, emit, ImReadinessPhase.SyncTimeout, "sync_timeout")
                    return
                }
                emitProgress(token, emit, ImReadinessPhase.Syncing)
                mainHandler.postDelayed(this, CONSULT_SYNC_POLL_MS)
            }
        }
        mainHandler.postDelayed(poll, CONSULT_SYNC_POLL_MS)
    }

    /** 预检：按当前快照评估并下发 phase */
    private fun emitCurrentPhase(
        token: Int,
        emit: (ImReadinessOutcome) -> Unit,
        listRoot: View?,
        scope: ImReadinessScope,
    ) {
        // The snapshot is taken without a list root, and ok is true only for SessionReady, Ready
        // or ReadyEmpty; message carries the last recorded failure even when ok is true.
        if (token != runToken) return
        val snapshot = ImRegistry.readinessSnapshot(listRoot)
        val phase = ImReadiness.evaluate(snapshot, scope)
        emit(
            ImReadinessOutcome(
                phase = phase,
                ok = phase == ImReadinessPhase.SessionReady ||
                        phase == ImReadinessPhase.Ready ||
                        phase == ImReadinessPhase.ReadyEmpty,
                message = ImReadinessState.lastFailureMessage,
            ),
        )
    }

    /** 映射到具体连接进度（UserSig 刷新 / 连接中 / 登录中） */
    private fun currentLoggingPhase(): ImReadinessPhase = when {
        // A UserSig refresh takes precedence over a TIM connection in progress when both flags are
        // set.
        ImReadinessState.userSigRefreshing -> ImReadinessPhase.UserSigRefreshing
        ImReadinessState.timConnecting -> ImReadinessPhase.Connecting
        else -> ImReadinessPhase.LoggingIn
    }

    /** ensureLoggedIn 的 sdk_reconnecting 或 TIM 连接中 → 展示 Connecting，不当作失败 */
    private fun shouldTreatAsConnecting(message: String?): Boolean =
        message == "sdk_reconnecting" ||
                ImReadinessState.timConnecting

    /**
     * Progress is always ok=false, and the default message is the last recorded failure, so
     * progress can carry text from an earlier failure.
     */
    private fun emitProgress(
        token: Int,
        emit: (ImReadinessOutcome) -> Unit,
        phase: ImReadinessPhase,
        message: String? = ImReadinessState.lastFailureMessage,
    ) {
        if (token != runToken) return
        emit(
            ImReadinessOutcome(
                phase = phase,
                ok = false,
                message = message,
            ),
        )
    }

    /**
     * ImReadinessState is left untouched here, so each caller clears the explicit phase itself
     * where it needs to.
     */
    private fun succeed(
        token: Int,
        emit: (ImReadinessOutcome) -> Unit,
        phase: ImReadinessPhase,
        message: String? = null,
        itemCount: Int = 0,
    ) {
        if (token != runToken) return
        emit(
            ImReadinessOutcome(
                phase = phase,
                ok = true,
                message = message,
                itemCount = itemCount,
            ),
        )
    }

    /**
     * The message and phase are written to shared state only when the token is current, so a stale
     * failure neither emits nor changes state.
     */
    private fun fail(
        token: Int,
        emit: (ImReadinessOutcome) -> Unit,
        phase: ImReadinessPhase,
        message: String?,
    ) {
        if (token != runToken) return
        ImReadinessState.lastFailureMessage = message
        ImReadinessState.markExplicit(phase)
        emit(
            ImReadinessOutcome(
                phase = phase,
                ok = false,
                message = message,
            ),
        )
    }
}
