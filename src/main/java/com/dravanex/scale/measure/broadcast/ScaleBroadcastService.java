/*
 * Runs a background service that watches BLE advertisements for one scale and passes their bytes
 * to a broadcast decoder. onStartCommand stores the scale and user from the intent extras, starts
 * a scan under a fixed scan id, and creates or updates the MeasureManager and decoder. The
 * local-broadcast receiver matches each appearing device's MAC against the stored scale, marks it
 * connected, re-arms a 5000 ms stop timer and decodes the scan record. Decoder callbacks are
 * forwarded to the MeasureManager, and state changes only pass through once a matching device has
 * been seen. onDestroy stops the scan, reports state 0 and releases the decoder and receiver.
 */
package com.dravanex.scale.measure.broadcast;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;
import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.decoder.broadcast.BroadcastDecoder;
import com.dravanex.scale.measure.MeasureManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

public class ScaleBroadcastService extends Service implements DecoderCallback {

    private MeasureManager measureListener;
    private String mac;
    private BleScale scale;
    private BroadcastDecoder decoder;
    private BleUser user;
    /**
     * Main-looper handler that runs the stop timer and the delayed scan start.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Set by the first matching advertisement. It gates onMeasureStateChange and the handling of
     * action_stop_scan, and is cleared in onDestroy.
     */
    private boolean deviceConnected;
    // Stops the service when no broadcast data arrives in time
    private Runnable stopRunnable=new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(TextUtils.isEmpty(action)){
                return;
            }
            switch (action) {
                case "action_start_scan":
                    // State 5 reaches the listener only if a matching device was already seen,
                    // because onMeasureStateChange drops states while deviceConnected is false.
                    onMeasureStateChange(5);
                    handler.postDelayed(stopRunnable, 5000);
                    break;
                case "action_stop_scan":
                    // A scan stop that arrives before any matching advertisement is ignored. After
                    // one has arrived, it ends the service through onDeviceDisconnected.
                    if (!deviceConnected) {
                        return;
                    }
                    onDeviceDisconnected();
                    break;
                case "action_scan_fail":
                    int type = intent.getIntExtra("extra_scan_fail_type", 0);
                    // A fail type of 0, which is also the default when the extra is missing, is
                    // ignored. Any other type goes to onError, which also stops the service.
                    if (type == 0) {
                        return;
                    }
                    onError("扫描广播秤失败", type);
                    break;
                case "action_device_appear":
                    ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                    if (scanResult == null) {
                        return;
                    }
                    // scale is only set in onStartCommand, so a packet that arrives before a valid
                    // start ends the service.
                    if (scale == null || TextUtils.isEmpty(scale.getMac())) {
                        QNLogUtils.logAndWrite("ScaleBroadcastService", "广播秤中的当前设备信息异常");
                        stopSelf();
                        return;
                    }
                    if(!scanResult.getMac().equals(scale.getMac())) {
                        return;
                    }
                    // Marks the device connected before the payload is checked, so even an empty
                    // scan record reports state 1 and installs the decoder as config adapter.
                    onDeviceConnected();
                    byte[] data = scanResult.getScanRecord().getBytes();
                    if (data == null || data.length <= 0) {
                        return;
                    }
                    // Cancels the pending stop and posts it again, so the service stays alive as
                    // long as matching packets arrive less than 5000 ms apart.
                    handler.removeCallbacks(stopRunnable);
                    handler.postDelayed(stopRunnable, 5000);
                    decoder.decodeBroadcast(data);
                    break;
                default:
                    break;
            }
        }
    };

    private void startScanning() {
        // If the scan service is not running yet, it is started and the scan request is posted 200
        // ms later. Otherwise the request is posted with no delay.
        long delay=0;
        if (!ServiceUtils.isServiceRunning(this, BleScanService.class.getName())) {
            BleScanService.start(this);
            delay=200;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScanService.startScan(ScaleBroadcastService.this, "BROADCAST_SCAN_ID");
            }
        }, delay);
    }

    private void stopScanning() {
        BleScanService.stopScan(this, "BROADCAST_SCAN_ID");
    }

    /**
     * Passes scale and user as extras. Returns true when startService returns a component name,
     * and false when it returns null or throws; an exception is logged.
     */
    public static boolean start(Context context, BleScale scale, BleUser user) {
        Intent intent = new Intent(context, ScaleBroadcastService.class);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);
        boolean result = false;
        try {
            result = context.startService(intent) != null;
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("ScaleBroadcastService", e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Returns the result of stopService, which is true only if a running instance was asked to
     * stop.
     */
    public static boolean stop(Context context) {
        return context.stopService(new Intent(context, ScaleBroadcastService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_start_scan");
        intentFilter.addAction("action_stop_scan");
        intentFilter.addAction("action_scan_fail");
        intentFilter.addAction("action_device_appear");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        stopScanning();
        handler.removeCallbacks(stopRunnable);
        // Reports state 0 straight to the listener, bypassing the deviceConnected check in
        // onMeasureStateChange, before the listener is dropped.
        if (measureListener != null) {
            measureListener.onMeasureStateChange(0);
        }
        deviceConnected = false;
        // Clears the globally installed config adapter that onDeviceConnected set to this
        // service's decoder.
        DecoderAdapterManager.getInstance().setConfigAdapter(null);
        if (measureListener != null) {
            measureListener = null;
        }
        if (decoder != null) {
            decoder.stopAdvertising();
            decoder = null;
        }
        try {
            // Unregistering is wrapped so that any failure here does not prevent super.onDestroy
            // from running.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        QNLogUtils.logAndWrite("ScaleBroadcastService", "广播秤测量服务结束");
        super.onDestroy();
    }

    @Override
    public void onGetData(ScaleMeasuredBean bean) {
        if (measureListener != null) {
            measureListener.onGetData(bean);
        }
    }

    @Override
    public void onGetRealTimeWeight(double weight, double target) {
        if (measureListener != null) {
            measureListener.onGetRealTimeWeight(weight, target);
        }
    }

    @Override
    public void onMeasureStateChange(int state) {
        // States are swallowed until a matching advertisement has been seen, so a start-scan state
        // 5 before connection never reaches the listener.
        if (!deviceConnected) {
            return;
        }
        if (measureListener != null) {
            measureListener.onMeasureStateChange(state);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> dataList) {
        if (measureListener != null) {
            measureListener.onGetStoreData(dataList);
        }
    }

    public void onError(String msg, int code) {
        if (measureListener != null) {
            measureListener.onError(msg, code);
        }
        // Every error ends the service after the listener has been notified.
        stopSelf();
    }

    public void onDeviceConnected() {
        // State 1 is reported only on the first transition. Later calls just install the decoder
        // as config adapter again.
        if (!deviceConnected) {
            deviceConnected = true;
            onMeasureStateChange(1);
        }
        deviceConnected = true;
        DecoderAdapterManager.getInstance().setConfigAdapter(decoder);
    }

    public void onDeviceDisconnected() {
        // Stops the scan and the stop timer first, so no pending stop or new packet acts after
        // state 0 has been reported.
        stopScanning();
        handler.removeCallbacks(stopRunnable);
        onMeasureStateChange(0);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        BleUser user=intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
        BleScale scale=intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
        // A start without both extras ends the service at once and does not scan.
        if (user == null || scale == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        this.user=user;
        this.scale=scale;
        mac = scale.getMac();
        startScanning();
        // Repeated starts reuse the existing MeasureManager and decoder, updating MAC, scale and
        // user instead of recreating them.
        if (measureListener == null) {
            measureListener = new MeasureManager(mac, this);
        } else {
            measureListener.setMac(mac);
        }
        if (decoder == null) {
            decoder = new BroadcastDecoder(this, scale, user, this);
        } else {
            decoder.setScale(scale);
            decoder.setUser(user);
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
