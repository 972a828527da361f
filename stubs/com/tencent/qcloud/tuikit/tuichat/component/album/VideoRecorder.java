// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.component.album): opens the camera, through the
// registered advanced recorder when there is one, else through the kit's CameraActivity.
package com.tencent.qcloud.tuikit.tuichat.component.album;

import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCaller;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuichat.component.camera.CameraActivity;
import com.tencent.qcloud.tuikit.tuichat.interfaces.IMultimediaRecorder;
import com.tencent.qcloud.tuikit.tuichat.interfaces.MultimediaRecorderListener;

public class VideoRecorder {
    private static IMultimediaRecorder advancedVideoRecorder;

    public static void registerAdvancedVideoRecorder(IMultimediaRecorder recorder) {
        advancedVideoRecorder = recorder;
    }

    public static void takePhoto(ActivityResultCaller caller, MultimediaRecorderListener listener) {
        if (advancedVideoRecorder != null) {
            advancedVideoRecorder.openCamera(caller, listener);
            return;
        }
        Bundle params = new Bundle();
        params.putInt(CameraActivity.CAMERA_TYPE, CameraActivity.BUTTON_STATE_ONLY_CAPTURE);
        TUICore.startActivityForResult(caller, CameraActivity.class, params, result -> {
            Uri data = result.getData() == null ? null : result.getData().getData();
            if (listener == null) {
                return;
            }
            if (data != null) {
                listener.onSuccess(data);
            } else {
                listener.onFailed(-1, "take photo failed");
            }
        });
    }
}
