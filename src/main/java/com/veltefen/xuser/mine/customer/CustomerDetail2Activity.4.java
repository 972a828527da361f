package com.veltefen.xuser.mine.customer;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.mine.widgets.WeightMarkerView;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.Sport;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.widget.SoundRecordArea;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The customer shown is the static field, shared by every instance of this screen. It must be set
 * before any refresh or diaryHistory runs.
 */
public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {

    public static Customer customer;

    private RadioGroup foodTab;
    public LinearLayout yinshiLayout;
    private View sportMoreBtn;
    private View foodMoreBtn;

    public TextView breakfastTime;
    public TextView lunchTime;
    public TextView dinnerTime;
    public TextView otherTime;

    public TextView yinshiTitle;
    public TextView sportTitle;
    private LinearLayout weightLayout;

    public LinearLayout sportLayout;

    private TextView customerWeightDate;
    private TextView customerWeightDetail;
    private TextView customerWeightChange;
    private TextView foodPlanIntakeVal;
    private TextView foodPlanBaodian;
    private TextView foodActualIntakeVal;
    private TextView foodActualBaodian;

    private double totalEatHeat;
    private boolean isJRYS;
    private JSONArray foodList;

    private ArrayList<Sport> sportList;

    private DietAdapter dietAdapter;

    private SportAdapter sportAdapter;

    private WeightMarkerView mv;

    private LineChart lineChart;

    int type;

    public class MyXAxisValueFormatter extends IndexAxisValueFormatter {

        private ArrayList<String[]> list;

        public MyXAxisValueFormatter(ArrayList<String[]> list) {
            this.list = list;
        }

        @Override
        public String getFormattedValue(float value) {
            // Every x position gets an empty label, so the bottom axis shows no text even though
            // label drawing is on.
            return "";
        }
    }

    private ArrayList<String[]> recordList;

    private void refreshWeight() {
        lineChart.removeAllViews();
        lineChart.clear();
        if (customer != null
                && customer.weightRecord != null && customer.weightRecord.length != 0
                && customer.weightRecord[0] != null && customer.weightRecord[0].length != 0) {
            int count = customer.weightRecord[0].length;
            for (int i = 0; i < count; i++) {
                // Each row is {value, label}. weightRecord[1] must be at least as long as
                // weightRecord[0], or this throws ArrayIndexOutOfBoundsException.
                String[] row = {customer.weightRecord[0][i], customer.weightRecord[1][i]};
                // Rows are appended to recordList, so anything it already holds stays ahead of
                // them.
                recordList.add(row);
            }
        }

        if (recordList.size() > 0) {

            weightLayout.setVisibility(View.VISIBLE);

            final List<Entry> values = new ArrayList<>();

            for (int i = 0; i < recordList.size(); ++i) {
                // The x value is the row index, so points sit at 0..n-1. row[0] must parse as a
                // float, or NumberFormatException is thrown.
                values.add(new Entry(i, Float.valueOf(recordList.get(i)[0])));
            }

            LineDataSet set;

            set = new LineDataSet(values, null);
            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return CommonUtils.getOne(value) + "";
                }
            });

            set.setCubicIntensity(2f);
            set.setDrawFilled(true);
            //设置y轴使用的坐标
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(Color.rgb(255, 255, 255));
            //设置是否画圆
            set.setDrawCircles(true);
            //设置线的粗细
            set.setLineWidth(0.8f);
            set.setDrawValues(false);

            set.setHighlightEnabled(true);
            set.setHighLightColor(Color.parseColor("#ffffff"));
            //设置点的半径
            set.setCircleRadius(1.5f);
            set.setDrawCircleHole(false);

            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set.setValueTextColor(Color.parseColor("#ffffff"));
            //填充区域的下边界为左轴最小值
            set.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // The fill runs down to the left axis minimum, which is set to
                    // customer.downValue below.
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });

            LineData data = new LineData(set);
            lineChart.setData(data);
            lineChart.setMarker(mv);
            lineChart.setOnChartValueSelectedListener(this);
            YAxis yAxisRight = lineChart.getAxisRight();
            yAxisRight.setEnabled(false);
            //获得x轴
            XAxis xAxisBottom = lineChart.getXAxis();
            //是否绘制坐标轴的标签
            xAxisBottom.setDrawLabels(true);
            xAxisBottom.setTextSize(8);
            // Granularity 1 stops the axis from placing ticks between the integer indexes used as
            // x values.
            xAxisBottom.setGranularity(1);
            xAxisBottom.setTextColor(Color.parseColor("#ffffff"));
            xAxisBottom.setGridColor(Color.parseColor("#ffffff"));
            xAxisBottom.setAxisLineColor(Color.parseColor("#ffffff"));
            xAxisBottom.setPosition(XAxis.XAxisPosition.BOTTOM);
            //是否绘制X轴上的网格线（竖线）
            xAxisBottom.setDrawGridLines(false);

            xAxisBottom.setLabelRotationAngle(-45);
            xAxisBottom.setLabelCount(recordList.size());
            xAxisBottom.setValueFormatter(new MyXAxisValueFormatter(recordList));
            //获得左边的轴线
            YAxis yAxisLeft = lineChart.getAxisLeft();
            yAxisLeft.setDrawLabels(true);
            // Points outside downValue..topValue fall outside the fixed axis range.
            yAxisLeft.setAxisMaximum(customer.topValue);
            yAxisLeft.setAxisMinimum(customer.downValue);
            yAxisLeft.setTextColor(Color.parseColor("#ffffff"));
            yAxisLeft.setGridColor(Color.parseColor("#ffffff"));
            yAxisLeft.setAxisLineColor(Color.parseColor("#ffffff"));
            yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxisLeft.setDrawGridLines(false);
            //清空表上之前画的线
            yAxisLeft.removeAllLimitLines();
            if (type == 1) {
                LimitLine targetLine;
                // A goal below the axis minimum is drawn at downValue so the line stays on the
                // chart, but the label still shows the real goal. With downValue 50 and goal 48,
                // the line sits at 50 and reads 48.
                if (Float.valueOf(customer.goalWeight) < customer.downValue) {
                    targetLine = new LimitLine(Float.valueOf(customer.downValue), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                } else {
                    targetLine = new LimitLine(Float.valueOf(customer.goalWeight), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                }
                targetLine.setLineWidth(1f);
                targetLine.enableDashedLine(10f, 5f, 0f);
                //标签显示位置
                targetLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                targetLine.setTextSize(8f);
                targetLine.setTextColor(Color.parseColor("#ffffff"));
                targetLine.setLineColor(Color.parseColor("#ffffff"));
                //添加到Y轴上
                yAxisLeft.addLimitLine(targetLine);

            }
            lineChart.animateX(100);
            Description description = new Description();
            description.setText("");
            lineChart.setDescription(description);
            Legend mLegend = lineChart.getLegend();
            mLegend.setEnabled(false);

            lineChart.setExtraBottomOffset(10);

            // The date range uses the label of the first row and the last row, in list order.
            customerWeightDate.setText(recordList.get(0)[1] + "~" + recordList.get(recordList.size() - 1)[1]);

            // Types 1, 4 and 5 are shown in kg. Every other type is shown in cm.
            if (type == 1 || type == 4 || type == 5) {

                customerWeightDetail.setText(CommonUtils.getOne(values.get(0).getY()) + "~" + CommonUtils.getOne(values.get(values.size() - 1).getY()) + "kg");
                // Change is last minus first. For 70.0 then 68.5 it shows -1.5kg.
                customerWeightChange.setText(CommonUtils.getOne(values.get(values.size() - 1).getY() - values.get(0).getY()) + "kg");
            } else {
                customerWeightDetail.setText(CommonUtils.getOne(values.get(0).getY()) + "cm~" + CommonUtils.getOne(values.get(values.size() - 1).getY()) + "cm");
                customerWeightChange.setText(CommonUtils.getOne(values.get(values.size() - 1).getY() - values.get(0).getY()) + "cm");
            }
        } else {
            // Handler() binds to the looper of the calling thread, so this must run on a looper
            // thread. The no-data text is applied 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    customerWeightChange.setText("");
                    customerWeightChange.setText("");
                    lineChart.clear();
                    lineChart.notifyDataSetChanged();
                    lineChart.setNoDataText("该时间段暂无数据");
                    lineChart.setNoDataTextColor(Color.WHITE);
                    lineChart.invalidate();
                }
            }, 100);
        }
    }

    /**
     * Fills the diet summary from customer's four meal JSON strings. setDiaryInput runs even when
     * customer is null.
     */
    private void refreshDiet() {
        if (customer != null) {
            isJRYS = false;
            foodPlanIntakeVal.setText(customer.planIntakeCalorie);
            foodPlanBaodian.setText(customer.planIntakeBaodian + "");

            // foodList and totalEatHeat are rebuilt on every call, so repeated refreshes do not
            // add up.
            foodList = new JSONArray();
            totalEatHeat = 0;

            if (customer.breakfast != null) {
                try {
                    JSONArray jrysArray = new JSONArray(customer.breakfast);
                    if (jrysArray.length() > 0) {
                        // Any non-empty meal array marks the day as recorded, even if none of its
                        // items add calories.
                        isJRYS = true;
                    }
                    for (int i = 0; i < jrysArray.length(); i++) {
                        try {
                            // Only breakfast items go into foodList. The "more" button below
                            // therefore depends on breakfast alone.
                            foodList.put(jrysArray.getJSONObject(i));
                            // Calories count only when quickreport is "0" and calorie is
                            // non-empty. A non-numeric calorie throws NumberFormatException, which
                            // these catches do not handle.
                            if (jrysArray.getJSONObject(i).getString("quickreport").equals("0") &&
                                    !jrysArray.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(jrysArray.getJSONObject(i).getString("calorie"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (customer.lunch != null) {
                try {
                    JSONArray jrysArray = new JSONArray(customer.lunch);
                    if (jrysArray.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < jrysArray.length(); i++) {
                        try {
                            if (jrysArray.getJSONObject(i).getString("quickreport").equals("0") &&
                                    !jrysArray.getJSONObject(i).getString("calorie").equals(""))
                                totalEatHeat += Double.valueOf(jrysArray.getJSONObject(i).getString("calorie"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (customer.dinner != null) {
                try {
                    JSONArray jrysArray = new JSONArray(customer.dinner);
                    if (jrysArray.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < jrysArray.length(); i++) {
                        try {
                            if (jrysArray.getJSONObject(i).getString("quickreport").equals("0") &&
                                    !jrysArray.getJSONObject(i).getString("calorie").equals(""))
                                totalEatHeat += Double.valueOf(jrysArray.getJSONObject(i).getString("calorie"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (customer.otherFood != null) {
                try {
                    JSONArray jrysArray = new JSONArray(customer.otherFood);
                    if (jrysArray.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < jrysArray.length(); i++) {
                        try {
                            if (jrysArray.getJSONObject(i).getString("quickreport").equals("0") &&
                                    !jrysArray.getJSONObject(i).getString("calorie").equals(""))
                                totalEatHeat += Double.valueOf(jrysArray.getJSONObject(i).getString("calorie"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // "#.00" always prints two decimals and no leading zero below 1. For example, 0 shows
            // ".00" and 1234.5 shows "1234.50".
            foodActualIntakeVal.setText(new DecimalFormat("#.00").format(totalEatHeat) + "千卡");
            foodActualBaodian.setText(customer.actualIntakeBaodian + "饱点");

            ((RadioButton) foodTab.getChildAt(0)).setChecked(true);

            if (!TextUtils.isEmpty(customer.breakfastTime)) {
                breakfastTime.setText(customer.breakfastTime);
            }
            // Breakfast is the tab checked above, so only its time label is visible.
            breakfastTime.setVisibility(View.VISIBLE);
            lunchTime.setVisibility(View.INVISIBLE);
            dinnerTime.setVisibility(View.INVISIBLE);
            otherTime.setVisibility(View.INVISIBLE);

            //设置更多按钮是否显示
            if (foodList.length() > 4) {
                foodMoreBtn.setVisibility(View.VISIBLE);
            } else {
                foodMoreBtn.setVisibility(View.INVISIBLE);
            }
            if (isJRYS) {
                yinshiTitle.setText("今日饮食");
                yinshiLayout.setVisibility(View.VISIBLE);
                // The list height is set from the adapter before it is notified.
                setListViewHeightBasedOnChildrenDiet(dietAdapter);
                dietAdapter.notifyDataSetChanged();
            } else {
                yinshiTitle.setText("今日饮食(未登记)");
                yinshiLayout.setVisibility(View.GONE);
            }
        }
        setDiaryInput();
    }

    /**
     * sportList is cleared and refilled from customer.sports, so a null sports list leaves it
     * empty.
     */
    private void refreshSport() {
        if (customer != null) {
            sportList.clear();
            if (customer.sports != null) {
                sportList.addAll(customer.sports);
            }
            //设置更多按钮是否显示
            if (sportList.size() > 4) {
                sportMoreBtn.setVisibility(View.VISIBLE);
            } else {
                sportMoreBtn.setVisibility(View.INVISIBLE);
            }
            if (sportList.size() > 0) {
                sportTitle.setText("今日运动");
                sportLayout.setVisibility(View.VISIBLE);
                // Here the adapter is notified before the list height is measured.
                sportAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildrenSport(sportAdapter);
            } else {
                sportTitle.setText("今日运动(未登记)");
                sportLayout.setVisibility(View.GONE);
            }
        }
        setDiaryInput();
    }

    /**
     * Opens the diary history for the current customer. customer must be non-null.
     */
    public void diaryHistory(View view) {
        Intent intent = new Intent(this, DiaryHistoryActivity.class);
        // The extra key contains a space. The receiving activity must read it under exactly this
        // name.
        intent.putExtra("Customer id", customer.userId);
        startActivity(intent);
    }

}
