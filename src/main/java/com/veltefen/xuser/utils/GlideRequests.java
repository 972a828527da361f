/*
 * Subclasses Glide's RequestManager so its entry points return the app's typed GlideRequest
 * builder and GlideRequests manager instead of the base types. The as method is where new builders
 * are created. The inherited asBitmap, asDrawable, load and download paths build their requests
 * through it, so each override can downcast the superclass result. Options given to
 * setRequestOptions are stored as GlideOptions, converting them when needed.
 */
package com.veltefen.xuser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    // 必须实现的构造函数
    public GlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        // Glide passes in the lifecycle and tree node, so this manager can pause and resume its
        // requests along with the owning component.
        super(glide, lifecycle, treeNode, context);
    }

    // 重写 as 方法以返回 GlideRequest
    @Override
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every inherited factory method goes through this builder. If it returned a plain
        // RequestBuilder, the casts below would throw ClassCastException.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    // 重写主要方法以返回 GlideRequests 类型
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The superclass returns this same manager, so the cast only narrows the type for
        // chaining. The default options here apply to every later request.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    // 重写加载方法以返回 GlideRequest 类型
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The base asBitmap calls as(Bitmap.class) and then applies bitmap decode options, so the
        // object is already a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload starts from asDrawable() and sets the model, which is why it yields a
        // GlideRequest of Drawable.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // This overload handles model types with no dedicated overload. Glide picks a loader from
        // the model's runtime class.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        // downloadOnly and download fetch the source data as a File in Glide's cache instead of
        // decoding it into an image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    // 重写其他必要的方法
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already a GlideOptions are stored as given. Any other RequestOptions
        // are applied onto a new GlideOptions so their settings carry over.
        if (toSet instanceof com.veltefen.xuser.utils.GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new com.veltefen.xuser.utils.GlideOptions().apply(toSet));
        }
    }
}
