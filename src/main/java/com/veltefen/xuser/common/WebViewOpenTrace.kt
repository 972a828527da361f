/*
 * Collects a bounded, timestamped text timeline of WebView activity (opens, loads, URL overrides,
 * console output, bridge calls, kernel info and errors) plus the latest Banner click summary, and
 * turns both into one session report. Nothing is recorded unless AppUiTestMode is enabled. Every
 * line goes through record or recordBannerClick, which append under one lock and drop the oldest
 * entries past the cap. Installing the H5 probe script makes the page call back through
 * window.android.h5Trace to report matching XHR/fetch traffic and save-style clicks.
 * sessionReportText reads the buffer, and clear resets it.
 */
package com.veltefen.xuser.common

import android.net.Uri
import android.util.Base64
import android.webkit.WebView
import com.common.core.application.AppUiTestMode
import com.common.core.application.appContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * 测试模式：记录 H5 打开链路（打开、loadUrl、拦截、控制台等），供会话报告输出。
 */
object WebViewOpenTrace {

    /**
     * Cap on the timeline: after each append, the oldest lines are removed until at most 300
     * remain, so the report shows only the newest 300.
     */
    private const val MAX_LINES = 300
    /**
     * Longest detail text kept by clip before it is cut and tagged with its full length.
     */
    private const val DETAIL_MAX = 500
    private const val SECTION_TITLE = "WebViewOpenTrace"

    /**
     * Guards both lines and lastBannerBlock, so a report never sees a Banner block and a timeline
     * out of step.
     */
    private val lock = Any()
    /**
     * Timeline in insertion order, oldest first; each entry already carries its time, host and
     * category prefix.
     */
    private val lines = mutableListOf<String>()

    /** H5 主入口 JS：网络（XHR/fetch）+ 保存按钮点击，只上报疑似药物/H5 请求 */
    private const val H5_PROBE_JS = """(function(){
  function report(cat, detail) {
    try {
      if (window.android && window.android.h5Trace) {
        window.android.h5Trace(String(cat || 'h5'), String(detail || ''));
      }
    } catch (e) {}
  }
  function interestingUrl(u) {
    if (!u) return false;
    var s = String(u);
    return s.indexOf('/api/') >= 0
      || s.indexOf('glp') >= 0
      || s.indexOf('Drug') >= 0
      || s.indexOf('drug') >= 0
      || s.indexOf('cgm') >= 0
      || s.indexOf('ntwm') >= 0;
  }
  function clip(t, n) {
    t = String(t || '');
    return t.length <= n ? t : (t.substring(0, n) + '\u2026');
  }
  if (!window.__ntwmH5ProbeNet) {
    window.__ntwmH5ProbeNet = true;
    var xo = XMLHttpRequest.prototype.open;
    var xs = XMLHttpRequest.prototype.send;
    XMLHttpRequest.prototype.open = function(method, url) {
      this.__ntwmM = method;
      this.__ntwmU = url;
      return xo.apply(this, arguments);
    };
    XMLHttpRequest.prototype.send = function(body) {
      var xhr = this;
      var m = xhr.__ntwmM || 'GET';
      var u = xhr.__ntwmU || '';
      if (interestingUrl(u)) {
        report('h5net', 'XHR send ' + m + ' ' + u);
      }
      xhr.addEventListener('loadend', function() {
        if (!interestingUrl(u)) return;
        var t = '';
        try { t = clip(xhr.responseText, 280); } catch (e) {}
        report('h5net', 'XHR done ' + m + ' status=' + xhr.status + ' ' + u + ' body=' + t);
      });
      return xs.apply(this, arguments);
    };
    if (window.fetch) {
      var ofetch = window.fetch;
      window.fetch = function(input, init) {
        var url = typeof input === 'string' ? input : (input && input.url);
        var method = (init && init.method) || (input && input.method) || 'GET';
        if (interestingUrl(url)) {
          report('h5net', 'fetch send ' + method + ' ' + url);
        }
        return ofetch.apply(this, arguments).then(function(res) {
          if (!interestingUrl(url)) return res;
          try {
            res.clone().text().then(function(t) {
              report('h5net', 'fetch done ' + method + ' status=' + res.status + ' ' + url + ' body=' + clip(t, 280));
            }).catch(function(){});
          } catch (e) {}
          return res;
        });
      };
    }
    report('h5probe', 'net-hooked');
  }
  if (document && document.addEventListener && !window.__ntwmH5ProbeUi) {
    window.__ntwmH5ProbeUi = true;
    document.addEventListener('click', function(ev) {
      var el = ev.target;
      if (!el) return;
      var text = '';
      try {
        text = (el.innerText || el.textContent || el.value || el.getAttribute('aria-label') || '').replace(/\s+/g, ' ').trim();
      } catch (e) {}
      text = clip(text, 48);
      var cls = '';
      try { cls = String(el.className || ''); } catch (e2) {}
      if (/保存|提交|确定|save|Submit/i.test(text) || /保存|提交|save/i.test(cls)) {
        report('h5ui', 'click tag=' + (el.tagName || '') + ' text=' + text + ' href=' + location.href);
      }
    }, true);
    report('h5probe', 'ui-hooked href=' + location.href);
  }
  return 'ok';
})();"""

