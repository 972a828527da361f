/*
 * Lets the user pick a Wi-Fi network for the scale whose MAC arrives in the launching intent. On
 * creation it starts a looping pulse animation, initialises BleDeviceManager and attaches an
 * adapter that shows wifiInfoList by SSID. The confirm button asks the FatScale device to scan;
 * each reported network is de-duplicated by SSID into the list on the main thread. A 500 ms check
 * then swaps the search views for the result list, while a 5-second timer warns if nothing
 * arrives. Picking a row sends MAC, SSID, status and BSSID to LeXinWifiConnectActivity, and
 * isGoConnectWifi then keeps onDestroy from releasing the manager.
 */
package com.veltefen.xuser.ble.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.calrovia.android.ble.core.application.BleDeviceManager
import com.calrovia.android.ble.core.serializer.AbstractMeasureData
import com.calrovia.android.ble.device.fatscale.FatScale
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo
import com.veltefen.xuser.R
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityLeXinWifiBinding
import com.veltefen.xuser.utils.ToastUtils
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import io.reactivex.functions.Consumer
import java.io.Serializable
import kotlin.LazyThreadSafetyMode

class LeXinWifiActivity :FragmentActivity(){
    // 绑定控件
    private val binding: ActivityLeXinWifiBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityLeXinWifiBinding::class.java, layoutInflater, null, false) as ActivityLeXinWifiBinding
    }
    private var mac: String? = null
    private val wifiInfoList = ArrayList<WifiInfo>()

    /**
     * Set on a row click; while true, onDestroy skips releaseResource, leaving the manager in
     * place for the connect screen just started.
     */
    private var isGoConnectWifi = false
    /**
     * Starts true and is cleared by the first result check that sees a non-empty list; the
     * 5-second timer warns only while it is still true.
     */
    private var isNoWifi = true
    private val lxMacs = ArrayList<String>() // 设备列表
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds only the 5-second timeout, so it can be cancelled on its own once networks appear,
     * while handler carries the 500 ms result checks.
     */
    private val handlerNoWifi = Handler(Looper.getMainLooper())
    /**
     * Created in initData; scan callbacks call it, so scanWifi must not run before initData.
     */
    private lateinit var wifiAdapter: WifiAdapter
    /**
     * Kept so onDestroy can remove the restarting listener before cancelling.
     */
    private var pulseAnimator: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initData()
        setListener()
    }


    private fun initData() {
        AppHeaderUi.setTitle(this,"智能秤连接")
        // Comes from the intent extra rather than preferences; a missing extra leaves it null and
        // makes scanWifi do nothing.
        mac = intent.getStringExtra(Const.PREFS_WEIGHT_SCALE_MACS)
        LogUtil.e("乐心mac--", mac)
        init()
        initLxSDK()
        wifiAdapter = WifiAdapter()
        binding.listView.adapter = wifiAdapter
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setListener() {
        binding.btnConfirm.setOnClickListener {
            scanWifi()
        }
        // position indexes wifiInfoList directly, which lines up with the rows because getCount
        // and getView read the same list.
        binding.listView.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            isGoConnectWifi = true
            val i = Intent(this@LeXinWifiActivity, LeXinWifiConnectActivity::class.java)
            i.putExtra(Const.PREFS_WEIGHT_SCALE_MACS, mac)
            i.putExtra("ssid", wifiInfoList[position].ssid)
            // status is cast to Serializable so it can be put in the intent; a scan result carries none (null).
            i.putExtra("status", wifiInfoList[position].status as Serializable?)
            i.putExtra("bssid", wifiInfoList[position].bssid)
            startActivity(i)
            finish()
        }
    }



    /**
     * Reads wifiInfoList live, so every change must be followed by notifyDataSetChanged; getItem
     * and getItemId return null and 0, so the click handler reads the list itself.
     */
    private inner class WifiAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return wifiInfoList.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val info: WifiInfo = wifiInfoList[position]
            if (convertView == null) {
                // Inflated without a parent; recycled views are reused and only the SSID text is
                // rebound.
                convertView =
                    LayoutInflater.from(baseContext).inflate(R.layout.item_le_xin_wifi, null)
            }
            val tvWifiName = convertView!!.findViewById<TextView>(R.id.tv_wifi_name)
            tvWifiName.text = info.ssid
            return convertView
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }
    }

    /**
     * 扫描WiFi列表
     */
    fun scanWifi() {
        // Does nothing without a MAC; each call registers a fresh consumer and a fresh 5-second
        // timeout.
        if (!StringUtils.isEmpty(mac)) {
            val consumer: Consumer<WifiInfo> = Consumer<WifiInfo> { wifiInfo: WifiInfo ->
                LogUtil.e("乐心wifi列表", wifiInfo.toString() + "")
                //搜到WiFi会立刻回调，不一定全部返回
                var flag = false
                for (i in wifiInfoList.indices) {
                    // This first pass skips SSIDs already listed and empty SSIDs before anything
                    // is posted.
                    if (!StringUtils.isEmpty(wifiInfo.ssid) && wifiInfoList[i].ssid == wifiInfo.ssid) {
                        flag = true
                        break
                    }
                }
                if (!flag && !StringUtils.isEmpty(wifiInfo.ssid)) {
                    runOnUiThread {
                        // Repeated on the main thread because two reports of the same SSID, say
                        // "Home" twice, can both pass the first check before either add runs; the
                        // second runnable then finds "Home" and adds nothing.
                        if (wifiInfoList.none { it.ssid == wifiInfo.ssid }) {
                            wifiInfoList.add(wifiInfo)
                            wifiAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Posted for every report, duplicates included; 500 ms later it shows the result
                // layout and cancels the timeout if the list has entries, otherwise it warns.
                handler.postDelayed(Runnable {
                    if (wifiInfoList.size > 0) {
                        isNoWifi = false
                        handlerNoWifi.removeCallbacksAndMessages(null)
                        binding.searchLayout.visibility = View.GONE
                        binding.btnConfirm.visibility = View.GONE
                        binding.resultLayout.visibility = View.VISIBLE
                        wifiAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showLong(
                            this@LeXinWifiActivity,
                            "未找到wifi，请踩亮体脂秤重试"
                        )
                    }
                }, 500)
            }
            // Fires after 5000 ms unless a result check has already cleared isNoWifi and removed
            // this runnable.
            handlerNoWifi.postDelayed(Runnable {
                if (isNoWifi) {
                    ToastUtils.showLong(
                        this@LeXinWifiActivity,
                        "未找到wifi，请踩亮体脂秤重试"
                    )
                }
            }, 5000)
            // A thrown exception is only printed; isNoWifi stays true, so the timeout above still
            // shows the warning.
            try {
                BleDeviceManager.getDefaultManager().getDevice(FatScale::class.java)
                    .scanWifi(mac, consumer)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun init() {
        // Both images get radius 250, but only img1 is animated, scaling both axes together from 1
        // to 1.5 over 3000 ms.
        binding.img1.setCornerRadius(250f)
        binding.img2.setCornerRadius(250f)
        val animator1 = ObjectAnimator.ofFloat(binding.img1, "scaleX", 1f, 1.5f)
        val animator2 = ObjectAnimator.ofFloat(binding.img1, "scaleY", 1f, 1.5f)

        val animatorSet = AnimatorSet()
        pulseAnimator = animatorSet
        animatorSet.play(animator1).with(animator2)
        animatorSet.duration = 3000
        animatorSet.start()
        // Restarting in onAnimationEnd makes the pulse loop forever; cancel also triggers
        // onAnimationEnd, so onDestroy removes this listener before cancelling.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                animation.start()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun initLxSDK() {
        lxMacs.clear()
        // Whenever the intent MAC is non-empty, the list receives the MAC stored in preferences,
        // not the intent value.
        if (!StringUtils.isEmpty(mac)) {
            lxMacs.add(PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS))
        }
        //测量数据，测量完成后这里返回数据
        val consumer = Consumer<AbstractMeasureData> { o -> System.out.println("乐心体脂秤2 ->$o") }
        // Runs on every creation of this screen with LX_ID and the current user's id turned into a
        // string; measurement results are only printed.
        BleDeviceManager.getDefaultManager().init(
            this,
            LX_ID,
            "" + CommonUtils.getSelfInfo().userId,
            false,
            lxMacs,
            consumer
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending result checks and the timeout are removed first, so neither touches views or
        // shows a toast after destruction.
        handlerNoWifi.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        pulseAnimator?.removeAllListeners()
        pulseAnimator?.cancel()
        // Resources are released only when the user leaves without picking a network.
        if (!isGoConnectWifi) {
            BleDeviceManager.getDefaultManager().releaseResource()
        }
    }

    companion object {
        /**
         * Passed as the second argument to BleDeviceManager init.
         */
        private const val LX_ID = "YOUR_CALROVIA_APP_ID"
    }
}
