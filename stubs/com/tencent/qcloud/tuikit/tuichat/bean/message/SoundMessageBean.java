// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.bean.message): a voice message.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class SoundMessageBean extends TUIMessageBean {
    private String dataPath;
    private int duration;

    @Override
    public String onGetDisplayString() {
        return "[语音]";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        V2TIMSoundElem elem = v2TIMMessage == null ? null : v2TIMMessage.getSoundElem();
        if (elem != null) {
            dataPath = elem.getPath();
            duration = elem.getDuration();
        }
        setExtra("[语音]");
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public V2TIMSoundElem getSoundElem() {
        return getV2TIMMessage() == null ? null : getV2TIMMessage().getSoundElem();
    }
}
