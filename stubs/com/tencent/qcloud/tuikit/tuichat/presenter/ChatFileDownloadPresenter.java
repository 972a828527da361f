// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.presenter): local paths and downloads of media messages.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;

import java.io.File;

public class ChatFileDownloadPresenter {
    /** The sound file: the sender's own recording, else the downloaded copy. */
    public static String getSoundPath(SoundMessageBean bean) {
        if (bean == null) {
            return null;
        }
        if (bean.isSelf() && !TextUtils.isEmpty(bean.getDataPath()) && new File(bean.getDataPath()).exists()) {
            return bean.getDataPath();
        }
        V2TIMSoundElem elem = bean.getSoundElem();
        return elem == null || elem.getUUID() == null ? null : TUIConfig.getRecordDir() + elem.getUUID();
    }

    public static void downloadSound(SoundMessageBean bean, TUIValueCallback<String> callback) {
        V2TIMSoundElem elem = bean == null ? null : bean.getSoundElem();
        String path = getSoundPath(bean);
        if (elem == null || path == null) {
            TUIValueCallback.onError(callback, -1, "no sound");
            return;
        }
        elem.downloadSound(path, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
            }

            @Override
            public void onSuccess() {
                bean.setDataPath(path);
                TUIValueCallback.onSuccess(callback, path);
            }

            @Override
            public void onError(int code, String desc) {
                TUIValueCallback.onError(callback, code, desc);
            }
        });
    }

    /** Where the image of the given type (0 origin, 1 thumb, 2 large) is cached. */
    public static String getImagePath(ImageMessageBean bean, int type) {
        ImageMessageBean.ImageBean image = bean == null ? null : bean.getImageBean(type);
        return image == null || image.getUUID() == null ? "" : TUIConfig.getImageDownloadDir() + image.getUUID();
    }
}
