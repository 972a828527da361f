/*
 * A message carrying a login status flag or a sensor status entity, chosen by the constructor. It
 * also holds an id string and a count, which only the setters fill in.
 */
package com.veltefen.xuser.event;

import com.talmeria.xlib.entity.SensorStatusEntity;

public class LoginAgainEvent {
    private String mActiveId;
    private int mCommentNum;
    private SensorStatusEntity entity;
    private Boolean mIsLogin;

    public Boolean getmIsLogin() {
        return mIsLogin;
    }

    public void setmIsLogin(Boolean mIsLogin) {
        this.mIsLogin = mIsLogin;
    }

    public SensorStatusEntity getEntity() {
        return entity;
    }

    public void setEntity(SensorStatusEntity entity) {
        this.entity = entity;
    }

    /**
     * Sets only the login flag; the entity and id stay null and the count stays zero.
     */
    public LoginAgainEvent(Boolean status) {
        this.mIsLogin = status;
    }

    /**
     * Leaves the login flag null rather than false, so callers of getmIsLogin must handle null.
     */
    public LoginAgainEvent(SensorStatusEntity entity){
        this.entity = entity;
    }

    public String getActiveId() {
        return mActiveId;
    }

    public void setActiveId(String mActiveId) {
        this.mActiveId = mActiveId;
    }

    public int getCommentNum() {
        return mCommentNum;
    }

    public void setCommentNum(int mCommentNum) {
        this.mCommentNum = mCommentNum;
    }
}
