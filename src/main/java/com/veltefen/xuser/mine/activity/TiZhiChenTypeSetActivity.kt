/*
 * Lets the user pick one of two weight-scale models. For the second model, it asks the server for
 * a bound device, then either opens the device screen or starts the scale SDK and its connect
 * screen. The choice is saved in preferences as position + 1, and the list adapter reads it back
 * to mark the selected row. Tapping the second row loads the saved MAC into lxMacs and then calls
 * deviceCommonDim. A bound row saves its MAC and opens LeXinDeviceActivity; otherwise a dialog
 * checks Bluetooth and location permission before initLxSDK, which hands lxMacs to the SDK.
 */
package com.veltefen.xuser.mine.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.google.gson.Gson
import com.calrovia.android.ble.core.application.BleDeviceManager
import com.calrovia.android.ble.core.serializer.AbstractMeasureData
import com.calrovia.android.ble.device.fatscale.FatScale
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiConnectState
import com.veltefen.xuser.R
import com.veltefen.xuser.ble.BLEHelper
import com.veltefen.xuser.ble.activity.LeXinDeviceActivity
import com.veltefen.xuser.ble.activity.LeXinTiZhiConnectActivity
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityTiZhiChenTypeSetBinding
import com.veltefen.xuser.model.RequestId
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.utils.EmptyUtils
import com.veltefen.xuser.utils.JsonUtil
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import io.reactivex.functions.Consumer
import org.json.JSONArray

class TiZhiChenTypeSetActivity : FragmentActivity() {
    /**
     * Built lazily without synchronization; it is first touched in onCreate by setContentView, on
     * the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityTiZhiChenTypeSetBinding::class.java, layoutInflater, null, false) as ActivityTiZhiChenTypeSetBinding
    }
    private lateinit var listAdapter: ListAdapter
    private var mac: String? = null
    private var isBind = false
    private var isGoBindDevice = false
    /**
     * MAC list given to the SDK init; it holds at most the one saved MAC and is refilled on each
     * tap of the second row.
     */
    private val lxMacs = ArrayList<String>()
    private var softwareVersion: String? = null
    private var deviceSn: String? = null
    companion object {
        private const val LX_ID = "YOUR_LX_APP_ID"
    }
    var confirmDialog: IConfirmDialog? = null

