// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.bean): the quoted-message part of a reply.
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.io.Serializable;

public abstract class TUIReplyQuoteBean<T extends TUIMessageBean> implements Serializable {
    protected T messageBean;

    public void onProcessReplyQuoteBean(T messageBean) {
        this.messageBean = messageBean;
    }

    public T getMessageBean() {
        return messageBean;
    }
}
