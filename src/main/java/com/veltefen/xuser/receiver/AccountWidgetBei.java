/*
 * Drives a home-screen widget. onUpdate and refreshAllWidgets rebuild each placed instance on one
 * background thread, filling in a background image, a second image, a reminder text and an
 * optional action label from PreferenceHelper. Taps come back as broadcasts to this same class,
 * where onReceive starts MainTabActivity and posts a sticky MainJumpWidgetEvent. Click intents are
 * attached only when DeviceUtil reports one of five manufacturers.
 */
package com.veltefen.xuser.receiver;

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
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.eventbus.MainJumpWidgetEvent;
import com.veltefen.xuser.utils.DeviceUtil;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AccountWidgetBei extends AppWidgetProvider {

    /**
     * A single worker thread, so queued widget rebuilds run one at a time in submission order. It
     * is static and lives as long as the process.
     */
    private static final ExecutorService WIDGET_EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first handles the standard widget broadcasts such as updates, which lead
        // into onUpdate; the switch below only adds the two custom tap actions.
        super.onReceive(context, intent);
        LogUtil.e("小组件周期-", "onReceive");
        // requireNonNull throws NullPointerException for a broadcast with no action, after
        // super.onReceive has already run.
        String action = Objects.requireNonNull(intent.getAction());
        switch (action) {
            case "ACTION_PREV_DAY_CLICK": // 按钮点击
                LogUtil.e("小组件点击-", "按钮");
                openActivity(context);
                break;
            case "ACTION_NEXT_DAY_CLICK": // 全部区域点击
                LogUtil.e("小组件点击-", "全部区域");
                openMainActivity(context);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtil.e("小组件周期-", "onUpdate");
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    //开启子线程进行图片加载（动态加载）
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // All calls share one single-thread executor. Glide's blocking get() below must not
        // run on the main thread, which is where onUpdate is called.
        WIDGET_EXECUTOR.execute(() -> {
            LogUtil.e("小组件周期11-", "updateAppWidget");
            // An empty or missing value takes the else branch and shows the bundled default
            // background.
            String url = PreferenceHelper.getString("widget_bg_img");//要加载的图片路径
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.account_widget);
            if (!StringUtils.isEmpty(url)) {
                LogUtil.e("小组件背景图地址", url);
                try {
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(40)); // 设置圆角
                    // Blocks this worker for up to 10 seconds; a timeout, a failed load or an
                    // interruption all land in the catch, which shows the default background.
                    Bitmap bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(url).apply(options).submit().get(10L, TimeUnit.SECONDS);
                    // 按比例缩放到不超过 500 像素
                    float scale = Math.min((float) 500 / bitmap.getWidth(), (float) 500 / bitmap.getHeight());
                    // The copy produces an immutable ARGB_8888 bitmap, and that copy is what goes
                    // into the RemoteViews.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true).copy(Bitmap.Config.ARGB_8888, false);
                    views.setImageViewBitmap(R.id.iv_widget_bg, scaled); // 设置内容
                    LogUtil.e("小组件背景图", "加载成功，Bitmap 尺寸：" + bitmap.getWidth() + "x" + bitmap.getHeight());
                    LogUtil.e("WidgetDebug", "最终 Bitmap 尺寸: " + scaled.getWidth() + "x" + scaled.getHeight());
                    LogUtil.e("WidgetDebug", "Config: " + scaled.getConfig());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("小组件背景图", "加载失败：" + e.getMessage());
                    views.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
                }
            } else {
                views.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
            }
            String nuo_url = PreferenceHelper.getString("widget_nuo_img");
            if (!StringUtils.isEmpty(nuo_url)) {
                // Glide loads this image asynchronously into a 120x150 target, which updates
                // widget appWidgetId on its own when the image arrives, so the image may appear
                // after the update at the end of this task.
                AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, 120, 150, R.id.iv_widget_nuo, views, appWidgetId);//参数2为控件的宽；参数3为控件的高尺寸
                Glide.with(context.getApplicationContext()).asBitmap().load(nuo_url).error(R.mipmap.icon_widget_nuo).into(appWidgetTarget);
            }
            // 提醒通知
            String remindText = PreferenceHelper.getString("widget_remind_text");
            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
            // The reminder text is set exactly as read, with no empty check, unlike the action
            // label below.
            views.setTextViewText(R.id.time_text, remindText);
            String jumpText = PreferenceHelper.getString("widget_jump_text");
            if (!StringUtils.isEmpty(jumpText)) {
                // The label is shown only when a text is stored; otherwise GONE removes it from
                // the layout entirely.
                views.setViewVisibility(R.id.tv_add_record, View.VISIBLE);
                views.setTextViewText(R.id.tv_add_record, jumpText);
            } else {
                views.setViewVisibility(R.id.tv_add_record, View.GONE);
            }
            // 兼容性考虑
            if (DeviceUtil.isHuawei()) { // 华为
                openOppoActivity(context, views);
            } else if (DeviceUtil.isHonor()) { // 荣耀
                openOppoActivity(context, views);
            } else if (DeviceUtil.isXiaomi()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isVivo()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isOppo()) {
                openOppoActivity(context, views);
            }
            // 更新 RemoteViews
            appWidgetManager.updateAppWidget(appWidgetId, views);
        });
    }

    /**
     * 打开主程序
     */
    private static void openActivity(Context context) {
        // This starts from a broadcast receiver context, where FLAG_ACTIVITY_NEW_TASK is required
        // to launch an activity.
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        long timeMillis = System.currentTimeMillis();
        context.startActivity(intent);
        String jumpLink = PreferenceHelper.getString("widget_jump_link"); // 发送跳转类型给首页处理
        // Posted sticky so MainTabActivity still receives the stored jump link if it registers
        // with EventBus after this post; an empty or missing link is posted as well.
        EventBus.getDefault().postSticky(new MainJumpWidgetEvent(jumpLink));
    }

    /**
     * Both branches do the same thing: start MainTabActivity in a new task and post a sticky event
     * with an empty link.
     */
    private static void openMainActivity(Context context) { // 打开主页
        if (DeviceUtil.isXiaomi()) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            EventBus.getDefault().postSticky(new MainJumpWidgetEvent("")); // 发送跳转
        } else {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            EventBus.getDefault().postSticky(new MainJumpWidgetEvent("")); // 发送跳转
        }
    }

    // 按钮点击
    private static void openOppoActivity(Context context, RemoteViews views) {
        // Aims the broadcast explicitly at this provider so the tap arrives in onReceive above,
        // where the action string picks the branch.
        Intent prevDayIntent = new Intent(context, AccountWidgetBei.class);
        prevDayIntent.setAction("ACTION_PREV_DAY_CLICK");
        // The distinct request codes (4 and 5) and actions keep the two PendingIntents separate.
        // FLAG_UPDATE_CURRENT replaces an existing match, and FLAG_IMMUTABLE sets the mutability
        // that Android 12 requires.
        PendingIntent prevDayPendingIntent = PendingIntent.getBroadcast(
                context, 4, prevDayIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.tv_add_record, prevDayPendingIntent);

        // 全部区域点击
        Intent nextDayIntent = new Intent(context, AccountWidgetBei.class);
        nextDayIntent.setAction("ACTION_NEXT_DAY_CLICK");
        PendingIntent nextDayPendingIntent = PendingIntent.getBroadcast(
                context, 5, nextDayIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // A tap on the background image opens the main screen with an empty link, while a tap on
        // the label opens it with the stored jump link.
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
     * Rebuilds every placed instance so new widget_* preference values appear. It queues one
     * rebuild per id on the shared executor and returns before any of them finishes; with no
     * placed widgets it does nothing.
     */
    public static void refreshAllWidgets(Context context) {
        LogUtil.e("小组件刷新 -", "refreshAllWidgets");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AccountWidgetBei.class));
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