    /** 最近一次广告 Banner 点击摘要（含最终 URL），出现在会话报告顶部 */
    private var lastBannerBlock: String? = null

    /**
     * Banner 点击：记录来源、原始 URL 与最终 URL。
     * @param finalUrl 为空时由 rawUrl 解析（ntwm 的 jparams 或 http(s) 规范化）
     */
    @JvmStatic
    @JvmOverloads
    fun recordBannerClick(
        source: String,
        rawUrl: String?,
        finalUrl: String? = null,
        extra: String = ""
    ) {
        // Test mode is checked first, so no URL resolution or Base64/JSON decoding runs in normal
        // use.
        if (!AppUiTestMode.isEnabled()) return
        val raw = rawUrl?.trim().orEmpty().ifEmpty { "(empty)" }
        // A blank finalUrl is treated as absent and derived from rawUrl; for example, an https
        // rawUrl with no finalUrl goes through normalizeWebLoadUrl.
        val final = finalUrl?.trim().orEmpty().ifEmpty { resolveBannerFinalUrl(rawUrl) }
        val tag = source.trim().ifEmpty { "Banner" }
        val time = wallTimeNow()
        // Multi-line block shown at the top of the report; the note line is added only when extra
        // is not blank.
        val block = buildString {
            append("======== Banner 点击 [").append(time).append("] ========\n")
            append("关键：来源=").append(tag).append('\n')
            append("关键：原始URL=").append(summarizeUrl(raw)).append('\n')
            append("关键：最终URL=").append(summarizeUrl(final))
            val suffix = extra.trim()
            if (suffix.isNotEmpty()) {
                append('\n').append("关键：备注=").append(suffix)
            }
        }
        // Replacing the block and appending the matching timeline line under one lock keeps the
        // two consistent for a concurrent report.
        synchronized(lock) {
            lastBannerBlock = block
            lines.add(
                "[$time][Banner][$tag] 关键：最终URL=${summarizeUrl(final)} | 原始=${summarizeUrl(raw)}${extraSuffix(extra)}"
            )
            // Only one line is added per call, so this normally removes at most the single oldest
            // line.
            while (lines.size > MAX_LINES) {
                lines.removeAt(0)
            }
        }
    }

    /**
     * Maps a Banner link to the page it will really load: ntwm links are decoded from jparams,
     * http(s) links are normalized, and any other scheme is returned trimmed; any exception is
     * folded into the returned text rather than thrown.
     */
    @JvmStatic
    fun resolveBannerFinalUrl(rawUrl: String?): String {
        if (rawUrl.isNullOrBlank()) return "(empty)"
        val url = rawUrl.trim()
        return try {
            val uri = Uri.parse(url)
            when (uri.scheme?.lowercase()) {
                "ntwm" -> resolveNtwmBannerUrl(uri, url)
                "http", "https" -> normalizeWebLoadUrl(url)
                else -> url
            }
        } catch (e: Exception) {
            "$url (解析失败:${e.message ?: "unknown"})"
        }
    }

