package com.lib.asr

import java.io.File
import java.io.RandomAccessFile

/**
 * 按住说话录音落盘：16 kHz 单声道 16 位 PCM 写成 WAV；[finish] 回填头部长度并返回路径，
 * [cancel] 删除文件。
 */
class PressToTalkPcmWriter(private val outputWav: File) {

    private var raf: RandomAccessFile? = null
    private var dataBytes = 0L

    init {
        outputWav.parentFile?.mkdirs()
        raf = RandomAccessFile(outputWav, "rw").apply {
            setLength(0)
            write(ByteArray(HEADER_BYTES))
        }
    }

    @Synchronized
    fun append(samples: ShortArray, count: Int) {
        val file = raf ?: return
        val n = count.coerceAtMost(samples.size)
        val bytes = ByteArray(n * 2)
        for (i in 0 until n) {
            val v = samples[i].toInt()
            bytes[i * 2] = (v and 0xFF).toByte()
            bytes[i * 2 + 1] = (v shr 8 and 0xFF).toByte()
        }
        file.write(bytes)
        dataBytes += bytes.size
    }

    @Synchronized
    fun finish(): String {
        val file = raf ?: return outputWav.path
        file.seek(0)
        file.write(header(dataBytes))
        file.close()
        raf = null
        return outputWav.path
    }

    @Synchronized
    fun cancel() {
        raf?.close()
        raf = null
        outputWav.delete()
    }

    companion object {
        const val SAMPLE_RATE = 16000
        private const val HEADER_BYTES = 44

        /** 标准 PCM WAV 头（单声道 16 位）。 */
        fun header(dataBytes: Long): ByteArray {
            val b = java.nio.ByteBuffer.allocate(HEADER_BYTES).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            b.put("RIFF".toByteArray()).putInt((36 + dataBytes).toInt()).put("WAVE".toByteArray())
            b.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            b.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort(2).putShort(16)
            b.put("data".toByteArray()).putInt(dataBytes.toInt())
            return b.array()
        }
    }
}
