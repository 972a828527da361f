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
 * Detail screen for one customer: a weight or measurement trend chart, today's diet with its
 * calorie total, and today's sport list. Every refresh method reads the static customer field.
 */
public class CustomerDetailActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {

    private TextView foodPlanIntakeVal, foodPlanBaodian, foodActualIntakeVal, foodActualBaodian, customerWeightDate, customerWeightDetail, customerWeightChange;
    public TextView breakfastTime, lunchTime, dinnerTime, otherTime, yinshiTitle, sportTitle;
    private RadioGroup foodTab;
    public LinearLayout sportLayout, yinshiLayout;
    private LinearLayout weightLayout;
    private View foodMoreBtn, sportMoreBtn;
    private WeightMarkerView mv;

    /**
     * Static, so all instances of this screen share one customer. It must be assigned before
     * refreshWeight runs, because that method reads it without a null check.
     */
    public static Customer customer;
    private LineChart lineChart;
    private boolean isJRYS;

    /**
     * Every x-axis label renders as an empty string, whatever the list holds. The dates appear
     * only in the range text under the chart.
     */
    public class MyXAxisValueFormatter extends IndexAxisValueFormatter {
        private ArrayList<String[]> list;

        public MyXAxisValueFormatter(ArrayList<String[]> list) {
            this.list = list;
        }

        @Override
        public String getFormattedValue(float value) {
            return "";
        }

    }

