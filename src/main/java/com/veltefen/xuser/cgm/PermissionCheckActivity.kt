/*
 * Shows a checklist of permission rows and re-runs the checks until everything passes. Each run
 * rebuilds the rows with spinning icons, then a coroutine on lifecycleScope waits a random 500–999
 * ms before each PermissionCheckUtil check, and each check updates its row's icon, text and tap
 * action. The shared PermissionCheckUtil.allPass flag is reset at the start of a run, and any
 * failing check clears it. A run starts on every resume and on tvCheck taps, and isChecking stops
 * two runs from overlapping. When a run passes and the "isFromMain" extra is true, the screen
 * opens CgmMainActivity and finishes itself.
 */
package com.veltefen.xuser.cgm

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.common.core.application.view_bind.ViewBindingCache
import com.talmeria.xsdk.ui.view.SettingItemWidget
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityPermissionCheckBinding
import com.veltefen.xuser.utils.setDebounceClickListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PermissionCheckActivity : FragmentActivity() {
    /**
     * Inflated lazily with no parent view; the NONE lock mode relies on the binding being touched
     * only from lifecycle callbacks and lifecycleScope coroutines on the main thread.
     */
    private val binding: ActivityPermissionCheckBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityPermissionCheckBinding::class.java, layoutInflater, null, false)
    }
    /**
     * These are replaced by resetView on every run, so they are initialized only after the first
     * checkAllPermission call.
     */
    private lateinit var locationItem: SettingItemWidget
    private lateinit var bluetoothItem: SettingItemWidget
    private lateinit var notificationItem: SettingItemWidget

    private var isFromMain = false

    private var isChecking = false

    override fun onCreate(savedInstanceState: Bundle?) {
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initData()
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // Running on resume lets the rows reflect changes made in the permission dialogs or system
        // settings screens that row taps open.
        checkAllPermission()
        binding.checkItem.visibility = if (binding.checkItem.childCount != 0) View.VISIBLE else View.GONE
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "授权设置")

        isFromMain = intent.getBooleanExtra("isFromMain", false)
    }

    private fun setListener() {
        binding.tvCheck.setDebounceClickListener {
            checkAllPermission()
        }
    }

    private fun resetView() {
        binding.checkItem.removeAllViews()
        locationItem = PermissionCheckUtil.genCheckItem(this, "位置")
        // The location row is still created on Android 12 and later, because checkBluetooth needs
        // it; there checkLocation passes without updating it, and it is never shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            addItemToView(locationItem)
        }
        bluetoothItem = PermissionCheckUtil.genCheckItem(this, "蓝牙")
        addItemToView(bluetoothItem)
        notificationItem = PermissionCheckUtil.genCheckItem(this, "开启通知")
        addItemToView(notificationItem)
    }

    private fun checkAllPermission() {
        if (isChecking)
            return

        binding.tvInit.alpha = 0.5f
        binding.tvInit.isEnabled = false
        isChecking = true
        resetView()
        lifecycleScope.launch {
            // Reset before any check, because each failing check only ever sets this flag to
            // false.
            PermissionCheckUtil.allPass = true
            delay(genRandomLoadingTime())
            PermissionCheckUtil.checkBluetooth(this@PermissionCheckActivity, bluetoothItem, locationItem)
            delay(genRandomLoadingTime())
            // This second pass re-reads location and Bluetooth state and overwrites both rows
            // again with the latest result.
            PermissionCheckUtil.checkBluetooth(this@PermissionCheckActivity, bluetoothItem, locationItem)
            delay(genRandomLoadingTime())
            PermissionCheckUtil.checkNotification(this@PermissionCheckActivity, notificationItem)

            // Cleared before the pass test, so a later resume or tap can start a new run even when
            // this screen stays open.
            isChecking = false
            // Navigation needs both a full pass and the extra; otherwise the screen stays on the
            // results.
            if (PermissionCheckUtil.allPass) {
                if (isFromMain) {
                    startActivity(Intent(this@PermissionCheckActivity, CgmMainActivity::class.java))
                    finish()
                }
            }
        }
    }

    // Random delay between 500 and 1000 ms
    private fun genRandomLoadingTime(): Long {
        // Math.random() is in [0, 1), so the result is 500..999; for example, 0.73 gives 500 + 365
        // = 865 ms.
        return (500+Math.random()*500).toLong()
    }

    private fun addItemToView(widget: SettingItemWidget) {
        binding.checkItem.addView(widget)
        // Hidden while empty; with at least the Bluetooth and notification rows added, the
        // container becomes visible.
        binding.checkItem.visibility = if (binding.checkItem.childCount != 0) View.VISIBLE else View.GONE
    }
}
