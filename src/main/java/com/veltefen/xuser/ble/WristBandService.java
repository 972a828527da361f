/*
 * Keeps a bound wristband connected over Bluetooth and runs every request to it through a single
 * polling loop on the main looper. Callers queue a callback through the public request methods,
 * most of which then call check. check connects through the adapter chosen in Init, and the
 * adapter's onConnected starts loop. Each pass of loop sends at most one adapter request, in a
 * fixed priority order, answers every callback queued for that kind, clears that queue and
 * schedules itself again. Disconnects, connect failures and timeouts answer all pending callbacks
 * with failure through notifyFail.
 */
package com.veltefen.xuser.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.ble.adapter.QNBandAdapter;
import com.veltefen.xuser.ble.adapter.ZHJBandAdapter;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.model.HeartBlood;
import com.veltefen.xuser.model.HeartRate;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.Sleep;
import com.veltefen.xuser.model.Steps;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.UpdateStepsTask;
import com.daltenex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * In-process callers reach it through LocalBinder, and it also hears finished HTTP tasks through
 * update.
 */
public class WristBandService extends Service implements HttpObserver {
    /**
     * Connection states returned by currStat.
     */
    public static final int ST_IDLE = 0;
    public static final int ST_SCANNING = 1;
    public static final int ST_CONNECTING = 2;
    public static final int ST_CONNECTED = 3;
    public static final int ST_SYNCING_INFO = 4;
    public static final int ST_SYNCING_DATA = 5;

    private static final String TAG = "mydebug";
    /**
     * The adapter Init picked for the bound device; it stays null until Init finds a bound device,
     * and loop dereferences it on every pass.
     */
    private WBandAdapter mBand;
    /**
     * Activity used to build the adapters and the Bluetooth dialog; only Init sets it.
     */
    private FragmentActivity mContext;
    private WBandData mData;
    /**
     * Result delivery and all rescheduling go through this handler on the main looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached band info; a value of mPower above zero is what marks the cache as filled for
     * getBandInfo.
     */
    private int mPower = 0;
    private String mFirmwareVer = "";
    private String mModelName = "";
    /**
     * Non-null while the Bluetooth-off dialog is showing, which stops check from stacking a second
     * one.
     */
    private IConfirmDialog mDlg;
    /**
     * Data held back until an upload succeeds; update promotes it to mData when an UpdateStepsTask
     * reports code 0.
     */
    private WBandData postingData = null;
    private final BandListener bandListener = new BandListener();
    /**
     * Address of the bound device, read in check and reused by tryConn.
     */
    private String address = "";
    private long lastTime = System.currentTimeMillis() / 1000L;
    /**
     * One queue per request kind; loop serves them in a fixed order and clears each one once its
     * callbacks have been answered.
     */
    private final WCallbacks<Boolean> mHeartRateOpenCallbacks = new WCallbacks<>();
    private final WCallbacks<WBandInfo> mInfoCallbacks = new WCallbacks<>();
    private final WCallbacks<Steps> mCurrStepsCbs = new WCallbacks<>();
    private final WCallbacks<List<Steps>> mHistoryStepsCbs = new WCallbacks<>();
    private final WCallbacks<HeartRate> mCurrHRCbs = new WCallbacks<>();
    private final WCallbacks<List<HeartBlood>> mHistoryHRCbs = new WCallbacks<>();
    private final WCallbacks<List<Sleep>> mSleepsCbs = new WCallbacks<>();
    private final WCallbacks<LongSitSetting> mGetLongSitCbs = new WCallbacks<>();
    private final WCallbacks<String> mSetLongSitCbs = new WCallbacks<>();
    /**
     * A single slot: the setting from the latest setLongSit call is the one written, for every
     * queued set callback.
     */
    private LongSitSetting longSitSetting;
    /**
     * Set by syncTime and cleared in _syncTime before the adapter call, so any number of syncTime
     * calls made before it runs share one request.
     */
    private boolean bSyncTime = false;
    /**
     * Counts loop passes since the last success; once it passes maxTry every queue is failed and
     * the count starts again.
     */
    private int nTry = 0;
    private final int maxTry = 3 * 10;
    /**
     * True from the start of a connect attempt until an adapter connect callback or an early exit
     * clears it; keeps check from starting overlapping attempts.
     */
    private boolean checking = false;

