/*
 * Reports, one boolean per item, which band settings need to be set again. The items are alarm,
 * goal, units, sit reminder, anti-loss, automatic heart-rate observation, gesture recognition and
 * bind state. Every flag starts false, so a new object marks nothing for resetting until a setter
 * turns an item on. The class only stores and prints the flags and takes no action on them.
 */
package com.yolanda.health.qnblesdk.bean;

/**
 * 获取到需要重新设置的信息
 */
public class QNCleanInfo {
    private boolean alarm;//闹钟
    private boolean goal;//目标
    /**
     * Shares its name with the QNBandMetrics object in QNBandBaseConfig but is only a flag here,
     * true when the units-language-time settings are among those to redo.
     */
    private boolean metrics;//国际化
    private boolean sitRemind;//久坐
    private boolean lostRemind;//防丢失
    private boolean heartRateObserver;//心率自动观测
    private boolean handRecognize;//手势识别
    /**
     * Sits alongside the settings flags, so a true value marks the bind state as needing to be
     * redone in the same way as the other items.
     */
    private boolean bindState;//绑定状态

    public boolean isAlarm() {
        return alarm;
    }

    public boolean isBindState() {
        return bindState;
    }

    public boolean isGoal() {
        return goal;
    }

    public boolean isHandRecognize() {
        return handRecognize;
    }

    public boolean isHeartRateObserver() {
        return heartRateObserver;
    }

    public boolean isLostRemind() {
        return lostRemind;
    }

    public boolean isMetrics() {
        return metrics;
    }

    public boolean isSitRemind() {
        return sitRemind;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public void setBindState(boolean bindState) {
        this.bindState = bindState;
    }

    public void setGoal(boolean goal) {
        this.goal = goal;
    }

    public void setHandRecognize(boolean handRecognize) {
        this.handRecognize = handRecognize;
    }

    public void setHeartRateObserver(boolean heartRateObserver) {
        this.heartRateObserver = heartRateObserver;
    }

    public void setLostRemind(boolean lostRemind) {
        this.lostRemind = lostRemind;
    }

    public void setMetrics(boolean metrics) {
        this.metrics = metrics;
    }

    public void setSitRemind(boolean sitRemind) {
        this.sitRemind = sitRemind;
    }

    @Override
    public String toString() {
        // All eight flags appear in declaration order, which makes it easy to match log lines to
        // fields.
        return "QNCleanInfo{" +
                "alarm=" + alarm +
                ", goal=" + goal +
                ", metrics=" + metrics +
                ", sitRemind=" + sitRemind +
                ", lostRemind=" + lostRemind +
                ", heartRateObserver=" + heartRateObserver +
                ", handRecognize=" + handRecognize +
                ", bindState=" + bindState +
                '}';
    }
}
