/*
 * Shows body temperature records for a date range as a line chart and a list, and lets the user
 * add, edit and delete records. onResume sets the range to the 30 days ending today and calls
 * loadTemperatureList. That method fetches every record, sends a reversed copy to
 * freshLineChartView and filters the list by mBeginDay..mEndDay. Picking a start or end date,
 * confirming the add/edit dialog, or a successful delete updates the range or data and reloads.
 * The chart's x value is a record's index in the reversed array, and mLineChartDate and
 * mLineChartList use the same index, so axis labels and the tap marker can map an x back to its
 * record.
 */
package com.veltefen.xuser.record

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.DatePicker

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.veltefen.xuser.R
import com.veltefen.xuser.adapter.ItemTemperatureListAdapter
import com.veltefen.xuser.cgm.HistoryListPuActivity
import com.veltefen.xuser.cgm.adapter.UserServiceListAdapter
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivitySubmitWenBinding
import com.veltefen.xuser.dialog.TemperatureDialog
import com.veltefen.xuser.mine.widgets.BloodSugarMarkerView
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.network.transport.LegacyJsonTransport
import com.veltefen.xuser.utils.EmptyUtils
import com.veltefen.xuser.utils.JsonUtil
import com.veltefen.xuser.utils.ToastUtils
import com.daltenex.utils.DateUtils
import com.daltenex.utils.StringUtils
import com.daltenex.utils.bean.TemperatureListInfo

import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself with the chart as the value-selected listener (see freshLineChartView), so
 * tapping a point calls onValueSelected, which fills the marker view.
 */
class SubmitTiWenActivity : FragmentActivity(), OnChartValueSelectedListener {

    private var totalNum = 0
    /**
     * Holds the current delete confirmation so that its ok and cancel callbacks can dismiss it; a
     * new dialog replaces it on each delete request.
     */
    var confirmDialog: IConfirmDialog? = null
    private var deviceDataAdapter: UserServiceListAdapter? = null

