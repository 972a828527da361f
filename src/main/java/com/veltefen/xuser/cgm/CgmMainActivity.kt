package com.veltefen.xuser.cgm

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.common.core.eventbus.EventBusRegistry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talmeria.xlib.entity.SensorStatusEntity
import com.talmeria.xlib.state.SensorStatus
import com.veltefen.xuser.cgm.adapter.CgmFoodListAdapter
import com.veltefen.xuser.cgm.adapter.CgmSportListAdapter
import com.veltefen.xuser.common.AppGlobals
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.databinding.ActivityCgmMainBinding
import com.veltefen.xuser.eventbus.CgmStatusChangeEvent
import com.veltefen.xuser.model.cgm.CgmFoodListInfo
import com.veltefen.xuser.model.cgm.CgmSportListInfo
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The CGM home. It shows the sensor's state and latest reading as the CGM SDK reports them
 * (AppSetCgmHelper posts them as CgmStatusChangeEvent and keeps the latest value), the glucose
 * curve of a day from the app's server with its highest and lowest value, and that day's meals and
 * exercise; from here the sensor is paired, changed or calibrated and fingerstick tests are
 * registered and listed.
 */
class CgmMainActivity : FragmentActivity() {

    lateinit var binding: ActivityCgmMainBinding
    private val day = Calendar.getInstance()
    /** Hours of the day shown on the curve, counted back from its end (or from now today). */
    private var hours = 24
    private var warmUpTimer: CgmMainCountdownTimer? = null
    private var noNewValueTimer: CgmMainNewCountdownTimer? = null
    private val foods = mutableListOf<CgmFoodListInfo>()
    private val sports = mutableListOf<CgmSportListInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        binding = CgmMainBindingInitializer(this)() as ActivityCgmMainBinding
        setContentView(binding.root)
        binding.headerTitle.text = "动态血糖"
        binding.leftBtn.setOnClickListener { finish() }
        binding.rlFoodList.layoutManager = LinearLayoutManager(this)
        binding.rlFoodList.adapter = CgmFoodListAdapter(this, foods)
        binding.rlSportList.layoutManager = LinearLayoutManager(this)
        binding.rlSportList.adapter = CgmSportListAdapter(this, sports)
        binding.bloodSugarLineChart.setNoDataText("暂无血糖数据")
        binding.bloodSugarLineChart.axisLeft.valueFormatter = BloodSugarValueFormatter()
        setListener()
        EventBusRegistry.register<CgmStatusChangeEvent>(this, threadMode = EventBusRegistry.ThreadMode.MAIN) {
            showStatus(it.entity)
        }
        showStatus(AppGlobals.mStatusCgm)
    }

    override fun onResume() {
        super.onResume()
        loadDay()
    }

    override fun onDestroy() {
        EventBusRegistry.unregister(this)
        warmUpTimer?.cancel()
        noNewValueTimer?.cancel()
        super.onDestroy()
    }

    private fun boundCode(): String = PreferenceHelper.getString(Const.BH_CGM_SEND_CODE)

    private fun setListener() {
        binding.stCgmConnect.setOnClickListener {
            val code = boundCode()
            startActivity(
                if (code.isEmpty()) Intent(this, CgmInputTypeActivity::class.java)
                else Intent(this, CgmPairWithSnActivity::class.java).putExtra("code", code)
            )
        }
        binding.ivCgmStatus.setOnClickListener {
            startActivity(Intent(this, SettingCGMReconnectActivity::class.java).putExtra("deviceUniqueCode", boundCode()))
        }
        val calibrate = View.OnClickListener {
            startActivity(Intent(this, CgmCalibrateActivity::class.java).putExtra("code", boundCode()))
        }
        binding.stCgmJiao.setOnClickListener(calibrate)
        binding.ivCgmJiao.setOnClickListener(calibrate)
        binding.slCgmPu.setOnClickListener { startActivity(Intent(this, CgmSubmitPuTaoActivity::class.java)) }
        binding.slCgmShou.setOnClickListener { startActivity(Intent(this, HistoryListPuActivity::class.java)) }
        binding.ivCgmService.setOnClickListener { startActivity(Intent(this, UserServiceListActivity::class.java)) }
        binding.ivLeftDate.setOnClickListener { moveDay(-1) }
        binding.ivRightDate.setOnClickListener { moveDay(1) }
        binding.tvOneDay.setOnClickListener { showHours(24) }
        binding.tvTwelveHour.setOnClickListener { showHours(12) }
        binding.tvSixHour.setOnClickListener { showHours(6) }
    }

    private fun moveDay(days: Int) {
        val next = day.clone() as Calendar
        next.add(Calendar.DAY_OF_MONTH, days)
        // no days after today
        if (next.after(Calendar.getInstance())) return
        day.time = next.time
        loadDay()
    }

    private fun showHours(hours: Int) {
        this.hours = hours
        loadDay()
    }

    /**
     * The sensor's state: the warm-up countdown, the latest reading (mmol/L) and its time, and a
     * countdown that flags the reading as stale after 15 minutes without a newer one.
     */
    private fun showStatus(status: SensorStatusEntity?) {
        warmUpTimer?.cancel()
        noNewValueTimer?.cancel()
        binding.tvCgmYuTime.visibility = View.GONE
        binding.stCgmConnect.visibility = View.GONE
        binding.tvCgmConnect.text = when (status?.state) {
            null, SensorStatus.SENSOR_STATUS_NOT_EXIST -> "未连接血糖仪"
            SensorStatus.SENSOR_STATUS_NEW_SENSOR -> "检测到新传感器"
            SensorStatus.SENSOR_STATUS_WARMUP -> "传感器预热中"
            SensorStatus.SENSOR_STATUS_NORMAL -> "已连接"
            SensorStatus.SENSOR_STATUS_STABLING -> "传感器稳定中"
            SensorStatus.SENSOR_STATUS_DATA_NOT_VALID -> "数据无效"
            SensorStatus.SENSOR_MALFUNCTION -> "传感器异常"
            SensorStatus.SENSOR_STATUS_REPLACE_0, SensorStatus.SENSOR_STATUS_REPLACE_1 -> "请更换传感器"
            SensorStatus.SENSOR_STATUS_EXPIRATION -> "传感器已过期"
        }
        if (status == null || status.state == SensorStatus.SENSOR_STATUS_NOT_EXIST) {
            binding.stCgmConnect.visibility = View.VISIBLE
        }
        val warmUp = status?.warmUpRemainTime
        if (status?.state == SensorStatus.SENSOR_STATUS_WARMUP && warmUp != null) {
            binding.tvCgmYuTime.visibility = View.VISIBLE
            warmUpTimer = CgmMainCountdownTimer(warmUp * 60_000L, this).also { it.start() }
        }
        val glucose = status?.glucose
        val time = status?.glucoseTime
        if (glucose != null && time != null) {
            binding.tvCurrentSugar.text = BigDecimal("$glucose").divide(BigDecimal(18), 1, RoundingMode.HALF_DOWN).toString()
            binding.tvCurrentTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(time)
            val stale = 15 * 60_000L - (System.currentTimeMillis() - time.time)
            if (stale > 0) {
                noNewValueTimer = CgmMainNewCountdownTimer(stale, this).also { it.start() }
            } else {
                binding.tvCgmConnect.text = "没有最新血糖值"
                showNewTimeUI()
            }
        } else {
            binding.tvCurrentSugar.text = PreferenceHelper.getString("LastCurrentBlood")
        }
    }

    /** No reading came for 15 minutes: the connect button is offered again. */
    fun showNewTimeUI() {
        binding.stCgmConnect.visibility = View.VISIBLE
    }

    private fun dayText(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.time)

    private fun dayBody(): JSONObject = JSONObject().apply {
        put("deviceUniqueCode", boundCode())
        put("startTime", "${dayText()} 00:00:00")
        put("endTime", "${dayText()} 23:59:59")
    }

    private fun rows(root: JSONObject) = root.getJSONObject("obj")?.getJSONArray("rows")

    private fun loadDay() {
        binding.tvCurrentDate.text = dayText()
        for ((view, range) in listOf(binding.tvOneDay to 24, binding.tvTwelveHour to 12, binding.tvSixHour to 6)) {
            view.setTextColor(if (range == hours) Color.parseColor("#4B99D0") else Color.parseColor("#666666"))
        }
        CgmJsonTransport.getBloodSugarData(dayBody(), object : Response() {
            override fun onResponse(fullObj: JSONObject) {
                showCurve(rows(fullObj)?.map { it as JSONObject } ?: emptyList())
            }
        })
        CgmJsonTransport.getCgmFoodList(dayBody(), object : Response() {
            override fun onResponse(fullObj: JSONObject) {
                foods.clear()
                rows(fullObj)?.forEach {
                    val row = org.json.JSONObject((it as JSONObject).toJSONString())
                    foods.add(
                        CgmFoodListInfo(
                            row, row.optString("picUrl"), row.optInt("quickReport"), row.optJSONArray("picList"),
                            row.optJSONArray("audio"), row.optString("foodName"), row.optString("foodWeight"),
                            row.optString("foodUnit"), row.optString("foodHeat"), row.optString("baoDian")
                        ).apply { eatingType = row.optString("eatingType") }
                    )
                }
                binding.rlFoodList.adapter?.notifyDataSetChanged()
                binding.tvFoodEmpty.visibility = if (foods.isEmpty()) View.VISIBLE else View.GONE
                binding.tvFoodShe.text = "${foods.sumOf { it.foodHeat.toDoubleOrNull() ?: 0.0 }.toInt()}"
            }
        })
        CgmJsonTransport.getCgmSportList(dayBody(), object : Response() {
            override fun onResponse(fullObj: JSONObject) {
                sports.clear()
                rows(fullObj)?.forEach {
                    val row = it as JSONObject
                    sports.add(CgmSportListInfo(row.getString("sportName"), row.getString("sportCalorie"), row.getString("sportMinute")))
                }
                binding.rlSportList.adapter?.notifyDataSetChanged()
                binding.tvSportEmpty.visibility = if (sports.isEmpty()) View.VISIBLE else View.GONE
                binding.tvSportKa.text = "${sports.sumOf { it.sportCalorie?.toDoubleOrNull() ?: 0.0 }.toInt()}"
            }
        })
    }

    /**
     * The day's readings (glucose in mg/dL at appTime) on the curve in mmol/L, x in minutes of the
     * day, limited to the chosen hours.
     */
    private fun showCurve(rows: List<JSONObject>) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val today = dayText() == SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val now = Calendar.getInstance()
        val end = if (today) now[Calendar.HOUR_OF_DAY] * 60 + now[Calendar.MINUTE] else 24 * 60
        val entries = rows.mapNotNull { row ->
            val time = row.getString("appTime")?.let { runCatching { format.parse(it) }.getOrNull() } ?: return@mapNotNull null
            val calendar = Calendar.getInstance().apply { this.time = time }
            val minute = calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
            val mmol = BigDecimal(row.getString("glucose") ?: return@mapNotNull null)
                .divide(BigDecimal(18), 1, RoundingMode.HALF_DOWN).toFloat()
            if (minute in end - hours * 60..end) Entry(minute.toFloat(), mmol) else null
        }.sortedBy { it.x }
        if (entries.isEmpty()) {
            binding.bloodSugarLineChart.clear()
            binding.tvMaxSugar.text = "--"
            binding.tvMinSugar.text = "--"
            return
        }
        val set = LineDataSet(entries, "血糖")
        set.color = Color.parseColor("#4B99D0")
        set.setDrawCircles(false)
        set.valueFormatter = BloodSugarValueFormatter()
        binding.bloodSugarLineChart.data = LineData(set)
        binding.bloodSugarLineChart.notifyDataSetChanged()
        binding.tvMaxSugar.text = "${entries.maxOf { it.y }}"
        binding.tvMinSugar.text = "${entries.minOf { it.y }}"
    }

    private abstract class Response : LegacyJsonFullCallback {
        override fun onToast(msg: String) {
        }

        override fun onFail(e: Throwable) {
            // an empty answer: the lists, totals and curve of the previous day are cleared
            onResponse(JSONObject())
        }
    }
}
