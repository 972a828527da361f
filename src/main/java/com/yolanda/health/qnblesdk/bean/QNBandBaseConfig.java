/*
 * Gathers the settings for a band in one object: four feature switches, a daily step goal, a
 * QNBandMetrics for units, language and hour format, and a QNUser. Setters store values as given.
 * The metrics and user objects are kept by reference, not copied, so later changes to them show
 * through here.
 */
package com.yolanda.health.qnblesdk.bean;

import com.yolanda.health.qnblesdk.out.QNUser;

/**
 * 手环配置
 */
public class QNBandBaseConfig {
    private boolean heartRateObserverAuto;//启动心率自动观测
    private boolean handRecogEnable;//手势识别
    private boolean findPhoneEnable;//查找手机
    /**
     * No bounds check is made, so zero or negative goals are stored unchanged.
     */
    private int stepGoal;//锻炼目标-步数

    private QNBandMetrics metrics;//国际化-度量衡
    /**
     * Null until setUser is called.
     */
    private QNUser user;

    public QNBandMetrics getMetrics() {
        return metrics;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public QNUser getUser() {
        return user;
    }

    public boolean isFindPhoneEnable() {
        return findPhoneEnable;
    }

    public boolean isHandRecogEnable() {
        return handRecogEnable;
    }

    public boolean isHeartRateObserverAuto() {
        return heartRateObserverAuto;
    }

    public boolean isLostEnable() {
        return lostEnable;
    }

    /**
     * Declared below the getters but is an ordinary instance field, false until
     * setLostEnable(true).
     */
    private boolean lostEnable;//防丢失

    public void setFindPhoneEnable(boolean findPhoneEnable) {
        this.findPhoneEnable = findPhoneEnable;
    }

    public void setHandRecogEnable(boolean handRecogEnable) {
        this.handRecogEnable = handRecogEnable;
    }

    public void setHeartRateObserverAuto(boolean heartRateObserverAuto) {
        this.heartRateObserverAuto = heartRateObserverAuto;
    }

    public void setLostEnable(boolean lostEnable) {
        this.lostEnable = lostEnable;
    }

    public void setMetrics(QNBandMetrics metrics) {
        this.metrics = metrics;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // lostEnable is not included in this string, so log output shows only the other six
        // fields.
        return "QNBandBaseConfig{" +
                "heartRateObserverAuto=" + heartRateObserverAuto +
                ", handRecogEnable=" + handRecogEnable +
                ", findPhoneEnable=" + findPhoneEnable +
                ", stepGoal=" + stepGoal +
                ", metrics=" + metrics +
                ", user=" + user +
                '}';
    }
}