    /**
     * The latest created instance; the static receiver uses it to reach the service.
     */
    private static WristBandService gService;
    /**
     * Set in onDestroy; check, tryConn and loop return at once when it is true, which ends their
     * self-rescheduling.
     */
    private boolean isDestroy;

    public WristBandService() {
    }

    /**
     * Listeners get the init and connection events that BandListener relays; null is ignored.
     */
    public void addListener(WBandListener listener) {
        if (listener != null)
            mListeners.add(listener);
    }

    public void removeListener(WBandListener listener) {
        if (listener != null)
            mListeners.remove(listener);
    }

    public int currStat() {
        return mStat;
    }

    @Override
    public void update(HttpTask task) {
        // Only a successful UpdateStepsTask (code 0) counts: its time is stored under
        // prefs_wristband_sync and the pending postingData becomes the current mData.
        if (task instanceof UpdateStepsTask) {
            if (((UpdateStepsTask) task).getCode() == 0) {
                Log.d("mydebug", "UpdateStepsTask success");
                PreferenceHelper.putLong("prefs_wristband_sync", new Date().getTime());
                mData = postingData;
                postingData = null;
            }
        }
    }

    /**
     * Every bind gets the same LocalBinder, which hands callers this service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Both radio transitions only reset the adapter, if one exists.
     */
    private void onBLEOn() {
        if (mBand != null)
            mBand.Reset();
    }

