/*
 * Chooses between the TBS/X5 kernel and the system WebView by reading the system WebView's Chrome
 * major version from its default user agent, and judges from a page probe's text summary whether
 * the page is blank. Every X5 SDK call goes through reflection inside runCatching, so a missing
 * class or method gives false or a fallback string instead of throwing. Forcing the system kernel
 * is reference-counted in forceSysHosts, so each forceSysWebViewForShell must be paired with one
 * unForceSysWebViewForShell.
 */
package com.veltefen.xuser.common

import android.content.Context
import android.webkit.WebSettings
import com.common.core.application.getAppContext
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

/**
 * WebView 内核选型：TBS/X5 与系统 WebView 的判定与 [QbSdk.forceSysWebView] 引用计数。
 */
object WebViewKernelGate {

    /**
     * 现代 H5 宿主（[isModernH5Host]）回落系统内核时要求的系统 WebView Chrome 最低主版本。
     */
    const val MIN_SYSTEM_CHROME_FOR_MODERN_H5 = 90

    /**
     * 其他页面回落系统内核时要求的系统 WebView Chrome 最低主版本。
     */
    const val MIN_SYSTEM_CHROME_FOR_LEGACY_SPA = 60

    /**
     * Captures the digits after the first "Chrome/", ignoring case; "Chrome/118.0.5993" yields
     * 118.
     */
    private val CHROME_MAJOR = Pattern.compile("Chrome/(\\d+)", Pattern.CASE_INSENSITIVE)
    private val TEXT_LEN = Pattern.compile("""textLen=(\d+)""")
    /**
     * Lazily captures the text after "text=" up to the next " dpr=" or the end of input, which
     * matches the order of fields in the DOM probe's output.
     */
    private val TEXT_VALUE = Pattern.compile("""text=(.+?)(?:\s+dpr=|$)""")
    /**
     * Counts outstanding force requests; AtomicInteger keeps concurrent increments and decrements
     * from being lost.
     */
    private val forceSysHosts = AtomicInteger(0)

    /** 是否为现代 H5 宿主。 */
    @JvmStatic
    fun isModernH5Host(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val lower = url.lowercase()
        return lower.contains("modern-h5.example") || lower.contains("modern-h5-test.example")
    }

    /**
     * Returns an empty string when the system WebView cannot supply a user agent, and
     * parseChromeMajor turns that into -1.
     */
    @JvmStatic
    fun defaultUserAgent(): String =
        runCatching { WebSettings.getDefaultUserAgent(appContext) }.getOrDefault("")

    /**
     * Returns -1 for a null, blank or Chrome-less user agent, and for digits too large for an Int.
     */
    @JvmStatic
    fun parseChromeMajor(userAgent: String?): Int {
        if (userAgent.isNullOrBlank()) return -1
        val m = CHROME_MAJOR.matcher(userAgent)
        return if (m.find()) m.group(1)?.toIntOrNull() ?: -1 else -1
    }

    @JvmStatic
    fun systemChromeMajor(): Int = parseChromeMajor(defaultUserAgent())

    /**
     * 决定能否回落到系统 WebView。`pageUrl` 为壳/站的 HTTP(S) 地址。
     */
    @JvmStatic
    @JvmOverloads
    fun canUseSystemAsFallback(x5ChromeMajor: Int, pageUrl: String? = null): Boolean {
        val s = systemChromeMajor()
        // A value below 1 means the system version is unknown, so fallback is refused. Example:
        // system Chrome 85 is rejected for a modern H5 host, which needs 90, but accepted for any
        // other page, which needs 60.
        if (s < 1) return false
        return if (isModernH5Host(pageUrl))
            s >= MIN_SYSTEM_CHROME_FOR_MODERN_H5
        else
            s >= MIN_SYSTEM_CHROME_FOR_LEGACY_SPA
    }

