package com.talmeria.xlib.ble.ota

const val OTA_ERROR_WRITE_DATA_TIMEOUT = 1
const val OTA_ERROR_CONTROL_START_TIMEOUT = 2
const val OTA_ERROR_CONTROL_END_TIMEOUT = 3
const val OTA_ERROR_OTA_TIMEOUT = 4

/**
 * Progress of a firmware update (OtaExecutor): percent while running, then success or failure.
 */
interface OtaCallbak {
    fun onRunning(progress: Int)

    fun onSuccess()

    fun onFailure()
}
