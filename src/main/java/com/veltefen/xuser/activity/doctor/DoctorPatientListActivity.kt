/*
 * Shows a doctor's patient list, with a horizontal row of type filters above a vertical list that
 * supports pull-to-refresh. Each load, on resume or on pull, resets the filter row to its four
 * fixed entries with the first one checked. It then requests page 1 with 50 rows and rebuilds
 * mData from the response's "rows" array. mData and mListType are the same list objects the
 * adapters hold, so they are changed in place and followed by notifyDataSetChanged. Tapping a
 * filter only moves the check mark and sends no new request.
 */
package com.veltefen.xuser.activity.doctor

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.adapter.doctor.DoctorPatientListAdapter
import com.veltefen.xuser.adapter.doctor.DoctorPatientTypeAdapter
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityPatientListBinding
import com.veltefen.xuser.model.cgm.DoctorPatientListInfo
import com.veltefen.xuser.network.transport.CgmJsonHelper
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback
import com.veltefen.xuser.utils.JsonUtil
import com.veltefen.xuser.utils.ToastUtils
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.daltenex.utils.bean.TypeListInfo
import org.json.JSONException

/**
 * 医生端 - 我的患者
 */
class DoctorPatientListActivity : FragmentActivity() {

    /**
     * Inflated on first access, which is onCreate's setContentView, so the view tree exists before
     * initData reaches its children; NONE means no locking, so access is expected from one thread.
     */
    private val binding: ActivityPatientListBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityPatientListBinding::class.java, layoutInflater, null, false) as ActivityPatientListBinding
    }

    /**
     * True only while a pull-to-refresh load is in flight, so a successful response knows it must
     * close the refresh header.
     */
    private var onRefresh = false
    /**
     * Reset to 1 at the start of every load, so each request asks for the first page.
     */
    private var pageNum = 1
    private var totalNum = 0
    /**
     * The list adapter holds this exact list, so it must be cleared and refilled in place, never
     * reassigned, for new rows to show.
     */
    private val mData: MutableList<DoctorPatientListInfo> = ArrayList()
    private lateinit var patientListAdapter: DoctorPatientListAdapter
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var patientTypeAdapter: DoctorPatientTypeAdapter
    private val mListType: MutableList<TypeListInfo> = ArrayList()
    /**
     * Null when the starting intent carries no "deviceSn" extra.
     */
    private var deviceSn: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "我的患者")
        deviceSn = intent.getStringExtra("deviceSn")
        val context: Context = this
        binding.srRefresh.setRefreshHeader(ClassicsHeader(context))
        binding.srRefresh.setRefreshFooter(ClassicsFooter(context))

        // 设置患者列表数据
        val manager = LinearLayoutManager(context)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        manager.setReverseLayout(false)
        manager.setAutoMeasureEnabled(true)
        binding.rvBaseData.setLayoutManager(manager)

        // Both adapters are created here because setListener, called after initData, registers on
        // patientTypeAdapter; reversing the order in onCreate would hit an uninitialised lateinit.
        patientListAdapter = DoctorPatientListAdapter(context, mData)
        binding.rvBaseData.setAdapter(patientListAdapter)

        val manager2 = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPatientType.setLayoutManager(manager2)

        patientTypeAdapter = DoctorPatientTypeAdapter(context, mListType)
        binding.rvPatientType.setAdapter(patientTypeAdapter)

        binding.srRefresh.setOnRefreshListener {
            // Set before loading so onResponse closes the header; otherwise a pull that succeeds
            // with rows would leave the spinner running.
            onRefresh = true
            loadListData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate too, so the first load comes from here and every return to the
        // screen reloads.
        loadListData()
    }

    private fun setListener() {
        // 点击患者类型
        patientTypeAdapter.setOnItemClickListener { position: Int ->
            for (listInfo in mListType) {
                listInfo.setChecked(false)
            }
            // position indexes mListType directly; tapping position 2 unchecks all four entries,
            // then checks only the third.
            mListType[position].setChecked(true)
            patientTypeAdapter.notifyDataSetChanged()
        }
    }

    private fun loadListData() {
        // Rebuilding the filters on each load drops any earlier selection back to the first entry.
        mListType.clear()
        // 添加类型数据
        mListType.add(TypeListInfo("全部", true))
        mListType.add(TypeListInfo("2型糖尿病", false))
        mListType.add(TypeListInfo("脂肪肝", false))
        mListType.add(TypeListInfo("高血压", false))
        patientTypeAdapter.notifyDataSetChanged()
        pageNum = 1
        val params: MutableMap<String, String> = HashMap()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = "50"
        params["userType"] = "2"
        params["visitType"] = "1"
        val params2 = JsonUtil.toJsonObject(params)
        CgmJsonTransport.getDoctorPatients(params2, object : LegacyJsonFullCallback {
            // A failed load leaves the current list unchanged, closes a pull-to-refresh as failed
            // and shows the server's message.
            override fun onToast(msg: String) {
                ToastUtils.show(this@DoctorPatientListActivity, msg.ifEmpty { "请求失败" })
            }
            override fun onResponse(root: JSONObject) {
                try {
                    // A missing "obj" (the server refused the request) returns before mData is
                    // cleared, so the rows already shown stay in place, and ends as a failure.
                    val obj = CgmJsonHelper.toOrgJson(root.getJSONObject("obj")) ?: run {
                        val msg = root.getString("msg")
                        onFail(Throwable(msg))
                        onToast(msg)
                        return
                    }
                    // Cleared before the empty check, so an empty result still removes the old
                    // rows, shows the empty view and closes a pull-to-refresh.
                    mData.clear()
                    val length = obj.getJSONArray("rows").length()
                    if (length <= 0) {
                        patientListAdapter.notifyDataSetChanged()
                        binding.tvEmptyData.setVisibility(View.VISIBLE)
                        binding.srRefresh.finishRefresh(true)
                        return
                    }
                    binding.tvEmptyData.setVisibility(View.GONE)
                    binding.srRefresh.visibility = View.VISIBLE
                    binding.rvBaseData.visibility = View.VISIBLE
                    val length1 = obj.getJSONArray("rows").length()
                    for (i in 0..<length1) {
                        try {
                            val jObject = obj.getJSONArray("rows").getJSONObject(i)
                            val dpInfo = DoctorPatientListInfo()

                            // Each field maps an empty string to a default. getString throws
                            // JSONException for a missing key, which the inner catch turns into
                            // skipping just this row while the others still load. For example,
                            // "init_weight":"" becomes 0f and "62.5" becomes 62.5f.
                            dpInfo.userid = if (TextUtils.isEmpty(jObject.getString("userid"))) 0 else jObject.getInt("userid")
                            dpInfo.avatar = if (TextUtils.isEmpty(jObject.getString("photo"))) "" else jObject.getString("photo")
                            dpInfo.name = if (TextUtils.isEmpty(jObject.getString("realname"))) "" else jObject.getString("realname")
                            dpInfo.startWeight = if (TextUtils.isEmpty(jObject.getString("init_weight"))) 0f else jObject.getString("init_weight").toFloat()
                            dpInfo.endWeight = if (TextUtils.isEmpty(jObject.getString("last_weight"))) 0f else jObject.getString("last_weight").toFloat()
                            dpInfo.fistTime = if (TextUtils.isEmpty(jObject.getString("f_diagnosis_time"))) "--" else jObject.getString("f_diagnosis_time")
                            // The emptiness check already proved the key exists, so optString
                            // returns the same value getString would.
                            dpInfo.state = if (TextUtils.isEmpty(jObject.getString("state"))) "--" else jObject.optString("state")
                            // 是否关注
                            dpInfo.isFollowed = jObject.getInt("like")
                            mData.add(dpInfo)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // Only a pull-triggered load closes the header; setNoMoreData(false)
                    // re-enables the footer after an earlier no-more-data state.
                    if (onRefresh) {
                        binding.srRefresh.setNoMoreData(false)
                        binding.srRefresh.finishRefresh(true)
                        onRefresh = false
                    }
                    patientListAdapter.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            override fun onFail(throwable: Throwable) {
                // Closes a pull-to-refresh as failed; clearing the flag stops a later
                // resume-triggered load from treating itself as a pull.
                binding.srRefresh.finishRefresh(false)
                onRefresh = false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops anything still queued on the main-thread handler so it cannot run after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

}
