/*
 * Carries a login flag or a sensor status entity, plus an optional id and a comment count. Each
 * constructor fills only its own field.
 */
package com.veltefen.xuser.eventbus;

import com.talmeria.xlib.entity.SensorStatusEntity;

public class LoginAgainEvent {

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
     * The entity stays null here, and the id stays null with a count of 0.
     */
    public LoginAgainEvent(Boolean isLogin) {
        this.mIsLogin = isLogin;
    }

    /**
     * The login flag stays null here, so getmIsLogin returns null unless it is set later.
     */
    public LoginAgainEvent(SensorStatusEntity entity) {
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
