package com.daltenex.utils.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.daltenex.utils.imageloader.core.assist.FailReason;
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images from http(s), file, content, assets and drawable URIs into views, with memory and
 * disk caches. The loader sets itself up with the default configuration on its first use.
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    protected ImageLoader() {
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ensureInit(imageView.getContext());
        loader.displayImage(uri, imageView, options.options);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ensureInit(imageView.getContext());
        loader.displayImage(uri, imageView, options.options, wrap(listener));
    }

    /**
     * Loads the image without showing it; the listener receives the bitmap.
     */
    public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        ensureInit(null);
        loader.loadImage(uri, options.options, wrap(listener));
    }

    private synchronized void ensureInit(Context context) {
        if (loader.isInited()) {
            return;
        }
        if (context == null) {
            context = currentApplication();
        }
        loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }

    /** The running application, for loads that have no view to take a context from. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application to set up the image loader", e);
        }
    }

    private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(final ImageLoadingListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, new FailReason(
                        FailReason.FailType.valueOf(failReason.getType().name()), failReason.getCause()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }
}
