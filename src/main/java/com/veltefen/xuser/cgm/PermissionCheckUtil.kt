package com.veltefen.xuser.cgm

/**
 * Tags the Bluetooth-enable request so its result can be recognised.
 */
private const val ENABLE_BLUETOOTH_REQUEST_CODE = 12345
