/*
 * Shows the signed-in user's blood-sugar readings as a line chart, lets them pick a 7, 30 or 90
 * day range and a reading type of 0 or 1, and shares a snapshot of the chart area. onCreate
 * registers the activity as an HttpObserver and sends the first GetBloodSugarLinePointTask; every
 * network result comes back through update, which tells tasks apart by type and hands point data
 * to freshBeforeLunchView. Sharing runs as a chain: button, storage permission, showShare,
 * catchScreen writes the share layout to a cached JPEG, uploadImage sends it, and update then
 * branches on share_state. The fields selectDays, type, share_state and uploadTask carry state
 * between these callbacks.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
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
import com.veltefen.xuser.mine.widgets.BloodSugarMarkerView;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.network.http.GetBloodSugarLinePointTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendCircleMsgTask;
import com.veltefen.xuser.network.http.UploadTask;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpObserver so update receives finished tasks, and OnChartValueSelectedListener so
 * tapping a point fills the marker view.
 */
public class BloodSugarLineActivity extends FragmentActivity implements HttpObserver, OnChartValueSelectedListener {
    public IConfirmDialog confirmDialog;
    protected Context mContext;
    private RadioGroup mDaysGroup;
    private RadioGroup mTimeGroup;
    private LineChart lineChart;
    private BloodSugarMarkerView mv;
    /**
     * Holds the last successful point response; each element is read for its "value", "day" and
     * "time" fields.
     */
    private JSONArray array = new JSONArray();
    /**
     * Range in days sent with every request; it is set to 7, 30 or 90 by the days group and starts
     * at 7 to match the request made in onCreate.
     */
    private int selectDays = 7;
    /**
     * Set to 0 or 1 by the time group; it chooses the y-axis maximum floor and the upper limit
     * line in freshBeforeLunchView.
     */
    private int type = 0;
    /**
     * One "day time" label per chart entry index, read by onValueSelected for the marker date.
     */
    private List<String> bloodSugarList = new ArrayList<>();
    /**
     * Recomputed on each refresh from the parsed values and used only to set the left axis bounds.
     */
    private float maxValue = 0;
    private float minValue = 0;

    private LinearLayout sharLayout;
    private Button shareBtn;

    /**
     * Remembers which share target is waiting while the upload runs (0, 2 or 3); update reads it
     * and resets it to -1 after a successful upload.
     */
    private int share_state = -1;
    /**
     * The upload currently in flight; update compares by identity so only this exact task triggers
     * a share, then clears it.
     */
    private UploadTask uploadTask;
    private int REQUEST_PERMISSIONS = 199;
    private String url;
    private String thumurl;
    private String title;
    private String desc;
    private String icon;

    public AnimationDialog animationDialog;

    protected static IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the first request so its result can reach update; onDestroy
        // removes it again.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_blood_sugar_line);
        AppHeaderUi.setTitle(this, "血糖曲线");
        AppHeaderUi.setRightBtnTxt(this, "历史血糖");

