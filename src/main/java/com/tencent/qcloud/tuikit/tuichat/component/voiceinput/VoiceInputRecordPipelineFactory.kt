package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Factory for chat-scoped voice input record pipelines.
 *
 * Returns the pipeline built by [customFactory], or null when no custom factory is set.
 */
object VoiceInputRecordPipelineFactory {

    /**
     * The lambda cannot return null, so createOrNull returns null only while this is unset.
     */
    @JvmField
    var customFactory: (() -> IVoiceInputRecordPipeline)? = null

    @JvmStatic
    fun createOrNull(): IVoiceInputRecordPipeline? {
        return customFactory?.invoke()
    }
}
