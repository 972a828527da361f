/*
 * Draws a home-screen widget and turns its two tap areas into app actions. Every update, from the
 * system's onUpdate or from refreshAllWidgets, queues a task on one shared background thread. That
 * task reads cached strings for the background image, reminder text, button label and small image,
 * builds a RemoteViews and pushes it through AppWidgetManager. Taps come back as broadcasts to
 * this same provider: onReceive maps the two custom actions to WidgetAction values, and dispatch
 * hands them to the handler registered in WidgetRegistry.
 */
package com.lib.widgets;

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
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.common.core.utils.preferencehelper.CacheRegistry;
import com.common.core.widget.WidgetAction;
import com.common.core.widget.WidgetRegistry;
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
public class AccountWidget extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass routes the system's widget broadcasts to onUpdate, onDeleted, onEnabled
        // and onDisabled; those actions match no case in the switch below, so only the two tap
        // actions do more here.
        super.onReceive(context, intent);
        LogUtil.e("小组件周期-","onReceive");
        // requireNonNull makes an intent with no action throw NullPointerException here, after the
        // superclass has already handled it; any other action, such as the pin callback sent by
        // WidgetAddUtil, matches no case and is ignored.
        switch (Objects.requireNonNull(intent.getAction())) {
            case ACTION_NEXT_DAY_CLICK:
                //全部区域点击操作
                LogUtil.e("小组件点击-","全部区域");
                // This action is bound to the background image view by the click-wiring helper
                // below, so a tap anywhere on the background opens the main screen.
                dispatch(context, WidgetAction.OPEN_MAIN);
                break;
            case ACTION_PREV_DAY_CLICK:
                //添加记录点击操作
                LogUtil.e("小组件点击-","按钮");
                dispatch(context, WidgetAction.INPUT_TEXT);
                break;
        }
    }


    //常量
    public static final String ACTION_NEXT_DAY_CLICK = "com.lib.widgets.ACTION_NEXT_DAY_CLICK";
    public static final String ACTION_PREV_DAY_CLICK = "com.lib.widgets.ACTION_PREV_DAY_CLICK";

    /** Updates run one after another, so an older update can't land over a newer one. */
    private static final ExecutorService UPDATES = Executors.newSingleThreadExecutor();

    /**
     * The system passes the ids it wants refreshed; each id queues its own full rebuild, so three
     * placed widgets mean three rebuilds run one after another.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtil.e("小组件周期-","onUpdate");
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Returns as soon as the task is queued, so callers get no signal when the widget has actually
     * been redrawn.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        // Runs off the broadcast thread because Glide's blocking get() below may wait up to 10 s,
        // and Glide refuses get() on the main thread.
        UPDATES.execute(() -> {
            LogUtil.e("小组件周期11-","updateAppWidget");
            // A value that StringUtils treats as empty selects the bundled background with no
            // network call; a failed download falls back to the same resource in the catch below.
            String widgetBgImg = CacheRegistry.get().getString("widget_bg_img");

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.account_widget);
            if (!StringUtils.isEmpty(widgetBgImg)){
                LogUtil.e("小组件背景图地址",widgetBgImg);
                // fitCenter with the screen's width and height as bounds keeps the aspect ratio: a
                // 2160x3840 image on a 1080x2400 screen scales by min(1080/2160, 2400/3840) = 0.5
                // to 1080x1920. A load slower than the 10 s limit throws TimeoutException and is
                // handled like any other failure.
                try {
                    // 按屏幕尺寸缩放加载原图
                    // 1. 同步获取背景图 Bitmap（自动使用缓存，不重复下载）
                    Bitmap bgBitmap = Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(widgetBgImg)
                            .fitCenter()
                            .submit(context.getResources().getDisplayMetrics().widthPixels,
                                    context.getResources().getDisplayMetrics().heightPixels)
                            // 超时控制：10秒
                            .get(10, TimeUnit.SECONDS);

                    // 复制一份 ARGB_8888 的 Bitmap
                    Bitmap finalBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    // The bitmap is serialized into the RemoteViews, so it is scaled to fit the
                    // screen and travels at that size with every update to the launcher.
                    views.setImageViewBitmap(R.id.iv_widget_bg, finalBitmap);

                    LogUtil.e("小组件背景图", "加载成功，Bitmap 尺寸：" + bgBitmap.getWidth() + "x" + bgBitmap.getHeight());

                    // 打印最终尺寸
                    LogUtil.e("WidgetDebug", "最终 Bitmap 尺寸: " + finalBitmap.getWidth() + "x" + finalBitmap.getHeight());
                    LogUtil.e("WidgetDebug", "Config: " + finalBitmap.getConfig());
                } catch (Exception e) {
                    // Timeouts, interruption and load errors all land here and put the default
                    // background in place of the remote image.
                    e.printStackTrace();
                    LogUtil.e("小组件背景图", "加载失败：" + e.getMessage());
                    // 失败时设置默认背景图
                    views.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
                }
            }else{
                views.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
            }

            //提醒文字
            String remindText = CacheRegistry.get().getString("widget_remind_text");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String currentTime = sdf.format(new Date());
            views.setTextViewText(R.id.time_text, remindText);

            //跳转按钮文字
            String widgetJumpText = CacheRegistry.get().getString("widget_jump_text");
            // With no label the button is GONE rather than INVISIBLE, so it takes no space and its
            // tap broadcast cannot be sent.
            if (!StringUtils.isEmpty(widgetJumpText)){
                views.setViewVisibility(R.id.tv_add_record,View.VISIBLE);
                views.setTextViewText(R.id.tv_add_record, widgetJumpText);
            }else{
                views.setViewVisibility(R.id.tv_add_record, View.GONE);
            }

            //按厂商设置点击跳转（目前各厂商处理相同）
            if (DeviceUtil.isHuawei()) {
                openOppoActivity(context, views);
            }else if(DeviceUtil.isHonor()){
                openOppoActivity(context, views);
            }else if(DeviceUtil.isXiaomi()){
                openOppoActivity(context, views);
            }else if(DeviceUtil.isVivo()){
                openOppoActivity(context, views);
            }else if(DeviceUtil.isOppo()){
                openOppoActivity(context, views);
            } else{
                openOppoActivity(context, views);
            }

            //告诉管理器更新组件
            appWidgetManager.updateAppWidget(appWidgetId, views);

            //加载小图
            String widgetNuoImg = CacheRegistry.get().getString("widget_nuo_img");
            // The small image is requested only after the full update has been sent, so the widget
            // first appears with whatever the layout gives iv_widget_nuo and is patched later.
            if (!StringUtils.isEmpty(widgetNuoImg)){
                int widthPx = 120;  // 强制控件宽度
                int heightPx = 150; // 强制控件高度
                // AppWidgetTarget posts its own partial update for this appWidgetId when the image
                // arrives. It starts only after the full update above, so views is no longer
                // changed by this task.
                AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, widthPx, heightPx, R.id.iv_widget_nuo, views, appWidgetId);
                // into() hands the load to Glide without blocking this task; when the bitmap, or
                // the error() mipmap on failure, arrives, AppWidgetTarget pushes it into
                // iv_widget_nuo.
                Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(widgetNuoImg)
                        .error(R.mipmap.icon_widget_nuo)
                        .into(appWidgetTarget);
            }


        }); // 瞬间将后台工作交给线程池，当前线程立刻恢复空闲

    }

    /**
     * The handler is looked up on each tap, so one registered after the widget was drawn still
     * receives later taps; with none registered the tap is only logged.
     */
    private static void dispatch(Context context, WidgetAction action) {
        if (WidgetRegistry.actionHandler() != null) {
            WidgetRegistry.actionHandler().onWidgetClick(context, action, null);
        } else {
            LogUtil.e("AccountWidget", "actionHandler 未注册，点击被忽略");
        }
    }


    private static void openOppoActivity(Context context, RemoteViews views) {
        Intent intent= new Intent(context, AccountWidget.class);
        intent.setAction(ACTION_PREV_DAY_CLICK);
        // Request codes 4 and 5 plus the different actions keep the two PendingIntents apart;
        // FLAG_UPDATE_CURRENT lets each rebuild reuse the existing one, and FLAG_IMMUTABLE is
        // required on API 31 and later unless FLAG_MUTABLE is given.
        PendingIntent prevDayPendingIntent = PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.tv_add_record, prevDayPendingIntent);
        Intent nextDayIntent= new Intent(context, AccountWidget.class);
        nextDayIntent.setAction(ACTION_NEXT_DAY_CLICK);
        PendingIntent nextDayPendingIntent = PendingIntent.getBroadcast(context, 5, nextDayIntent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_widget_bg, nextDayPendingIntent);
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
     * 强制刷新所有小组件，显示最新数据
     * @param context 上下文
     */
    public static void refreshAllWidgets(Context context) {
        LogUtil.e("小组件刷新 -","refreshAllWidgets");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // 获取所有该小组件的实例ID
        ComponentName componentName = new ComponentName(context, AccountWidget.class);

        // Returns every placed instance of this provider; with none placed the array is empty and
        // nothing is queued, otherwise each id goes through the same background queue as onUpdate.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        // 逐个更新小组件
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }



}
