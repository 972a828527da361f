package com.talmeria.xlib.ble

/**
 * Told when the link to the transmitter keeps failing; errorCode says how.
 */
interface CommunicationAbnormalListener {
    fun onCommunicationAbnormal(errorCode: Int)
}
