/*
 * Singleton facade that pairs a continuous glucose monitor over Bluetooth, runs sensor start,
 * calibration and unpairing through a CgmMode controller, and turns stored glucose readings into
 * daily trend statistics with the CGA library. Each device operation checks init state, Bluetooth
 * and pairing, then stores its Callback in a shared field. The message callback that
 * messageCallBack or tempMessage installs on the mode answers that stored callback later. Pairing
 * runs on a temporary mode that replaces the current one only when operation 4 succeeds. A
 * firmware update path chains DFU, re-pairing and sensor confirmation as numbered steps on
 * mMainHandler, and a timer uploads raw history every five minutes.
 */
package com.zenlator.cgmlib;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.zenlator.blecomm.controller.BleController;
import com.zenlator.blecomm.controller.BleControllerInfo;
import com.zenlator.cgat.CGA;
import com.zenlator.cgmlib.adapter.G7BleAdapter;
import com.zenlator.cgmlib.constants.Constants;
import com.zenlator.cgmlib.db.DbManager;
import com.zenlator.cgmlib.dfu.DfuManager;
import com.zenlator.cgmlib.dfu.OnProgressChangeListener;
import com.zenlator.cgmlib.entity.CgmEntity;
import com.zenlator.cgmlib.entity.CgmStatusEntity;
import com.zenlator.cgmlib.entity.EngineeringDataEntity;
import com.zenlator.cgmlib.entity.GlucoseEntity;
import com.zenlator.cgmlib.entity.GlucoseTrendEntity;
import com.zenlator.cgmlib.entity.HistoryEntity;
import com.zenlator.cgmlib.entity.TransmitterEntity;
import com.zenlator.cgmlib.inter.Callback;
import com.zenlator.cgmlib.inter.ICgmComInterface;
import com.zenlator.cgmlib.inter.NewSensorCallBack;
import com.zenlator.cgmlib.inter.OnLogListener;
import com.zenlator.cgmlib.mode.CgmMode;
import com.zenlator.cgmlib.utils.DateUtils;
import com.zenlator.cgmlib.utils.FileUtils;
import com.zenlator.cgmlib.utils.HttpUtils2;
import com.zenlator.cgmlib.utils.NetworkUtil;
import com.zenlator.cgmlib.utils.SPUtils;
import com.zenlator.cgmlib.utils.StrValidate;
import com.zenlator.cgmlib.utils.UtilHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgmManager implements ICgmComInterface {

    /**
     * Set once authentication succeeds, or at once when authentication is disabled; while it is
     * false, every device operation fails with code 13.
     */
    private boolean hasInitConfig;

    public void destroy() {
    }

    public interface StatusListener {
        void onStatusChange(CgmStatusEntity entity);
    }

    public interface HistoriesChangeListener {
        void onHistoriesChangeListener();
    }

    public interface EngineeringDataChangeListener {
        void engineeringDataChangeListener();
    }

    /**
     * Timer for the periodic upload; it is created only on the first init, and any earlier timer
     * is cancelled first.
     */
    private Timer mTaskTimer;
    /**
     * Callback of the operation in flight. The mode's message callback answers it once and sets it
     * to null, so a newer call overwrites an older unanswered one.
     */
    private Callback callback;
    private Context mContext;
    /**
     * Mode of the active transmitter. It is null before a transmitter is restored or paired, and
     * after clearInfo or forceDelete; in that state most operations fail with code 11.
     */
    private CgmMode mCgmMode;
    private OnLogListener mLogListener;
    /**
     * Mode created by onPair; it becomes mCgmMode only when its pairing operation 4 reports
     * success.
     */
    private CgmMode mTempCgmMode;
    /**
     * When true, the public pair passes status false to the private pair.
     */
    private boolean mHasCompatLegacyMode;

    /**
     * These lists survive between calls but are cleared at each init; the remove methods clear a
     * whole list rather than one listener.
     */
    private List<StatusListener> mListBroads = new ArrayList<>();
    private List<HistoriesChangeListener> mListHistoryChange = new ArrayList<>();
    private List<EngineeringDataChangeListener> mListRawHistoryChange = new ArrayList<>();

    /**
     * Counts re-pair attempts in the post-update flow; it is reset to 1 when the DFU finishes and
     * compared with 3 in step 2.
     */
    private int mCountPair = 1;
    /**
     * Caller of the update-aware newSensor. It gets stage updates and is set to null after its
     * final success or failure.
     */
    private NewSensorCallBack mSensorcallback;
    /**
     * Counts sensor-confirmation attempts after an update; step 3 resets it to 1, and a fourth
     * failure ends the flow.
     */
    private int mCountNewSensor = 1;

    // 0 不处理
    // 2 OTA后重新配对
    // 3 配对成功
    // 5 加载新的setting文件
    private int mStateDfu = 0;
    /**
     * Whether the last firmware transfer finished; it is passed with every stage update and to
     * uploadOtaInfo.
     */
    private boolean hasOtaSucc = false;
    /**
     * Read by uploadTask; when false, every timer run is skipped.
     */
    private boolean enableUploadData = true;
    /**
     * Results from HttpUtils2 are posted through this handler, so the caller's callbacks run on
     * the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static CgmManager instance = new CgmManager();

    private CgmManager() {
    }

    public static CgmManager getInstance() {
        return instance;
    }

    /**
     * init sdk
     *
     * @param mContext application context
     * @param token    authentication token
     * @param callback init result callback
     */
    public void init(final Context mContext, String token, final Callback callback) {
        LogUtils.d("MT SDK v1.2.0");
        // Every init drops the listeners added earlier, so listeners must be added after init.
        mListBroads.clear();
        mListHistoryChange.clear();
        mListRawHistoryChange.clear();
        // The last token character sets Constants.API_FROM by parity: a token ending in '7' gives
        // 1 and one ending in '4' gives 0. A non-digit ending makes parseInt throw and leaves
        // API_FROM unchanged.
        if (!token.isEmpty()) {
            String s = token.substring(token.length() - 1);
            try {
                int i = Integer.parseInt(s);
                Constants.API_FROM = i % 2 == 0 ? 0 : 1;
            } catch (Exception e) {

            }
        }
        // Only the first init, when no context is stored yet, starts the upload timer, opens the
        // database and loads the native library; later calls only replace the context and reload
        // the transmitter.
        if (this.mContext == null) {
            if (hasEnableAuthentication()) {
                if (mTaskTimer != null) {
                    mTaskTimer.cancel();
                }
                mTaskTimer = new Timer();
                // The first run comes one second after scheduling, then one every five minutes on
                // the timer thread; a run does nothing while there is no context or no network.
                mTaskTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (CgmManager.this.mContext == null || !NetworkUtil.isNetworkAvailable(CgmManager.this.mContext)) {
                            return;
                        }
                        uploadTask();
                    }
                }, 1000, 5 * 60 * 1000);
            }
            DbManager.getInstance().init(mContext);
            final String version = (String) SPUtils.get(mContext, "SP_VERSION", "");
            LogUtils.d("cgms version :" + version);
            System.loadLibrary("cgat-lib");
        }
        this.mContext = mContext;
        // A transmitter stored by an earlier pairing rebuilds the mode and its callbacks without
        // pairing again.
        TransmitterEntity transmitter = DbManager.getInstance().getTransmitter();
        if (transmitter != null) {
            G7BleAdapter.init(mContext);
            BleController.setBleAdapter(G7BleAdapter.getInstance());
            LogUtils.i("发射器信息 ：" + transmitter);
            mCgmMode = new CgmMode(transmitter);
            // The discovery callback is registered empty, so the manager reacts to no discovery
            // events here; scan data arrive through setScanData.
            BleController.setDiscoveredCallback(new BleController.DiscoveredCallback() {
                @Override
                public void onDiscovered(BleControllerInfo info) {
                }
            });
            messageCallBack();
        } else {
            LogUtils.d("发射器信息为空");
        }
        // With authentication off, init reports success synchronously on the caller's thread.
        if (!hasEnableAuthentication()) {
            LogUtils.d("disable authentication");
            hasInitConfig = true;
            callback.onSuccess();
            return;
        }
        // The authentication result is delivered through mainHandler. On success hasInitConfig is
        // set before posting, so operations started from the caller's onSuccess already pass the
        // init check.
        HttpUtils2.g(mContext, token, new Callback() {
            @Override
            public void onFailure(int code) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(code);
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                hasInitConfig = true;
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                            // The config download starts only after the caller's onSuccess and
                            // only when storage permission is granted.
                            if (isHaveWritePermission()) {
                                downloadConfig();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * @param legacyModeCompatible if true, pairing is done in legacy mode
     *                             default is false
     */
    public void setLegacyModeCompatible(boolean legacyModeCompatible) {
        this.mHasCompatLegacyMode = legacyModeCompatible;
    }

    /**
     * Ends an update session: it clears the OTA flags, lets the adapter retry again (step 2 turned
     * retry off), and sends both outcome flags when a network is available.
     */
    public void uploadOtaInfo(boolean hasOtaSucc, boolean updateOtaSucc) {
        Constants.hasOTAProcess = false;
        Constants.mStartTimeOta = 0;
        ((G7BleAdapter) G7BleAdapter.getInstance()).needRetry = true;
        if (mContext != null && NetworkUtil.isNetworkAvailable(mContext)) {
            HttpUtils2.uploadOtaInfo(mCgmMode, hasOtaSucc, updateOtaSucc);
        }
    }

    /**
     * clean data cache
     */
    @Override
    public void clearInfo() {
        // Drops the active mode and the stored firmware version; the transmitter stored in the
        // database stays, so the next init restores it.
        mCgmMode = null;
        SPUtils.remove(mContext, "SP_VERSION");
    }

    /**
     * get cgm info
     */
    @Override
    public CgmEntity getCgmInfo() {
        // Builds a new entity from the serial, paired flag and task flag; returns null without a
        // mode.
        if (mCgmMode == null) return null;
        return new CgmEntity(mCgmMode.entity.deviceSn, mCgmMode.isPair, mCgmMode.enableTask);
    }

    /**
     * set scan device
     *
     * @param result scan result
     */
    @Override
    public void setScanData(ScanResult result) {
        // Passes the platform scan result's device, raw advertisement bytes and RSSI to the
        // adapter; an adapter of any other type is only logged.
        if (G7BleAdapter.getInstance() == null) return;
        if (G7BleAdapter.getInstance() instanceof G7BleAdapter) {
            G7BleAdapter g7BleAdapter = (G7BleAdapter) G7BleAdapter.getInstance();
            if (g7BleAdapter != null) {
                g7BleAdapter.scanCallback(result.getDevice(), result.getScanRecord().getBytes(), result.getRssi());
            }
        } else {
            LogUtils.e("instanceof not G7BleAdapter :" + G7BleAdapter.getInstance());
        }
    }

    @Override
    public void setScanData(BluetoothDevice device, byte[] bytes, int rssi) {
        // Same forwarding, for callers that already hold the device, the record bytes and the
        // RSSI.
        if (G7BleAdapter.getInstance() instanceof G7BleAdapter) {
            G7BleAdapter g7BleAdapter = (G7BleAdapter) G7BleAdapter.getInstance();
            if (g7BleAdapter != null) {
                g7BleAdapter.scanCallback(device, bytes, rssi);
            }
        } else {
            LogUtils.e("instanceof not G7BleAdapter");
        }
    }

    @Override
    public CgmStatusEntity getCgmStatus() {
        // Returns the status object the mode itself holds, or null without a mode.
        if (mCgmMode != null) {
            return mCgmMode.mCurStatusEntity;
        } else {
            return null;
        }
    }

    /**
     * get history data
     *
     * @param beginDate start date
     * @param endDate   end date
     * @return History History data
     */
    @Override
    public HistoryEntity getHistory(String deviceSn, Date beginDate, Date endDate) {
        // Delegates to the database; the date-range trend method passes a null serial here.
        return DbManager.getInstance().queryGlucoseData(deviceSn, beginDate, endDate);
    }

    @Override
    public GlucoseTrendEntity getGlucoseTrends(List<GlucoseEntity> mListGlucoseEntitys, float mLowTarget, float mHighTarget) {
        // Null or empty input returns an empty entity. Otherwise the readings are binned into a
        // grid of days by five-minute slots, and CGA statistics are read from it.
        GlucoseTrendEntity glucoseTrendEntity = new GlucoseTrendEntity();
        if (mListGlucoseEntitys == null || mListGlucoseEntitys.size() == 0) {
            return glucoseTrendEntity;
        }

        double[][] mValues;
        // Only the first and last entries set the range, and they are swapped when the list is in
        // descending order, so either order works.
        Date beginDate = DateUtils.stringToDate(mListGlucoseEntitys.get(0).deviceTime, DateUtils.DateFormat.ALL_TIME);
        Date endDate = DateUtils.stringToDate(mListGlucoseEntitys.get(mListGlucoseEntitys.size() - 1).deviceTime, DateUtils.DateFormat.ALL_TIME);
        if (beginDate.getTime() > endDate.getTime()) {
            Date tempDate = endDate;
            endDate = beginDate;
            beginDate = tempDate;
        }
        // The range is widened through getNextDayZeroTime, with offset 0 for the start and 1 for
        // the end, so the grid covers whole days around the readings.
        beginDate = DateUtils.getNextDayZeroTime(beginDate, 0);
        endDate = DateUtils.getNextDayZeroTime(endDate, 1);

        LogUtils.d("beginDate :" + beginDate);
        LogUtils.d("endDate :" + endDate);

        long startTime = beginDate.getTime();
        // The millisecond span is divided by 1000 in integer math, then by 86400 as a float, then
        // rounded up. A span of exactly three days gives 3; three days plus one second gives 4.
        int dayCount = (int) Math.ceil((endDate.getTime() - beginDate.getTime()) / 1000 / 86400.0f);
        LogUtils.d("dayCount :" + dayCount);

        mValues = new double[dayCount][Constants.ONE_DAY_NUM_GLUCOSE];
        for (GlucoseEntity it : mListGlucoseEntitys) {
            Long time = DateUtils.stringToDate(it.deviceTime, DateUtils.DateFormat.ALL_TIME).getTime();
            // x is whole days since startTime and y is the five-minute slot within that day. A
            // reading 1 day 2 h 7 min after startTime is 1567 minutes in, so x = 1 and y = 1567 /
            // 5 - 288 = 313 - 288 = 25.
            int x = (int) ((time - startTime) / (1000 * 60 * 60 * 24));
            int y = (int) ((time - startTime) / (5 * 60 * 1000) - x * 288);
            LogUtils.d("x : " + x + ",y :" + y);
            // Readings at or beyond dayCount are dropped; slots without a reading stay 0.0.
            if (x < dayCount) {
                Double aDouble = Double.parseDouble(it.glucose);
                // parseDouble throws on a non-numeric glucose string. Values are clamped into 2.0
                // to 25.0, and a later reading in the same slot overwrites an earlier one.
                if (aDouble < 2.0) {
                    aDouble = 2.0;
                } else if (aDouble > 25.0) {
                    aDouble = 25.0;
                }
                mValues[x][y] = aDouble;
            }
        }

        CGA cga = new CGA(mValues, true);

        double[] avgData = cga.getDailyTrendMean();
        // Each daily curve becomes null when more than a quarter of its points are NaN, using
        // getValidArray with 0.75.
        avgData = getValidArray(avgData, 0.75f);

        double[] a10 = cga.getDailyTrendPrctile(10);
        a10 = getValidArray(a10, 0.75f);

        double[] a25 = cga.getDailyTrendPrctile(25);
        a25 = getValidArray(a25, 0.75f);

        double[] a50 = cga.getDailyTrendPrctile(50);
        a50 = getValidArray(a50, 0.75f);

        double[] a75 = cga.getDailyTrendPrctile(75);
        a75 = getValidArray(a75, 0.75f);

        double[] a90 = cga.getDailyTrendPrctile(90);
        a90 = getValidArray(a90, 0.75f);

        // num is the last element of the period count array, or 0 when that array is null or
        // empty.
        double[] numData = cga.getPeriodNUM();
        int num = 0;
        if (!(numData == null || numData.length == 0)) {
            num = (int) numData[numData.length - 1];
        }

        double[] mbgData = cga.getPeriodMBG();
        double mbg = 0;
        double mLBGI = 0;
        // Mean glucose and LBGI stay 0 unless num reaches ONE_DAY_NUM_GLUCOSE.
        if (num >= Constants.ONE_DAY_NUM_GLUCOSE) {
            mbg = mbgData[mbgData.length - 1];
            mLBGI = cga.getLBGI();
        }

        glucoseTrendEntity.dailyPrctile10 = a10;
        glucoseTrendEntity.dailyPrctile25 = a25;
        glucoseTrendEntity.dailyPrctile50 = a50;
        glucoseTrendEntity.dailyPrctile75 = a75;
        glucoseTrendEntity.dailyPrctile90 = a90;
        glucoseTrendEntity.mbg = mbg;
        glucoseTrendEntity.lbgi = mLBGI;

        // The cut points 0, low, high and 30 set three bands. Columns 0, 1 and 2 of the last row
        // become lpt, mpt and hpt, again only when num reaches ONE_DAY_NUM_GLUCOSE.
        double[][] pt = cga.getPeriodPT(new double[]{0.0, mLowTarget, mHighTarget, 30.0});

        double mPT_TBR = 0;
        double mPT_RR = 0;
        double mPT_TAR = 0;

        if (num >= Constants.ONE_DAY_NUM_GLUCOSE) {
            mPT_TBR = pt[pt.length - 1][0];
            mPT_RR = pt[pt.length - 1][1];
            mPT_TAR = pt[pt.length - 1][2];
        }
        glucoseTrendEntity.mpt = mPT_RR;
        glucoseTrendEntity.hpt = mPT_TAR;
        glucoseTrendEntity.lpt = mPT_TBR;

        // HbA1c is stored whatever num is.
        double a1c = cga.getHBA1C();
        glucoseTrendEntity.hba1c = a1c;

        return glucoseTrendEntity;
    }

    @Override
    public GlucoseTrendEntity getGlucoseTrends(Date beginDate, Date endDate, float mLowTarget, float mHighTarget) {
        // If either target is below 0.01, both fall back to 3.9 and 10.0.
        if (mLowTarget < 0.01 || mHighTarget < 0.01) {
            mLowTarget = 3.9f;
            mHighTarget = 10.0f;
        }
        // Queries readings of every device in the given range by passing a null serial.
        HistoryEntity data = getHistory(null, beginDate, endDate);
        // Unlike the list overload, the grid starts at beginDate itself with no day rounding, so x
        // and y are measured from that exact instant.
        long startTime = beginDate.getTime();
        GlucoseTrendEntity glucoseTrendEntity = new GlucoseTrendEntity();
        // dayCount comes from the requested range: one day and one hour gives ceil(1.04) = 2.
        int dayCount = (int) Math.ceil((endDate.getTime() - beginDate.getTime()) / 1000 / 86400.0f);
        // Without data, an empty entity is returned before any grid is allocated.
        if (data == null || data.listGlucose.isEmpty()) {
            return glucoseTrendEntity;
        }
        List<GlucoseEntity> mGlucose = data.listGlucose;
        double[][] mValues;
        // From here on, the binning and the statistics match the list overload.
        mValues = new double[dayCount][Constants.ONE_DAY_NUM_GLUCOSE];
        for (GlucoseEntity it : mGlucose) {
            Long time = DateUtils.stringToDate(it.deviceTime, DateUtils.DateFormat.ALL_TIME).getTime();
            int x = (int) ((time - startTime) / (1000 * 60 * 60 * 24));
            int y = (int) ((time - startTime) / (5 * 60 * 1000) - x * 288);
            LogUtils.d("x : " + x + ",y :" + y);
            if (x < dayCount) {
                Double aDouble = Double.parseDouble(it.glucose);
                if (aDouble < 2.0) {
                    aDouble = 2.0;
                } else if (aDouble > 25.0) {
                    aDouble = 25.0;
                }
                mValues[x][y] = aDouble;
            }
        }

        CGA cga = new CGA(mValues, true);

        double[] avgData = cga.getDailyTrendMean();
        avgData = getValidArray(avgData, 0.75f);

        double[] a10 = cga.getDailyTrendPrctile(10);
        a10 = getValidArray(a10, 0.75f);

        double[] a25 = cga.getDailyTrendPrctile(25);
        a25 = getValidArray(a25, 0.75f);

        double[] a50 = cga.getDailyTrendPrctile(50);
        a50 = getValidArray(a50, 0.75f);

        double[] a75 = cga.getDailyTrendPrctile(75);
        a75 = getValidArray(a75, 0.75f);

        double[] a90 = cga.getDailyTrendPrctile(90);
        a90 = getValidArray(a90, 0.75f);

        double[] numData = cga.getPeriodNUM();
        int num = 0;
        if (!(numData == null || numData.length == 0)) {
            num = (int) numData[numData.length - 1];
        }

        double[] mbgData = cga.getPeriodMBG();
        double mbg = 0;
        double mLBGI = 0;
        if (num >= Constants.ONE_DAY_NUM_GLUCOSE) {
            mbg = mbgData[mbgData.length - 1];
            mLBGI = cga.getLBGI();
        }

        glucoseTrendEntity.dailyPrctile10 = a10;
        glucoseTrendEntity.dailyPrctile25 = a25;
        glucoseTrendEntity.dailyPrctile50 = a50;
        glucoseTrendEntity.dailyPrctile75 = a75;
        glucoseTrendEntity.dailyPrctile90 = a90;
        glucoseTrendEntity.mbg = mbg;
        glucoseTrendEntity.lbgi = mLBGI;

        double[][] pt;
        pt = cga.getPeriodPT(new double[]{0.0, mLowTarget, mHighTarget, 30.0});

        double mPT_TBR = 0;
        double mPT_RR = 0;
        double mPT_TAR = 0;

        if (num >= Constants.ONE_DAY_NUM_GLUCOSE) {
            mPT_TBR = pt[pt.length - 1][0];
            mPT_RR = pt[pt.length - 1][1];
            mPT_TAR = pt[pt.length - 1][2];
        }

        glucoseTrendEntity.mpt = mPT_RR;
        glucoseTrendEntity.hpt = mPT_TAR;
        glucoseTrendEntity.lpt = mPT_TBR;

        double a1c = cga.getHBA1C();
        glucoseTrendEntity.hba1c = a1c;

        return glucoseTrendEntity;
    }

    /**
     * add StatusListerner
     *
     * @param listener listener
     */
    public void addCgmStatusChangeListener(StatusListener listener) {
        // Listeners are kept in the order added, and the same listener added twice is called twice
        // for each status broadcast.
        mListBroads.add(listener);
    }

    /**
     * add HistoriesChangeListerner
     *
     * @param listener listener
     */
    public void addHistoriesChangeListener(HistoriesChangeListener listener) {
        mListHistoryChange.add(listener);
    }

    /**
     * add EngineeringDataChangeListerner
     *
     * @param listener listener
     */
    private void addEngineeringDataChangeListener(EngineeringDataChangeListener listener) {
        // Private, so engineering data listeners can only be added from inside this class.
        mListRawHistoryChange.add(listener);
    }

    /**
     * removeHistoriesChangeListerner
     */
    public void removeHistoriesChangeListener() {
        // Clears every history listener; a single listener cannot be removed.
        mListHistoryChange.clear();
    }

    /**
     * removeEngineeringDataChangeListerner
     */
    private void removeEngineeringDataChangeListener() {
        mListRawHistoryChange.clear();
    }

    /**
     * removeCgmStatusChangeListener
     */
    public void removeCgmStatusChangeListener() {
        mListBroads.clear();
    }

    /**
     * pair
     *
     * @param userId   Authenticated users
     * @param callback pair result
     */
    @Override
    public void pair(String userId, String sn, Callback callback) {
        // Legacy compatibility flips the pairing flag: the default false sends status true.
        pair(userId, !mHasCompatLegacyMode, sn, callback);
    }

    /**
     * unpair
     *
     * @param callback unpair result
     */
    @Override
    public void unPair(Callback callback) {
        // Here the missing mode (11) and not-paired (15) checks come before the init and Bluetooth
        // check, unlike in the other operations.
        if (mCgmMode == null) {
            callback.onFailure(11);
            return;
        } else {
            if (!mCgmMode.isPair) {
                callback.onFailure(15);
                return;
            }
        }
        if (!isHavePermission(hasInitConfig, callback)) return;
        // The result comes back through the message callback of the current mode, which answers
        // this field and then clears it.
        this.callback = callback;
        if (mCgmMode != null) {
            // The mode is marked as unpairing before the controller call.
            mCgmMode.isUnPair = true;
            mCgmMode.controller.unpair();
        }
    }

    /**
     * newSensor
     *
     * @param isNewSensor true  new Sensor
     *                    false OLD Sensor
     * @param callback    result callback
     */
    @Override
    public void newSensor(boolean isNewSensor, Date startDate, Callback callback) {
        // Each precondition has its own code: not initialised 13, Bluetooth off 4, no mode 11, not
        // paired 15, tasks disabled 12.
        if (!isHavePermission(hasInitConfig, callback)) return;
        if (mCgmMode == null) {
            callback.onFailure(11);
            return;
        } else {
            if (!mCgmMode.isPair) {
                callback.onFailure(15);
                return;
            }
            if (!mCgmMode.enableTask) {
                callback.onFailure(12);
                return;
            }
        }
        this.callback = callback;
        // Only a new sensor loads a settings file, picked by expirationTime 7, 10 or 14. For any
        // other value the path stays empty, and the exists check skips loading.
        if (isNewSensor) {//new sensor: load local config
            int expirationTime = mCgmMode.entity.expirationTime;
            LogUtils.debug("DFU-expirationTime:" + expirationTime);
            String fileName = "";
            switch (expirationTime) {
                case 7:
                    fileName = FileUtils.getPath(mContext, "settings7.json");
                    break;
                case 10:
                    fileName = FileUtils.getPath(mContext, "settings10.json");
                    break;
                case 14:
                    fileName = FileUtils.getPath(mContext, "settings14.json");
                    break;
            }
            File file1 = new File(fileName);
            if (file1.exists()) {
                // The config floats reach the controller before the newSensor command is sent.
                float[] realTimeConfig = FileUtils.getConfig(FileUtils.readFile(fileName));
                LogUtils.debug("Cgm config :" + Arrays.toString(realTimeConfig));
                mCgmMode.controller.setDefaultParamData(realTimeConfig);
            } else {
                LogUtils.debug("Cgm config not found");
            }
        }
        // The start time is sent in whole seconds since the epoch; the outcome arrives through the
        // message callback.
        mCgmMode.controller.newSensor(isNewSensor, startDate.getTime() / 1000);
    }

    /**
     * newSensor
     *
     * @param isNewSensor true  new Sensor
     *                    false OLD Sensor
     * @param isOtaCheck  check for a firmware update first
     * @param callback    result callback
     */
    public void newSensor(boolean isNewSensor, Date startDate, boolean isOtaCheck, NewSensorCallBack callback) {
        // Same preconditions as the plain overload, reported to the NewSensorCallBack.
        if (!isHavePermission(hasInitConfig, callback)) return;
        if (mCgmMode == null) {
            callback.onFailure(11);
            return;
        } else {
            if (!mCgmMode.isPair) {
                callback.onFailure(15);
                return;
            }
            if (!mCgmMode.enableTask) {
                callback.onFailure(12);
                return;
            }
        }
        // Both versions are read through SPUtils; if either is empty, no update is considered.
        String curVersion = (String) SPUtils.get(mContext, "SP_VERSION", "");
        String remoteVersion = (String) SPUtils.get(mContext, "SP_VERSION_REMOTE", "");
        boolean isNeedOta = false;
        if (!TextUtils.isEmpty(curVersion) && !TextUtils.isEmpty(remoteVersion) && UtilHelper.verSionCompare(curVersion, remoteVersion)) {
            isNeedOta = true;
        }
        int expirationTime = mCgmMode.entity.expirationTime;
        LogUtils.otaDebug("curVersion: " + curVersion + ",remoteVersion :" + remoteVersion);
        LogUtils.otaDebug("expirationTime：" + expirationTime + "，" + "isNewSensor ：" + isNewSensor + "，isOtaCheck ：" + isOtaCheck + "curVersion :" + curVersion + ",remoteVersion:" + remoteVersion + "， isNeedOta ：" + isNeedOta);
        String fileName = "";
        // The firmware package is picked by expirationTime, like the settings file, with its own
        // file name for each value.
        switch (expirationTime) {
            case 7:
                fileName = FileUtils.getPath(mContext, "G7_T01B.zip");
                break;
            case 10:
                fileName = FileUtils.getPath(mContext, "G7_T01A.zip");
                break;
            case 14:
                fileName = FileUtils.getPath(mContext, "G7_T01.zip");
                break;
        }
        boolean isExistOtaFile = false;
        File file = new File(fileName);
        if (file.exists()) {
            isExistOtaFile = true;
            LogUtils.otaDebug("exist OTA file");
        }
        // An update runs only when the package exists, the sensor is new, the caller asked for the
        // check, verSionCompare flags the versions and the entity has a user id. Otherwise this
        // falls back to the plain newSensor with the same callback.
        if (isExistOtaFile && isNewSensor && isOtaCheck && isNeedOta && mCgmMode.entity.userId != null) {
            LogUtils.otaDebug("OTA update");
            mSensorcallback = callback;
            // Session details go into Constants; mStartTimeOta is reset again by uploadOtaInfo.
            Constants.mStartTimeOta = System.currentTimeMillis();
            Constants.oldVersion = curVersion;
            Constants.concurrentVersion = remoteVersion;
            Constants.oldEt = expirationTime;
            // From here control passes to otaUpdate and the steps of mMainHandler; the caller
            // hears back only through mSensorcallback.
            otaUpdate(fileName);
        } else {
            LogUtils.otaDebug("not OTA");
            newSensor(isNewSensor, startDate, callback);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * calibration
     *
     * @param value               calibration value
     * @param measurementDateTime measurement time
     * @param callback            calibration result
     */
    @Override
    public void calibration(float value, Date measurementDateTime, Callback callback) {
        // Adds a calibration-readiness check to the usual ones and fails with code 6 when the mode
        // does not allow calibration.
        if (!isHavePermission(hasInitConfig, callback)) return;
        if (mCgmMode == null) {
            callback.onFailure(11);
            return;
        } else {
            if (!mCgmMode.isPair) {
                callback.onFailure(15);
                return;
            }
            if (!mCgmMode.enableTask) {
                callback.onFailure(12);
                return;
            }
            if (!mCgmMode.isEnableCalibrate()) {
                callback.onFailure(6);
                return;
            }
        }
        this.callback = callback;
        // The measurement time goes to the controller in seconds.
        mCgmMode.controller.calibration(value, measurementDateTime.getTime() / 1000);
    }

    /**
     * forceDelete
     */
    @Override
    public void forceDelete() {
        // Unlike clearInfo, this also removes the stored transmitter, so the next init finds none.
        mCgmMode = null;
        LogUtils.i("force delete succ，please pair");
        DbManager.getInstance().onTransmitterDelete();
    }

    /**
     * setEnabledTask
     *
     * @param enable
     */
    @Override
    public void setEnabledTask(boolean enable) {
        // Ignored when no mode exists or before init has succeeded.
        if (mCgmMode != null && hasInitConfig) {
            mCgmMode.setEnabledTask(enable);
        }
    }

    /**
     * @return Time range list
     */
    public List<String> getGlucoseDateRange() {
        return DbManager.getInstance().getGlucoseDateRange();
    }

    /**
     * @param enableUploadData enable upload data
     */
    @Override
    public void setEnableUploadData(boolean enableUploadData) {
        this.enableUploadData = enableUploadData;
    }

    /**
     * @return is enable upload data
     */
    public boolean isEnableUploadData() {
        return enableUploadData;
    }

    /**
     * use to show log window
     *
     * @param enable
     * @param listener
     */
    public void setLogListener(boolean enable, OnLogListener listener) {
        // The logging flag is global in LogUtils; the listener receives what is passed to log.
        LogUtils.setEnable(enable);
        this.mLogListener = listener;
    }

    /**
     * pair
     *
     * @param userId   Authenticated users
     * @param status   new pair flag
     * @param callback pair result
     */
    private void pair(String userId, boolean status, String sn, Callback callback) {
        // Checks run in this order: init and Bluetooth, already paired (10), empty user id (7),
        // serial not six letters or digits (8), no network (9). "A1B2C3" passes; "A1B2C" fails
        // with 8.
        if (!isHavePermission(hasInitConfig, callback)) return;
        if (mCgmMode != null && mCgmMode.isPair) {
            callback.onFailure(10);
            return;
        }
        if (userId.isEmpty()) {
            callback.onFailure(7);
            return;
        }
        if (sn.isEmpty() || sn.length() != 6 || !StrValidate.isLetterDigit(sn)) {
            callback.onFailure(8);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            callback.onFailure(9);
            return;
        }
        // The adapter is prepared here as well, so pairing works even when init found no stored
        // transmitter.
        if (mContext != null) {
            G7BleAdapter.init(mContext);
            BleController.setBleAdapter(G7BleAdapter.getInstance());
            BleController.setDiscoveredCallback(new BleController.DiscoveredCallback() {
                @Override
                public void onDiscovered(BleControllerInfo info) {
                }
            });
        }
        // The callback is also kept in the shared field; tempMessage clears that field on success
        // only if it still holds this callback.
        this.callback = callback;
        if (!hasEnableAuthentication()) {
            LogUtils.d("disable authentication");
            if (callback != null) {
                onPair(sn, userId, status, callback);
            }
            return;
        }
        // Device authorization answers asynchronously. A failure is posted to the main thread,
        // while a success starts pairing straight from the HTTP callback without posting.
        HttpUtils2.authorizeDevice(sn, new Callback() {
            @Override
            public void onFailure(int code) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(code);
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                onPair(sn, userId, status, callback);
            }
        });
    }

    private void onPair(String sn, String userId, boolean isNew, Callback callback) {
        if (hasInitConfig) {
            // The serial is upper-cased; the new mode stays temporary until pairing succeeds.
            mTempCgmMode = new CgmMode(new TransmitterEntity(sn.toUpperCase(), userId, isNew));
            // During a forced re-pair, the MAC of the current mode is copied to the new
            // controller.
            if (Constants.isForceDelete && mCgmMode != null && mCgmMode.entity.deviceMac != null) {
                mTempCgmMode.controller.setMac(mCgmMode.entity.deviceMac);
            }
            mTempCgmMode.controller.pair();
            // Pairing results go to the listener installed by tempMessage, not to the one from
            // messageCallBack.
            tempMessage(callback);
        } else {
            // Without init nothing else happens, and the callback is never called.
            LogUtils.error("初始化失败");
        }

    }

    /**
     * registers broadcast, history and operation result callbacks
     */
    private void messageCallBack() {

        // Broadcast, history and raw history events are dropped after mCgmMode is cleared or while
        // its entity has no token.
        mCgmMode.setBroadCallback(new CgmMode.BroadCastCallback() {
            @Override
            public void onReceive(CgmStatusEntity entity) {
                if (mCgmMode == null || mCgmMode.entity.token == null) {
                    return;
                }
                LogUtils.d("AD :" + entity);
                for (StatusListener it : mListBroads) {
                    it.onStatusChange(entity);
                }
            }
        });

        mCgmMode.setHistoryChangeCallback(new CgmMode.HistoryChangeCallback() {
            @Override
            public void onAdd() {
                if (mCgmMode == null || mCgmMode.entity.token == null) {
                    return;
                }
                LogUtils.d("history data update");
                for (HistoriesChangeListener it : mListHistoryChange) {
                    it.onHistoriesChangeListener();
                }
            }
        });

        mCgmMode.setRawHistoryChangeCallback(new CgmMode.RawHistoryChangeCallback() {
            @Override
            public void onAdd() {
                if (mCgmMode == null || mCgmMode.entity.token == null) {
                    return;
                }
                LogUtils.d("raw history data update");
                for (EngineeringDataChangeListener it : mListRawHistoryChange) {
                    it.engineeringDataChangeListener();
                }
            }
        });
        // Operation results go to the shared callback field. Each branch reports to it at most
        // once and then sets it to null, so a late duplicate finds nothing to call.
        mCgmMode.setMessageCallback(new CgmMode.MessageCallback() {
            @Override
            public void onReceive(int operate, boolean isSuccess, byte[] dataByte) {
                switch (operate) {
                    // Operations 1 and 2 report only failures, using the operation number as the
                    // code.
                    case 1:
                        if (!isSuccess && callback != null) {
                            callback.onFailure(1);
                            callback = null;
                        }
                        break;
                    case 2:
                        if (!isSuccess && callback != null) {
                            callback.onFailure(2);
                            callback = null;
                        }
                        break;
                    // Operations 4, 5, 8, 11 and 17 report success, or failure with their own
                    // number as the code.
                    case 4:
                    case 5:
                    case 8:
                    case 11:
                    case 17:
                        if (isSuccess) {
                            if (operate == 4) {
                                // A successful operation 4 promotes the temporary mode and
                                // registers these callbacks again, because they are bound to one
                                // mode instance.
                                mCgmMode = mTempCgmMode;
                                messageCallBack();
                            }
                            if (callback != null) {
                                callback.onSuccess();
                                callback = null;
                            }
                        } else {
                            // Failures of these operations report the operation number and then
                            // clear the callback.
                            if (callback != null) {
                                callback.onFailure(operate);
                                callback = null;
                            }
                        }
                        break;
                    // Operation 18 reports code 15 and clears the field, then falls into case 3,
                    // where a failure finds no callback left.
                    case 18:
                        if (callback != null) {
                            callback.onFailure(15);
                            callback = null;
                        }
                        // falls through
                    case 3:
                        if (!isSuccess && callback != null) {
                            callback.onFailure(3);
                            callback = null;
                        }
                        // While the update flow waits in step 3, a failed operation 3 sends step 3
                        // to mMainHandler again, which asks for the broadcast data once more.
                        if (!isSuccess && mStateDfu == 3) {
                            LogUtils.error("获取广播通信超时，重新获取");
                            mMainHandler.sendEmptyMessage(3);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Unlike messageCallBack, this reports to the callback captured at pairing time and never
     * clears it, so that callback can be called for several operations.
     */
    private void tempMessage(Callback callback) {
        mTempCgmMode.setMessageCallback(new CgmMode.MessageCallback() {
            @Override
            public void onReceive(int operate, boolean isSuccess, byte[] dataByte) {
                LogUtils.d("配对返回结果operation:" + operate + ",success:" + isSuccess + ",callback:" + callback);
                switch (operate) {
                    case 1:
                        if (!isSuccess) {
                            if (callback != null) {
                                callback.onFailure(1);
                            }
                        }
                        break;
                    case 2:
                        if (!isSuccess) {
                            if (callback != null) {
                                callback.onFailure(2);
                            }
                        }
                        break;
                    case 4:
                        if (isSuccess) {
                            mCgmMode = mTempCgmMode;
                            messageCallBack();
                            // The shared field is cleared only if no newer operation has replaced
                            // it.
                            if (CgmManager.this.callback == callback) {
                                CgmManager.this.callback = null;
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                // A failed pairing reports code 0, not 4.
                                callback.onFailure(0);
                            }
                        }
                        break;
                    // Operation 18 reports 15 and falls into case 3, so a failed 18 also reports 3
                    // to the same callback.
                    case 18:
                        if (callback != null) {
                            callback.onFailure(15);
                        }
                        // falls through
                    case 3:
                        if (!isSuccess) {
                            if (callback != null) {
                                callback.onFailure(3);
                            }
                        }
                        break;
                }
            }
        });
    }

    private boolean isHaveWritePermission() {
        // Storage permission is checked only up to API level 32; on newer levels this returns
        // true.
        if (Build.VERSION.SDK_INT <= 32) {
            int writeStorageP = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //检测是否有此权限，有则返回0，没有则返回-1
            if (writeStorageP != PackageManager.PERMISSION_GRANTED) {
                LogUtils.v("缺少权限---->Manifest.permission.WRITE_EXTERNAL_STORAGE");
                return false;
            }
        }
        return true;
    }

    /**
     * @param arg       values to check
     * @param threshold required share of valid (non-NaN) points
     * @return arg, or null when too many points are invalid
     */
    private double[] getValidArray(double[] arg, Float threshold) {
        // Counts the NaN points, which stand for missing readings.
        int invalidPoint = 0;
        for (double d : arg) {
            Double temp = d;
            if (temp.isNaN()) {
                invalidPoint += 1;
            }
        }
        // With threshold 0.75 the allowed missing share is 0.25: a 100-point array becomes null
        // with 26 or more NaN points and is kept with 25.
        double realValidDataPercent = 1.0f - threshold;
        if (invalidPoint > arg.length * realValidDataPercent) {
            //有效点数量不足
            return null;
        }
        return arg;
    }

    private boolean isHavePermission(boolean hasInitConfig, Callback callback) {
        // Init is checked before Bluetooth; a missing or disabled adapter fails with code 4.
        if (!hasInitConfig) {
            callback.onFailure(13);
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {//蓝牙开关
            callback.onFailure(4);
            return false;
        }
        return true;
    }

    /**
     * Starts DFU for the current mode's MAC, reports stage 1, and arms step 10 as a three-minute
     * timeout.
     */
    private void otaUpdate(String fileName) {
        File file1 = new File(fileName);
        try {
            // getCanonicalPath can throw IOException, which ends the method before any update
            // starts.
            LogUtils.otaDebug("file :" + file1.exists() + ",file size :" + file1.getCanonicalPath());
            if (file1.exists()) {
                DfuManager.getInstance().startDfuService(mContext, mCgmMode.entity.deviceMac, "AiDEX", fileName);
                DfuManager.getInstance().registerDfuProgressListener(mContext);
                if (mSensorcallback != null) {
                    mSensorcallback.onOtaStateChange(1, hasOtaSucc);
                }
                // These flags stay set until uploadOtaInfo clears hasOTAProcess or step 10 marks
                // the timeout.
                Constants.hasOTAProcess = true;
                Constants.hasOtaConnectTimeout = false;
                mMainHandler.removeMessages(10);
                mMainHandler.sendEmptyMessageDelayed(10, 3 * 60 * 1000);
                DfuManager.getInstance().setOnProgressChangeListener(new OnProgressChangeListener() {
                    @Override
                    public void onStateChange(int state, int process) {
                        // Once step 10 has fired, late DFU events are ignored, so the re-pair path
                        // cannot be started twice.
                        if (Constants.hasOtaConnectTimeout) {
                            LogUtils.error("OTA已经超时了，不处理回调结果");
                            return;
                        }
                        // State 2 is the finished transfer: the counter is reset, the broadcast
                        // refetch is enabled, the timeout is cancelled, and step 2 runs 12 seconds
                        // later. Every other state is passed on unchanged.
                        if (state == 2) {
                            mCountPair = 1;
                            Constants.hasNeedGetBroadcast = true;
                            hasOtaSucc = true;
                            if (mSensorcallback != null) {
                                mSensorcallback.onOtaStateChange(state, hasOtaSucc);
                            }
                            LogUtils.otaDebug("OTA Complete");
                            mMainHandler.removeMessages(10);
                            mMainHandler.sendEmptyMessageDelayed(2, 12000);
                        } else {
                            if (mSensorcallback != null) {
                                mSensorcallback.onOtaStateChange(state, hasOtaSucc);
                            }
                        }
                    }

                    @Override
                    public void onError(int error) {
                        LogUtils.e("Ota Error " + error);
                        if (Constants.hasOtaConnectTimeout) {
                            LogUtils.error("OTA已经超时了，不处理回调结果");
                            return;
                        }
                        // When an update caller exists, a DFU error leads to the same re-pair step
                        // after 3 seconds, with hasOtaSucc false and no broadcast refetch.
                        if (mSensorcallback != null) {
                            LogUtils.otaDebug("OTA DFU打开失败，开始新传感器确认过程");
                            Constants.hasNeedGetBroadcast = false;
                            hasOtaSucc = false;
                            mMainHandler.removeMessages(10);
                            mMainHandler.sendEmptyMessageDelayed(2, 3000);
                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the update flow as numbered steps: 2 re-pair, 3 pairing done, 5 load settings and
     * confirm the sensor, 6 pairing watchdog, 10 DFU timeout. Each step posts the next one to this
     * same handler.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // The force flag lets onPair reuse the old MAC. The mode is marked unpaired so
                    // pair does not refuse with code 10, and adapter retry stays off until
                    // uploadOtaInfo.
                    Constants.isForceDelete = true;
                    Constants.mStartTimeOta = System.currentTimeMillis();
                    mStateDfu = 2;
                    mCgmMode.isPair = false;
                    String userId = mCgmMode.entity.userId;
                    LogUtils.otaDebug("OTA USERID:" + userId);
                    ((G7BleAdapter) (G7BleAdapter.getInstance())).needRetry = false;
                    mMainHandler.removeMessages(6);
                    // A fresh 60-second watchdog, step 6, is armed for every attempt.
                    mMainHandler.sendEmptyMessageDelayed(6, 60_000);
                    // Status is true unless entity.other is set to something other than "new".
                    boolean status = true;
                    if (mCgmMode.entity.other != null
                            && !"new".equals(mCgmMode.entity.other)) {
                        status = false;
                    }
                    // The serial comes from getCgmInfo, which needs mCgmMode to be non-null.
                    getInstance().pair(userId, status, getInstance().getCgmInfo().deviceSn,
                            new com.zenlator.cgmlib.inter.Callback() {
                                @Override
                                public void onFailure(int code) {
                                    LogUtils.otaDebug("OTA-配对失败 code:" + code + ", mCountPair :" + mCountPair);
                                    mCountPair++;
                                    // The counter starts at 1. Failures that raise it to 2 and 3
                                    // retry; the failure that raises it to 4 ends the flow. Code
                                    // 15 ends it at once.
                                    if (mCountPair <= 3 && code != 15) {
                                        LogUtils.otaDebug("OTA-配对重试");
                                        mMainHandler.sendEmptyMessage(2);
                                    } else {
                                        LogUtils.otaDebug("OTA-配对失败");
                                        Constants.hasOTAProcess = false;
                                        mMainHandler.removeMessages(6);
                                        if (mSensorcallback != null) {
                                            mSensorcallback.onFailure(18);
                                            mSensorcallback = null;
                                            uploadOtaInfo(hasOtaSucc, false);
                                        }
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    LogUtils.otaDebug("OTA-配对成功 ：");
                                    mMainHandler.removeMessages(6);
                                    // Success cancels the watchdog and moves on to step 3.
                                    mMainHandler.sendEmptyMessage(3);
                                }
                            });
                    break;
                case 3://配对成功
                    mStateDfu = 3;
                    if (mSensorcallback != null) {
                        LogUtils.otaDebug("OTA-配对成功成功 ：");
                        mSensorcallback.onOtaStateChange(3, hasOtaSucc);
                    }
                    mCountNewSensor = 1;
                    // After a finished DFU, the broadcast data are fetched first, and a failure of
                    // that operation sends step 3 again through messageCallBack. In every other
                    // case step 5 runs at once.
                    if (Constants.hasNeedGetBroadcast && hasOtaSucc) {
                        if (mCgmMode != null) {
                            LogUtils.otaDebug("获取广播信息");
                            mCgmMode.controller.getBroadcastData();
                        }
                    } else {
                        LogUtils.otaDebug("不需要再获取广播了");
                        mMainHandler.sendEmptyMessage(5);
                    }
                    break;
                case 5:
                    mStateDfu = 5;
                    // Picks the settings file by expirationTime as newSensor does, then clears
                    // hasOTAProcess before confirming the sensor.
                    int expirationTime = mCgmMode.entity.expirationTime;
                    LogUtils.otaDebug("OTA-广播获取完成，expirationTime:" + expirationTime);
                    String fileName = "";
                    switch (expirationTime) {
                        case 7:
                            fileName = FileUtils.getPath(mContext, "settings7.json");
                            break;
                        case 10:
                            fileName = FileUtils.getPath(mContext, "settings10.json");
                            break;
                        case 14:
                            fileName = FileUtils.getPath(mContext, "settings14.json");
                            break;
                    }
                    File file1 = new File(fileName);
                    if (file1.exists()) {
                        float[] realTimeConfig = FileUtils.getConfig(FileUtils.readFile(fileName));
                        LogUtils.otaDebug("Cgm config :" + Arrays.toString(realTimeConfig));
                        mCgmMode.controller.setDefaultParamData(realTimeConfig);
                    } else {
                        LogUtils.otaDebug("Cgm config not found");
                    }
                    Constants.hasOTAProcess = false;
                    // Calls the plain newSensor with true and the current time, which loads the
                    // settings file once more inside.
                    newSensor(true, new Date(), new com.zenlator.cgmlib.inter.Callback() {
                        @Override
                        public void onFailure(int code) {
                            mCountNewSensor++;
                            LogUtils.otaDebug("OTA-新旧传感器确认失败code ：" + code + ",mCountNewSensor :" + mCountNewSensor);
                            // Allows up to three attempts, since step 3 reset the counter to 1.
                            if (mCountNewSensor > 3) {
                                if (mSensorcallback != null) {
                                    mSensorcallback.onFailure(18);
                                    mSensorcallback = null;
                                    uploadOtaInfo(hasOtaSucc, false);
                                }
                            } else {
                                LogUtils.otaDebug("OTA-新传感器确认重试");
                                mMainHandler.sendEmptyMessage(5);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            mCountNewSensor = 1;
                            if (mSensorcallback != null) {
                                LogUtils.otaDebug("OAT-新旧传感器确认成功 ：");
                                mSensorcallback.onOtaStateChange(4, hasOtaSucc);
                                // Final success: stage 4, then onSuccess; after that the caller is
                                // dropped and the outcome is uploaded.
                                mSensorcallback.onSuccess();
                                mSensorcallback = null;
                                uploadOtaInfo(hasOtaSucc, true);
                            }
                        }
                    });
                    break;
                case 6:
                    LogUtils.debug("配对超时");
                    // The watchdog fires when a pairing attempt has not answered within 60 seconds
                    // and ends the flow with code 18.
                    if (mSensorcallback != null) {
                        mSensorcallback.onFailure(18);
                        mSensorcallback = null;
                        uploadOtaInfo(hasOtaSucc, false);
                    }
                    break;
                case 10:
                    // DFU timeout: later DFU events are ignored, and re-pairing starts 3 seconds
                    // later with no firmware success.
                    if (mSensorcallback != null) {
                        LogUtils.error("OTA 超时处理");
                        Constants.hasNeedGetBroadcast = false;
                        hasOtaSucc = false;
                        Constants.hasOtaConnectTimeout = true;
                        mMainHandler.removeMessages(10);
                        mMainHandler.sendEmptyMessageDelayed(2, 3000);
                    }
                    break;
            }
        }
    };
    /**
     * Number of upload attempts since the last accepted one; it is only logged.
     */
    long count = 1;
    private void uploadTask() {
        // Reads the flag through the singleton; when it is false, this run is skipped.
        if (!CgmManager.getInstance().isEnableUploadData()) {
            return;
        }
        // Raw history rows; each entry is cast to GlucoseEntity when the request body is built.
        final List cgmData = DbManager.getInstance().getRawHistoryList();
        LogUtils.i("size :" + cgmData.size() + ",count:" + count);
        if (cgmData.isEmpty() || cgmData == null) {
            return;
        }
        if (cgmData.isEmpty()) {
            return;
        }
        LogUtils.i("size :" + cgmData.size());
        // The request body has the shape {"list":[{deviceTime, deviceSn, data, sensorId}, ...]}.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < cgmData.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                GlucoseEntity entity = (GlucoseEntity) cgmData.get(i);
                jsonObject1.put("deviceTime", entity.deviceTime);
                jsonObject1.put("deviceSn", entity.deviceSn);
                jsonObject1.put("data", entity.data);
                jsonObject1.put("sensorId", entity.sensorId);
                jsonArray.put(jsonObject1);
            }
            jsonObject.putOpt("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        try {
            count++;
            // Posted asynchronously. The rows are passed to updateGlucoseData only when the
            // reply's code is 200; any other reply leaves the database untouched.
            HttpUtils2.doPostAsyn(Constants.getHost() + "/backend/datacenter/cgm-record/saveCgmRecordData", data, new HttpUtils2.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    LogUtils.i("ul：" + result);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        if (object.optInt("code") == 200) {
                            count = 1;
                            DbManager.getInstance().updateGlucoseData(cgmData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    LogUtils.i("onError：" + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true, so every authentication branch in init and pair is taken.
     */
    private boolean hasEnableAuthentication() {
        // 默认启用
        return true;
    }

    /**
     * Passes the message to the listener set by setLogListener, if there is one.
     */
    protected void log(int type, String msg) {
        if (mLogListener != null) {
            mLogListener.onLogListener(type, msg);
        }
    }

    /**
     * Hands the config download to HttpUtils2 with the stored context.
     */
    private void downloadConfig() {
        HttpUtils2.config(mContext);
    }

    private List<EngineeringDataEntity> getEngineeringData(String deviceSN, Date beginDate, Date endDate) {
        return DbManager.getInstance().queryFullHistoryData(deviceSN, beginDate, endDate);
    }

    private boolean isHaveInitPermission(Callback callback) {
        return true;
    }
}
