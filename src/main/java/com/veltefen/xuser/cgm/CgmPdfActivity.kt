/*
 * Shows the assessment report screen. onCreate calls CgmActivitySupport.attach before
 * super.onCreate, sets the layout and title, then reads the "pdfUrl" extra, which is only logged.
 */
package com.veltefen.xuser.cgm

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityCgmPdfBinding
import com.daltenex.utils.LogUtil
import kotlin.LazyThreadSafetyMode

class CgmPdfActivity : FragmentActivity() {

    /**
     * Inflated on first access in setContentView, and NONE mode does no locking.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(
            ActivityCgmPdfBinding::class.java,
            layoutInflater,
            null,
            false
        ) as ActivityCgmPdfBinding
    }
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "评估报告")
        // Null when the extra is absent, and the log line then prints null.
        url = intent.getStringExtra("pdfUrl")
        LogUtil.e("链接--$url")
    }

    private fun setListener() {
    }
}
