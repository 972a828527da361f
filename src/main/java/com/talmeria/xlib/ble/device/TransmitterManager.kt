/*
 * Holds the active device model and a separate model being paired, behind a lazily created
 * singleton. loadTransmitter reads the stored transmitter, prepares the BLE adapter and passes a
 * new model to set. set swaps controllers, copies CGMManager's listeners onto the model, runs
 * device initialization, notifies change listeners and preloads history for smoothing. buildModel
 * creates pairing models without touching the active one, while clear and removeDefault drop the
 * active model.
 */
package com.talmeria.xlib.ble.device

import com.talmeria.retro.SmoothGlucose
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.AidexBleAdapter
import com.talmeria.xlib.db.HistoryDAO
import com.talmeria.xlib.db.TransmitterDAO
import com.talmeria.xlib.entity.SensorEntity
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.state.SensorStatus
import com.talmeria.xlib.state.StatesManager
import com.talmeria.xlib.util.LogUtil
import com.zenlator.blecomm.controller.AidexXController
import com.zenlator.blecomm.controller.BleController
import com.zenlator.blecomm.controller.BleControllerProxy
import java.util.Arrays

class TransmitterManager private constructor() {

    private var defaultModel: DeviceModel? = null
    private var pairModel: DeviceModel? = null

    val default: DeviceModel?
        get() = defaultModel

    val pair: DeviceModel?
        get() = pairModel


    companion object {
        private var INSTANCE: TransmitterManager? = null
            get() {
                if (field == null) {
                    field = TransmitterManager()
                }
                return field
            }

        /**
         * Shared by all callers; duplicates and nulls are accepted, and remove drops only the
         * first matching entry.
         */
        private val listenerList = mutableListOf<((DeviceModel?) -> Unit)?>()

        @Synchronized
        fun instance(): TransmitterManager {
            return INSTANCE!!
        }

        fun setOnTransmitterChangeListener(listener: ((DeviceModel?) -> Unit)?) {
            listenerList.add(listener)
        }

        fun removeOnTransmitterChangeListener(listener: ((DeviceModel?) -> Unit)?) {
            listenerList.remove(listener)
        }

        fun clearOnTransmitterChangeListener() {
            listenerList.clear()
        }
    }

    suspend fun queryTransmitter(): SensorEntity? {
        // Returns the stored entity only, without building a model or changing state.
        return TransmitterDAO.getPairedTransmitter(1)
    }

    suspend fun loadTransmitter(callback: ((Boolean) -> Unit)? = null) {
        TransmitterDAO.getPairedTransmitter(0).apply {
            // The return inside apply leaves loadTransmitter, so no model is set and the callback
            // gets false.
            if (this == null) {
                StatesManager.setState(SensorStatusEntity(SensorStatus.SENSOR_STATUS_NOT_EXIST))
                callback?.invoke(false)
                return
            }
            // init aiDEX BleAdapter
            CGMManager.getContext()?.let {
                AidexBleAdapter.init(it, CGMManager.instance().getBleNameList())
                BleController.setBleAdapter(AidexBleAdapter.instance)
                AidexBleAdapter.instance?.setDiscoverCallback()
            }

            val model = TransmitterModel.instance(this, AidexXController.getInstance())
            this@TransmitterManager.set(model)
            callback?.invoke(true)
        }
    }

    suspend fun removeDb(callback: ((Boolean) -> Unit)? = null) {
        TransmitterDAO.removeAllTransmitter().apply {
            callback?.invoke(this)
        }
    }

    suspend fun clear() {
        // Unlike removeDefault, this clears the active model without notifying listeners, then
        // deletes all stored transmitters.
        defaultModel?.getController_2()?.unregister()
        defaultModel?.controller = null
        defaultModel = null
        removeDb()
    }

    fun buildModel(sn: String): DeviceModel? {
        val controller = AidexXController.getInstance()
        // Returns null when the serial matches the active model and that model is paired;
        // otherwise a fresh entity holding only the serial replaces any earlier pairModel.
        if (sn == defaultModel?.entity?.deviceSn && defaultModel?.isPaired == true) {
            LogUtil.eAiDEX("Device already paired")
            return null
        }
        val entity = SensorEntity(
            sn = sn
        )
        pairModel = TransmitterModel.instance(entity, controller)
        return pairModel
    }

    fun buildModel(bleControllerProxy: BleControllerProxy): DeviceModel? {
        // This variant has no duplicate check and also copies the MAC from the proxy.
        val entity = SensorEntity(
            sn = bleControllerProxy.sn
        ).also {
            it.deviceMac = bleControllerProxy.mac
        }
        pairModel = TransmitterModel.instance(entity, bleControllerProxy)
        return pairModel
    }

    fun removeDefault() {
        defaultModel = null
        notifyTransmitterChange(null)
    }

    fun removePair() {
        pairModel = null
    }

    suspend fun set(model: DeviceModel?) {
        // The outgoing controller is unregistered before the swap, and the new one is registered
        // only if the model is already paired.
        defaultModel?.controller?.unregister()
        defaultModel = model
        model?.observerMessage()
        if (defaultModel?.isPaired == true) {
            defaultModel?.getController_2()?.register()
        }
        // Single listeners and listener lists from CGMManager are both copied, so existing
        // subscribers follow the new model; empty lists are skipped.
        CGMManager.instance().dataChangeListener?.let {
            defaultModel?.setDataChangeListener(it)
        }
        CGMManager.instance().onDataChangeListenerList.let {
            if (it.isNotEmpty()) {
                defaultModel?.addDataChangeListenerAll(it)
            }
        }
        CGMManager.instance().engineeringDataChangeListener?.let {
            defaultModel?.setOnEngineeringDataChangeListener(it)
        }
        CGMManager.instance().engineeringDataChangeListenerList.let {
            if (it.isNotEmpty()) {
                defaultModel?.addOnEngineeringDataChangeListenerAll(it)
            }
        }
        CGMManager.instance().calibrationDataChangeListener?.let {
            defaultModel?.setOnCalibrationDataChangeListener(it)
        }
        CGMManager.instance().calibrationDataChangeListenerList.let {
            if (it.isNotEmpty()) {
                defaultModel?.addOnCalibrationDataChangeListenerAll(it)
            }
        }

        DeviceInitializationTool.initDeviceStatus(model)
        notifyTransmitterChange(defaultModel) // 同步数据完成再执行
        val sensorId = model!!.entity.sensorId
        // Without a sensorId there is no history to preload, and set ends here.
        if (sensorId == null) return
        val loadingLength = SmoothGlucose.loadingLength()
        LogUtil.dAiDEX("loadingLength:$loadingLength")
        val deviceSn = model.entity.deviceSn
        // History for this serial and sensorId, requested with SmoothGlucose's loadingLength, is
        // appended to retroGlucose with NaN as the second argument; an empty result is not
        // appended.
        val historyBySnDesc = HistoryDAO.queryHistoryBySnDesc(deviceSn, sensorId, loadingLength)
        LogUtil.eAiDEX("发射器$deviceSn,sensorid:$sensorId,数据长度 : ${historyBySnDesc.size} , 平滑算法预加载数据,${Arrays.toString(historyBySnDesc)}")
        if (historyBySnDesc.isNotEmpty()) {
            model.retroGlucose.append(historyBySnDesc, Float.NaN)
        }
    }


    private fun notifyTransmitterChange(model: DeviceModel?) {
        // Listeners are called in registration order, and null entries are skipped.
        for (listener in listenerList) {
            listener?.invoke(model)
        }
    }
}
