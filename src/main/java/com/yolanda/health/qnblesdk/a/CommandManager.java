package com.yolanda.health.qnblesdk.a;

import com.yolanda.health.qnblesdk.bean.QNBandInfo;
import com.yolanda.health.qnblesdk.bean.QNHealthData;
import com.yolanda.health.qnblesdk.bean.QNRealTimeData;
import com.yolanda.health.qnblesdk.listener.QNBandEventListener;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNObjCallback;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

import java.util.List;

/**
 * 手环命令的当前命令组与等待结果的回调。QNBandManager stores a callback under one name and the
 * receivers read it under another (setCallback / getResultCallback, setTodayHealthCallback /
 * getTodayHealthDataCallback, ...); each pair shares one field here.
 */
public class CommandManager {

    private static final CommandManager instance = new CommandManager();

    private int currentGroupType;
    private QNResultCallback resultCallback;
    private QNObjCallback<QNBandInfo> bandInfoCallback;
    private QNObjCallback<QNHealthData> todayHealthDataCallback;
    private QNObjCallback<List<QNHealthData>> historyDataCallback;
    private QNObjCallback<Boolean> checkBindPhoneCallback;
    private QNObjCallback<Integer> realHeartCallback;
    private QNObjCallback<QNRealTimeData> realTimeDataCallback;
    private QNBandEventListener bandEventListener;
    private QNBleConnectionChangeListener connectionChangeListener;

    public static CommandManager getInstance() {
        return instance;
    }

    /**
     * 记录正在执行的命令组
     */
    public void setCommand(int groupType) {
        this.currentGroupType = groupType;
    }

    public int getCurrentGroupType() {
        return currentGroupType;
    }

    public void setCallback(QNResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setResultCallback(QNResultCallback callback) {
        this.resultCallback = callback;
    }

    public QNResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setBandInfoCallback(QNObjCallback<QNBandInfo> callback) {
        this.bandInfoCallback = callback;
    }

    public QNObjCallback<QNBandInfo> getBandInfoCallback() {
        return bandInfoCallback;
    }

    public void setTodayHealthCallback(QNObjCallback<QNHealthData> callback) {
        this.todayHealthDataCallback = callback;
    }

    public void setTodayHealthDataCallback(QNObjCallback<QNHealthData> callback) {
        this.todayHealthDataCallback = callback;
    }

    public QNObjCallback<QNHealthData> getTodayHealthDataCallback() {
        return todayHealthDataCallback;
    }

    public void setHistoryHealthCallback(QNObjCallback<List<QNHealthData>> callback) {
        this.historyDataCallback = callback;
    }

    public void setHistoryDataCallback(QNObjCallback<List<QNHealthData>> callback) {
        this.historyDataCallback = callback;
    }

    public QNObjCallback<List<QNHealthData>> getHistoryDataCallback() {
        return historyDataCallback;
    }

    public void setSamePhoneCallback(QNObjCallback<Boolean> callback) {
        this.checkBindPhoneCallback = callback;
    }

    public void setCheckBindPhoneCallback(QNObjCallback<Boolean> callback) {
        this.checkBindPhoneCallback = callback;
    }

    public QNObjCallback<Boolean> getCheckBindPhoneCallback() {
        return checkBindPhoneCallback;
    }

    public void setHeartRateCallback(QNObjCallback<Integer> callback) {
        this.realHeartCallback = callback;
    }

    public void setRealHeartCallback(QNObjCallback<Integer> callback) {
        this.realHeartCallback = callback;
    }

    public QNObjCallback<Integer> getRealHeartCallback() {
        return realHeartCallback;
    }

    public void setRealTimeDataCallback(QNObjCallback<QNRealTimeData> callback) {
        this.realTimeDataCallback = callback;
    }

    public QNObjCallback<QNRealTimeData> getRealTimeDataCallback() {
        return realTimeDataCallback;
    }

    public void setEventListener(QNBandEventListener listener) {
        this.bandEventListener = listener;
    }

    public QNBandEventListener getBandEventListener() {
        return bandEventListener;
    }

    public void setConnectionListener(QNBleConnectionChangeListener listener) {
        this.connectionChangeListener = listener;
    }

    public QNBleConnectionChangeListener getConnectionChangeListener() {
        return connectionChangeListener;
    }

    /**
     * 清空等待中的命令与回调
     */
    public void clear() {
        currentGroupType = 0;
        resultCallback = null;
        bandInfoCallback = null;
        todayHealthDataCallback = null;
        historyDataCallback = null;
        checkBindPhoneCallback = null;
        realHeartCallback = null;
        realTimeDataCallback = null;
    }
}
