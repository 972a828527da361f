package com.talmeria.xlib.ble.ota

/**
 * Every property is mutable and defaults to null, except uploadState, which defaults to 0. As a
 * data class, its equals and hashCode cover all these properties, so changing one after storing
 * the object in a hash-based collection changes its hash.
 */
data class OtaInfo (
    /**
     * OTA result upload information
     */
    /**
    OTA升级结果上传字段。
     */
    var result: String? = null,
    /**
     * Phone time
     */
    /**
    手机时间。
     */
    var appTime: String? = null,
    /**
     * other
     */
    /**
    可备注其他。
     */
    var remark: String? = null,
    /**
     * Device SN
     */
    /**
    设备SN。
     */
    var deviceSn: String? = null,
    /**
     * Old version number before OTA upgrade
     */
    /**
    OTA升级之前的旧版本号。
     */
    var oldVersion: String? = null,
    var aidexVersion: String? = null,
    /**
     * Timezone of current phone system
     */
    /**
    手机当前系统时区。
     */
    var appTimeZone: String? = null,
    /**
    OTA升级结束后的新版本号。
     */
    var newVersion: String? = null,
        /**
     * Need to upgrade
     */
    /**
    是否需要OTA升级。
     */
    var needOta: Boolean? = null,

    /**
     * Result of OTA write data.; false failed; true success
     */
    /**
    OTA是否写入成功: false: 写入失败; true: 写入成功。
     */
    var otaWriteRet: Boolean? = null,
    /**
     * Need dpu
     */
    /**
    是否需要DPU。
     */
    var needDpu: Boolean? = null,

    /**
     * Old version number of APP before OTA upgrade
     */
    /**
    OTA升级结束后APP的旧版本号。
     */
    var appOldVersion: String? = null,
    /**
     * New version number of APP after OTA upgrade
     */
    /**
    OTA升级结束后APP的新版本号。
     */
    var appNewVersion: String? = null,
    /**
     * Old version number of BOOT before OTA upgrade
     */
    /**
    OTA升级结束后Boot的旧版本号。
     */
    var bootOldVersion: String? = null,
    /**
     * New version number of BOOT after OTA upgrade
     */
    /**
    OTA升级结束后Boot的新版本号。
     */
    var bootNewVersion: String? = null,
    /**
     * Old version DP info before OTA upgrade
     */
    /**
    OTA升级结束后DP的旧版本号。
     */
    var dpOldVersion: String? = null,
    /**
     * New version DP info after OTA upgrade
     */
    /**
    OTA升级结束后DP的新版本号。
     */
    var dpNewVersion: String? = null,
        /**
     * Flag that can upload OTA information
     */
    /**
    OTA升级信息是否可以上传。
     */
    var canUpload: Boolean? = null,
    /**
     * Sensor id
     */
    /**
    传感器编号。
     */
    var sensorId: String? = null,
    /**
    OTA上传状态。
     */
    var uploadState: Int = 0
) {
    /**
     * This builds a new OtaUploadInfo on every read, so edits to the result never reach this
     * object. Only the eight string fields are carried over; flags, sensorId, uploadState and the
     * app, boot and DP versions are left out.
     */
    val updateInfo: OtaUploadInfo
        get() {
            // The arguments are positional and all are String?, so a wrong order would still
            // compile. Note that deviceSn fills the sn parameter.
            return OtaUploadInfo(
                result,
                appTime,
                remark,
                deviceSn,
                oldVersion,
                aidexVersion,
                appTimeZone,
                newVersion
            )
        }

    data class OtaUploadInfo(
            /**
             * OTA result upload information
             */
            /**
            OTA升级结果上传字段。
             */
            var result: String? = null,
            /**
             * Phone time
             */
            /**
            手机时间。
             */
            var appTime: String? = null,
            /**
             * other
             */
            /**
            可备注其他。
             */
            var remark: String? = null,
            /**
             * Device SN
             */
            /**
            设备SN。
             */
            var sn: String? = null,
            /**
             * Old version number before OTA upgrade
             */
            /**
            OTA升级之前的固件版本号。
             */
            var oldVersion: String? = null,
            var aidexVersion: String? = null,
            /**
             * Timezone of current phone system
             */
            /**
            手机当前系统时区。
             */
            var appTimeZone: String? = null,
            /**
             * New version number after OTA upgrade
             */
            /**
            OTA升级结束后的固件新版本号。
             */
            var newVersion: String? = null
    )
}
