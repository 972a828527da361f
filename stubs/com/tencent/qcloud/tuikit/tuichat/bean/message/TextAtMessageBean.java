// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.bean.message): a text message that @-mentions group members.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class TextAtMessageBean extends TextMessageBean {
    private List<String> atUserList = new ArrayList<>();

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        super.onProcessMessage(v2TIMMessage);
        atUserList = v2TIMMessage == null ? new ArrayList<>() : new ArrayList<>(v2TIMMessage.getGroupAtUserList());
    }

    public List<String> getAtUserList() {
        return atUserList;
    }
}
