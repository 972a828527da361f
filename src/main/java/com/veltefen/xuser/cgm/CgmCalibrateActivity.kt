/*
 * Calibrates the connected glucose sensor with a blood sugar value picked on a ruler, then records
 * that value with the server. onResume stamps the current day and time into mDay and measuringTime
 * and shows a reminder dialog, and the time picker may overwrite measuringTime. Submitting sends
 * the scaled value to CGMManager. Only when the device reports success is the ruler value passed
 * to DongTaiClass and posted through CgmJsonTransport, and the activity finishes once the server
 * accepts it. The progress overlay shown on submit is cancelled in each failure branch and on
 * server success.
 */
package com.veltefen.xuser.cgm

import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityCalibrateBloodSugarBinding
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.utils.JsonUtil
import com.veltefen.xuser.utils.ToastUtils
import com.veltefen.xuser.utils.date2YMD
import com.veltefen.xuser.utils.formatToHHmm
import com.veltefen.xuser.utils.multiplyAndFormat
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class CgmCalibrateActivity : FragmentActivity() {
    var confirmDialog: IConfirmDialog? = null
    /**
     * Set only in onResume. submitCalibrateBlood reads it, so a submit before the first onResume
     * would throw on the uninitialized lateinit.
     */
    private lateinit var mDay: String
    /**
     * Time as HH:mm. Every onResume resets it to the current time, which replaces any time picked
     * earlier.
     */
    private lateinit var measuringTime: String
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the binding must only be touched on the main
     * thread; the lifecycleScope coroutines below also run there.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ViewBindingCache.inflate(ActivityCalibrateBloodSugarBinding::class.java, layoutInflater, null, false) }
    /**
     * Falls back to "" when the "code" extra is missing, and is only logged here.
     */
    private var mDeviceSn: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of any view setup.
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()

        setListener()

    }

    private fun initData() {
        AppHeaderUi.setTitle(this, "血糖校验")
        mDeviceSn = intent.getStringExtra("code") ?: ""
        LogUtil.e("配对sn微泰--$mDeviceSn")

        binding.rulerView.setUnit("mmol/L")
        // The ruler opens at 6.0 and is bounded by the min and max scales set next.
        binding.rulerView.setFirstScale(6.0f)
        binding.rulerView.setMaxScale(40)
        binding.rulerView.setMinScale(2)
        binding.rulerView.setScaleGap(20)
        //单位颜色
        binding.rulerView.setUnitColor(Color.BLUE)
        //中间刻度择的颜色
        binding.rulerView.setMidScaleColor(Color.BLUE)
        //刻度值颜色
        binding.rulerView.setScaleNumColor(Color.BLUE)
        //中间刻度择的大小的颜色
        binding.rulerView.setResultNumColor(Color.BLUE)
        //相邻刻度之间的可以显示需要多少个刻度
        binding.rulerView.setScaleCount(10)
        //滑动限制大小
        binding.rulerView.setScaleLimit(1)

    }

    private fun setListener() {
        binding.llTime.setOnClickListener {
            val c: Calendar = Calendar.getInstance()
            val mHour: Int = c.get(Calendar.HOUR_OF_DAY)
            val mMinute: Int = c.get(Calendar.MINUTE)
            // Opens at the current hour and minute, in 24-hour mode because the last argument is
            // true.
            val timePickerDialog = TimePickerDialog(
                this,
                TimePickerDialog.THEME_HOLO_LIGHT,
                OnTimeSetListener { view, hourOfDay, minute ->
                    val h = if (hourOfDay < 10) {
                        "0$hourOfDay"
                    } else {
                        "$hourOfDay"
                    }
                    val m = if (minute < 10) {
                        "0$minute"
                    } else {
                        "$minute"
                    }
                    // Single digits are zero-padded, so hour 9 and minute 5 become "09:05". This
                    // string updates both the label and the time sent to the server.
                    val endTime = "$h:$m"
                    binding.tvSugarTime.text = endTime
                    measuringTime = endTime
                },
                mHour,
                mMinute,
                true
            )
            timePickerDialog.show()
        }
        binding.btnSubmit.setOnClickListener {

            if (!StringUtils.isEmpty(binding.rulerView.currentScale.toString())) {
                // Shown before the asynchronous device call, and cancelled by whichever callback
                // ends the attempt.
                ActivityProgressUi.show(this, "血糖校准中")

                try {
                    // The ruler reading and 18 pass through multiplyAndFormat, and the result is
                    // converted to Int for the device.
                    val parseInt: Int =
                        multiplyAndFormat(binding.rulerView.currentScale, 18).toInt()
                    CGMManager.instance().calibrate(parseInt, object : OperationCallback {
                        override fun onSuccess() {
                            // lifecycleScope runs the block on the main dispatcher and cancels it
                            // if the activity is destroyed.
                            lifecycleScope.launch {
                                // Passes the ruler's own value, not the integer sent to the
                                // device.
                                DongTaiClass.getInstance().setSugar(binding.rulerView.currentScale)
                                submitCalibrateBlood()
                            }
                        }

                        // A device failure stops here, so nothing is posted to the server.
                        override fun onFailure(errorCode: Int) {
                            //校准失败
                            LogUtil.e("血糖校准失败--$errorCode")
                            lifecycleScope.launch {
                                ActivityProgressUi.cancel(this@CgmCalibrateActivity)
                                ToastUtils.show(this@CgmCalibrateActivity, "血糖校准失败")
                            }
                        }
                    })
                } catch (e: Exception) {
                    // Only catches exceptions thrown synchronously while the value is converted or
                    // calibrate is called. Exceptions inside the launched callback coroutines are
                    // not caught here.
                    ActivityProgressUi.cancel(this)
                    LogUtil.e("血糖校准异常--${e.message}")
                    // With a null message, the progress is cancelled and logged but no toast
                    // appears.
                    e.message?.let {
                        ToastUtils.show(this, it)
                        com.talmeria.xlib.util.LogUtil.inner(it)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        runBlocking { delay(1000) }
        //弹窗提示
        confirmDialog?.dismiss()
        confirmDialog = PermissionUi.createConfirmDialog(this, object : ConfirmDialogListener {
            override fun ok() {
                confirmDialog?.dismiss()
            }

            override fun cancle() {
                confirmDialog?.dismiss()
            }
        })
        confirmDialog?.setMessage("指尖血测量值需在检出后5分钟内完成校准！")
        confirmDialog?.setTitle("提示")
        confirmDialog?.setConfirm("知道了")
        // The dialog closes only through its buttons, both of which just dismiss it.
        confirmDialog?.setCanceledOnTouchOutside(false)
        //显示弹窗
        confirmDialog?.show()

        val c: Calendar = Calendar.getInstance()
        val mYear: Int = c.get(Calendar.YEAR) // 获取当前年份
        val mMonth: Int = c.get(Calendar.MONTH) // 获取当前月份
        // This local shadows the mDay field, which is why the field is assigned below through
        // this.mDay.
        val mDay: Int = c.get(Calendar.DAY_OF_MONTH) // 获取当前月份的日期号码
        val mHour: Int = c.get(Calendar.HOUR_OF_DAY)
        val mMinute: Int = c.get(Calendar.MINUTE)


        //得到系统的日期
        var formatTimeStr = ""
        mHour.let {
            formatTimeStr = if (it < 10) {
                mHour.toString() + "-0" + mHour
            } else {
                mHour.toString() + "-" + mHour
            }
        }

        mDay.let {
            formatTimeStr = if (it < 10) {
                "$formatTimeStr-0$mDay"
            } else {
                "$formatTimeStr-$mDay"
            }
        }
        // Both values come from the same moment on resume, giving the day and HH:mm time used by
        // submitCalibrateBlood.
        this.mDay = date2YMD(Date()).toString()
        this.measuringTime = formatToHHmm(Date()).toString()
        binding.tvSugarTime.text = this.measuringTime

    }

    /**
     * Requires onResume to have set mDay and measuringTime. It is called only after the device
     * reports a successful calibration.
     */
    fun submitCalibrateBlood() {
        val params = HashMap<String, Any>()
        params["day"] = mDay
        params["type"] = "3"
        // The raw ruler value is sent here, unlike the integer that went to the device.
        params["val"] = (binding.rulerView.currentScale)
        params["userMissionId"] = "0"
        // The day and the time are joined with a single space.
        params["measuringTime"] = "$mDay $measuringTime"

        val obj = JsonUtil.toJsonObject(params)
        CgmJsonTransport.calibrateBlood(obj, object : LegacyJsonCallback {
            override fun onSuccess(obj: JSONObject) {
                ActivityProgressUi.cancel(this@CgmCalibrateActivity)
                ToastUtils.show(this@CgmCalibrateActivity, "血糖校准成功")
                // The activity finishes only on server success; on failure it stays open so the
                // user can submit again.
                finish()
            }

            // A failure calls onFail, then onToast with the server's message ("" when it sent
            // none), so one toast shows that message or "血糖校准失败".
            override fun onToast(msg: String) {
                ToastUtils.show(this@CgmCalibrateActivity, msg.ifEmpty { "血糖校准失败" })
            }

            // Only cancels the progress, since the toast comes from onToast.
            override fun onFail(e: Throwable) {
                ActivityProgressUi.cancel(this@CgmCalibrateActivity)
            }

        })
    }
}
