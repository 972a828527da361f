/*
 * Drives a body-weight recording screen that takes a weight either by hand on a ruler dialog or
 * from a Bluetooth scale, shows it against earlier readings with a BMI band, and posts it to the
 * server for the selected day. Manual entry and a scale reading both set the state to success and
 * call postUpdate; updateWidgets then sends the value as a SetInputSignsTask, and update() handles
 * server replies. The scale path has two channels: a bound WScaleBLEService, started by shaking
 * the phone and reporting through the listener callbacks, and a BleDeviceManager consumer set up
 * in initLxSDK for a bound device MAC. The mCurrStat state, the manual and scale weights and the
 * last-record strings are shared across these callbacks, and the last accepted weight is saved to
 * preferences with the date.
 */
package com.veltefen.xuser.ble.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.google.gson.Gson;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.calrovia.android.ble.core.application.BleDeviceManager;
import com.calrovia.android.ble.core.serializer.AbstractMeasureData;
import com.calrovia.android.ble.device.fatscale.model.WeightMeasureData;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.BLEHelper;
import com.veltefen.xuser.ble.BLEListener;
import com.veltefen.xuser.ble.WScaleBLEService;
import com.veltefen.xuser.ble.WScaleData;
import com.veltefen.xuser.ble.WScaleListener;
import com.veltefen.xuser.ble.WScaleMoreActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.LastWeightLocal;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetWScaleWeightTodayTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.OSChecker;
import com.veltefen.xuser.utils.RulerDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.utils.UmengEventUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the HTTP observer, both scale listener interfaces, the accelerometer listener and the
 * click listener itself, so every callback runs against the same fields, mainly mCurrStat, mManual
 * and mData.
 */
