package com.talmeria.xlib.ble.operation.pair

import com.talmeria.xlib.ble.MessageObserver
import com.talmeria.xlib.ble.device.TransmitterManager
import com.zenlator.blecomm.constant.AidexXOperation
import com.zenlator.blecomm.entity.BleMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Follows a pairing or unpairing through the transmitter's replies. Pairing: the transmitter gives
 * its key (PAIR), its details (GET_DEVICE_INFO) and its sensor start (GET_START_TIME); then the
 * pairing is saved and the transmitter becomes the default one. Unpairing: once the transmitter
 * cleared its pairing (CLEAR_PAIR), the SDK clears its own. A refusal ends the operation with 105,
 * a pairing that could not be saved with 103.
 */
internal class ObserveMessageObserver(private val scope: CoroutineScope) : MessageObserver {

    override fun onMessage(message: BleMessage) {
        when (PairUtil.operation) {
            PairUtil.Operation.PAIR -> {
                val model = TransmitterManager.instance().pair ?: return
                when (message.operation) {
                    AidexXOperation.PAIR -> if (!message.isSuccess) PairUtil.finish(false, 105)
                    AidexXOperation.GET_DEVICE_INFO -> model.onMessage(message)
                    AidexXOperation.GET_START_TIME -> {
                        model.onMessage(message)
                        scope.launch {
                            model.savePair { saved ->
                                if (saved) {
                                    TransmitterManager.instance().set(model)
                                    TransmitterManager.instance().removePair()
                                    PairUtil.finish(true, 0)
                                } else {
                                    PairUtil.finish(false, 103)
                                }
                            }
                        }
                    }
                }
            }

            PairUtil.Operation.UNPAIR -> if (message.operation == AidexXOperation.CLEAR_PAIR) {
                val model = TransmitterManager.instance().default
                if (!message.isSuccess || model == null) {
                    PairUtil.finish(false, 105)
                } else {
                    scope.launch { model.clearPairInfo { PairUtil.finish(true, 0) } }
                }
            }

            null -> {}
        }
    }
}
