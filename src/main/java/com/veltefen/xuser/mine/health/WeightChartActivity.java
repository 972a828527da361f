/*
 * Shows a member's weight, waist or hip history as a line chart and lets the user share a
 * screenshot of it. A history request goes out from onCreate and again on each measure or range
 * change. As an HttpObserver, update() receives HTTP answers and keeps only the one for the latest
 * history task. It passes paged answers to refreshWeight and day-window answers to
 * refreshDaysWeight; both fill recordList and series, and then setChartLayout rebuilds the chart
 * view. A full page triggers the request for the next older page, and the times counter places
 * each page further left on the x axis. Sharing captures shareLayout to a JPEG, uploads it except
 * when sharing to the circle screen, and finishes in update() according to share_state once the
 * upload answers.
 */
package com.veltefen.xuser.mine.health;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.common.core.umeng.UmengRegistry;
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
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daltenex.utils.image.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Registered with HttpTaskObserver from onCreate to onDestroy. update() tells answers apart by
 * identity against the stored historyTask and uploadTask fields.
 */
public class WeightChartActivity extends FragmentActivity implements HttpObserver {
    /**
     * Popup shown after a circle post succeeds; its own close callback dismisses it.
     */
    public AnimationDialog animationDialog;
    public IConfirmDialog confirmDialog;
    /**
     * Static, so the API object created on the first chat-app share is reused by later instances
     * of this screen in the same process.
     */
    protected static IWXAPI iwxapi;
    protected Context mContext;
    private String url;
    private String thumurl;
    /**
     * Passed to every history request. Once a history task answers, customer.weightRecord holds
     * the values in row 0 and the matching dates in row 1, and the refresh methods read both rows.
     */
    private Customer customer = new Customer();
    /**
     * Taken from the intent and passed unchanged to every history request.
     */
    private String day;
    private XYSeries down_series;
    private XYSeries point_series;
    /**
     * The only series added to the chart. It is replaced on a measure change, cleared on every
     * range change, and appended to by the refresh methods.
     */
    private XYSeries series;
    private XYSeries up_series;
    private TextView customerWeightDate, customerWeightDetail, customerWeightChange;
    private LinearLayout weightLayout;
    /**
     * Besides choosing the measure sent to the server, it picks the unit shown on tap (kg for 1,
     * cm otherwise), and outlier smoothing runs only for 1.
     */
    int type;//1:体重 2:腰围 3:臀围
    /**
     * Number of paged answers drawn since the last askServer. It sets the x offset of each new
     * page: page 1 sits at x 0 and up, and later pages sit at negative x.
     */
    private int times = 0;
    /**
     * Entries are {shown value, date}. Index order runs opposite to x order, so the tap handler
     * turns an x value back into an index.
     */
    private ArrayList<String[]> recordList = new ArrayList<String[]>();
    /**
     * Y-axis bounds, recomputed from recordList on every chart rebuild and then padded.
     */
    private Float maxWeight = 0f, minWeight = 0f;
    private String icon;
    private String desc;
    private String title;
    private RelativeLayout weightCharts;
    private RadioGroup radioGroup, radioGroupTimeSelect;
    private RadioButton timeDefault, timeThreeMonth, timeSixMonth, timeAllYear;
    private LinearLayout chartLayout, shareLayout;
    private int share_state = -1;//0 分享给朋友 1,分享到群 2分享给微信好友，3分享到微信朋友圈,-1不分享。
    private int userId;
    /**
     * Average of the nonzero values on the current page or window, used only for the weight
     * measure.
     */
    private float avaWeight = 0;
    /**
     * A weight above avaWeight*upKey or below avaWeight*downKey counts as an outlier and is shown
     * as the average. With an average of 70 the kept band is 42 to 98.
     */
    private float upKey = 1.4f;
    private float downKey = 0.6f;
    /**
     * One shared instance, so the measure handler can detach and reattach the same listener around
     * clearCheck.
     */
    private TimeSelectChangeChex timeSelectChangeChex = new TimeSelectChangeChex();
    /**
     * Holds the pending upload, so update() can match its answer by identity. It is set to null
     * once that answer arrives.
     */
    private UploadTask uploadTask;
    /**
     * The last history request sent. An answer to an earlier one (another measure or range) is not
     * drawn.
     */
    private GetWeightHistoryTask historyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before the first request is sent, so that answer reaches update().
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_weight_chart);
        AppHeaderUi.setTitle(this, "曲线图");
        AppHeaderUi.setRightBtnTxt(this, "分享");
        // The extra may arrive URL-encoded. If it is missing or malformed, the decode throws, the
        // exception is swallowed, and icon keeps the raw extra.
        icon = getIntent().getStringExtra("com.nu.extra.icon");
        try {
            icon = URLDecoder.decode(icon, "UTF-8");
        } catch (Exception e) {
        }
        Intent intent = getIntent();
        day = intent.getStringExtra("DAY");
        // A positive USERID extra charts another member; otherwise the signed-in user's own id is
        // used.
        if (intent.getIntExtra("USERID", 0) > 0) {
            customer.userId = intent.getIntExtra("USERID", 0);
        } else {
            customer.userId = CommonUtils.getSelfInfo().userId;
        }
        shareLayout = (LinearLayout) this.findViewById(R.id.shareLayout);
        weightLayout = (LinearLayout) this.findViewById(R.id.customer_weight_layout_activity);
        // Kept hidden until a chart point is tapped.
        weightLayout.setVisibility(View.INVISIBLE);
        customerWeightDate = (TextView) this.findViewById(R.id.customer_weight_time_activity);
        customerWeightDetail = (TextView) this.findViewById(R.id.customer_weight_detail_activity);
        customerWeightChange = (TextView) this.findViewById(R.id.customer_weight_change_activity);
        weightCharts = (RelativeLayout) this.findViewById(R.id.activity_weight_chart);
        radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        radioGroupTimeSelect = (RadioGroup) this.findViewById(R.id.radioGroup2);
        timeDefault = (RadioButton) this.findViewById(R.id.timeDefault);
        // Checked before the listener is attached at 170, so this sends no request. The only
        // initial request is the one at 174.
        timeDefault.setChecked(true);
        timeThreeMonth = (RadioButton) this.findViewById(R.id.timeThreeMonth);
        timeSixMonth = (RadioButton) this.findViewById(R.id.timeSixMonth);
        timeAllYear = (RadioButton) this.findViewById(R.id.timeAllYear);
        chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A measure change resets the series and background, then forces the default range
                // so a fresh request goes out for the new type.
                if (checkedId == R.id.radioWaist) {
                    type = 2;
                    series = new XYSeries("腰围数据");
                    chartLayout.setBackgroundResource(R.drawable.ic_bg_waist);
                } else if (checkedId == R.id.radioHip) {
                    type = 3;
                    series = new XYSeries("臀围数据");
                    chartLayout.setBackgroundResource(R.drawable.ic_bg_hip);
                } else {
                    type = 1;
                    series = new XYSeries("体重数据");
                    chartLayout.setBackgroundResource(R.drawable.ic_bg_weight);
                }
                // Detaching first stops clearCheck from firing the listener with -1. Clearing then
                // makes sure the setChecked below counts as a change even if the default range was
                // already checked, so askServer(0) always runs.
                radioGroupTimeSelect.setOnCheckedChangeListener(null);
                radioGroupTimeSelect.clearCheck();
                radioGroupTimeSelect.setOnCheckedChangeListener(timeSelectChangeChex);
                ((RadioButton) radioGroupTimeSelect.findViewById(R.id.timeDefault)).setChecked(true);
            }
        });
        radioGroupTimeSelect.setOnCheckedChangeListener(timeSelectChangeChex);
        // Defaults to weight before the first request; the radio handler later replaces this
        // series on any measure change.
        series = new XYSeries("体重记录");
        type = 1;

        HttpTasks.send(this, historyTask = new GetWeightHistoryTask(customer, day, type));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause for page-time analytics.
        UmengRegistry.analytics().onPageStart(WeightChartActivity.class.getSimpleName());
        // Removes a screenshot left from an earlier share, using the same path catchScreen writes
        // to.
        deleteJPEG();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd(WeightChartActivity.class.getSimpleName());
    }

    /**
     * Maps the checked range button to a day count: 0 for the paged default, or 90, 180 or 365.
     * The -1 that clearCheck reports matches no branch and sends nothing.
     */
    private class TimeSelectChangeChex implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.timeDefault) {
                askServer(0);
            } else if (checkedId == R.id.timeThreeMonth) {
                askServer(90);
            } else if (checkedId == R.id.timeSixMonth) {
                askServer(180);
            } else if (checkedId == R.id.timeAllYear) {
                askServer(365);
            }
        }
    }

    /**
     * Resets everything a previous answer drew, so the new answer starts from an empty chart. With
     * times back at 0, the first paged answer becomes page 1 at x 0 and up.
     */
    private void askServer(int i) {
        times = 0;
        recordList.clear();
        series.clear();
        weightLayout.setVisibility(View.INVISIBLE);
        // A count of 0 uses the three-argument paged request; any other count asks for that many
        // days in one answer.
        if (i == 0) {
            HttpTasks.send(this, historyTask = new GetWeightHistoryTask(customer, day, type));
        } else {
            HttpTasks.send(this, historyTask = new GetWeightHistoryTask(customer, day, type, i));
        }
    }


    @Override
    public void update(HttpTask task) {
        // Only the newest history request is drawn. An answer to a request replaced by a later
        // askServer fails this identity check and is ignored.
        if (task == historyTask) {
            dismissPd();
            // A failed answer parsed nothing: customer still holds the previous answer's records,
            // which would be drawn again (and a full page would ask for the same next page again).
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                return;
            }
            // The task's isSureDays flag picks the drawing mode, and setChartLayout receives the
            // same flag to pick the matching tap mapping.
            if (((GetWeightHistoryTask) task).isSureDays) {
                refreshDaysWeight();
            } else {
                // Incremented before drawing, so the nth page of a chain is drawn with times == n.
                times++;
                refreshWeight();
            }
        } else if (task instanceof UploadTask && task == uploadTask) {
            ActivityProgressUi.cancel(this);
            uploadTask = null;
            if (task.getResultCode() == HttpTask.ResultCode.OK) {  //上传成功
                UploadTask result = (UploadTask) task;
                url = result.url;
                thumurl = result.thUrl;
                // share_state was set in shareDialog before the upload began. After a successful
                // upload url and thumurl are filled, and the chosen target can send them.
                switch (share_state) {
                    case 0:
                        forward();
                        break;
                    case 1:
                        share2Circle();
                        break;
                    case 2:
                        share2WxMessage(SendMessageToWX.Req.WXSceneSession);
                        break;
                    case 3:
                        share2WxMessage(SendMessageToWX.Req.WXSceneTimeline);
                        break;
                }
                share_state = -1;
            }
        } else if (task instanceof SendCircleMsgTask && task.getResultCode() == HttpTask.ResultCode.OK) {
            final SendCircleMsgTask task1 = (SendCircleMsgTask) task;
            animationDialog = HealthScorePopupUi.showWriteSuccess(this, task1.isShowToast, task1.toastTitle, task1.toastDetail, () -> {
                if (animationDialog != null) {
                    animationDialog.dismiss();
                }
            });
        }
    }

    private void dismissPd() {
        ActivityProgressUi.cancel(this);
    }

    /**
     * Draws one page of a paged answer, adding it to the pages already shown. It sends the request
     * for the next older page while looping, then rebuilds the chart with everything drawn so far.
     */
    private void refreshWeight() {
        // The average is taken over this page only, skipping null and zero entries. For weights
        // 60, 60, 60 and 150 it is 82.5; 150 is above 82.5*1.4 = 115.5, so it is stored and
        // plotted as 82.5.
        if (type == 1) {
            avaWeight = 0;
            if (customer.weightRecord != null && customer.weightRecord[0].length > 0 && customer.weightRecord[0][0] != null) {
                int j = 0;
                int size = customer.weightRecord[0].length;
                for (int i = 0; i < size; i++) {
                    if (customer.weightRecord[0][i] != null) {
                        if (Float.parseFloat(customer.weightRecord[0][i]) != 0) {
                            avaWeight += CommonUtils.toFloat(customer.weightRecord[0][i]);
                            j++;
                        }
                    }
                }
                avaWeight = avaWeight / j;

            }
        }
        // An answer with an empty first row, or a null first value, adds nothing but still
        // rebuilds the chart from earlier pages.
        if (customer.weightRecord != null) {
            if (customer.weightRecord[0].length > 0 && customer.weightRecord[0][0] != null) {
                int size = customer.weightRecord[0].length;
                // Marks where this page's block begins in recordList, so older pages land after
                // newer ones.
                int start = recordList.size();

                for (int i = 0; i < size; i++) {
                    if (customer.weightRecord[0][i] != null) {
                        if (Float.parseFloat(customer.weightRecord[0][i]) != 0) {
                            String[] rec = new String[2];
                            if (type == 1) {
                                // Each entry is inserted at the start of this page's block, so its
                                // newest entry comes first. The tap handler depends on that order.
                                if (Float.parseFloat(customer.weightRecord[0][i]) > avaWeight * upKey || Float.parseFloat(customer.weightRecord[0][i]) < avaWeight * downKey) {
                                    rec[0] = String.valueOf(Math.round(avaWeight * 10) / 10f);
                                } else {
                                    rec[0] = customer.weightRecord[0][i];
                                }
                            } else {
                                rec[0] = customer.weightRecord[0][i];
                            }
                            rec[1] = customer.weightRecord[1][i];
                            recordList.add(start, rec);
                            // Page 1, or any full page, is placed at -(times-1)*30 + i; for page 2
                            // with 30 entries that gives x -30..-1. A shorter later page ends just
                            // left of the previous page: page 2 with 12 entries gives -12..-1, and
                            // page 3 with 12 gives -42..-31.
                            if (times == 1 || size >= 30) {
                                if (type == 1) {
                                    if (Float.parseFloat(customer.weightRecord[0][i]) > avaWeight * upKey || Float.parseFloat(customer.weightRecord[0][i]) < avaWeight * downKey) {
                                        series.add(-1 * (times - 1) * 30 + i, Math.round(avaWeight * 10) / 10f);
                                    } else {
                                        series.add(-1 * (times - 1) * 30 + i, Double.parseDouble(customer.weightRecord[0][i]));
                                    }
                                } else {

                                    series.add(-1 * (times - 1) * 30 + i, Double.parseDouble(customer.weightRecord[0][i]));
                                }
                            } else {
                                if (type == 1) {
                                    if (Float.parseFloat(customer.weightRecord[0][i]) > avaWeight * upKey || Float.parseFloat(customer.weightRecord[0][i]) < avaWeight * downKey) {
                                        series.add((times - 2) * (-30) - size + i, Math.round(avaWeight * 10) / 10f);
                                    } else {
                                        series.add((times - 2) * (-30) - size + i, Double.parseDouble(customer.weightRecord[0][i]));
                                    }
                                } else {
                                    series.add((times - 2) * (-30) - size + i, Double.parseDouble(customer.weightRecord[0][i]));
                                }
                            }
                        }
                    }
                    // A 30th value marks a full page. The next older page is then
                    // requested, starting from this page's first date.
                    if (i == 29) {
                        HttpTasks.send(this, historyTask = new GetWeightHistoryTask(customer, customer.weightRecord[1][0], type));
                    }
                }
            }
            // Rebuilt after every page, so the chart grows as each older page arrives.
            setChartLayout(false);

        }

    }

    /**
     * Draws a day-window response in one pass. Valid points take x 0, 1, 2... in order, and
     * recordList is reversed so index size-x-1 matches x.
     */
    private void refreshDaysWeight() {

        // Same outlier averaging as refreshWeight, applied to the whole day window.
        if (type == 1) {
            avaWeight = 0;
            if (customer.weightRecord != null && customer.weightRecord[0].length > 0 && customer.weightRecord[0][0] != null) {

                int size = customer.weightRecord[0].length;
                int j = 0;
                for (int i = 0; i < size; i++) {
                    if (customer.weightRecord[0][i] != null) {
                        if (Float.parseFloat(customer.weightRecord[0][i]) != 0) {
                            avaWeight += CommonUtils.toFloat(customer.weightRecord[0][i]);
                            j++;
                        }
                    }
                }
                avaWeight = avaWeight / j;
            }
        }
        // Points are added in answer order, and each record is pushed to the front of recordList.
        if (customer != null && customer.weightRecord != null) {
            if (customer.weightRecord[0].length > 0 && customer.weightRecord[0][0] != null) {
                int size = customer.weightRecord[0].length;
                for (int i = 0; i < size; i++) {
                    if (customer.weightRecord[0][i] != null) {
                        if (Float.parseFloat(customer.weightRecord[0][i]) != 0) {
                            String[] rec = new String[2];
                            if (type == 1) {
                                if (Float.parseFloat(customer.weightRecord[0][i]) > avaWeight * upKey || Float.parseFloat(customer.weightRecord[0][i]) < avaWeight * downKey) {
                                    rec[0] = String.valueOf(Math.round(avaWeight * 10) / 10f);
                                } else {
                                    rec[0] = customer.weightRecord[0][i];
                                }
                            } else {
                                rec[0] = customer.weightRecord[0][i];
                            }
                            rec[1] = customer.weightRecord[1][i];
                            recordList.add(0, rec);
                            series.add(recordList.size() - 1, Double.parseDouble(customer.weightRecord[0][i]));
                        }
                    }
                }
            }
            setChartLayout(true);

        }

    }


    /**
     * Builds a new line chart from series with Y bounds taken from recordList, and swaps it into
     * weightCharts. isSureDays is captured to pick which tap-to-index mapping the click handler
     * uses.
     */
    private void setChartLayout(final boolean isSureDays) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Scans the shown values, which for weight already have outliers replaced by the average.
        for (int i = 0; i < recordList.size(); i++) {
            if (i == 0) {
                maxWeight = StringParser.toFloat(recordList.get(i)[0]);
                minWeight = StringParser.toFloat(recordList.get(i)[0]);
            } else {
                if (StringParser.toFloat(recordList.get(i)[0]) > maxWeight) {
                    maxWeight = StringParser.toFloat(recordList.get(i)[0]);
                }
                if (StringParser.toFloat(recordList.get(i)[0]) < minWeight) {
                    minWeight = StringParser.toFloat(recordList.get(i)[0]);
                }
            }
        }
        // Compared with equals because both bounds are boxed Float; == would compare references. A
        // single value of 70 gives an axis from 67 to 73. With an empty list before any scan, both
        // start at 0 and the axis runs from -3 to 3.
        if (maxWeight.equals(minWeight)) {
            maxWeight = maxWeight + 3;
            minWeight = minWeight - 3;
        } else {
            // Pads by a sixth of the span: values from 60 to 66 give a margin of 1 and an axis
            // from 59 to 67.
            float margin = (maxWeight - minWeight) / 6;
            maxWeight = maxWeight + margin;
            minWeight = minWeight - margin;
        }
        renderer.setYAxisMin(minWeight);
        renderer.setYAxisMax(maxWeight);
        // Only x 0..30 shows at first; older pages at negative x are reached by panning, which is
        // enabled below.
        renderer.setXAxisMax(30);
        renderer.setXAxisMin(0);
        renderer.setPointSize(5);
        dataset.addSeries(series);
        XYSeriesRenderer xyrenderer = new XYSeriesRenderer();
        xyrenderer.setColor(Color.WHITE);
        xyrenderer.setPointStyle(PointStyle.CIRCLE);
        xyrenderer.setLineWidth(3);
        xyrenderer.setFillPoints(true);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        renderer.setShowGrid(true);
        renderer.setShowLegend(false);
        renderer.addSeriesRenderer(xyrenderer);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPanEnabled(true, true);
        renderer.setLabelsTextSize(20);
        renderer.setAxesColor(Color.WHITE);
        renderer.setLabelsColor(Color.WHITE);
        renderer.setYLabelsColor(0, Color.WHITE);
        renderer.setXLabelsColor(Color.WHITE);
        renderer.setZoomEnabled(true);
        renderer.setClickEnabled(true);
        // Widens the touch area around each point so a tap near a point still selects it.
        renderer.setSelectableBuffer(30);
        GraphicalView mChartView = ChartFactory.getLineChartView(this, dataset, renderer);
        // The old chart view is dropped, so only one chart is ever attached.
        weightCharts.removeAllViews();
        weightCharts.addView(mChartView);
        mChartView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SeriesSelection currentSeriesAndPoint = ((GraphicalView) v).getCurrentSeriesAndPoint();
                if (currentSeriesAndPoint != null) {
                    // Points sit on whole-number x values, so the cast gives the point's position.
                    int a = (int) currentSeriesAndPoint.getXValue();//点击的是从0开始
                    weightLayout.setVisibility(View.VISIBLE);
                    // Day-window mapping: x = a is index size-a-1, and the previous reading, at x
                    // = a-1, is index size-a.
                    if (isSureDays) {
                        customerWeightDate.setText(recordList.get(recordList.size() - a - 1)[1]);
                        if (type == 1) {
                            customerWeightDetail.setText(recordList.get(recordList.size() - a - 1)[0] + "kg");
                        } else {
                            customerWeightDetail.setText(recordList.get(recordList.size() - a - 1)[0] + "cm");
                        }

                        // x 0 is the oldest point in the window, with nothing before it to compare
                        // with.
                        if (a == 0) {
                            customerWeightChange.setText("第一次记录");
                        } else if (a < recordList.size()) {
                            // A difference of 0 counts as a gain and shows "+0.0".
                            if (StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a)[0]) >= 0) {
                                if (type == 1) {
                                    // The change is rounded to one decimal: 65.3 after 64.8 gives
                                    // round(0.5*10)/10 = 0.5, shown as "+0.5kg".
                                    customerWeightChange.setText("+" + Math.abs((float) Math.round((StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a)[0])) * 10) / 10) + "kg");
                                } else {
                                    customerWeightChange.setText("+" + Math.abs((float) Math.round((StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a)[0])) * 10) / 10) + "cm");
                                }

                            } else {
                                if (type == 1) {
                                    customerWeightChange.setText("-" + Math.abs((float) Math.round((StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a)[0])) * 10) / 10) + "kg");
                                } else {
                                    customerWeightChange.setText("-" + Math.abs((float) Math.round((StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a)[0])) * 10) / 10) + "cm");
                                }

                            }
                        }
                    } else {
                        // In paged mode with at least 30 entries, x = a maps to index 29-a. For
                        // example, a = 29 is index 0, the newest reading, and a = -30 is index 59
                        // on page 2.
                        if (recordList.size() >= 30) {
                            // Keeps index 29-a inside recordList, from 0 to size-1. Taps on x
                            // values with no stored entry change no text.
                            if (a < 30 && a > 29 - recordList.size()) {
                                customerWeightDate.setText(recordList.get(29 - a)[1]);
                                if (type == 1) {
                                    customerWeightDetail.setText(recordList.get(29 - a)[0] + "kg");
                                } else {
                                    customerWeightDetail.setText(recordList.get(29 - a)[0] + "cm");
                                }
                                // The last index is the oldest stored reading, with nothing older
                                // to compare with.
                                if (29 - a == recordList.size() - 1) {
                                    customerWeightChange.setText("第一次记录");
                                } else if (29 - a < recordList.size() - 1) {
                                    // Index 30-a is the next older reading. If it is 64.5 and the
                                    // tapped one is 65.0, the difference is -0.5, which is not
                                    // above zero, so "+0.5" is shown.
                                    if (StringParser.toFloat(recordList.get(30 - a)[0]) - StringParser.toFloat(recordList.get(29 - a)[0]) <= 0) {
                                        if (type == 1) {
                                            customerWeightChange.setText("+" + Math.abs((float) Math.round((StringParser.toFloat(recordList.get(30 - a)[0]) - StringParser.toFloat(recordList.get(29 - a)[0])) * 10) / 10) + "kg");
                                        } else {
                                            customerWeightChange.setText("+" + Math.abs((float) Math.round((StringParser.toFloat(recordList.get(30 - a)[0]) - StringParser.toFloat(recordList.get(29 - a)[0])) * 10) / 10) + "cm");
                                        }
                                    } else {
                                        if (type == 1) {
                                            customerWeightChange.setText("-" + (float) Math.round((StringParser.toFloat(recordList.get(30 - a)[0]) - StringParser.toFloat(recordList.get(29 - a)[0])) * 10) / 10 + "kg");
                                        } else {
                                            customerWeightChange.setText("-" + (float) Math.round((StringParser.toFloat(recordList.get(30 - a)[0]) - StringParser.toFloat(recordList.get(29 - a)[0])) * 10) / 10 + "cm");
                                        }
                                    }
                                }
                            }
                        } else {
                            // With fewer than 30 entries, there is a single page at x 0..size-1. x
                            // = a maps to index size-a-1.
                            if (a < recordList.size() && a >= 0) {
                                customerWeightDate.setText(recordList.get(recordList.size() - a - 1)[1]);
                                if (type == 1) {
                                    customerWeightDetail.setText(recordList.get(recordList.size() - a - 1)[0] + "kg");
                                } else {
                                    customerWeightDetail.setText(recordList.get(recordList.size() - a - 1)[0] + "cm");
                                }
                                // This test is a == 0, the oldest point of the single page.
                                if (recordList.size() - a == recordList.size()) {
                                    customerWeightChange.setText("第一次记录");
                                } else if (recordList.size() - a < recordList.size()) {
                                    // Index size-a is the next older reading; an older value that
                                    // is not larger than the tapped one counts as a gain.
                                    if (StringParser.toFloat(recordList.get(recordList.size() - a)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0]) <= 0) {
                                        if (type == 1) {
                                            customerWeightChange.setText("+" + Math.abs((float) Math.round((StringParser.toFloat(recordList.get(recordList.size() - a)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0])) * 10) / 10) + "kg");
                                        } else {
                                            customerWeightChange.setText("+" + Math.abs((float) Math.round((StringParser.toFloat(recordList.get(recordList.size() - a)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0])) * 10) / 10) + "cm");
                                        }
                                    } else {
                                        if (type == 1) {
                                            customerWeightChange.setText("-" + (float) Math.round((StringParser.toFloat(recordList.get(recordList.size() - a)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0])) * 10) / 10 + "kg");
                                        } else {
                                            customerWeightChange.setText("-" + (float) Math.round((StringParser.toFloat(recordList.get(recordList.size() - a)[0]) - StringParser.toFloat(recordList.get(recordList.size() - a - 1)[0])) * 10) / 10 + "cm");
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Storage permission is checked first because catchScreen writes the screenshot to external
     * storage. The dialog opens from the permission callback, or right away when permission is
     * already granted.
     */
    public void rightTxtBtnClick(View v) {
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
     * The picked item sets share_state, and then the screenshot is captured and uploaded. The
     * upload answer in update() finishes the share.
     */
    private void shareDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        String[] items = new String[]{"分享好友", "分享到健康圈", "分享给微信朋友", "分享到微信朋友圈"};
        b.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 3) {
                    share_state = 3;
                    uploadImage(catchScreen());
                } else if (which == 2) {
                    share_state = 2;
                    uploadImage(catchScreen());
                } else if (which == 1) {
                    // The circle screen takes the local screenshot path, so no upload happens and
                    // share_state is left unchanged.
                    share2Circle();
                } else if (which == 0) {
                    share_state = 0;
                    uploadImage(catchScreen());
                } else {
                    share_state = -1;
                    uploadImage(catchScreen());
                }
            }

        });
        b.show();
    }

    /**
     * Builds a single-chat image message from the screenshot and the URLs from the upload that
     * just finished, then passes it to the contact-forwarding helper.
     */
    private void forward() {
        MsgImage data = (MsgImage) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_IMAGE);
        data.msgType = MsgBase.MT_IMAGE;
        // The session id extra picks the recipient and defaults to 0 when absent.
        data.setDstId(getIntent().getIntExtra("com.nu.extra.sessionid", 0));
        data.msgCategory = MsgBase.CATEGORY_SINGLE;
        data.status = 0;
        data.flags = 0;
        // Each catchScreen call redraws shareLayout and rewrites the same file, so filePath and
        // the source of scaledFile are the same file.
        data.filePath = catchScreen();
        data.scaledFile = CommonUtils.ShrinkJpg(catchScreen(), 720, 1280);
        try {
            // If the size cannot be read, the exception is swallowed and fileSize keeps its
            // default.
            data.fileSize = (int) new File(data.filePath).length();
        } catch (Exception e) {
        }
        data.createTime = System.currentTimeMillis();
        data.createId = CommonUtils.getSelfInfo().userId;
        data.srcType = 1;
        data.createType = 1;
        data.srcId = CommonUtils.getSelfInfo().userId;
        data.url = url;
        data.thUrl = thumurl;
        getIntent().getIntExtra("com.nu.extra.sessionid", 0);
        ArrayList<MsgBase> msgs = new ArrayList<MsgBase>();
        msgs.add(data);
        ContactActivityHelper.forward(this, msgs, 1);

    }

    private void share2Circle() {
        Intent i = new Intent(this, SendCircleImgMsgActivity.class);
        i.putExtra("LOCAL_URL", catchScreen());
        startActivity(i);
    }

    /**
     * Sends the screenshot as an image message through the chat SDK. tag is one of the SDK's scene
     * constants, 0 for a chat or 1 for the timeline, and any other value returns without sending.
     */
    private void share2WxMessage(int tag) {

        // The API object is created and registered once, then kept in the static field.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            if (iwxapi == null) {
                ToastUtils.show(mContext, "微信接口初始化失败");
                return;
            }
        }
        if (tag != 0 && tag != 1)
            return;

        // Loads the screenshot scaled to the stored screen width and four ninths of the stored
        // screen height.
        Bitmap bmp = BitmapUtil.getBitmapByPath(catchScreen(), PreferenceHelper.getInt("com.veltefen.width"), PreferenceHelper.getInt("com.veltefen.height") * 4 / 9);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.mediaObject = imgObj;
        msg.description = "体重管家";
        //设置缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 512, 512, true);
        if (thumb != null) {
            int x = thumb.getWidth();
            int y = thumb.getHeight();
            int wh = x > y ? y : x;
            if (wh > 256) {
                float scaleWidth = 256 / (float) wh;
                float scaleHeight = 256 / (float) wh;
                Matrix matrix = new Matrix();
                matrix.setScale(scaleWidth, scaleHeight);
                final Bitmap newBitmap = Bitmap.createBitmap(
                        thumb, 0, 0, wh, wh, matrix, false);
                if (!thumb.isRecycled()) {
                    thumb.recycle();
                }
                thumb = newBitmap;
            }
        }
        msg.setThumbImage(thumb);
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = tag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    /**
     * Renders shareLayout into an ARGB_8888 bitmap and writes it as a quality-90 JPEG to a fixed
     * path, so each capture replaces the previous one. shareLayout must already be laid out,
     * because a zero width or height makes createBitmap throw.
     */
    private String catchScreen() {
        String bitmapName = getSDCardPath() + "/screencatch.jpg";
        Bitmap screen_bitmap = Bitmap.createBitmap(shareLayout.getWidth(),
                shareLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen_bitmap);
        shareLayout.draw(canvas);
        try {
            File file = new File(bitmapName);
            // Any old capture is deleted before the new file is created.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            screen_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmapName;
    }

    /**
     * Returns the external storage root when it is mounted, else "null", so a path built on it
     * names no existing file.
     */
    private String getSDCardPath() {
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return String.valueOf(sdcardDir);
    }

    /**
     * Reads the JPEG at localUrl back as bytes, bounded by the stored screen width and half the
     * stored height. If the bytes are empty or missing it shows a toast; otherwise it starts an
     * upload whose answer update() matches through the uploadTask field.
     */
    private void uploadImage(String localUrl) {
        byte[] bytes = LocalImageUploadBytes.readJpegBytes(localUrl, PreferenceHelper.getInt("com.veltefen.width"), PreferenceHelper.getInt("com.veltefen.height") / 2);

        if (bytes != null && bytes.length != 0) {
            ActivityProgressUi.show(this, "正在上传照片");
            uploadTask = new UploadTask(bytes);
            uploadTask.setFrom("101");
            uploadTask.mimeType = "image/jpeg";
            HttpTasks.send(this, uploadTask);

        } else {
            ToastUtils.showLong(mContext, "图片处理失败");
        }
    }


    /**
     * Builds an HTML link message for a session. For session type 1 the source is the signed-in
     * user; for type 2 the source is the session id. Other types leave createType and srcId unset.
     */
    private MsgHtml doc2msg(String url, String title, String icon, String intro, int sessionId, int sessionType) {
        MsgHtml data;
        // This local shadows the userId field and is read from preferences instead.
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        data = (MsgHtml) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_HTML);
        data.setDstId(sessionId);
        data.status = 0;
        data.flags = 0;
        data.msgCategory = sessionType;
        data.createTime = System.currentTimeMillis();
        data.createId = userId;
        data.srcType = sessionType;
        if (sessionType == 1) {
            data.createType = 1;
            data.srcId = userId;
        }
        if (sessionType == 2) {
            data.createType = 1;
            data.srcId = sessionId;
        }
        data.setUrl(url);
        data.setTitle(title);
        data.setIcon(icon);
        data.setIntro(intro);
        return data;
    }

    /**
     * Removes the file catchScreen writes; failures are only logged.
     */
    private void deleteJPEG() {
        String bitmapName = getSDCardPath() + "/screencatch.jpg";
        try {
            File file = new File(bitmapName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity is torn down, so no later HTTP answer reaches this
        // screen.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
