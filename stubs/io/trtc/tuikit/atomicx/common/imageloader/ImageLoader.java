// Stand-in for TUIKit AtomicX (io.trtc.tuikit.atomicx.common.imageloader): image loading through Glide.
package io.trtc.tuikit.atomicx.common.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void loadGif(Context context, ImageView imageView, int resourceId) {
        Glide.with(context).asGif().load(resourceId).into(imageView);
    }
}
