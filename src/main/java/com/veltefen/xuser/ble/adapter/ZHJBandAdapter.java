/*
 * Connects the app's wristband interface to a band SDK: it scans for a given MAC address,
 * connects, tracks the link state and turns SDK records into the app's step, sleep and heart
 * models. Link state lives in connStat and isReady. The inner connect listener and Disconnect
 * update them, and a 30-second timeout Runnable on the main-thread Handler cuts off a stalled
 * attempt. History reads go back one day per request, each one started from the previous request's
 * success callback. They collect into static lists that every instance shares, and those lists are
 * served from cache for an hour. Init must succeed before Connect works, and the reads that check
 * isReady need services to have been discovered.
 */
package com.veltefen.xuser.ble.adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.veltefen.xuser.ble.BLEConnStat;
import com.veltefen.xuser.ble.BLEDevInfo;
import com.veltefen.xuser.ble.LongSitSetting;
import com.veltefen.xuser.ble.WBandAdapter;
import com.veltefen.xuser.ble.WBandInfo;
import com.veltefen.xuser.ble.WBandListener;
import com.veltefen.xuser.ble.WCallback;
import com.veltefen.xuser.model.HeartBlood;
import com.veltefen.xuser.model.HeartRate;
import com.veltefen.xuser.model.Sleep;
import com.veltefen.xuser.model.SleepFragment;
import com.veltefen.xuser.model.Steps;
import com.daltenex.utils.DateUtils;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartRate;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartRateItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSleepItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSport;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSportItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.LongSit;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleCallbackWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeConnectListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeScanListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ConnBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ScanBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.SPHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class ZHJBandAdapter implements WBandAdapter {
	/**
	 * Maps SDK connection events onto connStat. Each handler compares with the current state
	 * first, so a repeated event reaches mListener only once, and each transition removes the
	 * pending connect timeout.
	 */
	private class ConnListener extends OnLeConnectListener {

		@Override
		public void onDeviceConnecting() {
			connStat = BLEConnStat.CONNECTING;
		}

		@Override
		public void onDeviceConnected() {
			if(connStat == BLEConnStat.CONNECTED)
				return;
			mHandler.removeCallbacks(mRConnTimeout);
			connStat = BLEConnStat.CONNECTED;
			mListener.onConnected();
		}

		@Override
		public void onDeviceDisconnected() {
			// Readiness is cleared before the early return, so a disconnect drops it even when the
			// state is already NOT_CONN.
			isReady = false;
			if(connStat == BLEConnStat.NOT_CONN)
				return;
			mHandler.removeCallbacks(mRConnTimeout);
			connStat = BLEConnStat.NOT_CONN;
			mListener.onDisconnected();
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt) {
			// The link counts as ready only after service discovery, not on connect; getCurrSteps,
			// getBandInfo and setHeartRateOpenState wait for this flag.
			isReady = true;
		}

		@Override
		public void onDeviceConnectFail(ConnBleException exception) {
			Log.d(TAG, "onDeviceConnectFail");
			isReady = false;
			if(connStat == BLEConnStat.CONN_FAILED)
				return;
			mHandler.removeCallbacks(mRConnTimeout);
			connStat = BLEConnStat.CONN_FAILED;
			mListener.onConnFailed();
		}
	}

	/**
	 * Index pair into gSleepFragments marking one night, where -1 means not found yet. date holds
	 * the morning fragment's seconds value until a start is paired, then becomes milliseconds.
	 */
	private static class StartEnd {
		public long date;
		public int start;
		public int end;

		public StartEnd() {
			start = end = -1;
		}
	}

	private static final String TAG = "mydebug";

	/**
	 * Last fetched history, shared by every adapter instance; gStepSleepTime and gHeartRateTime
	 * hold the epoch second of the last full fetch and drive the one-hour cache.
	 */
	private static LinkedList<Steps> gSteps = new LinkedList<>();
	private static LinkedList<Sleep> gSleeps = new LinkedList<>();
	private static ArrayList<SleepFragment> gSleepFragments = new ArrayList<>();
	private static LinkedList<HeartBlood> gHeartRates = new LinkedList<>();
	private static long gStepSleepTime, gHeartRateTime;

	private BluetoothLe mBLE;
	private WBandListener mListener;
	private Context mContext;
	private BLEConnStat connStat = BLEConnStat.NOT_CONN;
	private boolean isReady;
	private boolean isInit;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean foundDev = false;
	private boolean isDestroy = false;
	/**
	 * Fires 30 s after Connect unless a connect event removes it; Disconnect then reports
	 * onConnFailed because the state is not CONNECTED.
	 */
	private Runnable mRConnTimeout = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "connect timeout");
			Disconnect();
		}
	};

	/**
	 * Initialisation is asynchronous and this returns true at once; the outcome reaches
	 * listener.onInit on the main thread. On failure the same callback object is passed back to
	 * init every 300 ms until destroy sets isDestroy.
	 */
	@Override
	public boolean Init(Context context, WBandListener listener) {
		mBLE = BluetoothLe.getDefault();
		mListener = listener;
		mContext = context;
		mHandler.removeCallbacks(mRConnTimeout);
		mBLE.init(context, new BleCallbackWrapper() {
			@Override
			public void complete(int code, Object data) {
				// Only code 1 counts as success; any other code takes the failure and retry path.
				if (code == 1) {
					this.setSuccess();
				} else {
					isInit = false;
					mHandler.removeCallbacks(mRConnTimeout);
					mHandler.post(() -> listener.onInit(false));
					if(!isDestroy) {
						// retry initialisation until the adapter is destroyed
						mHandler.postDelayed(() -> {
							if (!isDestroy) mBLE.init(mContext, this);
						}, 300);
					}
				}
			}

			@Override
			public void setSuccess() {
				isInit = true;
				mHandler.post(() -> listener.onInit(true));
				// The connect listener is installed only after a successful init, so connection
				// events before that are not tracked.
				mBLE.setOnConnectListener(new ConnListener());
			}
		});
		return true;
	}

	@Override
	public boolean isSupported(BLEDevInfo devInfo) {
		if (devInfo == null)
			return false;
		String name = devInfo.getName();
		if (name.startsWith("KH-")) {
			return true;
		}
		return false;
	}

	@Override
	public void unbind(String mac) {
		SPHelper.cleanBLEDevice(mContext);
		Disconnect();
	}

	@Override
	public void destroy() {
		// Set before disconnecting so that a pending init retry sees it and stops.
		isDestroy = true;
		Disconnect();
		mBLE.cleanConnectListenner();
	}

	@Override
	public boolean Ready() {
		return isReady;
	}

	/**
	 * Returns false until init has succeeded. Otherwise it tears down any earlier link, arms the
	 * timeout, scans for up to 15 s filtered by address and connects to the first match. The
	 * result arrives later through ConnListener or the timeout.
	 */
	@Override
	public boolean Connect(String mac) {
		if (!isInit)
			return false;
		Log.d(TAG, "开始连接");
		foundDev = false;
		mHandler.postDelayed(mRConnTimeout, 30000);
		mBLE.destroy();
		mBLE.close();
		mBLE.setScanPeriod(15 * 1000).setScanWithDeviceAddress(mac).setReportDelay(0)
				.startScan(mContext, new OnLeScanListener() {
					@Override
					public void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
						String addr = device.getAddress();
						// Once a match has started connecting, later scan results are ignored so
						// that no second connect is started.
						if (foundDev)
							return;
						if (mac.equalsIgnoreCase(addr)) {
							foundDev = true;
							mBLE.stopScan();
							mBLE.startConnect(device);
						}
					}

					@Override
					public void onBatchScanResults(List<ScanResult> list) {

					}

					@Override
					public void onScanCompleted() {
						Log.d(TAG, "onScanCompleted");
					}

					@Override
					public void onScanFailed(ScanBleException e) {
						Log.d(TAG, "onScanFailed");
						mBLE.stopScan();
						// Posted so that timeout removal and Disconnect run on the main thread,
						// like the timeout Runnable.
						mHandler.post(() -> {
							mHandler.removeCallbacks(mRConnTimeout);
							Disconnect();
						});
					}

					private void notifyFailed() {
						isReady = false;
						if (connStat == BLEConnStat.CONN_FAILED) {
							return;
						} else {
							mHandler.post(() -> {
								connStat = BLEConnStat.CONN_FAILED;
								mListener.onConnFailed();
							});
						}
					}
				});
		return true;
	}

	@Override
	public void Disconnect() {
		try {
			mBLE.clearDeviceCache();
			mBLE.clearQueue();
			mBLE.destroy();
			mBLE.close();
			// Captured before the reset because the posted lambda runs after connStat has already
			// become NOT_CONN.
			boolean isConn = connStat == BLEConnStat.CONNECTED;
			connStat = BLEConnStat.NOT_CONN;
			isReady = false;
			mHandler.post(() -> {
				if (isConn)
					mListener.onDisconnected();
				else
					mListener.onConnFailed();
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isConnected() {
		return connStat == BLEConnStat.CONNECTED;
	}

	@Override
	public void Reset() {
		// Only the local flags change; the SDK link is left as it is.
		isReady = false;
		connStat = BLEConnStat.NOT_CONN;
	}

	/**
	 * Asks for the day in cal, adding 1 because Calendar months start at 0, and ignores results
	 * whose isComplete is false. While hasNext is true it appends that day, waits 100 ms, moves
	 * cal back one day in place and recurses with k-1. With k=7 that is at most 8 requests, today
	 * plus 7 earlier days, unless the band reports no more days first.
	 */
	private void _getHeartRateHistory(Calendar cal, WCallback<List<HeartBlood>> cb, int k) {
		BleSdkWrapper.getHistoryHeartRateData(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH), new OnLeWriteCharacteristicListener() {
					@Override
					public void onSuccess(HandlerBleDataResult handlerBleDataResult) {
						if (!handlerBleDataResult.isComplete) {
							return;
						}
						if (handlerBleDataResult.hasNext) {
							HeartBlood hb = convert((List<HealthHeartRateItem>) handlerBleDataResult.data);
							if (hb != null)
								gHeartRates.add(hb);
							mHandler.postDelayed(() -> {
								cal.add(Calendar.DAY_OF_MONTH, -1);
								if (k > 0) {
									_getHeartRateHistory(cal, cb, k - 1);
								} else {
									// Stamped in epoch seconds, matching the one-hour check in
									// getHeartRateHistory.
									gHeartRateTime = System.currentTimeMillis() / 1000;
									cb.Result(true, gHeartRates);
								}
							}, 100);
						} else {
							gHeartRateTime = System.currentTimeMillis() / 1000;
							cb.Result(true, gHeartRates);
						}
					}

					// Builds one HeartBlood per day, dated from its first item even when that item
					// is skipped. Its details hold one entry per item whose fz, ss and rate are
					// all non-zero. An empty list returns null, and nothing is added for that day.
					private HeartBlood convert(List<HealthHeartRateItem> list) {
						Calendar cal = Calendar.getInstance();
						HeartBlood hh = new HeartBlood();
						List<HeartBlood> details = new LinkedList<>();
						if (list.size() > 0 && list.get(0) instanceof HealthHeartRateItem) {
							for (final HealthHeartRateItem hhri : list) {
								if (hh.getDate() == null) {
									hh.setDate(new Date(hhri.getDate()));
								}
								int fz = hhri.getFz(), ss = hhri.getSs(), hrv = hhri.getHeartRaveValue();
								if (fz == 0 || ss == 0 || hrv == 0)
									continue;
								cal.set(hhri.getYear(), hhri.getMonth() - 1, hhri.getDay(), hhri.getHour(),
										hhri.getMinuter());
								Date date = cal.getTime();
								HeartBlood hb = new HeartBlood();
								hb.setDate(date);
								hb.setLow(fz);
								hb.setHigh(ss);
								hb.setRate(hrv);
								details.add(hb);
							}
							hh.setDetails(details);
						} else {
							return null;
						}
						return hh;
					}

					@Override
					public void onFailed(WriteBleException e) {
						// A failed day ends the whole walk with false and null; gHeartRateTime is
						// not updated, so the next call fetches again.
						cb.Result(false, null);
					}
				});
	}

	@Override
	public boolean getHeartRateHistory(WCallback<List<HeartBlood>> cb) {
		// Within 3600 s of the last full fetch the cached list goes back at once; otherwise the
		// cache is cleared and the walk starts from today.
		if (System.currentTimeMillis() / 1000 - gHeartRateTime < 3600) {
			cb.Result(true, gHeartRates);
		} else {
			gHeartRates.clear();
			_getHeartRateHistory(Calendar.getInstance(), cb, 7);
		}
		return true;
	}

	@Override
	public boolean getCurrSteps(WCallback<Steps> cb) {
		if (!isReady)
			return false;
		try {
			BleSdkWrapper.getCurrentStep(new OnLeWriteCharacteristicListener() {
				@Override
				public void onSuccess(HandlerBleDataResult handlerBleDataResult) {
					Log.d(TAG, "getCurrSteps");
					try {
						HealthSport hs = (HealthSport) handlerBleDataResult.data;

						Steps steps = new Steps();
						steps.setDate(new Date(hs.getDate()));
						steps.setSteps(hs.getTotalStepCount());
						cb.Result(true, steps);
					} catch (Exception e) {
						cb.Result(false, null);
					}
				}

				@Override
				public void onFailed(WriteBleException e) {
					cb.Result(false, null);
				}
			});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Adds each interval's step count into a day total. For example, items with 120, 0 and 30
	 * steps give 150 steps and two detail entries. The day's date comes from the first item, even
	 * when that item has zero steps.
	 */
	private Steps cvtStep(List<HealthSportItem> hsi) {
		if (hsi == null) {
			return null;
		}
		Steps steps = new Steps();
		Calendar cal = Calendar.getInstance();
		int counts = 0;
		List<Steps> details = new LinkedList<>();
		Date date = null;
		for (HealthSportItem hsp : hsi) {
			if (date == null)
				date = new Date(hsp.getDate());
			int c = hsp.getStepCount();
			if (c == 0)
				continue;

			Steps details_steps = new Steps();
			details_steps.setSteps(c);
			details_steps.setDistance((int) hsp.getDistance());
			details_steps.setCalorie((int) hsp.getCalory());
			cal.set(hsp.getYear(), hsp.getMonth() - 1, hsp.getDay(), hsp.getHour(), hsp.getMinuter());
			details_steps.setDate(cal.getTime());

			details.add(details_steps);

			counts += c;
		}
		steps.setDate(date);
		steps.setSteps(counts);
		steps.setDetails(details);
		return steps;
	}

	/**
	 * Steps and sleep come from one request, so a refresh clears all three lists. The timestamp is
	 * shared, so a sleep request within the hour is also served from cache.
	 */
	@Override
	public boolean getStepsHistory(WCallback<List<Steps>> cb) {
		if (System.currentTimeMillis() / 1000 - gStepSleepTime < 3600) {
			cb.Result(true, gSteps);
		} else {
			gSleeps.clear();
			gSteps.clear();
			gSleepFragments.clear();
			getStepsAndSleepHistory(Calendar.getInstance(), null, cb);
		}
		return true;
	}

	private SleepFragment cvtSleep(HealthSleepItem hsi) {
		// Dates are kept in seconds, and each fragment counts as 10 minutes.
		SleepFragment sf = new SleepFragment();
		sf.setDate(hsi.getDate() / 1000);
		sf.setDuration(10);
		sf.setHour(hsi.getHour());
		sf.setMinute(hsi.getMinuter());
		sf.setStatus(hsi.getSleepStatus());
		return sf;
	}

	/**
	 * Asks for the day in cal. While hasNext is true it stores that day's steps and sleep
	 * fragments, then posts a request for the day before. There is no day limit, so the walk stops
	 * only when hasNext is false. At that point the fragments are merged into nights and any
	 * callback that is not null is called.
	 */
	private void getStepsAndSleepHistory(Calendar cal, WCallback<List<Sleep>> cbSleep,
			WCallback<List<Steps>> cbStep) {
		BleSdkWrapper.getStepOrSleepHistory(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH), new OnLeWriteCharacteristicListener() {
					@Override
					public void onSuccess(HandlerBleDataResult handlerBleDataResult) {
						if (!handlerBleDataResult.isComplete)
							return;
						try {
							if (handlerBleDataResult.hasNext) {
								Log.d(TAG, "--------------------------------------------");
								List<HealthSportItem> step = (List<HealthSportItem>) handlerBleDataResult.data;
								List<HealthSleepItem> sleep = handlerBleDataResult.sleepItems;
								Steps steps = cvtStep(step);
								if (steps != null) {
									gSteps.add(steps);
								}
								if (sleep != null && sleep.size() > 0) {
									// Each day's items are added in reverse order while the days
									// go backwards, so the list runs newest first if the SDK lists
									// a day oldest first; mergeSleepFragments looks for a morning
									// end before its start on the day before.
									ListIterator<HealthSleepItem> li = sleep.listIterator(sleep.size());

									while (li.hasPrevious()) {
										HealthSleepItem hsi = li.previous();
										SleepFragment sf = cvtSleep(hsi);
										gSleepFragments.add(sf);
									}
								}
								mHandler.post(() -> {
									cal.add(Calendar.DAY_OF_MONTH, -1);
									getStepsAndSleepHistory(cal, cbSleep, cbStep);
								});
							} else {
								Log.d(TAG, "+++++++++++++++++++++++++++++++++++++++++++++");
								gStepSleepTime = System.currentTimeMillis() / 1000;
								mergeSleepFragments();
								// The fragments are dropped after merging; only gSleeps stays
								// cached.
								gSleepFragments.clear();
								if (cbSleep != null)
									cbSleep.Result(true, gSleeps);
								if (cbStep != null)
									cbStep.Result(true, gSteps);
							}
						} catch (Exception e) {
							if (cbSleep != null)
								cbSleep.Result(false, null);
							if (cbStep != null)
								cbStep.Result(false, null);
						}
					}

					@Override
					public void onFailed(WriteBleException e) {
						if (cbSleep != null)
							cbSleep.Result(false, null);
						if (cbStep != null)
							cbStep.Result(false, null);
					}
				});
	}

	/**
	 * Pairs fragments into nights and then totals each night. Example: with end at a 06:50
	 * fragment dated D, later fragments dated D are passed over. The first fragment dated D minus
	 * 86400 with an hour below 21, such as 20:50, becomes the start. Fragments in between, for
	 * example 23:00 on D minus 86400, fall inside that span.
	 */
	private void mergeSleepFragments() {
		gSleeps.clear();
		List<StartEnd> mss = new LinkedList<>();
		StartEnd sedate = new StartEnd();
		// pair a morning fragment (end) with a fragment of the previous day (start) to mark one night
		for (int i = 0; i < gSleepFragments.size(); ++i) {
			SleepFragment sf = gSleepFragments.get(i);
			if (sedate.end == -1) {
				if (sf.getHour() < 11) {
					sedate.date = sf.getDate();
					sedate.end = i;
				}
			} else if (sedate.start == -1 && sf.getHour() < 21 && sf.getDate() != sedate.date) {
				long date = sf.getDate();
				// 86400 s is one day; any other gap drops the end so that the search starts over.
				// Multiplying by 1000 turns date into milliseconds for the Date built later.
				if (sedate.date - date == 86400) {
					sedate.start = i;
					sedate.date *= 1000;
				} else {
					sedate.end = -1;
				}
			}
			if (sedate.start > -1 && sedate.end > -1) {
				mss.add(sedate);
				sedate = new StartEnd();
			}
		}
		// With no pairs, gSleeps stays empty because it was cleared above.
		if (mss.size() == 0)
			return;

		Calendar cal = Calendar.getInstance();
		for (StartEnd _se : mss) {
			Sleep sleep = new Sleep();
			int max = _se.start, min = _se.end, lastHour = 0, lastMinute = 0;
			int duration = 0;
			Date st = null;
			long lastDate = 0;
			// max and min are index bounds; the walk goes from the start index down to the end
			// index, so it moves forward in time.
			while (max >= min) {
				SleepFragment sf = gSleepFragments.get(max);
				max--;
				// Only fragments with status above 0 count. For example, 42 of them give 420
				// minutes.
				if (sf.getStatus() > 0) {
					duration += sf.getDuration(); // duration in mins
					// The first counted fragment sets the start time; each later one overwrites
					// the last* values, so the end is taken from the final counted fragment.
					if (st == null) {
						cal.setTime(new Date(sf.getDate() * 1000));
						cal.set(Calendar.HOUR_OF_DAY, sf.getHour());
						cal.set(Calendar.MINUTE, sf.getMinute());
						st = cal.getTime();
					} else {
						lastDate = sf.getDate();
						lastHour = sf.getHour();
						lastMinute = sf.getMinute();
					}
				}
			}

			// When a night has only one counted fragment, no end time is set.
			if (lastDate > 0) {
				cal.setTime(new Date(lastDate * 1000));
				cal.set(Calendar.HOUR_OF_DAY, lastHour);
				cal.set(Calendar.MINUTE, lastMinute);
				// Adding 10 minutes covers the final fragment's own length.
				cal.add(Calendar.MINUTE, 10);
				sleep.setEndTime(cal.getTime());
			}
			sleep.setStartTime(st);
			sleep.setDuration(duration);
			sleep.setDate(new Date(_se.date));
			Log.d(TAG, String.format(Locale.getDefault(), "睡眠 %s  %s - %s %d分钟",
					DateUtils.dateFormat(sleep.getDate(), "yyyy-MM-dd"),
					DateUtils.dateFormat(st, "yyyy-MM-dd HH:mm"),
					DateUtils.dateFormat(sleep.getEndTime(), "yyyy-MM-dd HH:mm"), sleep.getDuration()));
			gSleeps.add(sleep);
		}
	}

	@Override
	public boolean getSleepHistory(WCallback<List<Sleep>> cb) {
		// Uses the same fetch and cache as getStepsHistory, with cb passed as the sleep callback.
		if (System.currentTimeMillis() / 1000 - gStepSleepTime < 3600) {
			cb.Result(true, gSleeps);
		} else {
			gSleeps.clear();
			gSteps.clear();
			gSleepFragments.clear();

			getStepsAndSleepHistory(Calendar.getInstance(), cb, null);
		}
		return true;
	}

	@Override
	public boolean getHeartRate(WCallback<HeartRate> cb) {
		// Maps the silent heart value to avg, ss to max and fz to min.
		BleSdkWrapper.getHeartRate(new OnLeWriteCharacteristicListener() {
			@Override
			public void onSuccess(HandlerBleDataResult handlerBleDataResult) {
				Log.d(TAG, "getHeartRate");
				HealthHeartRate hhr = (HealthHeartRate) handlerBleDataResult.data;
				int hr = hhr.getSilentHeart();
				HeartRate heartRate = new HeartRate();
				heartRate.setAvg(hr);
				heartRate.setMax(hhr.getSs());
				heartRate.setMin(hhr.getFz());
				cb.Result(true, heartRate);
			}

			@Override
			public void onFailed(WriteBleException e) {
				cb.Result(false, null);
			}
		});
		return true;
	}

	@Override
	public boolean setHeartRateOpenState(WCallback<Boolean> cb) {
		if (!isReady)
			return false;
		try {
			/**
			 * 获取心跳数据自动测量开关；回调参数 data:boolean，TRUE 代表开启
			 */

			BleSdkWrapper.getHeartOpen(new OnLeWriteCharacteristicListener() {
				@Override
				public void onSuccess(HandlerBleDataResult handlerBleDataResult) {
					boolean result = (boolean) handlerBleDataResult.data;
					// Measurement is only switched on when it is off, and reported once that write
					// succeeds; when it is already on, that is reported at once. A failure is
					// reported as false.
					if (!result) {
						BleSdkWrapper.setHeartTest(!result, 60, new OnLeWriteCharacteristicListener() {
							@Override
							public void onSuccess(HandlerBleDataResult handlerBleDataResult) {
								cb.Result(true, true);
							}

							@Override
							public void onFailed(WriteBleException exception) {
								cb.Result(false, null);
							}
						});
					} else {
						cb.Result(true, true);
					}
				}

				@Override
				public void onFailed(WriteBleException exception) {
					cb.Result(false, null);
				}
			});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean getBandInfo(WCallback<WBandInfo> cb) {
		if (!isReady)
			return false;
		try {
			/** 获取设备目前电量 */
			BleSdkWrapper.getPower(new OnLeWriteCharacteristicListener() {
				@Override
				public void onSuccess(HandlerBleDataResult handlerBleDataResult) {
					int power = (int) handlerBleDataResult.data;
					if (power == -1) {// -1 时默认显示 100
						power = 100;
					}
					try {
						WBandInfo info = new WBandInfo();
						info.power = power;
						info.model = "";
						info.version = "";
						cb.Result(true, info);
					} catch (Exception e) {
						cb.Result(false, null);
					}
				}

				@Override
				public void onFailed(WriteBleException e) {
					cb.Result(false, null);
				}
			});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean syncTime(WCallback<String> cb) {
		BleSdkWrapper.setDeviceData(new OnLeWriteCharacteristicListener() {
			@Override
			public void onSuccess(HandlerBleDataResult handlerBleDataResult) {
				Log.d(TAG, "setDeviceData::onSuccess");
			}

			@Override
			public void onFailed(WriteBleException exception) {
				Log.d(TAG, "setDeviceData::onFailed");
			}
		});
		mHandler.postDelayed(() -> {
			cb.Result(true, "");
		}, 500);
		return true;
	}

	@Override
	public boolean getLongSit(WCallback<LongSitSetting> cb) {
		BleSdkWrapper.getLongSit(new OnLeWriteCharacteristicListener() {
			@Override
			public void onSuccess(HandlerBleDataResult hbdr) {
				Log.d(TAG, "getLongSit");
				LongSit longSit = (LongSit) hbdr.data;
				// A null setting is reported as a failure.
				if (longSit == null) {
					cb.Result(false, null);
					return;
				}
				LongSitSetting setting = new LongSitSetting();
				setting.setStartHour(longSit.getStartHour());
				setting.setStartMinute(longSit.getStartMinute());
				setting.setEndHour(longSit.getEndHour());
				setting.setEndMinute(longSit.getEndMinute());
				setting.setInterval(longSit.getInterval());
				setting.setOn(longSit.isOnOff());
				setting.setWeeks(longSit.getWeeks());
				cb.Result(true, setting);
			}

			@Override
			public void onFailed(WriteBleException exception) {
				cb.Result(false, null);
			}
		});
		return true;
	}

	@Override
	public boolean setLongSit(LongSitSetting setting, WCallback<String> cb) {
		LongSit longSit = new LongSit();
		longSit.setOnOff(setting.isOn());
		int i = setting.getInterval();
		if (i < 5)
			i = 5;
		longSit.setInterval(i);
		longSit.setStartHour(setting.getStartHour());
		longSit.setStartMinute(setting.getStartMinute());
		longSit.setEndHour(setting.getEndHour());
		longSit.setEndMinute(setting.getEndMinute());
		longSit.setWeeks(setting.getWeeks());
		BleSdkWrapper.setLongSit(longSit, new OnLeWriteCharacteristicListener() {
			@Override
			public void onSuccess(HandlerBleDataResult hbdr) {
				Log.d(TAG, "setLongSit");
				cb.Result(true, "");
			}

			@Override
			public void onFailed(WriteBleException ex) {
				cb.Result(false, null);
			}
		});
		return true;
	}
}
