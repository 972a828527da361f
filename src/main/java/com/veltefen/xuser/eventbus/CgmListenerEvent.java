/*
 * A mutable holder for a sensor status entity, a boxed login flag, an id string and a comment
 * count. Each field is read and written only through its own getter and setter.
 */
package com.veltefen.xuser.eventbus;

import com.talmeria.xlib.entity.SensorStatusEntity;

public class CgmListenerEvent {
    /**
     * Boxed, so it stays null until it is set, and unboxing it in that state would throw.
     */
    private Boolean mIsLogin;

    public Boolean getmIsLogin() {
        return mIsLogin;
    }

    public void setmIsLogin(Boolean mIsLogin) {
        this.mIsLogin = mIsLogin;
    }

    private SensorStatusEntity entity;

    public SensorStatusEntity getEntity() {
        return entity;
    }

    public void setEntity(SensorStatusEntity entity) {
        this.entity = entity;
    }

    /**
     * Leaves every field at its default: the references are null and the count is 0.
     */
    public CgmListenerEvent() {

    }

    public CgmListenerEvent(SensorStatusEntity entity) {
        this.entity = entity;

    }

    private String mActiveId;

    public String getActiveId() {
        return mActiveId;
    }

    public void setActiveId(String mActiveId) {
        this.mActiveId = mActiveId;
    }

    private int mCommentNum;

    public int getCommentNum() {
        return mCommentNum;
    }

    public void setCommentNum(int mCommentNum) {
        this.mCommentNum = mCommentNum;
    }

}
