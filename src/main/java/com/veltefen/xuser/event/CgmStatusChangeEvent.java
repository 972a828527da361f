/*
 * A message carrying either an id string with a count or a sensor status entity, depending on
 * which constructor is used. Setters can fill in the other fields later.
 */
package com.veltefen.xuser.event;

import com.talmeria.xlib.entity.SensorStatusEntity;

public class CgmStatusChangeEvent {
    private String mActiveId;
    private int mCommentNum;

    private SensorStatusEntity entity;

    public SensorStatusEntity getEntity() {
        return entity;
    }

    public void setEntity(SensorStatusEntity entity) {
        this.entity = entity;
    }

    /**
     * Leaves entity null, so getEntity on an event built this way returns null.
     */
    public CgmStatusChangeEvent(String mActiveId, int mCommentNum) {
        this.mActiveId = mActiveId;
        this.mCommentNum = mCommentNum;
    }

    /**
     * Leaves the id null and the count at zero.
     */
    public CgmStatusChangeEvent(SensorStatusEntity entity){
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
