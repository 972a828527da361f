/*
 * Posts a status-bar notification for an incoming MsgBase and pushes a launcher badge count
 * through whichever per-vendor mechanism fits the device type reported by OSChecker.getOS().
 * addNotify picks a notify routine for that type. Each routine builds its content through
 * Msg2Notify, which turns the message into a title, a text and a PendingIntent that opens
 * TimChatNotificationActivity with the session extras. All routines share the lazily fetched
 * NotificationManager mNM and the counter mBadge, so init() must succeed before any of them
 * touches mNM. clearNotify cancels everything and resets the counter; while ImRegistry is
 * installed, vendor badge writes are left to ImRegistry instead.
 */
package com.veltefen.xuser.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.common.core.application.KtxKt;
import com.common.core.im.ImRegistry;
import com.common.core.im.push.TimVendorPushChannels;
import com.veltefen.xuser.IndexActivity;
import com.veltefen.xuser.LogoAnimationActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.notification.TimChatNotificationActivity;
import com.veltefen.xuser.push.PushManager;

import java.lang.reflect.Field;

public class NotificationHelper {

    private static boolean mIsSupportedBade = true;
    private static final String TAG = "LauncherBadge";

    public static final String ACTION_TIM_UNREAD_SUMMARY_DISMISSED =
            "com.veltefen.xuser.ACTION_TIM_UNREAD_SUMMARY_DISMISSED";

    /**
     * Cached by init() after the first successful lookup. Every notify routine dereferences it
     * without a check, so they are reached only after init() has returned true.
     */
    private static NotificationManager mNM;

    /**
     * Count passed to setNumber on notifications and sent in badge broadcasts. In this class only
     * addNotify writes it, capping it at or forcing it to 99, and clearNotify resets it to 0.
     */
    private static int mBadge = 0;

    /**
     * Returns silently if the NotificationManager can't be obtained, and in that case mBadge is
     * not adjusted.
     */
    public static void addNotify(MsgBase msg, boolean forNotication) {

        if (!init())
            return;

        // When posting a real notification, the count is capped at 99: 120 becomes 99, while 5
        // stays 5.
        if (forNotication) {
            if (mBadge >= 99) {
                mBadge = 99;
            }
        }

        // A call that is not for a notification forces the badge to 99 whatever the current count
        // is, so 3 also becomes 99.
        if (forNotication == false) {
            mBadge = 99;
        }

        int os = OSChecker.getOS();

        System.out.println("os = " + os + "; mBadge = " + mBadge);

        // The device type selects the routine. The OS_VIVO and OS_OPPO branches also send the
        // count through LegacyVendorLauncherBadge, in addition to the notification's own
        // setNumber.
        switch (os) {
            case OSChecker.OS_HTC:
                notifyHTC(msg);
                break;
            case OSChecker.OS_MIUI4:
            case OSChecker.OS_MIUI5:
                notifyMIUI5(msg);
                break;
            case OSChecker.OS_MIUI6_11:
                // Posts only when PushManager reports no registration; otherwise nothing is shown
                // from here for this device type.
                if (!PushManager.hasReg())
                    notifyMIUI6(msg);
                break;
            case OSChecker.OS_MIUI12_ABOVE:
                if (!PushManager.hasReg())
                    notifyMIUI12Above(msg);
                break;
            case OSChecker.OS_SAMSUNG:
                notifySamsumg(msg);
                break;
            case OSChecker.OS_HUAWEI:
                notifyCommon(msg);
                break;
            case OSChecker.OS_VIVO:
                notifyCommon(msg);
                LegacyVendorLauncherBadge.apply(mBadge);
                break;
            case OSChecker.OS_OPPO:
                System.out.println("--->>>>> OPPO 1");
                System.out.println("--->>>>> OPPO 2 mBadge = " + mBadge);
                notifyCommon(msg);
                LegacyVendorLauncherBadge.apply(mBadge);
                break;
            case OSChecker.OS_OnePlus:
                notifyCommon(msg);
                break;
            // Types with no case of their own fall through to here, including OS_MEIZU, OS_HONOR,
            // OS_XIAOMI and the OS_MIUI6, OS_MIUI7 and OS_MIUI8 subtypes. Like the two OS_MIUI
            // branches above, this path posts only when PushManager.hasReg() is false.
            case OSChecker.OS_UNKNOWN:
            default:
                if (!PushManager.hasReg()) {
                    notifyCommon(msg);
                    setBadgeCommon(mBadge);
                }
                break;
        }
    }

