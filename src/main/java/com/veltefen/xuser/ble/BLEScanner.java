/*
 * Runs a BLE scan through BluetoothAdapter.LeScanCallback and keeps the accepted devices in a list
 * sorted by signal strength. scan clears the list and the set of seen addresses under this
 * object's lock, then restarts the scan. It also posts a stop after 20 seconds and a start notice,
 * both to the main thread. onLeScan refreshes the RSSI of a known device. For a new address it
 * parses the advertisement with ScanRespon and asks the listener whether it fits the current scan
 * type, and accepted devices are added and reported on the main thread. scan must set the listener
 * before any results arrive.
 */
package com.veltefen.xuser.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daltenex.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

public class BLEScanner implements BluetoothAdapter.LeScanCallback {

    /**
     * scan accepts only types from SCANTYPE_MIN to SCANTYPE_MAX inclusive.
     */
    public static final int SCANTYPE_MIN = 1;
    public static final int SCANTYPE_WRISTBAND = 1;
    public static final int SCANTYPE_WEIGHTSCALE = 2;
    public static final int SCANTYPE_MAX = 2;
    /**
     * Zero until the first accepted scan call; it is passed to the listener's isSupported.
     */
    private int mScanType = 0;
    /**
     * Bound to the main looper, so the stop timer and listener notices posted here run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private LinkedList<BLEDevInfo> mDevices = new LinkedList<BLEDevInfo>();
    private Runnable mStopScan = null;
    /**
     * Addresses already examined in this scan, accepted or not, so each advertisement is parsed at
     * most once per scan.
     */
    private HashMap<String, Boolean> mFound = new HashMap<String, Boolean>();
    private ScanListener mListener;
    private BluetoothAdapter mBAdapter = BluetoothAdapter.getDefaultAdapter();


    /**
     * Returns the live list, not a copy. Scan callbacks keep re-sorting it while holding this
     * scanner's lock.
     */
    public LinkedList<BLEDevInfo> Devices() {
        return mDevices;
    }

    /**
     * 开始扫描
     * 不支持的scanType值返回false
     */
    public boolean scan(int scanType, ScanListener listener) {
        if (scanType < SCANTYPE_MIN || scanType > SCANTYPE_MAX) {
            return false;
        }

        if (mBAdapter == null) {
            return false;
        }

        if (!mBAdapter.isEnabled()) {
            return false;
        }

        // Cleared under the same lock that onLeScan holds, so a callback never sees a half-reset
        // list.
        synchronized (this) {
            mDevices.clear();
            mFound.clear();
            mScanType = scanType;
        }
        mListener = listener;
        // Stopping before starting restarts any scan still running with this callback.
        mBAdapter.stopLeScan(this);
        mBAdapter.startLeScan(this);

        // Built once and reused, so removeCallbacks below can cancel the timer left by an earlier
        // call.
        if (mStopScan == null) {
            final BLEScanner This = this;
            mStopScan = new Runnable() {

                @Override
                public void run() {
                    mBAdapter.stopLeScan(This);
                    mListener.onScanEnd();
                }
            };
        }

        mHandler.removeCallbacks(mStopScan);
        // Each call restarts the full 20-second (20 * 1000 ms) window.
        mHandler.postDelayed(mStopScan, 20 * 1000);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mListener.onScanStart();
            }
        });
        return true;
    }

    @Override
    public synchronized void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
        final String name = device.getName();
        final String addr = device.getAddress();

        if (StringUtils.isEmpty(addr)) {
            return;
        }

        // A known address only has its RSSI refreshed and the list re-sorted; the listener is not
        // called again.
        for (BLEDevInfo d : mDevices) {
            if (d.getAddr().equals(addr)) {
                d.setRssi(rssi);
                Collections.sort(mDevices, new Comparator<BLEDevInfo>() { //越大越相近
                    @Override
                    public int compare(BLEDevInfo l, BLEDevInfo r) {
                        // Sorts ascending by absolute RSSI: -40 dBm (40) comes before -70 dBm
                        // (70), so the strongest signal is first.
                        return Math.abs(l.getRssi()) - Math.abs(r.getRssi());
                    }
                });
                return;
            }
        }

        if (mFound.containsKey(addr)) {
            return;
        }
        // Marked before parsing, so a device whose record fails to parse or is rejected is not
        // tried again in this scan.
        mFound.put(addr, true);

        ScanRespon r = new ScanRespon();
        if (!r.from(scanRecord)) {
            Log.d("BLEScanner", "ScanRespon parse fail");
            return;
        }

        Log.d("BLEScanner", r.toString());

        // Whether a device is accepted is decided by the listener for the current scan type, and
        // it runs while this lock is held.
        if (mListener.isSupported(mScanType, name, r)) {
            final BLEDevInfo dev = new BLEDevInfo();
            dev.setName(name);
            dev.setAddr(addr);
            dev.setRssi(rssi);
            // push adds the device at the head, and the sort then moves it to its place by RSSI.
            mDevices.push(dev);
            Collections.sort(mDevices, new Comparator<BLEDevInfo>() { //越大越相近
                @Override
                public int compare(BLEDevInfo l, BLEDevInfo r) {
                    return Math.abs(l.getRssi()) - Math.abs(r.getRssi());
                }
            });
            // The final locals captured here are delivered on the main thread, after this lock is
            // released.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFoundDev(name, addr, rssi);
                }
            });
        }
    }

    /**
     * Accepts only a device named exactly QN-Band whose advertisement lists the 16-bit service
     * UUID built from these two little-endian bytes.
     */
    private boolean isSupportedWristband(String name, String address, ScanRespon r) {
        boolean ret = false;
        name = name != null ? name : "";

        if (name.equals("QN-Band")) {
            ret = r.hasUUID(new byte[]{-16, 10});
        }

        return ret;
    }

    /**
     * Accepts a device by the exact name VScale alone; the advertisement is not checked.
     */
    private boolean isSupportedWeightScale(String name, String address, ScanRespon r) {
        boolean ret = false;
        name = name != null ? name : "";

        if (name.equals("VScale")) {
            ret = true;
        }

        return ret;
    }

    /**
     * onScanStart, onScanEnd and onFoundDev are posted to the main thread, while isSupported runs
     * inside onLeScan under the scanner's lock.
     */
    public interface ScanListener {
        void onScanStart();

        void onScanEnd();

        void onScanFail();

        void onFoundDev(String name, String Addr, int rssi);

        boolean isSupported(int scanType, String name, ScanRespon r);
    }


}
