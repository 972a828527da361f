// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.util): fills the phone-maker channel fields of an offline push.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;

public class OfflinePushInfoUtils {
    public static final String PRIVATE_RING_NAME = "private_ring";

    public static void applyTimVendorOfflinePushFields(V2TIMOfflinePushInfo info) {
        if (info == null) {
            return;
        }
        info.setAndroidOPPOChannelID("tuikit");
        info.setAndroidXiaoMiChannelID("tuikit");
        info.setAndroidHuaWeiCategory("IM");
        info.setAndroidVIVOCategory("IM");
        info.setAndroidHonorImportance("NORMAL");
        info.setAndroidVIVOClassification(1);
    }
}
