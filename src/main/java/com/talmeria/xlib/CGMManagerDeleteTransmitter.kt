/*
 * Suspending helper that asks the TransmitterManager singleton to load its transmitter.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.device.TransmitterManager

internal suspend inline fun cgmManagerDeleteTransmitter() {
    TransmitterManager.instance().loadTransmitter()
}
