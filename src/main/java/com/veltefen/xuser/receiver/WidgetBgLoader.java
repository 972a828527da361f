/*
 * Loads a widget background with Glide asynchronously. Whether the load succeeds or fails, the
 * callback writes into the caller's RemoteViews and pushes them out, so the widget changes again
 * after the caller's own push. Two static fields carry state between calls: the time of the last
 * call and the last Glide target. Each new call clears the previous target before starting its own
 * load.
 */
package com.veltefen.xuser.receiver;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.veltefen.xuser.AccountWidget;
import com.veltefen.xuser.R;
import com.common.core.image.GlideRoundTransform;

/**
 * Loads a rounded-corner widget background into the given RemoteViews and falls back to
 * icon_widget_bg on failure, then pushes the views to the placed AccountWidgets.
 */
public class WidgetBgLoader {

    /**
     * The time in milliseconds of the latest call, set at the start of updateWidgetBackground.
     */
    private static long lastUpdateTime = 0L;
    private static final long MIN_INTERVAL = 2000; // 至少 2 秒

    /**
     * The last target handed to Glide; clearing it before a new load cancels the older request, so
     * a slow earlier image cannot arrive later and overwrite a newer one.
     */
    private static Target<Bitmap> currentBgTarget;

    public static void updateWidgetBackground(
            Context context,
            RemoteViews views,
            String imageUrl) {
        lastUpdateTime = System.currentTimeMillis();
        if (currentBgTarget != null) {
            Glide.with(context.getApplicationContext()).clear(currentBgTarget);
        }
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(10));
        currentBgTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Log.e("WidgetBg", "图片加载成功");
                // Runs after this method returns, when the caller has already pushed the views,
                // so they are pushed again with the image.
                views.setImageViewBitmap(R.id.iv_widget_bg, resource);
                pushToWidgets(context, views);
            }
        };
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.e("WidgetBg", "图片加载失败", e);
                        views.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
                        pushToWidgets(context, views);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false passes the bitmap on to the target's onResourceReady
                        // above, where it is set and pushed.
                        return false;
                    }
                })
                .into(currentBgTarget);
    }

    /**
     * A single call updates every placed AccountWidget id with the same views, replacing each
     * widget's whole layout; with no placed widgets the id array is empty.
     */
    private static void pushToWidgets(Context context, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, AccountWidget.class)), views);
    }

}