    /**
     * 已加载页面几乎无正文时，判为白屏/空白。
     * textLen≤12 且正文含「下一步」「提交」等按钮词也判空。
     */
    @JvmStatic
    fun looksLikeBlankSpaContent(probeDetail: String?): Boolean {
        // A probe whose script threw returns a string starting with "err:", and that is never
        // judged blank; a missing textLen also returns false.
        if (probeDetail.isNullOrBlank() || probeDetail.startsWith("err:")) return false
        val len = TEXT_LEN.matcher(probeDetail).let { m ->
            if (m.find()) m.group(1)?.toIntOrNull() ?: return false else return false
        }
        // textLen is the full body length, but text is clipped to 80 characters plus an ellipsis.
        // Example: textLen=8 text=提交订单 is blank through the 提交 check, while textLen=20 text=下一步
        // 请填写 is not.
        if (len >= 40) return false
        val text = TEXT_VALUE.matcher(probeDetail).let { m ->
            if (m.find()) m.group(1)?.trim().orEmpty().trimEnd('…', '.', ' ') else ""
        }.replace(Regex("\\s+"), "")
        val blankWords = setOf("下一步", "提交", "确定", "完成", "保存")
        if (text in blankWords) return true
        if (len <= 12) {
            if (text.contains("下一步") || text.contains("提交")) return true
        }
        // A textLen of 0 falls inside 0..6, so an empty body with no matched word returns true.
        return len in 0..6
    }

    @JvmStatic
    fun snapshotX5(context: Context): String = runCatching {
        val q = Class.forName("com.tencent.smtt.sdk.QbSdk")
        val canLoadX5 = q.getMethod("canLoadX5", Context::class.java).invoke(null, context) as Boolean
        val inited = q.getMethod("isTbsCoreInited").invoke(null) as Boolean
        val core = Class.forName("com.tencent.smtt.sdk.WebView")
            .getMethod("getTbsCoreVersion", Context::class.java)
            .invoke(null, context) as Int
        "canLoadX5=$canLoadX5 tbsInited=$inited tbsCoreVer=$core"
    }.getOrElse { "x5=不可用 ${it.message ?: "?"}" }

    /**
     * 系统 WebView 主版本过低（Chrome 主版本 1..79）。
     */
    @JvmStatic
    fun isLikelyLegacySystemWebView(userAgent: String?): Boolean {
        val major = parseChromeMajor(userAgent)
        // A -1 from an unparseable user agent lies outside 1..79, so an unknown version is not
        // reported as legacy.
        return major in 1..79
    }

    @JvmStatic
    fun canLoadX5(context: Context): Boolean = runCatching {
        val q = Class.forName("com.tencent.smtt.sdk.QbSdk")
        q.getMethod("canLoadX5", Context::class.java).invoke(null, context) as Boolean
    }.getOrDefault(false)

    /** X5 空白回落：强制使用系统内核（引用计数，配 [unForceSysWebViewForShell]）。 */
    @JvmStatic
    fun forceSysWebViewForShell(host: String) {
        // The count rises before the SDK call and stays raised even if reflection fails, so the
        // matching release is still required.
        val refs = forceSysHosts.incrementAndGet()
        val ok = runCatching {
            Class.forName("com.tencent.smtt.sdk.QbSdk")
                .getMethod("forceSysWebView").invoke(null)
            true
        }.getOrDefault(false)
        WebViewOpenTrace.recordEvent(
            host,
            "kernel",
            "forceSysWebView ok=$ok ref=$refs sysChrome=${systemChromeMajor()}（X5空白回落）",
        )
    }

    /** 释放一次 [forceSysWebViewForShell] 的引用，计数归零时取消强制系统内核。 */
    @JvmStatic
    fun unForceSysWebViewForShell(host: String) {
        val refs = forceSysHosts.decrementAndGet()
        if (refs > 0) {
            WebViewOpenTrace.recordEvent(host, "kernel", "unForceSysWebView skip ref=$refs")
            return
        }
        // An unmatched release drives the count negative; the count is reset to zero and the SDK
        // is still told to stop forcing the system kernel.
        if (refs < 0) forceSysHosts.set(0)
        val ok = runCatching {
            Class.forName("com.tencent.smtt.sdk.QbSdk")
                .getMethod("unForceSysWebView").invoke(null)
            true
        }.getOrDefault(false)
        WebViewOpenTrace.recordEvent(host, "kernel", "unForceSysWebView ok=$ok")
    }

    private val appContext: Context get() = getAppContext()
}
