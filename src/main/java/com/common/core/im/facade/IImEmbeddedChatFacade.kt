package com.common.core.im.facade

import androidx.fragment.app.Fragment
import com.common.core.im.host.IThreeDoctorsEmbeddedChatHost
import com.common.core.im.host.ThreeDoctorsEmbeddedChatHostConfig

/** 嵌入式聊天域。 */
interface IImEmbeddedChatFacade {
    /**
     * 在 [hostFragment] 中创建三医嵌入式聊天宿主。
     */
    fun createThreeDoctorsEmbeddedChatHost(
        hostFragment: Fragment,
        config: ThreeDoctorsEmbeddedChatHostConfig,
    ): IThreeDoctorsEmbeddedChatHost
}
