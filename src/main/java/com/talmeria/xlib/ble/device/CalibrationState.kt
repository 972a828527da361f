package com.talmeria.xlib.ble.device

/**
 * What decides whether a calibration may be made now.
 */
data class CalibrationState(
    val isPaired: Boolean,
    val isSensorExpired: Boolean,
    val isHistoryValid: Boolean,
    val withIn6Hrs: Boolean,
    val isConnected: Boolean,
    val isAdValid: Boolean
)
