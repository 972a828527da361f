/*
 * Connects the CGM SDK's sensor status callbacks to app-wide state, preferences, a sticky event
 * bus event and a server upload, and syncs the account's bound devices from the server.
 * onAgreementReady and onLoginAgainEvent both call loadUserBindList, which sets
 * AppGlobals.deviceUniqueCode from the server response, and wireCgmSdkListeners, which reads
 * AppGlobals.deviceSn from preferences and registers statesListener. Each status callback then
 * stores the latest reading. In the normal state it uploads that reading only when
 * deviceUniqueCode is non-empty and equals deviceSn, so the upload depends on both of those values
 * having been filled.
 */
package com.veltefen.di.appset

import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.common.core.application.appContext
import com.common.core.eventbus.EventBusRegistry
import com.common.core.session.AgreementReadyState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.device.OnDataChangeListener
import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.state.SensorStatus
import com.veltefen.xuser.cgm.CgmActivitySupport
import com.veltefen.xuser.common.AppGlobals
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.eventbus.CgmStatusChangeEvent
import com.veltefen.xuser.eventbus.LoginAgainEvent
import com.veltefen.xuser.model.cgm.UserEquipmensBean
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback
import com.veltefen.xuser.network.transport.LegacyJsonTransport
import com.veltefen.xuser.utils.UmengEventUtils
import com.veltefen.xuser.utils.dateStr2timeStamp
import com.veltefen.xuser.utils.formatToYMdHms
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import java.math.BigDecimal
import java.math.RoundingMode
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object AppSetCgmHelper {

    /**
     * Stops the add-style data listener from being registered again each time wireCgmSdkListeners
     * runs after a re-login.
     */
    private var dataChangeListenerAdded = false

    /**
     * Handles each sensor status change once wireCgmSdkListeners has registered it. The status is
     * published both as AppGlobals.mStatusCgm and as a sticky event, so subscribers that register
     * later still get the last status.
     */
    private val statesListener: (SensorStatusEntity) -> Unit = { sensorStatusEntity: SensorStatusEntity ->
        LogUtil.e("微泰传感器状态statesListener---$sensorStatusEntity")
        AppGlobals.mStatusCgm = sensorStatusEntity
        EventBusRegistry.sendSticky(CgmStatusChangeEvent(sensorStatusEntity))

        if (sensorStatusEntity.glucoseTime != null) {
            val glucoseTime = sensorStatusEntity.glucoseTime
            // Formats the time as text, parses it back to epoch milliseconds and divides by 1000,
            // so the stored value is in seconds.
            AppGlobals.lastCurrentGlucose =
                ("${if (glucoseTime != null) formatToYMdHms(glucoseTime) else null}".dateStr2timeStamp()) / 1000
            PreferenceHelper.putLong("LastCurrentBloodTime", AppGlobals.lastCurrentGlucose)
        }
        if (sensorStatusEntity.glucose != null) {
            // mg/dL -> mmol/L, one decimal place
            val result = BigDecimal("${sensorStatusEntity.glucose}")
                .divide(BigDecimal(18), 1, RoundingMode.HALF_DOWN)
            // For example, 100 mg/dL gives 5.555..., which is stored as the string "5.6".
            PreferenceHelper.putString("LastCurrentBlood", "$result")
        }
        when (sensorStatusEntity.state) {
            // For a new sensor, newSensor is called with the process-wide lifecycle owner, and
            // both its success and its failure are ignored.
            SensorStatus.SENSOR_STATUS_NEW_SENSOR -> {
                CGMManager.instance().newSensor(object : OperationCallback {
                    override fun onSuccess() {
                    }

                    override fun onFailure(errorCode: Int) {
                    }
                }, ProcessLifecycleOwner.get())
            }

            SensorStatus.SENSOR_STATUS_NORMAL -> {
                LogUtil.e("Xapp设备sn码---${AppGlobals.deviceSn}")
                // only upload when the connected sensor is the one bound to this account
                if (!StringUtils.isEmpty(AppGlobals.deviceUniqueCode)) {
                    // deviceSn comes from the BH_CGM_SEND_CODE preference and deviceUniqueCode
                    // from the bind list, so a reading from any other sensor is never uploaded.
                    if (AppGlobals.deviceUniqueCode == AppGlobals.deviceSn) {
                        LogUtil.e("当前血糖时间-${if (sensorStatusEntity.glucoseTime != null) formatToYMdHms(sensorStatusEntity.glucoseTime) else null}")
                        submitCurrentData(sensorStatusEntity)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * The bind list is fetched only when a local platform session exists, but the SDK listeners
     * are wired in either case.
     */
    fun onAgreementReady() {
        if (LoginHelper.hasLocalPlatformSession()) {
            loadUserBindList()
        }
        wireCgmSdkListeners()
    }

    /**
     * Does nothing until the agreement step is done, so a re-login event cannot wire the SDK
     * early. After that it refetches the bindings without checking the session and rewires the
     * listeners.
     */
    fun onLoginAgainEvent(event: LoginAgainEvent) {
        if (!AgreementReadyState.isDone()) {
            return
        }
        loadUserBindList()
        wireCgmSdkListeners()
    }

    /**
     * Must run before any status callback can reach statesListener. It also refreshes deviceSn,
     * which the NORMAL-state check compares against. Running it again repeats the set-style
     * registrations, and only the add-style listener is guarded.
     */
    private fun wireCgmSdkListeners() {
        LogUtil.e("LoginAgainEvent回调----${AppGlobals.isInitSdk}")
        UmengEventUtils.SubmitSdkListener(appContext, AppGlobals.isInitSdk)
        AppGlobals.deviceSn = PreferenceHelper.getString(Const.BH_CGM_SEND_CODE)
        CGMManager.instance().setSensorStatusChangeListener(statesListener)
        CGMManager.instance().setOnDataChangeListener(object : OnDataChangeListener {
            override fun onDataChange() {
                LogUtil.e("数据库数据变化 set")
            }
        })
        CGMManager.instance().setOnEngineeringDataChangeListener(object : OnDataChangeListener {
            override fun onDataChange() {
                LogUtil.e("工程数据变化 set")
            }
        })
        if (!dataChangeListenerAdded) {
            dataChangeListenerAdded = true
            CGMManager.instance().addOnDataChangeListener(object : OnDataChangeListener {
                override fun onDataChange() {
                    LogUtil.e("数据库数据变化 add")
                }
            })
        }
    }

    /**
     * Reads the "obj" array, parses it with Gson and skips null entries and entries without a
     * deviceDetail. If "obj" is missing, or on a failure or toast, no state changes, and the
     * previous deviceUniqueCode stays in place.
     */
    fun loadUserBindList() {
        CgmJsonTransport.getUserEquipments(object : LegacyJsonFullCallback {
            override fun onResponse(root: JSONObject) {
                val listJsonArray = root.getJSONArray("obj") ?: return
                val list = Gson().fromJson<List<UserEquipmensBean?>>(
                    listJsonArray.toJSONString(),
                    object : TypeToken<List<UserEquipmensBean?>?>() {
                    }.type
                ) ?: return
                for (i in list.indices) {
                    val userEquipmensBean = list[i] ?: continue
                    val theDevice = userEquipmensBean.otherInformation?.deviceDetail ?: continue
                    val dongtaiCgm =
                        CgmActivitySupport.isDongtaiCgmDevice(
                            theDevice.deviceType,
                            theDevice.deviceCode,
                            userEquipmensBean.deviceUniqueCode
                        )
                    // A matching CGM entry saves its QR code and becomes the unique code that
                    // uploads are matched against. A bindStatus of 1 is saved as "true", and
                    // anything else, including null, is saved as "false". If several entries
                    // match, the last one in the list wins.
                    if (dongtaiCgm) {
                        if (PreferenceHelper.getString(Const.BH_CGM_ONLY_CODE) != userEquipmensBean.cgmQrCode) {
                            PreferenceHelper.putString(Const.BH_CGM_ONLY_CODE, userEquipmensBean.cgmQrCode)
                        }
                        AppGlobals.deviceUniqueCode = userEquipmensBean.deviceUniqueCode
                        if (userEquipmensBean.bindStatus != null && userEquipmensBean.bindStatus == 1) {
                            PreferenceHelper.putString(Const.BH_XUETANGYI_CONNECT_STATE, "true")
                        } else {
                            PreferenceHelper.putString(Const.BH_XUETANGYI_CONNECT_STATE, "false")
                        }
                    } else if (theDevice.deviceType != null && theDevice.deviceType == 1) {
                        if (userEquipmensBean.bindStatus != null && userEquipmensBean.bindStatus == 1) {
                            // The record is a "|"-separated string, and each entry is appended as
                            // "|" + user id + "true", e.g. "|42true". It is only appended when that
                            // entry is not already in the string.
                            val s = PreferenceHelper.getString(Const.BH_SHOUHUAN_BANGDING_RECORD)
                            val b =
                                s.contains("|" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + "true")
                            if (!b) {
                                PreferenceHelper.putString(
                                    Const.BH_SHOUHUAN_BANGDING_RECORD,
                                    PreferenceHelper.getString(Const.BH_SHOUHUAN_BANGDING_RECORD) + "|" + PreferenceHelper.getInt(
                                        "com.veltefen.xuser.userid"
                                    ) + "true"
                                )
                            }
                        }
                    }
                }
            }

            override fun onToast(s: String) {
            }

            override fun onFail(throwable: Throwable) {
            }
        })
    }

    /**
     * Wraps the inner map as a JSON string, not a nested object, for example
     * {"now_cgms_data":"{\"glucose\":\"120\",...}"}. A missing glucose or time is sent as the text
     * "null". The callbacks ignore every outcome, so a failed upload is not retried here.
     */
    private fun submitCurrentData(sensorStatusEntity: SensorStatusEntity) {
        val decodeMap = HashMap<String, String>()
        val cgmMap = HashMap<String, String>()
        cgmMap["glucose"] = "${sensorStatusEntity.glucose}"
        cgmMap["glucoseTime"] = "${if (sensorStatusEntity.glucoseTime != null) formatToYMdHms(sensorStatusEntity.glucoseTime) else null}"
        cgmMap["deviceSn"] = AppGlobals.deviceSn

        decodeMap["now_cgms_data"] = Gson().toJson(cgmMap)
        val declareStr = Gson().toJson(decodeMap)
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
        RequestBody.create(mediaType, declareStr)
        // Parses the string back into a fastjson JSONObject because the transport method takes
        // that type.
        val jsonObject = JSONObject.parseObject(declareStr)
        LegacyJsonTransport.uploadDongTaiHistory(jsonObject, object : LegacyJsonCallback {
            override fun onToast(s: String) {
            }

            override fun onFail(throwable: Throwable) {
            }

            override fun onSuccess(obj: JSONObject) {
            }
        })
    }
}
