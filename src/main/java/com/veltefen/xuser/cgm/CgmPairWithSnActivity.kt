/*
 * Pairs a CGM sensor whose serial arrives in the "code" intent extra, then registers it with the
 * server. A tap on the pair button runs a chain of checks: location permission, Bluetooth
 * permissions, the Bluetooth switch, Android 12 scan/connect permissions, then notifications. At
 * each step the code either requests what is missing and stops, or calls the next step, and the
 * last step calls pairDevice. A successful SDK pair leads to setUserEquipments, whose success
 * stores the serial and closes the screen. Pairing failures are reported to the server and shown
 * as a toast, and the first failure also opens a retry dialog, tracked by isAgainPair.
 */
package com.veltefen.xuser.cgm

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.common.core.permission.PmsHelper
import com.common.core.permission.requestPms
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.veltefen.xuser.ble.BLEHelper
import com.veltefen.xuser.common.AppGlobals
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.common.ui.HttpTasks
import com.veltefen.xuser.databinding.ActivityCgmPairWithsnBinding
import com.veltefen.xuser.model.RequestId
import com.veltefen.xuser.network.http.SetCrashLogTask
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.utils.JsonUtil
import com.veltefen.xuser.utils.ToDay
import com.veltefen.xuser.utils.ToastUtils
import com.veltefen.xuser.utils.checkNotification
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import kotlinx.coroutines.launch
import java.util.Date
import java.util.HashMap
import kotlin.LazyThreadSafetyMode

