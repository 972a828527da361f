/*
 * Wraps another PCM source, forwarding its lifecycle calls unchanged and copying every chunk it
 * reads into a PressToTalkPcmWriter as well.
 */
package com.lib.asr

import com.tencent.aai.audio.data.PcmAudioDataSource

/** 按住说话录音：边送 ASR 边写入 PCM */
class TappingPcmAudioDataSource(
    private val delegate: PcmAudioDataSource,
    private val writer: PressToTalkPcmWriter,
) : PcmAudioDataSource {

    override fun start() = delegate.start()

    override fun stop() = delegate.stop()

    override fun isSetSaveAudioRecordFiles(): Boolean = delegate.isSetSaveAudioRecordFiles()

    override fun read(shortArray: ShortArray?, length: Int): Int {
        val count = delegate.read(shortArray, length)
        // Only positive counts are written, so end-of-stream (-1) and empty reads reach the writer
        // as nothing.
        if (count > 0) shortArray?.let { writer.append(it, count) }
        return count
    }
}