    /**
     * jparams is Base64 of a JSON object; a bad Base64 or JSON value throws here and is caught by
     * resolveBannerFinalUrl. Without jparams, the original URL is returned unchanged.
     */
    private fun resolveNtwmBannerUrl(uri: Uri, fallback: String): String {
        val jparams = uri.getQueryParameter("jparams")?.trim().orEmpty()
        if (jparams.isEmpty()) return fallback
        val decoded = String(Base64.decode(jparams, Base64.DEFAULT), Charsets.UTF_8)
        val json = JSONObject(decoded)
        val sceneType = json.optInt("scene_type")
        val sceneInfo = json.optJSONObject("scene_info") ?: return "ntwm://scene_type=$sceneType"
        return when (sceneType) {
            // Only type 101 carries a direct page URL, read through
            // FollowMeLearnTaskCoordinator.paramFromSceneInfo; any other type, or an empty url,
            // yields the non-direct marker text.
            1 -> {
                val bizType = sceneInfo.optInt("type")
                if (bizType == 101) {
                    val innerParam = FollowMeLearnTaskCoordinator.paramFromSceneInfo(sceneInfo)
                    val href = innerParam?.optString("url")?.trim().orEmpty()
                    if (href.isNotEmpty()) {
                        return normalizeWebLoadUrl(href)
                    }
                }
                "ntwm://scene_type=1&type=$bizType(非直链H5)"
            }
            // Scene 2 keeps its URL directly in scene_info.url; an empty value gives a marker
            // instead of a blank result.
            2 -> {
                val href = sceneInfo.optString("url").trim()
                if (href.isNotEmpty()) normalizeWebLoadUrl(href) else "ntwm://scene_type=2(url空)"
            }
            else -> "ntwm://scene_type=$sceneType"
        }
    }

    /**
     * If getAddedUrl returns null or an empty string, the decoded URL is used, so the result is
     * never blank for non-blank input.
     */
    private fun normalizeWebLoadUrl(url: String): String {
        val decoded = CommonUtils.decodeBusinessUrlIfNeeded(url)
        return CommonUtils.getAddedUrl(decoded)?.ifEmpty { decoded } ?: decoded
    }

    /**
     * Like every record* entry point below, this ends in record, which checks test mode and clips
     * the detail.
     */
    @JvmStatic
    @JvmOverloads
    fun recordOpen(host: String, url: String?, extra: String = "") {
        record(host, "open", "url=${summarizeUrl(url)}${extraSuffix(extra)}")
    }

    /**
     * 记录内核与系统 WebView 版本（H5 白屏诊断）。
     */
    @JvmStatic
    @JvmOverloads
    fun recordKernelSnapshot(
        host: String,
        url: String?,
        userAgent: String?,
        usingX5: Boolean = false
    ) {
        // Checked before the WebViewKernelGate calls, so no snapshot work runs outside test mode.
        if (!AppUiTestMode.isEnabled()) return
        // A blank userAgent falls back to the default one, so chromeMajor can still be parsed.
        val ua = userAgent?.trim().orEmpty().ifEmpty { WebViewKernelGate.defaultUserAgent() }
        val chrome = WebViewKernelGate.parseChromeMajor(ua)
        val x5 = WebViewKernelGate.snapshotX5(appContext)
        val kernel = if (usingX5) "X5" else "systemWebView"
        val modern = WebViewKernelGate.isModernH5Host(url)
        val body = buildString {
            append("kernel=").append(kernel)
            append(" chromeMajor=").append(chrome)
            append(" usingX5=").append(usingX5)
            append(" ").append(x5)
            if (modern) append(" page=tduckx/modernH5")
        }
        record(host, "kernel", body)
        // The warning is added only when X5 is off, the page is a modern H5 host and the user
        // agent looks like a legacy system WebView.
        if (!usingX5 && modern && WebViewKernelGate.isLikelyLegacySystemWebView(ua)) {
            record(
                host,
                "kernel",
                "关键：本页未用上X5且系统WebView过旧(Chrome/$chrome)，tduckx 现代JS可能白屏"
            )
        }
    }

