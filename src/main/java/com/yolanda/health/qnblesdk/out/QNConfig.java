package com.yolanda.health.qnblesdk.out;

import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.util2.ConfigHolder;

/**
 * 扫描与连接配置；save 后生效
 */
public class QNConfig {

    private boolean allowDuplicates;
    /**
     * 扫描时长（毫秒），0 为不自动停止
     */
    private int duration;
    private long scanOutTime;
    private long connectOutTime;
    private int unit;
    private boolean onlyScreenOn;

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setScanOutTime(long scanOutTime) {
        this.scanOutTime = scanOutTime;
    }

    public void setConnectOutTime(long connectOutTime) {
        this.connectOutTime = connectOutTime;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public boolean isOnlyScreenOn() {
        return onlyScreenOn;
    }

    public void setOnlyScreenOn(boolean onlyScreenOn) {
        this.onlyScreenOn = onlyScreenOn;
    }

    public void save(QNResultCallback callback) {
        ConfigHolder.getInstance().setConfig(this);
        if (callback != null) {
            callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        }
    }
}
