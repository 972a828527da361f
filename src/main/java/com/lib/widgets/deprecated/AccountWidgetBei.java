/*
 * Home-screen widget provider that renders the account_widget layout from values cached in
 * CacheRegistry and turns taps into WidgetAction calls. onUpdate and refreshAllWidgets both call
 * updateAppWidget once per widget id. updateAppWidget builds a RemoteViews on a worker thread,
 * loading the background image synchronously and the person image asynchronously, then pushes the
 * views. Taps are sent as broadcasts back to this provider; onReceive maps their action to a
 * WidgetAction and hands it to the handler registered in WidgetRegistry.
 */
package com.lib.widgets.deprecated;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.common.core.utils.preferencehelper.CacheRegistry;
import com.common.core.widget.WidgetAction;
import com.common.core.widget.WidgetRegistry;
import com.lib.widgets.R;
import com.lib.widgets.util.DeviceUtil;
import com.lib.widgets.util.LogUtil;
import com.lib.widgets.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of App Widget functionality.
 */
public class AccountWidgetBei extends AppWidgetProvider {

    /**
     * Broadcast actions for the two tap targets. PREV maps to WidgetAction.INPUT_TEXT and NEXT
     * maps to WidgetAction.OPEN_MAIN.
     */
    private static final String ACTION_PREV_DAY_CLICK = "ACTION_PREV_DAY_CLICK";
    private static final String ACTION_NEXT_DAY_CLICK = "ACTION_NEXT_DAY_CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so standard widget broadcasts still reach onUpdate and the other
        // callbacks. Unknown actions then fall to the default branch and are ignored.
        super.onReceive(context, intent);
        LogUtil.e("小组件周期-", "onReceive");
        // A broadcast without an action throws NullPointerException here, after super has already
        // handled it.
        switch (Objects.requireNonNull(intent.getAction())) {
            case ACTION_PREV_DAY_CLICK:
                LogUtil.e("小组件点击-", "按钮");
                dispatch(context, WidgetAction.INPUT_TEXT);
                break;

            case ACTION_NEXT_DAY_CLICK:
                LogUtil.e("小组件点击-", "全部区域");
                dispatch(context, WidgetAction.OPEN_MAIN);
                break;

            default:
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtil.e("小组件周期-", "onUpdate");
        // Each id is rebuilt independently, and each call starts its own worker thread.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Creates a new single-thread executor per call. Calling shutdown right after execute lets the
     * queued task finish and then ends the thread.
     */
    static void updateAppWidget(
            final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        // 在后台线程加载图片
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            LogUtil.e("小组件周期11-", "updateAppWidget");
            // 2. 创建 RemoteViews
            String widget_bg_img = CacheRegistry.get().getString("widget_bg_img");
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.account_widget);
            // An empty or missing URL skips the download and uses the bundled background.
            if (!StringUtils.isEmpty(widget_bg_img)) {
                // 3. 使用 Glide 同步加载到内存，不立即发送
                LogUtil.e("小组件背景图地址",widget_bg_img);

                    // The Glide future blocks this worker for up to 10 seconds. A timeout or load
                    // error lands in the catch block and falls back to the default background.
                    try {
                        // 1. 加载网络图
                        Bitmap bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(widget_bg_img)
                                .apply(RequestOptions.bitmapTransform(
                                        new RoundedCorners(40)
                                )).submit().get(10, TimeUnit.SECONDS);
                        // 1. 目标上限（可按 dpi/视觉需求调大或调小）
                        final int MAX_SIZE = 500;

                        // 2. 计算缩放比例（保持纵横比）
                        float ratio = Math.min(
                                (float) MAX_SIZE / bitmap.getWidth(),
                                (float) MAX_SIZE / bitmap.getHeight()
                        );

                        // 3. 目标宽高
                        int targetW = (int) (bitmap.getWidth() * ratio);
                        // ratio = min(500/w, 500/h) caps the longer side at 500 and keeps the
                        // aspect ratio. For example, 1000x600 gives ratio 0.5 and a 500x300
                        // bitmap. Smaller images are enlarged: 250x100 gives ratio 2 and 500x200.
                        int targetH = (int) (bitmap.getHeight() * ratio);

                        // 4. 生产缩放图
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetW, targetH, true);

                        // 5. 一定要转 ARGB_8888
                        Bitmap argbBitmap = scaled.copy(Bitmap.Config.ARGB_8888, /*mutable*/ false);

                        // The ARGB_8888 copy, not the scaled or original bitmap, is placed in the
                        // views.
                        views.setImageViewBitmap(R.id.iv_widget_bg, argbBitmap);
                        // Logs the size before scaling; the next line logs the size actually sent.
                        LogUtil.e("小组件背景图", "加载成功，Bitmap 尺寸：" + bitmap.getWidth() + 'x' + bitmap.getHeight());
                        LogUtil.e("WidgetDebug", "最终 Bitmap 尺寸: " + argbBitmap.getWidth() + "x" + argbBitmap.getHeight());
                        LogUtil.e("WidgetDebug", "Config: " + argbBitmap.getConfig());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("小组件背景图", "加载失败：" + e.getMessage());
                        // fallback：显示默认背景
                        views.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
                    }


            } else {
                views.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
            }

