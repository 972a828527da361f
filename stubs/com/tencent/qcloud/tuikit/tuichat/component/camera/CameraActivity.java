// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.component.camera): the camera is a device host, so this
// page hands the capture to the system camera app and returns the picture's file URI (RESULT_CANCELED when none).
package com.tencent.qcloud.tuikit.tuichat.component.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;

import java.io.File;

public class CameraActivity extends BaseLightActivity {
    public static final String CAMERA_TYPE = "camera_type";
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    private static final int REQUEST_CAPTURE = 1;
    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean video = getIntent().getIntExtra(CAMERA_TYPE, BUTTON_STATE_ONLY_CAPTURE) == BUTTON_STATE_ONLY_RECORDER;
        output = new File(TUIConfig.getImageDownloadDir(), "camera_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && output.exists()) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(output)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
