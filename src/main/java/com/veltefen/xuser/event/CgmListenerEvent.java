/*
 * A mutable message carrying a sensor status entity, a login flag, an id string and a count. Each
 * field is set through a constructor or a setter and read back through a getter; the class has no
 * other logic.
 */
package com.veltefen.xuser.event;

import com.talmeria.xlib.entity.SensorStatusEntity;

public class CgmListenerEvent {
    private String mActiveId;
    private int mCommentNum;
    /**
     * This is a boxed Boolean, so it stays null until setmIsLogin is called, while the int count
     * defaults to zero.
     */
    private Boolean mIsLogin;
    private SensorStatusEntity entity;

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
     * Leaves every reference field null and the count at zero.
     */
    public CgmListenerEvent() {
    }

    public CgmListenerEvent(SensorStatusEntity entity){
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
