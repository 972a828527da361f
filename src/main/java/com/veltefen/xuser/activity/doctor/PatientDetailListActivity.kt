/*
 * Shows a vertical list that moves one item at a time through a fixed set of strings. The first
 * entry is a heading label and the rest are names. The list is filled once in initData and passed
 * straight to the adapter.
 */
package com.veltefen.xuser.activity.doctor

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.adapter.doctor.PatientDetailScrollAdapter
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityPatientDetailBinding

/**
 * 医生端 - 我的患者 - 详情
 */
class PatientDetailListActivity : FragmentActivity() {

    private val binding: ActivityPatientDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityPatientDetailBinding::class.java, layoutInflater, null, false) as ActivityPatientDetailBinding
    }
    private val handler = Handler(Looper.getMainLooper())
    private val mList: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "患者详情")
        // Clearing before addAll keeps the list at exactly these 20 entries even if initData runs
        // again.
        mList.clear()
        mList.addAll(
            listOf(
                "患者总数", "陈瑶", "林青霞", "王祖贤", "张曼玉", "关之琳", "李嘉欣", "陈红", "傅艺伟",
                "李若彤", "何清", "邱淑贞（香港）", "钟楚红", "胡军", "美婷", "步惊云", "排云掌", "天下会", "楚楚", "舒淇"
            )
        )

        // 设置滚动帮助
        val snapHelper = PagerSnapHelper()
        // Makes each fling settle with a single item aligned, giving page-by-page scrolling.
        snapHelper.attachToRecyclerView(binding.rvBaseData)

        val context: Context = this
        val manger = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvBaseData.setLayoutManager(manger)
        // The adapter gets mList itself, so any later change to mList needs an adapter notify to
        // appear.
        val adapter = PatientDetailScrollAdapter(context, mList)
        binding.rvBaseData.setAdapter(adapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears anything queued on the handler so nothing runs after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    private fun setListener() {
    }
}
