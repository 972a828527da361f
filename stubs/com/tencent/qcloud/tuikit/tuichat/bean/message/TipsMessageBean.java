// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.bean.message): a grey tip line (local tips, revoked notes).
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class TipsMessageBean extends TUIMessageBean {
    private String text;

    @Override
    public String onGetDisplayString() {
        return text;
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        text = null;
        if (v2TIMMessage != null && v2TIMMessage.getCustomElem() != null && v2TIMMessage.getCustomElem().getData() != null) {
            try {
                text = new JSONObject(new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8)).optString("content");
            } catch (Exception ignored) {
                text = null;
            }
        }
        setExtra(text);
    }

    public String getText() {
        return text;
    }
}
