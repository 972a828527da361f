/*
 * Lists the IM pipeline phases and the user-facing text for each: a title suffix, overlay loading
 * text and an overlay (title, message) error pair. isInProgress is true exactly when
 * overlayLoadingMessage is non-null. isTerminalFailure checks TERMINAL_FAILURES.
 * ImReadiness.evaluate uses both to let an explicit phase override the snapshot flags.
 */
package com.common.core.im.readiness

/**
 * 会话列表 IM 链路阶段。
 */
enum class ImReadinessPhase {
    Ready,
    ReadyEmpty,
    /** 会话页 TIM 已登录，不等列表同步 */
    SessionReady,

    NotInstalled,
    Offline,
    KickedOffline,

    LoggingIn,
    Connecting,
    UserSigRefreshing,

    LoginFailed,
    Syncing,
    ListLoading,
    SyncTimeout,
    ListLoadFailed,
    ;

    /** 标题后缀 */
    fun titleSuffix(): String? = when (this) {
        // Ready phases add no suffix to the title.
        Ready, ReadyEmpty, SessionReady -> null
        NotInstalled -> "IM未就绪"
        Offline -> "无网络"
        KickedOffline -> "已踢下线"
        LoggingIn -> "登录中"
        Connecting -> "连接中"
        UserSigRefreshing -> "凭证刷新"
            LoginFailed -> "登录失败"
        Syncing -> "同步中"
        ListLoading -> "加载中"
        SyncTimeout -> "同步超时"
        ListLoadFailed -> "加载失败"
    }

    /**
     * Giving a phase a loading message also makes it in-progress, which lets it override snapshot
     * flags in ImReadiness.evaluate.
     */
    fun isInProgress(): Boolean = overlayLoadingMessage() != null

    fun isTerminalFailure(): Boolean = this in TERMINAL_FAILURES

    /** 全页 overlay Loading 文案（Ready/ReadyEmpty 返回 null） */
    fun overlayLoadingMessage(): String? = when (this) {
        LoggingIn -> "TIM 登录中..."
        Connecting -> "TIM 连接中..."
        UserSigRefreshing -> "TIM 凭证刷新中..."
        Syncing -> "会话同步中..."
        ListLoading -> "加载中..."
        else -> null
    }

    /** 全页 overlay Error 文案（title, message） */
    fun overlayFailureCopy(message: String? = null): Pair<String, String>? = when (this) {
        NotInstalled -> "IM 未就绪" to "请稍后重试或刷新页面"
        Offline -> "当前无网络" to "请连接网络后刷新"
        KickedOffline -> "已在其他设备登录" to "请退出账号后重新登录"
        // LoginFailed text depends on the failure message, through loginFailureCopy.
        LoginFailed -> loginFailureCopy(message)
        SyncTimeout -> "会话同步超时" to "请刷新页面重试"
        ListLoadFailed -> "列表加载失败" to "请刷新页面重试"
        else -> null
    }

    companion object {
        /**
         * Every phase in this set also has an overlayFailureCopy entry.
         */
        private val TERMINAL_FAILURES = setOf(
            NotInstalled,
            Offline, KickedOffline,
            LoginFailed,
            SyncTimeout, ListLoadFailed,
        )

        fun loginFailureCopy(message: String?): Pair<String, String> {
            val msg = message.orEmpty()
            // Checked in order. For example, "fetch usersig error" gives the credential-failure
            // pair. Any other non-blank text is shown verbatim as the message, and null or blank
            // falls back to the generic not-logged-in pair.
            return when {
                msg == "platform session not ready" ->
                    "账号未就绪" to "请稍后重试"
                msg.contains("silent tim relogin blocked", ignoreCase = true) ->
                    "已在其他设备登录" to "请退出账号后重新登录"
                msg.contains("UserSig", ignoreCase = true) || msg.contains("usersig", ignoreCase = true) ->
                    "TIM 登录凭证获取失败" to "请检查网络后刷新"
                msg == "im_not_installed" ->
                    "IM 未就绪" to "请稍后重试或刷新页面"
                // Whitespace-only messages are blank, so they take the generic pair.
                msg.isNotBlank() ->
                    "TIM 登录失败" to msg
                else ->
                    "TIM 未登录" to "请刷新页面重试"
            }
        }
    }
}
