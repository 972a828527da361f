/*
 * Gives push code one check that TUICore has the push service registered.
 */
package com.lib.im.push

import com.tencent.qcloud.tuicore.TUICore

internal object TUICoreTimPush {

    /** TIMPushService 是否已在 TUICore 注册。 */
    fun isServiceAvailable(): Boolean = TUICore.getService("TIMPushService") != null
}