    /**
     * 系统内核无法解析 H5 主包时记录（页内一直 loading）。
     */
    @JvmStatic
    fun recordModernJsIncompatible(
        host: String,
        pageUrl: String?,
        consoleMsg: String?,
        sourceId: String?,
        lineNumber: Int
    ) {
        // The Chrome version comes from the default user agent, not the page's own, because no
        // user agent is passed in.
        if (!AppUiTestMode.isEnabled()) return
        val chrome = WebViewKernelGate.parseChromeMajor(WebViewKernelGate.defaultUserAgent())
        recordError(
            host,
            "H5 JS不兼容",
            "关键：系统WebView(Chrome/$chrome)无法解析H5主包 → 页内一直loading。" +
                " msg=${clip(consoleMsg.orEmpty())} at=${sourceId.orEmpty()}:$lineNumber" +
                " page=${summarizeUrl(pageUrl)} | 处理：更新系统WebView，或 tduckx 出 legacy 包，或 App 对该域启用 X5"
        )
    }

    /**
     * decision is written as given, before the summarized URL.
     */
    @JvmStatic
    @JvmOverloads
    fun recordOverride(host: String, url: String?, decision: String, extra: String = "") {
        record(
            host,
            "override",
            "decision=$decision url=${summarizeUrl(url)}${extraSuffix(extra)}"
        )
    }

    @JvmStatic
    @JvmOverloads
    fun recordPageFinished(host: String, url: String?, extra: String = "") {
        record(host, "pageFinished", "url=${summarizeUrl(url)}${extraSuffix(extra)}")
    }

    @JvmStatic
    @JvmOverloads
    fun recordLoadUrl(host: String, url: String?, extra: String = "") {
        record(host, "loadUrl", "url=${summarizeUrl(url)}${extraSuffix(extra)}")
    }

    /**
     * action is written first; a non-blank detail is appended after " | ".
     */
    @JvmStatic
    @JvmOverloads
    fun recordBridge(host: String, action: String, detail: String = "") {
        record(host, "bridge", "$action${extraSuffix(detail)}")
    }

    /**
     * H5 console 输出（测试模式）。
     */
    @JvmStatic
    fun recordConsole(
        host: String,
        level: String,
        message: String?,
        sourceId: String?,
        lineNumber: Int
    ) {
        // Blank level, message or source are replaced with placeholders, so every console line has
        // the same fields.
        val safeLevel = level.trim().ifEmpty { "?" }
        val msg = clip(message?.trim().orEmpty().ifEmpty { "(empty)" })
        val src = sourceId?.trim().orEmpty().ifEmpty { "-" }
        record(
            host,
            "console",
            "level=$safeLevel line=$lineNumber src=$src msg=$msg"
        )
    }

    /**
     * Stored under the fixed category "error" with a failure prefix; detail is clipped here and
     * the whole line is clipped again in record.
     */
    @JvmStatic
    fun recordError(host: String, kind: String, detail: String) {
        record(host, "error", "失败：$kind ${clip(detail)}")
    }

    /**
     * Generic entry point for caller-chosen categories such as those used by the page bridge; a
     * blank category becomes "event".
     */
    @JvmStatic
    fun recordEvent(host: String, category: String, detail: String) {
        record(host, category, detail)
    }

    /**
     * 注入 H5 探针：监听疑似用药相关 XHR/fetch 与保存类按钮点击（系统 WebView）。
     * 未开启测试模式时不注入。
     */
    @JvmStatic
    fun installH5Probe(webView: WebView?, host: String) {
        // The probe script sets window flags on first run, so injecting it again on the same page
        // does not hook XHR, fetch or clicks twice.
        if (!AppUiTestMode.isEnabled() || webView == null) return
        val script = H5_PROBE_JS
        val js = "javascript:$script"
        try {
            // The callback gets the script's result serialized as JSON, so a successful run is
            // logged as the quoted string "ok".
            webView.evaluateJavascript(script) { result ->
                record(host, "h5probe", "injectResult=${result ?: "null"}")
            }
        } catch (e: Exception) {
            recordError(host, "h5probe.inject", e.message ?: "unknown")
        }
    }

