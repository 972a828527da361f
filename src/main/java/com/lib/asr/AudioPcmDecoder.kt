package com.lib.asr

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 语音文件解码为 16 kHz 单声道 16 位 PCM：WAV 直接读数据块，其它格式经 MediaExtractor + MediaCodec 解码；
 * 多声道取平均，采样率线性重采样到 16 kHz。
 */
object AudioPcmDecoder {

    private const val TARGET_RATE = 16000

    fun decodeTo16kMonoPcm(file: File): ShortArray =
        if (VoiceAudioFormat.detect(file) == "wav") decodeWav(file) else decodeWithCodec(file)

    private fun decodeWav(file: File): ShortArray {
        val bytes = file.readBytes()
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var channels = 1
        var rate = TARGET_RATE
        var pos = 12
        while (pos + 8 <= bytes.size) {
            val id = String(bytes, pos, 4, Charsets.US_ASCII)
            val size = buf.getInt(pos + 4)
            if (id == "fmt ") {
                channels = buf.getShort(pos + 10).toInt().coerceAtLeast(1)
                rate = buf.getInt(pos + 12)
            } else if (id == "data") {
                val end = minOf(bytes.size, pos + 8 + size)
                val samples = ShortArray((end - pos - 8) / 2)
                for (i in samples.indices) samples[i] = buf.getShort(pos + 8 + i * 2)
                return resample(downmix(samples, channels), rate)
            }
            pos += 8 + size + (size and 1)
        }
        throw IllegalArgumentException("wav data chunk missing")
    }

    private fun decodeWithCodec(file: File): ShortArray {
        val extractor = MediaExtractor()
        val format = try {
            extractor.setDataSource(file.path)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw IllegalArgumentException("no audio track")
            extractor.selectTrack(track)
            extractor.getTrackFormat(track)
        } catch (e: Throwable) {
            extractor.release()
            throw e
        }
        val codec = try {
            MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!).also {
                try {
                    it.configure(format, null, null, 0)
                    it.start()
                } catch (e: Throwable) {
                    it.release()
                    throw e
                }
            }
        } catch (e: Throwable) {
            extractor.release()
            throw e
        }
        val out = ByteArrayOutputStream()
        val info = MediaCodec.BufferInfo()
        var inputDone = false
        var outputDone = false
        var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        var rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        try {
            while (!outputDone) {
                if (!inputDone) {
                    val inIndex = codec.dequeueInputBuffer(10_000)
                    if (inIndex >= 0) {
                        val size = extractor.readSampleData(codec.getInputBuffer(inIndex)!!, 0)
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outIndex = codec.dequeueOutputBuffer(info, 10_000)
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    channels = codec.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    rate = codec.outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                } else if (outIndex >= 0) {
                    val chunk = ByteArray(info.size)
                    codec.getOutputBuffer(outIndex)!!.get(chunk)
                    out.write(chunk)
                    codec.releaseOutputBuffer(outIndex, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) outputDone = true
                }
            }
        } finally {
            codec.stop()
            codec.release()
            extractor.release()
        }
        val pcmBytes = out.toByteArray()
        val samples = ShortArray(pcmBytes.size / 2)
        ByteBuffer.wrap(pcmBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
        return resample(downmix(samples, channels), rate)
    }

    private fun downmix(samples: ShortArray, channels: Int): ShortArray {
        if (channels <= 1) return samples
        val out = ShortArray(samples.size / channels)
        for (i in out.indices) {
            var sum = 0
            for (c in 0 until channels) sum += samples[i * channels + c]
            out[i] = (sum / channels).toShort()
        }
        return out
    }

    private fun resample(samples: ShortArray, rate: Int): ShortArray {
        if (rate == TARGET_RATE || rate <= 0 || samples.isEmpty()) return samples
        val outLen = (samples.size.toLong() * TARGET_RATE / rate).toInt()
        val out = ShortArray(outLen)
        for (i in 0 until outLen) {
            val src = i.toDouble() * rate / TARGET_RATE
            val i0 = src.toInt().coerceAtMost(samples.size - 1)
            val i1 = (i0 + 1).coerceAtMost(samples.size - 1)
            val frac = src - i0
            out[i] = (samples[i0] * (1 - frac) + samples[i1] * frac).toInt().toShort()
        }
        return out
    }
}
