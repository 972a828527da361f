/*
 * Shows the state of a bound wristband and pushes the band's history to the server. onCreate loads
 * the saved band and long-sit setting, restores the last readings and binds WristBandService. Once
 * bound, a BandListener receives connection events, and the first successful connection runs
 * _syncData. _syncData asks the service for live values and for step, heart-rate and sleep
 * history. Each history record not yet uploaded is sent as an HTTP task. update routes each result
 * into a per-type upload watermark kept in preferences and into an in-memory map of failed days.
 * The activity stays registered with HttpTaskObserver from onCreate to onDestroy to receive those
 * results.
 */
package com.veltefen.xuser.equipment.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.BLEDevInfo;
import com.veltefen.xuser.ble.LongSitSetting;
import com.veltefen.xuser.ble.WBandListener;
import com.veltefen.xuser.ble.WristBandService;
import com.veltefen.xuser.ble.activity.WristBandScanActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.HeartBlood;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.Sleep;
import com.veltefen.xuser.model.Steps;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateHeartBloodTask;
import com.veltefen.xuser.network.http.UpdateSleepTask;
import com.veltefen.xuser.network.http.UpdateStepsExTask;
import com.veltefen.xuser.utils.MyToast;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MyBandActivity extends FragmentActivity implements HttpObserver {
    /**
     * Created when the activity is constructed on the main thread, so runnables posted through it
     * run on that thread; updateConnStat relies on this.
     */
    private Handler mHandler = new Handler();
    /**
     * Bound band read from preferences; null means no band is bound, which switchView shows as the
     * unbound panel and onUnbind sets after unbinding.
     */
    private BLEDevInfo devInfo;
    /**
     * Last known long-sit setting, from preferences or from the band; while null, openRemind
     * passes no setting to the editor.
     */
    private LongSitSetting longSitSetting;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private WristBandService mService = null;
    private WRServiceConnection mSrvConn = null;
    /**
     * Registered with the service on each connection and removed, when a service is held, before
     * each unbindService call.
     */
    private BandListener bandListener;

    private TextView tvBandName;
    private TextView tvAddr;
    private TextView tvConnStat;
    private TextView tvSteps;
    private ProgressBar progressPower;
    private TextView tvPower;
    private TextView tvHeartRate;
    private TextView tvStepDate;
    private TextView tvRemind;
    private TextView tvSleep;

    private Button btnReConn;
    /**
     * Made visible when the band connects and hidden again after a step upload succeeds.
     */
    private Button btnUpdateSteps;

    /**
     * True until the first connection in this activity instance triggers _syncData; later
     * reconnections do not sync on their own, only through the update button.
     */
    private boolean syncData = true;

    /**
     * Static, so it is shared by all instances; onResume acts on it when it holds
     * "WristBandScanActivity" and then clears it, so each assignment causes one rebind.
     */
    public static String fromPage = "";

    // last values read from the band, persisted between sessions
    private LastStatus lastStatus;
    protected Context mContext;

    // earliest day per record type whose upload failed in this activity instance
    private final Map<HistoryType, Integer> failedDays = new EnumMap<>(HistoryType.class);

    /**
     * Kept in a field so the listener callbacks created in onUnbind can dismiss the dialog they
     * belong to.
     */
    public IConfirmDialog confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // From here on every finished HTTP task reaches update, which filters by type; onDestroy
        // removes the registration.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_my_band);
        AppHeaderUi.setTitle(this, "我的手环");
        init();
        // A saved long-sit setting is used only if it parses; otherwise longSitSetting stays null
        // until the band reports one in _syncData.
        String json = PreferenceHelper.getString("prefs_longsit_setting");
        if (!StringUtils.isEmpty(json)) {
            LongSitSetting setting = new LongSitSetting();
            if (setting.fromJson(json)) {
                longSitSetting = setting;
            }
        }
        json = PreferenceHelper.getString("prefs_wristband_bound");
        devInfo = BLEDevInfo.fromJson(json);
        switchView();
        Intent srv = new Intent(this, WristBandService.class);
        mSrvConn = new WRServiceConnection();
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then registers the
        // listener and calls Init.
        bindService(srv, mSrvConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        if (mService != null) {
            mService.removeListener(bandListener);
        }
        unbindService(mSrvConn);
        super.onDestroy();
        // Readings are saved only when lastStatus holds a positive step count, whether it was
        // restored at start or read from the band; otherwise the stored values are left as they
        // were.
        if (lastStatus != null && lastStatus.steps > 0) {
            PreferenceHelper.putString("wristband_last_data", lastStatus.toJson());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // When fromPage marks a return from the scan screen, the bound band is reloaded from
        // preferences, and the service is unbound and bound again so onServiceConnected registers
        // a new listener and calls Init afresh.
        if(fromPage.equals("WristBandScanActivity")){
            devInfo = BLEDevInfo.fromJson(PreferenceHelper.getString("prefs_wristband_bound"));
            switchView();

            if (mService != null) {
                mService.removeListener(bandListener);
            }
            unbindService(mSrvConn);
            Intent srv = new Intent(this, WristBandService.class);
            mSrvConn = new WRServiceConnection();
            bindService(srv, mSrvConn, Context.BIND_AUTO_CREATE);

            // Cleared so the rebind happens once, not on every later resume.
            fromPage = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results are handled; a cancelled editor changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RequestId.REQUEST_LONGSIT_SETTING:
                if (data != null) {
                    try {
                        LongSitSetting setting = (LongSitSetting)data.getSerializableExtra("setting");
                        // A setting equal to the current one is not sent to the band (a band that
                        // holds none takes any). The local copy and label change only after the band
                        // reports success.
                        if (setting != null && (longSitSetting == null || !setting.equals(longSitSetting))) {
                            // Without a connected service the setting cannot be sent, so it is
                            // reported as failed and neither the local copy nor the label changes.
                            if (mService == null) {
                                MyToast.showError(this, "设置失败");
                                break;
                            }
                            mService.setLongSit(setting, (success, setting1) -> {
                                if (success) {
                                    longSitSetting = setting;
                                    tvRemind.setText(String.format(Locale.getDefault(), "%s分钟", setting.getInterval()));
                                    MyToast.showSuccess(this, "设置成功");
                                } else {
                                    MyToast.showError(this, "设置失败");
                                }
                            });
                        }
                    } catch (Exception ignored) {}
                }
                break;
        }
    }

    @Override
    public void update(HttpTask httpTask) {
        // Each upload result is matched by task type, and its record date feeds that type's
        // watermark: success may advance it, failure pulls it back.
        if (httpTask instanceof UpdateStepsExTask) {
            UpdateStepsExTask task = (UpdateStepsExTask)httpTask;
            if (task.getCode() == 0) {
                // A successful step upload hides the manual update button until the next
                // connection shows it again.
                btnUpdateSteps.setVisibility(View.INVISIBLE);
                setHistoryUploaded(HistoryType.STEP, task.getData().getDate());
            } else {
                setHistoryFailed(HistoryType.STEP, task.getData().getDate());
            }
        } else if (httpTask instanceof  UpdateHeartBloodTask) {
            UpdateHeartBloodTask task = (UpdateHeartBloodTask)httpTask;
            if (task.getCode() == 0) {
                setHistoryUploaded(HistoryType.HEARTRATE, task.getData().getDate());
            } else {
                setHistoryFailed(HistoryType.HEARTRATE, task.getData().getDate());
            }
        } else if (httpTask instanceof  UpdateSleepTask) {
            UpdateSleepTask task = (UpdateSleepTask)httpTask;
            if (task.getCode() == 0) {
                setHistoryUploaded(HistoryType.SLEEP, task.getData().getDate());
            } else {
                setHistoryFailed(HistoryType.SLEEP, task.getData().getDate());
            }
        }
    }

    /**
     * Record types whose uploads are tracked; each key, joined with "_MyBandActivity", names the
     * preference that holds that type's watermark day.
     */
    private enum HistoryType {
        STEP("h_step"),
        HEARTRATE("h_heartrate"),
        SLEEP("h_sleep");
        private final String key;

        HistoryType(String key) {
            this.key = key;
        }
    }

    /**
     * Reports a record as uploaded when its day is at or below the stored watermark, comparing
     * yyyyMMdd integers, whose numeric order matches calendar order. Today's records always return
     * false, so they are sent on every sync. Example: with the watermark at the 12th, a record for
     * the 11th counts as uploaded and one for the 13th does not.
     */
    private boolean isHistoryUploaded(HistoryType type, Date date) {
        String key = type.key + "_MyBandActivity";
        String ds = DateUtils.dateFormat(date, "yyyyMMdd");

        String today = DateUtils.dateFormat(new Date(), "yyyyMMdd");
        if (ds.equals(today)) {
            return false;
        }
        int d = Integer.parseInt(ds);
        int storedDay = PreferenceHelper.getInt(key);
        return storedDay >= d;
    }

    /**
     * Advances the type's watermark after a successful upload. It never moves to today and never
     * past the earliest day that failed in this instance, so a failed day and every day after it
     * are offered again on the next sync.
     */
    private void setHistoryUploaded(HistoryType type, Date date) {
        String key = type.key + "_MyBandActivity";

        String ds = DateUtils.dateFormat(date, "yyyyMMdd");
        String today = DateUtils.dateFormat(new Date(), "yyyyMMdd");
        if (ds.equals(today)) {
            return;
        }
        int d = Integer.parseInt(ds);
        Integer failed = failedDays.get(type);
        // A success for a day later than the earliest failure is ignored: with day 5 failed, a
        // success for day 6 stores nothing, and day 6 is sent again on the next sync.
        if (failed != null && d > failed) {
            return;
        }
        // A success for the failed day itself clears the failure, so later successes can advance
        // the watermark again.
        if (failed != null && d == failed) {
            failedDays.remove(type);
        }
        int storedDay = PreferenceHelper.getInt(key);
        // The watermark only moves forward here; a success for an older day leaves a higher stored
        // value in place.
        if (d > storedDay) {
            PreferenceHelper.putInt(key, d);
        }
    }

    /**
     * Records the earliest failed day of this type. If the watermark already covers that day, it
     * is moved back to the day before, so isHistoryUploaded reports the day as not uploaded.
     */
    private void setHistoryFailed(HistoryType type, Date date) {
        String key = type.key + "_MyBandActivity";
        int d = Integer.parseInt(DateUtils.dateFormat(date, "yyyyMMdd"));
        Integer failed = failedDays.get(type);
        if (failed == null || d < failed) {
            failedDays.put(type, d);
        }
        if (PreferenceHelper.getInt(key) >= d) {
            // d - 1 is plain integer subtraction on yyyyMMdd, so for the first of a month it
            // yields a day-00 value; that still sorts below d and covers every earlier day, which
            // is all the comparisons need.
            PreferenceHelper.putInt(key, d - 1);
        }
    }

    /**
     * Readings shown on the screen, persisted as JSON under "wristband_last_data" so they can be
     * shown before the band connects; sleep is a duration in minutes.
     */
    private static class LastStatus {
        int power;
        int steps;
        String steps_date;
        int heartrate;
        int sleep;
        int longsit;

        String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("power", power);
                json.put("steps", steps);
                json.put("steps_date", steps_date);
                json.put("heartrate", heartrate);
                json.put("sleep", sleep);
                json.put("longsit", longsit);
            } catch (Exception ignored) { }
            return json.toString();
        }

        /**
         * Any parse failure, including a missing key, returns false; fields read before the
         * failure keep their new values.
         */
        boolean fromJson(String json) {
            try {
                JSONObject jo = new JSONObject(json);
                power = jo.getInt("power");
                steps = jo.getInt("steps");
                steps_date = jo.getString("steps_date");
                heartrate = jo.getInt("heartrate");
                sleep = jo.getInt("sleep");
                longsit = jo.getInt("longsit");
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Looks up the views, shows today's date beside the step count and restores the saved
     * readings; the step count itself is not restored to the screen and waits for a live read.
     */
    private void init() {

        tvBandName = findViewById(R.id.bandname);
        tvAddr = findViewById(R.id.macaddr);
        tvConnStat = findViewById(R.id.connStat);
        tvSteps = findViewById(R.id.today_steps);
        progressPower = findViewById(R.id.power_progress);
        tvPower = findViewById(R.id.power);
        tvHeartRate = findViewById(R.id.tv_heartrate);
        tvStepDate = findViewById(R.id.steps_date);
        tvRemind = findViewById(R.id.remindInterval);
        tvSleep = findViewById(R.id.sleep_du);

        btnReConn = findViewById(R.id.reconn);
        btnUpdateSteps = findViewById(R.id.button6);

        tvStepDate.setText(DateUtils.dateFormat(new Date(), "M月d日"));

        String json = PreferenceHelper.getString("prefs_wristband_bound");
        devInfo = BLEDevInfo.fromJson(json);

        switchView();

        String last = PreferenceHelper.getString("wristband_last_data");
        lastStatus = new LastStatus();
        if (lastStatus.fromJson(last)) {
            tvPower.setText(String.format(Locale.getDefault(), "%d%%", lastStatus.power));
            progressPower.setProgress(lastStatus.power);
            // Sleep is shown only when it is above 60 minutes; otherwise the layout's default text
            // stays.
            if (lastStatus.sleep > 60) {
                tvSleep.setText(String.format(Locale.getDefault(), "%d小时%d分", lastStatus.sleep / 60, lastStatus.sleep % 60));
            }
            tvHeartRate.setText(String.format(Locale.getDefault(), "%d", lastStatus.heartrate));
            tvRemind.setText(String.format(Locale.getDefault(), "%d分钟", lastStatus.longsit));
        }
    }

    /**
     * Shows the bound-band panel with the band's name and address, or the not-bound panel when
     * devInfo is null.
     */
    private void switchView() {

        View vb = findViewById(R.id.viewBound);
        View vnb = findViewById(R.id.viewNotBind);

        if (devInfo == null) {
            vb.setVisibility(View.INVISIBLE);
            vnb.setVisibility(View.VISIBLE);
        } else {
            vb.setVisibility(View.VISIBLE);
            vnb.setVisibility(View.INVISIBLE);
            tvBandName.setText(devInfo.getName());
            tvAddr.setText(devInfo.getAddr());
        }

    }

    /**
     * Posts through the main-thread handler so callers off the main thread can use it; the status
     * is wrapped in full-width parentheses.
     */
    private void updateConnStat(String stat) {
        mHandler.post(() -> {
            String stat1 = String.format(Locale.getDefault(), "（%s）", stat);
            tvConnStat.setText(stat1);
        });
    }

    public void openSteps(View v) {
        startActivity(new Intent(this, StepsActivity.class));
    }

    public void openHeartRate(View v) {
        startActivity(new Intent(this, HeartRateActivity.class));
    }

    public void openSleep(View v) {
        startActivity(new Intent(this, SleepActivity.class));
    }

    /**
     * The result returns to onActivityResult under REQUEST_LONGSIT_SETTING; the current setting is
     * passed only when one is known.
     */
    public void openRemind(View v) {
        Intent intent = new Intent(this, LongSitRemindActivity.class);
        if (longSitSetting != null) {
            intent.putExtra("setting", longSitSetting);
        }
        startActivityForResult(intent, RequestId.REQUEST_LONGSIT_SETTING);
    }

    /**
     * Asks for confirmation first. On OK, the band address, or "" when none is known, goes to the
     * service's unbind; then the stored binding is removed and the view switches to the unbound
     * panel.
     */
    public void onUnbind(View v) {
        confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                String addr = (devInfo == null || StringUtils.isEmpty(devInfo.getAddr()))?"":devInfo.getAddr();
                mService.unbind(addr);
                PreferenceHelper.remove("prefs_wristband_bound");
                devInfo = null;
                switchView();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("是否解绑设备?");
        confirmDialog.setConfirm("解绑");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    public void onUpdateStep(View v) {
        _syncData();
    }

    public void reBind(View v) {
        startActivity(new Intent(this, WristBandScanActivity.class));
    }

    /**
     * Hides the button and runs Init again on the held service.
     */
    public void tryReconn(View v) {
        btnReConn.setVisibility(View.INVISIBLE);
        mService.Init(MainTabActivity.gInstance);
    }

    /**
     * Turns connection events from the service into the status label and the visibility of the
     * reconnect and update buttons.
     */
    private class BandListener implements WBandListener {

        @Override
        public void onInit(boolean success) {

            if (!success) {
                updateConnStat("初始化失败");
            } else {
                updateConnStat("连接中");
            }
        }

        @Override
        public void onConnected() {
            updateConnStat("已连接");

            btnReConn.setVisibility(View.INVISIBLE);
            btnUpdateSteps.setVisibility(View.VISIBLE);

            if (syncData) {
                // sync data
                _syncData();
                syncData = false;
            }
        }

        @Override
        public void onConnFailed() {
            updateConnStat("连接失败");
            ToastUtils.show(mContext,"手环连接失败");
            btnReConn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDisconnected() {
            btnReConn.setVisibility(View.VISIBLE);
            updateConnStat("已断开");
        }


    }

    /**
     * Sends independent requests to the service. Each callback fills lastStatus and the view on
     * success, and a failure leaves the old values. The history callbacks send one upload task per
     * record that isHistoryUploaded does not mark as done, and the server results later arrive in
     * update.
     */
    private void _syncData() {
        mService.getBandInfo((success, bandInfo) -> {
            if (success) {
                lastStatus.power = bandInfo.power;
                progressPower.setProgress(bandInfo.power);
                tvPower.setText(String.format(Locale.getDefault(), "%d%%", bandInfo.power));
            }
        });

        mService.getCurrSteps((success, steps) -> {
            if (success) {
                lastStatus.steps = steps.getSteps();
                // The step count is stamped with today's date in yyyy-MM-dd form.
                lastStatus.steps_date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
                tvSteps.setText(String.format(Locale.getDefault(), "%d", steps.getSteps()));
            }
        });

        mService.getHeartRate((success, heartRate) -> {
            if (success) {
                lastStatus.heartrate = heartRate.getAvg();
                tvHeartRate.setText(String.format(Locale.getDefault(), "%d", heartRate.getAvg()));
            }
        });

        mService.getLongSit((success, setting) -> {
            if (success) {
                // The band's setting replaces the local one, so the next edit in onActivityResult
                // is compared against it.
                longSitSetting = setting;
                lastStatus.longsit = setting.getInterval();
                tvRemind.setText(String.format(Locale.getDefault(), "%d分钟", setting.getInterval()));
            }
        });
        mService.syncTime();
        mService.getHistorySteps((success, steps) -> {
            if (success && steps != null && steps.size() > 0) {
                for (Steps s : steps) {
                    if (!isHistoryUploaded(HistoryType.STEP, s.getDate())) {
                        HttpTasks.send(this, new UpdateStepsExTask(s));
                    }
                }
            }
        });
        mService.getHistoryHeartBlood((success, heartBloods) -> {
            if (success && heartBloods != null && heartBloods.size() > 0) {
                for (HeartBlood hb : heartBloods) {
                    if (!isHistoryUploaded(HistoryType.HEARTRATE, hb.getDate())) {
                        HttpTasks.send(this, new UpdateHeartBloodTask(hb));
                    }
                }
            }
        });
        mService.getHistorySleep((success, sleeps) -> {
            if (success && sleeps != null && sleeps.size() > 0) {
                // The first record's duration in minutes is the one displayed; 450 shows as 7
                // hours and 30 minutes.
                int du = sleeps.get(0).getDuration();
                tvSleep.setText(String.format(Locale.getDefault(), "%d小时%d分", du / 60, du % 60));
                lastStatus.sleep = du;
                for (Sleep sleep : sleeps) {
                    // sleep from yesterday before 9 o'clock is always uploaded again
                    int nextdayHour = 0;
                    // Example: a record dated yesterday at 23:00 gives 0 and follows the
                    // watermark; one dated yesterday at 06:00 gives 1 and is sent even if it was
                    // already uploaded.
                    if (DateUtils.isYesterday(sleep.getDate())) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(sleep.getDate());
                        nextdayHour = c.get(Calendar.HOUR_OF_DAY) < 9?1:0;
                    }
                    if (nextdayHour != 0 || !isHistoryUploaded(HistoryType.SLEEP, sleep.getDate())) {
                        HttpTasks.send(this, new UpdateSleepTask(sleep));
                    }
                }
            }
        });
        // Sent with an empty callback; its result is not used.
        mService.setHeartRateOpen((success, open) -> {
        });
    }

    private class WRServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            // The binder is cast to the service's LocalBinder, so the service object is called
            // directly.
            mService = ((WristBandService.LocalBinder) rawBinder).getService();
            if (mService != null) {
                bandListener = new BandListener();
                mService.addListener(bandListener);
                // The listener is added before Init, so it is already registered when Init runs.
                mService.Init(MainTabActivity.gInstance);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            // Later calls see no service until the next onServiceConnected.
            mService = null;
        }
    }
}
