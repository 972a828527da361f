/*
 * Shows a body-weight screen where weight comes either from a manual entry dialog or from a
 * Bluetooth scale reached through the bound WScaleBLEService. The integer mCurrStat holds the
 * screen state; callbacks and UI events set it and call updateWidgets, mostly through postUpdate,
 * which redraws the views for that state. In Bluetooth mode, two strong accelerometer spikes
 * within 500 ms start a scan with a 20 s timeout; a found device is connected, and onData fills in
 * weight and BMI. finish hands the reading back as the activity result, and onDestroy stores it
 * with today's date so a later visit on the same day can show it.
 */
package com.veltefen.xuser.ble.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.BLEListener;
import com.veltefen.xuser.ble.WScaleBLEService;
import com.veltefen.xuser.ble.WScaleData;
import com.veltefen.xuser.ble.WScaleListener;
import com.veltefen.xuser.ble.WScaleMoreActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LastWeightLocal;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.OSChecker;
import com.veltefen.xuser.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 智能体重称
 */
public class WScaleActivity extends FragmentActivity implements BLEListener, WScaleListener,
        SensorEventListener {
    /**
     * Screen states held in mCurrStat: NOT_CHECK means Bluetooth must be checked again, READY
     * waits for a shake, SCANNING waits for the scale, SUCCESS shows a result, FAILED stops
     * reading.
     */
    private static int ST_BLUETOOTH_NOT_CHECK = 0;
    private static int ST_BLUETOOTH_READY = 1;
    private static int ST_SCANNING = 2;
    private static int ST_SUCCESS = 3;
    private static int ST_FAILED = 4;

    protected Context mContext;
    private WScaleBLEService mService;
    private WScaleServiceConnection mServiceConnection;

    private ImageView mCircle;
    private ImageView mCircle2;
    private TextView mWeight;
    private Button mBtnOpenBluetooth;
    private TextView mTip1;
    private TextView mTip2;
    private TextView mBMI;
    private TextView mManualText;

    /**
     * mData and mManual are kept mutually exclusive: onData clears mManual, and both a valid
     * manual entry and a shake that starts a scan clear mData.
     */
    private WScaleData mData; // 测量结果
    private Float mManual; // 输入的测量值
    private Float bmi; // BMI值
    private Handler mHandler;
    private Runnable mOnFailed;
    private Runnable mReadData;

    /**
     * Starts at NOT_CHECK, so the first updateWidgets after the service binds checks whether
     * Bluetooth is on.
     */
    private int mCurrStat = ST_BLUETOOTH_NOT_CHECK;

    private SensorManager mSensorMgr;
    /**
     * Set only once the READY state has registered the accelerometer listener, so onPause and
     * onResume leave sensors alone until then.
     */
    private boolean mSensorRegistered = false;
    private Vibrator mVibrator;
    /**
     * Time of the last accelerometer spike; two spikes less than 500 ms apart count as one shake.
     */
    private long mLastShakeTime = 0;
    private int mShakeCount = 0;
    /**
     * True until the first onResume, which is skipped because onCreate and the service connection
     * already schedule the first redraw.
     */
    private boolean mFrist = true;
    private int mCount = 0;
    private RadioGroup radioGroup;
    private ImageView viewMoreImg;
    private RelativeLayout inputFrameLayout;
    private LinearLayout resultLayout;
    private EditeDialog editeDialog;
    /**
     * When true, finish puts no result on the activity.
     */
    private boolean fromFragment = false;
    private boolean isBLE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_wscale_2);
        // Bound to the main looper, so runnables posted through it run updateWidgets and toasts on
        // the UI thread, whatever thread a callback came from.
        mHandler = new Handler(Looper.getMainLooper());
        AppHeaderUi.setTitle(this, "体重");
        isBLE = true;
        // Read from the launching intent, with false as the default when the extra is missing.
        fromFragment = getIntent().getBooleanExtra("fragment", false);
        if (isBLE) {
            // BIND_AUTO_CREATE creates the service if needed; onServiceConnected later registers
            // this activity as its listener.
            mServiceConnection = new WScaleServiceConnection();
            bindService(new Intent(this, WScaleBLEService.class), mServiceConnection,
                    BIND_AUTO_CREATE);
        }
        mCircle = findViewById(R.id.circle);
        mCircle2 = findViewById(R.id.circle2);
        mWeight = findViewById(R.id.weight);
        mBtnOpenBluetooth = findViewById(R.id.openbl);
        mTip1 = findViewById(R.id.tip1);
        mTip2 = findViewById(R.id.tip2);
        mBMI = findViewById(R.id.bmi);
        mManualText = findViewById(R.id.manual);
        radioGroup = findViewById(R.id.radiogroup);
        viewMoreImg = (ImageView) findViewById(R.id.more);
        viewMoreImg.setVisibility(View.INVISIBLE);
        inputFrameLayout = (RelativeLayout) findViewById(R.id.inputLayout);
        // The listener reads resultLayout when a button is checked, by which time the assignment
        // further down in onCreate has run.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // radio1 is the manual-entry mode: the previous result is shown again only if the
                // manual label holds a value, which manualInput formats with a "kg" suffix and
                // onData resets to plain text.
                if (i == R.id.radio1) {
                    inputFrameLayout.setVisibility(View.VISIBLE);
                    viewMoreImg.setVisibility(View.INVISIBLE);
                    mTip2.setVisibility(View.INVISIBLE);
                    if (!mManualText.getText().toString().contains("kg")) {
                        resultLayout.setVisibility(View.INVISIBLE);
                    }else {
                        resultLayout.setVisibility(View.VISIBLE);
                        mCurrStat=ST_SUCCESS;
                        updateWidgets();
                    }
                } else if (i == R.id.radio2) {
                    // radio2 is the Bluetooth mode: the views are reset and the state goes back to
                    // NOT_CHECK, so the next redraw checks whether Bluetooth is on.
                    mTip2.setVisibility(View.VISIBLE);
                    inputFrameLayout.setVisibility(View.INVISIBLE);
                    viewMoreImg.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);
                    //测量前先恢复页面初始状态
                    mWeight.setVisibility(View.GONE);
                    mTip1.setVisibility(View.GONE);
                    mBMI.setVisibility(View.GONE);
                    mCircle.setImageResource(R.drawable.ic_wscale_bluetooth);
                    mCurrStat = ST_BLUETOOTH_NOT_CHECK;
                    postUpdate();
                }
            }
        });
        // The result area starts hidden and appears once either mode produces a reading.
        resultLayout = (LinearLayout) findViewById(R.id.linearLayout);
        resultLayout.setVisibility(View.INVISIBLE);
        mTip2.setVisibility(View.INVISIBLE);
        mWeight.setVisibility(View.GONE);
        mTip1.setVisibility(View.GONE);
        mBMI.setVisibility(View.GONE);
        // With Bluetooth mode off, the sensor and timeout setup below is skipped and only the
        // first redraw is scheduled.
        if (!isBLE) {
            postUpdate();
            return;
        }
        mSensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Timeout for a scan, armed when a shake starts scanning and cancelled by onData or
        // onDestroy.
        mOnFailed = new Runnable() {
            @Override
            public void run() {
                onFailed();
            }
        };
        // Asks the bound service to read data; it does nothing while the service is unbound.
        mReadData = new Runnable() {
            @Override
            public void run() {
                if (mService != null)
                    mService.readData();
            }
        };

    }

    private void updateWidgets() {
        // Returns without drawing while the app is in the background, so the next onResume or
        // callback must redraw the screen.
        if (!OSChecker.isForeground()) // 不接收App没在前台时发过来的消息
            return;
        if (!isBLE && mCurrStat != ST_SUCCESS) {
            mBtnOpenBluetooth.setVisibility(View.GONE);
            mCircle.setEnabled(true);
            mTip1.setVisibility(View.VISIBLE);
            mTip1.setText("您的手机不支持诺特蓝牙体重秤");
        } else if (mService == null || mCurrStat != ST_BLUETOOTH_NOT_CHECK) {
            if (mCurrStat == ST_BLUETOOTH_READY) {
                mBtnOpenBluetooth.setVisibility(View.GONE);
                mCircle.setEnabled(true);
                // The stored weight and its yyyyMMdd date are written by onDestroy and
                // manualInput.
                Float kg = PreferenceHelper.getFloat("prefs_my_last_weight"); // 上次测量值
                String date = PreferenceHelper.getString("prefs_last_weight_date"); // 上次测量的日期
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String today = dateFormat.format(new Date(System.currentTimeMillis()));
                // Today's saved weight is shown only if the stored date string equals today; for
                // example, a value saved on an earlier day falls through to the shake prompt.
                if (kg > 0 && today.equals(date)) {
                    mCircle.setImageResource(R.drawable.ic_wscale_circle1);
                    mTip1.setVisibility(View.GONE);
                    mBMI.setVisibility(View.GONE);
                    mWeight.setVisibility(View.VISIBLE);
                    mWeight.setText(String.format("%.1fkg", kg));
                    mCircle.clearAnimation();
                    mCircle2.clearAnimation();
                    mCircle2.setVisibility(View.INVISIBLE);
                    mTip2.setText("摇一摇，重新使用体重秤测量");
                } else {
                    mCircle.setImageResource(R.drawable.ic_wscale_shake);
                    mTip1.setVisibility(View.VISIBLE);
                    mTip1.setText("摇一摇，再上秤");
                    mBMI.setVisibility(View.GONE);
                    mWeight.setVisibility(View.GONE);
                }
                mHandler.removeCallbacks(mReadData);
                Sensor accSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                // The accelerometer listener is only registered once Bluetooth is ready, so shakes
                // cannot start a scan before then. It is unregistered in onPause and onDestroy, and
                // registered again in onResume.
                mSensorMgr.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_NORMAL);
                mSensorRegistered = true;
            } else if (mCurrStat == ST_SCANNING) {
                // Scanning: the user is asked to step on the scale while the 20 s timeout from
                // onSensorChanged is pending.
                mCircle.setImageResource(R.drawable.ic_wscale_on);
                mTip1.setVisibility(View.VISIBLE);
                mTip1.setText("请上秤");
                mBMI.setVisibility(View.GONE);
                mWeight.setVisibility(View.GONE);
                ToastUtils.showLong(mContext, "设备扫描中");
            } else if (mCurrStat == ST_SUCCESS) {
                // Success: both circles rotate, and their colour depends on the BMI band; with no
                // BMI, the images and animations are left as they were.
                resultLayout.setVisibility(View.VISIBLE);
                mBtnOpenBluetooth.setVisibility(View.GONE);
                mCircle2.setVisibility(View.VISIBLE);
                mTip1.setVisibility(View.GONE);
                mBMI.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils
                        .loadAnimation(WScaleActivity.this, R.anim.wscale_rotate_1);
                Animation animation_2 = AnimationUtils
                        .loadAnimation(WScaleActivity.this, R.anim.wscale_rotate_2);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                animation_2.setInterpolator(lin);
                if (bmi != null) {
                    // Bands: 28 or more is red, 18.5 to 24 inclusive is blue, and anything else is
                    // yellow. For example, a BMI of 24.2 lies between the two ranges and is drawn
                    // yellow.
                    if (bmi >= 28) {
                        mCircle.setImageResource(R.drawable.ic_wscale_red_big);
                        mCircle2.setImageResource(R.drawable.ic_wscale_red_small);
                        if (animation != null) {
                            mCircle.startAnimation(animation);
                        }
                        if (animation_2 != null) {
                            mCircle2.startAnimation(animation_2);
                        }
                    } else if (bmi >= 18.5 && bmi <= 24) {
                        mCircle.setImageResource(R.drawable.ic_wscale_blue_big);
                        mCircle2.setImageResource(R.drawable.ic_wscale_blue_small);
                        if (animation != null) {
                            mCircle.startAnimation(animation);
                        }
                        if (animation_2 != null) {
                            mCircle2.startAnimation(animation_2);
                        }
                    } else {
                        mCircle.setImageResource(R.drawable.ic_wscale_yellow_big);
                        mCircle2.setImageResource(R.drawable.ic_wscale_yellow_small);
                        if (animation != null) {
                            mCircle.startAnimation(animation);
                        }
                        if (animation_2 != null) {
                            mCircle2.startAnimation(animation_2);
                        }
                    }
                }
                mWeight.setVisibility(View.VISIBLE);
                // Closes the scanning screen once a result is on display.
                WScaleScanningActivity.close();
            } else if (mCurrStat == ST_FAILED) {
                // Cancels any pending read and re-enables the circle; the rest of the screen is
                // left unchanged.
                mHandler.removeCallbacks(mReadData);
                mCircle.setEnabled(true);
            }
        } else {
            // With the service bound but Bluetooth off, the open button is shown and the circles
            // are disabled until Bluetooth is enabled.
            if (!mService.isBluetoothEnable()) {
                mBtnOpenBluetooth.setVisibility(View.VISIBLE);
                mTip1.setVisibility(View.VISIBLE);
                mTip1.setText("蓝牙未开启");
                mBMI.setVisibility(View.GONE);
                mWeight.setVisibility(View.GONE);
                mCircle.setEnabled(false);
                mCircle.clearAnimation();
                mCircle2.setEnabled(false);
                mCircle2.clearAnimation();
                mCircle2.setVisibility(View.INVISIBLE);
                return;
            } else {
                // Bluetooth is on, so the state moves to READY and a second pass draws it and
                // registers the shake sensor.
                mCurrStat = ST_BLUETOOTH_READY;
                postUpdate();
            }
        }
    }

    /**
     * Defers updateWidgets to the main handler so callers on any thread, or code still changing
     * state, get the redraw after they return.
     */
    private void postUpdate() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateWidgets();
            }
        });
    }

    /**
     * 打开蓝牙回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the Bluetooth-enable request, any scan is stopped and the state goes back to READY
        // whatever the result code was, unless a result is already shown.
        if (requestCode == RequestId.REQUEST_ENABLE_BLUETOOTH) {
            if (mService != null)
                mService.stopScan();
            // A shown result is kept so that returning from the request does not erase it.
            if (mCurrStat != ST_SUCCESS)
                mCurrStat = ST_BLUETOOTH_READY;
            postUpdate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops shake detection while the screen is paused; onResume registers it again.
        if (mSensorRegistered)
            mSensorMgr.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is restored only if READY had registered it before.
        if (mSensorRegistered)
            mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // The first resume returns early, so the initial check is left to the service connection.
        if (mFrist) {
            mFrist = false;
            return;
        }
        // Later resumes go back to NOT_CHECK, unless a result is shown, so Bluetooth is checked
        // again after the user may have changed it elsewhere.
        if (mCurrStat != ST_SUCCESS)
            mCurrStat = ST_BLUETOOTH_NOT_CHECK;
        postUpdate();
    }

    @Override
    public void finish() {
        // A scale reading takes priority; otherwise a manual value is wrapped in a new WScaleData
        // holding only the weight, under the same extra key.
        if (mData != null) {
            Intent intentResult = new Intent();
            intentResult.putExtra("com.nu.extra.wscale_data", mData);
            // Launched from a fragment, no result is set, so callers of this kind get nothing back
            // through onActivityResult.
            if (fromFragment) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else
                setResult(RESULT_OK, intentResult);
        }
        else if (mManual != null) {
            // Only weight is set; the other measurement fields stay at their defaults.
            WScaleData wScaleData=new WScaleData();
            wScaleData.weight=mManual;
            Intent intentResult = new Intent();
            intentResult.putExtra("com.nu.extra.wscale_data", wScaleData);
            if (fromFragment) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else
                setResult(RESULT_OK, intentResult);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes pending callbacks so the timeout and read runnables cannot run after the
        // activity is gone.
        mHandler.removeCallbacks(mOnFailed);
        mHandler.removeCallbacks(mReadData);
        String date = null;
        // The date is saved as yyyyMMdd, the format updateWidgets compares with today to decide
        // whether to show the stored weight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        date = dateFormat.format(new Date(System.currentTimeMillis()));
        // A manual value wins over a scale reading; if both are null, or the reading has no
        // weight, nothing is saved.
        if (mManual != null) // 手动输入
        {
            PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
            LastWeightLocal.rememberKg(mManual);
            PreferenceHelper.putString("prefs_last_weight_date", date);
        } else if (mData != null && mData.weight != null) {
            PreferenceHelper.putFloat("prefs_my_last_weight", mData.weight);
            LastWeightLocal.rememberKg(mData.weight);
            PreferenceHelper.putString("prefs_last_weight_date", date);
        }
        // Bluetooth teardown: stop the scan, drop the sensor listener and unbind the service bound
        // in onCreate.
        if (isBLE) {
            if (mService != null)
                mService.stopScan();
            mSensorMgr.unregisterListener(this);
            if (mServiceConnection != null) {
                unbindService(mServiceConnection);
            }
        }
        super.onDestroy();
    }

    /**
     * Reached only through the 20 s timeout: a toast, the scan stopped, and a return to READY so
     * another shake can retry.
     */
    private void onFailed() {
        ToastUtils.showLong(mContext, "测量失败");
        if (mService != null)
            mService.stopScan();
        mCurrStat = ST_BLUETOOTH_READY;
        postUpdate();
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onSpecDeviceFound(String address) {
        // Device events that arrive before binding or after disconnection are ignored.
        if (mService == null)
            return;
        // Connects to the address reported by the scan, with this activity as the listener for
        // later connection and data callbacks.
        mService.connect(this, address, this);
    }

    @Override
    public void onConnected() {
        ToastUtils.showLong(mContext, "体重秤连接成功");
    }

    @Override
    public void onConnectFailed() {
        // A failed connection closes the scanning screen and returns to READY so another shake can
        // retry.
        WScaleScanningActivity.close();
        ToastUtils.showLong(mContext, "体重秤连接失败");
        mCurrStat = ST_BLUETOOTH_READY;
        postUpdate();
    }

    @Override
    public void onDisconnected() {
        ToastUtils.showLong(mContext, "体重秤连接已断开");
        WScaleScanningActivity.close();
        // A disconnect after a successful reading leaves the result on screen; otherwise the state
        // goes back to READY.
        if (mCurrStat != ST_SUCCESS) {
            mCurrStat = ST_BLUETOOTH_READY;
            postUpdate();
        }
    }

    @Override
    public void onScanStop() {

    }

    @Override
    public void onMatchFailed() {
        ToastUtils.showLong(mContext, "体重秤匹配失败");
        WScaleScanningActivity.close();
        // A failed match is handled like a failed connection: back to READY.
        mCurrStat = ST_BLUETOOTH_READY;
        postUpdate();

    }

    @Override
    public void onData(final WScaleData data) {
        // Any data callback, even one without a weight, cancels the 20 s timeout.
        mHandler.removeCallbacks(mOnFailed);
        // A reading with no weight only shows a toast and leaves the state unchanged, so the
        // screen stays on scanning.
        if (data.weight != null) {
            mData = data;
            mManual = null;
            mManualText.setText("手动输入");
            System.out.println("bmi = " + data.bmi);
            System.out.println("fat = " + data.fat);
            System.out.println("calorie = " + data.calorie);
            System.out.println("water = " + data.water);
            System.out.println("muscle = " + data.muscle);
            System.out.println("visceralFat = " + data.visceralFat);
            System.out.println("bone = " + data.bone);
            mWeight.setText(String.format("%.1fkg", data.weight));
            User userSelfInfo=CommonUtils.getSelfInfo();
            // BMI is computed only when the profile has a non-empty height; otherwise the BMI text
            // is hidden.
            if (userSelfInfo!=null&& !userSelfInfo.height.isEmpty()){
                mBMI.setVisibility(View.VISIBLE);
                 // Dividing by 10000 treats the height as centimetres: 70 kg at 170 cm gives 70 /
                 // (28900 / 10000) = 70 / 2.89 ≈ 24.2.
                 bmi=data.weight/(Float.valueOf(userSelfInfo.height)*Float.valueOf(userSelfInfo.height)/10000);
                mBMI.setText(String.format("BMI: %.1f",bmi ));
                 mData.bmi=bmi;
            }else
                mBMI.setVisibility(View.GONE);
            // The success state triggers the coloured-circle drawing and closes the scanning
            // screen on the next redraw.
            mCurrStat = ST_SUCCESS;
            postUpdate();
        } else {
            // The empty-data toast is posted to the main handler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, "空数据");
                }
            });
        }
    }

    private class WScaleServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to the service's local binder, which works only for a service in
            // the same process.
            mService = ((WScaleBLEService.LocalBinder) iBinder).getService();
            // Registers this activity as all three listeners; if Init fails, no redraw is posted
            // and the screen stays in its initial state.
            boolean ok = mService.Init(WScaleActivity.this, WScaleActivity.this,
                    WScaleActivity.this);
            if (!ok) {
                ToastUtils.showLong(mContext, "初始化失败");
                return;
            }
            postUpdate();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference makes every null check in the activity skip service calls
            // until it binds again.
            mService = null;
        }
    }

    public void openBluetooth(View view) {
        // Clicks made before the service is bound are ignored.
        if (mService == null)
            return;
        // Uses the same request code that onActivityResult checks.
        mService.openBluetooth(RequestId.REQUEST_ENABLE_BLUETOOTH);
    }

    /**
     * 摇一摇的逻辑
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each of the three axes is compared with 17, in the m/s² units of the Android
        // accelerometer.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;
        float[] values = event.values;
        if (Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17) {
            long now = System.currentTimeMillis();
            // A spike more than 500 ms after the previous one starts a new count; for example,
            // spikes at 0 ms and 700 ms only reset the count to 1.
            if (now - mLastShakeTime > 500) {
                mShakeCount = 1;
                mLastShakeTime = now;
                return;
            } else if (mCurrStat == ST_SCANNING) {
                // While a scan is running, quick repeat spikes are ignored and neither the count
                // nor the time is updated.
                return;
            }
            ++mShakeCount;
            mLastShakeTime = now;
            // The second spike within 500 ms triggers a scan: spikes at 0 ms and 300 ms give a
            // count of 2.
            if (mShakeCount > 1) {
                // The old reading is cleared before scanning, so finish and onDestroy never report
                // it once a new scan has begun.
                mData = null;
                mVibrator.vibrate(500);
                mShakeCount = 0;
                // The scan looks for the device name "VScale"; onSpecDeviceFound receives the
                // match.
                mService.scan("VScale");
                mCurrStat = ST_SCANNING;
                mHandler.removeCallbacks(mOnFailed);
                mHandler.removeCallbacks(mReadData);
                // mOnFailed shows a toast, stops the scan and goes back to READY. onData cancels
                // it, and it is also removed before re-arming so that repeated shakes never stack
                // several timeouts.
                mHandler.postDelayed(mOnFailed, 20 * 1000); // 20秒超时
                postUpdate();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 手动输入
     * @param view
     */
    public void manualInput(View view) {
        editeDialog=new EditeDialog(this, new EditeDialog.DialogListener() {
            @Override
            public void ok(String s) {
                editeDialog.dismiss();
                // A trailing decimal point gets a zero appended before parsing; for example, "65."
                // becomes "65.0".
                if (s.length()>0&&(s.charAt(s.length()-1)=='.')){
                    s=s+"0";
                }
                try {
                    mManual = CommonUtils.toFloat(s);
                    // Only weights from 20 to 299 are accepted; anything outside shows a toast and
                    // clears the value.
                    if (mManual < 20 || mManual > 299) {
                        ToastUtils.showLong(mContext, "体重数值无效");
                        mManual = null;
                        return;
                    }
                    // A valid manual value replaces any scale reading.
                    mData = null;
                    mManualText.setText(String.format("%.1fkg", mManual));
                    mWeight.setText(String.format("%.1fkg", mManual));
                    User userSelfInfo=CommonUtils.getSelfInfo();
                    // Without a height, bmi keeps its earlier value, which may be null or come
                    // from a previous reading.
                    if (userSelfInfo!=null&& !userSelfInfo.height.isEmpty())
                        bmi=mManual/(Float.valueOf(userSelfInfo.height)*Float.valueOf(userSelfInfo.height)/10000);
                    mBMI.setText(String.format("BMI: %.1f",bmi ));
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    String date = dateFormat.format(new Date(System.currentTimeMillis()));
                    // The manual value is also saved at once, just as onDestroy would save it.
                    if (mManual != null) {
                        PreferenceHelper.putFloat("prefs_my_last_weight", mManual);
                        LastWeightLocal.rememberKg(mManual);
                        PreferenceHelper.putString("prefs_last_weight_date", date);
                    }
                    mCurrStat = ST_SUCCESS;
                    postUpdate();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle(getString(R.string.input_weight));
        editeDialog.setCanceledOnTouchOutside(false);
        editeDialog.setConfirm(this.getString(R.string.ok));
        editeDialog.setCancle(this.getString(R.string.cancel));
        editeDialog.show();
    }

    /**
     * 曲线详情
     * @param view
     */
    public void onDetail(View view) {
        Intent intent=new Intent(this, WeightChart2Activity.class);
        // Opens the weight chart for the signed-in user; for one specific user id, the target is
        // replaced by WBandActivity and the USERID extra is dropped.
        intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
        if (CommonUtils.getSelfInfo().userId==104879){
            intent=new Intent(this, WBandActivity.class);
        }
        startActivity(intent);
    }

    public void viewMore(View view) {
        Intent intent = new Intent(this, WScaleMoreActivity.class);
        WScaleData data = new WScaleData();
        // A manual value is sent as a new WScaleData with only the weight set.
        if (mManual != null) {
                data.weight =mManual;
        }
        else if (mData != null) {
            // This shares the mData object, so the BMI assigned below also changes the stored
            // reading.
            data = mData;
        }
        String height=PreferenceHelper.getString("prefs_my_height");
        // BMI is computed from the height saved in preferences, only when there is a weight and
        // the stored height is non-empty.
        if (data.weight!=null&&!height.isEmpty()){//bmi值
            data.bmi=(data.weight/((Float.valueOf(height)*Float.valueOf(height))/10000));
        }
        intent.putExtra("com.nu.extra.wscale_data", data);
        startActivity(intent);
    }
}
