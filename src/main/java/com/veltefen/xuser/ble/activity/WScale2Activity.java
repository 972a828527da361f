/*
 * Weight-recording screen where the user enters today's weight by hand on a ruler dialog or reads
 * it from a Bluetooth scale reached through a bound WScaleBLEService. A small state machine in
 * mCurrStat (not checked, ready, scanning, success, failed) is moved by click, permission,
 * activity-result, sensor and BLE callbacks, and each of them then calls postUpdate so
 * updateWidgets redraws on the main looper. In the ready state an accelerometer listener waits for
 * two strong shakes no more than 500 ms apart, then starts a scan guarded by a 20 second failure
 * timer. A reading from the scale or the ruler moves the state to success, which uploads it with
 * SetInputSignsTask; update then sends the weight on the event bus and clears the pending value.
 * GetWScaleWeightTodayTask results fill the first, previous and today's weight fields that drive
 * the day counts and weight differences.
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
import com.common.core.permission.IConfirmDialog;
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
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.OSChecker;
import com.veltefen.xuser.utils.RulerDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.utils.UmengEventUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康--体重记录页面
 */
public class WScale2Activity extends FragmentActivity implements HttpObserver, BLEListener, WScaleListener,SensorEventListener,View.OnClickListener {

	/**
	 * The ST_ values are the states stored in mCurrStat, and updateWidgets runs exactly one branch
	 * for the current value.
	 */
	private static int ST_BLUETOOTH_NOT_CHECK = 0;
	private static int ST_BLUETOOTH_READY = 1;
	private static int ST_SCANNING = 2;
	private static int ST_SUCCESS = 3;
	private static int ST_FAILED = 4;

	protected Context mContext;
	private Handler mHandler;
	private ImageView mCircle;  // 进度条圆圈控件
	private Button mBtnOpenBluetooth;  // 打开蓝牙按钮
	private TextView mTip1;  // 提示语句

	private WScaleServiceConnection mServiceConnection;
	private WScaleBLEService mService;

	/**
	 * Starts as not-checked, so the first updateWidgets pass after the service binds checks
	 * whether Bluetooth is enabled.
	 */
	private int mCurrStat = ST_BLUETOOTH_NOT_CHECK;
	/**
	 * Reading waiting for upload: mData comes from the scale and mManual from the ruler;
	 * updateWidgets and update use mData first when both are set.
	 */
	private WScaleData mData;
	private Float mManual;

	private SensorManager mSensorMgr;
	/**
	 * Set true the first time the READY branch registers the accelerometer and never set back to
	 * false, so onPause and onResume keep toggling the listener from then on.
	 */
	private boolean mSensorRegistered = false;

	/**
	 * Posted 20 s after a scan starts; onData and onDestroy remove it, and when it fires onFailed
	 * returns the state to READY.
	 */
	private Runnable mOnFailed;
	/**
	 * When built, calls readData on the bound service and sets isReadBleData; it stays null unless
	 * scan permission was held in onCreate or granted later.
	 */
	private Runnable mReadData;
	private Vibrator mVibrator;

	/**
	 * Time of the last shake above threshold and how many such shakes came within 500 ms of each
	 * other.
	 */
	private long mLastShakeTime = 0;
	private int mShakeCount = 0;  // 摇一摇次数累计

	/**
	 * True only until the first onResume, which then leaves mCurrStat alone.
	 */
	private boolean mFrist = true;

	private int mCount = 0;

    /**
     * Both location permissions must be granted for hasBluetoothPermissions to return true.
     */
    private static final String[] PERMISSIONS_BLUETOOTH = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

	// 当前选择的日期
	private String day;
	private TextView dayTxt;
	private LinearLayout dayLayout;
	private TextView weightChartTxt;
	// 统计数据
	private JSONObject weightTodayObj;
	/**
	 * Each of these holds "————" (or "——" for the first weight value) when the server sends null
	 * for that record.
	 */
	private String firstWeightTime;
	private String firstWeightValut;
	private String lastWeightTime;
	private String lastWeightValue;
	// 体重录入引导
	private RelativeLayout handInputLayout;
	private RelativeLayout handInputHintLayout;
	private ImageView handInputHintImage;
	private TextView weightInput;
	private RelativeLayout autoInputLayou;
	private ObjectAnimator animator;
	// 体重结果
	private RelativeLayout weightResultLayout;
	private ImageView resultCircleImage;
	private LinearLayout hintLayou;
	private TextView dayNumText;
	private TextView weightChangeText;
	private TextView weightText;
	private TextView resultHint;
	private TextView resultMore;
	private TextView initWeightText;
	private TextView initWeightTime;
	private TextView nearestWeightTime;
	private TextView nearestWeightText;
	private TextView handInputText;
	private TextView autoInputText;
	private View handInputView;
	private View autoInputView;
	/**
	 * Kept from the last showResult call and never cleared, so a later call without a stored
	 * height draws the circle from the earlier BMI.
	 */
	private Float bmi;
	public AnimationDialog animationDialog;
	private EditeDialog editeDialog;
	public IConfirmDialog confirmDialog;
	private RulerDialog rulerDialog;
	private boolean fromFragment=false;//是否从碎片跳转
	/**
	 * Set to true in onCreate before any other use.
	 */
	private boolean isBLE=false;
	/**
	 * Tells which tab is active; both showResult overloads pick their visibilities from it.
	 */
	private boolean isHandInput=true;
	/**
	 * Set by mReadData when it runs; while true, later setup paths do not build mReadData again.
	 */
	private boolean isReadBleData=false;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Registers this screen for update callbacks from HTTP tasks; onDestroy removes it.
		HttpTaskObserver.add(this);
		mContext = this;
		setContentView(R.layout.activity_wscale);
		// Main-looper handler: postUpdate, the failure timer and the toast in onData all run on
		// the UI thread through it.
		mHandler = new Handler(Looper.getMainLooper());
		AppHeaderUi.setTitle(this,"体重记录");
		AppHeaderUi.setRightBtnTxt(this,"历史");
		// 获取当前系统时间
		day = DateUtils.dateFormat(new java.util.Date(),"yyyy-MM-dd");
		// init assigns dayTxt and the other views, so it must run before any view is used.
		init();
		dayTxt.setText(day);
        LogUtil.e("李华日期1111-",day);
		// 是否BLE设备
		isBLE = true;
		// 是否从Fragment跳转至此
		fromFragment =  getIntent().getBooleanExtra("fragment",false);
		if(isBLE){
			mServiceConnection = new WScaleServiceConnection();
			// onServiceConnected stores the service, calls Init with this activity as the listener
			// and posts the first update.
			bindService(new Intent(mContext, WScaleBLEService.class), mServiceConnection, BIND_AUTO_CREATE);
		}

