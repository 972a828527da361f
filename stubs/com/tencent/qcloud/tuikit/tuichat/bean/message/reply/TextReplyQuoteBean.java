// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.bean.message.reply): a quote shown as text.
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

public class TextReplyQuoteBean extends TUIReplyQuoteBean<TUIMessageBean> {
    private String text;

    @Override
    public void onProcessReplyQuoteBean(TUIMessageBean messageBean) {
        super.onProcessReplyQuoteBean(messageBean);
        text = messageBean == null ? null : messageBean.onGetDisplayString();
    }

    public String getText() {
        return text;
    }
}
