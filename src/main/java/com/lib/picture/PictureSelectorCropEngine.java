/*
 * Starts a uCrop session for images picked in PictureSelector, with the crop box locked to the
 * aspect ratio given at construction and images loaded through Glide. onStartCrop fills the
 * options and supplies a UCropImageEngine with two loaders. One puts a small thumbnail into an
 * ImageView, and the other delivers a size-capped Bitmap to a callback. The crop then launches
 * from the fragment's activity with the given request code, so the result returns to that
 * fragment.
 */
package com.lib.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.util.ArrayList;

/**
 * 图片裁剪
 * CropFileEngine
 *
 */
public final class PictureSelectorCropEngine implements CropFileEngine {
    private final float aspectX;
    private final float aspectY;

    public PictureSelectorCropEngine(float aspectX, float aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri,
                            ArrayList<String> dataSource, int requestCode) {
        UCrop.Options options = new UCrop.Options();
        // A fixed ratio with free-style cropping disabled keeps the box's proportions, e.g. 1 and
        // 1 give a square.
        options.withAspectRatio(aspectX, aspectY);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setFreeStyleCropEnabled(false);
        // The user cannot skip an image in a multi-image crop, and GIF and WebP sources are not
        // cropped.
        options.isForbidSkipMultipleCrop(true);
        options.isForbidCropGifWebp(true);
        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
        uCrop.withOptions(options);
        uCrop.setImageEngine(new UCropImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Nothing is loaded when the helper rejects the context.
                if (!ActivityCompatHelper.assertValidRequest(context)) {
                    return;
                }
                // Thumbnails are capped at 180 by 180 pixels.
                Glide.with(context).load(url).override(180, 180).into(imageView);
            }

            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                if (!ActivityCompatHelper.assertValidRequest(context)) {
                    // The caller still gets an answer, a null bitmap, when the context is
                    // rejected.
                    if (call != null) {
                        call.onCall(null);
                    }
                    return;
                }
                // The Bitmap is limited to the caller's maxWidth and maxHeight.
                Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (call != null) {
                            call.onCall(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        if (call != null) {
                            call.onCall(null);
                        }
                    }
                });
            }
        });
        // requireActivity throws if the fragment is not attached to an activity.
        uCrop.start(fragment.requireActivity(), fragment, requestCode);
    }


}
