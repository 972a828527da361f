/*
 * Maps an audio file to a format name. The extension is used first, then the file's leading bytes,
 * with m4a as the fallback.
 */
package com.lib.asr

import java.io.File
import java.io.RandomAccessFile
import java.util.Locale

/**
 * 语音音频格式探测。
 */
object VoiceAudioFormat {

    /** 有扩展名时按扩展名判断，否则读文件头探测；无法识别时返回 m4a。 */
    fun detect(file: File): String {
        // Any non-empty extension decides the result, even an unknown one, which maps to m4a
        // without reading the file.
        val ext = file.extension.lowercase(Locale.US)
        if (ext.isNotEmpty()) return fromExtension(ext)
        return fromHeader(file) ?: "m4a"
    }

    private fun fromExtension(ext: String): String = when (ext) {
        "wav" -> "wav"
        "pcm" -> "pcm"
        "amr" -> "amr"
        "silk" -> "silk"
        "aac" -> "aac"
        "mp3" -> "mp3"
        "m4a", "mp4" -> "m4a"
        "ogg", "opus" -> "ogg-opus"
        else -> "m4a"
    }

    private fun fromHeader(file: File): String? {
        // Missing files and files under 12 bytes skip probing and end up as m4a.
        if (!file.exists() || file.length() < 12) return null
        return try {
            RandomAccessFile(file, "r").use { raf ->
                val b = ByteArray(12)
                val n = raf.read(b)
                // Returning from inside use still closes the file.
                if (n < 4) return null
                when {
                    // Checks run in order, so the SILK and AMR text headers are tried before the
                    // MP3 byte patterns.
                    n >= 9 && String(b, 0, minOf(9, n), Charsets.US_ASCII).startsWith("#!SILK") -> "silk"
                    n >= 5 && String(b, 0, 5, Charsets.US_ASCII) == "#!AMR" -> "amr"
                    n >= 3 && b[0] == 'I'.code.toByte() && b[1] == 'D'.code.toByte() && b[2] == '3'.code.toByte() -> "mp3"
                    // An MPEG audio frame sync: 0xFF followed by a byte whose top three bits are
                    // set.
                    n >= 2 && b[0] == 0xFF.toByte() && (b[1].toInt() and 0xE0) == 0xE0 -> "mp3"
                    n >= 4 && b[0] == 'R'.code.toByte() && b[1] == 'I'.code.toByte() && b[2] == 'F'.code.toByte() && b[3] == 'F'.code.toByte() -> "wav"
                    n >= 4 && b[0] == 'O'.code.toByte() && b[1] == 'g'.code.toByte() && b[2] == 'g'.code.toByte() && b[3] == 'S'.code.toByte() -> "ogg-opus"
                    // Bytes 4–7 hold the ISO base media box type, as in MP4 and M4A files.
                    n >= 8 && String(b, 4, 4, Charsets.US_ASCII) == "ftyp" -> "m4a"
                    else -> null
                }
            }
        } catch (_: Exception) {
            // Any read error falls back to null, so detect returns m4a.
            null
        }
    }
}
