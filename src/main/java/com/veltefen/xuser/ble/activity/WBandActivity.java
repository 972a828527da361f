/*
 * Shows the status of a bound wristband and drives one sync pass against the wristband service.
 * The activity binds the service in onCreate, and once the binding delivers it, registers itself
 * as a listener and calls startSync. startSync resets the info labels, then requests band info,
 * today's steps and step history, and optionally a clock sync. Each callback and each sync event
 * from the service updates the labels. When both today's steps and the history have arrived, in
 * either order, they are sent to the server as an UpdateStepsTask. Connection failures show an
 * error and reveal a reconnect button, and onClick repeats the sync.
 */
package com.veltefen.xuser.ble.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.WBandInfo;
import com.veltefen.xuser.ble.WBandListener;
import com.veltefen.xuser.ble.WristBandService;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Steps;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateStepsTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WBandActivity extends FragmentActivity
        implements HttpObserver, WBandListener {
    private static final String TAG = "WBandActivity";

    /**
     * Bound to the main looper, so the delayed fade posted after the finish event runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * mSteps and mHistory hold the two halves of one upload. Both are cleared at the start of each
     * sync so results from an earlier pass cannot trigger a send.
     */
    private Steps mSteps;
    private List<Steps> mHistory;

    private TextView mTextStatus;
    private TextView mTextModel;
    private TextView mTextSyncTime;
    private TextView mTextVer;
    private TextView mTextPower;
    private TextView mTextSteps;
    private View mBtnReconn;
    private IConfirmDialog dlg;

    /**
     * Static, so it outlives this activity. Once a "set" sync event has been seen in this process,
     * later syncs skip syncTime, even from a new instance.
     */
    private static boolean bSyncTime;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, which is why
     * startSync checks it first.
     */
    private WristBandService mService = null;
    private WRServiceConnection mSrvConn = null;

    private String syncDateTime;

    private class WRServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // startSync is called even when the service is null, and in that case it only shows
            // the service-failed message.
            mService = ((WristBandService.LocalBinder)service).getService();
            if (null != mService) {
                mService.Init(WBandActivity.this);
                mService.addListener(WBandActivity.this);
            }
            startSync();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_wband);

        mBtnReconn = findViewById(R.id.btnReconn);
        mTextStatus = findViewById(R.id.textStatus);
        mTextModel = findViewById(R.id.textBandModel);
        mTextSyncTime = findViewById(R.id.textBandSyncTime);
        mTextVer = findViewById(R.id.textBandVer);
        mTextPower = findViewById(R.id.textBandPower);
        mTextSteps = findViewById(R.id.textSteps);


        // Zero means no sync time has been stored and shows the not-synced text. Any other value
        // is formatted as "yyyy-MM-dd HH:mm".
        long millis = PreferenceHelper.getLong("prefs_wristband_sync");
        if (millis == 0) {
            mTextSyncTime.setText("数据未同步");
        } else {
            Date date = new Date(millis);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
            String dateStr = dateFormat.format(date);
            mTextSyncTime.setText(dateStr + " " + "进行同步");
        }

        Intent srvIntent = new Intent(this, WristBandService.class);
        mSrvConn = new WRServiceConnection();
        // BIND_AUTO_CREATE starts the service if needed. The connection object is kept so
        // onDestroy can unbind with the same instance.
        bindService(srvIntent, mSrvConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart(TAG);
    }

    /**
     * Repeats the full sync sequence, and startSync hides the reconnect button again before
     * starting.
     */
    public void onClick(View v) {
        startSync();
    }

    /**
     * Shows the message in the error color and makes the reconnect button visible so the user can
     * retry.
     */
    private void OnError(String msg) {
        mTextStatus.setTextColor(Color.parseColor("#C03410"));
        mTextStatus.setText(msg);
        mBtnReconn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInit(boolean bOK) {
    }

    @Override
    public void onConnected() {
        mTextStatus.setText("手环连接成功!");
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnFailed() {
        OnError("连接失败，请点亮手环后重新连接！");
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof UpdateStepsTask) {
            UpdateStepsTask t = (UpdateStepsTask) task;
            t.getCode();
        }
    }

    private void startSync() {
        if (null == mService) {
            mTextStatus.setTextColor(Color.parseColor("#C03410"));
            mTextStatus.setText("蓝牙服务启动失败");
            return;
        }

        mBtnReconn.setVisibility(View.INVISIBLE);
        mTextStatus.setTextColor(Color.parseColor("#666666"));
        // A currStat value below 3 shows the connecting text, and any other value shows the
        // syncing text.
        if (mService.currStat() < 3) {
            mTextStatus.setText("正在连接手环…");
        } else {
            mTextStatus.setText("正在同步手环数据…");
        }
        mTextModel.setText("型号：获取中。。。");
        mTextVer.setText("固件版本：获取中。。。");
        mTextPower.setText("电量：获取中。。。");
        mTextSteps.setText("运动步数：获取中。。。");

        // On failure only the status text changes, so the model, version and power labels keep
        // their placeholder text.
        mService.getBandInfo((success, info) -> {
            if (!success) {
                mTextStatus.setText("获取手环信息失败");
                return;
            }
            updateInfo(info);
        });

        // Once bSyncTime is set, the band clock is not synced again on later passes.
        if (!bSyncTime) {
            mService.syncTime();
        }
        mSteps = null;
        mHistory = null;
        mService.getCurrSteps((success, steps) -> {
            if (success) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                syncDateTime = dateFormat.format(steps.getDate());
                mTextSyncTime.setText(syncDateTime + " " + "进行同步");
                mTextSteps.setText("运动步数：" + steps.getSteps());
                mSteps = steps;
                // Sends only if the history has already arrived, otherwise the history callback
                // sends. For example, if the history comes first, mSteps is still null there and
                // nothing is sent. This branch then finds mHistory set and sends once.
                if (null != mHistory) {

                    HttpTasks.send(this, new UpdateStepsTask(mSteps.getDate(),
                            mSteps.getSteps(), 2, mHistory));
                }
            } else {
                mTextStatus.setText("获取手环数据失败");
            }
        });

        mService.getHistorySteps((success, list) -> {
            if (success) {
                mHistory = list;
                // Mirrors the check in the steps callback and covers the case where today's steps
                // arrived first.
                if (null != mSteps) {
                    HttpTasks.send(this, new UpdateStepsTask(mSteps.getDate(),
                            mSteps.getSteps(), 2, mHistory));
                }
            }
        });

        // Most events only change the status text. "set" also marks the clock as synced, and
        // "finish" schedules the tips fade. A null event is ignored.
        mService.onSync((success, event) -> {
            if (null == event) {
                return;
            }
            if (event.equals("info")) {
                mTextStatus.setText("正在获取手环信息...");
            } else if (event.equals("data")) {
                mTextStatus.setText("正在获取今日数据...");
            } else if (event.equals("history")) {
                mTextStatus.setText("正在获取历史数据...");
            } else if (event.equals("set")) {
                bSyncTime = true;
                mTextStatus.setText("正在同步手环时间...");
            } else if (event.equals("finish")) {
                mTextStatus.setText("数据同步成功!");
                // After a 2000 ms delay the tips layout fades out over 2000 ms, and setFillAfter
                // keeps it at zero alpha afterwards.
                mHandler.postDelayed(() -> {
                    AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                    alpha.setDuration(2000);
                    alpha.setFillAfter(true);
                    View v = findViewById(R.id.layoutTips);
                    v.startAnimation(alpha);
                }, 2000);
            }
        });
    }

    /**
     * The dialog is kept in a field so its own listener can dismiss it. Confirming removes the
     * bound-flag preference and closes the activity without calling the service.
     */
    public void unBind(View v) {
        dlg = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
            @Override
            public void ok() {
                dlg.dismiss();
                PreferenceHelper.remove("prefs_wristband_bound");
                finish();
            }

            @Override
            public void cancle() {
                dlg.dismiss();
            }
        });
        dlg.setTitle("是否确定解绑设备");
        dlg.setConfirm("确定");
        dlg.setCancle("取消");
        dlg.setMessage("解绑时，会先同步数据。待数据同步完成，");
        dlg.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and onServiceConnected before the service is
        // unbound.
        HttpTaskObserver.remove(this);
        if (null != mService) {
            mService.removeListener(this);
        }
        unbindService(mSrvConn);
        super.onDestroy();
    }


    /**
     * The model is shown as delivered, while version and power get a label prefix and power also
     * gets a percent sign.
     */
    private void updateInfo(WBandInfo info) {
        mTextModel.setText(info.model);
        mTextVer.setText("固件版本：" + info.version);
        mTextPower.setText("电量：" + info.power + "%");
    }

    public void onTest(View v) {
    }

}