public class WScale4Activity extends FragmentActivity
        implements HttpObserver, BLEListener, WScaleListener, SensorEventListener, View.OnClickListener {

    /**
     * Day (yyyy-MM-dd) that requests and uploads use; onCreate and every onResume reset it to
     * today, and the day picker can set it up to six days back.
     */
    private String day;

    protected Context mContext;
    private TextView dayTxt;
    private ImageView mCircle;
    private TextView mTip1;
    private Button mBtnOpenBluetooth;
    private TextView scaleType;
    private LinearLayout dayLayout, deleteScale;

    /**
     * Main-looper handler, so runnables posted from sensor or service callbacks touch views on the
     * UI thread.
     */
    private Handler mHandler;

    /**
     * States for mCurrStat: NOT_CHECK means Bluetooth has not been checked yet, READY means
     * waiting for a shake, SCANNING means a scan is running, SUCCESS means a weight was taken, and
     * FAILED stops the pending read.
     */
    private static final int ST_BLUETOOTH_NOT_CHECK = 0;
    private static final int ST_BLUETOOTH_READY = 1;
    private static final int ST_SCANNING = 2;
    private static final int ST_SUCCESS = 3;
    private static final int ST_FAILED = 4;
    private static final String LX_ID = "YOUR_LX_APP_ID";
    /**
     * Read and changed by updateWidgets, the service callbacks, onResume and onActivityResult;
     * once it is ST_SUCCESS, onResume, onActivityResult and onDisconnected leave it alone so the
     * result stays shown.
     */
    private int mCurrStat = ST_BLUETOOTH_NOT_CHECK;

    /**
     * Posted 20 seconds after a scan starts and removed when data arrives or the screen is
     * destroyed, so it only fires when the scale sends nothing in time.
     */
    private Runnable mOnFailed;
    private Runnable mReadData;

    /**
     * Set by WScaleServiceConnection once the bind completes and cleared on disconnect; callers
     * check it for null because the bind is asynchronous.
     */
    private WScaleBLEService mService;
    /**
     * Last weight from the BLE service; onData sets it and clears mManual, so exactly one of the
     * two drives the upload in updateWidgets.
     */
    private WScaleData mData;
    private WScaleServiceConnection mServiceConnection;

    private SensorManager mSensorMgr;
    private boolean mSensorRegistered = false;
    private Vibrator mVibrator;
    /**
     * Time of the last accelerometer spike, used to tell whether two spikes are close enough to
     * count as one shake.
     */
    private long mLastShakeTime = 0;
    /**
     * True until the first onResume, which runs right after onCreate, so the Bluetooth state is
     * not reset on that first resume.
     */
    private boolean mFrist = true;
    private boolean isBLE = false;
    /**
     * Which input tab is showing; both showResult overloads read it to choose which layouts to
     * show.
     */
    private boolean isHandInput = true;
    /**
     * Set when the user leaves to bind a scale, so onDestroy keeps the scale SDK alive for the
     * binding screen.
     */
    private boolean isGoBindDevice = false;

    /**
     * Static, so the count is shared by every instance of this activity.
     */
    private static int mShakeCount = 0;

    private ShapeConstraintLayout cl_device_data;
    private ImageView iv_data_close;
    private TextView tv_query_data;
    private TextView weightText, dayNumText, weightChangeText;
    private LinearLayout hintLayou;

    private RelativeLayout handInputLayout, handInputHintLayout, autoInputLayou, weightResultLayout;
    private LinearLayout input_weight_layout_second, input_weight_layout_first;
    private View handInputView, autoInputView;

    /**
     * Date of the previous record, or the "————" placeholder set in update() when the server has
     * none; showResult checks for that placeholder before computing a day gap.
     */
    private String lastWeightTime;
    private String lastWeightValue;

    private String firstWeightTime;
    private String firstWeightValut;

    /**
     * Weight used to seed the ruler dialog; set by manual entry, by the scale SDK consumer and by
     * today's server record.
     */
    private float lastInputWeight;
    private float todayInputWeight;
    /**
     * Holds at most one bound MAC, read from preferences in onCreate and cleared on unbind; an
     * empty list means no scale is bound.
     */
    private List<String> lxMacs = new ArrayList<>();
    /**
     * Weight from the ruler dialog or the scale SDK, null when none or when a value failed the 20
     * to 299 range check.
     */
    private Float mManual;

    private TextView initWeightTime;
    private TextView initWeightText;
    private TextView nearestWeightTime;
    private TextView nearestWeightText;
    private TextView weightInput;
    private TextView autoInputText;
    private TextView handInputText;
    private TextView weightChartTxt;
    private TextView resultHint;
    private TextView resultMore;

    private ImageView handInputHintImage;
    private ImageView resultCircleImage;
    /**
     * Today's record from the server, or null until update() receives one; showResult(JSONObject)
     * reads it.
     */
    private JSONObject weightTodayObj;
    /**
     * Kept across calls, so if the user's height is empty the band shown comes from an earlier
     * BMI, or the normal circle when none was ever computed.
     */
    private Float bmi;

    private RulerDialog rulerDialog;
    private ObjectAnimator animator;
    public IConfirmDialog confirmDialog;
    public AnimationDialog animationDialog;

    /**
     * Builds the screen, loads the bound MAC, binds views and starts the async service bind; the
     * scale service only becomes usable in WScaleServiceConnection.onServiceConnected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for HTTP task results delivered to update(); onDestroy removes it again.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_wscale_4);

        mHandler = new Handler(Looper.getMainLooper());

        AppHeaderUi.setTitle(this, "体重记录");
        AppHeaderUi.setRightBtnTxt(this, "历史");
        day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

        // The stored MAC must be loaded before init(), because init() opens the device flow
        // straight away when the list is not empty.
        lxMacs.clear();
        if (!TextUtils.isEmpty(PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS))) {
            lxMacs.add(PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS));
        }
        init();
        dayTxt.setText(day);
        isBLE = true;
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected then calls postUpdate
        // to run the first Bluetooth check.
        mServiceConnection = new WScaleServiceConnection();
        // 绑定BLE服务
        bindService(new Intent(this, WScaleBLEService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        if (!isBLE) {
            postUpdate();
            return;
        }

        // Sensor and vibrator are only fetched here, so updateWidgets must not reach the READY
        // branch before onCreate has run this far.
        mSensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Kept as fields so the same Runnable instance can be passed to removeCallbacks later.
        mOnFailed = () -> onFailed();
        mReadData = () -> {
            if (mService != null) {
                mService.readData();
            }
        };
    }

    private boolean lxSdkInitialized = false;

    /**
     * Starts the scale SDK once per activity and hands it the bound MACs and a consumer for
     * measurements; it does nothing without BLE permissions, and the flag is only set when init
     * does not throw, so a failed start is tried again on the next call.
     */
    private void initLxSDK() {
        if (lxSdkInitialized) {
            return;
        }
        if (!hasBlePermissions()) {
            Log.w("WScale4Activity", "skip initLxSDK because BLE permissions missing");
            return;
        }
        // Handles each SDK measurement: converts to kg, checks the range, then on the main thread
        // shows and saves the value, marks success and, when the reading has a resistance value,
        // uploads the full body-fat record.
        Consumer<AbstractMeasureData> consumer = data -> {
            System.out.println("乐心体脂秤LxData ->" + data.toString());
            if (data instanceof WeightMeasureData) {
                WeightMeasureData weight = (WeightMeasureData) data;
                //获取体重单位
                if (weight.getDeviceSelectedUnit().equals("kg")) {
                    // A kg reading passes through CommonUtils.getOne unchanged; any other unit is
                    // halved first, e.g. a reading of 130.4 becomes 65.2.
                    mManual = CommonUtils.getOne((float) weight.getWeight());
                } else {
                    mManual = CommonUtils.getOne((float) (weight.getWeight() / 2));
                }

                // Only 20 to 299 kg is accepted; outside that range a toast is shown and mManual
                // is cleared, so nothing is uploaded.
                if (mManual < 20 || mManual > 299) {
                    ToastUtils.showLong(mContext, "体重数值无效");
                    mManual = null;
                    return;
                }
                // Emits one item only to move the following view and preference work onto the
                // Android main thread.
                Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                    emitter.onNext(1);
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            showResult(mManual);
                            // Saving the date with the weight lets updateWidgets later show the
                            // cached value only on the same calendar day.
                            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                            if (mManual != null) {
                                PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
                                com.veltefen.xuser.common.LastWeightLocal.rememberKg(mManual);
                                PreferenceHelper.putString("prefs_last_weight_date", today);
                            }
                            // Setting ST_SUCCESS before postUpdate makes updateWidgets send
                            // mManual to the server as the day's weight.
                            mCurrStat = ST_SUCCESS;
                            lastInputWeight = mManual;
                            postUpdate();
                            Log.e("resistance50K----", weight.getResistance50K() + "");
                            // A resistance of 0 means no body-composition data, so only the plain
                            // weight upload from updateWidgets happens in that case.
                            if (weight.getResistance50K() != 0) {
                                //乐心体重数据上传
                                Gson gson = new Gson();
                                Map<String, Object> map = new HashMap();
                                map.put("measureEpochMilli", System.currentTimeMillis());
                                if (weight.getDeviceSelectedUnit().equals("kg")) {
                                    map.put("weight", CommonUtils.getOne((float) weight.getWeight()));
                                } else {
                                    map.put("weight", CommonUtils.getOne((float) (weight.getWeight() / 2)));
                                }
                                // The unit code is 0 for kg and 3 for any other device unit, and
                                // the weight is sent already converted to kg.
                                map.put("unit", weight.getDeviceSelectedUnit().equals("kg") ? 0 : 3);
                                map.put("resistance50k", weight.getResistance50K());
                                map.put("mac", weight.getDeviceInfo().getMac());
                                CgmJsonTransport.uploadLeXinWeight(JsonUtil.toJsonObject(map), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
                                    @Override
                                    public void onSuccess(com.alibaba.fastjson.JSONObject body) {
                                        // After the body-fat upload succeeds, today's record is
                                        // fetched again so the result view picks up the server
                                        // copy.
                                        HttpTasks.send(WScale4Activity.this, new GetWScaleWeightTodayTask(day));
                                    }

                                    @Override
                                    public void onFail(Throwable error) {
                                        Log.e("WScale4Activity", "upLoadDataLeXin error", error);
                                    }

                                    @Override
                                    public void onToast(String msg) {
                                    }
                                }));
                            }
                        }, throwable -> {
                            Log.e("WScale4Activity", "measure data handle error", throwable);
                        });
            }
        };
        try {
            // The user id is sent as a string; the consumer above is the SDK's only route back
            // into this activity.
            BleDeviceManager.getDefaultManager().init(this, LX_ID, CommonUtils.getSelfInfo().userId + "", false, lxMacs, consumer);
            lxSdkInitialized = true;
        } catch (Exception e) {
            Log.e("WScale4Activity", "initLxSDK failed", e);
        }
    }

    /**
     * Looks up and wires the views, starts the hint arrow animation, and sets up the unbind
     * dialog, the tab switches and the device-data banner; a bound MAC sends the user straight
     * into the device flow.
     */
    private void init() {
        dayTxt = (TextView) this.findViewById(R.id.day);
        dayLayout = findViewById(R.id.day_layout);
        dayLayout.setOnClickListener(this);

        weightChartTxt = findViewById(R.id.weight_chart);
        weightChartTxt.setOnClickListener(this);

        mCircle = (ImageView) this.findViewById(R.id.circle);
        mBtnOpenBluetooth = findViewById(R.id.openbl);
        mTip1 = this.findViewById(R.id.tip1);
        mTip1.setVisibility(View.GONE);
        handInputLayout = findViewById(R.id.first_tab_layout);
        handInputLayout.setVisibility(View.VISIBLE);
        handInputHintLayout = findViewById(R.id.input_weight_hint_layout);
        handInputHintImage = findViewById(R.id.weight_input_arrow);

        weightInput = findViewById(R.id.weight_input_txt);
        weightInput.setOnClickListener(this);


        // 提示箭头上下跳动的循环动画
        animator = ObjectAnimator.ofFloat(handInputHintImage,
                "translationY",
                0.0F,
                -40.0F,
                0.0F,
                0.0F);
        // 800 ms per cycle repeated without end; the last 0 keyframe holds the arrow still for a
        // moment. The manual tab restarts it and the device tab ends it.
        animator.setDuration(800);
        animator.setRepeatCount( ObjectAnimator.INFINITE);
        animator.start();



        autoInputLayou = findViewById(R.id.second_tab_layout);
        autoInputLayou.setVisibility(View.GONE);

        weightResultLayout = findViewById(R.id.input_weight_result_layout);
        weightResultLayout.setVisibility(View.GONE);
        resultCircleImage = findViewById(R.id.weight_result_circle);
        hintLayou = findViewById(R.id.hintLayou);
        dayNumText = findViewById(R.id.changDayNum);
        weightChangeText = findViewById(R.id.changWeightNum);
        weightText = findViewById(R.id.weight_result_txt);
        resultHint = findViewById(R.id.weight_result_hint);
        resultHint.setOnClickListener(v -> {
        });
        resultMore = findViewById(R.id.weight_result_more);
        resultMore.setOnClickListener(this);

        handInputText = findViewById(R.id.weight_input_fist_txt);
        input_weight_layout_first = findViewById(R.id.input_weight_layout_first);
        autoInputText = findViewById(R.id.weight_input_second_txt);
        input_weight_layout_second = findViewById(R.id.input_weight_layout_second);
        handInputView = findViewById(R.id.weight_input_fist_view);
        autoInputView = findViewById(R.id.weight_input_second_view);


        initWeightTime = findViewById(R.id.initWeightTime);
        initWeightText = findViewById(R.id.initWeightTxt);
        nearestWeightTime = findViewById(R.id.nearestWeightTime);
        nearestWeightText = findViewById(R.id.nearestWeightTxt);
        cl_device_data = findViewById(R.id.cl_device_data);
        iv_data_close = findViewById(R.id.iv_data_close);
        tv_query_data = findViewById(R.id.tv_query_data);
        scaleType = findViewById(R.id.scale_type);
        deleteScale = findViewById(R.id.scale_delete);
        // Needs deviceSubmitData's views already bound, so this must stay after the findViewById
        // calls above it.
        if (lxMacs.size() > 0) {
            deviceSubmitData();
        }
        // Unbinding is offered only when a scale name is stored; otherwise a toast says no scale
        // is bound.
        deleteScale.setOnClickListener(view -> {
            if (TextUtils.isEmpty(PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_NAME))) {
                ToastUtils.show(mContext, "暂无绑定体脂秤");
            } else {
                confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
                    @Override
                    public void ok() {
                        // Clears the type, name and MAC preferences and the in-memory list, so
                        // showBleSubmitUI will prompt for binding next time.
                        PreferenceHelper.putInt(Const.PREFS_WEIGHT_SCALE_TYPE, -1);
                        PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_NAME, "");
                        PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_MACS, "");
                        lxMacs.clear();
                        scaleType.setText("--无");
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage("确认要与当前体脂秤解绑吗？");
                confirmDialog.setConfirm("解绑");
                confirmDialog.setCancle("取消");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            }
        });
        // Switches to the manual tab: restyles both tab labels, restarts the arrow and fetches
        // today's record again for the result view.
        input_weight_layout_first.setOnClickListener(view -> {
            isHandInput = true;
            handInputText.setTextColor(Color.parseColor("#FF21AEBA"));
            autoInputText.setTextColor(Color.parseColor("#FF999999"));
            handInputView.setVisibility(View.VISIBLE);
            autoInputView.setVisibility(View.INVISIBLE);
            handInputLayout.setVisibility(View.VISIBLE);
            autoInputLayou.setVisibility(View.GONE);
            animator.start();
            HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
        });
        // The device tab goes through the same Bluetooth and permission checks as the automatic
        // start in init().
        input_weight_layout_second.setOnClickListener(view ->
                deviceSubmitData()
        );
        // The banner is made visible by waitGetList when the server has device records.
        cl_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DataConfirmActivity.class));
            }
        });
        iv_data_close.setOnClickListener(view -> cl_device_data.setVisibility(View.GONE));
    }

    /**
     * Guards the device flow: with Bluetooth off it asks the system to enable it and stops,
     * leaving the result to onActivityResult; with scan permissions missing it asks for them and
     * passes showBleSubmitUI as the callback; otherwise it opens the device UI at once.
     */
    public void deviceSubmitData() {
        if (BLEHelper.isClose()) {
            BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH);
            return;
        }
        if (!BLEHelper.hasBluetoothScanPermissions(this)) {
            BLEHelper.requestPermissions(this, this::showBleSubmitUI);
        } else {
            showBleSubmitUI();
        }
    }

    /**
     * Android 12 and later use the nearby-device permissions; older releases need location
     * permission for BLE scanning.
     */
    private String[] getRequiredBlePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        }
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
    }

    /**
     * On Android 12 and later both permissions are required; on older releases either coarse or
     * fine location is enough.
     */
    private boolean hasBlePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(mContext, getRequiredBlePermissions()[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, getRequiredBlePermissions()[1]) == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(mContext, getRequiredBlePermissions()[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, getRequiredBlePermissions()[1]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Switches to the device tab after starting the scale SDK, shows today's server record if any,
     * and asks the user to bind a scale when no MAC is stored.
     */
    public void showBleSubmitUI() {
        // Checked again because this also runs as a permission callback and from
        // onRequestPermissionsResult.
        if (!hasBlePermissions()) {
            Log.w("WScale4Activity", "showBleSubmitUI blocked, BLE permissions missing");
            return;
        }
        // Safe to call on every tab switch, since initLxSDK returns at once after its first
        // successful run.
        initLxSDK();
        isHandInput = false;
        handInputText.setTextColor(Color.parseColor("#FF999999"));
        autoInputText.setTextColor(Color.parseColor("#FF21AEBA"));
        handInputView.setVisibility(View.INVISIBLE);
        autoInputView.setVisibility(View.VISIBLE);
        autoInputLayou.setVisibility(View.VISIBLE);
        handInputLayout.setVisibility(View.GONE);
        animator.end();
        showResult(weightTodayObj);
        mCircle.setImageResource(R.drawable.ic_wscale_bluetooth);
        // With no bound MAC the SDK has nothing to listen for, so the user is sent to binding or
        // back to the manual tab.
        if (lxMacs.size() == 0) {
            //未绑定设备
            confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    isGoBindDevice = true;
                    Intent intent = new Intent(mContext, LeXinTiZhiConnectActivity.class);
                    startActivity(intent);
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                    // Cancelling clicks the manual tab, which restores its layouts and fetches
                    // today's record.
                    input_weight_layout_first.performClick();
                }
            });
            confirmDialog.setMessage("暂未绑定体脂秤，请先绑定体脂秤");
            confirmDialog.setConfirm("去绑定");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    /**
     * Handles only the Bluetooth permission request; any other request code falls through after
     * the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestId.REQUEST_BLUETOOTH_PERMISSIONS) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // On grant the device UI opens; on denial the screen goes back to the manual tab and a
            // toast names the setting the current Android version needs.
            if (granted) {
            showBleSubmitUI();
            } else {
            handInputText.setTextColor(Color.parseColor("#FF21AEBA"));
            autoInputText.setTextColor(Color.parseColor("#FF999999"));
            handInputView.setVisibility(View.VISIBLE);
            autoInputView.setVisibility(View.INVISIBLE);
            handInputLayout.setVisibility(View.VISIBLE);
            autoInputLayou.setVisibility(View.GONE);
            animator.start();
            HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ToastUtils.showLong(mContext, "请在应用设置中开启附近设备权限");
                } else {
                    ToastUtils.showLong(mContext, "请在应用设置中开启定位权限");
                }
                Log.w("WScale4Activity", "BLE permission denied, permissions=" + Arrays.toString(permissions));
            }
            return;
        }
    }

    /**
     * Dispatches clicks for the manual weight field, the details link, the chart link and the day
     * selector.
     */
    @Override
    public void onClick(View view) {

        // Opens a ruler dialog; a confirmed value goes through the same range check, save and
        // success path as a scale reading.
        if (view == weightInput) {      //测量体重
            rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
                @Override
                public void ok(Float weight) {
                    mManual = weight;
                    // The ruler allows down to 10, but values under 20 are still rejected here.
                    if (mManual < 20 || mManual > 299) {
                        ToastUtils.showLong(mContext, "体重数值无效");
                        mManual = null;
                    } else {
                        showResult(mManual);
                        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                        if (mManual != null) {
                            PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
                            com.veltefen.xuser.common.LastWeightLocal.rememberKg(mManual);
                            PreferenceHelper.putString("prefs_last_weight_date", today);
                        }
                        mCurrStat = ST_SUCCESS;
                        lastInputWeight = mManual;
                        postUpdate();
                    }
                    rulerDialog.dismiss();
                }

                @Override
                public void cancle() {
                    rulerDialog.dismiss();
                }
            });
            rulerDialog.setCancle("取消");
            rulerDialog.setConfirm("确认");
            rulerDialog.setUnit("kg");
            rulerDialog.setTitle("体重");
            // Initial ruler value: this session's or today's weight if positive, else the previous
            // record if it parses as a positive number, else 60 kg. The "————" placeholder is
            // excluded before parsing.
            if (lastInputWeight > 0) {
                rulerDialog.setInitData(lastInputWeight);
            } else if (!(TextUtils.isEmpty(lastWeightValue) || lastWeightValue.equals("————")) && Float.valueOf(lastWeightValue) > 0) {
                rulerDialog.setInitData(Float.valueOf(lastWeightValue));
            } else {
                rulerDialog.setInitData(60.0F);
            }
            // Range 10 to 299 shown with 10 marks per unit; gap and scale limit go to RulerDialog
            // as given.
            rulerDialog.setMaxData(299);
            rulerDialog.setMinData(10);
            rulerDialog.setGap(20);
            rulerDialog.setScaleCount(10);
            rulerDialog.setScaleLimit(1);
            rulerDialog.setCanceledOnTouchOutside(false);
            rulerDialog.show();
        } else if (view == resultMore) {
            startActivity(new Intent(this, com.veltefen.xuser.ble.activity.LeXinTiZhiDataShowActivity.class));
        } else if (view == weightChartTxt) {    //体重曲线
            Intent intent = new Intent();
            intent.setClass(this, WeightChart2Activity.class);
            intent.putExtra("DAY", DateUtils.dateFormat(new Date(), "yyyy-MM-dd"));
            intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
            startActivity(intent);
        } else if (view == dayLayout) {     // 切换日期
            // Lists the last seven days, oldest first and today last; choosing one only changes
            // day and its label, and the next request or upload uses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String currentDay = DateUtils.getCurrentDay();
            final String[] dayItems = new String[]{
                    DateUtils.getSpecifiedDayBefore(currentDay, 6),
                    DateUtils.getSpecifiedDayBefore(currentDay, 5),
                    DateUtils.getSpecifiedDayBefore(currentDay, 4),
                    DateUtils.getSpecifiedDayBefore(currentDay, 3),
                    DateUtils.getSpecifiedDayBefore(currentDay, 2),
                    DateUtils.getSpecifiedDayBefore(currentDay, 1),
                    DateUtils.getSpecifiedDayBefore(currentDay, 0)
            };
            builder.setItems(dayItems, (dialog, which) -> {
                day = dayItems[which];
                dayTxt.setText(day);
            });
            builder.show();
        }
    }

    /**
     * 右侧按钮点击
     *
     * @param v
     */
    public void rightTxtBtnClick(View v) {
        startActivity(new Intent(mContext, WScaleHistoryActivity.class));
    }

    /**
     * Shows a just-measured weight: the day gap to the previous record, a BMI band circle, the
     * change from the previous value and which layouts stay visible.
     */
    private void showResult(Float weight) {
        if (weight == null) {
            return;
        }
        weightResultLayout.setVisibility(View.VISIBLE);
        weightText.setText(weight + "");
        // Stays 0 when there is no previous date, so the yesterday label is shown; a negative gap
        // leaves the label unchanged.
        int dayNum = 0;
        if (lastWeightTime != null && !lastWeightTime.equals("————")) {
            if (day != null) {
                dayNum = DateUtils.getSpaceDays(day, lastWeightTime);
            }
        }
        User user = CommonUtils.getSelfInfo();
        // Height is in cm, so BMI is kg divided by metres squared: 70 kg at 175 cm gives 70 /
        // 3.0625 = 22.9, which falls in the normal band.
        if (user != null && !user.height.isEmpty()) {
            bmi = weight / (Float.valueOf(user.height) * Float.valueOf(user.height) / 10000);
        }
        // At 28 or above uses circle 3, from 18.5 to 24 circle 1, and everything else circle 2,
        // which covers both under 18.5 and values between 24 and 28, e.g. 26.
        if (bmi != null) {
            if (bmi >= 28) {  //肥胖
                resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_3);
            } else if (bmi >= 18.5 && bmi <= 24) {   //正常
                resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
            } else {    //偏瘦
                resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_2);

            }
        } else {
            resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
        }
        if (dayNum == 0) {
            dayNumText.setText("昨天");
        } else if (dayNum > 0) {
            dayNumText.setText(dayNum + "天前");
        }
        // 上次体重无法解析时不显示变化量
        Float weightChange = 0f;
        try {
            weightChange = weight - Float.valueOf(lastWeightValue);
            hintLayou.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            hintLayou.setVisibility(View.INVISIBLE);
        }
        // If the parse above fails the change stays 0 and is shown with the lighter text, but its
        // hint row is hidden.
        if (weightChange > 0) {
            weightChangeText.setTextColor(Color.parseColor("#001600"));
            weightChangeText.setText("重了 " + Math.abs(CommonUtils.getOne(weightChange)));
        } else {
            weightChangeText.setTextColor(Color.parseColor("#0F0000"));
            weightChangeText.setText("轻了 " + Math.abs(CommonUtils.getOne(weightChange)));
        }
        // After a manual entry the hint row and device layout are hidden; after a device reading
        // the details link shows and the device layout keeps its space.
        if (isHandInput) {
            handInputHintLayout.setVisibility(View.INVISIBLE);
            autoInputLayou.setVisibility(View.GONE);
            resultMore.setVisibility(View.GONE);
        } else {
            resultMore.setVisibility(View.VISIBLE);
            autoInputLayou.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Renders today's server record in the same form as a fresh weight, and when the record has an
     * empty weight it restores the input layouts for the current tab instead.
     */
    private void showResult(JSONObject jsonObject) {
        if (weightTodayObj == null) {
            weightResultLayout.setVisibility(View.GONE);
            return;
        }
        try {
            // The outer check reads weightTodayObj while the value is parsed from the argument;
            // every call site passes weightTodayObj.
            if (!TextUtils.isEmpty(weightTodayObj.getString("weight"))) {
                weightResultLayout.setVisibility(View.VISIBLE);
                Float weightValue = Float.valueOf(jsonObject.getString("weight"));
                if (isHandInput) {
                    handInputLayout.setVisibility(View.VISIBLE);
                    autoInputLayou.setVisibility(View.GONE);
                    handInputHintLayout.setVisibility(View.INVISIBLE);
                    resultMore.setVisibility(View.GONE);
                } else {
                    handInputLayout.setVisibility(View.GONE);
                    autoInputLayou.setVisibility(View.GONE);
                    handInputHintLayout.setVisibility(View.INVISIBLE);
                    resultMore.setVisibility(View.VISIBLE);
                }
                // Here the day gap is measured from the record's own day rather than the selected
                // day.
                int dayNum = 0;
                if (lastWeightTime != null && !lastWeightTime.equals("————")) {
                    try {
                        dayNum = DateUtils.getSpaceDays(jsonObject.getString("day"), lastWeightTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                User user = CommonUtils.getSelfInfo();
                if (user != null && !user.height.isEmpty()) {
                    bmi = weightValue / (Float.valueOf(user.height) * Float.valueOf(user.height) / 10000);
                }
                if (bmi != null) {
                    if (bmi >= 28) {  //肥胖
                        resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_3);
                    } else if (bmi >= 18.5 && bmi <= 24) {   //正常
                        resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
                    } else {    //偏瘦
                        resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_2);

                    }
                } else {
                    resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
                }
                if (dayNum == 0) {
                    dayNumText.setText("昨天");
                } else if (dayNum > 0) {
                    dayNumText.setText(dayNum + "天前");
                }
                Float weightChange = 0f;
                try {
                    // The change is shown only when the previous value is a positive number; e.g.
                    // 68.4 today against 69.0 gives -0.6, shown as lighter 0.6 in the teal colour.
                    if (!(TextUtils.isEmpty(lastWeightValue) || lastWeightValue.equals("————")) && Float.valueOf(lastWeightValue) > 0) {
                        hintLayou.setVisibility(View.VISIBLE);
                        weightChange = weightValue - Float.valueOf(lastWeightValue);
                        if (weightChange > 0) {
                            weightChangeText.setTextColor(Color.parseColor("#C03410"));
                            weightChangeText.setText("重了 " + Math.abs(CommonUtils.getOne(weightChange)));
                        } else {
                            weightChangeText.setTextColor(Color.parseColor("#21aeba"));
                            weightChangeText.setText("轻了 " + Math.abs(CommonUtils.getOne(weightChange)));
                        }
                    } else {
                        hintLayou.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                }
                weightText.setText(weightValue + "");
            } else {
                // An empty weight puts the entry prompt back: the bobbing arrow hint on the manual
                // tab or the device layout on the device tab.
                weightResultLayout.setVisibility(View.GONE);
                if (isHandInput) {
                    handInputLayout.setVisibility(View.VISIBLE);
                    autoInputLayou.setVisibility(View.GONE);
                    handInputHintLayout.setVisibility(View.VISIBLE);
                    resultMore.setVisibility(View.GONE);
                } else {
                    handInputLayout.setVisibility(View.GONE);
                    autoInputLayou.setVisibility(View.VISIBLE);
                    handInputHintLayout.setVisibility(View.GONE);
                    resultMore.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the screen's state machine on each postUpdate; some branches change mCurrStat and post
     * again, so one call may lead to another run.
     */
    private void updateWidgets() {
        // Skipped while OSChecker reports the app is not in the foreground; onResume resets the
        // state and posts again later.
        if (!OSChecker.isForeground()) {
            return;
        }

        if (!isBLE && mCurrStat != ST_SUCCESS) {
            mBtnOpenBluetooth.setVisibility(View.GONE);
            mCircle.setEnabled(true);
            mTip1.setVisibility(View.VISIBLE);
            mTip1.setText("您的手机不支持诺特蓝牙体重秤");
        } else if (mService != null && mCurrStat == ST_BLUETOOTH_NOT_CHECK) {//蓝牙判断是否可用
            if (!mService.isBluetoothEnable()) {
                mBtnOpenBluetooth.setVisibility(View.VISIBLE);
                mTip1.setVisibility(View.VISIBLE);
                mTip1.setText("蓝牙未开启");
                mCircle.setEnabled(false);
                mCircle.clearAnimation();
            } else {
                mCurrStat = ST_BLUETOOTH_READY;
                postUpdate();
            }
        } else if (mCurrStat == ST_BLUETOOTH_READY) {// 蓝牙可用
            mBtnOpenBluetooth.setVisibility(View.GONE);
            mCircle.setEnabled(true);
            // A cached weight is shown only when its saved date is today; otherwise the user is
            // asked to step on barefoot.
            Float lastWeight = PreferenceHelper.getFloat("prefs_my_last_weight");
            String todayLocal = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            String lastDate = PreferenceHelper.getString("prefs_last_weight_date");
            if (lastWeight > 0 && todayLocal.equals(lastDate)) {
                showResult(lastWeight);
            } else {
                mCircle.setImageResource(R.drawable.ic_wscale_shake);
                mTip1.setVisibility(View.VISIBLE);
                mTip1.setText("请光脚上秤");
            }
            mHandler.removeCallbacks(mReadData);
            // Registering the accelerometer here arms shake detection; the flag lets onPause and
            // onResume unregister and register it again.
            Sensor sensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorRegistered = true;

        } else if (mCurrStat == ST_SCANNING) {

            mCircle.setImageResource(R.drawable.ic_wscale_on);
            mTip1.setVisibility(View.VISIBLE);
            mTip1.setText("请上秤");

            ToastUtils.showLong(mContext, "设备扫描中");
        } else if (mCurrStat == ST_SUCCESS) {
            mBtnOpenBluetooth.setVisibility(View.GONE);
            mTip1.setVisibility(View.GONE);
            WScaleScanningActivity.close();
            // A BLE reading wins over a manual one; Locale.US keeps the decimal point, e.g. 65.25f
            // becomes "65.3".
            if (mData != null) {
                String[] signStrs = new String[]{
                        String.format(Locale.US, "%.1f", mData.weight)
                };
                HttpTasks.send(this, new SetInputSignsTask(day, signStrs));
            } else {
                if (mManual != null) {
                    LogUtil.e("乐心体脂数据上传", "调用");
                    String[] signStrs = new String[]{
                            String.format(Locale.US, "%.1f", mManual)
                    };
                    HttpTasks.send(this, new SetInputSignsTask(day, signStrs));
                }
            }
        } else if (mCurrStat == ST_FAILED) {

            // Only cancels the pending read and re-enables the circle; nothing else changes in
            // this state.
            mHandler.removeCallbacks(mReadData);
            mCircle.setEnabled(true);
        }
    }

    /**
     * Posting rather than calling directly keeps updateWidgets on the main thread and lets the
     * current callback finish first.
     */
    private void postUpdate() {
        mHandler.post(WScale4Activity.this::updateWidgets);
    }

    /**
     * Runs after the enable-Bluetooth prompt whatever resultCode is, stops any scan and moves to
     * READY unless a weight is already taken.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//开启蓝牙时的回调
        if (requestCode == RequestId.REQUEST_ENABLE_BLUETOOTH) {
            if (mService != null) {
                mService.stopScan();
            }
            if (mCurrStat != ST_SUCCESS) {
                mCurrStat = ST_BLUETOOTH_READY;
            }
            postUpdate();
        }
    }

    /**
     * Stops sensor events while in the background; onResume registers again only if READY had
     * armed the sensor.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorRegistered) {
            mSensorMgr.unregisterListener(this);
        }
    }

    /**
     * Re-arms the sensor, resets day to today, rechecks Bluetooth on every resume but the first,
     * and reloads today's record and the device data list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mSensorRegistered) {
            mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        LogUtil.e("回调onResume", day);
        if (mFrist) {
            mFrist = false;
        } else {
            // Returning from settings or the binding screen reruns the Bluetooth check, but a
            // shown result is kept.
            if (mCurrStat != ST_SUCCESS) {
                mCurrStat = ST_BLUETOOTH_NOT_CHECK;
                postUpdate();
            }
        }
        dayTxt.setText(day);
        UmengEventUtils.GetWeightTodayTask(mContext, day);
        HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
        waitGetList();
    }

    /**
     * Receives finished HTTP tasks: today's-weight replies fill the first, previous and today
     * fields, and a successful upload is broadcast and confirmed in a popup.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof GetWScaleWeightTodayTask) {
            if ((task).getResultCode() == HttpTask.ResultCode.OK) {
                GetWScaleWeightTodayTask weightInfo = (GetWScaleWeightTodayTask) task;
                JSONObject jsonObject = weightInfo.weightObj;
                try {
                    // org.json returns the text "null" for a JSON null, which is how a missing
                    // record is detected.
                    if (!jsonObject.getString("first_weight").equals("null")) { //首次
                        JSONObject object = jsonObject.getJSONObject("first_weight");
                        firstWeightTime = object.getString("day");
                        firstWeightValut = CommonUtils.getOne(Float.valueOf(object.getString("weight"))) + "";
                    } else {
                        firstWeightTime = "————";
                        firstWeightValut = "——";
                    }
                    // With no previous record both strings become "————", which showResult and the
                    // ruler dialog treat as no value.
                    if (!jsonObject.getString("p_weight").equals("null")) { //上一次记录
                        JSONObject object = jsonObject.getJSONObject("p_weight");
                        lastWeightTime = object.getString("day");
                        lastWeightValue = CommonUtils.getOne(Float.valueOf(object.getString("weight"))) + "";
                    } else {
                        lastWeightTime = "————";
                        lastWeightValue = "————";
                    }

                    initWeightTime.setText(firstWeightTime);
                    initWeightText.setText(firstWeightValut);
                    nearestWeightTime.setText(lastWeightTime);
                    nearestWeightText.setText(lastWeightValue);
                    // A today weight of "0" is stored but not shown; lastInputWeight becomes 0
                    // then, so the ruler falls back to the previous record.
                    if (!jsonObject.getString("today_weight").equals("null")) { //有当前体重
                        weightTodayObj = jsonObject.getJSONObject("today_weight");
                        if (!weightTodayObj.getString("weight").equals("0")) {
                            showResult(weightTodayObj);
                        }
                        lastInputWeight = Float.valueOf(jsonObject.getJSONObject("today_weight").getString("weight"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (task instanceof SetInputSignsTask) {
            if ((task).getResultCode() == HttpTask.ResultCode.OK) {
                WScaleData data = new WScaleData();
                if (mData != null) {
                    data.weight = mData.weight;
                    EventBusRegistry.send(data);
                } else {
                    if (mManual != null) {
                        data.weight = mManual;
                        EventBusRegistry.send(data);
                    }
                }
                SetInputSignsTask signsTask = (SetInputSignsTask) task;
                animationDialog = HealthScorePopupUi.showWriteSuccess(mContext, signsTask.isShowToast, signsTask.toastTitle, signsTask.toastDetail, () -> {
                    if (animationDialog != null) {
                        animationDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Tears down in order: stops HTTP updates and pending runnables, saves the last weight, stops
     * the scan and sensor, unbinds, then releases the SDK.
     */
    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        LogUtil.e("周期", "onDestroy");
        // Removed first so the failure timeout cannot fire against a destroyed activity.
        mHandler.removeCallbacks(mOnFailed);
        mHandler.removeCallbacks(mReadData);

        // 保存最近一次的体重
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        // A manual or SDK weight takes priority over a BLE-service weight, and the date is saved
        // with it for updateWidgets.
        if (mManual != null) {
            PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
            com.veltefen.xuser.common.LastWeightLocal.rememberKg(mManual);
            PreferenceHelper.putString("prefs_last_weight_date", today);
        } else if (mData != null && mData.weight != null) {
            PreferenceHelper.putFloat("prefs_my_last_weight", mData.weight);
            com.veltefen.xuser.common.LastWeightLocal.rememberKg(mData.weight);
            PreferenceHelper.putString("prefs_last_weight_date", today);
        }

        // isBLE is set in onCreate, so the service was bound and unbindService matches that bind.
        if (isBLE) {
            if (mService != null) {
                mService.stopScan();
            }
            mSensorMgr.unregisterListener(this);
            if (mServiceConnection != null) {
                unbindService(mServiceConnection);
            }
        }
        // The scale SDK is released only when it was initialized and the user is not leaving
        // to bind a device.
        if (!isGoBindDevice && lxSdkInitialized) {
            try {
                BleDeviceManager.getDefaultManager().releaseResource();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stops the infinite arrow animation so it no longer runs against the view.
        animator.cancel();
        super.onDestroy();
    }

    /**
     * Called by the 20-second timeout when a scan gives no data: stops the scan and goes back to
     * READY, which re-arms shake detection.
     */
    private void onFailed() {
        ToastUtils.showLong(mContext, "测量失败");
        if (mService != null) {
            mService.stopScan();
        }
        mCurrStat = ST_BLUETOOTH_READY;
        postUpdate();
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onScanStop() {

    }

    /**
     * The service found the expected scale, so it connects with this activity as the listener for
     * data and status.
     */
    @Override
    public void onSpecDeviceFound(String address) {
        if (mService == null) {
            return;
        }
        mService.connect(this, address, this);
    }

    @Override
    public void onConnected() {

        ToastUtils.showLong(mContext, "体重秤连接成功");
    }

    /**
     * Each failure callback closes the scanning screen and returns to READY, so another shake can
     * start a new scan.
     */
    @Override
    public void onConnectFailed() {
        WScaleScanningActivity.close();
        ToastUtils.showLong(mContext, "体重秤连接失败");
        mCurrStat = ST_BLUETOOTH_READY;
        postUpdate();
    }

    @Override
    public void onDisconnected() {
        ToastUtils.showLong(mContext, "体重秤连接已断开");
        WScaleScanningActivity.close();
        // A disconnect after a weight was taken keeps ST_SUCCESS and does not post again, so no
        // second upload is sent.
        if (mCurrStat != ST_SUCCESS) {
            mCurrStat = ST_BLUETOOTH_READY;
            postUpdate();
        }
    }

    @Override
    public void onMatchFailed() {
        ToastUtils.showLong(mContext, "体重秤匹配失败");
        WScaleScanningActivity.close();
        mCurrStat = ST_BLUETOOTH_READY;
        postUpdate();
    }

    /**
     * Receives a reading from the BLE service; a weight cancels the timeout and moves to SUCCESS,
     * which uploads it.
     */
    @Override
    public void onData(WScaleData data) {
        mHandler.removeCallbacks(mOnFailed);

        if (data.weight != null) {
            mData = data;
            // Clearing mManual makes updateWidgets, viewMore and onDestroy use the scale value.
            mManual = null;
            showResult(mData.weight);
            CommonUtils.getSelfInfo();
            mCurrStat = ST_SUCCESS;
            postUpdate();
        } else {
            // Posted to the main handler so the toast is shown on the UI thread.
            mHandler.post(() -> {
                ToastUtils.show(mContext, "空数据");
            });
        }
    }


    /**
     * Button handler for the open-Bluetooth button; the result comes back through
     * onActivityResult.
     */
    public void openBluetooth(View v) {
        if (mService == null) {
            return;
        }
        mService.openBluetooth(RequestId.REQUEST_ENABLE_BLUETOOTH);
    }

    /**
     * Counts accelerometer shakes; two strong spikes within 500 ms start a BLE scan with a
     * 20-second timeout, unless a scan is already running.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 17 m/s² on any one axis, well above gravity's roughly 9.8, so a phone at rest never
        // passes.
        float THRESHOLD = 17.f;
        if (Math.abs(x) > THRESHOLD || Math.abs(y) > THRESHOLD || Math.abs(z) > THRESHOLD) {
            long now = System.currentTimeMillis();
            // A spike more than 500 ms after the last starts a new count at 1, e.g. spikes at 0 ms
            // and 300 ms reach 2 and start the scan, but 0 ms and 700 ms do not.
            if (now - mLastShakeTime > 500) {
                mShakeCount = 1;
                mLastShakeTime = now;
            } else if (mCurrStat != ST_SCANNING) {
                ++mShakeCount;
                mLastShakeTime = now;
                // Resets mData and the count, vibrates for 500 ms and shows the device layout
                // before starting the scan for devices named "VScale".
                if (mShakeCount > 1) {
                    mData = null;
                    mVibrator.vibrate(500);

                    autoInputLayou.setVisibility(View.VISIBLE);
                    handInputLayout.setVisibility(View.GONE);
                    weightResultLayout.setVisibility(View.GONE);
                    mShakeCount = 0;
                    mService.scan("VScale");
                    mCurrStat = ST_SCANNING;
                    mHandler.removeCallbacks(mOnFailed);
                    mHandler.removeCallbacks(mReadData);
                    // Arms the failure timeout; onData removes it when a weight arrives in time.
                    mHandler.postDelayed(mOnFailed, 20 * 1000);
                    postUpdate();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Receives the bound service, registers this activity with it, and starts the first state
     * check once Init succeeds.
     */
    private class WScaleServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((WScaleBLEService.LocalBinder) service).getService();
            // This activity is passed as the context and as both listeners; if Init returns false
            // a toast is shown and no state update is posted.
            if (!mService.Init(WScale4Activity.this, WScale4Activity.this, WScale4Activity.this)) {
                ToastUtils.showLong(mContext, "初始化失败");
            } else {
                postUpdate();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clears the reference so callers stop using the service until it is bound again.
            WScale4Activity.this.mService = null;
        }
    }

    /**
     * Opens the weight chart for the current user, but one specific user id opens WBandActivity
     * instead.
     */
    public void onDetail(View v) {
        Intent i = new Intent(this, WeightChart2Activity.class);
        i.putExtra("USERID", CommonUtils.getSelfInfo().userId);
        startActivity(CommonUtils.getSelfInfo().userId == 104879 ? new Intent(this, WBandActivity.class) : i);
    }


    /**
     * Packs the current weight, manual first and scale second, with a BMI from the stored height
     * in cm into an extra for WScaleMoreActivity.
     */
    public void viewMore(View v) {
        Intent intent = new Intent(WScale4Activity.this, WScaleMoreActivity.class);
        WScaleData d = new WScaleData();
        if (mManual != null) {
            d.weight = mManual;
        } else if (mData != null) {
            d = mData;
        }
        String myHeight = PreferenceHelper.getString("prefs_my_height");
        // BMI is computed only with a weight and a non-empty stored height, e.g. 70 kg at 175 cm
        // gives about 22.9.
        if (d.weight != null && !myHeight.isEmpty()) {
            // BMI
            d.bmi = d.weight / (Float.parseFloat(myHeight) * Float.parseFloat(myHeight) / 10000);
        }
        intent.putExtra("com.nu.extra.wscale_data", d);

        startActivity(intent);
    }

    /**
     * Asks for the newest device measurement (page 1, 10 rows, by detectTime descending) and shows
     * the pending-data banner when any rows exist.
     */
    private void waitGetList() {
        CgmJsonTransport.waitGetList(1, 10, "detectTime", "desc", com.veltefen.xuser.network.transport.LifecycleJsonCallbacks.bindOwner(this, new com.veltefen.xuser.network.transport.LegacyJsonCallback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject body) {
                try {
                    // The fastjson body is turned into org.json through a Gson round trip, so the
                    // rest of the code can use JSONObject.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(body));
                    if (EmptyUtils.isNotEmptyJsonObject(jsonObject)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        LogUtil.e("数据列表", jsonArray.toString());
                        if (EmptyUtils.isNotEmptyJsonArray(jsonArray)) {
                            cl_device_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is logged and otherwise ignored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable error) {
            }

            @Override
            public void onToast(String msg) {
            }
        }));
    }

}
