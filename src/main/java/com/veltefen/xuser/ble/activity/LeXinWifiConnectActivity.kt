/*
 * Asks the BLE fat scale whose MAC arrives in the intent to join the Wi-Fi network whose SSID and
 * router BSSID also arrive in the intent, using a password the user types. onCreate binds the
 * layout, reads the extras, then wires the confirm button. A click checks the input, shows a
 * progress dialog and calls configWifi. The state callback is posted to the main thread after 500
 * ms, closes the dialog, and either finishes on success or shows a retry toast. onDestroy releases
 * the BLE manager's resources.
 */
package com.veltefen.xuser.ble.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.calrovia.android.ble.core.application.BleDeviceManager
import com.calrovia.android.ble.device.fatscale.FatScale
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiConnectState
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityLeXinWifiConnectBinding
import com.veltefen.xuser.utils.ToastUtils
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode

class LeXinWifiConnectActivity : FragmentActivity() {

    /**
     * No thread-safe lazy mode is needed because the binding is only touched from main-thread
     * lifecycle and click code.
     */
    private val binding: ActivityLeXinWifiConnectBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityLeXinWifiConnectBinding::class.java, layoutInflater, null, false)
    }

    private val wifiInfoList: ArrayList<WifiInfo> = ArrayList()
    private var status: String? = null
    private var mac: String? = null
    private var ssid: String? = null
    /**
     * initData always assigns this before any click can read it, so the lateinit access never
     * throws.
     */
    private lateinit var bssid: ByteArray //路由器Mac地址

    private var mPassword: String? = null //密码

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "设备配网")
        mac = intent.getStringExtra(Const.PREFS_WEIGHT_SCALE_MACS)
        ssid = intent.getStringExtra("ssid")
        status = intent.getStringExtra("status")
        // A missing extra becomes an empty array, and setListener then refuses to start
        // configuration.
        bssid = intent.getByteArrayExtra("bssid") ?: ByteArray(0)
        LogUtil.e("乐心mac--", "$mac---$status-${bssid.size}")
        binding.tvWifiName.text = ssid
    }

    private fun setListener() {
        binding.btnConfirm.setOnClickListener {
            mPassword = binding.etPassword.text.toString().trim()
            if (StringUtils.isEmpty(mPassword)) {
                ToastUtils.show(this, "请输入密码")
            } else if (!StringUtils.isEmpty(mac)) {
                if (bssid.isNotEmpty()) {
                    ActivityProgressUi.show(this, "WIFI正在连接中，请稍等")
                    configWifi()
                }
            }
        }
    }

    /**
     * Runs the result handling on the main looper whatever thread calls the consumer.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    fun configWifi() {
        val consumer =
            Consumer<WifiConnectState> { wifiConnectState: WifiConnectState ->
                LogUtil.e("乐心wifi连接状态", wifiConnectState.toString())
                handler.postDelayed({
                    // The state's string form must equal "CONNECTED" exactly, and any other state
                    // is treated as a failure.
                    if (wifiConnectState.toString() == "CONNECTED") {
                        ToastUtils.show(this, "WIFI连接成功")
                        ActivityProgressUi.cancel(this)
                        finish()
                    } else {
                        ActivityProgressUi.cancel(this)
                        ToastUtils.show(this, "WIFI连接失败，请重试")
                    }
                }, 500)
            }
        // Exceptions from getting the device or starting the config are logged, the progress is
        // cancelled and the failure toast shown; the consumer is then never called.
        try {
            val fatScaleDevice =
                BleDeviceManager.getDefaultManager().getDevice(
                    FatScale::class.java
                )
            fatScaleDevice.configWifi(
                mac, mPassword,
                bssid,
                0, consumer
            )
        } catch (e: Exception) {
            LogUtil.e("乐心wifi连接异常", e.toString())
            e.printStackTrace()
            ActivityProgressUi.cancel(this)
            ToastUtils.show(this, "WIFI连接失败，请重试")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("调用-", "onDestroy")
        // This also runs after the finish() that follows a successful connection.
        BleDeviceManager.getDefaultManager().releaseResource()
    }

}
