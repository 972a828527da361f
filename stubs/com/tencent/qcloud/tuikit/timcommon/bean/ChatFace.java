// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.bean): one face (sticker) of a face group.
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.io.Serializable;

public class ChatFace implements Serializable {
    private String faceKey;
    private String faceName;
    private String faceUrl;
    private transient FaceGroup<?> faceGroup;

    public String getFaceKey() {
        return faceKey;
    }

    public void setFaceKey(String faceKey) {
        this.faceKey = faceKey;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public FaceGroup<?> getFaceGroup() {
        return faceGroup;
    }

    public void setFaceGroup(FaceGroup<?> faceGroup) {
        this.faceGroup = faceGroup;
    }
}