    /**
     * Same probe and logging as installH5Probe, for the X5 WebView type.
     */
    @JvmStatic
    fun installH5ProbeX5(webView: com.tencent.smtt.sdk.WebView?, host: String) {
        if (!AppUiTestMode.isEnabled() || webView == null) return
        val script = H5_PROBE_JS
        val js = "javascript:$script"
        try {
            webView.evaluateJavascript(script) { result ->
                record(host, "h5probe", "injectResult=${result ?: "null"}")
            }
        } catch (e: Exception) {
            recordError(host, "h5probe.inject", e.message ?: "unknown")
        }
    }

    @JvmStatic
    fun clear() {
        // Clears both the timeline and the Banner block under the lock; the cap and test-mode
        // state are untouched.
        synchronized(lock) {
            lines.clear()
            lastBannerBlock = null
        }
    }

    /**
     * 会话报告：最近一次 Banner 点击（含最终 URL）+ WebView 时间线。
     */
    @JvmStatic
    fun sessionReportText(): String {
        // Returns an empty string when test mode is off or when both parts are empty, so callers
        // can skip the section.
        if (!AppUiTestMode.isEnabled()) return ""
        synchronized(lock) {
            if (lines.isEmpty() && lastBannerBlock.isNullOrBlank()) return ""
            val builder = StringBuilder()
            // The Banner block comes first; the blank-line separator is added only if a timeline
            // follows.
            lastBannerBlock?.let {
                builder.append(it)
                if (lines.isNotEmpty()) builder.append("\n\n")
            }
            if (lines.isNotEmpty()) {
                builder.append("======== ").append(SECTION_TITLE).append(" ========")
                builder.append("\n（最近 ").append(lines.size).append(" 条，上限 ").append(MAX_LINES).append("）")
                builder.append("\n（含 Banner/open/override/pageFinished/console/bridge/error/h5probe/h5net/h5ui）")
                builder.append("\n（用药保存：点保存后应有 h5ui click + h5net XHR/fetch …/glpUserDrugRecord/add；成功关页看 override ntwm.close）")
                for (line in lines) {
                    builder.append('\n').append(line)
                }
            }
            return builder.toString()
        }
    }

    /**
     * URLs over 220 characters are shortened: a 300-character URL becomes its first 100
     * characters, an ellipsis, its last 60 characters and " len=300".
     */
    @JvmStatic
    fun summarizeUrl(url: String?): String {
        if (url.isNullOrBlank()) return "(empty)"
        return if (url.length > 220) {
            "${url.take(100)}…${url.takeLast(60)} len=${url.length}"
        } else {
            url
        }
    }

    /**
     * Single write path for timeline lines; a blank host becomes "WebView" and a blank category
     * becomes "event".
     */
    private fun record(host: String, category: String, detail: String) {
        if (!AppUiTestMode.isEnabled()) return
        val safeHost = host.trim().ifEmpty { "WebView" }
        val safeCat = category.trim().ifEmpty { "event" }
        val line = "[${wallTimeNow()}][$safeHost][$safeCat] ${clip(detail)}"
        synchronized(lock) {
            lines.add(line)
            while (lines.size > MAX_LINES) {
                lines.removeAt(0)
            }
        }
    }

    /**
     * Turns optional extra text into a " | " suffix, or nothing when it is blank.
     */
    private fun extraSuffix(extra: String): String {
        val t = extra.trim()
        return if (t.isEmpty()) "" else " | $t"
    }

    /**
     * Text up to 500 characters is kept as is; a 600-character text becomes its first 500
     * characters followed by "…(len=600)".
     */
    private fun clip(text: String): String {
        if (text.length <= DETAIL_MAX) return text
        return "${text.take(DETAIL_MAX)}…(len=${text.length})"
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
     * callers may log from different threads outside the lock.
     */
    private fun wallTimeNow(): String {
        val sdf = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }
        return sdf.format(Date())
    }
}
