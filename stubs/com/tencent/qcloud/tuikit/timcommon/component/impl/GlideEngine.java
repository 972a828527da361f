// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.component.impl): image loading through Glide.
package com.tencent.qcloud.tuikit.timcommon.component.impl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideEngine {
    public static void loadImage(ImageView imageView, Object uri) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }

    public static void loadCornerImageWithoutPlaceHolder(ImageView imageView, String filePath, RequestListener listener, float radius) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners((int) radius)) : new RequestOptions();
        Glide.with(imageView.getContext()).load(filePath).apply(options).listener(listener).into(imageView);
    }

    public static void clear(ImageView imageView) {
        if (imageView != null) {
            Glide.with(imageView.getContext()).clear(imageView);
        }
    }
}