    /**
     * Last Wi-Fi state as text from getWifiConnectStatus; it is reset to "" if that query throws.
     */
    private var mWifiConnectState = ""
    /**
     * Bound to the main looper, so the delayed launch in initLxSDK runs on the UI thread and can
     * be cleared in onDestroy.
     */
    val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "体重秤")
        // The field is read once here; later saves of the preference do not update it, and
        // getWifiConnectStatus uses this value.
        mac = PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS)
        listAdapter = ListAdapter()
        binding.listView.adapter = listAdapter
    }

    private fun setListener() {
        binding.listView.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            PreferenceHelper.putInt(Const.PREFS_WEIGHT_SCALE_TYPE, position + 1)
            listAdapter.notifyDataSetChanged()
            if (position == 1) {
                lxMacs.clear()
                // Only a non-empty saved MAC is added, so lxMacs stays empty when nothing was
                // saved, and that decides below whether the bind dialog appears.
                if (!TextUtils.isEmpty(PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS))){
                    lxMacs.add(PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS))
                }
                deviceCommonDim()
            }

        }
    }

    private inner class ListAdapter : BaseAdapter() {
        override fun getCount(): Int {
            // Always two rows; the click handler uses only the position, never getItem or
            // getItemId.
            return 2
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // Recycled rows are reused, and both texts are set on every call, so a reused view
            // never keeps the previous row's labels.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_le_xin_device_set, null)
            }
            val title = convertView!!.findViewById<TextView>(R.id.title)
            val select = convertView.findViewById<TextView>(R.id.select)
            if (position == 0) {
                title.text = "诺特蓝牙体重秤"
            } else {
                title.text = "诺特智能体脂秤A10"
            }
            // The selection is read from preferences on every bind rather than held in the
            // adapter, so the mark follows whatever was saved last.
            if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == position + 1) {
                select.text = "✓已选择"
            } else {
                select.text = "选择"
            }
            return convertView
        }
    }

    private fun initLxSDK() {
       val callback: Consumer<AbstractMeasureData> =  Consumer {
           System.out.println("乐心体脂秤3 ->" + it);
        };
        // The user id is turned into a string, and the SDK receives lxMacs and a callback that
        // only prints each measurement.
        BleDeviceManager.getDefaultManager().init(this, LX_ID, CommonUtils.getSelfInfo().userId.toString() + "", false, lxMacs, callback);
        // The connect screen opens 500 ms after init, with "isFromSet" set to true; onDestroy
        // clears this callback, so it does not start once the activity is destroyed first.
        handler.postDelayed({
            System.out.println("延迟操作执行了！")
            try {
                isGoBindDevice = true
                val intent = Intent(this, LeXinTiZhiConnectActivity::class.java)
                intent.putExtra("isFromSet",true)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, 500)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, so granting the first requested permission is
        // enough to start the SDK.
        if (requestCode == RequestId.REQUEST_BLUETOOTH_PERMISSIONS) {
            //如果请求被取消了，那么结果数组就会是空的
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //如果请求通过了，那么我们就可以做我们想做的事情了
                initLxSDK()
            }
        }
    }

    private fun deviceCommonDim() {
        val acctMap = HashMap<String,String>()
        // The request body carries only deviceBrand set to "1".
        acctMap["deviceBrand"] = "1"
        val postmap = JsonUtil.toJsonObject(acctMap)
       CgmJsonTransport.deviceCommonDim(postmap,object : LegacyJsonCallback {
            override fun onSuccess(jsonObject: com.alibaba.fastjson.JSONObject) {
                val json =
                    org.json.JSONObject(Gson().toJson(jsonObject))
                if(EmptyUtils.isNotEmptyJsonObject(json)) {
                    //绑定的设备
                    val deviceList: JSONArray = json.getJSONArray("rows")
                    LogUtil.e("绑定的设备列表", deviceList.toString())
                    if (EmptyUtils.isNotEmptyJsonArray(deviceList)){
                        // Only one row is acted on, the last bound row (as in GuideFragment5, whose
                        // MAC stays saved) or else the first row, so a single screen or dialog opens.
                        for (i in deviceList.length() - 1 downTo 0) {
                            // The status is read as an int and compared as a string, so only a
                            // status of exactly 1 counts as bound.
                            val deviceStatus = deviceList.getJSONObject(i).getInt("status").toString()
                            // This is overwritten on each pass, so after the loop it reflects only
                            // the last row read.
                            isBind = "1" == deviceStatus
                            if ("1" == deviceStatus) {
                                //已配对
                                val deviceInfo = EmptyUtils.optStringSafely(deviceList.getJSONObject(i),"deviceInfo","")
                                // A row with no deviceInfo yields "", which is read as an empty
                                // object.
                                val mObject = if (TextUtils.isEmpty(deviceInfo)) org.json.JSONObject() else org.json.JSONObject(deviceInfo)
                                LogUtil.e("绑定信息",mObject.toString())

                                 // With no "mac" key this falls back to "1", which is then saved
                                 // and passed on like any other MAC. This local hides the field
                                 // mac, which keeps its older value.
                                 val mac = EmptyUtils.optStringSafely(mObject,"mac","1")
                                PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_MACS,mac)

                                val intent = Intent(this@TiZhiChenTypeSetActivity, LeXinDeviceActivity::class.java)
                                intent.putExtra(Const.PREFS_WEIGHT_SCALE_MACS,mac);
                                startActivity(intent)
                                break
                            } else {
                                // Unbound rows above index 0 are skipped, so the fallback below
                                // runs once, at the first row. It runs only when no bound row
                                // turned up at a higher index, since a bound row breaks the loop.
                                if (i > 0) continue
                                // A MAC is saved locally even though this row is not bound, so the
                                // device screen opens with the saved MAC.
                                if (lxMacs.size > 0) {
                                    val intent = Intent(this@TiZhiChenTypeSetActivity, LeXinDeviceActivity::class.java)
                                    // This is the MAC saved in preferences now, not the field
                                    // read in onCreate.
                                    intent.putExtra(Const.PREFS_WEIGHT_SCALE_MACS,PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS));
                                    startActivity(intent)
                                } else {
                                    // The dialog is kept in confirmDialog so that both buttons can
                                    // dismiss it.
                                    confirmDialog = PermissionUi.createConfirmDialog(
                                        this@TiZhiChenTypeSetActivity, object : ConfirmDialogListener {
                                            override fun ok() {
                                                confirmDialog?.dismiss()
                                                // With Bluetooth off, the user is asked to enable it
                                                // and this tap ends before initLxSDK, so the row
                                                // must be tapped again.
                                                if (BLEHelper.isClose()){
                                                    BLEHelper.openBluetooth(this@TiZhiChenTypeSetActivity, RequestId.REQUEST_ENABLE_BLUETOOTH)
                                                    return
                                                }
                                                //判断定位权限
                                                if (ContextCompat.checkSelfPermission(
                                                        this@TiZhiChenTypeSetActivity,
                                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                                    ) != PackageManager.PERMISSION_GRANTED &&
                                                    ContextCompat.checkSelfPermission(
                                                        this@TiZhiChenTypeSetActivity,
                                                        Manifest.permission.ACCESS_FINE_LOCATION
                                                    ) != PackageManager.PERMISSION_GRANTED
                                                ) {
                                                   BLEHelper.requestPermissions(
                                                       this@TiZhiChenTypeSetActivity,
                                                       {
                                                           initLxSDK()
                                                       }
                                                   )
                                                } else {
                                                    initLxSDK()
                                                }
                                            }

                                            override fun cancle() {
                                                confirmDialog?.dismiss()
                                            }
                                        })
                                    confirmDialog?.setMessage("暂未绑定体脂秤，请先绑定体脂秤")
                                    confirmDialog?.setConfirm("去绑定")
                                    confirmDialog?.setCancle("取消")
                                    // Taps outside the dialog do not close it, so the user must
                                    // pick one of the two buttons.
                                    confirmDialog?.setCanceledOnTouchOutside(false)
                                    confirmDialog?.show()
                                }
                            }
                        }
                    }
                }
            }

            override fun onFail(throwable: Throwable) {

            }

            override fun onToast(toast: String) {

            }
        })


    }


    /**
     * 获取设备的wifi连接状态
     */
    fun getWifiConnectStatus() {
        // Nothing is queried when mac is null or empty, and mWifiConnectState keeps its previous
        // value.
        if (!StringUtils.isEmpty(mac)) {
            val consumer = Consumer { wifiConnectState: WifiConnectState ->
                mWifiConnectState = wifiConnectState.toString()
                LogUtil.e("连接状态-$mWifiConnectState")
            }
            try {
                // The state arrives through the consumer, not as a return value, so
                // mWifiConnectState changes only when the SDK calls it back.
                BleDeviceManager.getDefaultManager().getDevice(FatScale::class.java)
                    .getWifiConnectStatus(mac, consumer)
            } catch (e: java.lang.Exception) {
                mWifiConnectState = ""
                e.printStackTrace()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // A null token clears every pending callback and message, including the delayed launch
        // posted by initLxSDK.
        handler.removeCallbacksAndMessages(null);
    }

}
