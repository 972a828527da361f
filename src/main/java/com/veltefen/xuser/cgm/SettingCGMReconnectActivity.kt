/*
 * Lets the user either reconnect a CGM, by scanning a code or by typing it in, or unpair the bound
 * device whose code arrives in the launching intent. The reconnect button opens a list dialog.
 * Scanning first makes sure camera permission is granted, then hands the scanned value to
 * CgmInputActivity and closes this screen. Unpairing passes a fixed chain of gates in order: a
 * bound code must exist, Bluetooth must be on, the user must confirm, location permission must be
 * granted, and on Android 12 and later Bluetooth scan and connect permission as well. Only then
 * does the unpair call go to CgmActivitySupport.
 */
package com.veltefen.xuser.cgm

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.common.core.permission.PmsHelper
import com.common.core.permission.requestPms
import com.common.core.result.startForResult
import com.veltefen.xuser.ble.BLEHelper
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivitySettingCgmReconnectBinding
import com.veltefen.xuser.model.RequestId
import com.veltefen.xuser.utils.MyToast
import com.veltefen.xuser.utils.ToastUtils
import com.daltenex.utils.StringUtils
import com.zxing.activity.TwoDimenScanActivity
import kotlin.LazyThreadSafetyMode
import com.common.core.application.view_bind.ViewBindingCache

class SettingCGMReconnectActivity : FragmentActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivitySettingCgmReconnectBinding::class.java, layoutInflater, null, false) as ActivitySettingCgmReconnectBinding
    }

    /**
     * Holds the "deviceUniqueCode" extra from the launching intent, or empty when the extra is
     * absent. The unpair button treats an empty value as having no bound device.
     */
    private var deviceUniqueCode: String = ""

    /**
     * Kept in a field because the dialog's own listener must dismiss it. The anonymous listener is
     * built before createConfirmDialog returns, so it can only reach the dialog through this
     * property.
     */
    private var confirmDialog: IConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers this activity with CgmActivitySupport before super.onCreate, and unpairDevice
        // later reaches it again through CgmActivitySupport.of(this).
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initData()

        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "重新连接")

        deviceUniqueCode = intent.getStringExtra("deviceUniqueCode") ?: ""

        binding.cgmCode.text = deviceUniqueCode
    }


    private fun setListener() {
        binding.reconnectBtn.setOnClickListener {
            // Item positions match the when branches below: 0 scans and 1 opens manual entry.
            // Position 2 has no branch, and picking it only closes the list, as choosing any item
            // dismisses an AlertDialog item list.
            val list = arrayOf("扫码输入", "手写输入", "取消")
            val listAlertDialog = AlertDialog.Builder(this)
            listAlertDialog.setItems(list) { _, which ->
                when (which) {
                    0 -> {
                        // If the camera is already granted the scanner opens at once; otherwise it
                        // opens from the onResult callback of requestPms.
                        if (PmsHelper.helper.isGrantedPermission(this, Manifest.permission.CAMERA)) {
                            startScanForReconnect()
                        } else {
                            requestPms(arrayOf(Manifest.permission.CAMERA), onResult = { startScanForReconnect() })
                        }
                    }
                    1 -> {
                        val bundle = HashMap<String, String>()
                        bundle["code"] = ""
                        bundle["fromPage"] = ""
                        // Opens CgmInputActivity with no extras and finishes this screen, so going
                        // back from the input page does not return here.
                        startActivity(Intent(this, CgmInputActivity::class.java))
                        finish()
                    }
                }
            }
            // Back presses and outside taps do nothing, so the user has to pick one of the items
            // to leave the list.
            listAlertDialog.setCancelable(false)
            listAlertDialog.show()
        }

        binding.unpair.setOnClickListener {
            if (StringUtils.isEmpty(deviceUniqueCode)) {
                ToastUtils.show(this, "当前没有绑定的血糖仪设备")
                return@setOnClickListener
            }
            // When Bluetooth is off, only the enable request is issued and this click ends there.
            // The user taps unpair again once Bluetooth is on.
            if (BLEHelper.isClose()) {
                BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH)
                return@setOnClickListener
            }
            confirmDialog = PermissionUi.createConfirmDialog(
                this,
                object : ConfirmDialogListener {
                    override fun ok() {
                        confirmDialog?.dismiss()
                        checkPermissionsForUnpair()
                    }

                    override fun cancle() {
                        confirmDialog?.dismiss()
                    }
                }
            )
            confirmDialog?.setTitle("温馨提示")
            confirmDialog?.setMessage("确定要解绑CGM吗？                                                   \t\n\t                      ")
            confirmDialog?.setConfirm("确定")
            confirmDialog?.setCancle("取消")
            confirmDialog?.setCanceledOnTouchOutside(false)
            confirmDialog?.show()
        }
    }

    private fun checkPermissionsForUnpair() {
        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        // First of two permission stages. If either location permission is missing, both are
        // requested and the flow continues only from onResult, while the return keeps unpairDevice
        // from running early. A cancel shows the denial toast.
        if (!PmsHelper.helper.isGrantedPermission(this, *locationPermissions)) {
            requestPms(
                locationPermissions,
                onCancel = {
                    showUnpairPermissionDeniedToast()
                },
                onResult = {
                    continueUnpairPermissionFlow()
                }
            )
            return
        }

        continueUnpairPermissionFlow()
    }

    private fun continueUnpairPermissionFlow() {
        // Bluetooth scan and connect are runtime permissions only from API 31 (VERSION_CODES.S)
        // on. Older versions go straight to unpairDevice once location is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val bleScanPermissions = arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
            if (!PmsHelper.helper.isGrantedPermission(this, *bleScanPermissions)) {
                requestPms(
                    bleScanPermissions,
                    onCancel = {
                        showUnpairPermissionDeniedToast()
                    },
                    onResult = {
                        unpairDevice()
                    }
                )
                return
            }
        }
        unpairDevice()
    }

    private fun showUnpairPermissionDeniedToast() {
        ToastUtils.show(this, "需要相关权限才能解绑设备")
    }

    //重新连接CGM 扫描
    private fun startScanForReconnect() {
        val intent = Intent(this, TwoDimenScanActivity::class.java)
        // Asks the scanner to return its value instead of acting on it; the value is read from the
        // "result" extra below.
        intent.putExtra("returnResult", true)
        startForResult(intent) { resultCode, scanData ->
            if (Activity.RESULT_OK == resultCode && scanData != null) {
                val result = scanData.getStringExtra("result")
                // An empty value shows an error. Otherwise the value goes to CgmInputActivity as
                // "scanDeviceSn" and this screen finishes.
                if (StringUtils.isEmpty(result)) {
                    MyToast.showError(this, "扫码失败")
                } else {
                    startActivity(
                        Intent(this, CgmInputActivity::class.java).putExtra("scanDeviceSn", result)
                    )
                    finish()
                }
            }
        }
    }

    //解绑血糖仪
    private fun unpairDevice() {
        // The progress indicator is shown before the unpair call, and this method does not hide
        // it.
        ActivityProgressUi.show(this, "正在解绑，请稍后")
        CgmActivitySupport.of(this).unCgmDevicePair(this@SettingCGMReconnectActivity)
    }
}
