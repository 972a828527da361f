/*
 * Shows a line chart of one user's weight, waist or hip history and lets the user share a snapshot
 * of it. onCreate registers the activity as an HttpObserver and sends a 30-day
 * GetWeightHistoryTask. update() receives every finished task; for a successful history task,
 * refreshWeight() rebuilds the chart from the fields of customer, the object handed to each
 * history request. The type radio group sets the shared field type and re-checks the default
 * period button, whose listener asks the server again for 30, 90, 180 or 365 days. For sharing,
 * chartLayout is drawn into a JPEG in the cache directory and usually uploaded first; update()
 * then continues the chosen share action according to share_state.
 */
package com.veltefen.xuser.mine.health;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.common.core.umeng.UmengRegistry;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.SendCircleImgMsgActivity;
import com.veltefen.xuser.mine.widgets.WeightMarkerView;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.network.http.GetWeightHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendCircleMsgTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.veltefen.xuser.widget.snow.CustomSnowView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.image.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpObserver to receive task results and OnChartValueSelectedListener so that tapping
 * a point fills the marker view with that point's value and date.
 */
public class WeightChart2Activity extends FragmentActivity implements HttpObserver,
        OnChartValueSelectedListener {

    /**
     * Set to this in onCreate and used for dialogs and toasts.
     */
    protected Context mContext;
    public AnimationDialog animationDialog;
    public IConfirmDialog confirmDialog;
    private LineChart lineChart;
    private WeightMarkerView mv;
    private TextView customerWeightDate;
    private TextView customerWeightDetail;
    private TextView customerWeightChange;
    /**
     * The DAY extra from the launching intent, passed unchanged to every history request.
     */
    private String day;
    /**
     * One instance for the whole activity: onCreate sets its userId, each GetWeightHistoryTask
     * receives it, and refreshWeight reads weightRecord, topValue, downValue and goalWeight from
     * it.
     */
    private Customer customer = new Customer();
    private RadioGroup radioGroup, radioGroupTimeSelect;
    private RadioButton timeDefault, timeThreeMonth, timeSixMonth, timeAllYear;

    /**
     * One shared listener instance, so the type listener can detach it and attach the same object
     * again.
     */
    private TimeSelectChangeChex timeSelectChangeChex = new TimeSelectChangeChex();

    private CustomSnowView snowView;

    /**
     * Each element is a {value, date} pair of strings. A pair's list index equals the x of its
     * chart entry, which is how onValueSelected finds the date of a tapped point.
     */
    private ArrayList<String[]> recordList = new ArrayList<>();

    private LinearLayout chartLayout;

    /**
     * url and thumurl are filled from a successful UploadTask and put into forwarded image
     * messages.
     */
    private String url;
    private String thumurl;
    private String title;
    private String desc;
    private String icon;

    /**
     * Static, so one instance is created lazily and then reused by later instances of this
     * activity.
     */
    protected static IWXAPI iwxapi;

    /**
     * Read in update() once an upload succeeds, to choose the share action, and reset to -1 after
     * that.
     */
    private int share_state = -1;  //0:分享好友    1:分享健康圈     2:分享微信好友  3:分享微信好友圈

    /**
     * Holds the upload in flight; update() compares by identity, so only this task's result is
     * handled, and the field is nulled when it finishes.
     */
    private UploadTask uploadTask;

    /**
     * 1 = weight, 2 = waist, 3 = hip, as set by radioGroup. It is sent with every history request,
     * and it decides whether the goal line is drawn and whether kg or cm is shown.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any request is sent, so the reply reaches update(); onDestroy removes
        // it.
        HttpTaskObserver.add(this);

        mContext = this;

        setContentView(R.layout.activity_weight_chart_2);

        AppHeaderUi.setTitle(this, "曲线图");

        AppHeaderUi.setRightBtnTxt(this, "分享");
        // init must run before snowView is used below, because it is what looks up that view.
        init();

        String ii = getIntent().getStringExtra("com.nu.extra.icon");
        icon = ii;

        // With no icon extra, icon is null, URLDecoder.decode throws, and the empty catch leaves
        // icon null.
        try {
            icon = URLDecoder.decode(icon, "UTF-8");
        } catch (Exception e) {

        }

        Intent intent = getIntent();

        day = intent.getStringExtra("DAY");

        // The current time is passed in seconds. The snow view is shown only when the formatted
        // date contains "12-25".
        if (DateUtils.dateToDate(String.valueOf(System.currentTimeMillis() / 1000)).contains("12-25")) {
            snowView.setVisibility(View.VISIBLE);
        } else {
            snowView.setVisibility(View.GONE);
        }
        // A positive USERID extra shows another user's history. A missing or zero extra falls back
        // to the logged-in user.
        if (intent.getIntExtra("USERID", 0) > 0) {
            customer.userId = intent.getIntExtra("USERID", 0);
        } else {
            customer.userId = CommonUtils.getSelfInfo().userId;
        }

        // The first request is for weight over 30 days, the same period as the default time
        // button. It is sent here because checking that button in init does not trigger a request.
        type = 1;

        // 发送数据请求
        HttpTasks.send(this, new GetWeightHistoryTask(customer, day, type, 30));
    }

    private void init() {

        snowView = findViewById(R.id.snow_layout);


        lineChart = (LineChart) findViewById(R.id.line_chart);

        customerWeightDate = (TextView) findViewById(R.id.customer_weight_time_activity);

        customerWeightDetail = (TextView) findViewById(R.id.customer_weight_detail_activity);

        customerWeightChange = (TextView) findViewById(R.id.customer_weight_change_activity);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        radioGroupTimeSelect = (RadioGroup) findViewById(R.id.radioGroup2);

        timeDefault = (RadioButton) findViewById(R.id.timeDefault);

        // Checked before radioGroupTimeSelect gets its listener at the end of init, so this does
        // not call askServer.
        timeDefault.setChecked(true);

        timeThreeMonth = (RadioButton) findViewById(R.id.timeThreeMonth);

        timeSixMonth = (RadioButton) findViewById(R.id.timeSixMonth);

        timeAllYear = (RadioButton) findViewById(R.id.timeAllYear);

        // 曲线图背景
        chartLayout = (LinearLayout) findViewById(R.id.chartLayout);

        // Switching the measurement changes type and the background image, then forces a new
        // request through the period group.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioWeight) {
                    type = 1;
                    chartLayout.setBackgroundResource(R.drawable.ic_bg_weight);
                } else if (checkedId == R.id.radioWaist) {
                    type = 2;
                    chartLayout.setBackgroundResource(R.drawable.ic_bg_waist);
                } else if (checkedId == R.id.radioHip) {
                    type = 3;
                    chartLayout.setBackgroundResource(R.drawable.ic_bg_hip);
                }

                // 默认选中一个月曲线图
                radioGroupTimeSelect.setOnCheckedChangeListener(null);
                // Clearing first is needed: if the default button were already checked,
                // setChecked(true) would fire no change and no request would go out. The listener
                // is detached during clearCheck; the -1 id that clearCheck reports would match no
                // branch anyway.
                radioGroupTimeSelect.clearCheck();
                radioGroupTimeSelect.setOnCheckedChangeListener(timeSelectChangeChex);

                RadioButton timeDefaultbutton = (RadioButton) radioGroupTimeSelect.findViewById(R.id.timeDefault);
                // The reattached listener sees this change and calls askServer(30), using the type
                // that was just set.
                timeDefaultbutton.setChecked(true);
            }
        });

        radioGroupTimeSelect.setOnCheckedChangeListener(timeSelectChangeChex);

        // Created once and reused as the marker for every refresh.
        mv = new WeightMarkerView(this, R.layout.view_mark);
    }

    /**
     * Rebuilds the chart from customer.weightRecord after a successful history response. With no
     * data, it blanks the three summary texts and shows a no-data message instead.
     */
    private void refreshWeight() {
        lineChart.removeAllViews();

        lineChart.clear();

        // Row 0 of weightRecord holds the values and row 1 holds the dates. Each pair is stored as
        // [value, date]. recordList is cleared first, so each response replaces the previous
        // rows.
        recordList.clear();
        // A null record, an empty value row or a null first value all produce an empty recordList,
        // which leads to the no-data branch. Row 1 is read at the same indexes as row 0, so it
        // must be at least as long.
        if (customer.weightRecord != null && customer.weightRecord[0].length > 0 && customer.weightRecord[0][0] != null) {
            int dataSize = customer.weightRecord[0].length;
            for (int i = 0; i < dataSize; i++) {
                String[] weightPointArray = new String[]{customer.weightRecord[0][i], customer.weightRecord[1][i]};

                recordList.add(weightPointArray);
            }
        }

        if (recordList.size() > 0) {
            List<Entry> entries = new ArrayList<>();

            for (int i = 0; i < recordList.size(); i++) {
                // x is the list index, not a date, so points are evenly spaced whatever the gaps
                // between dates. Float.valueOf throws on a value that is not numeric.
                entries.add(new Entry(i, Float.valueOf(recordList.get(i)[0])));
            }

            LineDataSet showvalues = new LineDataSet(entries, null);

            showvalues.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return "" + CommonUtils.getOne(value);
                }
            });

            showvalues.setCubicIntensity(2f);

            showvalues.setDrawFilled(true);

            showvalues.setAxisDependency(YAxis.AxisDependency.LEFT);

            showvalues.setColor(Color.rgb(255, 255, 255));

            showvalues.setDrawCircles(true);

            showvalues.setLineWidth(0.8f);

            showvalues.setDrawValues(false);

            showvalues.setHighlightEnabled(true);

            showvalues.setHighLightColor(Color.parseColor("#ffffff"));

            showvalues.setCircleRadius(1.5f);

            showvalues.setDrawCircleHole(false);

            showvalues.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            showvalues.setValueTextColor(Color.parseColor("#ffffff"));

            // The fill goes down to the left axis minimum, which is downValue, instead of y = 0,
            // so the shaded area stays inside the visible range.
            showvalues.setFillFormatter(new IFillFormatter() {

                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });

            LineData data = new LineData(showvalues);

            lineChart.setData(data);

            lineChart.setMarker(mv);

            // Taps on points go to onValueSelected, which fills mv before the chart draws it.
            lineChart.setOnChartValueSelectedListener(this);

            // 隐藏右边纵坐标
            lineChart.getAxisRight().setEnabled(false);

            // X轴
            XAxis xAxis = lineChart.getXAxis();

            xAxis.setDrawLabels(true);

            xAxis.setTextSize(8);

            xAxis.setGranularity(1f);

            xAxis.setTextColor(Color.parseColor("#ffffff"));

            xAxis.setGridColor(Color.parseColor("#ffffff"));

            xAxis.setAxisLineColor(Color.parseColor("#ffffff"));

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            xAxis.setDrawGridLines(false);

            xAxis.setLabelRotationAngle(-45f);

            // One label slot per point. MyXAxisValueFormatter returns an empty string for every
            // value, so these labels show as blank.
            xAxis.setLabelCount(recordList.size());

            xAxis.setValueFormatter(new MyXAxisValueFormatter(recordList));

            // Y轴
            YAxis leftAxis = lineChart.getAxisLeft();

            leftAxis.setDrawLabels(true);

            // The axis range comes from the server's topValue and downValue, not from the data, so
            // points outside that range can fall off the chart.
            leftAxis.setAxisMaximum(customer.topValue);

            leftAxis.setAxisMinimum(customer.downValue);

            leftAxis.setTextColor(Color.parseColor("#ffffff"));

            leftAxis.setGridColor(Color.parseColor("#ffffff"));

            leftAxis.setAxisLineColor(Color.parseColor("#ffffff"));

            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            leftAxis.setDrawGridLines(false);

            // Removes the goal line from an earlier refresh, so that switching to waist or hip, or
            // refreshing weight, does not leave one behind or stack a second.
            leftAxis.removeAllLimitLines();

            // Only weight gets a goal line. A goal below downValue is drawn at downValue so it
            // stays visible, while the label still shows the real goal: for example, goal 55 with
            // downValue 60 draws the line at 60, labelled with 55.
            if (type == 1) {

                LimitLine limitLineA = null;

                if (Float.valueOf(customer.goalWeight) < customer.downValue) {
                    limitLineA = new LimitLine(Float.valueOf(customer.downValue), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                } else {
                    limitLineA = new LimitLine(Float.valueOf(customer.goalWeight), "目标体重" + CommonUtils.getOne(Float.valueOf(customer.goalWeight)));
                }

                limitLineA.setLineWidth(1f);

                limitLineA.enableDashedLine(10f, 5f, 0f);

                limitLineA.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

                limitLineA.setTextSize(8f);

                limitLineA.setTextColor(Color.parseColor("#ffffff"));

                limitLineA.setLineColor(Color.parseColor("#ffffff"));

                leftAxis.addLimitLine(limitLineA);
            }

            lineChart.animateX(100);

            Description description = new Description();
            description.setText("");
            lineChart.setDescription(description);

            Legend legend = lineChart.getLegend();
            legend.setEnabled(false);

            lineChart.setExtraBottomOffset(10f);

            // Shows the date range from the first record to the last, for example "date of index 0
            // ~ date of the last index".
            customerWeightDate.setText(recordList.get(0)[1] + " ~ " + recordList.get(recordList.size() - 1)[1]);

            if (type == 1) {
                // The change is last value minus first. For example, 70.0 and 68.5 give -1.5,
                // formatted through CommonUtils.getOne before the unit is added.
                customerWeightDetail.setText(CommonUtils.getOne(entries.get(0).getY()) + "kg ~ " + CommonUtils.getOne(entries.get(entries.size() - 1).getY()) + "kg");

                customerWeightChange.setText(CommonUtils.getOne(entries.get(entries.size() - 1).getY() - entries.get(0).getY()) + "kg");
            } else {
                customerWeightDetail.setText(CommonUtils.getOne(entries.get(0).getY()) + "cm ~ " + CommonUtils.getOne(entries.get(entries.size() - 1).getY()) + "cm");

                customerWeightChange.setText(CommonUtils.getOne(entries.get(entries.size() - 1).getY() - entries.get(0).getY()) + "cm");
            }

        } else {
            // 没数据时清除掉上次选择的数据 防止数据还在显示
            new Handler().postDelayed(() -> {
                // This runs 100 ms later through a Handler made on the UI thread. It clears the
                // summary texts and the chart, then redraws with the no-data message in white.
                customerWeightChange.setText("");

                customerWeightDate.setText("");

                customerWeightDetail.setText("");

                lineChart.clear();

                lineChart.notifyDataSetChanged();

                lineChart.setNoDataText("该时间段暂无数据");

                lineChart.setNoDataTextColor(Color.WHITE);

                lineChart.invalidate();
            }, 100);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("WeightChart2Activity");
        // Each return to the foreground deletes the screencatch.jpg file on external storage that
        // catchScreen writes.
        deleteJPEG();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("WeightChart2Activity");
    }

    /**
     * Holds the record list but returns an empty string for every x value, so dates appear only in
     * the marker and in the date-range text.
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

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Entries were built with x equal to the recordList index, so the int cast recovers that
        // index.
        int index = (int) e.getX();

        // The marker shows the raw float text here, not the getOne-formatted value.
        mv.markWeight.setText(e.getY() + "");

        if (EmptyUtils.isNotEmptyList(recordList)) {
            // The bounds check keeps a stale entry from reading past a recordList that a newer
            // request has cleared or shortened.
            if (index >= 0 && index < recordList.size()) {
                try {
                    String[] strings = recordList.get((int) e.getX());
                    mv.markDate.setText(strings[1]);
                } catch (IndexOutOfBoundsException e1) {
                    System.out.println("索引越界：" + (e1.getMessage()));
                }
            }

            // Tells the marker view whether the tapped point is the last one in the series.
            if (index == recordList.size() - 1) {
                mv.isLast = true;
            } else {
                mv.isLast = false;
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * 向服务器请求历史数据
     *
     * @param daysToRefer 天数
     */
    private void askServer(int daysToRefer) {
        // Clearing here empties recordList before the new request is sent.
        recordList.clear();

        if (daysToRefer == 0) {
            HttpTasks.send(this, new GetWeightHistoryTask(customer, day, type));
        } else {
            HttpTasks.send(this, new GetWeightHistoryTask(customer, day, type, daysToRefer));
        }
    }

    @Override
    public void update(HttpTask task) {

        // A history task refreshes the chart only on OK. A failed request leaves the previous
        // chart as it was.
        if (task instanceof GetWeightHistoryTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                refreshWeight();
            }
        } else if (task instanceof UploadTask && task == uploadTask) {
            // The progress UI is cancelled, and the task reference cleared, whether the upload
            // succeeded or failed.
            ActivityProgressUi.cancel(this);
            uploadTask = null;

            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                url = ((UploadTask) task).url;
                thumurl = ((UploadTask) task).thUrl;
                // 0 forwards to a contact, 2 sends to a WeChat chat (scene 0), and 3 sends to
                // WeChat Moments (scene 1). share_state is reset only on success.
                switch (share_state) {
                    case 0:
                        forward();
                        break;
                    case 1:
                        share2Circle();
                        break;
                    case 2:
                        share2WxMessage(0);
                        break;
                    case 3:
                        share2WxMessage(1);
                        break;

                }
                share_state = -1;
            }
        } else if (task instanceof SendCircleMsgTask) {
            // A successful circle post shows a popup; the popup's callback dismisses the dialog
            // stored in animationDialog.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SendCircleMsgTask circleMsgTask = (SendCircleMsgTask) task;
                animationDialog = HealthScorePopupUi.showWriteSuccess(this, circleMsgTask.isShowToast, circleMsgTask.toastTitle,
                        circleMsgTask.toastDetail, () -> {
                            if (animationDialog != null) {
                                animationDialog.dismiss();
                            }
                        });
            }
        }
    }


    /**
     * Maps each period button to a day count for askServer. Any other id, such as the -1 that
     * clearCheck reports, sends no request.
     */
    private class TimeSelectChangeChex implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.timeDefault) {
                askServer(30);
            } else if (checkedId == R.id.timeThreeMonth) {
                askServer(90);
            } else if (checkedId == R.id.timeSixMonth) {
                askServer(180);
            } else if (checkedId == R.id.timeAllYear) {
                askServer(365);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no later task result is delivered to a
        // destroyed activity.
        HttpTaskObserver.remove(this);

        super.onDestroy();
    }

    public void rightTxtBtnClick(View view) {
        // The share dialog opens straight away when storage permission is already granted;
        // otherwise it opens from the permission request's onResult callback.
        if (!PmsRequests.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PmsRequests.request(this, new PmsCallBackListener() {
                @Override
                public void onResult() {
                    shareDialog();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shareDialog();
        }
    }

    /**
     * 分享
     */
    public void shareDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Options 0, 2 and 3 take a fresh snapshot, upload it and remember the choice in
        // share_state, so update() can finish the share once the upload returns. Option 1 skips
        // the upload and opens the circle composer with a local snapshot.
        builder.setItems(new String[]{"分享好友", "分享到健康圈", "分享给微信朋友", "分享到微信朋友圈"}, (dialog, which) -> {
            switch (which) {
                case 0:
                    share_state = 0;
                    String shareImagePathStr = getWindowBitmapPath();
                    LogUtil.e("路径-", shareImagePathStr);
                    uploadImage(shareImagePathStr);
                    break;
                case 1:
                    share2Circle();
                    break;
                case 2:
                    share_state = 2;
                    uploadImage(getWindowBitmapPath());
                    break;
                case 3:
                    share_state = 3;
                    uploadImage(getWindowBitmapPath());
                    break;
                default:
                    share_state = -1;
                    uploadImage(getWindowBitmapPath());
                    break;
            }
        });

        builder.show();
    }

    /**
     * 分享到好友
     */
    private void forward() {
        // Builds one single-chat image message, sent to the session id from the intent extras and
        // using the url and thumurl of the finished upload, then hands it to
        // ContactActivityHelper.forward.
        ArrayList<MsgBase> messages = new ArrayList<>();

        MsgImage image = (MsgImage) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_IMAGE);

        image.msgType = MsgBase.MT_IMAGE;
        image.setDstId(getIntent().getIntExtra("com.nu.extra.sessionid", 0));

        image.msgCategory = MsgBase.CATEGORY_SINGLE;

        image.status = 0;
        image.flags = 0;
        // Each getWindowBitmapPath call renders and saves a new timestamped file, so filePath and
        // the source of scaledFile are two separate snapshots.
        image.filePath = getWindowBitmapPath();

        // The bounds work out to 720 x 1280, which is 2/3 of 1080 x 1920.
        image.scaledFile = CommonUtils.ShrinkJpg(getWindowBitmapPath(), 1080 * 2 / 3, 1920 * 2 / 3);
        try {
            // A path that does not exist gives length 0. A null path makes new File throw, which
            // is swallowed, leaving fileSize unchanged.
            image.fileSize = (int) new File(image.filePath).length();
        } catch (Exception e) {
        }

        image.createTime = System.currentTimeMillis();

        image.createId = CommonUtils.getSelfInfo().userId;
        image.srcType = 1;
        image.createType = 1;
        image.srcId = CommonUtils.getSelfInfo().userId;
        image.url = url;
        image.thUrl = thumurl;

        getIntent().getIntExtra("com.nu.extra.sessionid", 0);

        messages.add(image);

        ContactActivityHelper.forward(this, messages, 1);
    }

    /**
     * 分享到圈子
     */
    private void share2Circle() {

        // Sends the local snapshot path under LOCAL_URL; this path skips the upload.
        Intent intent = new Intent(mContext, SendCircleImgMsgActivity.class);
        intent.putExtra("LOCAL_URL", getWindowBitmapPath());

        startActivity(intent);
    }

    /**
     * 分享到微信好友或朋友圈
     */
    private void share2WxMessage(int state) {

        // Created and registered with the app id on first use only, and kept in the static field
        // afterwards.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            iwxapi.registerApp("YOUR_WX_APP_ID");
            if (iwxapi == null) {
                ToastUtils.show(mContext, "微信接口初始化失败");
                return;
            }
        }

        // States 0 and 1 run the same code, and state becomes req.scene: 0 is the WeChat chat
        // scene and 1 is the Moments scene.
        switch (state) {
            case 0:

            case 1:

                // Decodes a fresh snapshot, bounded by the stored screen width and 4/9 of the
                // stored screen height.
                Bitmap bp = BitmapUtil.getBitmapByPath(getWindowBitmapPath(), PreferenceHelper.getInt("com.veltefen.width"), PreferenceHelper.getInt("com.veltefen.height") * 4 / 9);

                WXImageObject imageObject = new WXImageObject(bp);
                WXMediaMessage msg = new WXMediaMessage(imageObject);

                msg.mediaObject = imageObject;

                //描述
                msg.description = "体重管家";

                Bitmap thumb = bp;
                int THUMB_SIZE = 256;

                Bitmap newBitmap = null;

                // The thumbnail is first forced to 512 x 512. Because 512 is more than THUMB_SIZE,
                // it is then scaled by 256 / 512 = 0.5, giving 256 x 256.
                newBitmap = Bitmap.createScaledBitmap(thumb, 512, 512, true);

                if (newBitmap != null) {


                    int width = newBitmap.getWidth();
                    int height = newBitmap.getHeight();
                    int newWidth = width <= height ? width : height;
                    if (newWidth > THUMB_SIZE) {
                        float scale = (float) THUMB_SIZE / newWidth;
                        // create matrix for the manipulate
                        Matrix matrix = new Matrix();
                        // resize the bit map
                        matrix.setScale(scale, scale);
                        Bitmap scaledBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newWidth, newWidth, matrix, false);
                        // The 512 x 512 intermediate is recycled once the smaller copy exists, to
                        // free its memory early.
                        if (!newBitmap.isRecycled()) {
                            newBitmap.recycle();
                        }
                        newBitmap = scaledBitmap;
                    }
                }

                // setThumbImage
                msg.setThumbImage(newBitmap);
                bp.recycle();

                //存储结构
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                //唯一标识
                req.transaction = String.valueOf(System.currentTimeMillis());
                //分享的消息对象
                req.message = msg;
                //分享的消息类型
                req.scene = state;
                iwxapi.sendReq(req);

                break;
        }

    }

    private String getWindowBitmapPath() {
        // Renders chartLayout at its current size, so the layout must already be measured; a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(chartLayout.getWidth(), chartLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        chartLayout.draw(canvas);

        // Every call writes a new file, named with the current time, to the cache directory.
        return saveChartBitmapToCache(bitmap);
    }

    private String saveChartBitmapToCache(Bitmap source) {
        if (source == null) {
            return null;
        }

        // The time-based name means each snapshot gets its own file instead of overwriting the
        // last one.
        final String fileName = System.currentTimeMillis() + "_chart.jpg";

        File output = new File(getCacheDir(), fileName);

        // The app's cache directory needs no storage permission. try-with-resources closes the
        // stream on every path, and both a failed compress and an IOException return null.
        try (FileOutputStream fos = new FileOutputStream(output)) {
            if (!source.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                return null;
            }

            return output.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 截屏操作
     *
     * @return
     */
    private String catchScreen() {

        // Always writes to the same screencatch.jpg on external storage, deleting any old file
        // first. Errors are printed, and the path is returned even if writing failed.
        String path = new String();

        path = getSDCardPath() + "/screencatch.jpg";

        Bitmap bitmap = Bitmap.createBitmap(chartLayout.getWidth(), chartLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        chartLayout.draw(canvas);

        try {
            File file = new File(path);

            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

            fos.flush();

            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * 获取SD 路径
     */
    private String getSDCardPath() {
        String state = Environment.getExternalStorageState();
        File sdDir = null;

        // When storage is not mounted, sdDir stays null and String.valueOf returns "null", so
        // callers build the relative path "null/screencatch.jpg".
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(state);

        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();

        }

        return String.valueOf(sdDir);
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private void uploadImage(String path) {

        // Reads the snapshot as JPEG bytes, bounded by the stored screen width and half the stored
        // screen height. A null or empty result shows a toast and sends no upload, so share_state
        // keeps its value.
        byte[] reduced =
                LocalImageUploadBytes.readJpegBytes(path,
                        PreferenceHelper.getInt("com.veltefen.width"),
                        PreferenceHelper.getInt("com.veltefen.height") / 2);
        if (reduced == null || reduced.length == 0) {
            ToastUtils.showLong(mContext, "图片处理失败");
            return;
        }
        ActivityProgressUi.show(this, "正在上传照片");

        // Kept in the field so update() can tell this upload's result apart from other UploadTask
        // results.
        uploadTask = new UploadTask(reduced);
        uploadTask.setFrom("101");
        uploadTask.mimeType = "image/jpeg";

        HttpTasks.send(this, uploadTask);
    }

    /**
     * Builds an HTML message for the given session. chatType 1 sets srcId to the stored user id,
     * and chatType 2 sets it to the session id; other values leave createType and srcId as the
     * factory set them.
     */
    private MsgHtml doc2msg(String url, String title, String icon, String desc,
                            int sessionId, int chatType) {
        // The user id comes from preferences here, not from CommonUtils.getSelfInfo as in forward.
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");

        MsgHtml m = (MsgHtml) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_HTML);
        m.setDstId(sessionId);

        m.status = 0;
        m.flags = 0;
        m.msgCategory = chatType;
        m.createTime = System.currentTimeMillis();
        m.createId = userId;
        m.srcType = chatType;
        if (chatType == 1) {
            m.createType = 1;
            m.srcId = userId;
        } else if (chatType == 2) {
            m.createType = 1;
            m.srcId = sessionId;
        }
        m.setUrl(url);
        m.setTitle(title);
        m.setIcon(icon);
        m.setIntro(desc);

        return m;
    }

    private void deleteJPEG() {
        // Deletes the same external-storage path that catchScreen writes. Failures are only
        // printed.
        String path = new String();

        path = getSDCardPath() + "/screencatch.jpg";

        try {
            File file = new File(path);
            if (file.exists()) {

                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
