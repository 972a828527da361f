/*
 * Suspending step that has TransmitterManager load its transmitter.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.device.TransmitterManager

suspend fun realInit1() {
    TransmitterManager.instance().loadTransmitter()
}