		if (!isBLE) {
			postUpdate();
			return;
		}
		// The sensor manager and vibrator are fetched only on the BLE path; updateWidgets and
		// onSensorChanged use them without null checks.
		mSensorMgr = (SensorManager)getSystemService(SENSOR_SERVICE);
		mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		mOnFailed = () -> onFailed();

		if (BLEHelper.hasBluetoothScanPermissions(this)) {
			// 读取体重数据
			mReadData = () -> {
				if (mService != null){
					isReadBleData=true;
					mService.readData();
				}
			};
		}

	}

	/**
	 * Looks up every view, starts the bouncing input hint and wires the hand and auto tab clicks;
	 * onCreate needs it done before setting the date text.
	 */
	private void init() {
		dayTxt = findViewById(R.id.day);
		dayLayout = findViewById(R.id.day_layout);
		dayLayout.setOnClickListener(this);
		weightChartTxt = findViewById(R.id.weight_chart);
		weightChartTxt.setOnClickListener(this);
		// 手动输入体重引导
		mCircle = findViewById(R.id.circle);
		mBtnOpenBluetooth = findViewById(R.id.openbl);
		mTip1 = findViewById(R.id.tip1);
		mTip1.setVisibility(View.GONE);
		handInputLayout = findViewById(R.id.first_tab_layout);
		handInputLayout.setVisibility(View.VISIBLE);
		handInputHintLayout = findViewById(R.id.input_weight_hint_layout);
		handInputHintImage = findViewById(R.id.weight_input_arrow);
		weightInput = findViewById(R.id.weight_input_txt);
		weightInput.setOnClickListener(this);
		// 属性动画
		animator = ObjectAnimator.ofFloat(handInputHintImage,"translationY",0f,-40f,0f,0f);
		animator.setDuration(800);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.start();
		//自动输入体重引导
		autoInputLayou = findViewById(R.id.second_tab_layout);
		autoInputLayou.setVisibility(View.GONE);
		mCircle = findViewById(R.id.circle);
		mBtnOpenBluetooth = findViewById(R.id.openbl);
		mTip1 = findViewById(R.id.tip1);
		// 体重结果
		weightResultLayout = findViewById(R.id.input_weight_result_layout);
		weightResultLayout.setVisibility(View.GONE);
		resultCircleImage = findViewById(R.id.weight_result_circle);
		hintLayou = findViewById(R.id.hintLayou);
		dayNumText = findViewById(R.id.changDayNum);
		weightChangeText = findViewById(R.id.changWeightNum);
		weightText = findViewById(R.id.weight_result_txt);
		resultHint = findViewById(R.id.weight_result_hint);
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

		// Switching back to the hand tab fetches today's data again so update can redraw the
		// result panel.
		handInputText.setOnClickListener((View v) -> {
			isHandInput = true;
			handInputText.setTextColor(Color.parseColor("#FF21AEBA"));
			autoInputText.setTextColor(Color.parseColor("#FF999999"));
			handInputView.setVisibility(View.VISIBLE);
			autoInputView.setVisibility(View.INVISIBLE);
			handInputLayout.setVisibility(View.VISIBLE);
			autoInputLayou.setVisibility(View.GONE);
			// 属性动画
			animator.start();
			HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
		});

		autoInputText.setOnClickListener((View v)-> {
			// 未开启蓝牙
			if(BLEHelper.isClose()){
				if (!BLEHelper.hasBluetoothScanPermissions(this)) {
					BLEHelper.requestPermissions(this,() -> BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH));
				} else {
					BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH);
				}
				return;
			}
			// 选择设备类型
			if(PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE)>0) {
				if (!BLEHelper.hasBluetoothScanPermissions(this)) {
					BLEHelper.requestPermissions(this, this::startNuoteAutoBleWeighing);
				} else {
					startNuoteAutoBleWeighing();
				}
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				String[] itesm = new String[]{"优康蓝牙体重秤", "优康智能体脂秤A10"};
				builder.setTitle("请选择您使用的体重秤")
						.setItems(itesm, (dialog, which) -> {
							PreferenceHelper.putInt(Const.PREFS_WEIGHT_SCALE_TYPE,which+1);
							if (which == 0){
								if (!BLEHelper.hasBluetoothScanPermissions(this)) {
									BLEHelper.requestPermissions(this,this::startNuoteAutoBleWeighing);
								}else{
									startNuoteAutoBleWeighing();
								}
							}else {
								ToastUtils.showLong(mContext,"选择成功，请重新进入体重登记页面");
								finish();
							}
						});
				builder.setCancelable(false);
				builder.show();
            }
		});
	}

	/**
	 * 申请权限的回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for the scan-permission request; other request codes fall through to the check
		// below.
		if (requestCode == RequestId.REQUEST_BLUETOOTH_PERMISSIONS) {
			// An empty result array is returned when the request is interrupted, so nothing is
			// changed.
			if (grantResults.length == 0) return;
			// Same tab switch as startNuoteAutoBleWeighing, except it redraws from the cached
			// weightTodayObj instead of fetching it again.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 权限被允许
				// 开启一个定时任务去读取蓝牙的体重
				if(!isReadBleData) {
					mReadData = () -> {
						if (mService != null) {
							isReadBleData=true;
							mService.readData();
						}
					};
				}
				isHandInput = false;
				handInputText.setTextColor(Color.parseColor("#FF999999"));
				autoInputText.setTextColor(Color.parseColor("#FF21AEBA"));
				handInputView.setVisibility(View.INVISIBLE);
				autoInputView.setVisibility(View.VISIBLE);
				autoInputLayou.setVisibility(View.VISIBLE);
				handInputLayout.setVisibility(View.GONE);
				// 属性动画
				animator.end();
				showResult(weightTodayObj);
				mCircle.setImageResource(R.drawable.ic_wscale_bluetooth);
				mCurrStat = ST_BLUETOOTH_NOT_CHECK;
				postUpdate();
			} else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) { // 权限被拒绝
				// Returns to the hand tab and refetches today's record, so the screen stays usable
				// without Bluetooth.
				handInputText.setTextColor(Color.parseColor("#FF21AEBA"));
				autoInputText.setTextColor(Color.parseColor("#FF999999"));
				handInputView.setVisibility(View.VISIBLE);
				autoInputView.setVisibility(View.INVISIBLE);
				handInputLayout.setVisibility(View.VISIBLE);
				autoInputLayou.setVisibility(View.GONE);
				// 属性动画
				animator.start();
				// 显示体重录入结果
				HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
				if(grantResults[0] == PackageManager.PERMISSION_DENIED) {
					ToastUtils.showLong(mContext,"请在应用设置中开启定位权限");
				}
			} else if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
				handInputText.setTextColor(Color.parseColor("#FF21AEBA"));
				autoInputText.setTextColor(Color.parseColor("#FF999999"));
				handInputView.setVisibility(View.VISIBLE);
				autoInputView.setVisibility(View.INVISIBLE);
				handInputLayout.setVisibility(View.VISIBLE);
				autoInputLayou.setVisibility(View.GONE);
				// 属性动画
				animator.start();
				HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
				if(grantResults[2] == PackageManager.PERMISSION_DENIED) {
					ToastUtils.showLong(mContext,"请在应用设置中开启附近设备权限");
				}
			} else {
				ToastUtils.show(mContext,"申请权限失败");
			}
			return;
		}
		// Request code 10000: if granted, asks the system to enable Bluetooth; otherwise only
		// shows a toast.
		if (requestCode == 10000) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH);
			} else {
				ToastUtils.show(mContext, "请打开蓝牙");
			}
		}
	}

	@Override
	public void onClick(View view) {
		if(view == weightInput) { // 手动输入体重
			/**
			 * 手动录入体重控件
			 */
			rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
				@Override
				public void ok(Float weight) {
					mManual = weight;
					// Accepted range is 20 to 299 kg inclusive; a value of 15 can be picked on the
					// 10-kg-minimum ruler but is rejected here and mManual goes back to null.
					if ((mManual < 20) || (mManual > 299)) {
						ToastUtils.showLong(mContext, "体重数值无效");
						mManual = null;
					}else{
						showResult(mManual);
						// 记录最后一次体重
						SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						final String stamp = time.format(new java.util.Date(System.currentTimeMillis()));
						if (mManual != null) {
							PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
							LastWeightLocal.rememberKg(mManual);
							PreferenceHelper.putString("prefs_last_weight_date", stamp);
						}
						// SUCCESS makes the next updateWidgets pass upload the pending reading.
						mCurrStat = ST_SUCCESS;
						// Remembered so the next ruler dialog opens at this value.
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
			// Start value order: the last input (this session or today's server record), then the
			// previous server weight, then 60 kg; the "————" placeholder is excluded before
			// Float.valueOf parses it.
			if (lastInputWeight > 0){
				rulerDialog.setInitData(lastInputWeight);
			}else {
				if (!TextUtils.isEmpty(lastWeightValue) && !lastWeightValue.equals("————") && Float.valueOf(lastWeightValue) > 0) {
					rulerDialog.setInitData(Float.valueOf(lastWeightValue));
				} else {
					rulerDialog.setInitData(60f);
				}
			}

			// The ruler spans 10 to 299; setGap, setScaleCount and setScaleLimit are passed
			// straight to RulerDialog.
			rulerDialog.setMaxData(299);
			rulerDialog.setMinData(10);
			rulerDialog.setGap(20);
			rulerDialog.setScaleCount(10);
			rulerDialog.setScaleLimit(1);
			rulerDialog.setCanceledOnTouchOutside(false);
			rulerDialog.show();
		}else if(view == resultMore){ // 体重结果的更多
			// weightTodayObj is filled by update only when the server returned a today record.
			if (weightTodayObj != null) {
				Intent intent = new Intent(mContext, WScaleDetailActivity.class);
				intent.putExtra("DATA", weightTodayObj.toString());
				startActivity(intent);
			} else {
				ToastUtils.show(mContext, "没有数据");
			}
		} else if (view == weightChartTxt) { // 体重记录折线图
			Intent intent = new Intent();
			intent.setClass(mContext, WeightChart2Activity.class);
			// The chart always opens at today, not at the day picked in the date dialog.
			String nowDay = DateUtils.dateFormat(new java.util.Date(),"yyyy-MM-dd");
			intent.putExtra("DAY", nowDay);
			int userId = CommonUtils.getSelfInfo().userId;
			intent.putExtra("USERID", userId);
			startActivity(intent);
		} else if (view == dayLayout){ // 选择日期
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String nowDay = DateUtils.getCurrentDay();
			// Index 0 is six days ago and index 6 is today, so the list reads oldest first.
			final String[] nowDays = new String[7];
			nowDays[0]=DateUtils.getSpecifiedDayBefore(nowDay,6);
			nowDays[1]=DateUtils.getSpecifiedDayBefore(nowDay,5);
			nowDays[2]=DateUtils.getSpecifiedDayBefore(nowDay,4);
			nowDays[3]=DateUtils.getSpecifiedDayBefore(nowDay,3);
			nowDays[4]=DateUtils.getSpecifiedDayBefore(nowDay,2);
			nowDays[5]=DateUtils.getSpecifiedDayBefore(nowDay,1);
			nowDays[6]=DateUtils.getSpecifiedDayBefore(nowDay,0);
			// Choosing a date only changes day and its label; nothing is fetched here, and
			// onResume resets day to today.
			builder.setItems(nowDays, (dialog, which) -> {
				day = nowDays[which];
				dayTxt.setText(day);
			});
			builder.show();
		}
	}

	/**
	 * 点击右测历史的按钮
	 */
	public void rightTxtBtnClick(View view){
		Intent intent = new Intent(mContext,WScaleHistoryActivity.class);
		startActivity(intent);
	}

	/**
	 * 手动输入体重显示结果
	 * @param manual //手动输入体重
	 */
	private void showResult(Float manual) {
		// Draws the result panel for a weight in kg using the previous record from update and the
		// user's height; null draws nothing.
		if (manual == null) return;
		weightResultLayout.setVisibility(View.VISIBLE); // 设置结果页面显示
		int spaceDays = 0;
		// 计算手动体重值和上次体重值天数
		if ((lastWeightTime!=null) && !lastWeightTime.equals("————") && (day!=null))
			spaceDays = DateUtils.getSpaceDays(day, lastWeightTime);
		else
			spaceDays = 0;

		// 体重结果BMI小圆圈
		// 计算BMI
		User selfInfo = CommonUtils.getSelfInfo();
		if ((selfInfo != null) && (selfInfo.height.isEmpty() == false)) {
			// BMI = kg / (cm² / 10000); for 70 kg at 175 cm: 175 × 175 = 30625, / 10000 = 3.0625,
			// 70 / 3.0625 ≈ 22.9, which gets circle 1.
			bmi = manual / ((Float.valueOf(selfInfo.height) * Float.valueOf(selfInfo.height)) / 10000);// 计算BMI
		}
		// 正常范围：18.5-24
		if (bmi != null) {
			// BMI of 28 or more gets circle 3, 18.5 to 24 gets circle 1, anything else (below
			// 18.5, or above 24 and under 28) gets circle 2; no BMI gets circle 1.
			if (bmi >= 28) resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_3);
			else if (bmi >= 18.5 && bmi <= 24) resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
			else resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_2);
		} else resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);

		// 判断输入的体重距离上次记录日期，算过了多少天
		if (spaceDays == 0) dayNumText.setText("昨天");
		else if (spaceDays > 0) dayNumText.setText(spaceDays+"天前");

		// 计算轻了多少还是重了多少
		Float differ = 0f;
		// When lastWeightValue is null or the "————" placeholder, parsing throws and the change
		// is not shown.
		try {
			differ = manual - Float.valueOf(lastWeightValue);
			hintLayou.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			hintLayou.setVisibility(View.INVISIBLE);
		}
		// A zero difference lands in the lighter branch; for 68.5 kg after 70 kg, differ is -1.5
		// and the text shows the absolute value of getOne(-1.5).
		if (differ > 0) {
			weightChangeText.setTextColor(Color.parseColor("#001600"));
			weightChangeText.setText("重了 "+Math.abs(CommonUtils.getOne(differ)));
		}
		else {
			weightChangeText.setTextColor(Color.parseColor("#0F0000"));
			weightChangeText.setText("轻了 "+Math.abs(CommonUtils.getOne(differ)));
		}
		weightText.setText(""+manual);
		// The hand tab hides the hint arrow and the more link; the auto tab shows the hint and the
		// more link.
		if (isHandInput) {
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
	 * 蓝牙秤上秤之后看是不是当天第一次上秤, 是的话显示
	 * @param wScaleData //蓝牙秤的数据
	 */
	private void showResult(JSONObject wScaleData) {
		// Only weightTodayObj is tested for null; both callers pass weightTodayObj itself, so the
		// argument is the same object.
		if (weightTodayObj == null) {
			weightResultLayout.setVisibility(View.GONE);
		} else {
			try {
				// A non-empty weight means today already has a record, so the result panel is
				// shown.
				if (!TextUtils.isEmpty(weightTodayObj.getString("weight"))) {  // 蓝牙秤上称时间与手动输入时间同一天
					weightResultLayout.setVisibility(View.VISIBLE); // 设置结果页面显示
					Float currWeight = Float.valueOf(wScaleData.getString("weight")); //  蓝牙秤的体重值
					// An empty weight_other keeps the more link hidden in auto mode; otherwise it
					// is shown.
					if (TextUtils.isEmpty(weightTodayObj.getString("weight_other"))) {  // 是否是当天第一次上蓝牙秤
						if (isHandInput) {  // 手动输入
							handInputLayout.setVisibility(View.VISIBLE);
							autoInputLayou.setVisibility(View.GONE);
							handInputHintLayout.setVisibility(View.INVISIBLE);
							resultHint.setVisibility(View.INVISIBLE);
							resultMore.setVisibility(View.GONE);
						} else{  // 自动输入
							handInputLayout.setVisibility(View.GONE);
							autoInputLayou.setVisibility(View.GONE);
							handInputHintLayout.setVisibility(View.VISIBLE);
							resultHint.setVisibility(View.VISIBLE);
							resultMore.setVisibility(View.GONE);
						}
					} else {
						if (isHandInput) {  // 手动输入
							handInputLayout.setVisibility(View.VISIBLE);
							autoInputLayou.setVisibility(View.GONE);
							handInputHintLayout.setVisibility(View.INVISIBLE);
							resultHint.setVisibility(View.INVISIBLE);
							resultMore.setVisibility(View.GONE);
						} else {  // 自动输入
							handInputLayout.setVisibility(View.GONE);
							autoInputLayou.setVisibility(View.GONE);
							handInputHintLayout.setVisibility(View.INVISIBLE);
							resultHint.setVisibility(View.VISIBLE);
							resultMore.setVisibility(View.VISIBLE);
						}
					}

					int spaceDays = 0;
					// 计算蓝牙上秤日期与上一次记录日期相差天数
					if ((lastWeightTime!=null) && !lastWeightTime.equals("————")) {
						try {
							spaceDays = DateUtils.getSpaceDays(wScaleData.getString("day"), lastWeightTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else spaceDays = 0;

					// 体重结果BMI小圆圈
					// 计算BMI
					User selfInfo = CommonUtils.getSelfInfo();
					if ((selfInfo != null) && (selfInfo.height.isEmpty() == false)) {
						bmi = currWeight / ((Float.valueOf(selfInfo.height) * Float.valueOf(selfInfo.height)) / 10000);// 计算BMI
					}
					// 正常范围：18.5-24
					if (bmi != null) {
						if (bmi >= 28) resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_3);
						else if (bmi >= 18.5 && bmi <= 24) resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);
						else resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_2);
					} else resultCircleImage.setImageResource(R.drawable.ic_weight_bmi_circle_1);

					// 判断输入的体重距离上次记录日期，算过了多少天
					if (spaceDays == 0) dayNumText.setText("昨天");
					else if (spaceDays > 0) dayNumText.setText(spaceDays+"天前");
					// 计算轻了多少还是重了多少
					Float differ = 0f;
					try {
						// Same placeholder and non-positive checks as the ruler start value, so a
						// missing previous weight hides the change row instead of failing to
						// parse.
						if (!TextUtils.isEmpty(lastWeightValue) && !lastWeightValue.equals("————") && Float.valueOf(lastWeightValue) > 0) {
							hintLayou.setVisibility(View.VISIBLE);
							differ = currWeight - Float.valueOf(lastWeightValue);
							if (differ > 0) {
								weightChangeText.setTextColor(Color.parseColor("#C03410"));
								weightChangeText.setText("重了 "+Math.abs(CommonUtils.getOne(differ)));
							} else {
								weightChangeText.setTextColor(Color.parseColor("#21aeba"));
								weightChangeText.setText("轻了 "+Math.abs(CommonUtils.getOne(differ)));
							}
						} else {
							hintLayou.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
					}
					weightText.setText(""+currWeight);
				} else {  // 蓝牙秤上称时间与手动输入时间非同一天
					weightResultLayout.setVisibility(View.GONE);
					if(isHandInput){
						handInputLayout.setVisibility(View.VISIBLE);
						autoInputLayou.setVisibility(View.GONE);
						handInputHintLayout.setVisibility(View.VISIBLE);
						resultHint.setVisibility(View.INVISIBLE);
						resultMore.setVisibility(View.GONE);
					} else{
						handInputLayout.setVisibility(View.GONE);
						autoInputLayou.setVisibility(View.VISIBLE);
						handInputHintLayout.setVisibility(View.GONE);
						resultHint.setVisibility(View.VISIBLE);
						resultMore.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新界面的控件
	 */
	private void updateWidgets() {
		// Returns without drawing whenever OSChecker.isForeground reports false.
		if (OSChecker.isForeground() == false)
			return;
		if ((isBLE == false) && (mCurrStat != ST_SUCCESS)) {
			mBtnOpenBluetooth.setVisibility(View.GONE);
			mCircle.setEnabled(true);
			mTip1.setVisibility(View.VISIBLE);
			mTip1.setText("您的手机不支持优康蓝牙体重秤");
		} else if ((mService != null) && (mCurrStat == ST_BLUETOOTH_NOT_CHECK)) {
			// 当前状态是没有检查过蓝牙状态，去检查一下蓝牙是否打开
			if (!mService.isBluetoothEnable()) {
				mBtnOpenBluetooth.setVisibility(View.VISIBLE);
				mTip1.setVisibility(View.VISIBLE);
				mTip1.setText("蓝牙未开启");
				mCircle.setEnabled(false);
				mCircle.clearAnimation(); // 清除动画，不会马上停止
			} else {
				// Moves to READY and posts again, so the READY branch runs on the next pass.
				mCurrStat = ST_BLUETOOTH_READY;
				postUpdate();
			}
		}
		// 当前状态是打开了蓝牙，处于摇一摇状态
		else if (mCurrStat == ST_BLUETOOTH_READY) {
			mBtnOpenBluetooth.setVisibility(View.GONE);
			mCircle.setEnabled(true);
			// 如果缓存有手动输入的数据也显示
			float lastWeight = PreferenceHelper.getFloat("prefs_my_last_weight");
			String lastWeightDate = PreferenceHelper.getString("prefs_last_weight_date");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String now = dateFormat.format(new java.util.Date(System.currentTimeMillis()));
			if ((lastWeight > 0) && (now.equals(lastWeightDate))) {
				showResult(lastWeight);
			} else {
				mCircle.setImageResource(R.drawable.ic_wscale_shake);
				mTip1.setVisibility(View.VISIBLE);
				mTip1.setText("摇一摇，再上秤");
			}
			// Removes any pending read so mReadData does not run while waiting for shakes.
			mHandler.removeCallbacks(mReadData);
			Sensor sensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// The accelerometer listener is registered here in the READY state. It is unregistered
			// in onPause and onDestroy, and registered again in onResume.
			mSensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			mSensorRegistered = true;
		}
		// 当前状态是正在查找蓝牙秤，处于扫描状态
		else if (mCurrStat == ST_SCANNING) {
			mCircle.setImageResource(R.drawable.ic_wscale_on);
			mTip1.setVisibility(View.VISIBLE);
			mTip1.setText("请上秤");
			ToastUtils.showLong(mContext,"设备扫描中");
		}
		// 已经拿到结果，显示结果
		else if (mCurrStat == ST_SUCCESS) {
			// Every pass in this state uploads again while mData or mManual is still set; update
			// clears them once the upload succeeds.
			mBtnOpenBluetooth.setVisibility(View.GONE);
			mTip1.setVisibility(View.GONE);
			WScaleScanningActivity.close();
			// 上传体重数据
			if(mData != null){
				// Locale.US keeps a dot as the decimal separator, and %.1f rounds, so 68.46 is
				// sent as "68.5".
				String[] weight = new String[]{String.format(Locale.US, "%.1f",mData.weight)};
				HttpTasks.send(this, new SetInputSignsTask(day,weight));
			}else if(mManual != null){
				String[] weight = new String[]{String.format(Locale.US, "%.1f",mManual)};
				HttpTasks.send(this, new SetInputSignsTask(day,weight));
			}
		}
		// 此时扫描超时了，设置控件为无连接状态
		else if (mCurrStat == ST_FAILED) {
			mHandler.removeCallbacks(mReadData);
			mCircle.setEnabled(true);
		}
	}

	/**
	 * Posting instead of calling directly lets updateWidgets post itself again (NOT_CHECK to
	 * READY) without recursion and keeps drawing on the UI thread.
	 */
	private void postUpdate() {
		mHandler.post(() -> updateWidgets());
	}


	/**
	 * 打开蓝牙之后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Return from the enable-Bluetooth request: any running scan stops and the state goes back
		// to READY unless a result is already shown.
		if (requestCode == RequestId.REQUEST_ENABLE_BLUETOOTH){
			if (mService != null)
				mService.stopScan();
			if (mCurrStat != ST_SUCCESS) {
				mCurrStat = ST_BLUETOOTH_READY;
			}
			postUpdate();
		}
	}

	/**
	 * Last weight entered or loaded for today; 0 means none, and the ruler dialog then falls back
	 * to the previous record.
	 */
	private float lastInputWeight=0;//最后一次录入体重

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the accelerometer while the screen is paused; onResume registers it again under
		// the same flag.
		if (mSensorRegistered) mSensorMgr.unregisterListener(this);
	}



	@Override
	protected void onResume() {
		super.onResume();
		if (mSensorRegistered)
			mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		// Resets the date to today on every resume, dropping a date picked earlier in the list.
		day = DateUtils.dateFormat(new java.util.Date(),"yyyy-MM-dd");
		Log.e("选择的日期",day);
		// Later resumes restart the flow from NOT_CHECK unless a result is shown, so Bluetooth is
		// checked again after coming back.
		if (mFrist) {
			mFrist = false;
		} else {
			if (mCurrStat != ST_SUCCESS)
				mCurrStat = ST_BLUETOOTH_NOT_CHECK;
			postUpdate();
		}

		// 获取对应日期的数据
		UmengEventUtils.GetWeightTodayTask(mContext,day);
		dayTxt.setText(day);
		// The answer arrives in update, which refreshes the first and previous weights and today's
		// result.
		HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetWScaleWeightTodayTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				JSONObject weightObj = ((GetWScaleWeightTodayTask)task).weightObj;
				try {
					// A null in the JSON reads back through getString as the text "null", which is
					// why the string is compared.
					if (!weightObj.getString("first_weight").equals("null")) {  // 最早一次体重记录
						JSONObject firstWeightObj = weightObj.getJSONObject("first_weight");
						firstWeightTime = firstWeightObj.getString("day");
						firstWeightValut = firstWeightObj.getString("weight");
					} else {
						firstWeightTime = "————";
						firstWeightValut = "——";
					}
					if (!weightObj.getString("p_weight").equals("null")) {  //上次体重记录
						JSONObject lastWeightObj = weightObj.getJSONObject("p_weight");
						lastWeightTime = lastWeightObj.getString("day");
						lastWeightValue = lastWeightObj.getString("weight");
					} else {
						lastWeightTime = "————";
						lastWeightValue = "————";
					}
					initWeightTime.setText(firstWeightTime);
					initWeightText.setText(firstWeightValut);
					nearestWeightTime.setText(lastWeightTime);
					nearestWeightText.setText(lastWeightValue);
					if (!weightObj.getString("today_weight").equals("null")) {  // 当天记录的体重
						weightTodayObj = weightObj.getJSONObject("today_weight");
						// A weight of "0" skips drawing, but lastInputWeight is still set from it,
						// so it becomes 0 and the ruler uses its fallbacks.
						if(!weightTodayObj.getString("weight").equals("0")) {
							showResult(weightTodayObj);
						}
						lastInputWeight = Float.valueOf(weightObj.getJSONObject("today_weight").getString("weight"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (task instanceof SetInputSignsTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// 发送指定给健康中心更新数据
				WScaleData wData = new WScaleData();
				if (mData != null) {
					wData.weight = mData.weight;
					EventBusRegistry.send(wData);
				} else if (mManual != null) {
					wData.weight = mManual;
					EventBusRegistry.send(wData);
				}
				animationDialog = HealthScorePopupUi.showWriteSuccess(this, ((SetInputSignsTask) task).isShowToast, ((SetInputSignsTask) task).toastTitle, ((SetInputSignsTask) task).toastDetail, () -> {
					if (animationDialog != null)
						animationDialog.dismiss();
				});
				// Only one value is cleared: if both were set, mManual stays and is uploaded again
				// on the next SUCCESS pass.
				if (mData != null)
					mData = null;
				else if (mManual != null)
					mManual = null;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops HTTP callbacks and pending timers before the view is torn down.
		HttpTaskObserver.remove(this);
		mHandler.removeCallbacks(mOnFailed);
		mHandler.removeCallbacks(mReadData);

		// 记录最后一次体重
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		final String stamp = time.format(new java.util.Date(System.currentTimeMillis()));
		if (mManual != null) {
			PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
			LastWeightLocal.rememberKg(mManual);
			PreferenceHelper.putString("prefs_last_weight_date", stamp);
		} else if ((mData != null) && (mData.weight != null)) {
			PreferenceHelper.putFloat("prefs_my_last_weight", mData.weight);
			LastWeightLocal.rememberKg(mData.weight);
			PreferenceHelper.putString("prefs_last_weight_date", stamp);
		}

		if (isBLE) {
			// 停止扫描并解绑BLE service
			if (mService != null) {
				mService.stopScan();
			}
			// The listener is removed here whether or not the READY branch ever registered it.
			mSensorMgr.unregisterListener(this);
			if (mServiceConnection != null) {
				unbindService(mServiceConnection);
			}
		}
		animator.cancel();

		super.onDestroy();
	}

	/**
	 * Runs when no data arrived within 20 s of a scan: stops the scan and returns to READY so the
	 * user can shake again.
	 */
	private void onFailed() {
		ToastUtils.showLong(mContext, "测量失败");
		if (mService != null) mService.stopScan();
		mCurrStat = ST_BLUETOOTH_READY;
		postUpdate();
	}

	@Override
	// 扫描到特定的体重秤
	public void onSpecDeviceFound(String address) {
		if (mService == null) return;
		mService.connect(this, address, this);
	}

	@Override
	public void onReady()
		{ }

	@Override
	public void onScanStop()
		{ }

	@Override
	// 连接体重秤成功
	public void onConnected()
		{ ToastUtils.showLong(mContext, "体重秤连接成功"); }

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
		if (mCurrStat != ST_SUCCESS) {
			mCurrStat = ST_BLUETOOTH_READY;
			postUpdate();		
		}
	}
	
	@Override
	// 上秤测量数据无效
	public void onMatchFailed() {
		ToastUtils.showLong(mContext, "体重秤匹配失败");
		WScaleScanningActivity.close();
		mCurrStat = ST_BLUETOOTH_READY;
		postUpdate();
	}
	
	@Override
	// 体重秤测量后返回的数据
	public void onData(WScaleData data) {
		// Cancels the 20 s failure timer, because a reading arrived.
		mHandler.removeCallbacks(mOnFailed);
		// A reading replaces any pending ruler value, so the scale value is the one uploaded.
		if (data.weight != null) {
			mData = data;
			mManual = null;
			showResult(data.weight);
			// The reading keeps the BMI just shown: the scale service saves it for 其它数据.
			data.bmi = bmi;
			CommonUtils.getSelfInfo();
			mCurrStat = ST_SUCCESS;
			postUpdate();
		} else {
			// A reading without weight leaves the state unchanged, so the failure timer has
			// already been removed and nothing resets the scan.
			mHandler.post(() -> {
				ToastUtils.show(mContext, "空数据");
			});
		}
	}

	/**
	 * Gets the service from its local binder and starts it with this activity as every listener.
	 */
	private class WScaleServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = ((WScaleBLEService.LocalBinder)service).getService();
			// If Init fails no update is posted, so the screen stays in NOT_CHECK with no redraw.
			if (mService.Init(WScale2Activity.this, WScale2Activity.this, WScale2Activity.this) == false) {
				ToastUtils.showLong(mContext, "初始化失败");
				return;
			}
			postUpdate();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	}
	
	/**
	 * Does nothing until the service is bound; the result comes back in onActivityResult.
	 */
	public void openBluetooth(View view) {
		if (mService == null)
			return;
		mService.openBluetooth(RequestId.REQUEST_ENABLE_BLUETOOTH);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		// 灵敏度
		int sensitivity = 17;
		float[] values = event.values;
		if (Math.abs(values[0]) > sensitivity
			|| Math.abs(values[1]) > sensitivity
			|| Math.abs(values[2]) > sensitivity) {
			long now = System.currentTimeMillis();
			// More than 500 ms since the last strong reading starts a new sequence: a shake at 0
			// ms counts 1, one at 300 ms counts 2 and starts a scan, while one at 700 ms restarts
			// the count at 1.
			if (now - mLastShakeTime > 500) {
				mShakeCount = 1;
				mLastShakeTime = now;
				return;
			}
			// While scanning, further shakes are ignored and do not update the time.
			if (mCurrStat == ST_SCANNING) return;
			mShakeCount++;
			mLastShakeTime = now;
			if (mShakeCount > 1) {
				// 权限判断
				if (ensureBleScanPermissions() == false) {
					mShakeCount = 0;
					return;
				}
				if (mService == null) {
					mShakeCount = 0;
					return;
				}
				// Dropping the old reading means it cannot be uploaded again if this scan
				// succeeds.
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
				// Starts the 20 000 ms failure timer, replacing any timer left from an earlier
				// scan.
				mHandler.postDelayed(mOnFailed, 20 * 1000);
				postUpdate();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	/**
	 * 开启蓝牙体重秤界面显示
	 */
	private void startNuoteAutoBleWeighing(){
		// 开启一个定时任务去读取蓝牙的体重
		if (!isReadBleData) {
			mReadData = () -> {
				if (mService != null) {
					isReadBleData=true;
					mService.readData();
				}
			};
		}
		isHandInput = false;
		handInputText.setTextColor(Color.parseColor("#FF999999"));
		autoInputText.setTextColor(Color.parseColor("#FF21AEBA"));
		handInputView.setVisibility(View.INVISIBLE);
		autoInputView.setVisibility(View.VISIBLE);
		autoInputLayou.setVisibility(View.VISIBLE);
		handInputLayout.setVisibility(View.GONE);
		// 属性动画
		animator.end();
		// 显示体重录入结果
		HttpTasks.send(this, new GetWScaleWeightTodayTask(day));
		mCircle.setImageResource(R.drawable.ic_wscale_bluetooth);
		mCurrStat = ST_BLUETOOTH_NOT_CHECK;
		postUpdate();
	}

	/**
	 * 判断扫描权限
	 */
	private boolean ensureBleScanPermissions() {
		// 蓝牙扫描相关权限未就绪时
		if (!BLEHelper.hasBluetoothScanPermissions(this)) {
			// 请求权限
			BLEHelper.requestPermissions(this, () -> {});
			ToastUtils.showLong(mContext,"请先开启蓝牙相关权限");
			return false;
		} else {
			// 继续扫描
			return true;
		}
	}

	/**
	 * 更多详情按钮
	 */
	public void onDetail(View view){
		// One fixed user id opens WBandActivity; every other id opens the weight chart with USERID
		// set.
		Intent intent = new Intent(this, WeightChart2Activity.class);
		int userId = CommonUtils.getSelfInfo().userId;
		intent.putExtra("USERID", userId);
		// 跳转对应界面
		if(userId == 104879)
			startActivity(new Intent(this,WBandActivity.class));
		else
			startActivity(intent);
	}

	/**
	 * 数据统计按钮
	 */
	public void viewMore(View view){
		// Opens the statistics screen with the pending reading: the ruler value comes before the
		// scale reading here, the opposite order to the upload.
		Intent intent = new Intent(this, WScaleMoreActivity.class);
		WScaleData wScaleData = new WScaleData();
		if(mManual != null)
			wScaleData.weight = mManual;
		else {
			if(mData != null) {
				// This is the same object as mData, so the BMI set below is also written into
				// mData.
				wScaleData = mData;
			}
		}

		String myHeight = PreferenceHelper.getString("prefs_my_height");
		// BMI uses the height string from preferences with the same kg / (cm² / 10000) formula; an
		// empty height leaves bmi unset.
		if(wScaleData.weight != null && !myHeight.isEmpty()){
			wScaleData.bmi = wScaleData.weight / ((Float.valueOf(myHeight) * Float.valueOf(myHeight)) / 10000);
		}
		intent.putExtra("com.nu.extra.wscale_data",wScaleData);
		startActivity(intent);
	}

	/**
	 * 是否允许蓝牙的相关权限
	 *
	 * @param context context
	 * @return true：允许蓝牙的相关权限
	 */
	public static boolean hasBluetoothPermissions(Context context) {
		// Returns false at the first permission not granted; both entries must be granted to
		// return true.
		for (String permission : PERMISSIONS_BLUETOOTH) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
