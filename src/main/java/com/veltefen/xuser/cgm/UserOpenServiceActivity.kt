/*
 * Lets the user pick a start date and submit it to open the CGM service. onResume fills the start
 * field with today's date as yyyy-MM-dd. It fills the end field with whatever
 * DateUtils.getSpecifiedDayBefore returns for that date and -14. The date picker rewrites both
 * fields the same way and keeps dates after today out of reach. Submitting sends the stored start
 * date as "begin_day" through LegacyJsonTransport, which closes the screen on success and shows a
 * toast on failure.
 */
package com.veltefen.xuser.cgm

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.DatePicker
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.common.core.application.view_bind.ViewBindingCache
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo
import com.veltefen.xuser.cgm.adapter.UserServiceListAdapter
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityOpenServiceBinding
import com.veltefen.xuser.model.UserServiceListInfo
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.network.transport.LegacyJsonTransport
import com.veltefen.xuser.utils.JsonUtil
import com.veltefen.xuser.utils.ToastUtils
import com.daltenex.utils.DateUtils
import java.util.Calendar
import kotlin.LazyThreadSafetyMode

class UserOpenServiceActivity : FragmentActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityOpenServiceBinding::class.java, layoutInflater, null, false) as ActivityOpenServiceBinding
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initData()

        setListener()
    }

    /**
     * Start date as yyyy-MM-dd, shared by onResume, the picker callback and openCgmService.
     */
    private var mBeginDay: String? = null


    private fun initData() {
        AppHeaderUi.setTitle(this, "开启服务")
    }

    /**
     * Runs on every resume, so a date chosen earlier is replaced with today's whenever the screen
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        val calendar = Calendar.getInstance()
        val y = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, hence the +1. Month and day get a leading zero below 10, so
        // month index 2 and day 5 give "-03" and "-05".
        var m = calendar.get(Calendar.MONTH) + 1
        val d = calendar.get(Calendar.DAY_OF_MONTH)
        var date = StringBuilder().append(y).append(if (m<10)"-0$m" else "-$m").append(if (d<10)"-0$d" else "-$d").toString()
        mBeginDay = date
        binding.tvStartTime.text = mBeginDay

        // The end field shows whatever getSpecifiedDayBefore returns for the start date and -14.
        // The picker callback repeats this so both fields stay in step.
        val specifiedDayBefore = DateUtils.getSpecifiedDayBefore(mBeginDay,-14)
        binding.tvEndTime.text = specifiedDayBefore
    }


    private var onRefresh = false
    private val mDatas: ArrayList<UserServiceListInfo> = ArrayList()
    private var deviceDataAdapter: UserServiceListAdapter? = null

    private fun setListener() {
        binding.llStartTime.setOnClickListener {
            val calendar = Calendar.getInstance()
            val maxYear = calendar.get(Calendar.YEAR)
            val maxMonth = calendar.get(Calendar.MONTH)
            val maxDay = calendar.get(Calendar.DAY_OF_MONTH)
            // The picker opens on today's date in the Holo light theme.
            val datePickerDialog: DatePickerDialog = object : DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                var month = (monthOfYear + 1).toString()
                var day = dayOfMonth.toString()
                val year = year.toString()
                // monthOfYear is 0-based, so the zero pad applies to indices 0 to 8: index 8
                // becomes "09" and index 9 becomes "10".
                if (monthOfYear < 9) {
                    month = "0$month"
                }
                if (dayOfMonth < 10) {
                    day = "0$day"
                }
                mBeginDay = "$year-$month-$day"
                binding.tvStartTime.text= "$year-$month-$day"
                val specifiedDayBefore = DateUtils.getSpecifiedDayBefore(mBeginDay,-14)
                binding.tvEndTime.text = specifiedDayBefore
            }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]) {
                // Snaps the picker back to today whenever the scrolled date lies after it. That
                // means a later year, a later month in the current year, or a later day in the
                // current month. Earlier dates are left alone, so any past date can be chosen.
                override fun onDateChanged(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                    super.onDateChanged(view, year, month, dayOfMonth)
                    if (year > maxYear) {
                        view.updateDate(maxYear, maxMonth, maxDay)
                    }
                    if (month > maxMonth) {
                        if (year == maxYear) {
                            view.updateDate(maxYear, maxMonth, maxDay)
                        }
                    }
                    if (dayOfMonth > maxDay) {
                        if (month == maxMonth) {
                            if (year == maxYear) {
                                view.updateDate(maxYear, maxMonth, maxDay)
                            }
                        }
                    }
                }
            }
            datePickerDialog.show()
        }
        binding.btnSubmit.setOnClickListener {
            //开启服务
            openCgmService()
        }
    }

    private fun openCgmService() {
        val param: MutableMap<String, String> = mutableMapOf()
        // The !! relies on onResume having set mBeginDay before the button can be tapped.
        param["begin_day"] = mBeginDay!!
        // The request body is a JSON object with the single key begin_day.
        val jsonObject: JSONObject = JsonUtil.toJsonObject(param)
        // On failure the screen stays open and a message is shown.
        LegacyJsonTransport.openCgmService(jsonObject, object : LegacyJsonCallback {
            override fun onSuccess(obj: JSONObject) {
                ToastUtils.show(this@UserOpenServiceActivity, "服务开启成功")
                finish()
            }
            override fun onFail(throwable: Throwable) {
            }

            // Follows onFail with the server's message, "" when it sent none.
            override fun onToast(s: String) {
                ToastUtils.show(this@UserOpenServiceActivity, s.ifEmpty { "服务开启失败" })
            }

        })
    }

    private val wifiInfoList = ArrayList<WifiInfo>()

    private var pageNum = 1
    private var totalNum: Int = 0
    private var total: String? = null

    companion object {
        private const val LX_ID = "YOUR_LX_APP_ID"
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops anything still queued on handler so that nothing runs against the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
    }
}
