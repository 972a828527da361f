/*
 * Wraps Glide image loading for ImageViews with fixed option sets: centre-crop, circle or
 * rounded-corner transforms, placeholders, error drawables and disk-cache strategies. Remote URLs
 * given to displayImage2 and displayRoundImage are first resolved to a local cached path through
 * FileResManager. The view's tag holds the URL so that a callback arriving after the view was
 * rebound to another URL is ignored. Local loads can delete a file Glide fails to load. The
 * remaining loaders pass the URL straight to Glide.
 */
package com.veltefen.xuser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.common.core.application.KtxKt;
import com.common.core.image.GlideRoundTransform;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.FileResManager;

import java.io.File;

public class GlideUtil {

    /**
     * Receives the outcome of loadLocalBitmap: the decoded bitmap, or a bare failure call when the
     * path is empty or the load fails.
     */
    public interface OnLocalBitmapListener {
        void onSuccess(Bitmap bitmap);
        void onFailed();
    }

    public static void displayImage2(ImageView view, final String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("file://")) {
            // The tag is set here too, so a pending cache callback for an earlier URL on this view
            // sees a mismatch and does nothing.
            view.setTag(url);
            Glide.with(KtxKt.getAppContext())
                    .load(url)
                    .into(view);
        } else {
            view.setTag(url);
            FileResManager.getInstance().get(url, (code, cachedPath) -> {
                // Code 0 is taken as success; the tag check drops results for a URL this view no
                // longer shows, e.g. a recycled list row rebound before the cached path arrived.
                if (code == 0 && url.equals(view.getTag())) {
                    // Passing true lets the loader delete the cached file if Glide cannot load it.
                    loadIntoImageView(view, new File(cachedPath), true);
                }
            });
        }
    }

    // 展示圆角图片
    public static void displayRoundImage(ImageView view, final String url, int radius) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }

        // RESOURCE caches the transformed result, so the rounded version is reused rather than
        // rebuilt from the source.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(radius))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        if (url.startsWith("file://")) {
            view.setTag(url);
            Glide.with(KtxKt.getAppContext())
                    .load(url)
                    .apply(options)
                    .into(view);
        } else {
            view.setTag(url);
            FileResManager.getInstance().get(url, (code, cachedPath) -> {
                // Same success and tag check as displayImage2, so a stale result never lands on a
                // rebound view.
                if (code == 0 && url.equals(view.getTag())) {
                    Glide.with(KtxKt.getAppContext())
                            .load(new File(cachedPath))
                            .apply(options)
                            .into(view);
                }
            });
        }
    }

    // 获取本地 Bitmap
    public static void loadLocalBitmap(Context context, String localPath, OnLocalBitmapListener listener) {
        if (context == null || listener == null) return;

        if (localPath != null && localPath.startsWith("file://")) {
            localPath = localPath.substring(7);
        }

        // A null path, or one that was only the scheme, arrives here empty and fails at once
        // without starting a load.
        if (TextUtils.isEmpty(localPath)) {
            listener.onFailed();
            return;
        }

        // Copied into an effectively final local because localPath was reassigned and the
        // anonymous target needs it.
        String finalLocalPath = localPath;
        Glide.with(context)
                .asBitmap()
                .load(new File(localPath))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        listener.onSuccess(resource);
                    }

                    // Nothing to release: the bitmap is handed to the listener and not held here.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {}

                    // The file at the stripped path is removed before onFailed runs, so the
                    // listener sees a path that no longer exists.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // 加载失败时删除损坏文件
                        deleteCorruptFile(finalLocalPath);
                        listener.onFailed();
                    }
                });
    }

    // 将文件加载到 ImageView
    private static void loadIntoImageView(ImageView view, final File file, boolean deleteOnDecodeError) {
        // NONE keeps Glide from writing its own disk copy of a file that is already local.
        Glide.with(KtxKt.getAppContext())
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                              Target<Drawable> target, boolean isFirstResource) {
                        // Deletes on any load failure when the caller asked for it, not only on
                        // decode errors.
                        if (deleteOnDecodeError) {
                            deleteCorruptFile(file.getAbsolutePath());
                        }
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                 Target<Drawable> target, DataSource dataSource,
                                                 boolean isFirstResource) {
                        // Returning false lets Glide set the drawable on the view as usual.
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Best effort: an empty path is skipped, and both the delete result and any exception are
     * ignored.
     */
    private static void deleteCorruptFile(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                new File(filePath).delete();
            }
        } catch (Exception ignored) {}
    }

    public static void loadImage(Context context, String url, ImageView imgView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.ic_launcher_foreground)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // Centre-crops at high priority and caches the decoded, transformed resource; dontAnimate
        // shows the result without a cross-fade.
        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .dontAnimate()
                .error(R.drawable.logo256)
                .apply(options)
                .into(imgView);
    }

    public static void loadSvgImage(Context context, String url, ImageView imgView) {
        // Requests a PictureDrawable instead of the default Drawable, with SvgSoftwareLayerSetter
        // attached as the request listener.
        Glide.with(context)
                .as(PictureDrawable.class)
                .listener(new SvgSoftwareLayerSetter())
                .load(url)
                .into(imgView);
    }

    /**
     * Circle crop with no placeholder or error drawable, so a failed load leaves the view as
     * Glide's failure handling sets it.
     */
    public static void loadImageCircle(Context context, String url, ImageView imgView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CircleCrop());

        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .dontAnimate()
                .apply(options)
                .into(imgView);
    }

    public static void loadImageCircle(Context context, String url, ImageView imgView, int placeholder) {
        // An empty URL shows the placeholder itself, circle-cropped, instead of issuing a request
        // for nothing.
        if (TextUtils.isEmpty(url)) {
            loadImageCircleLocal(context, placeholder, imgView, placeholder);
            return;
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CircleCrop());

        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .dontAnimate()
                .apply(options)
                .into(imgView);
    }

    /**
     * Same as the three-argument loadImage, but the given placeholder is also used as the loading
     * and error drawable.
     */
    public static void loadImage(Context context, String url, ImageView imgView, int placeholder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .dontAnimate()
                .error(placeholder)
                .apply(options)
                .into(imgView);
    }

    /**
     * Sets no scale transform, so the ImageView's own scaleType decides the fit; only the error
     * drawable is configured.
     */
    public static void loadImageFitXY(Context context, String url, ImageView imgView, int placeholder) {
        RequestOptions options = new RequestOptions()
                .error(placeholder)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .dontAnimate()
                .error(placeholder)
                .apply(options)
                .into(imgView);
    }

    /**
     * Fixed corner radius of 20 pixels via bitmapTransform, with load_failed on error and no
     * placeholder.
     */
    public static void loadRoundImage(Context context, String url, ImageView imgView) {
        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .error(R.drawable.load_failed)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(imgView);
    }

    /**
     * Loads a drawable resource id; boxing to Integer selects Glide's resource-id model.
     */
    public static void loadImageCircleLocal(Context context, int resId, ImageView imgView, int placeholder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CircleCrop());

        Glide.with(context)
                .load(Integer.valueOf(resId))
                .skipMemoryCache(false)
                .dontAnimate()
                .error(placeholder)
                .apply(options)
                .into(imgView);
    }

    /**
     * DATA caches the unmodified source data rather than the transformed image;
     * GlideRoundTransform(5) does the rounding.
     */
    public static void loadRoundImage(Context context, String url, ImageView imgView, int placeholder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new GlideRoundTransform(5));

        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .dontAnimate()
                .error(R.drawable.load_failed)
                .apply(options)
                .into(imgView);
    }
}
