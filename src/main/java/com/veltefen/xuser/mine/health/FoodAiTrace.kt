/*
 * Keeps an in-memory, capped log of food-AI steps for troubleshooting, recorded only while both
 * L.isDebug and AppUiTestMode are on. beginRun writes a separator and header, entry and warn add
 * tagged lines, and sessionReportText returns everything as one text block. The summarizeUrl and
 * dump helpers turn URLs, media fields and local files into short strings for those lines, and
 * resolveForUpload wraps PickedMediaPathResolver.resolve with logging of its input and outcome.
 * Every access to the shared list goes through one lock, and lines beyond 200 are dropped oldest
 * first.
 */
package com.veltefen.xuser.mine.health

import android.content.Context
import android.os.Build
import com.common.core.L
import com.common.core.application.AppUiTestMode
import com.common.core.picture.PickedMedia
import com.common.core.picture.PickedMediaPathResolver
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 饮食 AI 全链路排查日志。
 */
object FoodAiTrace {

    const val SECTION_TITLE = "FoodAiTrace"

    private const val PREFIX = "饮食AI"
    /**
     * The cap counts every stored line, including the blank separator and header lines added by
     * beginRun.
     */
    private const val MAX_LINES = 200

    private val lock = Any()
    private val lines = mutableListOf<String>()

    @JvmStatic
    fun beginRun(source: String) {
        if (!shouldRecord()) return
        val time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        // appendLocked takes the same lock again. JVM monitors are reentrant, so the separator,
        // header and first entry are added together without another thread's lines in between.
        synchronized(lock) {
            lines.add("")
            lines.add("======== $PREFIX $source $time ========")
            appendLocked("回合开始", "source=$source")
        }
    }

    @JvmStatic
    fun entry(action: String, detail: String = "") {
        if (!shouldRecord()) return
        appendLocked(action, detail)
    }

    @JvmStatic
    fun warn(action: String, detail: String = "") {
        if (!shouldRecord()) return
        appendLocked(action, detail, warn = true)
    }

    @JvmStatic
    fun sessionReportText(): String {
        // Only L.isDebug is checked here, so lines recorded while test mode was on can still be
        // read after it is switched off.
        if (!L.isDebug) return ""
        synchronized(lock) {
            if (lines.isEmpty()) return ""
            return buildString {
                append("======== ").append(SECTION_TITLE).append(" ========")
                // The count is lines.size, so blank separators and run headers are included in it.
                append("\n（共 ").append(lines.size).append(" 条）")
                for (line in lines) {
                    append('\n').append(line)
                }
            }
        }
    }

    @JvmStatic
    fun summarizeUrl(url: String?): String {
        if (url.isNullOrBlank()) return "empty"
        // For example, a 200-character URL becomes its first 56 characters, an ellipsis, its last
        // 28 characters and " len=200". URLs of 120 characters or fewer are returned whole.
        return if (url.length > 120) {
            "${url.take(56)}…${url.takeLast(28)} len=${url.length}"
        } else {
            url
        }
    }

    @JvmStatic
    fun dumpMedia(media: PickedMedia?): String {
        if (media == null) return "media=null"
        return buildString {
            append("path=").append(field(media.path))
            append(" real=").append(field(media.realPath))
            append(" available=").append(field(media.availablePath))
            append(" sandbox=").append(field(media.sandboxPath))
            append(" compress=").append(field(media.compressPath))
            append(" cut=").append(field(media.cutPath))
        }
    }

    @JvmStatic
    fun dumpLocalFile(path: String?): String {
        if (path.isNullOrBlank()) return "path=empty readable=false"
        val readable = PickedMediaPathResolver.isReadableLocalFile(path)
        val file = File(path.trim().removePrefix("file://"))
        return buildString {
            append("path=").append(summarizeUrl(path))
            append(" readable=").append(readable)
            append(" exists=").append(file.exists())
            append(" isFile=").append(file.isFile)
            append(" len=").append(if (file.exists()) file.length() else -1)
            append(" scheme=").append(
                when {
                    path.startsWith("content://") -> "content"
                    path.startsWith("file://") -> "file"
                    path.startsWith("/") -> "abs"
                    else -> "other"
                }
            )
        }
    }

    @JvmStatic
    fun dumpEnv(context: Context): String {
        return "targetSdk=${context.applicationInfo.targetSdkVersion} deviceSdk=${Build.VERSION.SDK_INT}"
    }

    @JvmStatic
    fun resolveForUpload(context: Context, media: PickedMedia): String {
        entry("选图字段", dumpMedia(media))
        entry("环境", dumpEnv(context))
        val resolved = PickedMediaPathResolver.resolve(context, media)
        if (resolved.isBlank()) {
            warn("路径解析失败", dumpMedia(media))
        } else {
            val cached = resolved.contains("picked_media")
            entry("路径解析成功", "${dumpLocalFile(resolved)} viaCache=$cached")
        }
        return resolved
    }

    @JvmStatic
    fun dumpImageUrlMeta(imageUrl: String?): String {
        if (imageUrl.isNullOrBlank()) return "image=empty"
        return buildString {
            append("len=").append(imageUrl.length)
            append(" hasQuery=").append(imageUrl.contains('?'))
            append(" hasAmp=").append(imageUrl.contains('&'))
            append(" url=").append(summarizeUrl(imageUrl))
        }
    }

    @JvmStatic
    fun dumpPageUrlMeta(pageUrl: String?): String {
        if (pageUrl.isNullOrBlank()) return "page=empty"
        return buildString {
            append("len=").append(pageUrl.length)
            append(" hasHash=").append(pageUrl.contains('#'))
            append(" hasPct=").append(pageUrl.contains('%'))
            // This only tests for the literal substring "token=".
            append(" hasTokenTokenLiteral=").append(pageUrl.contains("token="))
            append(" url=").append(summarizeUrl(pageUrl))
        }
    }

    private fun appendLocked(action: String, detail: String, warn: Boolean = false) {
        // A blank detail adds nothing. Otherwise the detail is wrapped in full-width parentheses,
        // so action "环境" with detail "x" becomes "执行：饮食AI·环境（x）".
        val suffix = detail.takeIf { it.isNotBlank() }?.let { "（$it）" }.orEmpty()
        val line = if (warn) {
            "异常：$PREFIX·$action$suffix"
        } else {
            "执行：$PREFIX·$action$suffix"
        }
        synchronized(lock) {
            lines.add(line)
            // Trimming starts at index 0, so the oldest lines go first, including the header lines
            // of earlier runs.
            while (lines.size > MAX_LINES) {
                lines.removeAt(0)
            }
        }
    }

    private fun field(value: String?): String {
        // A blank value shows a dash. Any other value shows its shortened form followed by the
        // resolver's readability result.
        if (value.isNullOrBlank()) return "—"
        val readable = PickedMediaPathResolver.isReadableLocalFile(value)
        return "${summarizeUrl(value)}(readable=$readable)"
    }

    private fun shouldRecord(): Boolean {
        return L.isDebug && AppUiTestMode.isEnabled()
    }
}
