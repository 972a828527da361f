/*
 * Wraps the default Bluetooth adapter in a lazily created single instance that runs low-latency
 * BLE scans with no scan filters and hands results out as RxJava streams. Both search methods bind
 * the subscriber's emitter into the one shared scanCallback before starting a scan, and that same
 * callback is passed to stopScan later. The scanning flag, scanStartTime and scanDelayTimer are
 * shared by both searches, so a new search first stops any scan still running. Disposing a
 * returned stream is what cancels its timers and stops the scan; stopSearch alone does not
 * complete the stream.
 */
package com.calrovia.android.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.annimon.stream.Optional;
import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.application.ApplicationContext;
import com.calrovia.android.ble.core.application.model.enums.DeviceSource;
import com.calrovia.android.ble.core.scan.BleScanCallback;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.util.DeviceFactory;
import com.calrovia.android.ble.core.util.PreferenceCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BleClient {

  /**
   * Built with null and rebound to each new subscriber through setEmitter, so only the latest
   * search receives scan results.
   */
  private BleScanCallback scanCallback = new BleScanCallback(null);
  private static BleClient instance;

  private BluetoothAdapter bluetoothAdapter;
  /**
   * Set true only after startScan actually runs, and cleared only by stopSearch.
   */
  private boolean scanning;
  /**
   * Assigned only when a scan is deferred; a later deferred search replaces it.
   */
  private Disposable scanDelayTimer;
  private long scanStartTime;

  private BleClient() {
    // The default adapter is null on hardware without Bluetooth; enable() is only attempted when
    // one exists.
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter != null) {
      bluetoothAdapter.enable();
    }
  }

  public static BleClient getClient() {
    if (instance == null) {
      instance = new BleClient();
    }
    return instance;
  }

  /**
   * 搜索设备
   *
   * @param timeout 超时时间（毫秒），到时停止搜索
   */
  public Observable<BleDevice> search(final int timeout) {

    // This timer starts when search is called, not when the stream is subscribed, and after
    // timeout ms it calls stopSearch, which ends the scan but leaves the stream open.
    Disposable timeoutTimer = Observable.timer(timeout, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .subscribe(aLong -> {
          Logger.info(LogCategory.NOR, "search device timeout");
          stopSearch();
        });

    return Observable.<BleDevice>create(emitter -> {

      // The scan is stopped before rebinding the shared callback, so the same callback is not
      // registered for two scans at once.
      if (scanning) {
        Logger.info(LogCategory.NOR, "正在搜索中， 先停止搜索");
        stopSearch();
      }
      // A positive delay defers the scan, not the subscription: with 3000 the scan starts 3 s
      // after subscribing.
      long scanDelay = PreferenceCache.scanDelay();
      if (scanDelay <= 0) {
        scanCallback.setEmitter(emitter);
        Logger.info(LogCategory.NOR, "正在搜索中");
        scanStartTime = System.currentTimeMillis();
        // When Bluetooth is off, the emitter is still bound but no scan starts and scanning stays
        // false, so nothing is emitted.
        if (isBluetoothEnabled()) {

          startScan2(new ArrayList<>(), new ScanSettings.Builder()
              .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
          scanning = true;
        }
      } else {
        Logger.warn(LogCategory.NOR, "频繁扫描检测， 延迟" + scanDelay + "ms, 扫描");
        // Recorded at scheduling time, so the scan time logged by stopSearch includes the delay.
        scanStartTime = System.currentTimeMillis();
        scanDelayTimer = Observable.timer(scanDelay, TimeUnit.MILLISECONDS).subscribe(aLong -> {
          scanCallback.setEmitter(emitter);
          Logger.info(LogCategory.NOR, "正在搜索中");
          if (isBluetoothEnabled()) {
            startScan2(new ArrayList<>(), new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
            scanning = true;
          }
        });
      }
    })
        .distinct()
        .filter(bleDevice -> bleDevice.getDeviceInfo().getDeviceName() != null)
        .filter(bleDevice -> bleDevice.getDeviceInfo().getProtocolType() != null)
        .doOnDispose(() -> {
          if (timeoutTimer != null && !timeoutTimer.isDisposed()) {
            timeoutTimer.dispose();
          }
          if (scanDelayTimer != null && !scanDelayTimer.isDisposed()) {
            scanDelayTimer.dispose();
          }
          stopSearch();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.computation());
  }

  /**
   * 只搜索配对列表设备.
   * @param pairedIds 传入配对列表
   */
  public Observable<BleDevice> search(List<String> pairedIds) {
    // With no paired ids, the scanner and the adapter are never touched.
    if (pairedIds == null || pairedIds.isEmpty()) {
      return Observable.empty();
    }
    return Observable.<BleDevice>create(emitter -> {
      if (scanning) {
        stopSearch();
      }
      scanCallback.setEmitter(emitter);
      BluetoothManager bluetoothManager = (BluetoothManager) ApplicationContext.context
          .getSystemService(Context.BLUETOOTH_SERVICE);
      Logger.info(LogCategory.NOR, "正在搜索中");
      // A copy, so removing system-connected entries leaves the caller's list intact; the filter
      // below still uses the full pairedIds.
      List<String> macAddr = new ArrayList<>(pairedIds);
      for (Iterator<String> iterator = macAddr.iterator(); iterator.hasNext(); ) {
        String mac = iterator.next();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        if (bluetoothManager != null) {
          //判断该设备是否已被系统以GATT连接
          int bt_state = bluetoothManager
              .getConnectionState(device, BluetoothProfile.GATT);
          // A device the system already holds over GATT is emitted at once, marked
          // SYSTEM_CONNECTED_DEVICE, and dropped from the list still to be scanned.
          if (BluetoothProfile.STATE_CONNECTED == bt_state) {
            Logger.info(LogCategory.NOR, mac,
                "system connection state mac : " + mac + " state: " + bt_state);
            Logger.info(LogCategory.NOR, mac, "find system connected device mac : " + mac);
            BleDevice dev = DeviceFactory.create(mac);
            Logger.info(LogCategory.NOR, mac,
                "已经有扫描缓存创建直连" + device.getAddress());
            // Entries the factory cannot build, or that lack a device or protocol type, are
            // skipped but stay in macAddr, so they can still trigger a scan.
            if (dev == null) {
              continue;
            }
            if (dev.getDeviceInfo().getDeviceType() == null || dev.getDeviceInfo().getProtocolType()
                == null) {
              continue;
            }
            dev.setBluetoothDevice(device);
            dev.setDeviceSource(DeviceSource.SYSTEM_CONNECTED_DEVICE);
            //已由系统连接的设备不再参与扫描
            iterator.remove();
            emitter.onNext(dev);
          }
        }
      }
      // If every paired device was already connected, no scan runs and the stream stays open
      // without completing.
      if(macAddr.size() == 0){
        return;
      }
      long scanDelay = PreferenceCache.scanDelay();
      // Unlike search(timeout), a positive delay here skips the scan entirely instead of deferring
      // it.
      if (scanDelay <= 0) {
        if (isBluetoothEnabled()) {
          scanStartTime = System.currentTimeMillis();
          startScan2(new ArrayList<>(), new ScanSettings.Builder()
              .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
          scanning = true;
        }
      } else {
        Logger.warn(LogCategory.NOR, "频繁扫描检测， 延迟" + scanDelay + "ms, 不扫描");
      }
    })
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.computation())
        .distinct()
        .filter(bleDevice -> pairedIds.contains(bleDevice.getId()))
        .doOnDispose(() -> stopSearch());
  }

  /**
   * 停止搜索.
   */
  public void stopSearch() {
    Logger.info(LogCategory.NOR, "停止搜索");
    // When Bluetooth is off, scanning is left true and the stopScan call is skipped.
    if (scanning && isBluetoothEnabled()) {
      Logger.info(LogCategory.NOR, "scan time:" + (System.currentTimeMillis() - scanStartTime));
      scanning = false;

      stopScan2(scanCallback);
    }
  }

  /**
   * 检测蓝牙是否可用.
   */
  public boolean isBluetoothEnabled() {
    try {
      if (bluetoothAdapter == null) {
        Logger.error(LogCategory.NOR, "bluetooth is unavailable,no context.");
        return false;
      }
      int state = bluetoothAdapter.getState();
      // Both checks must pass: isEnabled true and a state of exactly STATE_ON, so turning-on and
      // turning-off count as unavailable.
      if (!bluetoothAdapter.isEnabled() || state != BluetoothAdapter.STATE_ON) {
        Logger.error(LogCategory.NOR,
            "bluetooth is unavailable,state=:" + state + "; isEnable="
                + bluetoothAdapter.isEnabled());
        return false;
      }
      return true;
    } catch (Exception e) {
      // Any exception is logged, using "NPE" when it has no message, and reported as unavailable.
      Logger.error(LogCategory.NOR,
          Optional.ofNullable(e.getMessage()).orElse("NPE"));
    }
    return false;
  }

  private void startScan2(List<ScanFilter> scanFilters, ScanSettings scanSettings,
      BleScanCallback scanCallback) {
    // An empty filter list means every advertising device is reported; callers check
    // isBluetoothEnabled first because the LE scanner is not available while Bluetooth is off.
    bluetoothAdapter.getBluetoothLeScanner().startScan(scanFilters, scanSettings, scanCallback);
  }

  private void stopScan2(BleScanCallback scanCallback) {
    bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
  }
}