    /**
     * While ImRegistry is installed this returns immediately and leaves the badge to
     * ImRegistry.launcherBadge(). Otherwise it passes the raw count to LegacyVendorLauncherBadge
     * and leaves mBadge untouched.
     */
    public static void changeBadgeNum(int badge) {
        if (ImRegistry.isInstalled()) {
            return;
        }
        if (!init()) {
            return;
        }
        Log.i(TAG, "changeBadgeNum legacy count=" + badge + " os=" + OSChecker.getOS());
        LegacyVendorLauncherBadge.apply(badge);
    }

    /**
     * Passes the count to ImRegistry's launcher badge only when the registry is installed;
     * otherwise it does nothing.
     */
    @Deprecated
    public static void syncTimLauncherBadge(int count) {
        if (ImRegistry.isInstalled()) {
            ImRegistry.launcherBadge().sync(count);
        }
    }

    /**
     * 创建 IM 相关通知渠道；IM 已安装时仅安装角标观察。
     */
    public static void ensureTimNotificationChannels() {
        if (ImRegistry.isInstalled()) {
            ImRegistry.launcherBadge().installObservationIfNeeded();
        } else {
            TimVendorPushChannels.ensureAll();
        }
    }

    /**
     * Creates only the offline-push channels. ensureTimNotificationChannels instead creates every
     * vendor channel or installs badge observation.
     */
    @Deprecated
    public static void ensureTimOfflinePushChannel() {
        TimVendorPushChannels.ensureTimOfflinePushChannels();
    }

    public static void clearNotify() {

        // PushManager's notifications are cleared before init(), so they are cleared even when the
        // NotificationManager can't be obtained. The local cancel, the mBadge reset and the vendor
        // badge reset all need init() to succeed.
        PushManager.clearNotify();

        if (!init())
            return;

        mNM.cancelAll();

        mBadge = 0;

        // With ImRegistry installed, the launcher badge is left to it; only the posted
        // notifications and the counter are reset.
        if (ImRegistry.isInstalled()) {
            return;
        }

        int os = OSChecker.getOS();

        // Only the OS_HTC, OS_SAMSUNG, OS_HUAWEI and OS_OPPO branches write a zero badge. Every
        // other type leaves the launcher count as it is.
        switch (os) {
            case OSChecker.OS_HTC:
                setHTCBadge(0);
                break;
            case OSChecker.OS_MIUI4:
            case OSChecker.OS_MIUI5:
                break;
            case OSChecker.OS_MIUI6:
            case OSChecker.OS_MIUI6_11:
                break;
            case OSChecker.OS_MIUI7:
            case OSChecker.OS_MIUI8:
                break;
            case OSChecker.OS_MIUI12_ABOVE:
                break;
            case OSChecker.OS_MEIZU:
                break;
            case OSChecker.OS_SAMSUNG:
                setSamsungBadge(0);
                break;
            case OSChecker.OS_HUAWEI:
                LegacyVendorLauncherBadge.apply(0); // clear badge number
                break;

            case OSChecker.OS_OPPO:
                LegacyVendorLauncherBadge.apply(0); // clear badge number
                break;
            case OSChecker.OS_UNKNOWN:
            default:
                break;
        }
    }

