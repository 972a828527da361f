/*
 * Shows the bound scale's screen, loading the saved scale MAC from preferences and offering two
 * actions: Wi-Fi setup or unbinding. The Wi-Fi action first makes sure Bluetooth is on and scan
 * permission is held, then passes the MAC to LeXinWifiActivity in the intent. Unbinding goes
 * through a confirm dialog and a server call; on success, a delayed runnable on the main-thread
 * handler clears the weight-scale preferences and closes the screen. onDestroy empties that
 * handler so the cleanup never runs on a destroyed activity.
 */
package com.veltefen.xuser.ble.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.calrovia.android.ble.core.application.BleDeviceManager
import com.calrovia.android.ble.core.serializer.AbstractMeasureData
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo
import com.veltefen.xuser.ble.BLEHelper
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityLeXinDeviceBinding
import com.veltefen.xuser.model.RequestId
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.utils.JsonUtil
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode

class LeXinDeviceActivity: FragmentActivity() {
    // 绑定控件
    private val binding: ActivityLeXinDeviceBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityLeXinDeviceBinding::class.java, layoutInflater, null, false) as ActivityLeXinDeviceBinding
    }
    /**
     * Null or empty means no scale is bound, and then neither the Wi-Fi click nor a permission
     * grant opens the next screen.
     */
    private var mac: String? = null
    private val wifiInfoList = ArrayList<WifiInfo>()
    private val lxMacs = ArrayList<String>() // 设备列表
    /**
     * Carries the 2000 ms post-unbind cleanup; onDestroy removes all of its callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept in a field so the ok and cancel callbacks, built before the assignment finishes, can
     * dismiss the dialog they belong to.
     */
    var confirmDialog: IConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initData()
        setListener()
    }


    private fun initData() {
        AppHeaderUi.setTitle(this,"设备绑定")
        // Same key that a successful unbind sets to an empty string, so after unbinding this reads
        // as empty.
        mac= PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS)
        LogUtil.e("乐心mac--", mac)
    }


    /**
     * 链接WiFi
     */
    private fun openLeXinWifi() {
        // The MAC travels under the preference key name as the extra key; finishing here means
        // back navigation from the Wi-Fi screen does not return to this one.
        if (!StringUtils.isEmpty(mac)) {
            val i = Intent(this@LeXinDeviceActivity, LeXinWifiActivity::class.java)
            i.putExtra(Const.PREFS_WEIGHT_SCALE_MACS, mac)
            startActivity(i)
            finish()
        }
    }

    private fun setListener() {
        binding.rlConnectWifi.setOnClickListener { v: View? ->
            if (BLEHelper.isClose()) { // 未打开蓝牙的提示
                BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH)
                return@setOnClickListener
            }
            if (BLEHelper.hasBluetoothScanPermissions(this)) {
                openLeXinWifi()
            } else { // 开启权限
                // The lambda runs openLeXinWifi after the permission request;
                // onRequestPermissionsResult separately handles REQUEST_BLUETOOTH_PERMISSIONS.
                BLEHelper.requestPermissions(this) {
                    openLeXinWifi()
                }
            }
        }

        binding.btUnbind.setOnClickListener {
            // Confirm starts the unbind request and dismisses; cancel only dismisses; touching
            // outside cannot close the dialog.
            confirmDialog=PermissionUi.createConfirmDialog(this,object : ConfirmDialogListener{
                override fun ok() {
                    deviceUserUnbind()
                    confirmDialog?.dismiss()
                }

                override fun cancle() {
                    confirmDialog?.dismiss()
                }
            })
            confirmDialog?.setMessage("解除绑定后将无法同步此设备信息")
            confirmDialog?.setConfirm("确认解除")
            confirmDialog?.setCancle("取消")
            confirmDialog?.setCanceledOnTouchOutside(false)
            confirmDialog?.show()
        }
    }

    /**
     * Registers the stored MAC, the current user's id as a string and LX_ID with BleDeviceManager;
     * the measurement consumer discards any data it receives.
     */
    private fun initLxSDK() {
        lxMacs.clear()
        if (!StringUtils.isEmpty(mac)) {
            lxMacs.add(PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS))
        }
        val consumer = Consumer<AbstractMeasureData> { abstractMeasureData: AbstractMeasureData? -> }
        //测量数据，测量完成后这里返回数据
        BleDeviceManager.getDefaultManager().init(
            this,
            LX_ID,
            "" + CommonUtils.getSelfInfo().userId,
            false,
            lxMacs,
            consumer
        )
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
        }, 500)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 2000 ms cleanup and finish() if the activity goes away first.
        handler.removeCallbacksAndMessages(null)
    }

    fun deviceUserUnbind() {
        ActivityProgressUi.show(this@LeXinDeviceActivity, "解绑中，请稍后")
        val upMap= hashMapOf<String,String>()
        // The request body is a JSON object holding just commonDeviceId with the value "1".
        upMap["commonDeviceId"]="1";
        val json=JsonUtil.toJsonObject(upMap);
        CgmJsonTransport.deviceUserUnbind(json,object : LegacyJsonCallback {
            override fun onSuccess(obj: JSONObject) {
                // The progress UI stays up another 2000 ms, then the type is reset to -1 and the
                // name and MAC to empty strings, which initData and the click checks treat as no
                // scale.
                handler.postDelayed(Runnable {
                    ActivityProgressUi.cancel(this@LeXinDeviceActivity)
                    PreferenceHelper.putInt(Const.PREFS_WEIGHT_SCALE_TYPE, -1);
                    PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_NAME,"");
                    PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_MACS,"");
                    this@LeXinDeviceActivity.finish()
                },2000)
            }

            // Only the progress UI goes away; preferences are unchanged and the screen stays open.
            override fun onFail(throwable: Throwable) {
                ActivityProgressUi.cancel(this@LeXinDeviceActivity)
            }

            override fun onToast(s: String) {

            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Requires the first grant result to be PERMISSION_GRANTED; this path opens Wi-Fi setup
        // but, unlike openLeXinWifi, leaves this activity open.
        if (requestCode == RequestId.REQUEST_BLUETOOTH_PERMISSIONS && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!StringUtils.isEmpty(mac)) {
                val i = Intent(this@LeXinDeviceActivity, LeXinWifiActivity::class.java)
                i.putExtra(Const.PREFS_WEIGHT_SCALE_MACS, mac)
                startActivity(i)
            }
        }
    }

    companion object {
        /**
         * Passed as the second argument to BleDeviceManager init.
         */
        private const val LX_ID = "YOUR_CALROVIA_APP_ID"
    }
}
