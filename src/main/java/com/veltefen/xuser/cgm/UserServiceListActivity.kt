/*
 * Shows the service records for one device and links to the device's other settings screens.
 * onCreate inflates the binding, reads the device serial from the intent, and wires the
 * RecyclerView to an adapter backed by mDatas. Every onResume and every pull-down calls
 * waitGetList, which fetches the list through LegacyJsonTransport. On success it refills mDatas in
 * place and switches between the list and the empty placeholder, and shows or hides the
 * open-service button. The onRefresh flag ties a pull-down to the response that should close the
 * refresh header, and the other rows start reconnect, open-service or permission-check screens, or
 * share a file.
 */
package com.veltefen.xuser.cgm

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.cgm.adapter.UserServiceListAdapter
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityServiceListBinding
import com.veltefen.xuser.model.UserServiceListInfo
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.network.transport.LegacyJsonTransport
import com.veltefen.xuser.utils.EmptyUtils
import com.common.core.application.view_bind.ViewBindingCache
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.daltenex.utils.StringUtils

class UserServiceListActivity : FragmentActivity() {
    private var deviceDataAdapter: UserServiceListAdapter? = null
    /**
     * The binding is inflated on first access, which is the setContentView call in onCreate, and
     * is then read only on the main thread, so the lazy does no locking.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityServiceListBinding::class.java, layoutInflater, null, false) as ActivityServiceListBinding
    }
    private var total: String? = null
    private var totalNum = 0
    private var pageNum = 1
    /**
     * True only from a pull-down until the next successful response, which resets it after
     * finishing the header.
     */
    private var onRefresh = false
    /**
     * Recomputed from scratch on every non-empty response.
     */
    private var isIngService = false
    /**
     * The adapter is given this same list instance, so updates clear and refill it rather than
     * replace it.
     */
    private val mDatas =  ArrayList<UserServiceListInfo>()
    private val handler = Handler(Looper.getMainLooper())
    private var serviceDeviceSn = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "服务设置")
        // A missing extra becomes an empty string, so serviceDeviceSn is never null when it is
        // later sent as the deviceUniqueCode extra.
        serviceDeviceSn = intent.getStringExtra("deviceSn") ?: ""
        if (!StringUtils.isEmpty(serviceDeviceSn)) {
            binding.tvDeviceSn.text = serviceDeviceSn
        } else {
            binding.tvDeviceSn.text = ""
        }
        binding.srRefresh.setRefreshHeader(ClassicsHeader(this))
        binding.srRefresh.setRefreshFooter(ClassicsFooter(this))

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.reverseLayout = false
        layoutManager.isAutoMeasureEnabled = true
        binding.rvDeviceData.layoutManager = layoutManager
        // The adapter shares mDatas, so changes made in waitGetList appear after
        // notifyDataSetChanged.
        deviceDataAdapter = UserServiceListAdapter(this, mDatas)
        binding.rvDeviceData.adapter = deviceDataAdapter
        // Setting the flag before loading lets the success callback know it must close the header.
        binding.srRefresh.setOnRefreshListener { //下拉刷新
            onRefresh = true
            waitGetList()
        }
    }

    /**
     * This also runs right after onCreate, so the first load comes from here and the list
     * refreshes each time the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        waitGetList()
    }

    private fun setListener() {
        binding.rlDeviceInfo.setOnClickListener {
            val intent = Intent(this, SettingCGMReconnectActivity::class.java).apply {
                putExtra(
                    "deviceUniqueCode",
                    serviceDeviceSn
                )
            }
            startActivity(intent)
        }

        binding.confirm.setOnClickListener {
            startActivity(Intent(this, UserOpenServiceActivity::class.java))
        }

        binding.rlCheckPermission.setOnClickListener {
            startActivity(Intent(this, PermissionCheckActivity::class.java))
        }
        binding.rlShareFile.setOnClickListener {
            // The same share call is made again from onRequestPermissionsResult once request 10000
            // is granted.
            CgmActivitySupport.of(this).shareFile()
        }
    }

    /**
     * 拉取服务列表
     * */
    private fun waitGetList() {
        pageNum = 1
        LegacyJsonTransport.getServiceList(object : LegacyJsonCallback{
            override fun onSuccess(obj: JSONObject) {
                // Re-serializes the fastjson object into an org.json.JSONObject, which the
                // emptiness check and getString below are called on; getString from org.json
                // throws if the key is absent.
                val jsonObj = org.json.JSONObject(obj.toJSONString())
                if (EmptyUtils.isNotEmptyJsonObject(jsonObj)) {
                    val adds = JSON.parseArray(
                        jsonObj.getString("user_record_data"),
                        UserServiceListInfo::class.java
                    )
                    if (EmptyUtils.isNotEmptyList(adds)) {
                        binding.tvTi.visibility = View.GONE
                        binding.rlListTitle.visibility = View.VISIBLE
                        binding.viewDivider.visibility = View.VISIBLE
                        binding.rvDeviceData.visibility = View.VISIBLE
                        // The count shown is the size of this response's list, for example 3
                        // records gives 3.
                        binding.tvAllService.text = "累计共进行了" + adds!!.size + "次服务"

                        // Clearing and refilling the shared list keeps the adapter's reference
                        // valid before it is told to redraw.
                        mDatas.clear()
                        mDatas.addAll(adds)
                        deviceDataAdapter?.notifyDataSetChanged()

                        // The open-service button is hidden if any record has serve_status "1".
                        // For statuses ["2","1"] the loop stops at index 1, the flag becomes true
                        // and the button is set to GONE. If no record matches, the button is
                        // shown.
                        isIngService = false
                        for (i in mDatas.indices) {
                            if ("1" == mDatas[i].serve_status) {
                                isIngService = true
                                break
                            }
                        }
                        if (isIngService) {
                            binding.confirm.visibility = View.GONE
                        } else {
                            binding.confirm.visibility = View.VISIBLE
                        }
                    } else {
                        // An empty array shows the placeholder text and hides the title, divider
                        // and list.
                        binding.tvTi.visibility = View.VISIBLE
                        binding.rlListTitle.visibility = View.GONE
                        binding.rvDeviceData.visibility = View.GONE
                        binding.viewDivider.visibility = View.GONE
                    }
                }
                // Only a load started by pull-down closes the header, whatever the list held. Loads
                // from onResume leave the refresh widget untouched.
                if (onRefresh) {
                    binding.srRefresh.setNoMoreData(false)
                    binding.srRefresh.finishRefresh(true)
                    onRefresh = false
                }
            }

            // Marks the refresh as failed; onRefresh is not touched here.
            override fun onFail(throwable: Throwable) {
                binding.srRefresh.finishRefresh(false)
            }

            override fun onToast(s: String) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops anything still queued on the main-thread handler so none of it runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code must match the one used when the permission was requested. Only the
        // first result is checked.
        if (requestCode == 10000) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CgmActivitySupport.of(this).shareFile()
            }
        }
    }

    companion object {
        private const val LX_ID = "YOUR_APP_ID"
    }
}
