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
    // A setting replaces the vendor's host: "xuser.cgm.sdk", else the app's server setting
    // "xuser.server" (its stand-in serves no SDK routes, so the SDK's authorization is refused).
    val baseUrl: String
        get() = ((System.getProperty("xuser.cgm.sdk") ?: System.getProperty("xuser.server"))?.trimEnd('/')
            ?: "https://sdk-api.example") + "/api/" + getMiddleUrl()

    /**
     * Each URL is base plus path; for example, CGM upload ends in
     * platform/sdk-client/saveCgmRecordData.
     */
    val accountAuthorizationUrl: String
        get() = baseUrl + ACCOUNT_AUTHORIZATION

    val deviceAuthorizationUrl: String
        get() = baseUrl + DEVICE_AUTHORIZATION

    val cgmUploadUrl: String
        get() = baseUrl + CGM_HISTORY_UPLOAD

    val cgmUpDateUrl: String
        get() = baseUrl + CGM_HISTORY_UPDATE

    val sensorUploadUrl: String
        get() = baseUrl + SENSOR_INFO_UPLOAD

    val calUploadUrl: String
        get() = baseUrl + CAL_HISTORY_UPLOAD

    private fun getMiddleUrl(): String {
        return "platform/sdk-client"
    }
}
