/*
 * Keeps one helper per activity that ties a continuous glucose monitor SDK to the app's server
 * data and local storage. On every resume it fetches the user's bound equipment, reads the current
 * pairing from the SDK, and uploads sensor history when the paired serial equals the server-bound
 * unique code. It also routes every SDK log line to logcat and, once the agreement flag is set,
 * appends it to a log file that shareFile later offers to other apps. The bind-list callback
 * writes deviceUniqueCode, and the pairing coroutine reads it, so the comparison uses whatever
 * value that field holds when pairing info returns.
 */
package com.veltefen.xuser.cgm

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.entity.CGMDataEntity
import com.talmeria.xlib.util.LogListener
import com.veltefen.xuser.base.BaseKotlinActivity
import com.veltefen.xuser.common.AppGlobals
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.model.RequestId
import com.veltefen.xuser.model.cgm.UserEquipmensBean
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback
import com.veltefen.xuser.utils.FileHelper
import com.veltefen.xuser.utils.ToastUtils
import com.veltefen.xuser.utils.formatToYMdHm
import com.veltefen.xuser.utils.mergeList
import com.veltefen.xuser.utils.transferString2Date
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import java.io.File
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Instances come only from attach, which registers each one as a lifecycle observer of its
 * activity.
 */
class CgmActivitySupport private constructor(private val activity: FragmentActivity) :
    DefaultLifecycleObserver {
    var isShowAgreeDialog = false
    var userId = ""
    /**
     * Both history fields hold formatted times; submitHistoryData may replace the start with the
     * stored "EndTimeAPI" value.
     */
    var historyStartTime = ""
    var historyEndTime = ""
    /**
     * Filled from the server bind list and compared against deviceSn to decide whether history is
     * uploaded.
     */
    var deviceUniqueCode = ""
    var deviceSn = ""

    /**
     * Runs on every resume, so the bind list, pairing info and log listener are refreshed each
     * time the activity returns to the foreground.
     */
    override fun onResume(owner: LifecycleOwner) {
        loadUserBindList()
        // The cached serial is loaded first so deviceSn has a value while the SDK lookup below is
        // still suspended.
        deviceSn = PreferenceHelper.getString("CGM_SDK_DEVICESN")
        StringUtils.isEmpty(deviceUniqueCode)
        activity.lifecycleScope.launch {
            val response = CGMManager.instance().getPairInformation()
            if (response != null) {
                LogUtil.e("CgmActivitySupport设备--${response}")
                // The serial is nullable here, so a missing one becomes the text "null" and is
                // cached and published in that form.
                deviceSn = response.deviceSn.toString()
                AppGlobals.deviceSn = deviceSn
                PreferenceHelper.putString(
                    "CGM_SDK_DEVICESN", response.deviceSn.toString()
                )
                // History is pushed only when a server-bound code exists and equals the paired
                // serial, for example code "ABC1234" and serial "ABC1234".
                if (!StringUtils.isEmpty(deviceUniqueCode) && deviceUniqueCode == deviceSn) {
                    submitHistoryData()
                }
            } else {
                //未配对设备
                deviceSn = ""
                LogUtil.e("No device paired")
            }
        }

        // A new listener is installed on each resume; each log line is echoed to logcat, userId is
        // re-read, and the line is appended to the log file only when "is.agree.agreement" is
        // stored as "true".
        com.talmeria.xlib.util.LogUtil.setLogListener(object : LogListener() {
            override fun onLog(log: String) {
                Log.e("AiDEX-SDK-LOG", log)
                userId = "${PreferenceHelper.getInt("com.veltefen.xuser.userid")}"
                if (PreferenceHelper.getString(
                        "is.agree.agreement"
                    ) == "true"
                ) submitFile(log)
            }
        })
        // Records this instance as the log listener owner; onDestroy passes the same instance to
        // releaseLogListener.
        BaseKotlinActivity.logListenerOwner = this

    }

    override fun onDestroy(owner: LifecycleOwner) {
        BaseKotlinActivity.releaseLogListener(this)
    }

    fun onActivityResult(requestCode: Int) {
        if (requestCode == RequestId.REQUEST_ENABLE_BLUETOOTH) {
            LogUtil.e("蓝牙开启回调-","张三true")
        }
    }

    //上报历史数据
    fun submitHistoryData() {
        activity.lifecycleScope.launch {
            val response = CGMManager.instance().getPairInformation()
            if (response != null) {
                response.deviceSn?.let {
                    val sensorHistoryTimeRange: Pair<Date?, Date?> =
                        CGMManager.instance().getHistoryTimeRange(it)

                    val startTime = sensorHistoryTimeRange.first
                    historyStartTime =
                        "${startTime?.formatToYMdHm()}"
                    val endTime = sensorHistoryTimeRange.second
                    historyEndTime =
                        "${endTime?.formatToYMdHm()}"

                    LogUtil.e("sdk里面历史时间范围 $historyStartTime - $historyEndTime")
                    //如果之前上传过，则以之前上传的结束时间作为开始时间上传
                    activity.lifecycleScope.launch {

                        // If a range ending at 20:00 was reported and "EndTimeAPI" holds 15:00,
                        // only 15:00 to 20:00 is requested, which avoids resending earlier
                        // records.
                        val apiTime = PreferenceHelper.getString( "EndTimeAPI")
                        if (!StringUtils.isEmpty(apiTime)) {
                            historyStartTime = apiTime
                        }
                        LogUtil.e("本地历史时间范围 $historyStartTime - $historyEndTime")
                        val startDate = historyStartTime.transferString2Date()
                        // The end is parsed only when the start parsed; if either parse yields
                        // null, data stays null and nothing is submitted.
                        val endDate = if (startDate != null) historyEndTime.transferString2Date() else null
                        val data: CGMDataEntity? = if (startDate != null && endDate != null) {
                            CGMManager.instance().getCGMHistoryByTimeRange(
                                it,
                                startDate,
                                endDate
                            )
                        } else {
                            null
                        }
                        val historyList = data?.historyList.mergeList()

                        // A null or empty merged list skips the hand-off entirely, so no upload
                        // call is made for an empty range.
                        if(!historyList.isNullOrEmpty()){
                            LogUtil.e("历史数据 " + historyList.size)
                            DongTaiClass.getInstance().funUpdateCGMHistory(historyList,historyEndTime)
                        }
                    }
                }
            }
        }
    }

    //取消设备配对（解绑）
    fun unCgmDevicePair(context: Context) {
        // The SDK callbacks switch to the activity's lifecycle scope so progress dismissal and
        // toasts run there on both success and failure.
        CGMManager.instance().unpair(object : OperationCallback {
            override fun onSuccess() {
                activity.lifecycleScope.launch {
                    ActivityProgressUi.cancel(activity)
                    ToastUtils.show(context,"解绑成功")
                    DongTaiClass.getInstance().unPair()
                }
            }

            override fun onFailure(code: Int) {
                activity.lifecycleScope.launch {
                    ActivityProgressUi.cancel(activity)
                    // The failure message embeds deviceUniqueCode, the server-bound code from the
                    // last bind-list response.
                    ToastUtils.show(context,"解绑失败,请先去绑定了${deviceUniqueCode}的设备去解绑")
                }
            }
        })
    }

    //分享文件
    fun shareFile() {
        // This is the same file that submitFile appends SDK log lines to.
        val file = File(activity.getExternalFilesDir(null), "Log/ntwm.txt")
        if (file.exists()) {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain" // 根据文件类型设置 MIME 类型
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        activity,
                        "com.veltefen.xuser.provider",
                        file
                    )
                )
                // Without this flag the receiving app could not read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            activity.startActivity(Intent.createChooser(shareIntent, "Share file"))
        } else {
            Toast.makeText(activity, "File does not exist", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Any exception is caught and only logged, so a storage problem never escapes into the SDK log
     * callback.
     */
    private fun submitFile(content: String) {
        try {
            // 使用应用程序外部存储的目录
            val logDir = File(activity.getExternalFilesDir(null), "Log")

            // Directory creation failure returns early without writing.
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    Log.e("FileError", "无法创建目录")
                    return
                }
            }

            // 创建文件路径
            val file = File(logDir, "ntwm.txt")

            // 写入文件
            FileHelper.appendFile(file, content)
            Log.i("bbwzt", "添加成功")

        } catch (e: Exception) {
            Log.e("FileError", "文件操作失败" + e.message)
        }
    }

    /**
     * Parses the "obj" array into beans; a missing array returns silently, and onToast and onFail
     * ignore their input.
     */
    private fun loadUserBindList() {
        CgmJsonTransport.getUserEquipments(object : LegacyJsonFullCallback {
            override fun onResponse(root: JSONObject) {
                val list = root.getJSONArray("obj") ?: return
                val objList: List<UserEquipmensBean>? = Gson().fromJson(list.toJSONString(),
                    object : TypeToken<List<UserEquipmensBean>>() {}.type
                )
                objList?.let {
                    // When several beans match the CGM check, each overwrites the stored values,
                    // so the last match wins.
                    for (i in it.indices) {
                        val bean = it[i]
                        bean?.let { b ->
                            b.otherInformation?.deviceDetail?.let { detail ->
                                if (isDongtaiCgmDevice(
                                        detail.deviceType,
                                        detail.deviceCode,
                                        b.deviceUniqueCode
                                    )
                                ) {
                                    // The QR code preference is written only when it differs from
                                    // the stored one.
                                    if (PreferenceHelper.getString(Const.BH_CGM_ONLY_CODE) != b.cgmQrCode) {
                                        PreferenceHelper.putString(
                                            Const.BH_CGM_ONLY_CODE, b.cgmQrCode
                                        )
                                    }
                                    deviceUniqueCode = b.deviceUniqueCode
                                    AppGlobals.deviceUniqueCode=deviceUniqueCode
                                    // Connection state is stored as the text "true" when
                                    // bindStatus is 1 and "false" otherwise.
                                    PreferenceHelper.putString(
                                        Const.BH_XUETANGYI_CONNECT_STATE,
                                        if (b.bindStatus == 1) "true" else "false"
                                    )
                                } else if (detail.deviceType == 1 && b.bindStatus == 1) {
                                    val userid = "${PreferenceHelper.getInt("com.veltefen.xuser.userid")}"
                                    val state =
                                        PreferenceHelper.getString( Const.BH_SHOUHUAN_BANGDING_RECORD)
                                    // The record collects "|<userid>true" segments. For example,
                                    // empty state and user 42 give "|42true". A segment is added
                                    // only when that segment is not already present.
                                    if (!state.contains("|${userid}true")) {
                                        PreferenceHelper.putString(
                                            Const.BH_SHOUHUAN_BANGDING_RECORD,
                                            "$state|${userid}true"
                                        )
                                    }
                                }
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
    companion object {
        /**
         * Maps each activity to its helper; the extra observer added in attach removes the entry
         * on destroy.
         */
        val supports = mutableMapOf<FragmentActivity, CgmActivitySupport>()

        @JvmStatic
        fun isDongtaiCgmDevice(deviceType: Int?, deviceCode: String?, deviceUniqueCode: String?): Boolean {
            // All three conditions must hold: type 2, code "3" and a unique code longer than six
            // characters, so "ABCDEFG" passes and "ABCDEF" fails.
            return ((deviceType == 2) && ("3" == deviceCode) && (!deviceUniqueCode.isNullOrEmpty() && deviceUniqueCode.length > 6))
        }

        @JvmStatic
        fun attach(activity: FragmentActivity): CgmActivitySupport {
            var support = supports[activity]
            if (support == null) {
                support = CgmActivitySupport(
                    activity = activity
                )
                // The helper is registered before the removal observer, so both receive onDestroy
                // when the activity is destroyed.
                activity.lifecycle.addObserver(support)
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        supports.remove(activity)
                    }
                })
                supports[activity] = support
            }
            return support
        }

        @JvmStatic
        fun of(activity:FragmentActivity)= attach(activity)
    }
}
