/*
 * Shows the user's registered glucose records in a pull-to-refresh list. initData sets up the list
 * and the refresh header and footer, requests the records, and then attaches an adapter over
 * mDatas. Each later pull calls loadListData again. A successful response replaces the whole list
 * with the parsed glucose_fact_data array; if that array is empty, the empty-data text is shown
 * instead.
 */
package com.veltefen.xuser.cgm

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.cgm.adapter.BaseListPuAdapter
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityBaseListBinding
import com.veltefen.xuser.model.cgm.CgmPuListInfo
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.network.transport.LegacyJsonTransport
import com.veltefen.xuser.utils.EmptyUtils
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode

class HistoryListPuActivity : FragmentActivity() {
    /**
     * Inflated with no parent view and set as the content in onCreate; the lazy has no locking, so
     * it must only be used from the main thread.
     */
    private val binding: ActivityBaseListBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityBaseListBinding::class.java, layoutInflater, null, false) as ActivityBaseListBinding
    }
    private var pageNum = 1
    private var total: String? = null
    private var listDeviceSn: String = ""
    private var totalNum = 0
    /**
     * Set by the pull-to-refresh listener so that the next successful non-empty load ends the
     * refresh animation; it is cleared again there.
     */
    private var onRefresh = false
    private val mDatas = ArrayList<CgmPuListInfo>()
    private var baseListPuAdapter: BaseListPuAdapter? = null
    private var isIngService = false
    private val handler = Handler(Looper.getMainLooper())

    public override fun onCreate(savedInstanceState: Bundle?) {
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "登记记录")
        // Taken from the launching intent's "deviceSn" extra, or empty when the intent has none.
        listDeviceSn = this@HistoryListPuActivity.intent.getStringExtra("deviceSn") ?: ""

        binding.srRefresh.setRefreshHeader(ClassicsHeader(this))
        binding.srRefresh.setRefreshFooter(ClassicsFooter(this))

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        //设置为true时，布局以尾部开始显示。
        layoutManager.reverseLayout = false
        layoutManager.isAutoMeasureEnabled = true
        binding.rvBaseData.layoutManager = layoutManager

        // The request is made before the adapter exists. notifyDataSetChanged is a safe call, so a
        // response handled first only fills mDatas, and the adapter is then built with that same
        // list.
        loadListData()
        // 设置Adapter
        baseListPuAdapter = BaseListPuAdapter(this, mDatas)
        binding.rvBaseData.adapter = baseListPuAdapter

        binding.srRefresh.setOnRefreshListener {
            this@HistoryListPuActivity.onRefresh = true
            this@HistoryListPuActivity.loadListData()
        }

    }


    override fun onResume() {
        super.onResume()

    }

    private fun loadListData() {
        // Every load starts again from the first page and replaces the list instead of adding to
        // it.
        pageNum = 1
        LegacyJsonTransport.getGlucoseList(
            object : LegacyJsonCallback {
                override fun onSuccess(`object`: JSONObject) {
                    // Re-parsed into an org.json JSONObject through its JSON text; the emptiness
                    // check and getString here work on that object.
                    val jsonObject = org.json.JSONObject(`object`.toJSONString())
                    if (EmptyUtils.isNotEmptyJsonObject(jsonObject)) {
                        val result = JSON.parseArray(
                            jsonObject.getString("glucose_fact_data"),
                            CgmPuListInfo::class.java
                        )
                        if (EmptyUtils.isNotEmptyList(result)) {
                            binding.tvEmptyData.visibility = View.GONE
                            binding.srRefresh.visibility = View.VISIBLE
                            binding.rvBaseData.visibility = View.VISIBLE

                            // Cleared and refilled in place, so the list object given to the
                            // adapter stays the same.
                            mDatas.clear()
                            mDatas.addAll(result)

                            baseListPuAdapter?.notifyDataSetChanged()

                            if (onRefresh) {
                                // Resets any no-more-data state on the footer and ends the pull
                                // animation as successful.
                                binding.srRefresh.setNoMoreData(false)
                                binding.srRefresh.finishRefresh(true)
                                onRefresh = false
                            }
                        } else {
                            // An empty array hides both the refresh layout and the list, leaving
                            // only the empty-data text visible.
                            binding.srRefresh.visibility = View.GONE
                            binding.tvEmptyData.visibility = View.VISIBLE
                            binding.rvBaseData.visibility = View.GONE
                        }

                    }
                }

                override fun onFail(e: Throwable) {
                    // Ends the refresh animation as failed; the list keeps what it showed before.
                    binding.srRefresh.finishRefresh(false)
                }

                override fun onToast(ms: String) {

                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears any callbacks still posted to the handler.
        handler.removeCallbacksAndMessages(null)
    }

    private fun setListener() {

    }

    companion object {
        private const val LX_ID = "lx8e5ed909e8695121"
    }
}