    private void onBLEOff() {
        if (mBand != null)
            mBand.Reset();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets update see HTTP task results; onDestroy removes it again.
        HttpTaskObserver.add(this);
        gService = this;

        // The receiver class is static and reaches this instance through gService, which is set
        // just above.
        mBRecv = new BLEBroadcastReceiver();
        CommonUtils.registerReceiverCompat(this, mBRecv,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        // The flag is set first, so any handler task still queued stops on its next entry.
        isDestroy = true;
        HttpTaskObserver.remove(this);
        if (mBRecv != null) {
            try {
                unregisterReceiver(mBRecv);
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
        // Wrapped because mBand is still null if Init never found a bound device; any exception is
        // swallowed.
        try {
            mBand.destroy();
        } catch (Exception ignored) {
        }
    }

    public class LocalBinder extends Binder {
        public WristBandService getService() {
            return WristBandService.this;
        }
    }

    /**
     * Must run before any request can connect. It reads the bound device stored as JSON under
     * prefs_wristband_bound, tries QNBandAdapter first and falls back to ZHJBandAdapter. The
     * adapter's Init reports back through bandListener.onInit, which schedules check.
     */
    public void Init(FragmentActivity context) {
        mContext = context;
        BLEDevInfo dev = BLEDevInfo.fromJson(PreferenceHelper.getString("prefs_wristband_bound"));
        if (dev == null)
            return;
        mBand = new QNBandAdapter();
        if (mBand.isSupported(dev)) {
            mBand.Init(mContext, bandListener);
            return;
        }

        mBand = new ZHJBandAdapter();
        if (mBand.isSupported(dev))
            mBand.Init(mContext, bandListener);
    }

    /**
     * Starts a connection to the bound device if none is up and none is under way. Every exit
     * clears checking, except the Bluetooth-off path and a connect that started; in those cases a
     * later adapter callback clears it.
     */
    private void check() {
        if (isDestroy)
            return;
        if (checking)
            return;
        if (mBand == null || mBand.isConnected())
            return;
        checking = true;

        BLEDevInfo dev = BLEDevInfo.fromJson(PreferenceHelper.getString("prefs_wristband_bound"));
        address = dev != null ? dev.getAddr() : "";
        if (StringUtils.isEmpty(address)) {
            checking = false;
            return;
        }
        // Not logged in to the platform: clear the guard and poll again every 1000 ms.
        if (!LoginHelper.isPlatformLogined()) {
            checking = false;
            postDelay(this::check, 1000);
            return;
        }

        // Bluetooth is off: ask once to turn it on, then hand over to tryConn, which waits for the
        // radio.
        if (BLEHelper.isClose()) {
            if (mDlg == null) {
                // Either button dismisses the dialog and nulls mDlg so a later check can show it
                // again; ok also asks the system to enable Bluetooth.
                mDlg = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
                    @Override
                    public void ok() {
                        mDlg.dismiss();
                        mDlg = null;
                        BLEHelper.openBluetooth(mContext, RequestId.REQUEST_ENABLE_BLUETOOTH);
                    }

                    @Override
                    public void cancle() {
                        mDlg.dismiss();
                        mDlg = null;
                    }
                });
                mDlg.setTitle("提示");
                mDlg.setMessage("蓝牙未打开，不能同步手环数据!是否打开？");
                mDlg.setConfirm("是");
                mDlg.setCancle("取消");
                mDlg.show();
            }
            postDelay(this::tryConn, 1000);
            return;
        }
        // The state is set before Connect; a false return means the attempt never started, so the
        // state and the guard are rolled back.
        mStat = ST_CONNECTING;
        if (!mBand.Connect(address)) {
            mStat = ST_IDLE;
            checking = false;
        }
    }

    /**
     * Polls every 1000 ms until Bluetooth is on, then connects only from ST_IDLE; a refused
     * Connect is retried after 100 ms. Example: if the radio comes on 2.5 s after check ran, polls
     * at about 1 s and 2 s see it closed, and the poll at about 3 s connects.
     */
    private void tryConn() {
        if (isDestroy)
            return;
        if (BLEHelper.isClose()) {
            postDelay(this::tryConn, 1000);
            return;
        }
        if (mStat != ST_IDLE)
            return;
        if (mBand.Connect(address))
            mStat = ST_CONNECTING;
        else
            postDelay(this::tryConn, 100);
    }

    /**
     * Answers every pending request queue with failure and null data, then clears it;
     * sync-progress callbacks and the time-sync flag are left untouched.
     */
    private void notifyFail() {
        for (WCallback<Boolean> cb : mHeartRateOpenCallbacks)
            cb.Result(false, null);
        mHeartRateOpenCallbacks.clear();

        for (WCallback<WBandInfo> cb : mInfoCallbacks)
            cb.Result(false, null);
        mInfoCallbacks.clear();

        for (WCallback<Steps> cb : mCurrStepsCbs)
            cb.Result(false, null);
        mCurrStepsCbs.clear();

        for (WCallback<List<Steps>> cb : mHistoryStepsCbs)
            cb.Result(false, null);
        mHistoryStepsCbs.clear();

        for (WCallback<HeartRate> cb : mCurrHRCbs)
            cb.Result(false, null);
        mCurrHRCbs.clear();

        for (WCallback<List<HeartBlood>> cb : mHistoryHRCbs)
            cb.Result(false, null);
        mHistoryHRCbs.clear();

        for (WCallback<List<Sleep>> cb : mSleepsCbs)
            cb.Result(false, null);
        mSleepsCbs.clear();

        for (WCallback<LongSitSetting> cb : mGetLongSitCbs)
            cb.Result(false, null);
        mGetLongSitCbs.clear();

        for (WCallback<String> cb : mSetLongSitCbs)
            cb.Result(false, null);
        mSetLongSitCbs.clear();
    }

    /**
     * On each pass the scheduler waits, fails everything, or sends exactly one request whose
     * completion schedules the next pass. Connectivity and the try counter are checked before
     * readiness, so a band that never becomes ready still times out.
     */
    private void loop() {
        if (isDestroy)
            return;
        // While disconnected, any queued request fails at once and the loop keeps polling every
        // 100 ms.
        if (!mBand.isConnected()) {
            notifyFail();
            // 连接断开
            postDelay(this::loop);
            return;
        }
        // Example: with nothing succeeding, passes 1 to 30 go on and pass 31 fails all queues;
        // success callbacks and the idle branch reset nTry.
        if (++nTry > maxTry) {
            notifyFail();
            nTry = 0;

            // 超时
            postDelay(this::loop);
            return;
        }
        // Connected but not ready: poll again in 100 ms; these passes still count toward maxTry.
        if (!mBand.Ready()) {
            postDelay(this::loop);
            return;
        }

        // Priority order: info, current steps, current heart rate, read long-sit, write long-sit,
        // time sync, history steps, history heart rate, sleeps, heart-rate open state. Only one
        // request is in flight at a time, and the helper's callback restarts the loop.
        if (!mInfoCallbacks.isEmpty()) {
            lastTime = System.currentTimeMillis() / 1000L;
            getBandInfo();
            return;
        }

        if (!mCurrStepsCbs.isEmpty()) {
            lastTime = System.currentTimeMillis() / 1000L;
            getCurrSteps();
            return;
        }

        if (!mCurrHRCbs.isEmpty()) {
            lastTime = System.currentTimeMillis() / 1000L;
            getCurrHeartRate();
            return;
        }

        if (!mGetLongSitCbs.isEmpty()) {
            lastTime = System.currentTimeMillis() / 1000L;
            getLongSit();
            return;
        }

        if (!mSetLongSitCbs.isEmpty()) {
            lastTime = System.currentTimeMillis() / 1000L;
            setLongSit();
            return;
        }

        if (bSyncTime) {
            lastTime = System.currentTimeMillis() / 1000L;
            _syncTime();
            return;
        }

        if (!mHistoryStepsCbs.isEmpty()) {
            lastTime = System.currentTimeMillis() / 1000L;
            getHistorySteps();
            return;
        }

        if (!mHistoryHRCbs.isEmpty()) {
            lastTime = System.currentTimeMillis() / 1000L;
            getHistoryHeartRate();
            return;
        }

        if (!mSleepsCbs.isEmpty()) {
            lastTime = System.currentTimeMillis() / 1000L;
            getHistorySleeps();
            return;
        }

        if (!mHeartRateOpenCallbacks.isEmpty()) {
            lastTime = System.currentTimeMillis() / 1000L;
            getHeartRateCheckState();
            return;
        }

        // 完成
        nTry = 0;
        // Nothing pending: the try count was reset above; now tell sync listeners the round has
        // finished, clear them, and idle-poll once a second.
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "finish");
        mSyncCallbacks.clear();

        postDelay(this::loop, 1000);
    }

