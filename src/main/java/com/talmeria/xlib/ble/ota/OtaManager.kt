package com.talmeria.xlib.ble.ota

import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.db.OtaResourceDAO
import com.talmeria.xlib.util.toUuid
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Firmware resources for the transmitters: checks the server for a newer resource set, keeps the
 * downloaded files under otaRootPath and their records in the database.
 */
class OtaManager private constructor() {

    /** Whether a new sensor was started since the transmitter connected. */
    var hasDoNewSensor = false
        private set

    fun setHasDoNewSensor(done: Boolean) {
        hasDoNewSensor = done
    }

    /**
     * Asks the server for the time of its latest resource set; when that is newer than the one
     * kept, the set is fetched and installed. callback hears when the check is done.
     */
    fun checkOtaResource(callback: OperationCallback?) {
        CGMManager.mainScope.launch {
            OtaServerApi.getOtaSettingLastUpdateTime { newest ->
                if (newest == null) {
                    callback?.onSuccess()
                } else {
                    CGMManager.mainScope.launch {
                        OtaServerApi.checkOtaResource { list ->
                            handleOtaResources(newest, this@OtaManager, list)
                            callback?.onSuccess()
                        }
                    }
                }
            }
        }
    }

    suspend fun saveOtaResource(list: List<OtaResourceEntity?>): Boolean = OtaResourceDAO.insert(list.filterNotNull())

    companion object {
        val OTA_SERVICE: UUID = 0x1D14.toUuid()
        val OTA_CONTROL: UUID = 0x1D15.toUuid()
        val OTA_DATA: UUID = 0x1D16.toUuid()

        val otaRootPath: String
            get() = "${CGMManager.getExternalFilesDir()?.path}/ota/"

        private val manager = OtaManager()

        fun instance() = manager
    }
}