    /**
     * Inflated with no parent on first access, which is setContentView in onCreate, so every later
     * binding use works on the same views that are on screen.
     */
    private val binding: ActivitySubmitWenBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(
            ActivitySubmitWenBinding::class.java, layoutInflater,
            null, false
        )
    }

    /**
     * Range bounds are kept as "yyyy-MM-dd" strings; onResume sets both before the first load, and
     * the date pickers split them on '-' to seed the dialog.
     */
    private lateinit var mBeginDay: String
    private lateinit var mEndDay: String
    /**
     * Holds the MM-dd part of each record's day, indexed by the record's position in the reversed
     * array; used as x-axis labels.
     */
    private lateinit var mLineChartDate: ArrayList<String>
    /**
     * Holds "day time" for each record, with the same indexing as mLineChartDate; onValueSelected
     * splits it at the first space.
     */
    private lateinit var mLineChartList: ArrayList<String>
    /**
     * Same list instance the adapter was built with, so it is cleared and refilled in place and
     * never reassigned after initData.
     */
    lateinit var mList: MutableList<TemperatureListInfo>

    /**
     * Highest and lowest temperatures seen in the last chart build; the left axis is drawn from
     * minValue - 1 to maxValue + 1.
     */
    private var maxValue = 0f
    private var minValue = 0f

    private var pageNum = 1
    private lateinit var mAdapter: ItemTemperatureListAdapter

    /**
     * Marker inflated once in initData and reused for every chart build; onValueSelected writes
     * its texts before the chart draws it.
     */
    private lateinit var mv: BloodSugarMarkerView
    /**
     * Edit mode flag toggled by tvEdit and pushed to the adapter so rows show or hide their edit
     * and delete actions.
     */
    private var isEdit = false
    /**
     * Main-looper handler whose pending posts onDestroy removes; getMyData's delayed finish goes
     * through it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The order matters: initData must create mAdapter before setListener registers its item
     * listener, because mAdapter is lateinit and would throw if read first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    /**
     * One-time setup of the title, marker, list and chart gestures; no data is loaded here,
     * because onResume does that.
     */
    private fun initData() {
        AppHeaderUi.setTitle(this, "体温")
        mv = BloodSugarMarkerView(this, R.layout.view_mark)
        //列表
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutManager.reverseLayout = false
        layoutManager.isAutoMeasureEnabled = true
        binding.rlRecord.layoutManager = layoutManager
        mList = ArrayList()
        mAdapter = ItemTemperatureListAdapter(this, mList)
        binding.rlRecord.adapter = mAdapter
        binding.lcTiWen.setPinchZoom(false) // 在坐标轴区域不可以双指缩放，只能x或者y轴方向单独缩放
        binding.lcTiWen.setDoubleTapToZoomEnabled(false) // 禁止双击缩放
        // setScaleEnabled(false) turns off both axes, so the next line must come after it to
        // re-enable only horizontal scaling.
        binding.lcTiWen.setScaleEnabled(false)
        binding.lcTiWen.setScaleXEnabled(true) // 只能x轴方向缩放（左右）
        binding.lcTiWen.setDragEnabled(true)
    }

    /**
     * Runs on every return to the screen, so a range the user picked is reset to the default 30
     * days ending today, and records changed elsewhere (for example on the history screen) are
     * reloaded.
     */
    override fun onResume() {
        super.onResume()
        mEndDay = DateUtils.dateFormat(Date(), "yyyy-MM-dd")
        mBeginDay = DateUtils.getSpecifiedDayBefore(mEndDay, 30)
        binding.stEndDate.setText(mEndDay)
        binding.stStartDate.setText(mBeginDay)
        loadTemperatureList()
    }

    /**
     * Does nothing for an empty array, leaving the previous chart as it was. Each record's index i
     * is its x value. A record with an empty temperature, or a day outside mBeginDay..mEndDay,
     * gets no Entry but still adds its labels. That keeps label lists aligned with x. For example,
     * five records with record 2 out of range give entries at x = 0, 1, 3, 4 and five labels.
     */
    private fun freshLineChartView(array: JSONArray) {
        if (array.length() > 0) {
            val data = ArrayList<Entry>()
            mLineChartList = ArrayList()
            mLineChartDate = ArrayList()
            // Reset for every build. minValue starts at Float.MAX_VALUE so that any real reading
            // is lower.
            maxValue = 0f
            minValue = Float.MAX_VALUE
            val length = array.length()
            for (i in 0 until length) {
                try {
                    val jsonObject = array.getJSONObject(i)
                    // getString throws JSONException when the key is absent; the catch below only
                    // logs it and moves on to the next record.
                    if (StringUtils.isEmpty(jsonObject.getString("body_temperature"))) {
                    } else {
                        // The chart keeps only records whose day DateUtils.isBetween places inside
                        // the current range; the list applies the same filter in
                        // loadTemperatureList.
                        if (DateUtils.isBetween(
                                DateUtils.parseDate(
                                    jsonObject.getString("physical_examination_day"),
                                    "yyyy-MM-dd"
                                ), DateUtils.parseDate(mBeginDay, "yyyy-MM-dd"),
                                DateUtils.parseDate(mEndDay, "yyyy-MM-dd")
                            )
                        ) {
                            data.add(
                                Entry(
                                    i.toFloat(), CommonUtils.getOne(
                                        jsonObject.getString("body_temperature").toFloat()
                                    )
                                )
                            )
                        }
                    }
                    //找到本次列表中的最大最小值
                    if (!StringUtils.isEmpty(jsonObject.getString("body_temperature"))) {
                    if (CommonUtils.getOne(jsonObject.getString("body_temperature").toFloat()) > maxValue) {
                        maxValue = CommonUtils.getOne(
                            jsonObject.getString("body_temperature").toFloat()
                        )
                    }
                    //初次进来
                    if (i == 0) {
                        minValue =
                            CommonUtils.getOne(jsonObject.getString("body_temperature").toFloat())
                    } else {
                        if (CommonUtils.getOne(jsonObject.getString("body_temperature").toFloat()) < minValue
                        ) {
                            minValue =
                                CommonUtils.getOne(jsonObject.getString("body_temperature").toFloat())
                        }
                    }
                    }
                    //折线图的表现
                    mLineChartList.add(
                        jsonObject.getString("physical_examination_day") + " " + jsonObject.getString(
                            "body_temperature_time"
                        )
                    )
                    // Cuts the day at its first '-', so a "yyyy-MM-dd" value leaves "MM-dd" as the
                    // short axis label.
                    val substring1 =
                        jsonObject.getString("physical_examination_day")
                    val substring2 =
                        jsonObject.getString("physical_examination_day").indexOf('-')
                    val substring3 = substring1.substring(substring2 + 1)
                    mLineChartDate.add(substring3)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Label is null because the legend is turned off at the end of this method.
            val set = LineDataSet(data, null)
            set.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return "" + CommonUtils.getOne(value)
                }
            }
            set.cubicIntensity = 1f
            set.axisDependency = YAxis.AxisDependency.LEFT
            //折线颜色
            set.color = Color.parseColor("#fff89b96")
            // 宽度
            set.lineWidth = 4f
            set.setDrawValues(false)
            set.isHighlightEnabled = true
            set.highLightColor = Color.parseColor("#ff666666")
            set.setDrawCircleHole(true)
            set.circleColor = Color.parseColor("#fff89b96")
            set.setDrawCircles(true)
            set.circleRadius = 3f
            set.circleHoleColor = Color.WHITE
            set.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set.valueTextColor = Color.parseColor("#ff666666")

            set.setDrawFilled(true)
            set.fillColor = Color.parseColor("#FDECEB")
            // Fills the area under the line down to the left axis minimum. It reads the minimum at
            // draw time, so the value assigned further down (minValue - 1) is the one used.
            set.setFillFormatter { _, _ ->
                binding.lcTiWen.axisLeft.axisMinimum
            }
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set) // add the data sets
            // create a data object with the data sets
            val lineData = LineData(*dataSets.toTypedArray())
            // Data is attached before the axes are configured; the chart is only redrawn by
            // animateX at the end, so the axis settings below apply to the first frame.
            binding.lcTiWen.data = lineData //赋值
            binding.lcTiWen.marker = mv
            binding.lcTiWen.setOnChartValueSelectedListener(this)
            //獲取右邊的軸綫
            val rightAxis = binding.lcTiWen.axisRight
            //設置圖表的右邊的y軸禁用 看效果圖就是沒有右邊坐標軸上的值
            rightAxis.isEnabled = false

            val xAxis: XAxis = binding.lcTiWen.xAxis
            // 是否启用X轴
            xAxis.setEnabled(true)
            // 是否绘制X轴上的文字
            xAxis.setDrawLabels(true)
            // 是否绘制X轴线
            xAxis.setDrawAxisLine(true)
            // X轴线颜色
            xAxis.setAxisLineColor(Color.TRANSPARENT)
            // 是否绘制垂直于X轴的网格线
            xAxis.setDrawGridLines(false)
            xAxis.textSize = 8f
            // Granularity 1 keeps x labels on whole numbers, which matches the integer record
            // indexes used as x.
            xAxis.granularity = 1f
            //X轴字体的颜色
            xAxis.textColor = Color.parseColor("#ff666666")
            //网格线
            xAxis.gridColor = Color.parseColor("#ff666666")
            //X轴标签位置
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // The label is looked up by x index; the modulo wraps indexes past the end, for
            // example x = 7 with 5 labels shows label 2.
            xAxis.valueFormatter =
                object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return mLineChartDate[value.toInt() % mLineChartDate.size]
                    }
                }
            val leftAxis: YAxis = binding.lcTiWen.axisLeft
            //  是否绘制Y轴上的文字
            leftAxis.setDrawLabels(true)
            //设置最小值，便于数据展示
            leftAxis.axisMaximum = maxValue + 1f
            leftAxis.axisMinimum = minValue - 1f
            //刻度值颜色
            leftAxis.textColor = Color.parseColor("#ff666666")
            //Y轴线颜色
            leftAxis.setAxisLineColor(Color.TRANSPARENT)
            // Y轴刻度值显示位置
            leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // 是否启用虚线网格
            leftAxis.enableGridDashedLine(10f, 10f, 0f)
            // 是否绘制水平网格线
            leftAxis.setDrawGridLines(true)
            leftAxis.removeAllLimitLines()
            // The 100 ms animation also triggers the redraw that shows the new data and axis
            // settings.
            binding.lcTiWen.animateX(100)
            //设置描述
            val des = Description()
            des.text = ""
            binding.lcTiWen.description = des
            //关闭掉Legend
            binding.lcTiWen.legend.isEnabled = false
        }
    }

    /**
     * The request carries no date range, so every record is fetched and the range filter runs
     * locally for both the chart and the list. Chart and list get the records in opposite orders:
     * the chart uses the reversed copy and the list keeps the order the server sent.
     */
    fun loadTemperatureList() {
        LegacyJsonTransport.getTemperatureList(object : LegacyJsonCallback {
            override fun onToast(s: String) {
            }

            override fun onSuccess(obj: com.alibaba.fastjson.JSONObject) {
                // The fastjson object is re-parsed as org.json, so the chart path can use
                // org.json's JSONArray while the list below uses fastjson's typed parse of the
                // same string.
                val myRecord = JSONObject(obj.toJSONString())
                val bloodSugarJSONArray = myRecord.getJSONArray("body_temperature")
                if (EmptyUtils.isNotEmptyJsonArray(bloodSugarJSONArray)) {
                    val finalArray = JSONArray()
                    // Builds a reversed copy, so the last server record becomes index 0 on the
                    // chart.
                    for (i in bloodSugarJSONArray.length() - 1 downTo 0) {
                        finalArray.put(bloodSugarJSONArray[i])
                    }
                    if (finalArray.length() == bloodSugarJSONArray.length()) {
                        freshLineChartView(finalArray)
                    }
                } else {
                    // With no records, the chart is cleared after 100 ms and shows a no-data
                    // message instead of stale points.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        binding.lcTiWen.clear()
                        binding.lcTiWen.notifyDataSetChanged()
                        binding.lcTiWen.setNoDataText("该时间段暂无数据")
                        binding.lcTiWen.setNoDataTextColor(-0x666667)
                        binding.lcTiWen.invalidate()
                    }, 100)
                }
                if (EmptyUtils.isNotEmptyJsonObject(myRecord)) {
                    // Parsed again into TemperatureListInfo beans for the adapter, in server
                    // order.
                    val data = JSON.parseArray(
                        myRecord.getString("body_temperature"),
                        TemperatureListInfo::class.java
                    )
                    if (EmptyUtils.isNotEmptyList(data)) {
                        binding.rlRecord.visibility = View.VISIBLE
                        binding.tvEmpty.visibility = View.GONE
                        // If records exist but none fall in the range, the list stays visible but
                        // empty; the empty view is shown only when the server returned no records.
                        mList.clear()
                        for (i in data.indices) {
                            if (DateUtils.isBetween(
                                    DateUtils.parseDate(
                                        data[i]!!.physical_examination_day,
                                        "yyyy-MM-dd"
                                    ),
                                    DateUtils.parseDate(mBeginDay, "yyyy-MM-dd"),
                                    DateUtils.parseDate(mEndDay, "yyyy-MM-dd")
                                )
                            ) {
                                mList.add(data[i]!!)
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    } else {
                        binding.rlRecord.visibility = View.GONE
                        binding.tvEmpty.visibility = View.VISIBLE
                    }
                }
            }

            // On failure, the chart and the list are both emptied and the empty view is shown;
            // there is no retry, so the next reload comes from onResume, a date change or a dialog
            // confirm.
            override fun onFail(throwable: Throwable) {
                binding.lcTiWen.clear()
                mList.clear()
                mAdapter.notifyDataSetChanged()
                binding.rlRecord.visibility = View.GONE
                binding.tvEmpty.visibility = View.VISIBLE
            }
        })
    }


    private fun setListener() {
        // position indexes mList, which holds only the in-range records in server order, not the
        // chart's reversed indexes.
        mAdapter.setOnItemClickListener(object : ItemTemperatureListAdapter.OnItemClickListener {
            override fun onItemEdit(position: Int) {
                //编辑
                val bloodSugarDialog = TemperatureDialog.newInstance(
                    mList[position].physical_examination_day,
                    mList[position].body_temperature_time,
                    mList[position].body_temperature
                )
                // Reloads after the dialog confirms, so the edited value appears in both the chart
                // and the list.
                bloodSugarDialog.setmListener{loadTemperatureList()}
                bloodSugarDialog.show(supportFragmentManager, "TemperatureDialog")
            }

            // Asks first; the progress shown on ok is cancelled by deleteTemperatureList's
            // callbacks on both success and failure.
            override fun onItemDelete(position: Int) {
                // 首先弹出提示框
                confirmDialog = PermissionUi.createConfirmDialog(
                    this@SubmitTiWenActivity,
                    object : ConfirmDialogListener {
                        override fun cancle() {
                            confirmDialog?.dismiss()
                        }

                        override fun ok() {
                            confirmDialog?.dismiss()
                            ActivityProgressUi.show(this@SubmitTiWenActivity, "加载中")
                            // mList[position] is read when ok is pressed, so it uses whatever row
                            // is at that position at that moment.
                            deleteTemperatureList(mList[position].id)
                        }
                    })

                confirmDialog?.setTitle("温馨提示")
                confirmDialog?.setMessage("确定要删除该记录吗？                                                   \t\n\t                      ")
                confirmDialog?.setConfirm("确定")
                confirmDialog?.setCancle("取消")
                confirmDialog?.setCanceledOnTouchOutside(false)
                confirmDialog?.show()

            }
        })
        // Flips between edit and done; the button text and the adapter's mode always follow the
        // same flag.
        binding.tvEdit.setOnClickListener {
            isEdit = !isEdit
            if(isEdit){
                binding.tvEdit.text = "完成"
            }else{
                binding.tvEdit.text = "编辑"
            }
            mAdapter.setIsEdit(isEdit)
        }
        // Opens a picker seeded with the current start day, which must not be later than today or
        // the end day.
        binding.stStartDate.setOnClickListener { //点击开始时间
            // cur_year, cur_month and cur_day are read from today before c is moved to the start
            // day, so onDateChanged clamps against today.
            val c = Calendar.getInstance()
            var cur_year = c[Calendar.YEAR]
            var cur_month = c[Calendar.MONTH] //月份是从0开始的
            var cur_day = c[Calendar.DAY_OF_MONTH]
            val year: Int
            var month: Int
            var date: Int
            // Splits "yyyy-MM-dd" into numbers; a leading zero in the month is dropped first, so
            // "03" gives month 3.
            if (mBeginDay.contains("-")) {
                year = mBeginDay.substring(0, mBeginDay.indexOf("-")).toInt()
                if (mBeginDay.substring(
                        mBeginDay.indexOf("-") + 1,
                        mBeginDay.lastIndexOf("-")
                    ).startsWith("0")
                ) {
                    month = mBeginDay.substring(
                        mBeginDay.indexOf("-") + 1,
                        mBeginDay.lastIndexOf("-")
                    ).substring(1).toInt()
                } else {
                    month = mBeginDay.substring(
                        mBeginDay.indexOf("-") + 1,
                        mBeginDay.lastIndexOf("-")
                    ).toInt()
                }
                date = mBeginDay.substring(mBeginDay.lastIndexOf("-") + 1).toInt()
            } else {
                year = 0
                month = 0
                date = 0
            }
            //设为已选日期
            c[year, month - 1] = date
            val dialog = object : DatePickerDialog(
                this@SubmitTiWenActivity,
                AlertDialog.THEME_HOLO_LIGHT,
                DatePickerDialog.OnDateSetListener { view, year, month, day ->
                    var str_year = year.toString()
                    // The picker month is 0-based: month 8 becomes "09" and month 9 becomes "10",
                    // which is why the pad test is month < 9 and not < 10.
                    var str_month = (month + 1).toString()
                    var str_day = day.toString()
                    if (month < 9) {
                        str_month = "0$str_month"
                    }
                    if (day < 10) {
                        str_day = "0$str_day"
                    }
                    val beginDate = DateUtils.parseDate(
                        String.format(
                            "%s-%s-%s",
                            str_year,
                            str_month,
                            str_day
                        ), "yyyy-MM-dd"
                    )
                    val endDate = DateUtils.parseDate(mEndDay, "yyyy-MM-dd")
                    // Only a start after the end is rejected; a start equal to the end is
                    // accepted.
                    if (beginDate.after(endDate)) {
                        ToastUtils.show(
                            this@SubmitTiWenActivity,
                            "开始日期不能晚于截止日期，请重新选择"
                        )
                    } else {
                        mBeginDay = String.format(
                            "%s-%s-%s",
                            str_year,
                            str_month,
                            str_day
                        )
                        // mBeginDay is already updated here, so the reload filters by the new
                        // start day.
                        loadTemperatureList()
                        binding.stStartDate.setText(mBeginDay)
                    }
                }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]
            ) {
                // Snaps the picker back to today whenever the chosen date passes it: a later year,
                // a later month in this year, or a later day in this month. For example, if today
                // is day 10 of month 5, scrolling to day 12 of month 5 resets it.
                override fun onDateChanged(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                    super.onDateChanged(view, year, month, dayOfMonth)
                    if (year > cur_year) {
                        view.updateDate(cur_year, cur_month, cur_day)
                    }
                    if (month > cur_month) {
                        if (year == cur_year) {
                            view.updateDate(cur_year, cur_month, cur_day)
                        }
                    }
                    if (dayOfMonth > cur_day) {
                        if (month == cur_month) {
                            if (year == cur_year) {
                                view.updateDate(cur_year, cur_month, cur_day)
                            }
                        }
                    }
                }
            }
            dialog.show()
        }
        // Same flow as the start picker, but it edits mEndDay and checks it against mBeginDay.
        binding.stEndDate.setOnClickListener { v ->
            val c = Calendar.getInstance()
            var cur_year = c[Calendar.YEAR]
            var cur_month = c[Calendar.MONTH] //月份是从0开始的
            var cur_day = c[Calendar.DAY_OF_MONTH]
            val year: Int
            var month: Int
            var date: Int
            if (mEndDay.contains("-")) {
                year = mEndDay.substring(0, mEndDay.indexOf("-")).toInt()
                if (mEndDay.substring(mEndDay.indexOf("-") + 1, mEndDay.lastIndexOf("-"))
                        .startsWith("0")
                ) {
                    month = mEndDay.substring(mEndDay.indexOf("-") + 1, mEndDay.lastIndexOf("-"))
                        .substring(1).toInt()
                } else {
                    month = mEndDay.substring(mEndDay.indexOf("-") + 1, mEndDay.lastIndexOf("-"))
                        .toInt()
                }
                date = mEndDay.substring(mEndDay.lastIndexOf("-") + 1).toInt()
            } else {
                year = 0
                month = 0
                date = 0
            }
            //设为已选日期
            c[year, month - 1] = date
            val dialog = object : DatePickerDialog(
                this@SubmitTiWenActivity,
                AlertDialog.THEME_HOLO_LIGHT,
                DatePickerDialog.OnDateSetListener { view, year, month, day ->
                    var str_year = year.toString()
                    var str_month = (month + 1).toString()
                    var str_day = day.toString()
                    if (month < 9) {
                        str_month = "0$str_month"
                    }
                    if (day < 10) {
                        str_day = "0$str_day"
                    }
                    val endDate = DateUtils.parseDate(
                        String.format(
                            "%s-%s-%s",
                            str_year,
                            str_month,
                            str_day
                        ), "yyyy-MM-dd"
                    )
                    val beginDate = DateUtils.parseDate(mBeginDay, "yyyy-MM-dd")
                    // Rejects an end before the start; an end equal to the start is accepted.
                    if (beginDate.after(endDate)) {
                        ToastUtils.show(
                            this@SubmitTiWenActivity,
                            "截止日期不能早于开始日期，请重新选择"
                        )
                    } else {
                        mEndDay = String.format(
                            "%s-%s-%s",
                            str_year,
                            str_month,
                            str_day
                        )
                        // mEndDay is updated first, so the reload uses the new end day.
                        loadTemperatureList()
                        binding.stEndDate.setText(mEndDay)
                    }
                }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]
            ) {
                override fun onDateChanged(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                    super.onDateChanged(view, year, month, dayOfMonth)
                    if (year > cur_year) {
                        view.updateDate(cur_year, cur_month, cur_day)
                    }
                    if (month > cur_month) {
                        if (year == cur_year) {
                            view.updateDate(cur_year, cur_month, cur_day)
                        }
                    }
                    if (dayOfMonth > cur_day) {
                        if (month == cur_month) {
                            if (year == cur_year) {
                                view.updateDate(cur_year, cur_month, cur_day)
                            }
                        }
                    }
                }
            }
            dialog.show()
        }
        // Opens an empty dialog for a new reading and reloads on confirm; the entered temperature
        // passed to onConfirm is not used here.
        binding.sbSubmit.setOnClickListener {//新添加
            val bloodSugarDialog = TemperatureDialog.newInstance()
            bloodSugarDialog.setmListener(object : TemperatureDialog.OnItemClickListener {
                override fun onConfirm(temperature: String) {
                    loadTemperatureList()
                }
            })
            bloodSugarDialog.show(this@SubmitTiWenActivity.supportFragmentManager, "TemperatureDialog")
        }

        // Opens the history screen; coming back triggers onResume, which reloads with the default
        // range.
        binding.includeHeader.rightTxtBtn.setOnClickListener {
            //点击体温记录按钮
            val intent = Intent(this@SubmitTiWenActivity, HistoryListPuActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Sends {"id": id}. Success closes the progress and reloads; failure only closes the progress
     * and leaves the chart and list unchanged.
     */
    fun deleteTemperatureList(id: String) {
        val obj: MutableMap<String, String> = HashMap()
        obj["id"] = id
        val jsonObject = JsonUtil.toJsonObject(obj)
        LegacyJsonTransport.deleteTemperature(jsonObject, object : LegacyJsonCallback {
            override fun onToast(s: String) {
            }

            override fun onSuccess(obj: com.alibaba.fastjson.JSONObject) {
                ActivityProgressUi.cancel(this@SubmitTiWenActivity)
                loadTemperatureList()
            }

            override fun onFail(throwable: Throwable) {
                ActivityProgressUi.cancel(this@SubmitTiWenActivity)
            }
        })
    }


    /**
     * Sends {"id": id}. On success, after 1.5 s it closes the progress, shows a success toast and
     * finishes; on failure it shows a failure toast and closes the progress at once.
     */
    private fun getMyData(id: String) {
        val obj: MutableMap<String, String> = HashMap()
        obj["id"] = id
        val jsonObject = JsonUtil.toJsonObject(obj)
        CgmJsonTransport.getMyData(jsonObject, object : LegacyJsonCallback {
            override fun onToast(s: String) {
            }

            override fun onSuccess(obj: com.alibaba.fastjson.JSONObject) {
                // Posted on the member handler so that onDestroy can drop the delayed finish if
                // the activity goes first.
                handler.postDelayed({
                    ActivityProgressUi.cancel(this@SubmitTiWenActivity)
                    ToastUtils.show(this@SubmitTiWenActivity, "认领成功")
                    finish()
                }, 1500)

            }

            override fun onFail(throwable: Throwable) {
                ToastUtils.show(this@SubmitTiWenActivity, "认领失败")
                ActivityProgressUi.cancel(this@SubmitTiWenActivity)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending post on the member handler; the 100 ms post in loadTemperatureList
        // uses its own handler and is not covered.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * e.x is the record's index in the reversed array, so it indexes mLineChartList directly. The
     * reading is shown as the raw float string.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        val index = e.x.toInt()
        mv.markBloodSugar.text = e.y.toString() + ""
        // An index outside the label list shows "--" for both date and time.
        if (index < mLineChartList.size) {
            if (!StringUtils.isEmpty(mLineChartList[index])) {
                var index_stopSign = mLineChartList[index].indexOf(' ')
                var index_bar = mLineChartList[index].indexOf('-')
                if (index_stopSign == -1 || index_bar == -1) {
                    mv.markTime.text = "--"
                    mv.markDate.text = "--"
                } else {
                    // The date runs from after the first '-' through the space, so "yyyy-MM-dd
                    // rest" gives "MM-dd " with a trailing space, and the time is everything after
                    // that space.
                    val date = mLineChartList[index].substring(index_bar + 1, index_stopSign + 1)
                    val time = mLineChartList[index].substring(index_stopSign + 1)
                    mv.markDate.text = date
                    mv.markTime.text = time
                }
            }
        } else {
            mv.markDate.text = "--"
            mv.markTime.text = "--"
        }

    }

    /**
     * The marker keeps its last texts when the selection is cleared.
     */
    override fun onNothingSelected() {}
    /**
     * Returns an empty label for every value and never reads list.
     */
    inner class MyXAxisValueFormatter(
        //数据源
        private val list: List<Entry>
    ) : IndexAxisValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            return ""
        }
    }
}
