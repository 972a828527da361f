/*
 * Shows a paged list of pending scale records, lets the user claim exactly one of them or ignore
 * the checked ones, and then closes or reloads the screen. initData sets up the pull-to-refresh
 * layout and the RecyclerView. waitGetList loads page one (10 rows, newest detectTime first) and
 * derives the page count into totalNum. The load-more gesture advances pageNum and appends rows
 * through waitGetListMore. mDatas is shared with the adapter, so every change to it is followed by
 * notifyDataSetChanged. The two buttons read the checked id from the adapter: a successful claim
 * finishes the activity after a delay, and a successful ignore triggers a fresh refresh.
 */
package com.veltefen.xuser.ble.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityDataConfirmBinding
import com.veltefen.xuser.guide.adapter.DeviceDataAdapter
import com.veltefen.xuser.model.DeviceDataConfirmInfo
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.utils.EmptyUtils
import com.veltefen.xuser.utils.JsonUtil
import com.veltefen.xuser.utils.ToastUtils
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.daltenex.utils.LogUtil

class DataConfirmActivity : FragmentActivity(), DeviceDataAdapter.ActionListener {
    /**
     * Inflated without synchronization on first access, which is setContentView in onCreate on the
     * main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityDataConfirmBinding::class.java, layoutInflater, null, false) as ActivityDataConfirmBinding
    }
    private lateinit var deviceDataAdapter: DeviceDataAdapter
    private var mac : String? = null
    private val wifiInfoList = ArrayList<WifiInfo>()
    /**
     * Set only for refreshes started by the pull gesture or by ignoreData. waitGetList stops the
     * refresh header and clears the no-more-data state only when this is true, so the initial load
     * leaves the header alone.
     */
    private var onRefresh = false
    /**
     * One-based index of the last page requested; totalNum stays 0 until the first waitGetList
     * success.
     */
    private var pageNum  = 1
    private var totalNum  = 0
    /**
     * The adapter receives this same instance, so it must be mutated in place rather than
     * reassigned.
     */
    private val mDatas = ArrayList<DeviceDataConfirmInfo>()
    /**
     * Main-looper handler used only for the delayed finish after a claim; onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "体重数据")
        intent.getStringExtra(Const.PREFS_WEIGHT_SCALE_MACS).also { mac = it }
        LogUtil.e("乐心mac--",mac)
        binding.srRefresh.setRefreshHeader(ClassicsHeader(this))
        binding.srRefresh.setRefreshFooter(ClassicsFooter(this))
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        linearLayoutManager.reverseLayout = false
        // 是否自动测量
        linearLayoutManager.isAutoMeasureEnabled = true
        binding.rvDeviceData.layoutManager = linearLayoutManager
        waitGetList()
        deviceDataAdapter = DeviceDataAdapter(this,mDatas)
        deviceDataAdapter.setActionListener(this)
        binding.rvDeviceData.adapter = deviceDataAdapter
        binding.srRefresh.setOnRefreshListener {
            onRefresh = true
            waitGetList()
        }
        binding.srRefresh.setOnLoadMoreListener {
            LogUtil.e("分页页数--",pageNum.toString()+"--"+totalNum)
            // With total 25, totalNum is 3; once pages 1 to 3 are loaded, pageNum 3 >= 3 and the
            // footer is marked as having no more data. Before any response arrives, totalNum is 0,
            // so load-more stops immediately.
            if(pageNum>= totalNum){
                ToastUtils.show(this, "暂无更多数据")
                binding.srRefresh.setNoMoreData(true)
            }else{
                // Incremented before the request; waitGetListMore's onFail decrements it, so a
                // retry asks for the same page again.
                pageNum++
                waitGetListMore()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
    private fun setListener() {
        binding.confirm.setOnClickListener {
            val checkedCount = deviceDataAdapter.getCheckedCount()
            // A claim needs exactly one checked row; zero rows or several rows stop with a toast
            // before the progress dialog appears.
            if(checkedCount <= 0){
                ToastUtils.show(this, "请先选择要认领的数据")
                return@setOnClickListener
            }
            if(checkedCount > 1){
                ToastUtils.show(this, "每次只能认领一条数据")
                return@setOnClickListener
            }
            ActivityProgressUi.show(this,"认领中，请稍后")
            val checkedId = deviceDataAdapter.getCheckedId()
            LogUtil.e("选中的id拼接--",checkedId)
            if(!TextUtils.isEmpty(checkedId)){
                getMyData(checkedId)
            }
        }
        binding.cancel.setOnClickListener {
            // Unlike confirm, there is no count check here: whatever id string the adapter returns
            // is passed on, and ignoreData names it ids.
            val checkedId = deviceDataAdapter.getCheckedId()
            LogUtil.e("选中的id拼接--",checkedId)
            if(!TextUtils.isEmpty(checkedId)){
                ActivityProgressUi.show(this,"忽略中，请稍后")
                ignoreData(checkedId)
            }else{
                ToastUtils.show(this,"请先选择要忽略的数据")
            }
        }
    }

    override fun onCheckedItem(checked: Int) {
        LogUtil.d("选中-$checked")
    }

    override fun onCheckedAll(drawable: Drawable) {

    }

    override fun onEditChanged(isEdit: Boolean) {

    }
    private  fun waitGetList(){
        // Always restarts at page one, so a refresh discards any appended pages. On failure only
        // the refresh animation is stopped, as unsuccessful.
        pageNum = 1
        CgmJsonTransport.waitGetList(pageNum,10,"detectTime","desc",object :LegacyJsonCallback{
            override fun onFail(exception: Throwable) {

                binding.srRefresh.finishRefresh(false)
            }

            override fun onToast(tips: String) {

            }

            override fun onSuccess(response: JSONObject) {
                // Converts the fastjson object to org.json through a Gson string; getInt and
                // getString throw if total or rows is absent.
                val jsonObject = org.json.JSONObject(Gson().toJson(response))
                if(EmptyUtils.isNotEmptyJsonObject(jsonObject)){
                    val total = jsonObject.getInt("total")
                    LogUtil.e("数据总数",total.toString())
                    // Ceiling of total over the page size of 10: 25 gives 2 + 1 = 3, and 30 gives
                    // exactly 3. Any total of 10 or less, including 0, yields 1.
                    totalNum = if(total > 10) {
                        val cha = total % 10
                        if (cha == 0) {
                            total / 10
                        } else {
                            total / 10 + 1
                        }
                    }else{
                        1
                    }
                    val data = jsonObject.getString("rows")
                    val waitingDataType = JSON.parseArray(data, DeviceDataConfirmInfo::class.java)
                    // Replaces the contents instead of appending, which is what discards earlier
                    // pages on refresh.
                    mDatas.clear()
                    mDatas.addAll(waitingDataType)
                    deviceDataAdapter.notifyDataSetChanged()
                    if(onRefresh) {
                        binding.srRefresh.setNoMoreData(false)
                        binding.srRefresh.finishRefresh(true)
                        onRefresh = false
                    }
                }
            }
        })
    }
    private  fun waitGetListMore(){
        CgmJsonTransport.waitGetList(pageNum,10,"detectTime","desc",object :LegacyJsonCallback{
            override fun onFail(exception: Throwable) {
                pageNum--
                binding.srRefresh.finishLoadMore()
            }

            override fun onToast(tips: String) {

            }

            override fun onSuccess(response: JSONObject) {
                val jsonObject = org.json.JSONObject(Gson().toJson(response))
                // An empty rows array leaves the list untouched but still ends the load-more
                // animation.
                if(EmptyUtils.isNotEmptyJsonObject(jsonObject)){
                    val data = jsonObject.getString("rows")
                    val waitingDataType = JSON.parseArray(data, DeviceDataConfirmInfo::class.java)
                    LogUtil.e("加载更多总数", "${waitingDataType.size}")
                    if (EmptyUtils.isNotEmptyList(waitingDataType)){
                        mDatas.addAll(waitingDataType)
                        deviceDataAdapter.notifyDataSetChanged()
                    }
                    binding.srRefresh.finishLoadMore()
                }

            }
        })
    }
    private fun getMyData(id:String){
        val hashMap = HashMap<String,String>()
        // The request body is a single id field built from the checked id.
        hashMap["id"] = id
        val toJsonObject = JsonUtil.toJsonObject(hashMap)
        CgmJsonTransport.getMyData(toJsonObject,object :LegacyJsonCallback{
            override fun onFail(exception: Throwable) {
                ToastUtils.show(this@DataConfirmActivity,"认领失败")
                ActivityProgressUi.cancel(this@DataConfirmActivity)
            }

            override fun onToast(tips: String) {

            }

            override fun onSuccess(response: JSONObject) {
                // Waits 1500 ms before dismissing the dialog, showing the toast and finishing.
                // onDestroy removes this runnable if the activity goes away first.
                handler.postDelayed(Runnable {
                    ActivityProgressUi.cancel(this@DataConfirmActivity)
                    ToastUtils.show(this@DataConfirmActivity,"认领成功")
                    finish()
                },1500)
            }
        })
    }
    private fun ignoreData(ids:String){
        CgmJsonTransport.ignoreData(ids,object :LegacyJsonCallback{
            override fun onFail(exception: Throwable) {
                ToastUtils.show(this@DataConfirmActivity,"忽略失败")
                ActivityProgressUi.cancel(this@DataConfirmActivity)
            }

            override fun onToast(tips: String) {

            }
            override fun onSuccess(response: JSONObject) {
                ActivityProgressUi.cancel(this@DataConfirmActivity)
                ToastUtils.show(this@DataConfirmActivity,"忽略成功")
                // Resetting paging and setting the flag lets autoRefresh reload page one through
                // the refresh listener, so the ignored rows drop out of the replaced list.
                pageNum = 1
                onRefresh = true
                binding.srRefresh.autoRefresh()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed claim completion, so finish and the toast never run on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }
}
