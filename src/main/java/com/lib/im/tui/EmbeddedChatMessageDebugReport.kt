/*
 * Builds a plain-text debug dump of loaded chat messages: a header with the count, then a numbered
 * block per message with ID, sequence, type, sender, status, time and shortened summary and extra
 * text. Image messages get further lines about their three image variants, their local and cached
 * file paths and whether each file exists. Small helpers map numeric status and element-type codes
 * to labels, turn epoch seconds into local time text, and flatten long strings onto one line with
 * a length cap.
 */
package com.lib.im.tui

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.model.ChatFileDownloadProvider
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatFileDownloadPresenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 将已加载的 [TUIMessageBean] 列表格式化为调试文本。
 */
object EmbeddedChatMessageDebugReport {

    /**
     * This formatter is shared by every call and uses the device's default locale and time zone.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    fun build(messages: List<TUIMessageBean>?): String {
        // A null list is handled the same as an empty one, and the result is a single line with no
        // trailing newline.
        val list = messages.orEmpty()
        if (list.isEmpty()) {
            return buildString {
                append("【聊天消息】")
                append("当前无已加载消息（count=0）")
            }
        }
        return buildString {
            append("【聊天消息】已加载 ")
            append(list.size)
            // The header ends with a newline and each block opens with a blank line. The final
            // trimEnd drops the last block's trailing newline.
            append(" 条\n")
            list.forEachIndexed { index, message ->
                appendLine()
                // Indices are shown starting at 1, so the first message is headed "--- #1 ---".
                appendLine("--- #${index + 1} ---")
                appendLine("id=${message.id.orEmpty()}")
                appendLine("seq=${message.msgSeq}")
                appendLine("type=${describeElemType(message.msgType)} (${message.msgType})")
                appendLine("class=${message.javaClass.simpleName}")
                appendLine("sender=${message.sender.orEmpty()}")
                appendLine("displayName=${message.userDisplayName.orEmpty()}")
                appendLine("self=${message.isSelf}")
                appendLine("status=${describeStatus(message.status)}")
                appendLine("time=${formatTime(message.messageTime)}")
                // The summary line appears only when the display string is non-empty after null
                // becomes "".
                val summary = message.onGetDisplayString().orEmpty()
                if (summary.isNotEmpty()) {
                    appendLine("summary=${summary.truncate()}")
                }
                val extra = message.extra.orEmpty()
                // Extra is skipped when it equals the summary, so the same text is not printed
                // twice.
                if (extra.isNotEmpty() && extra != summary) {
                    appendLine("extra=${extra.truncate()}")
                }
                if (message is ImageMessageBean) {
                    appendImageDiagnostics(message)
                }
            }
        }.trimEnd()
    }

    private fun StringBuilder.appendImageDiagnostics(message: ImageMessageBean) {
        appendLine("imgSize=${message.imgWidth}x${message.imgHeight}")
        val imageBeans = message.imageBeanList.orEmpty()
        appendLine("imageBeanCount=${imageBeans.size}")
        // 图片类型：1 缩略图，2 大图，0 原图
        appendImageBean("thumb", message.getImageBean(1))
        appendImageBean("large", message.getImageBean(2))
        appendImageBean("origin", message.getImageBean(0))

        // The self path is printed with its existence check. An empty self path prints "(empty)"
        // and skips the file check.
        val selfPath = ChatFileDownloadProvider.getImageSelfPath(message).orEmpty()
        if (selfPath.isNotEmpty()) {
            appendLine("selfLocalPath=${selfPath.truncate(200)}")
            appendLine("selfLocalExists=${FileUtil.isFileExists(selfPath)}")
        } else {
            appendLine("selfLocalPath=(empty)")
        }

        val elemPath = message.path.orEmpty()
        // The element path is printed only when it is present and differs from the self path.
        if (elemPath.isNotEmpty() && elemPath != selfPath) {
            appendLine("elemPath=${elemPath.truncate(200)}")
            appendLine("elemPathExists=${FileUtil.isFileExists(elemPath)}")
        }

        // The thumbnail cache path (type 1) is always printed, together with whether that file
        // exists.
        val thumbPath = ChatFileDownloadPresenter.getImagePath(
            message,
            1,
        )
        appendLine("thumbCachePath=${thumbPath.truncate(200)}")
        appendLine("thumbCacheExists=${FileUtil.isFileExists(thumbPath)}")

        val thumbBean = message.getImageBean(1)
        // The thumbnail counts as downloadable only when its bean exists and carries a v2TIMImage.
        appendLine("thumbDownloadable=${thumbBean?.v2TIMImage != null}")
    }

    private fun StringBuilder.appendImageBean(tag: String, bean: ImageMessageBean.ImageBean?) {
        // A missing variant prints one "(missing)" line, so each of the three tags always gets a
        // line.
        if (bean == null) {
            appendLine("image[$tag]=(missing)")
            return
        }
        val url = bean.url.orEmpty()
        append("image[$tag]=")
        append("${bean.width}x${bean.height}")
        append(" size=${bean.size}")
        if (url.isNotEmpty()) {
            append(" url=${url.truncate(120)}")
        } else {
            append(" url=(empty)")
        }
        appendLine()
    }

    private fun formatTime(epochSeconds: Long): String {
        // Zero or negative times print "-". Seconds are multiplied by 1000 for Date, so 1 becomes
        // 1000 ms.
        if (epochSeconds <= 0L) {
            return "-"
        }
        return timeFormat.format(Date(epochSeconds * 1000L))
    }

    private fun String.truncate(maxLen: Int = 300): String {
        // Newlines become spaces before trimming, and the cap is checked on the cleaned text. For
        // example, 305 cleaned characters with maxLen 300 give the first 300 plus "…".
        val cleaned = replace('\n', ' ').trim()
        return if (cleaned.length <= maxLen) cleaned else cleaned.take(maxLen) + "…"
    }

    private fun describeStatus(status: Int): String {
        // Codes not listed here are printed as their plain number.
        return when (status) {
            1 -> "sending"
            2 -> "success"
            3 -> "fail"
            6 -> "revoked"
            else -> status.toString()
        }
    }

    private fun describeElemType(elemType: Int): String {
        // Codes not listed here read "unknown", but the caller still prints the raw code in
        // parentheses.
        return when (elemType) {
            0 -> "none"
            1 -> "text"
            2 -> "custom"
            3 -> "image"
            4 -> "sound"
            5 -> "video"
            6 -> "file"
            7 -> "location"
            8 -> "face"
            9 -> "group_tips"
            10 -> "merger"
            else -> "unknown"
        }
    }
}