        init();
        // The first request uses 7 days and type 0, the same as the field defaults, so the chart
        // matches the initial selection.
        HttpTasks.send(this, new GetBloodSugarLinePointTask(CommonUtils.getSelfInfo().userId, 7, type));
    }

    private void init() {
        mDaysGroup = (RadioGroup) findViewById(R.id.blood_sugar_days);
        // Each change re-requests with the current value of the other group, so switching days
        // keeps the chosen type and vice versa; an unmatched id leaves selectDays as it was but
        // still sends a request.
        mDaysGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.blood_sugar_week) {
                selectDays = 7;
            } else if (checkedId == R.id.blood_sugar_month) {
                selectDays = 30;
            } else if (checkedId == R.id.blood_sugar_season) {
                selectDays = 90;
            }
            askServerDate(selectDays, type);
        });

        mTimeGroup = (RadioGroup) findViewById(R.id.blood_sugar_time);
        mTimeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.blood_sugar_before_launch) {
                type = 0;
            } else if (checkedId == R.id.blood_sugar_after_launch) {
                type = 1;
            }
            askServerDate(selectDays, type);
        });

        lineChart = (LineChart) findViewById(R.id.blood_sugar_line_chart);
        mv = new BloodSugarMarkerView(mContext, R.layout.view_mark);

        sharLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareBtn = findViewById(R.id.btn_share);

        // Without storage permission the dialog opens from the permission callback; with it, the
        // dialog opens at once.
        shareBtn.setOnClickListener(view -> {
            if (!PmsRequests.isGranted(BloodSugarLineActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PmsRequests.request(BloodSugarLineActivity.this, new PmsCallBackListener() {
                            @Override
                            public void onResult() {
                                showShare();
                            }
                        }
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
            } else {
                showShare();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Item 1 sends the local snapshot path straight to SendCircleImgMsgActivity without uploading.
     * The other items capture the layout, set share_state and start an upload, and the real send
     * waits for the upload result in update.
     */
    private void showShare() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{"分享好友", "分享到健康圈", "分享给微信朋友", "分享到微信朋友圈"}, (dialogInterface, i) -> {
            switch (i) {
                case 0:
                    share_state = 0;
                    uploadImage(catchScreen());
                    break;
                case 1:
                    //跳转到健康圈发送图片消息页面
                    share2Circle();
                    break;
                case 2:
                    share_state = 2;
                    uploadImage(catchScreen());
                    break;
                case 3:
                    share_state = 3;
                    uploadImage(catchScreen());
                    break;
                default:
                    share_state = -1;
                    uploadImage(catchScreen());
                    break;
            }
        });
        builder.show();
    }

    /**
     * Opens BloodSugarHistoryActivity; it takes a View so it can act as a click handler.
     */
    public void rightTxtBtnClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, BloodSugarHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void update(HttpTask task) {
        // Only an OK result replaces array and redraws; a failed request leaves the previous chart
        // on screen.
        if (task instanceof GetBloodSugarLinePointTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                array = ((GetBloodSugarLinePointTask) task).array;
                freshBeforeLunchView(array);
            }
        } else if (task instanceof UploadTask && task == uploadTask) {//上传图片任务
            // The progress shown by uploadImage is dismissed before the result is checked, so it
            // also closes on failure, while share_state is reset only on success.
            ActivityProgressUi.cancel(this);
            uploadTask = null;
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                UploadTask uploadTask = (UploadTask) task;
                url = uploadTask.url;
                thumurl = uploadTask.thUrl;
                // 0 forwards an image message to a contact, 2 sends to a WeChat chat session, 3
                // sends to the WeChat timeline; both URLs from the upload are stored first because
                // forward reads them.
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
        } else if (task instanceof SendCircleMsgTask) {
            // On success a popup is shown whose callback dismisses the stored dialog.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SendCircleMsgTask bt = (SendCircleMsgTask) task;
                animationDialog = HealthScorePopupUi.showWriteSuccess(this, bt.isShowToast, bt.toastTitle, bt.toastDetail, () -> {
                    if (animationDialog != null) {
                        animationDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * With null or empty data the chart is cleared and shows the no-data text; otherwise every
     * element becomes one entry and the axes, limit lines and styling are rebuilt from scratch.
     */
    private void freshBeforeLunchView(JSONArray array) {
        if (array == null || array.length() <= 0) {
            // The clear runs on the handler's looper after 100 ms; invalidate forces a redraw so
            // the no-data text replaces the old line.
            new Handler().postDelayed(() -> {
                lineChart.clear();
                lineChart.notifyDataSetChanged();
                lineChart.setNoDataText("该时间段暂无数据");
                lineChart.setNoDataTextColor(Color.WHITE);
                lineChart.invalidate();
            }, 100);
            return;
        }

        List<Entry> temp = new ArrayList<>();
        bloodSugarList = new ArrayList<>();
        // maxValue restarts at 0, so it can never end below 0, while minValue is taken from
        // element 0 and lowered from there.
        maxValue = 0;
        JSONObject jsonObject;
        // Each value is parsed with Float.valueOf and passed through CommonUtils.getOne before
        // use; x is the element index, which onValueSelected uses to find the label in
        // bloodSugarList; a JSONException skips that element.
        for (int i = 0; i < array.length(); i++) {
            try {
                jsonObject = array.getJSONObject(i);
                temp.add(new Entry(i, CommonUtils.getOne(Float.valueOf(jsonObject.getString("value")))));
                if (CommonUtils.getOne(Float.valueOf(jsonObject.getString("value"))) > maxValue) {
                    maxValue = CommonUtils.getOne(Float.valueOf(jsonObject.getString("value")));
                }
                if (i == 0) {
                    minValue = CommonUtils.getOne(Float.valueOf(jsonObject.getString("value")));
                } else {
                    if (CommonUtils.getOne(Float.valueOf(jsonObject.getString("value"))) < minValue) {
                        minValue = CommonUtils.getOne(Float.valueOf(jsonObject.getString("value")));
                    }
                }
                bloodSugarList.add(jsonObject.optString("day") + " " + jsonObject.optString("time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The data set has no label because the legend is disabled further down.
        LineDataSet set1 = new LineDataSet(temp, null);
        //设置数据点数据格式
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + CommonUtils.getOne(value);
            }
        });
        set1.setCubicIntensity(2f);
        set1.setDrawFilled(true);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.rgb(255, 255, 255));
        set1.setDrawCircles(true);
        set1.setLineWidth(0.8f);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(true);//设置是否可以点击高亮（只能是可以或不可以高亮）
        set1.setHighLightColor(Color.parseColor("#ffffff"));//点击高亮的线条颜色
        set1.setCircleRadius(1.5f);
        set1.setDrawCircleHole(false);
        // LINEAR mode joins the points with straight segments.
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setValueTextColor(Color.parseColor("#ffffff"));
        // The fill is drawn down to the left axis minimum rather than to zero; it is read at draw
        // time, so it follows the minimum set below.
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet,
                                             LineDataProvider dataProvider) {
                return lineChart.getAxisLeft().getAxisMinimum();
            }
        });

        LineData lineData = new LineData(set1);

        lineChart.setData(lineData);
        lineChart.setMarker(mv);
        lineChart.setOnChartValueSelectedListener(this);

        //隐藏右Y轴
        YAxis rightAxis = lineChart.getAxisRight();
        //设置图表右边的y轴禁用
        rightAxis.setEnabled(false);

        //X轴
        XAxis xAxis = lineChart.getXAxis();//获取x轴
        xAxis.setDrawLabels(true);//是否显示X坐标轴上的刻度，默认是true
        xAxis.setTextSize(8f);//字体
        xAxis.setGranularity(1f);//设置最小间距，防止当放大时出现重复标签。
        xAxis.setTextColor(Color.parseColor("#ffffff"));//label颜色
        xAxis.setGridColor(Color.parseColor("#ffffff"));//网格线颜色
        xAxis.setAxisLineColor(Color.parseColor("#ffffff"));//X坐标轴颜色
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//标签设置在底部
        xAxis.setDrawGridLines(false);//网格线
        xAxis.setLabelRotationAngle(-45);//标签倾斜角度
        // Asks for one x label per point, e.g. 30 labels for a 30-point month.
        xAxis.setLabelCount(array.length());
        // The formatter returns an empty string for every x value, so ticks carry no text and the
        // date of a point shows only in the marker.
        xAxis.setValueFormatter(new MyXAxisValueFormatter(temp));//设置x轴标签显示格式

        //Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawLabels(true);
        // The maximum is at least 6.1 for type 0 and at least 7.8 for type 1, so the upper limit
        // line always stays inside the axis. For type 0, a max of 4.8 gives 5.8 < 6.1, so the axis
        // top is 7; a max of 5.2 gives 6.2, so the top is 6.2. For type 1, a max of 6.5 gives 7.5
        // < 7.8, so the top is 8.
        if (type == 0) {
            if (maxValue + 1 < 6.1) {
                leftAxis.setAxisMaximum(7);
            } else {
                leftAxis.setAxisMaximum(maxValue + 1);
            }
        } else if (type == 1) {
            if (maxValue + 1 < 7.8) {
                leftAxis.setAxisMaximum(8);
            } else {
                leftAxis.setAxisMaximum(maxValue + 1);
            }
        }
        // The minimum is at most 3.0, so the 3.9 line is always visible: a lowest value of 5.4
        // gives 4.4 > 3.0 and the axis starts at 3.0; a lowest value of 2.5 gives an axis start of
        // 1.5.
        if (minValue - 1 > 3.0f) {
            leftAxis.setAxisMinimum(3.0f);
        } else {
            leftAxis.setAxisMinimum(minValue - 1);
        }
        leftAxis.setTextColor(Color.parseColor("#ffffff"));
        leftAxis.setGridColor(Color.parseColor("#ffffff"));
        leftAxis.setAxisLineColor(Color.parseColor("#ffffff"));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        // Old lines are removed first because this method runs on every refresh and would
        // otherwise stack duplicate limit lines.
        leftAxis.removeAllLimitLines();
        //设置参考线
        LimitLine limitLine = new LimitLine(6.1f, "6.1");
        if (type == 0) {
            limitLine = new LimitLine(6.1f, "6.1");
        } else if (type == 1) {
            limitLine = new LimitLine(7.8f, "7.8");
        }
        //设置参考线宽度
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(10f, 5f, 0f);
        //设置参考线的值的位置。
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(8f);
        //label字体颜色
        limitLine.setTextColor(Color.parseColor("#ffffff"));
        //label线条颜色
        limitLine.setLineColor(Color.parseColor("#ffffff"));
        // The 3.9 line is drawn for both types.
        LimitLine limitLine2 = new LimitLine(3.9f, "3.9");
        limitLine2.setLineWidth(1f);
        limitLine2.enableDashedLine(10f, 5f, 0f);
        limitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine2.setTextSize(8f);
        limitLine2.setTextColor(Color.parseColor("#ffffff"));
        limitLine2.setLineColor(Color.parseColor("#ffffff"));
        //添加线条
        leftAxis.addLimitLine(limitLine);
        leftAxis.addLimitLine(limitLine2);

        //显示动画
        lineChart.animateX(100);

        //提示文字，排列在图表右下角
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        lineChart.setExtraBottomOffset(10f);
    }

    /**
     * Formatter that returns an empty label for every x value; it keeps the entry list it is
     * given.
     */
    public class MyXAxisValueFormatter extends IndexAxisValueFormatter {

        public MyXAxisValueFormatter(List<Entry> list) {
            this.list = list;
        }

        private List<Entry> list;

        @Override
        public String getFormattedValue(float value) {
            return "";
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The marker shows the y value and the label at the entry's index; e.g. tapping the third
        // point gives x 2.0, index 2, and bloodSugarList.get(2). An index past the list end falls
        // back to a generic caption.
        int index = (int) e.getX();
        mv.markBloodSugar.setText(e.getY() + "");
        if (index < bloodSugarList.size()) {
            mv.markDate.setText(bloodSugarList.get(index));
        } else {
            mv.markDate.setText("血糖");
        }
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Requests points for the current user; the result arrives in update and replaces the chart.
     */
    private void askServerDate(int days, int type) {
        HttpTasks.send(this, new GetBloodSugarLinePointTask(CommonUtils.getSelfInfo().userId, days, type));
    }

    /**
     * Builds a single-chat image message that carries both the local snapshot and the uploaded url
     * and thUrl, then passes it to ContactActivityHelper.forward. filePath and scaledFile each
     * come from a separate fresh capture, and the compressed copy is bounded to 720 by 1280. The
     * destination id comes from an intent extra, with 0 when the extra is absent.
     */
    private void forward() {
        MsgImage image = (MsgImage) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_IMAGE);
        image.msgType = MsgBase.MT_IMAGE;
        image.setDstId(getIntent().getIntExtra("com.nu.extra.sessionid", 0));
        image.msgCategory = MsgBase.CATEGORY_SINGLE;
        image.status = 0;
        image.flags = 0;
        //添加本地fileUrl路径（临时文件的本地路径）--待上传
        image.filePath = catchScreen();
        //添加本地fileUrl路径（压缩后临时文件的本地路径）--待下载
        image.scaledFile = CommonUtils.ShrinkJpg(catchScreen(), 720, 1280);
        try {
            // The file length is cast to int; any exception leaves fileSize at its default.
            image.fileSize = (int) new File(image.filePath).length();
        } catch (Exception e) {

        }
        image.createTime = System.currentTimeMillis();
        image.createId = CommonUtils.getSelfInfo().userId;
        image.srcType = 1;
        image.createType = 1;
        image.srcId = CommonUtils.getSelfInfo().userId;
        //添加url与thUrl
        image.url = url;
        image.thUrl = thumurl;

        int type = 1;
        int sessionId = getIntent().getIntExtra("com.nu.extra.sessionid", 0);

        ArrayList<MsgBase> mbList = new ArrayList<>();
        mbList.add((MsgBase) image);

        ContactActivityHelper.forward(this, mbList, type);
    }

    /**
     * Saves a new capture and passes its cache path as the LOCAL_URL extra; no upload happens on
     * this path.
     */
    private void share2Circle() {
        Intent intent = new Intent(this, SendCircleImgMsgActivity.class);
        intent.putExtra("LOCAL_URL", catchScreen());
        startActivity(intent);
    }

    private void share2WxMessage(int scene) {
        // The API object is static, so it is created and registered once and then reused by later
        // instances.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            iwxapi.registerApp("YOUR_WX_APP_ID");
            if (iwxapi == null) {
                ToastUtils.show(mContext, "微信接口初始化失败");
                return;
            }
        }

        // Any scene other than chat session or timeline returns before any bitmap work.
        switch (scene) {
            case SendMessageToWX.Req.WXSceneSession:
            case SendMessageToWX.Req.WXSceneTimeline:
                break;
            default:
                return;
        }

        // Decodes the snapshot within bounds of the stored screen width and 4/9 of the stored
        // height, using integer division, e.g. a height of 2160 gives 960.
        int screenWidth = PreferenceHelper.getInt("com.veltefen.width");
        int screenHeight = PreferenceHelper.getInt("com.veltefen.height");
        Bitmap bitmap = BitmapUtil.getBitmapByPath(catchScreen(), screenWidth, screenHeight * 4 / 9);
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage(imageObject);
        mediaMessage.mediaObject = imageObject;
        mediaMessage.description = "体重管家";
        // The thumbnail is first scaled to 512x512; its shorter side, 512, is over 256, so a 0.5
        // matrix scale makes a 256x256 thumbnail and the 512 bitmap is recycled.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
        if (scaledBitmap != null) {
            int width = scaledBitmap.getWidth();
            int height = scaledBitmap.getHeight();
            int scan = width > height ? height : width;
            if (scan > 256) {
                float ratio = 256.0f / scan;
                Matrix matrix = new Matrix();
                matrix.setScale(ratio, ratio);
                Bitmap newScaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scan, scan, matrix, false);
                if (!scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }
                scaledBitmap = newScaledBitmap;
            }
        }
        mediaMessage.setThumbImage(scaledBitmap);
        // The full bitmap is recycled only after the image object and the thumbnail have been made
        // from it.
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    private String catchScreen() {
        // Draws share_layout at its current size into an ARGB_8888 bitmap, so the layout must
        // already be laid out with a non-zero size; every call writes a new file.
        Bitmap bitmap = Bitmap.createBitmap(sharLayout.getWidth(), sharLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bitmap);
        sharLayout.draw(cas);
        return saveChartBitmapToCache(bitmap);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the app cache directory under a timestamped
     * name. It returns the absolute path, or null when the bitmap is null, compression fails or an
     * IOException occurs; try-with-resources closes the stream.
     */
    private String saveChartBitmapToCache(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheDir(), System.currentTimeMillis() + "_chart.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            if (!ok) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Returns the external storage root path when storage is mounted, otherwise null.
     */
    private String getSDCardPath() {
        String sdcardPath = null;
        boolean sdcardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            sdcardPath = sdcardDir.toString();
        }
        return sdcardPath;
    }


    private void uploadImage(String oFileName) {
        // Reads the snapshot as JPEG bytes bounded by the stored width and half the stored height;
        // on null or empty bytes it shows a toast and stops, so no upload starts and update never
        // runs for it.
        byte[] uploadBytes = LocalImageUploadBytes.readJpegBytes(oFileName, PreferenceHelper.getInt("com.veltefen.width"), PreferenceHelper.getInt("com.veltefen.height") / 2);
        if (uploadBytes == null || uploadBytes.length == 0) {
            ToastUtils.showLong(mContext, "图片处理失败");
            return;
        }
        // The progress dialog stays up until update handles this task; the source tag "101" and
        // JPEG MIME type go with the upload.
        ActivityProgressUi.show(this, "正在上传照片");
        uploadTask = new UploadTask(uploadBytes);
        uploadTask.setFrom("101");
        uploadTask.mimeType = "image/jpeg";
        HttpTasks.send(this, uploadTask);
    }

    /**
     * Builds an HTML message to userId. With msgCategory 1 the source is the stored self id; with
     * 2 the source is userId; other values leave createType and srcId unset.
     */
    private MsgHtml doc2msg(String url, String title, String icon, String abstracts, int userId, int msgCategory) {
        int mySelfUserId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        MsgHtml msg = (MsgHtml) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_HTML);

        msg.setDstId(userId);
        msg.status = 0;
        msg.flags = 0;
        msg.msgCategory = msgCategory;
        msg.createTime = System.currentTimeMillis();
        msg.createId = mySelfUserId;

        msg.srcType = msgCategory;
        if (msgCategory == 1) {//用户
            msg.createType = 1;
            msg.srcId = mySelfUserId;
        } else if (msgCategory == 2) {//商家
            msg.createType = 1;
            msg.srcId = userId;
        }
        msg.setUrl(url);
        msg.setTitle(title);
        msg.setIcon(icon);
        msg.setIntro(abstracts);

        return msg;
    }

    private void deleteJPEG() {
        // Removes screencatch.jpg from the external storage root if it exists; any exception is
        // only printed.
        String filename = getSDCardPath() + "/screencatch.jpg";
        try {
            File f = new File(filename);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops later task results from reaching this activity once it
        // is destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
