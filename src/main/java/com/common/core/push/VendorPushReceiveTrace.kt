/*
 * Keeps a bounded, timestamped history of vendor-channel receive events and renders it as one
 * report section. record formats a line, appends it under one lock to a ring of at most 40
 * entries, and logs it at info level. sessionReportText copies the ring and prints each line, or a
 * placeholder when the ring is empty. Unlike TimPushDiagTrace, recording here is not gated on
 * debug mode.
 */
package com.common.core.push

import com.common.core.L

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.collections.ArrayDeque
import kotlin.jvm.JvmStatic

/**
 * 厂商通道**收包**痕迹。
 */
object VendorPushReceiveTrace {

    private const val TAG = "VendorPushRecv"
    private const val MAX = 40

    private val lock = Any()
    private val ring = ArrayDeque<String>(MAX)
    private val timeFmt =
        SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).apply { timeZone = TimeZone.getDefault() }

    @JvmStatic
    fun record(action: String, detail: String = "") {
        // A blank detail adds nothing; any other detail is wrapped in full-width brackets.
        val suffix = if (detail.isBlank()) "" else "（$detail）"
        // The formatter is shared, so formatting runs under the lock.
        val line = synchronized(lock) { "${timeFmt.format(Date())} $action$suffix" }
        synchronized(lock) {
            // At 40 lines the oldest is dropped before the new one is appended.
            if (ring.size >= MAX) ring.removeFirst()
            ring.addLast(line)
        }
        L.i(TAG, line)
    }

    @JvmStatic
    fun clear() {
        synchronized(lock) { ring.clear() }
    }

    @JvmStatic
    fun sessionReportText(): String {
        // Snapshots the ring under the lock; the text is then built outside it.
        val lines = synchronized(lock) { ring.toList() }
        return buildString {
            appendLine("======== 厂商收包 ========")
            appendLine("说明=TIM OPPO Service → NtOppo*；token 已共享给友盟时友盟也可测")
            if (lines.isEmpty()) {
                append("尚无收包记录。杀进程后发友盟/IM 离线，再打开面板刷新。")
            } else {
                for (line in lines) appendLine(line)
            }
        }
    }
}
