// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.bean.message): a sticker message (face group index + key).
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.FaceMessageDisplayHook;

import java.nio.charset.StandardCharsets;

public class FaceMessageBean extends TUIMessageBean {
    private int index;
    private byte[] data;

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        V2TIMFaceElem elem = v2TIMMessage == null ? null : v2TIMMessage.getFaceElem();
        if (elem != null) {
            index = elem.getIndex();
            data = elem.getData();
        }
        String resolved = FaceMessageDisplayHook.resolveExtra(index, getFaceKey());
        setExtra(resolved != null ? resolved : "[表情]");
    }

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }

    /** The face key carried in the data. */
    public String getFaceKey() {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
