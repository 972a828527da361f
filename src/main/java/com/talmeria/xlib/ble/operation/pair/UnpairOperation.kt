package com.talmeria.xlib.ble.operation.pair

import com.talmeria.xlib.ble.device.TransmitterManager
import kotlinx.coroutines.CoroutineScope

/**
 * A forced unpairing: the SDK clears its pairing without asking the transmitter.
 */
internal class UnpairOperation : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val model = TransmitterManager.instance().default
        if (model == null) {
            PairUtil.finish(false, 108)
        } else {
            model.clearPairInfo { PairUtil.finish(true, 0) }
        }
    }
}
