/*
 * Entry screen offering two ways to supply a CGM device serial, both ending in CgmInputActivity.
 * Scanning checks or requests the camera permission, then opens TwoDimenScanActivity for a result.
 * Manual entry goes straight to CgmInputActivity. Each path forwards this activity's
 * "isNeedUnpair" extra, defaulting to false, and finishes this screen so Back skips it.
 */
package com.veltefen.xuser.cgm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.permission.PmsHelper
import com.common.core.permission.requestPms
import com.common.core.result.startForResult
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityInputTypeBinding
import com.veltefen.xuser.utils.MyToast
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import com.zxing.activity.TwoDimenScanActivity

/**
 * CGM-录入选择页面
 */
class CgmInputTypeActivity : FragmentActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityInputTypeBinding::class.java, layoutInflater, null, false) as ActivityInputTypeBinding
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        AppHeaderUi.setTitle(this, "设备编号")
        setListener()
    }


    private fun setListener() {
        binding.btScan.setOnClickListener {
            //扫描一维条码或二维码
            //拍照权限申请
            if (PmsHelper.helper.isGrantedPermission(this, android.Manifest.permission.CAMERA))
                // Scanning starts at once when the camera permission is already granted; otherwise
                // it starts only from the requestPms callback.
                startScanActivity()
            else
                requestPms(
                    arrayOf(
                        android.Manifest.permission.CAMERA,
                    ),
                ) {
                    startScanActivity()
                }
        }

        binding.btInput.setOnClickListener {
            // Manual path sends no "scanDeviceSn" extra, so CgmInputActivity falls back to the
            // stored device code.
            startActivity(
                Intent(this, CgmInputActivity::class.java)
                    .putExtra("isNeedUnpair", intent.getBooleanExtra("isNeedUnpair", false))
            )
            finish()
        }
    }

    /**
     * Public so it can be called from the permission callback as well as the click handler.
     */
    fun startScanActivity() {
        val intent = Intent(this, TwoDimenScanActivity::class.java)
            .putExtra("returnResult", true)
        // Only RESULT_OK with non-null data is handled; a cancelled scan does nothing and leaves
        // this screen open.
        startForResult(intent) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                //获取扫描到的二维码信息进行后续操作
                val scanResult: String? = data.getStringExtra("result")
                LogUtil.e("扫码的设备sn码->$scanResult")
                // A null or empty "result" shows an error toast and keeps this screen so the user
                // can retry.
                if (StringUtils.isEmpty(scanResult)) {
                    MyToast.showError(this, "扫码失败")
                } else {
                    // this@CgmInputTypeActivity is needed because the local val intent shadows the
                    // activity's own intent, and the flag must come from the incoming one.
                    startActivity(
                        Intent(this, CgmInputActivity::class.java)
                            .putExtra("scanDeviceSn", scanResult)
                            .putExtra("isNeedUnpair", this@CgmInputTypeActivity.intent.getBooleanExtra("isNeedUnpair", false))
                    )
                    finish()
                }
            }
        }
    }

}