class CgmPairWithSnActivity : FragmentActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate. NONE mode does no locking, so
     * reads must stay on one thread, and every shown read runs on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(
            ActivityCgmPairWithsnBinding::class.java,
            layoutInflater,
            null,
            false
        ) as ActivityCgmPairWithsnBinding
    }
    /**
     * Serial used for both pairing and registration, read once in initData. It stays empty when
     * the extra is missing, and pairDevice then does nothing. Edits to the cgmCode field are never
     * read back into it.
     */
    var deviceCode: String = ""
    var confirmDialog: IConfirmDialog? = null
    /**
     * Set to true when the retry dialog is first shown and never reset, so later failures only
     * show a toast.
     */
    private var isAgainPair = false

    override fun onCreate(savedInstanceState: Bundle?) {
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "配对")
        deviceCode = intent.getStringExtra("code") ?: ""
        LogUtil.e("配对sn微泰--$deviceCode")
        // With no serial the field keeps its layout default.
        if (!StringUtils.isEmpty(deviceCode)) {
            binding.cgmCode.setText(deviceCode)
        }
    }

    private fun setListener() {
        binding.pair.setOnClickListener {
            checkBluetoothPermission()
        }
    }

    private fun pairDevice() {
        // With no serial, a tap that passed every permission check ends silently, with no progress
        // shown.
        if (StringUtils.isEmpty(deviceCode)) {
            return
        }
        // The progress indicator spans both the SDK pair and the server registration. It is
        // cancelled in the failure branch below or in setUserEquipments' callbacks.
        ActivityProgressUi.show(this, "配对中")
        try {
            CGMManager.instance().pair(deviceCode, object : OperationCallback {
                override fun onSuccess() {
                    // Registration starts straight from the SDK callback with progress still
                    // showing, and the network callbacks dismiss it.
                    setUserEquipments()
                }

                override fun onFailure(code: Int) {
                    LogUtil.e("PairingFailed($code)")
                    val userId = "${PreferenceHelper.getInt("com.veltefen.xuser.userid")}"
                    // Reports the failure code with today's date and the stored user id before any
                    // UI change.
                    val map = SetCrashLogTask(
                        "${ToDay(Date())}", userId,
                        "PairingFailed($code)"
                    )
                    HttpTasks.send(this@CgmPairWithSnActivity, map)
                    // UI work goes through lifecycleScope, which runs on the main dispatcher and
                    // does not run once the activity is destroyed.
                    lifecycleScope.launch {
                        ActivityProgressUi.cancel(this@CgmPairWithSnActivity)
                        // Each listed SDK code has its own toast, and 110, 111 and any unlisted
                        // value fall to the else message.
                        when (code) {
                            101 -> ToastUtils.show(this@CgmPairWithSnActivity, "操作超时")
                            102 -> ToastUtils.show(this@CgmPairWithSnActivity, "建立连接失败（绑定失败）")
                            103 -> ToastUtils.show(this@CgmPairWithSnActivity, "配对失败")
                            104 -> ToastUtils.show(this@CgmPairWithSnActivity, "设备发现失败")
                            105 -> ToastUtils.show(this@CgmPairWithSnActivity, "配对被拒绝")
                            106 -> ToastUtils.show(this@CgmPairWithSnActivity, "连接失败")
                            107 -> ToastUtils.show(this@CgmPairWithSnActivity, "不预期的断开连接")
                            108 -> ToastUtils.show(this@CgmPairWithSnActivity, "设备不存在")
                            109 -> ToastUtils.show(this@CgmPairWithSnActivity, "设备未配对")
                            112 -> ToastUtils.show(this@CgmPairWithSnActivity, "新传感器操作失败")
                            113 -> ToastUtils.show(this@CgmPairWithSnActivity, "获取启动时间失败")
                            114 -> ToastUtils.show(this@CgmPairWithSnActivity, "权限被拒绝")
                            115 -> ToastUtils.show(this@CgmPairWithSnActivity, "Bluetooth LE 未开启")
                            116 -> ToastUtils.show(this@CgmPairWithSnActivity, "初始化失败")
                            117 -> ToastUtils.show(this@CgmPairWithSnActivity, "序列号权限被拒绝")
                            else -> ToastUtils.show(this@CgmPairWithSnActivity, "请确认传感器是否被其他设备配对")
                        }
                        // Only the first failure opens the retry dialog, because showRePairView
                        // sets the flag.
                        if (!isAgainPair) {
                            showRePairView()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUserEquipments() {
        // Request body holds the serial plus fixed deviceId, cgmQrCode and deviceType values,
        // turned into a JSON object by JsonUtil.
        val map = HashMap<String, String>()
        map["deviceId"] = "3"
        map["deviceUniqueCode"] = deviceCode
        map["cgmQrCode"] = "DONGTAI"
        map["deviceType"] = "cgm"
        val jsonObject = JsonUtil.toJsonObject(map)
        CgmJsonTransport.setUserEquipments(
            jsonObject,
            object : LegacyJsonCallback {
                override fun onSuccess(obj: JSONObject) {
                    lifecycleScope.launch {
                        ActivityProgressUi.cancel(this@CgmPairWithSnActivity)
                        // The serial goes into two preference keys and AppGlobals only after the
                        // server accepts it, so a rejected registration leaves the stored values
                        // unchanged.
                        PreferenceHelper.putString(Const.BH_CGM_SEND_CODE, deviceCode)
                        PreferenceHelper.putString("CGM_SDK_DEVICESN", deviceCode)
                        AppGlobals.deviceUniqueCode = deviceCode
                        ToastUtils.show(this@CgmPairWithSnActivity, "配对成功")
                        finish()
                    }

                }

                // Transport toast text is ignored, and only onSuccess and onFail change the UI.
                override fun onToast(s: String) {

                }

                override fun onFail(throwable: Throwable) {
                    lifecycleScope.launch {
                        ActivityProgressUi.cancel(this@CgmPairWithSnActivity)
                        // Falls back to a fixed message when the throwable has none. The screen
                        // stays open so pair can be tapped again.
                        ToastUtils.show(this@CgmPairWithSnActivity, throwable.message ?: "配对失败")
                    }
                }
            },
        )
    }

    /**
     * 重新配对的弹窗
     */
    fun showRePairView() {
        // Set before the dialog is built, so a retry that fails again shows only a toast and opens
        // no second dialog.
        isAgainPair = true
        confirmDialog = PermissionUi.createConfirmDialog(
            this,
            object : ConfirmDialogListener {

                // Retry calls pairDevice directly and skips the permission chain, which already
                // passed on the first attempt.
                override fun ok() {
                    //重试
                    pairDevice()
                    confirmDialog?.dismiss()
                }

                // The negative button opens CgmInputTypeActivity to enter the serial again and
                // closes this screen.
                override fun cancle() {
                    //重设序列号
                    confirmDialog?.dismiss()
                    val intent = Intent(this@CgmPairWithSnActivity, CgmInputTypeActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        )
        confirmDialog?.setTitle("配对失败")
        confirmDialog?.setMessage("配对失败，请检查序列号是否正确，传感器安装正确，并尝试重试。")
        confirmDialog?.setConfirm("重试")
        confirmDialog?.setCancle("重设序列号")
        // Outside taps cannot dismiss the dialog, so the user must choose retry or re-entry.
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()
    }

    /**
     * Entry point for the pair button and the first step of the check chain.
     */
    private fun checkBluetoothPermission() {
        // 1. 检查并申请位置权限
        if (!PmsHelper.helper.isGrantedPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            // The lambda given to requestPms resumes at continueBluetoothFlow, and the return
            // keeps this call from continuing as well.
            requestPms(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                continueBluetoothFlow()
            }
            return
        }
        // 权限已授予，继续流程
        continueBluetoothFlow()
    }

    private fun continueBluetoothFlow() {
        // 2. 检查蓝牙相关权限
        if (!BLEHelper.checkPermissions(this)) {
            // This call stops after the request, because BLEHelper.requestPermissions takes no
            // continuation.
            BLEHelper.requestPermissions(this)
            return
        }
        // 3. 检查蓝牙开关状态
        if (BLEHelper.isClose()) {
            // Stops after asking to switch Bluetooth on, so pairing starts on a later pass through
            // the chain.
            BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH)
            return
        }
        // 4. 蓝牙已开启，开始配对
        requestBluetoothAndPair()
    }

    private fun requestBluetoothAndPair() {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31, so older
        // versions go straight to the notification check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PmsHelper.helper.isGrantedPermission(
                    this,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            ) {
                requestPms(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                ) {
                    checkNotificationAndPair()
                }
                return
            }
        }
        // 3. 检查通知权限
        checkNotificationAndPair()
    }

    private fun checkNotificationAndPair() {
        // 4. 检查所有权限完成，开始配对流程（包括通知权限）
        val notificationEnable = NotificationManagerCompat.from(this).areNotificationsEnabled()
        LogUtil.e("通知权限-$notificationEnable")
        if (notificationEnable) {
            pairDevice()
        } else {
            ToastUtils.show(
                this,
                "通知功能已关闭，请在设置中启用"
            )
            checkNotification(this)
        }
    }
}
