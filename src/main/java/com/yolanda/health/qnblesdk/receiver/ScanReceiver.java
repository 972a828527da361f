/*
 * Tracks one scan session from broadcasts and reports it to a QNBleDeviceDiscoveryListener. A
 * start broadcast clears the device cache and, if a duration is configured, schedules an automatic
 * stopScan on the handler. Each device broadcast is filtered to supported scales and wrist
 * devices, converted, checked against the cache by MAC and reported according to the duplicate and
 * screen-on settings. Stop and failure broadcasts clear the cache and cancel the pending timed
 * stop. The config is read once in the constructor, so later changes to ConfigHolder are not seen
 * by this receiver.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.dravanex.wrist.utils.WristBleUtils;
import com.yolanda.health.qnblesdk.util2.ConfigHolder;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.out.BleDeviceHolder;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描设备广播接收者
 */
public class ScanReceiver extends BroadcastReceiver {
    /**
     * Entries are unique by MAC, through indexOfDevice and saveDevice. The list is cleared on
     * start, stop and scan failure, so duplicate detection only applies within one session.
     */
    private List<QNBleDevice> devices = new ArrayList<>();//当前扫描到的所有设备缓存
    private boolean scanning;//扫描状态标记
    private Context context;
    /**
     * If the config is null, device broadcasts are dropped and scans get no automatic time limit.
     */
    private QNConfig config;//启动扫描的配置
    private QNBleDeviceDiscoveryListener listener;
    private Handler handler;
    /**
     * Posted when a scan starts, and removed by stopScan itself and by the stop and failure
     * branches, so at most one timed stop is pending.
     */
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public ScanReceiver(QNBleDeviceDiscoveryListener listener, Handler handler, Context context) {
        this.listener = listener;
        this.handler = handler;
        this.context = context;

        this.config = ConfigHolder.getInstance().getConfig();
    }


    /**
     * 遍历列表中是否存在此设备
     *
     * @return 此设备存在的索引值，不存在则是-1
     */
    private int indexOfDevice(QNBleDevice bleDevice) {
        // Linear search that compares MAC strings, so the cost grows with the number of devices
        // found in the session.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getMac().equals(bleDevice.getMac())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 保存设备
     *
     * @param index 传递为-1则存入最后，index如果是对应索引则覆盖
     */
    private void saveDevice(QNBleDevice newDevice, int index) {
        // Replacing an entry in place keeps the device's original position in the list.
        if (index > -1) {
            devices.set(index, newDevice);
        } else {
            devices.add(newDevice);
        }
    }

    public void stopScan() {
        BleScanService.stopScan(context, "qn-sdk-scan");
        // Removing the callback here means a manual stop also cancels the pending timed stop.
        handler.removeCallbacks(stopScanTask);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case "action_device_appear"://发现设备
                ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                if (scanResult == null) {
                    QNLogUtils.logAndWrite("BleDeviceReceiver", "mDeviceReceiver--scanResult==null");
                    return;
                }
                //处理蓝牙广播数据，包装成qnble对象
                QNBleDevice bleDevice = BleDeviceHolder.getInstance().getDevice();
                boolean isScale = ScaleBleUtils.isQNScale(scanResult);
                //此次扫描的设备不是支持的设备，忽略掉
                if (!WristBleUtils.isWristDevice(scanResult) && (!isScale || !bleDevice.isMatchScale(scanResult))) {
                    return;
                }

                bleDevice = bleDevice.getBleDevice(scanResult, isScale);

                // The index is taken before the config check, but it is only used once a config
                // exists.
                int index = indexOfDevice(bleDevice);
                if (config == null) {
                    QNLogUtils.logAndWrite("BleDeviceReceiver", "mDeviceReceiver--mQNConfig==null");
                    return;
                }

                // With duplicates allowed, every appearance is reported and overwrites the cached
                // entry. Without duplicates, only the first appearance of each MAC in a session is
                // reported.
                if (config.isAllowDuplicates()) {//重复的则状态变化也通知
                    if (config.isOnlyScreenOn()) {//锁屏不允许通知
                        // A device that reports its screen as off is neither cached nor reported,
                        // so a later appearance with the screen on still counts as new.
                        if (!bleDevice.isScreenOn()) {//锁屏不通知
                            return;
                        }
                    }
                    saveDevice(bleDevice, index);
                    listener.onDeviceDiscover(bleDevice);

                } else if (index == -1) {//repeat==false && 设备不存在,则通知
                    if (config.isOnlyScreenOn()) {//锁屏不允许通知
                        if (!bleDevice.isScreenOn()) {//锁屏不通知
                            return;
                        }
                    }

                    // The index is always -1 in this branch, so the device is appended.
                    saveDevice(bleDevice, index);
                    listener.onDeviceDiscover(bleDevice);
                }
                break;
            case "action_start_scan":
                scanning = true;
                devices.clear();
                listener.onStartScan();
                // Cancels any timed stop from an earlier start, so a restart gets a fresh timer.
                handler.removeCallbacks(stopScanTask);

                int duration = config == null ? 0 : config.getDuration();
                // Nonzero durations under 3000 are raised to 3000. For example, 1000 becomes 3000,
                // -5 becomes 3000, and 5000 stays as it is. A duration of 0 schedules no automatic
                // stop.
                if (duration != 0 && duration < 3000) {//如果设置的扫描时长小于最小时长，默认按照最小时长
                    duration = 3000;
                }
                if (duration != 0) {//不为0时到时停止扫描
                    handler.postDelayed(stopScanTask, duration);
                }
                QNLogUtils.log("BleDeviceReceiver", "开始扫描，清除设备缓存");
                break;
            case "action_stop_scan":
                devices.clear();
                listener.onStopScan();
                scanning = false;
                handler.removeCallbacks(stopScanTask);
                QNLogUtils.log("BleDeviceReceiver", "停止扫描，清除设备缓存");
                break;
            case "action_scan_fail":
                scanning = false;
                devices.clear();
                // Reads as 0 when the extra is missing, and is passed to the listener unchanged.
                int errorCode = intent.getIntExtra("extra_scan_fail_type", 0);
                listener.onScanFail(errorCode);
                handler.removeCallbacks(stopScanTask);
                QNLogUtils.companyLog(new Object[]{"BleDeviceReceiver", "ACTION_SCAN_FAIL:" + errorCode});
                break;

        }
    }
}
