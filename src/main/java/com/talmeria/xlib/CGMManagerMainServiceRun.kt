/*
 * Uploads CGM history and then calibration history, then the queried transmitter's sensor info if
 * its sensorId is set and its uploadState is not 2.
 */
package com.talmeria.xlib

import com.talmeria.xlib.db.TransmitterDAO
import com.talmeria.xlib.service.DataUploadUtil

internal suspend inline fun cgmManagerMainServiceRun() {
    DataUploadUtil.uploadCgmHistory()
    DataUploadUtil.uploadCalHistory()
    TransmitterDAO.queryNeedUpload()?.also {
        if (it.sensorId != null && it.uploadState != 2) {
            DataUploadUtil.uploadSensorInfo(it)
        }
    }
}
