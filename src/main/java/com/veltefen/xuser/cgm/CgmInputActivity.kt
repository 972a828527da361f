/*
 * Screen where the user confirms or types the transmitter serial before the sensor web page opens.
 * initData fills the text field once, and setListener wires the confirm button. The confirm button
 * reads the field again, so edits the user makes after prefill are what get sent on.
 */
package com.veltefen.xuser.cgm

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.net.def.H5Urls
import com.veltefen.xuser.common.AppGlobals
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityInputCgmBinding
import com.veltefen.xuser.utils.ToastUtils
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils

/**
 * CGM-录入条形码/sn码
 */
class CgmInputActivity : FragmentActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityInputCgmBinding::class.java, layoutInflater, null, false) as ActivityInputCgmBinding
    }

    private var deviceSn = ""
    /**
     * Set once in initData from the "scanDeviceSn" extra; an absent extra becomes an empty string,
     * so later isEmpty checks never see null.
     */
    private lateinit var deviceSnScan : String
    private var isNeedUnpair = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this,"设备编号")
        deviceSn = AppGlobals.deviceUniqueCode.toString()
        LogUtil.e("接口上拉取设备sn码---$deviceSn")
        deviceSnScan = intent.getStringExtra("scanDeviceSn") ?: ""
        // A scanned serial takes priority over the stored AppGlobals code; with neither, the field
        // starts blank.
        if (StringUtils.isEmpty(deviceSnScan)) {
            if (StringUtils.isEmpty(deviceSn)) {
                binding.etSn.setText("")
            } else {
                binding.etSn.setText(deviceSn)
            }
        } else {
            binding.etSn.setText(deviceSnScan)
        }
    }

    private fun setListener() {
        binding.btnConfirm.setOnClickListener {
            // Overwrites the prefilled deviceSn, so only the field's trimmed text reaches the web
            // page.
            deviceSn = binding.etSn.text.trim().toString()
            // Only length is checked: "ABC1234567" (10 chars) passes, longer input also passes,
            // and "123456789" (9 chars) shows the toast and stays here.
            if (TextUtils.isEmpty(deviceSn) || deviceSn.length < 10) {
                ToastUtils.showLong(this, "请依次输入发射器上面的十位sn码")
            } else {
                // The serial travels as the "CODE" extra next to the "/sensor" page URL from
                // H5Urls.cgm.
                val urlCgmEga = Intent(this, CCGMWebViewActivity::class.java)
                urlCgmEga.putExtra("URL", H5Urls.cgm("/sensor"))
                urlCgmEga.putExtra("CODE", deviceSn)
                startActivity(urlCgmEga)
                // Closing this screen means Back from the web view does not return to the input
                // form.
                finish()
            }
        }

        // 释放设备点击事件
        binding.stDeviceJie.setOnClickListener {
        }

    }
}
