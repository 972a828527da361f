package com.talmeria.xlib.ble

import com.zenlator.blecomm.entity.BleMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the transmitter's messages to their observers. While an intercepting observer is set
 * (a pairing or unpairing runs), it alone receives them.
 */
class MessageDistributor private constructor() {

    private val observers = CopyOnWriteArrayList<MessageObserver>()

    @Volatile
    private var interceptor: MessageObserver? = null

    fun observer(observer: MessageObserver) {
        observers.addIfAbsent(observer)
    }

    fun removeObserver(observer: MessageObserver) {
        observers.remove(observer)
    }

    fun observerAndIntercept(observer: MessageObserver) {
        interceptor = observer
    }

    /** Ends the interception. */
    fun removeObserver() {
        interceptor = null
    }

    fun clear() {
        observers.clear()
    }

    fun send(message: BleMessage) {
        val intercepting = interceptor
        if (intercepting != null) {
            intercepting.onMessage(message)
        } else {
            observers.forEach { it.onMessage(message) }
        }
    }

    companion object {
        private val distributor = MessageDistributor()

        fun instance() = distributor
    }
}
