// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.model): where media files of messages live locally.
package com.tencent.qcloud.tuikit.tuichat.model;

import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;

public class ChatFileDownloadProvider {
    /** The sender's own image file (the path it was sent from); null for received images. */
    public static String getImageSelfPath(ImageMessageBean bean) {
        return bean == null || !bean.isSelf() ? null : bean.getDataPath();
    }
}
