/*
 * Loads a rounded background image asynchronously into a caller-supplied RemoteViews and pushes
 * those views to every placed AccountWidget. A new call clears the previous target first, so an
 * older load cannot overwrite a newer one. On success the target sets the bitmap; on failure the
 * listener sets the bundled background. Either way pushToWidgets sends the views.
 */
package com.lib.widgets.deprecated;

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
import com.common.core.image.GlideRoundTransform;
import com.lib.widgets.AccountWidget;
import com.lib.widgets.R;

/**
 * Loads a widget background into the given RemoteViews and pushes them to the placed
 * AccountWidgets once the image (or the fallback) is set. Only the latest request is kept.
 */
public class WidgetBgLoader {

    private static long lastUpdateTime = 0;
    private static final long MIN_INTERVAL = 2000;

    /**
     * Holds the most recent target, so the next call can cancel its pending load through clear.
     */
    private static Target<Bitmap> currentBgTarget;

    public static void updateWidgetBackground(Context context, RemoteViews remoteViews, String imageUrl) {
        long now = System.currentTimeMillis();
        lastUpdateTime = now;

        // Clearing the old target cancels its request, so its callbacks do not run afterwards.
        if (currentBgTarget != null) {
            Glide.with(context.getApplicationContext()).clear(currentBgTarget);
        }
        // 使用自定义圆角变换
        RequestOptions requestOptions = new RequestOptions()
                .transform(new GlideRoundTransform(10)); // 圆角半径10



       // SimpleTarget's default size asks Glide for the bitmap at its original size.
       currentBgTarget =  new SimpleTarget<Bitmap>() {
           @Override
           public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                   Log.e("WidgetBg", "图片加载成功");
                   // The caller has already pushed remoteViews, so they are pushed again with
                   // the image.
                   remoteViews.setImageViewBitmap(R.id.iv_widget_bg, resource);
                   pushToWidgets(context, remoteViews);
           }
       };
        // Both listener methods return false, so Glide still calls the target. On success that is
        // onResourceReady above, where the bitmap is set and pushed.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(imageUrl)
                .apply(requestOptions)  // 应用自定义变换
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.e("WidgetBg", "图片加载失败", e);
                        // The fallback is set in the listener because the target does not handle
                        // failures.
                        remoteViews.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
                        pushToWidgets(context, remoteViews);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        return false;
                    }
                })
                .into(currentBgTarget);
    }

    /**
     * Updates every AccountWidget instance with one RemoteViews. If none are placed, the id array
     * is empty and no widget changes.
     */
    private static void pushToWidgets(Context context, RemoteViews remoteViews) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, AccountWidget.class)), remoteViews);
    }
}
