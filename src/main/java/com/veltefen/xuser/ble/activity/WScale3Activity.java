/*
 * Records a day's body weight, either typed on a ruler dialog or read from a Bluetooth scale, and
 * shows it against the first and previous records fetched from the server. Two Bluetooth paths
 * exist side by side: BluetoothHelper delivers LeXinData once the scale tab is chosen, while the
 * bound WScaleBLEService is driven by a state machine in mCurrStat, started by shaking the phone.
 * Every accepted weight ends with mCurrStat set to ST_SUCCESS and a posted update, whose
 * ST_SUCCESS branch sends it with SetInputSignsTask. update handles the replies, and postUpdate
 * funnels all redraws through mHandler on the main looper.
 */
package com.veltefen.xuser.ble.activity;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.permission.IConfirmDialog;
import com.google.gson.Gson;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.BLEHelper;
import com.veltefen.xuser.ble.BLEListener;
import com.veltefen.xuser.ble.WScaleBLEService;
import com.veltefen.xuser.ble.WScaleData;
import com.veltefen.xuser.ble.WScaleListener;
import com.veltefen.xuser.ble.WScaleMoreActivity;
import com.veltefen.xuser.common.CommonUtils;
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
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.OSChecker;
import com.veltefen.xuser.utils.RulerDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public
class WScale3Activity
extends FragmentActivity
implements HttpObserver, BLEListener, WScaleListener, SensorEventListener, View.OnClickListener {
	
	/**
	 * Set to this activity in onCreate and used for toasts and intents, including inside listener
	 * lambdas.
	 */
	protected Context mContext;
	private String day;
	/**
	 * Display strings built from the GetWScaleWeightTodayTask reply; when there is no record, the
	 * times and lastWeightValue hold "————" and firstWeightValut holds "——". lastWeightValue is
	 * later parsed as a float, so readers check for the placeholder first.
	 */
	private String firstWeightTime,firstWeightValut,lastWeightTime,lastWeightValue;
	
	private float lastInputWeight; // 上次手动输入的数值
	private float todayInputWeight;// 今日输入的体重数值
	/**
	 * Holds one of the ST_ constants below; updateWidgets draws whichever state is current, and
	 * most callbacks move it back to ST_BLUETOOTH_READY.
	 */
	private int mCurrStat = ST_BLUETOOTH_NOT_CHECK;
	private Handler mHandler;
	private WScaleBLEService      mService;
	private WScaleServiceConnection mServiceConnection;
	private ImageView      mCircle;
	private Button         mBtnOpenBluetooth;
	private TextView       mTip1;

	
	/**
	 * 测量步骤
	 */
	private ImageView handInputHintImage; // 手动输入阶段需要晃动hint动画
	private ObjectAnimator animator;      // 手动输入晃动动画

	private RelativeLayout weightResultLayout; // 输入完体重后结果展示页
	private LinearLayout hintLayou;//比较上次测量体重的时间布局
	private TextView dayNumText;			// 距离上次测量的天数
	private TextView weightChangeText;		// 重还是轻了
	private ImageView resultCircleImage;	// circle
	private TextView weightText; 			// 体重结果
	private TextView resultHint;
	private TextView resultMore;

	private TextView autoInputText;
	private TextView handInputText;
	private View handInputView;
	private View autoInputView;
	private TextView initWeightTime;
	private TextView initWeightText;
	private TextView nearestWeightTime;
	private TextView nearestWeightText;

	private TextView dayTxt;

	private RelativeLayout handInputLayout;    // 手动输入体重布局
	private RelativeLayout handInputHintLayout;// 提示手动输入layout
	private TextView weightInput;
	private RelativeLayout autoInputLayou;    // 通过设备测量体重布局

	/**
	 * Weight accepted from the ruler dialog or the BluetoothHelper reading, in the 20 to 299
	 * range; null when none has been accepted or the value was rejected. onData clears it when a
	 * service reading arrives.
	 */
	private Float mManual;
	/**
	 * Last computed BMI; it is not reset between calls, so a later call without a usable height
	 * keeps the earlier value.
	 */
	private Float bmi;
	/**
	 * Reading delivered by WScaleBLEService through onData; a shake-started scan clears it.
	 * updateWidgets and update prefer it over mManual.
	 */
	private WScaleData mData;
	private LeXinData lxData;

	private RulerDialog rulerDialog;
	
	private JSONObject weightTodayObj;   // 当天录入的体重
	public  AnimationDialog animationDialog;
	private LinearLayout dayLayout;
	private Vibrator mVibrator;
	/**
	 * Created in onCreate; mOnFailed is armed 20 seconds after a shake starts a scan and is
	 * removed when data arrives or the activity is destroyed.
	 */
	private Runnable mOnFailed, mReadData;
	private static int ST_BLUETOOTH_NOT_CHECK = 0; // 蓝牙未检测
	private static int ST_BLUETOOTH_READY     = 1; // 蓝牙准备完毕
	private static int ST_SCANNING            = 2; // 正在搜索设备
	/**
	 * Once ST_SUCCESS is reached, onDisconnected, onActivityResult and onResume leave the state in
	 * place.
	 */
	private static int ST_SUCCESS             = 3;
	private static int ST_FAILED              = 4;
	private SensorManager mSensorMgr;
	/**
	 * Time and count of strong accelerometer samples, used by onSensorChanged to detect a double
	 * shake.
	 */
	private long mLastShakeTime = 0;
	private int  mShakeCount    = 0;
	/**
	 * Set when the READY state registers the accelerometer listener, so onResume can register it
	 * again after onPause removed it.
	 */
	private boolean mShakeListening = false;
	/**
	 * 判断是否是第一次进入
	 */
	private boolean mFrist = true;
	private int mCount = 0;

	private boolean fromFragment = false;
	private TextView weightChartTxt;
	
	// 不知道是否支持蓝牙
	private boolean isBLE = false;
	/**
	 * Selects which layouts both showResult methods reveal; starts in hand-input mode and is
	 * switched by the two tabs.
	 */
	private boolean isHandInput = true;
	private EditeDialog editeDialog;
	/**
	 * Built at the end of init; its callback validates each LeXinData reading and records it like
	 * a manual entry.
	 */
	private BluetoothHelper bluetoothHelper;
	public IConfirmDialog confirmDialog;

	@Override
	protected
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for HttpTask results, which arrive in update; onDestroy removes the
		// registration.
		HttpTaskObserver.add(this);
		mContext = this;
		setContentView(R.layout.activity_wscale_3);
		mHandler = new Handler(Looper.getMainLooper());
		AppHeaderUi.setTitle(this, "体重记录");
		AppHeaderUi.setRightBtnTxt(this, "历史");
		// init must run before dayTxt is used on the next lines, and it also builds
		// bluetoothHelper, which the tab listeners rely on.
		init();
		day = getIntent().getStringExtra("DAY");
		dayTxt.setText(day);
		// isBLE is set true here, so the service is bound and the sensor and vibrator services are
		// fetched below.
		isBLE = true;
		fromFragment = getIntent().getBooleanExtra("fragment",false);
		if (isBLE) {
			mServiceConnection = new WScaleServiceConnection();
			Intent intent = new Intent(this, WScaleBLEService.class);
			// Binding completes asynchronously; onServiceConnected assigns mService and posts the
			// first update.
			bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
		if (!isBLE) {
			postUpdate();
			return;
		}
		// mSensorMgr must be set before the READY branch of updateWidgets or onPause use it.
		this.mSensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		this.mVibrator  = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mOnFailed = ()-> onFailed();
		mReadData = ()->{
			if (mService != null)
				mService.readData();
		};
	}

	/**
	 * Looks up the views, wires the click listeners, starts the hint animation and builds
	 * bluetoothHelper; the listeners that use bluetoothHelper run only on later taps, after it is
	 * assigned.
	 */
	private void init() {
		dayTxt = findViewById(R.id.day);
		dayLayout = findViewById(R.id.day_layout);
		dayLayout.setOnClickListener(this);
		weightChartTxt = findViewById(R.id.weight_chart);
		weightChartTxt.setOnClickListener(this);
		mCircle  = findViewById(R.id.circle);
		mBtnOpenBluetooth = findViewById(R.id.openbl);
		mTip1    = findViewById(R.id.tip1);
		mTip1.setVisibility(View.GONE);
		handInputLayout = findViewById(R.id.first_tab_layout);
		handInputLayout.setVisibility(View.VISIBLE);
		handInputHintLayout = findViewById(R.id.input_weight_hint_layout);
		handInputHintImage = findViewById(R.id.weight_input_arrow);
		weightInput = findViewById(R.id.weight_input_txt);
		weightInput.setOnClickListener(this);
		// Bounces the arrow up 40 pixels and back every 800 ms without end; it starts here because
		// hand input is the default tab, is ended when switching to the scale tab and is restarted
		// when switching back.
		animator=ObjectAnimator.ofFloat(handInputHintImage,"translationY",0f,-40f,0f,0f);
		animator.setDuration(800);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.start();
		autoInputLayou = findViewById(R.id.second_tab_layout);
		autoInputLayou.setVisibility(View.GONE);

		mCircle  = findViewById(R.id.circle);
		mBtnOpenBluetooth = findViewById(R.id.openbl);
		mTip1    = findViewById(R.id.tip1);

		weightResultLayout = findViewById(R.id.input_weight_result_layout);
		weightResultLayout.setVisibility(View.GONE);
		resultCircleImage = findViewById(R.id.weight_result_circle);
		hintLayou = findViewById(R.id.hintLayou);
		dayNumText = findViewById(R.id.changDayNum);
		weightChangeText = findViewById(R.id.changWeightNum);
		weightText = findViewById(R.id.weight_result_txt);

		resultHint = findViewById(R.id.weight_result_hint);
		// Lets the user start another BluetoothHelper scan from the result view when Bluetooth is
		// on.
		resultHint.setOnClickListener(v->{
			if (bluetoothHelper.isOpen()) {
				ToastUtils.showLong(mContext, "请光脚上称");
				bluetoothHelper.scan();
			} else {
				ToastUtils.show(mContext, "请检查蓝牙权限");
			}
		});
		resultMore = findViewById(R.id.weight_result_more);
		resultMore.setOnClickListener(this);
		handInputText = findViewById(R.id.weight_input_fist_txt);
		autoInputText = findViewById(R.id.weight_input_second_txt);
		handInputView = findViewById(R.id.weight_input_fist_view);
		autoInputView = findViewById(R.id.weight_input_second_view);

		initWeightTime = findViewById(R.id.initWeightTime);
		initWeightText = findViewById(R.id.initWeightTxt);
		nearestWeightTime = findViewById(R.id.nearestWeightTime);
		nearestWeightText = findViewById(R.id.nearestWeightTxt);

		// Switching to the hand tab stops any BluetoothHelper scan and refetches today's record,
		// so update redraws it through the JSON showResult in hand mode.
		handInputText.setOnClickListener(v->{
			bluetoothHelper.stopScan();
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
		// The scale tab passes three gates in order: Bluetooth must be on, scan permissions must
		// be granted, then weighing starts. When Bluetooth is off, onActivityResult only resets
		// mCurrStat for that request, so the tab switch waits for another tap.
		autoInputText.setOnClickListener(v->{
			if (BLEHelper.isClose()) {
				BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH);
				return;
			}
			if (!BLEHelper.hasBluetoothScanPermissions(this)) {
				BLEHelper.requestPermissions(this, this::startAutoBleWeighing);
				return;
			}
			startAutoBleWeighing();
		});
		// Handles each reading from BluetoothHelper: converts it to kilograms, checks the range,
		// shows and stores it, and uploads the raw measurement.
		bluetoothHelper = new BluetoothHelper(lxData -> {
			this.lxData = lxData;
			// A unit code of 3 has the weight halved before rounding; for example, a reading of
			// 140.0 becomes 70.0, and any other code is used as read.
			if (lxData.getWeightUnit() == 3) {
				mManual = CommonUtils.getOne(lxData.getWeight() / 2f);
			} else {
				mManual = CommonUtils.getOne(lxData.getWeight());
			}
			// Only 20 to 299 inclusive is accepted; a reading of 19.9 shows the invalid toast,
			// clears mManual and stops here, so nothing is stored or sent.
			if (mManual < 20 || mManual > 299) {
				ToastUtils.showLong(mContext, "体重数值无效");
				mManual = null;
				return;
			}
			showResult(mManual);
			// Stores the weight with today's date; the READY branch of updateWidgets shows it
			// again only when the stored date equals today.
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
			if (mManual != null) {
				PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
				LastWeightLocal.rememberKg(mManual);
				PreferenceHelper.putString("prefs_last_weight_date", today);
			}
			// Marking success and posting an update makes updateWidgets send the weight with
			// SetInputSignsTask for the selected day.
			mCurrStat = ST_SUCCESS;
			lastInputWeight = mManual;
			postUpdate();
			// The raw measurement is uploaded only when a non-zero resistance came with it; the
			// weight is converted the same way as mManual. On success, scanning stops and today's
			// record is refetched. Failures and toasts are ignored.
			if (lxData.getDianzu() != 0) {
				Gson gson = new Gson();
				HashMap<String, Object> map = new HashMap<>();
				map.put("measureEpochMilli", System.currentTimeMillis());
				if (lxData.getWeightUnit() == 3) {
					map.put("weight", CommonUtils.getOne(lxData.getWeight() / 2f));
				} else {
					map.put("weight", CommonUtils.getOne(lxData.getWeight()));
				}
				map.put("unit", lxData.getWeightUnit());
				map.put("resistance50k", lxData.getDianzu());
				map.put("mac", lxData.getMacAddr());
				CgmJsonTransport.uploadLeXinWeight(JsonUtil.toJsonObject(map), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
					@Override
					public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
						bluetoothHelper.stopScan();
						HttpTasks.send(WScale3Activity.this, new GetWScaleWeightTodayTask(day));
					}

					@Override
					public void onFail(@Nullable Throwable throwable) {

					}

					@Override
					public void onToast(@Nullable String toast) {

					}
				}));
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// On a grant, this switches to scale mode like startAutoBleWeighing, but does not refetch
		// today's weights.
		if (requestCode == RequestId.REQUEST_BLUETOOTH_PERMISSIONS) {
			// An empty result array means the request was interrupted, so nothing is changed.
			if (grantResults.length == 0) return;
			// Only the first permission result decides the outcome. On a grant, the scale layouts
			// are shown and scanning starts if Bluetooth is on.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isHandInput = false;
				handInputText.setTextColor(Color.parseColor("#FF999999"));
				autoInputText.setTextColor(Color.parseColor("#FF21AEBA"));
				handInputView.setVisibility(View.INVISIBLE);
				autoInputView.setVisibility(View.VISIBLE);
				autoInputLayou.setVisibility(View.VISIBLE);
				handInputLayout.setVisibility(View.GONE);
				animator.end();
				// Redraws today's stored record in the scale layouts; a null record hides the
				// result view.
				showResult(weightTodayObj);
				mCircle.setImageResource(R.drawable.ic_wscale_bluetooth);
				if (bluetoothHelper.isOpen()) {
					ToastUtils.show(mContext, "请光脚上称");
					mTip1.setText("请光脚上称");
					bluetoothHelper.scan();
				} else {
					ToastUtils.show(mContext, "请检查蓝牙权限");
				}
			} else {
				// On denial, the hand-input layout and animation come back and a toast points the
				// user to app settings.
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					handInputText.setTextColor(Color.parseColor("#FF21AEBA"));
					autoInputText.setTextColor(Color.parseColor("#FF999999"));
					handInputView.setVisibility(View.VISIBLE);
					autoInputView.setVisibility(View.INVISIBLE);
					handInputLayout.setVisibility(View.VISIBLE);
					autoInputLayou.setVisibility(View.GONE);
					animator.start();
					showResult(weightTodayObj);
					if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
						ToastUtils.showLong(mContext, "请在应用设置中开启定位权限");
					}
				} else if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
					handInputText.setTextColor(Color.parseColor("#FF21AEBA"));
					autoInputText.setTextColor(Color.parseColor("#FF999999"));
					handInputView.setVisibility(View.VISIBLE);
					autoInputView.setVisibility(View.INVISIBLE);
					handInputLayout.setVisibility(View.VISIBLE);
					autoInputLayou.setVisibility(View.GONE);
					animator.start();
					showResult(weightTodayObj);
					if (grantResults[2] == PackageManager.PERMISSION_DENIED)
						ToastUtils.showLong(mContext, "请在应用设置中开启附近设备权限");
				} else {
					ToastUtils.show(mContext, "申请权限失败");
				}
			}
		}
	}

	@Override
	public
	void onClick(View view) {
		if (view == weightInput) {

			// The dialog's ok handler applies the same 20 to 299 range as the Bluetooth path. An
			// accepted value is shown, stored with today's date and marked ST_SUCCESS so the next
			// update sends it.
			rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
				@Override
				public
				void ok(@Nullable Float date) {
					mManual = date;
					if (mManual < 20 || mManual > 299) {
						ToastUtils.showLong(mContext, "体重数值无效");
						mManual = null;
					}else {
						showResult(mManual);
						String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
						if (mManual != null) {
							PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
							LastWeightLocal.rememberKg(mManual);
							PreferenceHelper.putString("prefs_last_weight_date", today);
						}
						mCurrStat = ST_SUCCESS;
						lastInputWeight = mManual;
						postUpdate();
					}
					// The dialog closes in both branches, so a rejected value also closes it and
					// leaves mManual null.
					rulerDialog.dismiss();
				}

				@Override
				public
				void cancle() {
					rulerDialog.dismiss();
				}
			});
			rulerDialog.setCancle("取消");
			rulerDialog.setConfirm("确认");
			rulerDialog.setUnit("kg");
			rulerDialog.setTitle("体重");
			// The starting ruler value is taken, in order, from the last value entered or loaded
			// for today, then from the previous record, then 60. For example, with lastInputWeight
			// 0 and lastWeightValue "65.3" the ruler opens at 65.3; with "————" it opens at 60.
			if (lastInputWeight > 0) {
				rulerDialog.setInitData(lastInputWeight);
			}else if (!TextUtils.isEmpty(lastWeightValue) && !lastWeightValue.equals("————")&& Float.valueOf(lastWeightValue) > 0){
				rulerDialog.setInitData(Float.valueOf(lastWeightValue));
			}else {
				rulerDialog.setInitData(60f);
			}
			// The ruler spans 10 to 299 while ok accepts only 20 to 299, so a value from 10 to
			// 19.9 can be picked but is rejected.
			rulerDialog.setMaxData(299);// 设置最大刻度值
			rulerDialog.setMinData(10);      // 设置最小刻度值
			rulerDialog.setGap(20);
			rulerDialog.setScaleCount(10);
			rulerDialog.setScaleLimit(1);
			rulerDialog.setCanceledOnTouchOutside(false);
			rulerDialog.show();
		}else if (view == resultMore) {
			startActivity(new Intent(mContext,LeXinTiZhiDataShowActivity.class));
		}else if (view == weightChartTxt) {
			Intent intent = new Intent();
			intent.setClass(mContext, WeightChart2Activity.class);
			// The chart is opened with today's date, not the selected day.
			intent.putExtra("DAY", DateUtils.dateFormat(new Date(), "yyyy-MM-dd"));
			intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
			startActivity(intent);
		} else if (view == dayLayout) {
			// Offers the last seven days, oldest first, from six days ago to today. Picking one
			// changes day and its label without refetching; later fetches and SetInputSignsTask
			// use the new day.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String[] dayItems = new String[7];
			final String d = DateUtils.getCurrentDay();
			dayItems[0] = DateUtils.getSpecifiedDayBefore(d, 6);
			dayItems[1] = DateUtils.getSpecifiedDayBefore(d, 5);
			dayItems[2] = DateUtils.getSpecifiedDayBefore(d, 4);
			dayItems[3] = DateUtils.getSpecifiedDayBefore(d, 3);
			dayItems[4] = DateUtils.getSpecifiedDayBefore(d, 2);
			dayItems[5] = DateUtils.getSpecifiedDayBefore(d, 1);
			dayItems[6] = DateUtils.getSpecifiedDayBefore(d, 0);
			builder.setItems(dayItems, (dialogInterface, i) -> {
				day = dayItems[i];
				dayTxt.setText(day);
			});
			builder.show();
		}
	}
	
	
	/**
	 * 查看历史记录
	 */
	
	public void rightTxtBtnClick(View v){
		startActivity(new Intent(mContext,WScaleHistoryActivity.class));
	}

	/**
	 * isHandInput is cleared before the fetch, so when the reply reaches update the JSON
	 * showResult uses the scale-mode layouts.
	 */
	private void startAutoBleWeighing() {
		isHandInput = false;
		handInputText.setTextColor(Color.parseColor("#FF999999"));
		autoInputText.setTextColor(Color.parseColor("#FF21AEBA"));
		handInputView.setVisibility(View.INVISIBLE);
		autoInputView.setVisibility(View.VISIBLE);
		autoInputLayou.setVisibility(View.VISIBLE);
		handInputLayout.setVisibility(View.GONE);
		animator.end();
		HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
		mCircle.setImageResource(R.drawable.ic_wscale_bluetooth);
		if (bluetoothHelper.isOpen()) {
			ToastUtils.show(mContext, "请光脚上称");
			mTip1.setText("请光脚上称");
			bluetoothHelper.scan();
		} else {
			ToastUtils.show(mContext, "请检查蓝牙权限");
		}
	}

	/**
	 * 显示本次体重结果
	 */
	private void showResult(Float mManual) {
		// A null weight is ignored, so callers can pass a cleared mManual.
		if (mManual == null) {
			return;
		}
		weightResultLayout.setVisibility(View.VISIBLE);
		int overDay = 0;// 记录距离上次测量的天数
		// The day count is measured from the previous record's day to the selected day with
		// DateUtils.getSpaceDays; with the placeholder or no day it stays 0.
		if (lastWeightTime != null && !lastWeightTime.equals("————")&& day != null) {
			overDay = DateUtils.getSpaceDays(day,lastWeightTime);
		}
		User user = CommonUtils.getSelfInfo();
		if (user != null && !user.height.isEmpty()){
			float height = Float.valueOf(user.height);
			// BMI is kilograms over height in metres squared, with height stored in centimetres.
			// For example, 70 kg at "175" gives 70 / 3.0625, about 22.9.
			bmi = mManual / (height * height / 10000);
		}

		if (bmi != null) {
			// Bands: 28 or more uses circle 3, 18.5 to 24 uses circle 1, and anything else (below
			// 18.5, or between 24 and 28) uses circle 2. With no BMI, circle 1 is used.
			if (bmi >= 28f) {
				resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_3);
			} else if (bmi >= 18.5f && bmi <= 24f) {
				resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
			} else {
				resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_2);
			}
		} else {
			resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
		}
		// A negative day count matches neither branch and leaves the earlier text.
		if (overDay == 0) {
			dayNumText.setText("昨天");
		}else if (overDay > 0){
			dayNumText.setText(overDay+"天前");
		}
		Float changWeight = Float.valueOf(0);
		// lastWeightValue can be null or the "————" placeholder. In either case parsing throws,
		// and the change is not shown.
		try {
			changWeight=mManual - Float.valueOf(lastWeightValue);
			hintLayou.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			hintLayou.setVisibility(View.INVISIBLE);
		}
		// A positive difference shows "重了" and zero or negative shows "轻了", each with the absolute
		// rounded amount. For example, 71.2 against a previous 70.5 gives a positive difference.
		if (changWeight > 0) {
			weightChangeText.setTextColor(Color.parseColor("#001600"));
			weightChangeText.setText("重了 " + Math.abs(CommonUtils.getOne(changWeight)));
		} else {
			weightChangeText.setTextColor(Color.parseColor("#0F0000"));
			weightChangeText.setText("轻了 " + Math.abs(CommonUtils.getOne(changWeight)));
		}
		weightText.setText(mManual + "");
		// 判断是手输还是手环
		if (isHandInput) {
			// In hand mode the input hint is hidden so the result takes its place; in scale mode
			// the rescan hint and the details link are shown instead.
			handInputHintLayout.setVisibility(View.INVISIBLE);
			autoInputLayou.setVisibility(View.GONE);
			resultHint.setVisibility(View.INVISIBLE);
			resultMore.setVisibility(View.GONE);
		} else {
			resultHint.setVisibility(View.VISIBLE);
			resultMore.setVisibility(View.VISIBLE);
			autoInputLayou.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示当天已录入的体重结果
	 */
	private void showResult(JSONObject weightObj) {
		// The null and empty checks read the weightTodayObj field while the values are read from
		// weightObj; every caller passes weightTodayObj, so both refer to the same object.
		if (weightTodayObj == null) {
			weightResultLayout.setVisibility(View.GONE);
		}else {
			try {
				// An empty weight hides the result and restores the input prompts for the current
				// mode. A missing key throws a JSONException, which is caught at the end and
				// leaves the layouts as they were.
				if (TextUtils.isEmpty(weightTodayObj.getString("weight"))){
					weightResultLayout.setVisibility(View.GONE);
					if (isHandInput) {
						handInputLayout.setVisibility(View.VISIBLE);
						autoInputLayou.setVisibility(View.GONE);
						handInputHintLayout.setVisibility(View.VISIBLE);
						resultHint.setVisibility(View.INVISIBLE);
						resultMore.setVisibility(View.GONE);
					} else {
						handInputLayout.setVisibility(View.GONE);
						autoInputLayou.setVisibility(View.VISIBLE);
						handInputHintLayout.setVisibility(View.GONE);
						resultHint.setVisibility(View.VISIBLE);
						resultMore.setVisibility(View.VISIBLE);
					}
				}else{
					weightResultLayout.setVisibility(View.VISIBLE);
					Float todayWeight;
					todayWeight = Float.valueOf(weightObj.getString("weight"));
					// 判断是手输还是手环
					if (isHandInput) {
						handInputLayout.setVisibility(View.VISIBLE);
						autoInputLayou.setVisibility(View.GONE);
						handInputHintLayout.setVisibility(View.INVISIBLE);
						resultHint.setVisibility(View.INVISIBLE);
						resultMore.setVisibility(View.GONE);
					} else {
						handInputLayout.setVisibility(View.GONE);
						autoInputLayou.setVisibility(View.GONE);
						handInputHintLayout.setVisibility(View.INVISIBLE);
						resultHint.setVisibility(View.VISIBLE);
						resultMore.setVisibility(View.VISIBLE);
					}
					// Here the day count starts from the record's own day rather than the selected
					// day.
					int overDay = 0;// 记录距离上次测量的天数
					if (lastWeightTime != null && !lastWeightTime.equals("————")) {
						try {
							overDay = DateUtils.getSpaceDays(weightObj.getString("day"), lastWeightTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					User user = CommonUtils.getSelfInfo();
					if (user != null && !user.height.isEmpty()){
						float height = Float.valueOf(user.height);
						bmi = todayWeight / (height * height / 10000);
					}

					if (bmi != null) {
						if (bmi >= 28f) {
							resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_3);
						} else if (bmi >= 18.5f && bmi <= 24f) {
							resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
						} else {
							resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_2);
						}
					} else {
						resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
					}
					if (overDay == 0) {
						dayNumText.setText("昨天");
					}else if (overDay > 0){
						dayNumText.setText(overDay+"天前");
					}
					Float changWeight = Float.valueOf(0);
					try {
						// The change is shown only when the previous value exists, is not the
						// placeholder and is above 0; otherwise the comparison row is hidden.
						// Parsing errors are swallowed and leave it as it was.
						if (!TextUtils.isEmpty(lastWeightValue) && !lastWeightValue.equals("————") && Float.valueOf(lastWeightValue) > 0){
							hintLayou.setVisibility(View.VISIBLE);
							changWeight=todayWeight - Float.valueOf(lastWeightValue);
							if (changWeight > 0) {
								weightChangeText.setTextColor(Color.parseColor("#C03410"));
								weightChangeText.setText("重了 " + Math.abs(CommonUtils.getOne(changWeight)));
							} else {
								weightChangeText.setTextColor(Color.parseColor("#21aeba"));
								weightChangeText.setText("轻了 " + Math.abs(CommonUtils.getOne(changWeight)));
							}
						}else {
							hintLayou.setVisibility(View.INVISIBLE);
						}
					} catch (Exception ignored) {
					}
					weightText.setText(todayWeight + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Draws the view for mCurrStat, and returns without drawing when OSChecker.isForeground() is
	 * false. A dropped update is not retried; onResume posts a new one unless the state is
	 * ST_SUCCESS.
	 */
	private void updateWidgets() {
		if (!OSChecker.isForeground())
			return;
		if (!isBLE && mCurrStat != ST_SUCCESS) {
			mBtnOpenBluetooth.setVisibility(View.GONE);
			mCircle.setEnabled(true);
			mTip1.setVisibility(View.VISIBLE);
			mTip1.setText("您的手机不支持诺特蓝牙体重秤");
		}
		else if (mService == null || mCurrStat != ST_BLUETOOTH_NOT_CHECK) {
			if (mCurrStat == ST_BLUETOOTH_READY) {
				mBtnOpenBluetooth.setVisibility(View.GONE);
				mCircle.setEnabled(true);
				// Shows today's stored weight when the stored date equals today; otherwise it
				// prompts the user to step on the scale.
				Float lastWeight = PreferenceHelper.getFloat("prefs_my_last_weight");
				String lastWeightDate = PreferenceHelper.getString("prefs_last_weight_date");
				String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
				if (lastWeight > 0 && today.equals(lastWeightDate)) {
					showResult(lastWeight);
				} else {
					mCircle.setImageResource(R.drawable.ic_wscale_shake);
					mTip1.setVisibility(View.VISIBLE);
					mTip1.setText("请光脚上秤");
				}
				mHandler.removeCallbacks(mReadData);
				// The shake listener is registered whenever the READY state is drawn. onPause
				// unregisters it, and onResume brings it back.
				Sensor sensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				mSensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
				mShakeListening = true;
			}
			else if (mCurrStat == ST_SCANNING) {
				mCircle.setImageResource(R.drawable.ic_wscale_on);
				mTip1.setVisibility(View.VISIBLE);
				mTip1.setText("请上秤");
				ToastUtils.showLong(mContext, "设备扫描中");
			}
			else if (mCurrStat == ST_SUCCESS) {
				// Every update drawn in this state sends the weight again; onDisconnected and
				// onResume post no update in ST_SUCCESS. mData takes precedence over mManual, and
				// Locale.US keeps a dot separator, so 70 is sent as "70.0".
				mBtnOpenBluetooth.setVisibility(View.GONE);
				mTip1.setVisibility(View.GONE);
				WScaleScanningActivity.close();
				if (mData != null) {
					String msg = String.format(Locale.US, "%.1f",mData.weight);
					String[] vals = new String[] { msg };
					HttpTasks.send(this, new SetInputSignsTask(day, vals));
				} else if (mManual != null) {
					String msg = String.format(Locale.US, "%.1f",mManual);
					String[] vals = new String[] { msg };
					HttpTasks.send(this, new SetInputSignsTask(day, vals));
				}
			}
			else if (mCurrStat == ST_FAILED) {
				mHandler.removeCallbacks(mReadData);
				mCircle.setEnabled(true);
			}
		}
		else if (mService != null && mCurrStat == ST_BLUETOOTH_NOT_CHECK) {
			boolean isReady = mService.isBluetoothEnable();
			if (!isReady) {
				mBtnOpenBluetooth.setVisibility(View.VISIBLE);
				mTip1.setVisibility(View.VISIBLE);
				mTip1.setText("蓝牙未开启");
				mCircle.setEnabled(false);
				mCircle.clearAnimation();
			}
			else {
				mCurrStat = ST_BLUETOOTH_READY;
				postUpdate();
			}
		}
	}


	/**
	 * Queues updateWidgets on the main looper, so callers on any thread may use it and state
	 * changes are drawn in the order they were posted.
	 */
	private void postUpdate() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				updateWidgets();
			}
		});
	}

	@Override
	protected
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the enable-Bluetooth prompt, any result, including a cancel, stops scanning and
		// moves to READY unless a weight was already recorded.
		if (requestCode == RequestId.REQUEST_ENABLE_BLUETOOTH) {
			if (mService != null)
				mService.stopScan();
			if (mCurrStat != ST_SUCCESS)
				mCurrStat = ST_BLUETOOTH_READY;
			postUpdate();
		}
	}

	@Override
	protected
	void onPause() {
		super.onPause();
		// Stops shake detection while the screen is not visible; the READY state or onResume
		// registers it again.
		if (isBLE) {
			mSensorMgr.unregisterListener(this);
		}
	}

	@Override
	protected
	void onResume() {
		super.onResume();
		// The first resume follows onCreate, where onServiceConnected posts the first update.
		// Later resumes recheck Bluetooth from scratch, because it may have been switched off in
		// the meantime. ST_SUCCESS is kept without another update, so the weight is not sent again.
		if (mFrist) {
			mFrist = false;
		} else if (mCurrStat != ST_SUCCESS) {
			mCurrStat = ST_BLUETOOTH_NOT_CHECK;
			postUpdate();
		} else if (mShakeListening) {
			Sensor sensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mSensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		// Runs on every resume, including the first, so today's record for the selected day is
		// loaded when the screen opens.
		HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
	}

	@Override
	public
	void update(HttpTask task) {
		// Handles replies: today's weights fill the first and previous record rows and today's
		// entry, and a successful weight upload is announced.
		if (task instanceof GetWScaleWeightTodayTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				JSONObject weightObj = ((GetWScaleWeightTodayTask) task).weightObj;
				try {
					// first_weight and p_weight each arrive either as the string "null" or as an
					// object with day and weight; the weight is stored as rounded text and parsed
					// again later.
					if (!weightObj.getString("first_weight").equals("null")) {
						JSONObject jsonObject = weightObj.getJSONObject("first_weight");
						firstWeightTime  = jsonObject.getString("day");
						firstWeightValut = ""+CommonUtils.getOne(Float.valueOf(jsonObject.getString("weight")));
					}else{
						firstWeightTime = "————";
						firstWeightValut = "——";
					}
					if (!weightObj.getString("p_weight").equals("null")) {
						JSONObject jsonObject = weightObj.getJSONObject("p_weight");
						lastWeightTime  = jsonObject.getString("day");
						lastWeightValue = ""+CommonUtils.getOne(Float.valueOf(jsonObject.getString("weight")));
					}else{
						lastWeightTime = "————";
						lastWeightValue = "————";
					}
					initWeightTime.setText(firstWeightTime);
					initWeightText.setText(firstWeightValut);

					nearestWeightTime.setText(lastWeightTime);
					nearestWeightText.setText(lastWeightValue);
					// 获取今日已录入的数据
					if (!weightObj.getString("today_weight").equals("null")) {
						weightTodayObj = weightObj.getJSONObject("today_weight");
						if (!weightTodayObj.getString("weight").equals("0")) {
							showResult(weightTodayObj);
						}

						lastInputWeight = Float.valueOf(weightObj.getJSONObject("today_weight").getString("weight"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (task instanceof SetInputSignsTask) {
			// On a successful upload, a WScaleData carrying only the weight is broadcast through
			// EventBusRegistry, using the same mData-first order as updateWidgets. The success
			// popup is then shown and dismissed by its callback.
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				WScaleData data = new WScaleData();
				if (mData != null) {
					data.weight = mData.weight;
					EventBusRegistry.send(data);
				} else if (mManual != null) {
					data.weight = mManual;
					EventBusRegistry.send(data);
				}
				SetInputSignsTask setSignsTask = (SetInputSignsTask)task;
				animationDialog = HealthScorePopupUi.showWriteSuccess(this, setSignsTask.isShowToast, setSignsTask.toastTitle, setSignsTask.toastDetail, () -> {
					if (animationDialog != null)
						animationDialog.dismiss();
				});
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected
	void onDestroy() {
		// Stops observing tasks and drops pending runnables before persisting, so no timeout or
		// read fires during teardown.
		HttpTaskObserver.remove(this);
		mHandler.removeCallbacks(mOnFailed);
		mHandler.removeCallbacks(mReadData);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
		// Stores the last weight and today's date, preferring mManual over mData.
		if (mManual != null) {
			PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
			LastWeightLocal.rememberKg(mManual);
			PreferenceHelper.putString("prefs_last_weight_date", today);
		}
		else if (mData != null && mData.weight != null) {
			PreferenceHelper.putFloat("prefs_my_last_weight", mData.weight);
			LastWeightLocal.rememberKg(mData.weight);
			PreferenceHelper.putString("prefs_last_weight_date", today);
		}
		// Stops the service scan, the sensor listener and the binding, then the BluetoothHelper
		// scan and the hint animation.
		if (isBLE) {
			if (mService != null) {
				mService.stopScan();
			}
			mSensorMgr.unregisterListener(this);
			if (mServiceConnection != null) {
				unbindService(mServiceConnection);
			}
		}
		bluetoothHelper.stopScan();
		animator.cancel();
		super.onDestroy();
	}

	@Override
	public
	void onReady() {
	}

	/**
	 * Runs 20 seconds after a shake-started scan unless data arrived first. The toast always
	 * shows, but the state moves back to READY only if scanning is still in progress.
	 */
	private
	void onFailed() {
		ToastUtils.showLong(mContext, "测量失败");
		if (mCurrStat == ST_SCANNING) {
			if (mService != null)
				mService.stopScan();
			mCurrStat = ST_BLUETOOTH_READY;
			postUpdate();
		}
	}

	@Override
	public
	void onSpecDeviceFound(String name) {
		// Connects to the found device with this activity as the listener; the find is ignored if
		// the service has been disconnected.
		if (mService == null) return;
		mService.connect(this, name, this);
	}

	@Override
	public
	void onScanStop() {
	}

	@Override
	public
	void onConnected() {
		ToastUtils.showLong(mContext, "体重秤连接成功");
	}

	@Override
	public
	void onConnectFailed() {
		// A failed connection returns to READY, which redraws the prompt and registers shake
		// detection again.
		WScaleScanningActivity.close();
		ToastUtils.showLong(mContext, "体重秤连接失败");
		mCurrStat = ST_BLUETOOTH_READY;
		postUpdate();
	}

	@Override
	public
	void onDisconnected() {
		ToastUtils.showLong(mContext, "体重秤连接已断开");
		WScaleScanningActivity.close();
		// A disconnect after a successful reading keeps ST_SUCCESS, so the weight is not sent a
		// second time.
		if (mCurrStat != ST_SUCCESS) {
			mCurrStat = ST_BLUETOOTH_READY;
			postUpdate();
		}
	}

	@Override
	public
	void onMatchFailed() {
		// A failed match, like a failed connection, returns to READY so the user can shake again.
		ToastUtils.showLong(mContext, "体重秤匹配失败");
		WScaleScanningActivity.close();
		mCurrStat = ST_BLUETOOTH_READY;
		postUpdate();
	}

	@Override
	public
	void onData(final WScaleData data) {
		// Any reading cancels the timeout. A reading with a weight becomes mData, clears mManual
		// so it is the one sent, and marks success.
		mHandler.removeCallbacks(mOnFailed);
		if (data.weight != null) {
			mData = data;
			mManual = null;
			showResult(data.weight);
			User user = CommonUtils.getSelfInfo();
			mCurrStat = ST_SUCCESS;
			postUpdate();
		}
		else {
			// A reading without a weight only shows a toast; the state is left unchanged.
			mHandler.post(new Runnable() {
				@Override
				public
				void run() {
					ToastUtils.show(mContext, "空数据");
				}
			});
		}
	}

	public
	void openBluetooth(View view) {
		// Asks the service to prompt for Bluetooth; the answer arrives in onActivityResult with
		// REQUEST_ENABLE_BLUETOOTH.
		if (mService == null) return;
		mService.openBluetooth(RequestId.REQUEST_ENABLE_BLUETOOTH);
	}


	/**
	 * 晃动手机开始扫描
	 */

	@Override
	public
	void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float[] values = event.values;
		// A sample counts only when some axis exceeds 17 m/s² in magnitude; gravity alone, about
		// 9.8, never triggers it.
		if (Math.abs(values[0]) <= 17 && Math.abs(values[1]) <= 17 && Math.abs(values[2]) <= 17) {
			return;
		}
		long current = System.currentTimeMillis();
		// Two strong samples no more than 500 ms apart start a scan. For example, samples at 0 and
		// 300 ms start one, while a sample at 600 ms resets the count to 1. Samples during a scan
		// are ignored without moving the timestamp.
		if (current - mLastShakeTime <= 500) {
			if (mCurrStat == ST_SCANNING) {
				return;
			}
			mShakeCount++;
			mLastShakeTime = current;
			if (mShakeCount > 1) {
				mData = null;
				mVibrator.vibrate(500);

				autoInputLayou.setVisibility(View.VISIBLE);
				handInputLayout.setVisibility(View.GONE);
				weightResultLayout.setVisibility(View.GONE);
				mShakeCount = 0;
				// Clears the old reading, shows the scan layout, scans for "VScale", enters
				// ST_SCANNING and arms the 20-second failure timeout.
				mService.scan("VScale");
				mCurrStat = ST_SCANNING;
				mHandler.removeCallbacks(mOnFailed);
				mHandler.removeCallbacks(mReadData);
				mHandler.postDelayed(mOnFailed, 20000);
				postUpdate();
			}
		}
		else {
			mShakeCount = 1;
			mLastShakeTime = current;
		}
	}

	@Override
	public
	void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private
	class WScaleServiceConnection implements ServiceConnection {
		@Override
		public
		void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			mService = ((WScaleBLEService.LocalBinder)iBinder).getService();
			if (!mService.Init(WScale3Activity.this, WScale3Activity.this, WScale3Activity.this)) {
				ToastUtils.showLong(mContext, "初始化失败");
				return;
			}
			postUpdate();
		}

		@Override
		public
		void onServiceDisconnected(ComponentName componentName) {
			// Clearing mService makes the null guards elsewhere skip service calls until the
			// service is bound again.
			mService = null;
		}
	}

	/**
	 * Opens the detail screen for the current weight: mManual first, else mData itself, which then
	 * receives the BMI. For example, 70 kg with a stored height of "175" gives a BMI of about
	 * 22.9; an empty height leaves the BMI unset.
	 */
	public void viewMore(View view) {
		Intent it = new Intent(this, WScaleMoreActivity.class);
		WScaleData data = new WScaleData();
		if (mManual != null) {
			data.weight = mManual;
		} else if (mData != null) {
			data = mData;
		}
		String userHeight = PreferenceHelper.getString("prefs_my_height");
		if (data.weight != null && !userHeight.isEmpty()) {
			data.bmi = data.weight / (Float.valueOf(userHeight) * Float.valueOf(userHeight)/10000);
		}
		it.putExtra("com.nu.extra.wscale_data", data);
		startActivity(it);
	}

	public void onDetail(View v) {
		Intent it = new Intent(this, WeightChart2Activity.class);
		int userId = CommonUtils.getSelfInfo().userId;
		it.putExtra("USERID", userId);
		// For one fixed user id, the intent is replaced by a WBandActivity intent that carries no
		// extras.
		if (userId == 104879) {
			it = new Intent(this, WBandActivity.class);
		}
		startActivity(it);
	}

}
