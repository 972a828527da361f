/*
 * Carries either a sensor status entity or an id with a comment count, depending on which
 * constructor built it; setters can fill in the rest later.
 */
package com.veltefen.xuser.eventbus;

import com.talmeria.xlib.entity.SensorStatusEntity;

public class CgmStatusChangeEvent {
    private SensorStatusEntity entity;

    public SensorStatusEntity getEntity() {
        return entity;
    }

    public void setEntity(SensorStatusEntity entity) {
        this.entity = entity;
    }

    public CgmStatusChangeEvent(SensorStatusEntity entity) {
        this.entity = entity;
    }

    private String mActiveId;

    /**
     * This constructor leaves entity null, and the entity constructor leaves the id null and the
     * count at 0.
     */
    public CgmStatusChangeEvent(String mActiveId, int mCommentNum) {
        this.mActiveId = mActiveId;
        this.mCommentNum = mCommentNum;
    }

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
