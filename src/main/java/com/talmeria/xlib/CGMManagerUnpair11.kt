/*
 * Suspending step that has TransmitterManager load its transmitter again.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.device.TransmitterManager

suspend fun unpair11() {
    TransmitterManager.instance().loadTransmitter()
}
