/*
 * Lets the user pick a test date and time for a glucose reading and posts them to the server as
 * one detection time. onResume fills both text fields with the current date and time once. The
 * date and time dialogs opened from setListener overwrite those fields, and the submit button
 * reads them back exactly as shown. The date dialog stops the choice from going past today. A
 * header button opens HistoryListPuActivity, and onDestroy drops any callbacks still pending on
 * the handler.
 */
package com.veltefen.xuser.cgm

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo
import com.veltefen.xuser.cgm.adapter.UserServiceListAdapter
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.databinding.ActivitySubmitPuBinding
import com.veltefen.xuser.model.UserServiceListInfo
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.utils.JsonUtil
import com.veltefen.xuser.utils.ToastUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlin.LazyThreadSafetyMode

class CgmSubmitPuTaoActivity : FragmentActivity() {
    /**
     * Built on first access with no parent view, then made the activity's content in onCreate;
     * NONE mode does no locking, so it must only be read from the main thread.
     */
    private val binding: ActivitySubmitPuBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivitySubmitPuBinding::class.java, layoutInflater, null, false) as ActivitySubmitPuBinding
    }
    private val wifiInfoList = ArrayList<WifiInfo>()
    private var pageNum = 1
    private var total: String? = null
    private var mac: String? = null
    private var totalNum = 0
    private var onRefresh = false
    private val mDatas = ArrayList<UserServiceListInfo>()
    private var deviceDataAdapter: UserServiceListAdapter? = null
    /**
     * Main-looper handler that runs the delayed finish in getMyData; onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set on the first onResume so that later resumes, such as returning from the history screen,
     * do not overwrite a date or time the user has already picked.
     */
    private var timeInitialized = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "葡萄糖测试")
        AppHeaderUi.setRightBtnTxt(this, "登记记录")
    }

    override fun onResume() {
        super.onResume()
        if (timeInitialized) return
        timeInitialized = true
        // 获取当前年、月、日
        val calendar = Calendar.getInstance()
        val currentYear = calendar[Calendar.YEAR]
        // Calendar months start at 0, so 1 is added; month 3 then becomes "-03" and day 7 becomes
        // "-07", which gives the yyyy-MM-dd form.
        val currentMonth = calendar[Calendar.MONTH] + 1
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val month = if (currentMonth < 10) "-0$currentMonth" else "-$currentMonth"
        val day = if (currentDay < 10) "-0$currentDay" else "-$currentDay"
        // yyyy-MM-dd
        binding.tvStartTime.text = (currentYear.toString() + month) + day

        // HH:mm
        val hour1 = if (hour < 10) "0$hour" else hour.toString()
        val minute1 = if (minute < 10) "0$minute" else minute.toString()
        // Both parts are zero-padded to two digits, so 9 hours 5 minutes shows as 09:05.
        binding.tvEndTime.text = (hour1 + ":") + minute1

    }

    private fun setListener() {

        binding.llStartTime.setOnClickListener {
            // Today's date is read on each click; it is both the dialog's starting position and
            // the upper limit checked in onDateChanged.
            val calendar1 = Calendar.getInstance()
            val myear = calendar1[Calendar.YEAR]
            val mmonth = calendar1[Calendar.MONTH]
            val mday = calendar1[Calendar.DAY_OF_MONTH]
            // 第一个参数是上下文，第二个参数是主题，第三个参数是日期改变监听器，之后是当前要定位的年月日。
            // 请注意月份是从0开始的，即0表示是一月
            val datePickerDialog: DatePickerDialog = object : DatePickerDialog(this@CgmSubmitPuTaoActivity,
                DatePickerDialog.THEME_HOLO_LIGHT,
                { view: DatePicker?, year1: Int, month1: Int, day1: Int ->
                    var month2 = (month1 + 1).toString()
                    var day2 = day1.toString()
                    // month1 is 0-based, so month1 < 9 means the shown month (month1 + 1) is below
                    // 10: month1 8 gives "09" and month1 9 gives "10".
                    month2 = if (month1 < 9) "0$month2" else month2
                    day2 = if (day1 < 10) "0$day1" else day2
                    binding.tvStartTime.text = year1.toString() + "-" + month2 + "-" + day2
                },
                myear, mmonth, mday) {
                // 对当前选中的日期进行判断,自定义判断规则
                override fun onDateChanged(view: DatePicker, year: Int, month: Int, day: Int) {
                    super.onDateChanged(view, year, month, day)
                    // A later year, a later month in the current year, or a later day in the
                    // current month snaps the picker back to today. With today as month index 2,
                    // day 15, choosing day 20 of month 2 resets to day 15, but day 20 of month 1
                    // is kept.
                    if (year > myear) view.updateDate(myear, mmonth, mday)
                    if (month > mmonth) {
                        if (year == myear) view.updateDate(myear, mmonth, mday)
                    }
                    // 自定义当前日期大于今天，不予显示
                    if (day > mday) {
                        if (month == mmonth && year == myear) view.updateDate(myear,
                            mmonth,
                            mday)
                    }
                }
            }
            datePickerDialog.show()
        }

        binding.llTime.setOnClickListener {
            val calendar1 = Calendar.getInstance()
            val hour = calendar1[Calendar.HOUR_OF_DAY]
            val minute = calendar1[Calendar.MINUTE]
            // The dialog is in 24-hour mode and has no limit, so any time of day can be chosen,
            // including a later time today.
            val timePickerDialog = TimePickerDialog(this,
                TimePickerDialog.THEME_HOLO_LIGHT,
                { view: TimePicker?, hourOfDay: Int, minute1: Int ->
                    val hour1 = if (hourOfDay < 10) "0$hourOfDay" else hourOfDay.toString()
                    val minute2 = if (minute1 < 10) "0$minute1" else minute1.toString()
                    binding.tvEndTime.text = "$hour1:$minute2"
                },
                hour, minute, true)
            timePickerDialog.show()
        }

        binding.btnSubmit.setOnClickListener {
            submitCgmGlucose()
        }

        binding.includeHeader.rightTxtBtn.setOnClickListener {
            startActivity(Intent(this, HistoryListPuActivity::class.java))
        }


    }

    /**
     * 提交葡萄糖测试数据
     */
    private fun submitCgmGlucose() {
        val map = HashMap<String, String>()
        // Joins the two shown texts with a space, for example "yyyy-MM-07" and "09:05" give
        // "yyyy-MM-07 09:05"; whatever the user last picked, or the onResume default, is what gets
        // sent.
        map["detectionTime"] = "${binding.tvStartTime.text} ${binding.tvEndTime.text}"
        // userMissionId is always sent as "0" from this screen.
        map["userMissionId"] = "0"
        val jsonObject = JsonUtil.toJsonObject(map)
        // On success a toast is shown and the activity closes; on failure only a toast is shown
        // and the screen stays open with the same values; onToast messages are ignored.
        CgmJsonTransport.submitCgmGlucose(
            jsonObject,
            object : LegacyJsonCallback {
                override fun onSuccess(`object`: JSONObject) {
                    ToastUtils.show(this@CgmSubmitPuTaoActivity, "提交成功")
                    finish()
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.show(this@CgmSubmitPuTaoActivity, "提交失败")
                }

                override fun onToast(ms: String) {

                }
            })
    }

    private fun getMyData(id: String) {
        val map = HashMap<String, String>()
        map["id"] = id
        val jsonObject = JsonUtil.toJsonObject(map)
        CgmJsonTransport.getMyData(
            jsonObject,
            object : LegacyJsonCallback {
                override fun onSuccess(`object`: JSONObject) {
                    // The progress dismissal, toast and finish run 1500 ms after success on the
                    // main looper, unless onDestroy has removed the callback first.
                    handler.postDelayed({
                        ActivityProgressUi.cancel(this@CgmSubmitPuTaoActivity)
                        ToastUtils.show(this@CgmSubmitPuTaoActivity, "认领成功")
                        finish()
                    }, 1500)

                }

                override fun onFail(e: Throwable) {
                    // On failure the progress indicator is dismissed at once and the screen stays
                    // open.
                    ToastUtils.show(this@CgmSubmitPuTaoActivity, "认领失败")
                    ActivityProgressUi.cancel(this@CgmSubmitPuTaoActivity)
                }

                override fun onToast(ms: String) {

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending delayed finish from getMyData so it cannot run on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
    }
}
