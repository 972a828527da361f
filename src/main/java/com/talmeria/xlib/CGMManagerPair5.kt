/*
 * Coroutine body that starts pairing a discovered controller. When the stored flag
 * "is.use.network" is true, it authorizes the device first and lets CGMManagerPair51 carry on.
 * Otherwise it runs the environment check itself and pairs at once, and CGMManagerPair52 handles
 * the result.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.ble.operation.pair.PairUtil
import com.talmeria.xlib.util.sp.SharedPreferencesUtils
import com.zenlator.blecomm.controller.BleControllerProxy
import kotlinx.coroutines.CoroutineScope

internal class CGMManagerPair5(val manager: CGMManager, val proxy: BleControllerProxy, val callback: OperationCallback) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var isUseNetwork = SharedPreferencesUtils.instance().getBooleanParam("is.use.network")
        if (isUseNetwork) {
            manager.deviceAuth(proxy.sn, CGMManagerPair51(this))
            return
        }

        /*
        region 扫描环境是否合格
        */
        val isEnvQualified = manager.checkEnv(callback)
        if (!isEnvQualified) return

        PairUtil.pair(proxy, CGMManagerPair52(this))

    }
}
