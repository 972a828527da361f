package com.common.core.im.host

import com.common.core.im.provider.IImAsrCredentialProvider
import com.common.core.im.provider.IVoiceAsrCoordinator

/**
 * ASR 绑定：临时密钥来源与语音转写协调器；均可为空。
 */
data class ImAsrBinding(
    val credentialProvider: IImAsrCredentialProvider? = null,
    val voiceCoordinator: IVoiceAsrCoordinator? = null,
)
