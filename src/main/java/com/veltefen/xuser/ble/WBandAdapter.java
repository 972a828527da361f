/*
 * Contract for a wristband driver. It checks whether a scanned device is supported, initialises
 * with a listener for connection events, connects and disconnects by address, and runs data
 * requests. Each request returns a boolean and takes a WCallback that receives its typed result.
 */
package com.veltefen.xuser.ble;

import android.content.Context;

import com.veltefen.xuser.model.HeartBlood;
import com.veltefen.xuser.model.HeartRate;
import com.veltefen.xuser.model.Sleep;
import com.veltefen.xuser.model.Steps;

import java.util.List;

public interface WBandAdapter {
    /**
     * Takes the name, address and RSSI that a scan gathered for one device.
     */
    boolean isSupported(BLEDevInfo dev);

    /**
     * Connection events are reported to the listener passed here.
     */
    boolean Init(final Context context, final WBandListener listener);

    boolean isConnected();

    boolean Ready();

    /**
     * 解绑设备
     */
    void unbind(String address);

    void destroy();

    boolean Connect(String address);

    void Disconnect();

    /**
     * 重置连接（重连）
     */
    void Reset();

    /**
     * 获取设备信息
     */
    boolean getBandInfo(final WCallback<WBandInfo> callback);

    /**
     * 同步设备时间
     */
    boolean syncTime(final WCallback<String> callback);

    /**
     * 获取当前步数
     */
    boolean getCurrSteps(final WCallback<Steps> callback);

    /**
     * 同步历史步数
     */
    boolean getStepsHistory(final WCallback<List<Steps>> callback);

    /**
     * 同步历史睡眠数据
     */
    boolean getSleepHistory(final WCallback<List<Sleep>> callback);

    /**
     * 历史心率
     */
    boolean getHeartRateHistory(WCallback<List<HeartBlood>> cb);

    /**
     * 手环上心率测量
     */
    boolean getHeartRate(final WCallback<HeartRate> callback);

    /**
     * 设置设备是否开启心率检测
     */
    boolean setHeartRateOpenState(final WCallback<Boolean> callback);

    /**
     * 久坐设置
     */
    boolean setLongSit(LongSitSetting setting, final WCallback<String> callback);

    /**
     * 获取久坐设置
     */
    boolean getLongSit(final WCallback<LongSitSetting> callback);
}
