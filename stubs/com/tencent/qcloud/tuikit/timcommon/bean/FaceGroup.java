// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.bean): a tab of the face panel (its faces and page grid).
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.util.LinkedHashMap;

public class FaceGroup<T extends ChatFace> {
    private int groupID;
    private String groupName;
    private Object faceGroupIconUrl;
    private int pageRowCount;
    private int pageColumnCount;
    private final LinkedHashMap<String, T> faces = new LinkedHashMap<>();

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** A URL string or a Bitmap. */
    public Object getFaceGroupIconUrl() {
        return faceGroupIconUrl;
    }

    public void setFaceGroupIconUrl(Object faceGroupIconUrl) {
        this.faceGroupIconUrl = faceGroupIconUrl;
    }

    public int getPageRowCount() {
        return pageRowCount;
    }

    public void setPageRowCount(int pageRowCount) {
        this.pageRowCount = pageRowCount;
    }

    public int getPageColumnCount() {
        return pageColumnCount;
    }

    public void setPageColumnCount(int pageColumnCount) {
        this.pageColumnCount = pageColumnCount;
    }

    public LinkedHashMap<String, T> getFaces() {
        return faces;
    }

    public void addFace(String key, T face) {
        face.setFaceGroup(this);
        faces.put(key, face);
    }

    public T getFace(String key) {
        return faces.get(key);
    }
}
