/*
 * Adapts a QN SDK wristband to the app's WBandAdapter interface, turning the SDK's asynchronous
 * callbacks into WBandListener events and WCallback results. Init must run first: it gets the SDK
 * instance, registers this object as the discovery and connection listener, and builds the user
 * that connections need. Connect(mac) either reconnects a device seen within the last minute or
 * starts a scan, and onDeviceDiscover finishes the connect when the awaited MAC appears.
 * Connection state is held in three fields set by different callbacks: mDevice by the connect
 * result, bConnected by onConnected/onDisconnected, and isReady by device-state changes. Data
 * queries go through the SDK band manager and need mDevice set.
 */
package com.veltefen.xuser.ble.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.common.core.application.KtxKt;
import com.veltefen.xuser.ble.BLEDevInfo;
import com.veltefen.xuser.ble.LongSitSetting;
import com.veltefen.xuser.ble.WBandAdapter;
import com.veltefen.xuser.ble.WBandData;
import com.veltefen.xuser.ble.WBandInfo;
import com.veltefen.xuser.ble.WBandListener;
import com.veltefen.xuser.ble.WCallback;
import com.veltefen.xuser.model.HeartBlood;
import com.veltefen.xuser.model.HeartRate;
import com.veltefen.xuser.model.Sleep;
import com.veltefen.xuser.model.Steps;
import com.daltenex.utils.StringUtils;
import com.yolanda.health.qnblesdk.bean.QNBandInfo;
import com.yolanda.health.qnblesdk.bean.QNHealthData;
import com.yolanda.health.qnblesdk.bean.QNSport;
import com.yolanda.health.qnblesdk.bean.QNSportItem;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNObjCallback;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBandManager;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class QNBandAdapter implements WBandAdapter, QNBleDeviceDiscoveryListener, QNBleConnectionChangeListener {
    QNBleApi mApi;
    QNUser mUser;
    WBandListener mListener;
    /**
     * Devices found in the current scan, keyed by MAC; Scan and Reset empty it, and a connect
     * timeout clears it so the next Connect scans again.
     */
    HashMap<String,ScanDevInfo> mDevs = new HashMap<>();
    /**
     * Set only after the SDK reports a successful connect, and cleared on disconnect or connect
     * error; every data query refuses to run while it is null.
     */
    QNBleDevice mDevice = null;
    boolean isScanning = false;
    boolean bConnected = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isReady = false;

    /**
     * MAC that a pending Connect is waiting for; onDeviceDiscover connects as soon as a device
     * with this MAC is reported.
     */
    String mAutoConnDev = null;
    private final String TAG = "WristBandService";
    /**
     * Fallback timer that clears isScanning 22000 ms after a scan starts, in case neither
     * onStopScan nor onScanFail arrives; both of those cancel it.
     */
    private Runnable mScanCheck = null;

    /**
     * A discovered device plus the wall-clock time it was first seen, which Connect uses to decide
     * whether the cached handle is still fresh.
     */
    private static class ScanDevInfo{
        QNBleDevice device;
        long time;
    }

    /**
     * Returns true as soon as listeners and config are set, but the real outcome arrives later
     * through mListener.onInit, which is true only when SDK init reports OK and the user object
     * was built. The user is built inside the init callback, so it exists before any connect
     * passes it to the SDK.
     */
    @Override
    public boolean Init(Context app, WBandListener listener) {
        // Falls back to the application context when no context is passed.
        mApi = QNBleApi.getInstance(app == null ? KtxKt.getAppContext() : app);
        if(mApi == null) return false;
        mListener = listener;
        mApi.initSdk("123456789", "file:///android_asset/123456789.qn", new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                mUser = mApi.buildUser("1234", 170, "male", new Date(80, 0, 1), 65, new QNResultCallback() {
                    @Override
                    public void onResult(int code, String msg) {

                    }
                });
                mListener.onInit(code == CheckStatus.OK.getCode() && mUser != null);
            }
        });

        mApi.setBleDeviceDiscoveryListener(this);
        mApi.setBleConnectionChangeListener(this);
        QNConfig config = mApi.getConfig();
        // Duplicate advertisements are allowed, but onDeviceDiscover keeps only the first report
        // per MAC, so each cached time is that device's first sighting in the scan.
        config.setAllowDuplicates(true);
        config.setDuration(20000);
        config.setScanOutTime(10000);
        config.setConnectOutTime(5000);
        config.setUnit(0);
        config.setOnlyScreenOn(false);
        config.save(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d(TAG, "mQnConfig.save " + code);
            }
        });
        return true;
    }

    /**
     * Matches on the exact advertised name only.
     */
    @Override
    public boolean isSupported(BLEDevInfo dev) {
        if(dev == null) return false;
        if(dev.getName().equals("QN-Band"))
            return true;
        return false;
    }

    /**
     * Disconnects the current device, cancels the scan timer, then detaches this object from the
     * SDK so no later callbacks reach it.
     */
    @Override
    public void destroy() {
        Disconnect();
        if(mScanCheck != null) {
            mHandler.removeCallbacks(mScanCheck);
            mScanCheck = null;
        }
        if(mApi != null) {
            mApi.setBleDeviceDiscoveryListener(null);
            mApi.setBleConnectionChangeListener(null);
        }
    }

    @Override
    public boolean Ready() {
        return isReady;
    }

    /**
     * Returns false while a scan is already running. Otherwise it clears the cache, arms the timer
     * and starts discovery, returning true before the SDK reports whether discovery began.
     */
    private boolean Scan() {
        if(mApi == null) return false;
        if(isScanning) return false;
        mDevs.clear();
        isScanning = true;
        mScanCheck = () -> isScanning = false;
        // 22000 is a little longer than the scan duration of 20000 set in the SDK config in Init.
        mHandler.postDelayed(mScanCheck, 22000);
        mApi.startBleDeviceDiscovery((code, msg)->{
            if(code != CheckStatus.OK.getCode()) {
                isScanning = false;
                if(mScanCheck != null) {
                    mHandler.removeCallbacks(mScanCheck);
                    mScanCheck = null;
                }
                // A failed start is reported to the listener as a failed connect, posted to the
                // main thread.
                mHandler.post(()-> {mListener.onConnFailed(); });
            }
        });
        return true;
    }

    private void StopScan() {
        if(mApi == null) return;
        mApi.stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d(TAG, "stopBleDeviceDiscovery " + code);
            }
        });
    }

    /**
     * Stops discovery before connecting. On an OK result only the device handle is stored, and
     * bConnected is set later by onConnected; any other code is passed on as onConnFailed.
     */
    private void Connect(final QNBleDevice device) {
        if(device == null || mApi == null) return;
        StopScan();
        mApi.connectDevice(device, mUser, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                if(code == CheckStatus.OK.getCode()) {
                    mDevice = device;
                }
                else
                    mListener.onConnFailed();
            }
        });
    }

    /**
     * Example: a device cached 30 s ago is connected at once and true is returned. One cached 61 s
     * ago, or never seen, becomes the auto-connect target, and the method returns whatever Scan
     * returns, so false if a scan is already running.
     */
    @Override
    public boolean Connect(String mac) {
        Log.d(TAG, "Connect mac=" + mac);
        if(mApi == null) return false;
        long now = System.currentTimeMillis();
        ScanDevInfo dev = mDevs.get(mac);
        // 先直接连接已经发现的设备
        if(dev != null && now - dev.time <= 60*1000) {
            Connect(dev.device);
            return true;
        }

        // 设备有效期已过，启动扫描
        mAutoConnDev = mac;
        return Scan();
    }

    @Override
    public void Disconnect() {
        if(mApi != null && mDevice != null)
            mApi.disconnectDevice(mDevice, new QNResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                }
            });
    }

    @Override
    public boolean isConnected() {
        return bConnected;
    }

    /**
     * Forgets cached devices, so the next Connect must scan again.
     */
    @Override
    public void Reset() {
        mDevs.clear();
    }

    /**
     * Returns false without calling back when no device is connected or the band manager is
     * missing. Otherwise the callback reports success only for an OK code with sport data present.
     */
    @Override
    public boolean getCurrSteps(final WCallback<Steps> cb) {
        if(mApi == null || mDevice == null)
            return false;
        QNBandManager manager = mApi.getBandManager();
        if(manager == null) return false;
        manager.syncTodayHealthData(new QNObjCallback<QNHealthData>() {
            @Override
            public void onResult(QNHealthData obj, int code, String msg) {
                Log.d(TAG, "QNHealthData time" + (obj == null ? null : obj.getDate()));
                Steps steps = toSteps(obj);
                cb.Result(code == CheckStatus.OK.getCode() && steps != null, steps);
            }
        });

        return true;
    }

    /**
     * Each SDK record without sport data is skipped. push adds to the front, so results come back
     * in reverse order of the SDK list. Success depends only on the code, so an empty list can
     * still be reported as success.
     */
    @Override
    public boolean getStepsHistory(final WCallback<List<Steps>> cb) {
        if(mApi == null || mDevice == null)
            return false;
        QNBandManager manager = mApi.getBandManager();
        if(manager == null) return false;
        manager.syncHistoryHealthData(new QNObjCallback<List<QNHealthData>>() {
            @Override
            public void onResult(List<QNHealthData> obj, int code, String msg) {
                LinkedList<Steps> res = new LinkedList<>();
                for(QNHealthData d : obj){
                    Steps wbs = toSteps(d);
                    if(d == null || wbs == null)
                        continue;
                    res.push(wbs);
                    SimpleDateFormat sdfA = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                    Log.d(TAG, sdfA.format(d.getDate()) + " " + wbs.getSteps());
                }
                cb.Result(code == CheckStatus.OK.getCode(),res);
                if(code != CheckStatus.OK.getCode())
                    Log.d(TAG, "syncHistoryHealthData " + code + " " + msg);
            }
        });

        return true;
    }

    /**
     * Model is a fixed label; version is the firmware value as text, and power is the band's
     * electric level.
     */
    @Override
    public boolean getBandInfo(final WCallback<WBandInfo> cb) {
        if(mApi == null || mDevice == null) {
            Log.d("WBandTest", "getBandInfo failed 1");
            return false;
        }
        QNBandManager manager = mApi.getBandManager();
        if(manager == null) {
            Log.d("WBandTest", "getBandInfo failed 1");
            return false;
        }
        manager.fetchBandInfo(new QNObjCallback<QNBandInfo>() {
            @Override
            public void onResult(QNBandInfo qnBandInfo, int code, String msg) {
                Log.d("WBandTest", "fetchBandInfo " + msg);
                if(code == CheckStatus.OK.getCode()) {
                    WBandInfo info = new WBandInfo();
                    info.model="诺特手环";
                    info.version=""+qnBandInfo.getFirmwareVer();
                    info.power=qnBandInfo.getElectric();
                    cb.Result(true, info);
                }
                else
                    cb.Result(false, null);
            }
        });
        return true;
    }

    @Override
    public boolean setHeartRateOpenState(WCallback<Boolean> cb) {
        return false;
    }

    @Override
    public boolean getLongSit(WCallback<LongSitSetting> cb) {
        return false;
    }

    @Override
    public boolean setLongSit(LongSitSetting config, WCallback<String> cb) {
        return false;
    }

    @Override
    public boolean getHeartRate(WCallback<HeartRate> cb) {
        return false;
    }

    @Override
    public boolean getHeartRateHistory(WCallback<List<HeartBlood>> cb) {
        return false;
    }

    @Override
    public boolean getSleepHistory(WCallback<List<Sleep>> cb) {
        return false;
    }

    /**
     * Sends the phone's current time to the band. The callback carries an empty string and reports
     * only whether the code was OK.
     */
    @Override
    public boolean syncTime(final WCallback<String> cb) {
        if(mApi == null || mDevice == null) {
            Log.d("WBandTest", "syncTime failed 1");
            return false;
        }
        QNBandManager manager = mApi.getBandManager();
        if(manager == null) {
            Log.d("WBandTest", "syncTime failed 2");
            return false;
        }
        Date now = new Date();
        manager.syncBandTime(now, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                cb.Result(code == CheckStatus.OK.getCode(),"");
            }
        });
        return true;
    }

    /**
     * Converts one health record into Steps using its sport total and sport date; returns null
     * when the record or its sport part is null.
     */
    private Steps toSteps(QNHealthData data) {
        if(data == null)
            return null;
        QNSport sport = data.getSport();
        if(sport == null)
            return null;
        Steps wbsteps = new Steps();
        wbsteps.setSteps(sport.getSumStep());
        wbsteps.setDate(sport.getDate());

        return wbsteps;
    }

    private WBandData dataConvert(QNHealthData data) {
        if(data == null)
            return null;
        WBandData wb = new WBandData();
        QNSport qnSport = data.getSport();
        if(qnSport == null)
            qnSport = new QNSport();
        wb.date = data.getDate();
        if(wb.date == null)
            wb.date = qnSport.getDate();
        if(wb.date == null)
            wb.date = new Date();
        wb.steps = new Steps();
        wb.steps.setSteps(qnSport.getSumStep());
        wb.steps.setDate(qnSport.getDate());
        List<QNSportItem> items = qnSport.getSportItems();

        if(items != null)
            for(QNSportItem item: items) {
                Date startDate = item.getStartDate();
                if(startDate.after(wb.steps.getDate())) {
                    wb.steps.setDate(startDate);
                }
            }
        return wb;
    }

    @Override
    public void onStartScan() {
        // do nothing here
    }

    /**
     * Ignores reports with no MAC and any MAC already cached, so a repeated advertisement neither
     * refreshes the time nor triggers a second connect.
     */
    @Override
    public void onDeviceDiscover(QNBleDevice device) {
        if(device == null) return;
        String mac = device.getMac(); // 可获取蓝牙Mac地址，用于唯一标识识别设备
        if(StringUtils.isEmpty(mac)) return;
        String name = device.getName(); // 可获取蓝牙广播名称
        if(mDevs.containsKey(mac))
            return;
        ScanDevInfo tmp = new ScanDevInfo();
        tmp.device = device;
        tmp.time = System.currentTimeMillis();

        mDevs.put(mac, tmp);

        if(!StringUtils.isEmpty(mAutoConnDev) && mAutoConnDev.equals(mac)) {
            Connect(tmp.device);
        }
    }

    /**
     * Clears the scanning flag and cancels the fallback timer; onScanFail does the same.
     */
    @Override
    public void onStopScan() {
        Log.d(TAG, "onStopScan");
        isScanning = false;
        if(mScanCheck != null) {
            mHandler.removeCallbacks(mScanCheck);
            mScanCheck = null;
        }
    }

    @Override
    public void onScanFail(int code) {
        Log.d(TAG, "onScanFail");
        isScanning = false;
        if(mScanCheck != null) {
            mHandler.removeCallbacks(mScanCheck);
            mScanCheck = null;
        }
    }

    @Override
    public void onConnecting(QNBleDevice device) {
        bConnected = false;
    }

    @Override
    public void onConnected(QNBleDevice device) {
        Log.d(TAG, "onConnected");
        bConnected = true;
        mListener.onConnected();
    }

    @Override
    public void onServiceSearchComplete(QNBleDevice device) {
        // do nothing here
    }

    @Override
    public void onDisconnecting(QNBleDevice device) {
        // do nothing here
    }

    /**
     * Clears all three state fields, so data queries refuse to run until a new connect succeeds.
     */
    @Override
    public void onDisconnected(QNBleDevice device) {
        isReady = false;
        bConnected = false;
        mDevice = null;
        mListener.onDisconnected();
        Log.d(TAG, "onDisconnected");
    }

    /**
     * A connect timeout also empties the cache, so the next Connect scans for a fresh handle
     * instead of reusing the stale one.
     */
    @Override
    public void onConnectError(QNBleDevice device, int errorCode) {
        Log.d(TAG, "onConnectError " + errorCode);
        if(errorCode == CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode())
            mDevs.clear();
        isReady = false;
        mDevice = null;
        bConnected = false;
        mListener.onConnFailed();
    }

    /**
     * Only state code 4 sets isReady; every other state clears it.
     */
    @Override
    public void onDeviceStateChange(QNBleDevice device, int deviceState) {
        isReady = (deviceState == 4);
        Log.d(TAG, "onDeviceStateChange " + deviceState);
    }

    @Override
    public void unbind(String userId) {

    }
}
