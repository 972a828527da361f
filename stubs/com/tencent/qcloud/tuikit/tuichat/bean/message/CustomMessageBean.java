// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.bean.message): a custom message no registered type handles.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomMessageBean extends TUIMessageBean {
    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String description = v2TIMMessage != null && v2TIMMessage.getCustomElem() != null
                ? v2TIMMessage.getCustomElem().getDescription() : null;
        setExtra(description != null && !description.isEmpty() ? description : "[自定义消息]");
    }
}