            // 4. 使用 Glide 加载人物图片
            String personImageUrl = CacheRegistry.get().getString("widget_nuo_img");
            // AppWidgetTarget pushes the views for this appWidgetId itself once the image arrives.
            // That can happen after the final update below, and it sends the same RemoteViews
            // object. With no URL, iv_widget_nuo keeps whatever image the layout defines.
            if (!StringUtils.isEmpty(personImageUrl)) {
                int size = 120;
                int sizes = 150;
                // 使用 AppWidgetTarget 可以直接更新 RemoteViews
                AppWidgetTarget awt = new AppWidgetTarget(context, size, sizes, R.id.iv_widget_nuo, views, appWidgetId);

                Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(personImageUrl)
                        .error(R.mipmap.icon_widget_nuo) // 加载失败显示错误图
                        .into(awt); // 直接更新 RemoteViews
            }

            // 5. 设置其他文本内容
            String widget_remind_text = CacheRegistry.get().getString("widget_remind_text");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String currentTime = sdf.format(new Date());
            // time_text shows the cached remind text.
            views.setTextViewText(R.id.time_text, widget_remind_text);

            String widget_jump_text = CacheRegistry.get().getString("widget_jump_text");
            // An empty jump text hides the button with GONE, so it takes no space.
            if (!StringUtils.isEmpty(widget_jump_text)) {
                // 显示按钮
            views.setViewVisibility(R.id.tv_add_record, View.VISIBLE);
                views.setTextViewText(R.id.tv_add_record, widget_jump_text); // 文字按钮
            } else {
                views.setViewVisibility(R.id.tv_add_record, View.GONE);
            }


            // Click intents are attached only when one of these five device checks passes, and
            // every branch attaches the same intents. On any other device no PendingIntent is set,
            // so taps do nothing.
            if (DeviceUtil.isHuawei()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isHonor()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isXiaomi()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isVivo()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isOppo()) {
                openOppoActivity(context, views);
            }
            // 7. 只执行一次最终更新
            appWidgetManager.updateAppWidget(appWidgetId, views);

        });
        // Does not wait for the task; updateAppWidget returns before the widget is updated.
        executor.shutdown();
    }

    /**
     * Forwards to the registered handler with a null third argument. With no handler registered,
     * the tap is only logged.
     */
    private static void dispatch(Context context, WidgetAction action) {
        if (WidgetRegistry.actionHandler() != null) {
            WidgetRegistry.actionHandler().onWidgetClick(context, action, null);
        } else {
            LogUtil.e("AccountWidgetBei", "actionHandler 未注册，点击被忽略");
        }
    }


    /**
     * Both PendingIntents broadcast back to this provider. Different actions and request codes (4
     * and 5) keep them separate. FLAG_UPDATE_CURRENT reuses an existing match instead of creating
     * a new one.
     */
    private static void openOppoActivity(Context context, RemoteViews views) {
        Intent prevDayIntent = new Intent(context, AccountWidgetBei.class);
        prevDayIntent.setAction(ACTION_PREV_DAY_CLICK);
        PendingIntent prevDayPendingIntent = PendingIntent.getBroadcast(
                context, 4, prevDayIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The button sends ACTION_PREV_DAY_CLICK, which onReceive turns into INPUT_TEXT.
        views.setOnClickPendingIntent(R.id.tv_add_record, prevDayPendingIntent); // 按钮区域

        // 小组件主体（非小组件左侧按钮）
        Intent nextDayIntent = new Intent(context, AccountWidgetBei.class);
        nextDayIntent.setAction(ACTION_NEXT_DAY_CLICK);
        PendingIntent nextDayPendingIntent = PendingIntent.getBroadcast(
                context, 5, nextDayIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The background image covers the body, so taps there send ACTION_NEXT_DAY_CLICK, which
        // becomes OPEN_MAIN.
        views.setOnClickPendingIntent(R.id.iv_widget_bg, nextDayPendingIntent); // 主体区域
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * 刷新所有小组件
     */
    public static void refreshAllWidgets(Context context) {
        LogUtil.e("小组件刷新 -", "refreshAllWidgets");
        // Collects every placed instance of this provider. With none placed, the array is empty
        // and nothing runs.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context, AccountWidgetBei.class));

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }


}
