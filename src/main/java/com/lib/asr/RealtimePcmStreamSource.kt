/*
 * Replays an in-memory sample array as a paced PCM source. Each read sleeps one frame and then
 * copies at most one frame. start and stop rewind the stream, and onReachEof fires once per run
 * when reading goes past the end.
 */
package com.lib.asr

import android.util.Log
import com.tencent.aai.audio.data.PcmAudioDataSource

/**
 * 按 [FRAME_MS] 节拍送帧的 PCM 数据源：每次 read() 先 sleep 一帧时长，再返回至多一帧样本。
 */
class RealtimePcmStreamSource(
    private val samples: ShortArray,
) : PcmAudioDataSource {

    companion object {
        private const val TAG = "VoiceAsr"
        const val FRAME_MS = 40
        private const val SAMPLE_RATE = 16000
        /**
         * 16000 * 40 / 1000 = 640 samples per 40 ms frame.
         */
        val SAMPLES_PER_FRAME = SAMPLE_RATE * FRAME_MS / 1000
    }

    private var offset = 0
    private var eofNotified = false
    /**
     * Invoked on the reading thread, at most once between start/stop calls.
     */
    var onReachEof: (() -> Unit)? = null

    override fun isSetSaveAudioRecordFiles(): Boolean = false

    override fun start() {
        offset = 0
        eofNotified = false
        Log.i(TAG, "pcm stream start samples=${samples.size} frame=$SAMPLES_PER_FRAME")
    }

    override fun read(buffer: ShortArray, length: Int): Int {
        // End of data is signalled on the read after the final samples are delivered, so the last
        // chunk still returns a positive count.
        if (length <= 0 || offset >= samples.size) {
            notifyEofIfNeeded()
            return -1
        }
        try {
            Thread.sleep(FRAME_MS.toLong())
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            notifyEofIfNeeded()
            return -1
        }
        // With 1000 samples and length 2048, reads return 640, then 360, then -1.
        val take = minOf(length, SAMPLES_PER_FRAME, samples.size - offset)
        System.arraycopy(samples, offset, buffer, 0, take)
        offset += take
        if (offset >= samples.size) {
            Log.i(TAG, "pcm stream eof total=${samples.size}")
        }
        return take
    }

    /**
     * Rewinds, so a later start replays from the first sample.
     */
    override fun stop() {
        offset = 0
        eofNotified = false
    }

    private fun notifyEofIfNeeded() {
        if (eofNotified) return
        eofNotified = true
        onReachEof?.invoke()
    }
}
