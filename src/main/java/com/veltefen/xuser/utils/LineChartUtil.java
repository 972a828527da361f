/*
 * Configures an MPAndroidChart LineChart for a live-updating series and appends points to it.
 * initLineChart sets touch, zoom, animation, axes and legend, and initLineChartData installs a
 * styled empty data set. addEntry must come after initLineChartData, since it does nothing while
 * the chart has no data. Each addEntry appends one point at the next whole-number X with a random
 * Y. It scrolls toward the newest points until X passes maxVisibleCount.
 */
package com.veltefen.xuser.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChartUtil {
    /**
     * Compared with the data's largest X in addEntry; once exceeded, addEntry stops scrolling and
     * returns false.
     */
    int maxVisibleCount = 20;
    private LineChart mLineChart;  // 折线图
    /**
     * X for the next point; starts at 0 and grows by 1 per addEntry, kept per instance.
     */
    private float lastX = 0;

    public LineChartUtil(LineChart mLineChart) {
        this.mLineChart = mLineChart;
    }

    public void initXAxis() {
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 仅在底部显示
        xAxis.setGranularity(1f); // 设置最小间隔为 1
        // false lets the library pick evenly spaced labels near 40 instead of forcing exactly 40.
        xAxis.setLabelCount(40, false); // 设置标签的在动态折线图中的数量

        // 设置 X 轴的最小值和最大值，控制显示范围
        xAxis.setAxisMinimum(0f);  // 设置最小值，可根据需求进行调整
        // Fixes the axis at 0 to 20 instead of following the data's range.
        xAxis.setAxisMaximum(20f); // 设置最大值，控制显示范围

        // 控制缩放，确保不会放大到显示超过最大值的范围
        mLineChart.setVisibleXRangeMaximum(5f); // 限制最多显示5个数据点
    }

    /**
     * Installs one data set with no entries so addEntry finds index 0 ready; it draws a filled
     * cubic curve with circles and values.
     */
    public void initLineChartData() {
        // 创建并初始化数据集
        LineDataSet dataSet = new LineDataSet(null, "动态折线图"); // 初始传入空数据集
        dataSet.setLineWidth(2f); // 设置线条宽度
        dataSet.setColor(Color.RED); // 设置线条颜色
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 平滑曲线
        dataSet.setDrawFilled(true); // 启用填充区域
        dataSet.setDrawCircles(true);

        // 启用数据点的值显示（在每个数据点的上方显示数值）
        dataSet.setDrawValues(true);

        // 将数据集添加到 LineData
        LineData lineData = new LineData(dataSet);
        mLineChart.setData(lineData);
    }

    public void initLineChart() {
        // 启用手势交互（缩放和拖动）
        mLineChart.setTouchEnabled(true); // 启用触摸
        mLineChart.setDragEnabled(true);  // 启用拖动
        mLineChart.setScaleEnabled(true); // 启用缩放（双指操作）

        // 设置网格背景
        mLineChart.setDrawGridBackground(true);  // 显示网格背景
        mLineChart.setPinchZoom(true); // 启用双指缩放

        mLineChart.getDescription().setEnabled(false); // 禁用描述文本

        // The X animation runs over 1500 ms on whatever data the chart holds at this point.
        mLineChart.animateX(1500); // X轴动画

        // initLegend installs a new Description, which replaces the one disabled above.
        initXAxis();
        initYAxis();
        initLegend();
    }

    public void initLegend() {
        // 设置图例
        Legend legend = mLineChart.getLegend();

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);  // 图例位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER); // 图例水平对齐
        legend.setEnabled(true); // 启用图例
        legend.setTextColor(Color.BLACK); // 设置图例文本颜色
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);  // 设置为横向排列

        // The X unit label is shown through the chart description rather than on the axis.
        Description description = new Description();
        description.setText("时间/min");
        description.setTextColor(Color.RED);
        mLineChart.setDescription(description);
    }

    public void initYAxis() {
        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();

        // Only the left axis is used; its 0 to 100 range covers the 10 to 90 values that addEntry
        // generates.
        rightAxis.setEnabled(false);

        // 添加限制线到 Y 轴
        LimitLine limitLine = new LimitLine(50f, "警戒线"); // 设置警戒线的值和标签
        limitLine.setLineWidth(2f); // 设置线条宽度
        limitLine.setTextSize(10f); // 设置标签字体大小
        limitLine.setTextColor(Color.BLACK); // 设置标签字体颜色
        limitLine.setLineColor(Color.GREEN); // 设置线条颜色

        // 将限制线添加到左 Y 轴
        leftAxis.addLimitLine(limitLine);

        leftAxis.setAxisMinimum(0f); // 设置最小值
        leftAxis.setAxisMaximum(100f); // 设置最大值
        leftAxis.setGranularity(1f); // 最小间隔为1
        leftAxis.setTextColor(Color.BLUE); // 设置轴标签颜色
        leftAxis.setGridColor(Color.RED); // 设置网格线颜色
        leftAxis.setAxisLineColor(Color.GREEN); // 设置轴线颜色
    }

    public boolean addEntry() {
        LineData data = mLineChart.getData();

        if (data != null) {
            // The first data set is cast, so data sets on this chart are expected to be
            // LineDataSets.
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(0);
            // 初始设置数据集（如果尚未添加）
            if (set == null) {
                // Used when the chart data exists but has no data set; the fallback gets
                // createSet's plainer style.
                set = createSet();
                data.addDataSet(set);
            }

            // 新数据点使用递增前的 X 值
            float x = lastX;
            // Example: on the first call x is 0 and lastX becomes 1; on the third call x is 2.
            lastX += 1; // 每次增加的 X 轴值（你可以根据需要调整）
            // Math.random is in [0, 1), so Y falls in [10, 90).
            float newY = 10 + (float)(Math.random() * 80); // 随机生成 Y 轴数据

            // 添加新的数据点到数据集中
            data.addEntry(new Entry(x, newY), 0);
            // Both the data and the chart must be told of the change, or the new entry is missing
            // from bounds and drawing.
            data.notifyDataChanged(); // 通知数据已经改变

            // 刷新图表
            mLineChart.notifyDataSetChanged();

            // 超过最大显示数量时不再滚动
            if (data.getXMax() > maxVisibleCount) {
                // From the 22nd point (x = 21) the largest X exceeds 20, so the call returns false
                // and skips the scroll; the point is still added.
                return false;
            }

            // 动态滚动视图，使其始终显示最新的数据
            mLineChart.moveViewToX(data.getEntryCount() - 4); // 滚动到最新的数据点
        }

        // Also returned when the chart has no data at all. The scroll target is the entry count
        // minus 4: after 10 points (x 0 to 9) the view moves to x = 6 so the latest points show.
        return true;
    }

    // 创建一个新的 LineDataSet
    public LineDataSet createSet() {
        // Used only when index 0 is missing; it draws no circles or values, unlike the set from
        // initLineChartData.
        LineDataSet set = new LineDataSet(null, "动态折线图");
        set.setLineWidth(2.5f);
        set.setColor(Color.RED);
        set.setDrawCircles(false);
        set.setDrawValues(false);

        return set;
    }
}