    /**
     * weightRecord[0] holds the values and weightRecord[1] the matching labels, paired by index,
     * so row 1 must be at least as long as row 0. Each pair is appended to recordList, and point i
     * is plotted at x = i.
     */
    private void refreshWeight() {
        lineChart.removeAllViews();
        lineChart.clear();
        if (customer.weightRecord.length > 0 && customer.weightRecord[0].length > 0) {
            int length = customer.weightRecord[0].length;
            for (int i = 0; i < length; i++) {
                String[] weight = new String[]{customer.weightRecord[0][i], customer.weightRecord[1][i]};
                recordList.add(weight);
            }
        }

        if (recordList.size() > 0) {
            weightLayout.setVisibility(View.VISIBLE);
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < recordList.size(); i++) {
                // A value that is not numeric throws NumberFormatException here, and nothing in
                // this method catches it.
                entries.add(new Entry(i, Float.valueOf(recordList.get(i)[0])));
            }


            //显示折线
            LineDataSet lineDataSet = new LineDataSet(entries, null);
            lineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return "" + CommonUtils.getOne(value);
                }
            });
            // The library clamps cubic intensity to at most 1.
            lineDataSet.setCubicIntensity(2);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setColor(Color.rgb(255, 255, 255));
            lineDataSet.setDrawCircles(true);
            lineDataSet.setLineWidth(0.8f);
            lineDataSet.setDrawValues(false);
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setHighLightColor(Color.parseColor("#ffffff"));
            //折点圆圈
            lineDataSet.setCircleRadius(1.5f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            lineDataSet.setValueTextColor(Color.parseColor("#ffffff"));


            // The fill runs down to the bottom of the visible range (downValue) rather than to
            // zero, so the shaded area stays inside the chart.
            lineDataSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });
            LineData lineData = new LineData(lineDataSet);
            lineChart.setData(lineData);

            lineChart.setMarker(mv);
            lineChart.setOnChartValueSelectedListener(this);

            //隐藏右边纵轴
            lineChart.getAxisRight().setEnabled(false);


            //设置横轴
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setDrawLabels(true);
            xAxis.setTextSize(8f);
            xAxis.setGranularity(1f);

            //网格颜色
            xAxis.setTextColor(Color.parseColor("#ffffff"));
            xAxis.setGridColor(Color.parseColor("#ffffff"));
            xAxis.setAxisLineColor(Color.parseColor("#ffffff"));


            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);//网格线
            xAxis.setLabelRotationAngle(-45);//旋转-45度
            // Together with the granularity of 1, this asks for one label slot per recorded point.
            xAxis.setLabelCount(recordList.size());

            xAxis.setValueFormatter(new MyXAxisValueFormatter(recordList));

            //设置纵轴
            YAxis axisLeft = lineChart.getAxisLeft();
            axisLeft.setDrawLabels(true);

            // The axis range is fixed to the customer's bounds, so points outside
            // topValue..downValue are drawn outside the visible area instead of widening the axis.
            axisLeft.setAxisMaximum(customer.topValue);//部分展示
            axisLeft.setAxisMinimum(customer.downValue);

            axisLeft.setTextColor(Color.parseColor("#ffffff"));
            axisLeft.setGridColor(Color.parseColor("#ffffff"));
            axisLeft.setAxisLineColor(Color.parseColor("#ffffff"));
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            axisLeft.setDrawGridLines(false);
            axisLeft.removeAllLimitLines();
            // Only type 1 (kg) draws a goal line. If the goal is below downValue, the line is
            // pinned to downValue so it stays visible, while the label still shows the real goal.
            if (type == 1) {
                LimitLine limitLine;
                if (Float.valueOf(customer.goalWeight) < customer.downValue) {
                    limitLine = new LimitLine(Float.valueOf(customer.downValue), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                } else {
                    limitLine = new LimitLine(Float.valueOf(customer.goalWeight), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                }
                limitLine.setLineWidth(1f);
                limitLine.enableDashedLine(10f, 5f, 0f);
                limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                limitLine.setTextSize(8f);
                limitLine.setTextColor(Color.parseColor("#ffffff"));
                limitLine.setLineColor(Color.parseColor("#ffffff"));
                axisLeft.addLimitLine(limitLine);
            }

            //动画
            lineChart.animateX(100);
            Description description = new Description();
            description.setText("");
            lineChart.setDescription(description);
            lineChart.getLegend().setEnabled(false);
            lineChart.setExtraBottomOffset(10);

            customerWeightDate.setText(recordList.get(0)[1] + "~" + recordList.get(recordList.size() - 1)[1]);
            if (type == 1) {
                // The change is last minus first. For example, 60.0 then 58.5 gives "-1.5kg", so a
                // loss shows as a negative number.
                customerWeightDetail.setText(CommonUtils.getOne(entries.get(0).getY()) + "~" + CommonUtils.getOne(entries.get(entries.size() - 1).getY()) + "kg");
                customerWeightChange.setText(CommonUtils.getOne(entries.get(entries.size() - 1).getY() - entries.get(0).getY()) + "kg");
            } else {
                customerWeightDetail.setText(CommonUtils.getOne(entries.get(0).getY()) + "cm~" + CommonUtils.getOne(entries.get(entries.size() - 1).getY()) + "cm");
                customerWeightChange.setText(CommonUtils.getOne(entries.get(entries.size() - 1).getY() - entries.get(0).getY()) + "cm");
            }
        } else {
            // With no records, the no-data state is applied 100 ms later through a Handler on the
            // calling thread's looper. Only the change text is cleared; the date and detail texts
            // keep whatever they held before.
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

    private JSONArray foodList;
    private double totalEatHeat;

    /**
     * isJRYS becomes true as soon as any of the four meal arrays is non-empty. A meal string that
     * is not a JSON array is logged and that meal is skipped.
     */
    private void refreshDiet() {
        if (customer != null) {
            isJRYS = false;
            foodPlanIntakeVal.setText(customer.planIntakeCalorie);
            foodPlanBaodian.setText(customer.planIntakeBaodian + "");
            foodList = new JSONArray();
            totalEatHeat = 0;
            if (customer.breakfast != null) {
                try {
                    JSONArray temp = new JSONArray(customer.breakfast);
                    if (temp.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            // Only breakfast items go into foodList, which matches the breakfast
                            // tab being checked below. The "more" button therefore depends on the
                            // breakfast count alone.
                            foodList.put(temp.getJSONObject(i));
                            // The total counts only items whose quickreport is "0" and whose
                            // calorie is non-empty. A malformed item skips just that item, but a
                            // calorie that is not numeric throws NumberFormatException, which is
                            // not caught.
                            if (temp.getJSONObject(i).getString("quickreport").equals("0") && !temp.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(temp.getJSONObject(i).getString("calorie"));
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
                    JSONArray temp = new JSONArray(customer.lunch);
                    if (temp.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            if (temp.getJSONObject(i).getString("quickreport").equals("0") && !temp.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(temp.getJSONObject(i).getString("calorie"));
                            }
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
                    JSONArray temp = new JSONArray(customer.dinner);
                    if (temp.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            if (temp.getJSONObject(i).getString("quickreport").equals("0") && !temp.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(temp.getJSONObject(i).getString("calorie"));
                            }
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
                    JSONArray temp = new JSONArray(customer.otherFood);
                    if (temp.length() > 0) {
                        isJRYS = true;
                    }
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            if (temp.getJSONObject(i).getString("quickreport").equals("0") && !temp.getJSONObject(i).getString("calorie").equals("")) {
                                totalEatHeat += Double.valueOf(temp.getJSONObject(i).getString("calorie"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // "#.00" always prints two decimals and drops a leading zero. For example, 1234.5
            // becomes "1234.50" and 0 becomes ".00".
            foodActualIntakeVal.setText(new DecimalFormat("#.00").format(totalEatHeat) + "千卡");
            foodActualBaodian.setText(customer.actualIntakeBaodian + "饱点");

            ((RadioButton) foodTab.getChildAt(0)).setChecked(true);
            if (!TextUtils.isEmpty(customer.breakfastTime)) {
                breakfastTime.setText(customer.breakfastTime);
            }
            breakfastTime.setVisibility(View.VISIBLE);
            lunchTime.setVisibility(View.INVISIBLE);
            dinnerTime.setVisibility(View.INVISIBLE);
            otherTime.setVisibility(View.INVISIBLE);
            // The "more" button appears only when there are more than 4 entries. The same rule
            // applies to the sport list.
            if (foodList.length() <= 4) {
                foodMoreBtn.setVisibility(View.INVISIBLE);
            } else {
                foodMoreBtn.setVisibility(View.VISIBLE);
            }

            if (isJRYS) {
                yinshiTitle.setText("今日饮食");
                yinshiLayout.setVisibility(View.VISIBLE);
                setListViewHeightBasedOnChildrenDiet(dietAdapter);
                dietAdapter.notifyDataSetChanged();
            } else {
                yinshiTitle.setText("今日饮食(未登记)");
                yinshiLayout.setVisibility(View.GONE);
            }
        }
        // Runs even when customer is null.
        setDiaryInput();
    }

    private ArrayList<Sport> sportList;

    private void refreshSport() {
        if (customer != null) {
            sportList.clear();
            // A null sports list is treated as empty, and the list is rebuilt from scratch on each
            // refresh.
            if (customer.sports != null) {
                sportList.addAll(customer.sports);
            }
            if (sportList.size() <= 4) {
                sportMoreBtn.setVisibility(View.INVISIBLE);
            } else {
                sportMoreBtn.setVisibility(View.VISIBLE);
            }
            if (sportList.size() > 0) {
                sportTitle.setText("今日运动");
                sportLayout.setVisibility(View.VISIBLE);
                sportAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildrenSport(sportAdapter);
            } else {
                sportTitle.setText("今日运动(未登记)");
                sportLayout.setVisibility(View.GONE);
            }
        }
        setDiaryInput();
    }

    public void diaryHistory(View view) {
        Intent intent = new Intent(this, DiaryHistoryActivity.class);
        // The extra key contains a space, so DiaryHistoryActivity has to read exactly "Customer
        // id".
        intent.putExtra("Customer id", customer.userId);
        startActivity(intent);
    }

    private ArrayList<String[]> recordList;
    private DietAdapter dietAdapter;
    private SportAdapter sportAdapter;

    /**
     * Chooses units and the goal line in refreshWeight: 1 means kg with a goal line, any other
     * value means cm without one.
     */
    int type;

}
