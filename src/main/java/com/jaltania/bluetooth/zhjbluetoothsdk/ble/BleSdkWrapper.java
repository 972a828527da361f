/*
 * Stand-in for the KH band SDK's commands: the band's protocol is not in the tree, so each call
 * answers with what the connected stand-in band (com.veltefen.stub.device.KhBand) holds, or fails
 * when no band is connected. Results arrive on the main thread.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.LongSit;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.veltefen.stub.device.KhBand;

public class BleSdkWrapper {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private interface Answer {
        void fill(KhBand band, HandlerBleDataResult result);
    }

    private static void send(OnLeWriteCharacteristicListener listener, Answer answer) {
        KhBand band = BluetoothLe.getDefault().getConnectedBand();
        handler.postAtTime(() -> {
            if (band == null || BluetoothLe.getDefault().getConnectedBand() != band) {
                listener.onFailed(new WriteBleException("band not connected"));
                return;
            }
            HandlerBleDataResult result = new HandlerBleDataResult();
            result.isComplete = true;
            answer.fill(band, result);
            listener.onSuccess(result);
        }, BluetoothLe.BleSdkToken.COMMANDS, SystemClock.uptimeMillis());
    }

    /**
     * 当天步数汇总：data 为 HealthSport
     */
    public static void getCurrentStep(OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> result.data = band.getToday());
    }

    /**
     * 某天的分时段运动（data）与睡眠（sleepItems）；month 为 1-12
     */
    public static void getStepOrSleepHistory(int year, int month, int day, OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> {
            result.data = band.getSportItems(year, month, day);
            result.sleepItems = band.getSleepItems(year, month, day);
            result.hasNext = !band.getSportItems(year, month, day).isEmpty() || !result.sleepItems.isEmpty();
        });
    }

    /**
     * 某天的心率血压记录：data 为 List&lt;HealthHeartRateItem&gt;
     */
    public static void getHistoryHeartRateData(int year, int month, int day, OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> {
            result.data = band.getHeartRateItems(year, month, day);
            result.hasNext = !band.getHeartRateItems(year, month, day).isEmpty();
        });
    }

    /**
     * 当前心率血压：data 为 HealthHeartRate
     */
    public static void getHeartRate(OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> result.data = band.getHeartRate());
    }

    /**
     * 心率自动测量开关：data 为 Boolean
     */
    public static void getHeartOpen(OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> result.data = band.isHeartTestOn());
    }

    /**
     * 打开或关闭心率自动测量，interval 为测量间隔（分钟）
     */
    public static void setHeartTest(boolean open, int interval, OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> band.setHeartTest(open, interval));
    }

    /**
     * 电量：data 为 Integer，-1 表示未知
     */
    public static void getPower(OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> result.data = band.getPower());
    }

    /**
     * 同步手机时间到手环
     */
    public static void setDeviceData(OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> band.setTime(System.currentTimeMillis()));
    }

    /**
     * 久坐提醒：data 为 LongSit，未设置时为 null
     */
    public static void getLongSit(OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> result.data = band.getLongSit());
    }

    public static void setLongSit(LongSit longSit, OnLeWriteCharacteristicListener listener) {
        send(listener, (band, result) -> band.setLongSit(longSit));
    }
}