    /**
     * Fetches the NotificationManager from the application context once and caches it. Returns
     * false if the lookup throws or gives null, so the caller bails out and the next call tries
     * again.
     */
    private static boolean init() {
        try {
            if (mNM != null)
                return true;

            mNM = (NotificationManager) KtxKt.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNM != null)
                return true;
        } catch (Exception ex) {

        }
        return false;
    }

    private static String getPackageName() {
        return KtxKt.getAppContext().getPackageName();
    }

    /**
     * Broadcasts the generic BADGE_COUNT_UPDATE intent, naming this package and
     * LogoAnimationActivity. Any exception is swallowed, which makes this the last fallback for
     * setHTCBadge and setSamsungBadge.
     */
    private static void setBadgeCommon(int num) {

        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", num);
            intent.putExtra("badge_count_package_name", getPackageName());
            intent.putExtra("badge_count_class_name", LogoAnimationActivity.class.getName());
            KtxKt.getAppContext().sendBroadcast(intent);
        } catch (Exception ex) {

        }

    }

    /**
     * Sends two launcher broadcasts: one keyed by package name and one keyed by the flattened
     * IndexActivity component. If building or sending either one throws, the count goes to
     * setBadgeCommon instead.
     */
    private static void setHTCBadge(int count) {
        try {
            Intent intent = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
            intent.putExtra("packagename", KtxKt.getAppContext().getPackageName());
            intent.putExtra("count", count);
            KtxKt.getAppContext().sendBroadcast(intent);
            Intent intent2 = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
            intent2.putExtra("com.htc.launcher.extra.COMPONENT",
                    new ComponentName(getPackageName(), IndexActivity.class.getName()).flattenToShortString());
            intent2.putExtra("com.htc.launcher.extra.COUNT", count);
            KtxKt.getAppContext().sendBroadcast(intent2);

        } catch (Exception ex) {
            setBadgeCommon(count);
        }
    }

    /**
     * Looks up this package's row in the badge content provider. If a row exists, its badgeCount
     * is updated by _id; otherwise a new row is inserted with the package, the IndexActivity class
     * and the count. Any exception sends the count to setBadgeCommon instead.
     */
    private static void setSamsungBadge(int count) {
        try {
            ContentResolver contentResolver = KtxKt.getAppContext().getContentResolver();
            Uri uri = Uri.parse("content://com.sec.badge/apps");
            Cursor c = contentResolver.query(uri, new String[]{
                            "_id"
                    },
                    "package=?", new String[]{
                            getPackageName()
                    }, null);
            // A null cursor and an empty cursor both mean there is no row yet, so either one leads
            // to the insert branch.
            if (c != null && c.moveToFirst()) {
                int idx = c.getColumnIndex("_id");
                ContentValues updateValues = new ContentValues();
                updateValues.put("badgeCount", count);
                contentResolver.update(uri, updateValues, "_id=?",
                        new String[]{
                                String.valueOf(c.getInt(idx))
                        });
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("package", getPackageName());
                contentValues.put("class", IndexActivity.class.getName());
                contentValues.put("badgeCount", count);
                contentResolver.insert(uri, contentValues);
            }
        } catch (Exception ex) {
            setBadgeCommon(count);
        }

    }

    /**
     * The launcher badge is written before the notification is posted, and both read the same
     * mBadge.
     */
    private static void notifyHTC(MsgBase msg) {
        setHTCBadge(mBadge);
        notifyCommon(msg);
    }

    /**
     * Posts the standard notification only when PushManager has no registration. The
     * APPLICATION_MESSAGE_UPDATE broadcast is sent either way, with mBadge as text (for example
     * "99"), and is addressed to package/IndexActivity.
     */
    private static void notifyMIUI5(MsgBase msg) {
        if (!PushManager.hasReg())
            notifyCommon(msg);
        try {
            String packageName = KtxKt.getAppContext().getPackageName();
            String clsName = IndexActivity.class.getName();
            Intent i = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            i.putExtra("android.intent.extra.update_application_component_name", packageName + "/" + clsName);
            i.putExtra("android.intent.extra.update_application_message_text", "" + mBadge);
            KtxKt.getAppContext().sendBroadcast(i);
        } catch (Exception ex) {

        }
    }

    /**
     * Builds a NotificationCompat notification, then uses reflection to attach an
     * android.app.MiuiNotification whose messageCount is mBadge through the extraNotification
     * field. If the message yields no NotifyInfo, nothing is posted.
     */
    private static void notifyMIUI6(MsgBase msg) {

        NotifyInfo ni = Msg2Notify(msg);
        if (ni == null)
            return;

        Notification notification = null;

        try {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(KtxKt.getAppContext());
            mBuilder.setContentTitle(ni.title).setTicker(ni.text).setAutoCancel(true).setSmallIcon(R.drawable.logo64)
                    .setDefaults(Notification.DEFAULT_LIGHTS).setContentIntent(ni.intent).setNumber(mBadge);

            notification = mBuilder.build();

            Class miuiNotification = Class.forName("android.app.MiuiNotification");
            Object miuiNotificationRef = miuiNotification.newInstance();
            Field field1 = miuiNotificationRef.getClass().getDeclaredField("messageCount");
            field1.setAccessible(true);
            field1.set(miuiNotificationRef, mBadge);
            Field field2 = notification.getClass().getField("extraNotification");
            field2.setAccessible(true);
            field2.set(notification, miuiNotificationRef);
        } catch (Exception ex) {

        }

        // Once build() has succeeded, notification is already non-null, so a failure in the
        // reflection step still posts the plain notification, just without the extra message
        // count.
        if (notification != null) {
            // The notification id is msgId modulo 100000000, cast to int; for example, msgId
            // 1234567890123 gives 67890123. Msg2Notify uses the same value as the PendingIntent
            // request code, and notifyCommon uses it as the cancel id, so posting the same message
            // again replaces its earlier entry.
            long msgId = msg.msgId % 100000000;
            mNM.notify((int) msgId, notification);
        }
    }

    /**
     * Uses the same reflection step as notifyMIUI6, but builds with the platform
     * Notification.Builder on the "channel_im" channel and sets content text instead of a ticker.
     * This builder sets no content intent and no auto-cancel.
     */
    private static void notifyMIUI12Above(MsgBase msg) {

        NotifyInfo ni = Msg2Notify(msg);
        if (ni == null)
            return;

        Notification notification = null;

        try {

            Notification.Builder mBuilder = new Notification.Builder(KtxKt.getAppContext(), "channel_im");
            mBuilder.setSmallIcon(R.drawable.logo64)
                    .setContentTitle(ni.title)
                    .setContentText(ni.text)
                    .setNumber(mBadge);

            notification = mBuilder.build();

            Class miuiNotification = Class.forName("android.app.MiuiNotification");
            Object miuiNotificationRef = miuiNotification.newInstance();
            Field field1 = miuiNotificationRef.getClass().getDeclaredField("messageCount");
            field1.setAccessible(true);
            field1.set(miuiNotificationRef, mBadge);
            Field field2 = notification.getClass().getField("extraNotification");
            field2.setAccessible(true);
            field2.set(notification, miuiNotificationRef);
        } catch (Exception ex) {

        }

        if (notification != null) {
            long msgId = msg.msgId % 100000000;
            mNM.notify((int) msgId, notification);
        }
    }

    /**
     * SHOW_MESSAGE is false when mBadge is 0, so a zero count asks the launcher to hide the badge
     * rather than show "0".
     */
    private static void notifySony(MsgBase msg) {
        boolean show = mBadge != 0;

        Intent intent = new Intent();
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", show);
        intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", IndexActivity.class.getName());
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", "" + mBadge);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", KtxKt.getAppContext().getPackageName());

        try {
            KtxKt.getAppContext().sendBroadcast(intent);
        } catch (Exception ex) {

        }
    }

    private static void notifySamsumg(MsgBase msg) {
        setSamsungBadge(mBadge);
        notifyCommon(msg);
    }

    /**
     * Cancels any notification with the same id before posting, so the new one replaces the old
     * one instead of updating it in place. If Msg2Notify returns null, the ni.title access throws
     * after the cancel, and the catch leaves no notification shown.
     */
    private static void notifyCommon(MsgBase msg) {

        try {
            NotifyInfo ni = Msg2Notify(msg);

            long msgId = msg.msgId % 100000000;
            mNM.cancel((int) msgId);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(KtxKt.getAppContext());
            builder.setAutoCancel(true).setContentTitle(ni.title).setContentText(ni.text).setSmallIcon(R.drawable.logo64)
                    .setContentIntent(ni.intent);

            System.out.println("--->>>>555 notifyCommon mBadge = " + mBadge);

            builder.setNumber(mBadge);

            Notification notification = builder.build();

            mNM.notify((int) msgId, notification);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns null when the message type gives empty text or no PendingIntent can be made. The
     * intent carries a LastMsg snapshot of the message. For category 1 or 2 it also carries the
     * user or group fetched by srcId, plus the session id and category.
     */
    private static NotifyInfo Msg2Notify(MsgBase msg) {
        NotifyInfo ni = new NotifyInfo();

        ni.text = getNoticationContent(msg);
        if (TextUtils.isEmpty(ni.text))
            return null;

        Intent uin = new Intent(KtxKt.getAppContext(),
                resolveNotificationTargetActivity());

        MsgDAOImpl.LastMsg lm = new MsgDAOImpl.LastMsg();
        lm.id = msg.msgId;
        lm.ownerid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        lm.sid = msg.srcId;
        lm.type = msg.msgCategory;
        lm.uid = msg.createId;
        lm.text = "通知";
        lm.ctime = msg.createTime;

        uin.putExtra("com.veltefen.extra.msg", lm);

        if (msg.msgCategory == 1) {
            User user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);
            uin.putExtra("com.nu.extra.user", user);
            uin.putExtra("com.nu.extra.sessionid", msg.srcId);
            uin.putExtra("com.nu.extra.msgcategory", msg.msgCategory);
            // The title keeps the NotifyInfo default when the user or group lookup finds nothing,
            // or when the category is neither 1 nor 2.
            if (user != null)
                ni.title = user.getDisplayName();
        }

        if (msg.msgCategory == 2) {
            Group group = DAOFactory.getInstance().getGroupDAO().getGroup(msg.srcId);
            uin.putExtra("com.nu.extra.group", group);
            uin.putExtra("com.nu.extra.sessionid", msg.srcId);
            uin.putExtra("com.nu.extra.msgcategory", msg.msgCategory);
            if (group != null)
                ni.title = group.groupName;
        }

        // NEW_TASK lets the activity start from the application context. CLEAR_TOP removes any
        // activities above an existing instance of the target.
        uin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        WLog.debug("notice req code:" + msg.srcType * msg.msgCategory);
        long msgId = msg.msgId % 100000000;
        // From API level S, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there. Older levels use one-shot plus update-current, which replaces the extras of an
        // existing intent that has the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ni.intent = PendingIntent.getActivity(KtxKt.getAppContext(), (int) msgId, uin,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            ni.intent = PendingIntent.getActivity(KtxKt.getAppContext(), (int) msgId, uin, PendingIntent.FLAG_ONE_SHOT
                    | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (ni.intent == null)
            return null;

        return ni;
    }

    private static java.lang.Class<?> resolveNotificationTargetActivity() {
        return TimChatNotificationActivity.class;
    }

    /**
     * Only type 1 returns the message body itself; the listed media types return a fixed label.
     * Any other type, or an empty body, gives an empty string, which makes Msg2Notify return null
     * and drop the notification.
     */
    private static String getNoticationContent(MsgBase msg) {

        switch (msg.msgType) {
            case 1:
                return msg.getBody();
            case 2:
                return "收到一条消息[图片]";
            case MsgBase.MT_AUDIO:
                return "收到一条消息[语音]";
            case 4:
                return "收到一条消息[视频]";
            case 5:
                return "收到一条消息[链接]";
            case 9:
                return "收到一条消息[日程提醒]";
            case MsgBase.MT_VCARD:
                return "收到一条消息[名片]";
        }
        return "";
    }

    /**
     * The generic title stands in when no user or group name is found. The text stays empty and
     * the intent stays null until Msg2Notify fills them.
     */
    private static class NotifyInfo {
        String title = "一条新消息";
        String text = "";
        PendingIntent intent = null;
    }

}
