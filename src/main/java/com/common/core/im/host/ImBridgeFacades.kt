package com.common.core.im.host

import com.common.core.im.ImRegistry

/**
 * 供 TUIKit 页面（Java）调用的 IM 门面入口。
 */
object ImBridgeFacades {
    /** 把入群申请标为已读。 */
    @JvmStatic
    fun markGroupApplicationsRead(callback: ((Boolean) -> Unit)?) {
        ImRegistry.unread().markGroupApplicationsRead(callback)
    }
}
