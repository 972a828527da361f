package com.veltefen.xuser.common;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the crop screen (uCrop) for the first of the given images; the result comes back to the activity under
 * the request code, with the cropped file as UCrop's output.
 */
public class CropHelper {

    /**
     * @param freeStyle whether the user may change the frame's ratio
     * @param aspectX   frame ratio, width part (0 with aspectY 0: no fixed ratio)
     * @param maxWidth  largest width of the result (0 with maxHeight 0: as cropped)
     */
    public static void cropImages(Activity activity, ArrayList<String> paths, boolean freeStyle, int aspectX,
                                  int aspectY, int maxWidth, int maxHeight, int requestCode) {
        Uri source = Uri.fromFile(new File(paths.get(0)));
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(freeStyle);
        if (aspectX > 0 && aspectY > 0) {
            options.withAspectRatio(aspectX, aspectY);
        }
        UCrop crop = UCrop.of(source, destination, paths).withOptions(options);
        if (maxWidth > 0 && maxHeight > 0) {
            crop.withMaxResultSize(maxWidth, maxHeight);
        }
        crop.start(activity, requestCode);
    }
}