    /**
     * Calls setHeartRateOpenState; if the adapter refuses, queued callbacks get (false, false)
     * rather than null.
     */
    private void getHeartRateCheckState() {
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "heartRateOpenState");

        if (!mBand.setHeartRateOpenState((_result, _heartRateOpenState) -> {
            if (_result) {
                nTry = 0;
                post(() -> {
                    for (WCallback<Boolean> cb : mHeartRateOpenCallbacks)
                        cb.Result(true, _heartRateOpenState);
                    mHeartRateOpenCallbacks.clear();
                    postDelay(this::loop);
                });
            } else {
                postDelay(this::loop);
            }
        })) {
            for (WCallback<Boolean> cb : mHeartRateOpenCallbacks)
                cb.Result(false, false);
            mHeartRateOpenCallbacks.clear();

            postDelay(this::loop);
        }
    }

    /**
     * Same shape as the other request helpers. It announces a stage string to sync listeners, then
     * asks the adapter; if the adapter refuses by returning false, the queue fails at once. On a
     * failed adapter result the queue is kept, so later passes retry it until maxTry runs out.
     */
    private void getBandInfo() {
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "info");
        if (!mBand.getBandInfo((_result, _info) -> {
            if (_result) {
                nTry = 0;
                // After nTry is reset, this runs on the main looper and caches power, model and
                // version for later getBandInfo calls before answering the queue.
                post(() -> {
                    mPower = _info.power;
                    mModelName = _info.model;
                    mFirmwareVer = _info.version;
                    for (WCallback<WBandInfo> cb : mInfoCallbacks)
                        cb.Result(true, _info);
                    mInfoCallbacks.clear();
                    postDelay(this::loop);
                });
            } else {
                postDelay(this::loop);
            }
        })) {
            for (WCallback<WBandInfo> cb : mInfoCallbacks)
                cb.Result(false, null);
            mInfoCallbacks.clear();

            postDelay(this::loop);
        }
    }

    private void getCurrSteps() {
        // Stage strings are shared between kinds: current steps, current heart rate and long-sit
        // reads all report data.
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "data");
        if (!mBand.getCurrSteps((_result, _currStep) -> {
            if (_result) {
                nTry = 0;
                post(() -> {
                    for (WCallback<Steps> cb : mCurrStepsCbs)
                        cb.Result(true, _currStep);
                    mCurrStepsCbs.clear();
                    postDelay(this::loop);
                });
            } else {
                postDelay(this::loop);
            }
        })) {
            for (WCallback<Steps> cb : mCurrStepsCbs)
                cb.Result(false, null);
            mCurrStepsCbs.clear();

            postDelay(this::loop);
        }
    }

    private void getHistorySteps() {
        // History steps, history heart rate and sleeps all report the history stage.
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "history");
        if (!mBand.getStepsHistory((_result, _historySteps) -> {
            if (_result) {
                nTry = 0;
                post(() -> {
                    for (WCallback<List<Steps>> cb : mHistoryStepsCbs)
                        cb.Result(true, _historySteps);
                    mHistoryStepsCbs.clear();
                    postDelay(this::loop);
                });
            } else {
                postDelay(this::loop);
            }
        })) {
            for (WCallback<List<Steps>> cb : mHistoryStepsCbs)
                cb.Result(false, null);
            mHistoryStepsCbs.clear();

            postDelay(this::loop);
        }
    }

    private void getCurrHeartRate() {
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "data");
        if (!mBand.getHeartRate((_result, _currHR) -> {
            if (_result) {
                nTry = 0;
                post(() -> {
                    for (WCallback<HeartRate> cb : mCurrHRCbs)
                        cb.Result(true, _currHR);
                    mCurrHRCbs.clear();
                    postDelay(this::loop);
                });
            } else {
                postDelay(this::loop);
            }
        })) {
            for (WCallback<HeartRate> cb : mCurrHRCbs)
                cb.Result(false, null);
            mCurrHRCbs.clear();

            postDelay(this::loop);
        }
    }

    private void getHistoryHeartRate() {
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "history");
        if (!mBand.getHeartRateHistory((_result, _historyHR) -> {
            if (_result) {
                nTry = 0;
                post(() -> {
                    for (WCallback<List<HeartBlood>> cb : mHistoryHRCbs)
                        cb.Result(true, _historyHR);
                    mHistoryHRCbs.clear();
                    postDelay(this::loop);
                });
            } else {
                postDelay(this::loop);
            }
        })) {
            for (WCallback<List<HeartBlood>> cb : mHistoryHRCbs)
                cb.Result(false, null);
            mHistoryHRCbs.clear();

            postDelay(this::loop);
        }
    }

    private void getHistorySleeps() {
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "history");
        if (!mBand.getSleepHistory((_result, _historySleeps) -> {
            if (_result) {
                nTry = 0;
                post(() -> {
                    for (WCallback<List<Sleep>> cb : mSleepsCbs)
                        cb.Result(true, _historySleeps);
                    mSleepsCbs.clear();
                    postDelay(this::loop);
                });
            } else {
                postDelay(this::loop);
            }
        })) {
            for (WCallback<List<Sleep>> cb : mSleepsCbs)
                cb.Result(false, null);
            mSleepsCbs.clear();

            postDelay(this::loop);
        }
    }

    private void getLongSit() {
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "data");
        if (!mBand.getLongSit((_result, _longSitSetting) -> {
            if (_result) {
                nTry = 0;
                post(() -> {
                    for (WCallback<LongSitSetting> cb : mGetLongSitCbs)
                        cb.Result(true, _longSitSetting);
                    mGetLongSitCbs.clear();
                    postDelay(this::loop);
                });
            } else {
                postDelay(this::loop);
            }
        })) {
            for (WCallback<LongSitSetting> cb : mGetLongSitCbs)
                cb.Result(false, null);
            mGetLongSitCbs.clear();

            postDelay(this::loop);
        }
    }

    private void setLongSit() {
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "set");
        // Writes whatever longSitSetting holds at this moment, shared by every queued set
        // callback.
        if (!mBand.setLongSit(longSitSetting, (_result, _longSitSetting) -> {
            if (_result) {
                nTry = 0;
                post(() -> {
                    for (WCallback<String> cb : mSetLongSitCbs)
                        cb.Result(true, _longSitSetting);
                    mSetLongSitCbs.clear();
                    postDelay(this::loop);
                });
            } else {
                postDelay(this::loop);
            }
        })) {
            for (WCallback<String> cb : mSetLongSitCbs)
                cb.Result(false, null);
            mSetLongSitCbs.clear();

            postDelay(this::loop);
        }
    }

    /**
     * The flag is cleared before the call and the result is ignored, so a failed sync is not
     * retried; the next pass is scheduled only once the adapter calls back.
     */
    private void _syncTime() {
        for (WCallback<String> cb : mSyncCallbacks)
            cb.Result(true, "set");
        bSyncTime = false;
        mBand.syncTime((_result, _msg) -> postDelay(this::loop));
    }

    /**
     * Forwards to the adapter; does nothing before Init has picked one.
     */
    public void unbind(String addr) {
        if (mBand != null)
            mBand.unbind(addr);
    }

    /**
     * Queues a heart-rate open-state request, which comes last in loop's order.
     */
    public boolean setHeartRateOpen(WCallback<Boolean> callback) {
        if (callback == null)
            return false;

        mHeartRateOpenCallbacks.push(callback);
        check();
        return true;
    }

    /**
     * Answers from the cache, posted to the main looper, once a band has reported power above
     * zero; otherwise it queues the callback and connects. A band that reports power 0 is
     * therefore queried every time.
     */
    public boolean getBandInfo(WCallback<WBandInfo> callback) {
        if (callback == null)
            return false;

        if (mPower > 0) {
            WBandInfo info = new WBandInfo();
            info.power = mPower;
            info.model = mModelName;
            info.version = mFirmwareVer;
            post(() -> {
                callback.Result(true, info);
            });
        } else {
            mInfoCallbacks.push(callback);
            check();
        }
        return true;
    }

    /**
     * A null callback returns false; otherwise the request is queued and a connection is started
     * if needed.
     */
    public boolean getCurrSteps(WCallback<Steps> callback) {
        if (callback == null)
            return false;

        mCurrStepsCbs.push(callback);
        check();
        return true;
    }

    public boolean getHeartRate(WCallback<HeartRate> callback) {
        if (callback == null)
            return false;

        mCurrHRCbs.add(callback);
        check();
        return true;
    }

    /**
     * Takes no callback; sync listeners see its progress only as the set stage.
     */
    public boolean syncTime() {
        bSyncTime = true;
        check();
        return true;
    }

    public boolean getLongSit(WCallback<LongSitSetting> callback) {
        if (callback == null)
            return false;

        mGetLongSitCbs.add(callback);
        check();
        return true;
    }

    /**
     * Rejects a null setting or callback before touching longSitSetting.
     */
    public boolean setLongSit(LongSitSetting longSit, WCallback<String> callback) {
        if (longSit == null || callback == null)
            return false;

        longSitSetting = longSit;
        mSetLongSitCbs.add(callback);
        check();
        return true;
    }

    public boolean getHistorySleep(WCallback<List<Sleep>> callback) {
        if (callback == null)
            return false;

        mSleepsCbs.add(callback);
        check();
        return true;
    }

    public boolean getHistorySteps(WCallback<List<Steps>> callback) {
        if (callback == null)
            return false;

        mHistoryStepsCbs.add(callback);
        check();
        return true;
    }

    /**
     * Only queues: unlike the similar methods it does not call check, so the request runs once the
     * loop is already going or another request starts a connection.
     */
    public boolean getHistoryHeartBlood(WCallback<List<HeartBlood>> callback) {
        if (callback == null)
            return false;

        mHistoryHRCbs.add(callback);
        return true;
    }

    /**
     * Sync listeners get each stage string and then finish, after which they are cleared.
     */
    public void onSync(WCallback<String> callback) {
        mSyncCallbacks.add(callback);
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    /**
     * The default 100 ms retry delay used by loop and the helpers.
     */
    private void postDelay(Runnable r) {
        mHandler.postDelayed(r, 100);
    }

    private void postDelay(Runnable r, int delay) {
        mHandler.postDelayed(r, delay);
    }

    /**
     * Receives the adapter's events and passes each one on to the registered listeners.
     */
    private class BandListener implements WBandListener {
        @Override
        public void onInit(boolean success) {
            for (WBandListener listener : mListeners)
                listener.onInit(success);
            if (!success)
                return;
            // Only a successful init leads to a connection attempt.
            postDelay(WristBandService.this::check);
        }

        @Override
        public void onConnected() {
            checking = false;
            mStat = ST_CONNECTED;
            Log.d(TAG, "onConnected");

            // Each connected event posts a loop pass, and that pass then keeps itself scheduled.
            postDelay(WristBandService.this::loop);
            for (WBandListener listener : mListeners)
                listener.onConnected();
        }

        @Override
        public void onConnFailed() {
            // Clears the guard so check can retry, and fails pending requests at once.
            mStat = ST_IDLE;
            checking = false;
            Log.d(TAG, "onConnFailed");
            notifyFail();
            for (WBandListener listener : mListeners)
                listener.onConnFailed();
        }

        @Override
        public void onDisconnected() {
            // Unlike onConnFailed, this does not fail pending requests; a loop pass that finds the
            // band disconnected does that.
            mStat = ST_IDLE;
            checking = false;
            Log.d(TAG, "onDisconnected");
            for (WBandListener listener : mListeners)
                listener.onDisconnected();
        }
    }

    /**
     * Declared at the end, but Java runs all field initialisers before the constructor body, so
     * these are ready before any method runs.
     */
    private final ArrayList<WCallback<String>> mSyncCallbacks = new ArrayList<>();
    private int mStat = ST_IDLE;
    private final ArrayList<WBandListener> mListeners = new ArrayList<>();
    BroadcastReceiver mBRecv = null;
    private final IBinder mBinder = new LocalBinder();

    public static class BLEBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Only fully on and fully off are acted on; intermediate states and a missing
                // extra (-1) are ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        if (gService != null)
                            gService.onBLEOff();
                        Log.d(TAG, "ble off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (gService != null)
                            gService.onBLEOn();
                        Log.d(TAG, "ble on");
                        break;
                }
            }
        }
    }
}
