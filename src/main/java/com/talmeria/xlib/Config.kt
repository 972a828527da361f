package com.talmeria.xlib

object Config {
    private var ACCOUNT_AUTHORIZATION = "/authorization"
    private var DEVICE_AUTHORIZATION = "/verificationAuthority"
    private var CGM_HISTORY_UPLOAD = "/saveCgmRecordData"
    private var CAL_HISTORY_UPLOAD = "/saveCalibrationData"
    private var SENSOR_INFO_UPLOAD = "/saveSensorInfo"
    private var CGM_HISTORY_UPDATE = "/updateCgmRecordForSmooth"


    /**
     * The base already holds the middle path, so each endpoint constant starts with a slash.
     */
    fun getBaseUrl(): String {
        return "https://sdk-api.example/api/" + getMiddleUrl()
    }

    /**
     * Each URL is base plus path; for example, CGM upload ends in
     * platform/sdk-client/saveCgmRecordData.
     */
    fun getAccountAuthorizationUrl(): String {
        return getBaseUrl() + ACCOUNT_AUTHORIZATION
    }

    fun getDeviceAuthorizationUrl(): String {
        return getBaseUrl() + DEVICE_AUTHORIZATION
    }

    fun getCgmUploadUrl(): String {
        return getBaseUrl() + CGM_HISTORY_UPLOAD
    }

    fun getCgmUpDateUrl(): String {
        return getBaseUrl() + CGM_HISTORY_UPDATE
    }

    fun getSensorUploadUrl(): String {
        return getBaseUrl() + SENSOR_INFO_UPLOAD
    }

    fun getCalUploadUrl(): String {
        return getBaseUrl() + CAL_HISTORY_UPLOAD
    }

    private fun getMiddleUrl(): String {
        return "platform/sdk-client"
    }
}
