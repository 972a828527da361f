package com.veltefen.xuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.idlefish.flutterboost.FlutterBoost;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartRateItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSleepItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSport;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSportItem;
import com.lib.im.legacy.NtLegacyCustomMessageBuilder;
import com.tencent.aai.AAIClient;
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer;
import com.tencent.imsdk.v2.ImLocalServer;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;
import com.veltefen.stub.device.BloodPressureMonitor;
import com.veltefen.stub.device.FatScaleStandIn;
import com.veltefen.stub.device.KhBand;
import com.veltefen.stub.device.LegacyAdvertiser;
import com.veltefen.stub.device.MediaStoreStandIn;
import com.veltefen.stub.device.QnBandStandIn;
import com.veltefen.stub.device.VScaleStandIn;
import com.veltefen.stub.server.StubServer;

import io.flutter.embedding.android.FlutterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.UUID;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * The outside world of a start run (ProgramHost): the phone as a phone is, and each event that comes from outside the
 * app as one step. Only what the world does: the system's permission dialog answered, a device put in range with its
 * reading, the phone shaken, another phone's chat text (or picture, voice, file, link, health card, call) and its
 * asking to join a group, a push that arrives and is tapped, the server letting its tokens lapse, a QR code held before
 * the camera, the phone's position, a crash log left on its storage, a photo in its gallery, WeChat answering what the
 * app asked of it, a Flutter page (whose Dart side is not here) pushing a native page, the phone's clock moved on, a
 * web page's link tapped and its script calling the app; and the camera app, which takes a picture when a screen asks
 * it for one.
 */
public final class OutsideWorld {

    /** The system's permission dialogs not answered yet (the request and the screen that made it), oldest first. */
    private static final Deque<Object[]> asked = new ArrayDeque<>();
    /** The other phones signed in to chat, by user id, and the groups they made, by name. */
    private static final Map<String, V2TIMManager> phones = new HashMap<>();
    private static final Map<String, String> groups = new HashMap<>();
    /** The health cards that other phones sent so far (a card's id is its number). */
    private static int cards;
    /**
     * WeChat's signing certificate (public: the WeChat SDK checks the installed WeChat against it before it hands
     * WeChat a request).
     */
    private static final String WECHAT_CERTIFICATE =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    /** The request that WeChat has open (a share, a login) until the user answers it there, or null. */
    private static Intent weChatRequest;
    /** Until when the microphone hears a voice (the phone's clock), and the voice's samples so far. */
    private static volatile long voiceUntil;
    private static long voiceSample;
    /** The notifications printed so far, as they came to the shade. */
    private static final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The app's widgets that the launcher has placed so far, by id. */
    private static final Set<Integer> placed = new HashSet<>();
    /** The surfaces that the window system has created so far. */
    private static final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The services that the app started and that run, by class (Android creates each once), and the last start id. */
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;
    /** The body-fat scale, once a step has put it in range. */
    private static FatScaleStandIn fatScale;

    private OutsideWorld() {
    }

    /**
     * Before the application starts: the phone's clock shows the real time (Robolectric's starts in 1970), and
     * Android creates the app's own services when the app binds them (Robolectric itself hands back no service).
     */
    static void beforeStart() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * The phone as a phone is: shared storage mounted, Bluetooth on, an accelerometer, its network reaching the
     * internet (Android tells each default-network callback that the network is available; Robolectric's network
     * has no internet capability and tells none), a media store that indexes shared storage (the gallery), a camera
     * app, and the display's frames
     * coming as the clock moves on (Robolectric's own frames each move the clock on, so an animation that restarts
     * itself when it ends never lets the main looper rest); WeChat is installed.
     */
    static void phone(Application app) {
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(network, internet);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERTIFICATE)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // the gallery's index of shared storage (the media store: Robolectric's takes no file's size as it is
        // written, and pickers pass over items without one) and a camera app that takes pictures
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // the launcher (home screen) hosts app widgets and takes the app's requests to pin one
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        // the microphone: samples come as fast as it records them (16 kHz), the room's quiet unless someone speaks
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i++) data[offset + i] = voiceUntil > System.currentTimeMillis() ? voice() : 0;
                return size;
            }
        });
    }

    /**
     * The user says the words to the phone (its microphone hears a voice for as long as they take to say), and the
     * speech service, which recognises what it hears, will make them out; the time it takes to say them.
     */
    static long speak(String words) {
        long saying = 1000 + 250L * words.length();
        voiceUntil = System.currentTimeMillis() + saying;
        AAIClient.setRecognitionText(words);
        QCloudFlashRecognizer.setRecognitionText(words);
        System.out.println("== the microphone hears: " + words);
        return saying;
    }

    /** One sample of a speaking voice: a 150 Hz tone with its overtones, rising and falling four times a second. */
    private static short voice() {
        double t = (voiceSample++) / 16000.0;
        double tone = Math.sin(2 * Math.PI * 150 * t) + 0.5 * Math.sin(2 * Math.PI * 300 * t)
                + 0.25 * Math.sin(2 * Math.PI * 450 * t);
        return (short) (6000 * tone * (0.6 + 0.4 * Math.sin(2 * Math.PI * 4 * t)));
    }

    /**
     * True if the started intent is for the system: its permission dialog, which then waits for an answer; the camera
     * app, which takes a picture, writes it where the app asked (the output Uri) and hands back its result; or WeChat
     * (a request that the WeChat SDK hands it), which then waits for an answer.
     */
    static boolean asksTheSystem(Intent intent, Activity activity) {
        if (intent.getComponent() != null
                && ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME.equals(intent.getComponent().getPackageName())) {
            weChatRequest = intent;
            int command = intent.getIntExtra("_wxapi_command_type", 0);
            System.out.println("== WeChat opens: " + (command == ConstantsAPI.COMMAND_SENDAUTH ? "a login"
                    : command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX ? "a share" : "request " + command)
                    + " from " + intent.getStringExtra(ConstantsAPI.APP_PACKAGE));
            return true;
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
            System.out.println("== camera: a picture taken" + (output == null ? "" : ", saved to " + output));
            if (output != null) {
                try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                    out.write(picture(new java.awt.Color(0x4C, 0xAF, 0x50)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
            return true;
        }
        if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return false;
        asked.add(new Object[]{intent, activity});
        System.out.println("== permission dialog: " + String.join(", ",
                intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        return true;
    }

    /**
     * The phone's system UI as the app changes it: each notification that has come to the shade since the last look
     * is printed (`== notification: title / text`), and each widget of the app newly placed on the home screen gets
     * its first update, as Android sends it when a widget is placed.
     */
    static void systemUi() {
        Application app = RuntimeEnvironment.getApplication();
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (!notified.add(posted.getNotification())) continue;
            Bundle extras = posted.getNotification().extras;
            System.out.println("== notification: " + extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Map.Entry<Integer, ComponentName> widget : widgets().entrySet()) {
            if (!placed.add(widget.getKey())) continue;
            System.out.println("== on the home screen: the widget " + widget.getValue().getShortClassName());
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(widget.getValue())
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget.getKey()}));
        }
    }

    /** The app's widgets on the home screen: each one's id and its provider. */
    private static Map<Integer, ComponentName> widgets() {
        Application app = RuntimeEnvironment.getApplication();
        Map<Integer, ComponentName> widgets = new TreeMap<>();
        for (ResolveInfo provider : app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0)) {
            ComponentName name = new ComponentName(provider.activityInfo.packageName, provider.activityInfo.name);
            for (int id : AppWidgetManager.getInstance(app).getAppWidgetIds(name)) widgets.put(id, name);
        }
        return widgets;
    }

    /** What each widget of the app on the home screen shows, as the launcher draws it (none yet: not there). */
    static List<View> homeScreen() {
        List<View> shown = new ArrayList<>();
        for (int id : widgets().keySet()) {
            View view = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
            if (view != null) shown.add(view);
        }
        return shown;
    }

    /** The window system creates the surface of each surface view that shows on the screen. */
    static void surfaces(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            if (surfaces.add(holder)) {
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * What the phone does as its clock moves on: each alarm that the app set fires when its time comes (its pending
     * intent is sent), and each service that the app starts is created once and gets each start (onStartCommand),
     * until it is stopped.
     */
    static void tick() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm(); alarm != null
                && alarm.getTriggerAtMs() <= clock(alarm.getType()); alarm = alarms.peekNextScheduledAlarm()) {
            Intent sent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            System.out.println("== alarm for " + time(alarm.getTriggerAtMs()) + " fires" + (sent == null ? ""
                    : ": " + (shadowOf(alarm.operation).isActivity() ? "screen " : shadowOf(alarm.operation)
                    .isBroadcast() ? "broadcast " : "service ") + (sent.getData() != null ? sent.getData()
                    : sent.getComponent() != null ? sent.getComponent().getClassName() : sent.getAction())));
            alarms.fireAlarm(alarm);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
            if (found == null) {
                System.out.println("== no service for " + intent);
                continue;
            }
            Class<? extends Service> type = service(found);
            ServiceController<? extends Service> service = services.get(type);
            if (service == null) services.put(type, service = Robolectric.buildService(type, intent).create());
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
            ServiceController<? extends Service> service = found == null ? null : services.remove(service(found));
            if (service != null) service.destroy();
        }
        services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
    }

    private static Class<? extends Service> service(ResolveInfo found) {
        try {
            return Class.forName(found.serviceInfo.name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + found.serviceInfo.name, e);
        }
    }

    /** The phone's clock for an alarm of the type: the wall clock, or the time since the phone started. */
    private static long clock(int type) {
        // (Robolectric's wall clock, which the app reads, is its uptime clock)
        return type == AlarmManager.RTC || type == AlarmManager.RTC_WAKEUP ? SystemClock.uptimeMillis()
                : SystemClock.elapsedRealtime();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Android's activity manager: the app's own task, as getRunningTasks names it to the app, with the screen on top
     * (none once the app's screens are closed).
     */
    static void onTop(ComponentName screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = screen;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setTasks(screen == null ? Collections.emptyList() : Collections.singletonList(task));
    }

    /** Plays the step if it is a world event; false if it is none. */
    static boolean step(String step, Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String arg = step.substring(step.indexOf(':') + 1);
        if (step.equals("allow") || step.equals("deny")) {
            answer(step.equals("allow"));
        } else if (step.startsWith("scale:")) {
            // the basic scale: its reading is the weight (kg)
            VScaleStandIn scale = new VScaleStandIn("D0:B5:C2:11:22:33");
            scale.weigh(Double.parseDouble(arg), 0, 0, 0, 0, 0, 0);
            scale.advertise();
            System.out.println("== scale in range: VScale D0:B5:C2:11:22:33, " + arg + " kg");
        } else if (step.startsWith("fatscale:")) {
            // the body-fat scale: weight (kg) and impedance (ohms), sent once the app asks it to measure; the scale
            // stays in range, so a later fatscale: is the next weighing on it; where no app holds it and it has joined
            // a Wi-Fi network, it uploads the weighing to its cloud
            String[] v = arg.split("/");
            boolean inRange = fatScale != null;
            FatScaleStandIn scale = fatScale();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scale.isMeasuring()) {
                        scale.weigh(Double.parseDouble(v[0]), Integer.parseInt(v[1]));
                    } else if (scale.getNetwork() != null) {
                        scale.upload(Double.parseDouble(v[0]), Integer.parseInt(v[1]));
                        System.out.println("== the body-fat scale uploads the weighing over Wi-Fi (" + scale.getNetwork() + ")");
                    } else {
                        handler.postDelayed(this, 200);
                    }
                }
            });
            System.out.println(inRange ? "== on the body-fat scale: " + v[0] + " kg, " + v[1] + " ohm"
                    : "== body-fat scale in range: LS212-B C4:7C:8D:6A:11:0B, " + v[0] + " kg, " + v[1] + " ohm");
        } else if (step.startsWith("scalewifi:")) {
            // a Wi-Fi network near the body-fat scale (its access point's BSSID made from its name); the scale accepts
            // the password given
            String[] kv = arg.split("=", 2);
            fatScale().addNetwork(kv[0], ByteBuffer.allocate(6).putShort((short) 0x0200).putInt(kv[0].hashCode()).array(), kv[1]);
            System.out.println("== Wi-Fi network near the body-fat scale: " + kv[0]);
        } else if (step.startsWith("band:")) {
            // the KH band: today's steps, power 80 %
            LegacyAdvertiser.advertise("E1:02:03:04:05:06", "KH-18");
            KhBand band = new KhBand("E1:02:03:04:05:06", "KH-18");
            HealthSport today = new HealthSport();
            today.setTotalStepCount(Integer.parseInt(arg));
            band.setToday(today);
            band.setPower(80);
            band.advertise();
            System.out.println("== band in range: KH-18 E1:02:03:04:05:06, " + arg + " steps today");
        } else if (step.startsWith("bandday:")) {
            // the KH band's record of a day (days back from today): its steps in the 08:00 period, a heart-rate and
            // blood-pressure reading at 08:00, and the night that ended that morning (bedtime-waking), which the band
            // records in 10-minute items, asleep or awake, from 20:00 the evening before (a period of no steps) to 10:50
            String[] kv = arg.split("=", 2);
            String[] v = kv[1].split("/");
            KhBand band = KhBand.find("E1:02:03:04:05:06");
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            day.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(kv[0]));
            Calendar eve = (Calendar) day.clone();
            eve.add(Calendar.DAY_OF_MONTH, -1);
            if (band != null) {
                band.addSportItem(sport(day, 8, Integer.parseInt(v[0])));
                band.addSportItem(sport(eve, 20, 0));
                band.addHeartRateItem(heart(day, 8, Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3])));
                String[] night = v[4].split("-");
                int bed = minutes(night[0]) >= 720 ? minutes(night[0]) - 1440 : minutes(night[0]);
                for (int m = -240; m < 660; m += 10) {
                    HealthSleepItem item = new HealthSleepItem();
                    item.setDate((m < 0 ? eve : day).getTimeInMillis());
                    item.setHour((m + 1440) % 1440 / 60);
                    item.setMinuter((m + 1440) % 60);
                    item.setSleepStatus(m >= bed && m < minutes(night[1]) ? 1 : 0);
                    band.addSleepItem(item);
                }
            }
            System.out.println("== KH-18 band's record of " + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime())
                    + (band == null ? ": no KH band in range" : ": " + v[0] + " steps, heart rate " + v[1] + ", " + v[2] + "/"
                    + v[3] + " mmHg, asleep " + v[4]));
        } else if (step.startsWith("qnband:")) {
            // the QN band: today's steps, battery 80 %
            LegacyAdvertiser.advertise("F1:02:03:04:05:07", "QN-Band");
            QnBandStandIn band = new QnBandStandIn("F1:02:03:04:05:07");
            band.setBattery(80);
            band.setActivity(Integer.parseInt(arg), 0, 0, 0, 0);
            band.powerOn();
            System.out.println("== QN band in range: QN-Band F1:02:03:04:05:07, " + arg + " steps today");
        } else if (step.startsWith("bpmonitor:")) {
            // the blood-pressure monitor of that serial number measures its user a or b: systolic/diastolic/pulse,
            // uploaded over its own link
            String[] kv = arg.split("=", 2);
            String[] v = kv[1].split("/");
            new BloodPressureMonitor(kv[0]).measure(v[0], Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
            System.out.println("== blood-pressure monitor " + kv[0] + " measures user " + v[0] + ": " + v[1] + "/" + v[2]
                    + " mmHg, pulse " + v[3]);
        } else if (step.equals("shake")) {
            SensorManager sensors = app.getSystemService(SensorManager.class);
            for (int i = 0; i < 2; i++) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                        sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{20f, 0f, 9.8f}).build());
            }
            System.out.println("== shake the phone");
        } else if (step.startsWith("chat:")) {
            // another phone, signed in as the user id, sends a text to the user signed in here, or (chat:<user
            // id>@<group>=<text>) to the group of that name, which it makes with that user in it; or, in place of the
            // text, a picture, a voice message, a file, a link, a health card or a call (see message)
            String[] kv = arg.split("=", 2);
            String[] to = kv[0].split("@", 2);
            V2TIMManager peer = otherPhone(app, to[0]);
            String me = V2TIMManager.getInstance().getLoginUser();
            System.out.println("== chat from " + kv[0] + " to " + (me == null ? "nobody (no one is signed in to chat)" : me));
            if (me != null) {
                peer.messages().sendMessage(message(app, peer, to[0], kv[1], me), to.length == 1 ? me : null,
                        to.length == 1 ? null : group(peer, to[1], me), 0, kv[1].equals("call"), null, null);
            }
        } else if (step.startsWith("push:")) {
            // a push with the app link (and the title/text it shows, before an @) arrives and is shown: while the
            // app runs, its push SDK shows it; while it is closed, the phone maker's push channel does, and a tap
            // opens the screen that the push names (the main screen) with the message, as Umeng's offline click has it
            String[] shown = (arg.contains("@") ? arg.substring(0, arg.indexOf('@')) : "").split("/", 2);
            String title = shown[0], text = shown.length > 1 ? shown[1] : "", link = arg.substring(arg.indexOf('@') + 1);
            PushAgent agent = PushAgent.getInstance(app);
            JSONObject raw = new JSONObject().put("display_type", "notification")
                    .put("body", new JSONObject().put("title", title).put("text", text).put("after_open", "go_activity")
                            .put("activity", MainTabActivity.class.getName()))
                    .put("extra", new JSONObject().put("linkUrl", link));
            boolean closed = activity.isFinishing() || activity.isDestroyed();
            System.out.println("== push " + link + (closed ? " (the app is closed: through the phone maker's channel)"
                    : agent.getNotificationClickHandler() == null ? ": no push service yet" : ""));
            if (closed) {
                Intent open = new Intent().setClassName(app, MainTabActivity.class.getName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(UmengNotifyClick.EXTRA_BODY, raw.toString());
                NotificationManager manager = app.getSystemService(NotificationManager.class);
                manager.createNotificationChannel(new NotificationChannel("vendor_push", "推送", NotificationManager.IMPORTANCE_HIGH));
                manager.notify("vendor_push", raw.hashCode(), new Notification.Builder(app, "vendor_push")
                        .setSmallIcon(app.getApplicationInfo().icon).setContentTitle(title).setContentText(text)
                        .setContentIntent(PendingIntent.getActivity(app, raw.hashCode(), open, PendingIntent.FLAG_IMMUTABLE))
                        .setAutoCancel(true).build());
            } else if (agent.getMessageHandler() != null) {
                agent.getMessageHandler().dealWithNotificationMessage(app, new UMessage(raw));
            }
        } else if (step.startsWith("notification:")) {
            // the user opens the shade and taps the notification with that title or text: its content intent is sent
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            StatusBarNotification tapped = null;
            for (StatusBarNotification posted : manager.getActiveNotifications()) {
                Bundle extras = posted.getNotification().extras;
                if (arg.contentEquals(String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)))
                        || arg.contentEquals(String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    tapped = posted;
                }
            }
            System.out.println("== tap the notification \"" + arg + "\"" + (tapped == null ? ": not in the shade" : ""));
            if (tapped != null) {
                if ((tapped.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(tapped.getTag(), tapped.getId());
                }
                if (tapped.getNotification().contentIntent != null) tapped.getNotification().contentIntent.send();
            }
        } else if (step.startsWith("allow:")) {
            // the user allows the permission in the phone's settings for the app (app info, permissions)
            shadowOf(app).grantPermissions("android.permission." + arg);
            System.out.println("== allowed in the phone's settings: " + arg);
        } else if (step.startsWith("location:")) {
            // the phone's position fix, as its location service (GPS) reports it
            String[] at = arg.split("/");
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(Double.parseDouble(at[0]));
            here.setLongitude(Double.parseDouble(at[1]));
            here.setTime(System.currentTimeMillis());
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
            System.out.println("== the phone is at " + arg);
        } else if (step.equals("crashlog")) {
            // the phone's storage holds a crash log that the app's crash handler wrote in an earlier run, where and as
            // it writes one (CrashHandler)
            File log = new File(app.getExternalFilesDir(""), new SimpleDateFormat("'crashlog_'yyyyMMdd_HHmmss'.log'",
                    Locale.US).format(new Date(System.currentTimeMillis() - 86_400_000L)));
            Files.writeString(log.toPath(), "java.lang.IllegalStateException: an earlier run\n");
            System.out.println("== on the phone's storage: " + log.getName());
        } else if (step.startsWith("photo:")) {
            // a photo taken earlier with the phone's camera, in its gallery (DCIM/Camera)
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.MediaColumns.DISPLAY_NAME, arg + ".jpg");
            photo.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            photo.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera/");
            Uri item = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
            try (OutputStream out = app.getContentResolver().openOutputStream(item)) {
                out.write(picture(new java.awt.Color(0x21, 0x96, 0xF3)));
            }
            System.out.println("== in the phone's gallery: " + arg + ".jpg");
        } else if (step.equals("expire")) {
            StubServer.expireTokens();
            System.out.println("== the server lets its tokens lapse");
        } else if (step.startsWith("clock:")) {
            // the phone's clock moves on: clock:+<minutes>, or clock:<HH:mm> (the next time it shows that)
            Calendar to = Calendar.getInstance();
            to.setTimeInMillis(SystemClock.uptimeMillis());
            if (arg.startsWith("+")) {
                to.add(Calendar.MINUTE, Integer.parseInt(arg.substring(1)));
            } else {
                to.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arg.split(":")[0]));
                to.set(Calendar.MINUTE, Integer.parseInt(arg.split(":")[1]));
                to.set(Calendar.SECOND, 0);
                to.set(Calendar.MILLISECOND, 0);
                if (to.getTimeInMillis() <= SystemClock.uptimeMillis()) to.add(Calendar.DAY_OF_MONTH, 1);
            }
            SystemClock.setCurrentTimeMillis(to.getTimeInMillis());
            System.out.println("== the phone's clock moves on to " + time(to.getTimeInMillis()));
        } else if (step.startsWith("weblink:")) {
            // the user taps a link in the page on the screen: the web view asks its client first (shouldOverrideUrlLoading,
            // as a WebView does for a tap), and loads the address itself if the client leaves it
            WebView page = page(activity.getWindow().getDecorView());
            WebViewClient client = page == null ? null : shadowOf(page).getWebViewClient();
            boolean handled = client != null && client.shouldOverrideUrlLoading(page, tapped(Uri.parse(arg)));
            System.out.println("== link " + arg + (page == null ? ": no web page on this screen"
                    : handled ? ": the app handles it" : ": the page loads it"));
            if (page != null && !handled) page.loadUrl(arg);
        } else if (step.startsWith("js:")) {
            // the page's script calls an object that the app added to it (addJavascriptInterface), on the web view's
            // bridge thread as Android does: js:<name>.<method>(<argument>|<argument>...), each argument written as in a
            // URL (%2C a comma)
            Matcher call = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(arg);
            WebView page = page(activity.getWindow().getDecorView());
            Object bridge = page == null || !call.matches() ? null : shadowOf(page).getJavascriptInterface(call.group(1));
            String[] args = bridge == null || call.group(3).isEmpty() ? new String[0] : call.group(3).split("\\|", -1);
            Method method = null;
            for (Method m : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
                if (m.getName().equals(call.group(2)) && m.getParameterCount() == args.length
                        && m.isAnnotationPresent(JavascriptInterface.class)) method = m;
            }
            System.out.println("== the page's script calls " + arg + (page == null ? ": no web page on this screen"
                    : method == null ? ": the page has no such bridge" : ""));
            if (method != null) script(bridge, method, args);
        } else if (step.startsWith("qr:")) {
            Camera camera = camera(activity);
            System.out.println("== QR code \"" + arg + "\" before the camera" + (camera == null ? ": no camera open" : ""));
            if (camera != null) shadowOf(camera).invokePreviewCallback(frame(arg, camera.getParameters().getPreviewSize()));
        } else if (step.startsWith("join:")) {
            // another phone asks to join the group of that name that the user here is in: it finds the group by its
            // id (搜索群), which the user here gives it
            String[] who = arg.split("@", 2);
            String groupId = joinedGroup(who[1]);
            System.out.println("== " + who[0] + "'s phone asks to join " + who[1]
                    + (groupId == null ? ": the user here is in no such group" : ", group id " + groupId));
            if (groupId != null) otherPhone(app, who[0]).joinGroup(groupId, "", new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                    System.out.println("== on " + who[0] + "'s phone: not asked: " + desc);
                }
            });
        } else if (step.equals("wechat") || step.equals("wechat:cancel")) {
            answerInWeChat(app, step.equals("wechat"));
        } else if (step.startsWith("flutter:")) {
            // the Flutter page on the screen pushes a page that Flutter has not: the app's native page of that name
            boolean flutter = activity instanceof FlutterActivity;
            System.out.println("== the Flutter page " + (flutter ? ((FlutterActivity) activity).getInitialRoute()
                    : "(none on the screen)") + " pushes " + arg);
            if (flutter) FlutterBoost.instance().pushNativeRoute(arg, new HashMap<>());
        } else {
            return false;
        }
        return true;
    }

    /**
     * The other phone signed in to chat as the user id (made at its first text): what it receives and sees recalled
     * is printed.
     */
    private static V2TIMManager otherPhone(Application app, String userId) {
        return phones.computeIfAbsent(userId, id -> {
            V2TIMManager peer = ImLocalServer.get().newClient();
            peer.initSDK(app, 1);
            peer.login(id, "sig", null);
            com.alibaba.fastjson.JSONObject account = StubServer.account(Integer.parseInt(id));
            if (account != null && account.getString("nickname") != null) {
                // as the app on that phone does after its login: its name goes to its chat profile
                V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
                profile.setNickname(account.getString("nickname"));
                peer.setSelfInfo(profile, null);
            }
            Map<String, String> received = new HashMap<>();
            peer.messages().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
                @Override
                public void onRecvNewMessage(V2TIMMessage msg) {
                    // a text, or a custom message's data (a call's signal), or the kind of the message
                    String text = msg.getTextElem() != null ? msg.getTextElem().getText()
                            : msg.getCustomElem() == null ? "(" + msg.getElemType() + ")"
                            : new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8);
                    received.put(msg.getMsgID(), text);
                    System.out.println("== on " + id + "'s phone: " + msg.getSender() + ": " + text);
                }

                @Override
                public void onRecvMessageRevoked(String msgID) {
                    System.out.println("== on " + id + "'s phone: \"" + received.get(msgID) + "\" is recalled");
                }
            });
            peer.friendship().addFriendListener(new V2TIMFriendshipListener() {
                @Override
                public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applications) {
                    // the user of that phone accepts each friend request that reaches it
                    for (V2TIMFriendApplication request : applications) {
                        if (request.getType() != V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) continue;
                        System.out.println("== on " + id + "'s phone: friend request from " + request.getUserID()
                                + ", accepted");
                        new Handler(Looper.getMainLooper()).post(() -> peer.friendship().acceptFriendApplication(
                                request, V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, null));
                    }
                }
            });
            peer.addGroupListener(new V2TIMGroupListener() {
                @Override
                public void onApplicationProcessed(String groupID, V2TIMGroupMemberInfo opUser, boolean agree,
                                                   String reason) {
                    System.out.println("== on " + id + "'s phone: " + opUser.getUserID()
                            + (agree ? " agreed" : " refused") + " to its joining group " + groupID);
                }
            });
            return peer;
        });
    }

    /**
     * What the app on the other phone sends for the step's content: "image" a photo (as a camera saves it), "voice:<words>" a
     * voice message of 3 s in which the speech service hears the words, "file:<name>" a file (a small PDF for a .pdf,
     * else a short text) that it uploads and sends as the app sends a file (an older business message, nt_legacy mt 5,
     * with its title, size and link), "link:<title>" such a message linking a page of the app's server,
     * "card:<card type>/<title>" an interactive health card (nt_interactive_card) for the user to fill in, "call" an
     * audio call's invite (a call signal, online only); else the text itself.
     */
    private static V2TIMMessage message(Application app, V2TIMManager peer, String from, String content, String me)
            throws Exception {
        String arg = content.substring(content.indexOf(':') + 1);
        File dir = new File(app.getCacheDir(), "phone-" + from);
        dir.mkdirs();
        if (content.equals("image")) {
            File file = new File(dir, "photo.jpg");
            Files.write(file.toPath(), picture(new java.awt.Color(90, 160, 110)));
            return peer.messages().createImageMessage(file.getPath());
        } else if (content.startsWith("voice:")) {
            // 3 s recorded (8 kHz, 16-bit mono WAV); what the speech service hears in it
            byte[] wav = new byte[44 + 3 * 16000];
            ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes(StandardCharsets.US_ASCII))
                    .putInt(wav.length - 8).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                    .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(wav.length - 44);
            File file = new File(dir, "voice.wav");
            Files.write(file.toPath(), wav);
            QCloudFlashRecognizer.setRecognitionText(arg);
            return peer.messages().createSoundMessage(file.getPath(), 3);
        } else if (content.startsWith("file:")) {
            byte[] data = arg.toLowerCase(Locale.ROOT).endsWith(".pdf") ? pdf()
                    : ("文件：" + arg).getBytes(StandardCharsets.UTF_8);
            String url = StubServer.upload(Integer.parseInt(from), data, arg);
            return legacy(new JSONObject().put("title", arg).put("size", data.length).put("href", url));
        } else if (content.startsWith("link:")) {
            return legacy(new JSONObject().put("title", arg).put("intro", "").put("href",
                    StubServer.baseUrl() + "share/" + URLEncoder.encode(arg, "UTF-8").replace("+", "%20")));
        } else if (content.startsWith("card:")) {
            // as staff send it: the card's type (InteractiveCard.CARD_TYPE_*), its title, for the user to fill in
            String[] card = arg.split("/", 2);
            JSONObject json = new JSONObject().put("businessID", "nt_interactive_card")
                    .put("cardId", ++cards).put("cardType", Integer.parseInt(card[0])).put("status", 1)
                    .put("operableUserId", me).put("fromType", 1).put("fromId", from)
                    .put("body", new JSONObject().put("title", card[1]).put("content", card[1])
                            .put("config", new JSONObject()))
                    .put("submission", JSONObject.NULL);
            return peer.messages().createCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8),
                    "[互动] " + card[1], null);
        } else if (content.equals("call")) {
            JSONObject invite = new JSONObject().put("businessID", "av_call").put("action", "invite")
                    .put("callId", UUID.randomUUID().toString()).put("inviter", from)
                    .put("invitees", new JSONArray().put(me)).put("groupId", "").put("mediaType", "Audio");
            V2TIMMessage signal = peer.messages().createCustomMessage(
                    invite.toString().getBytes(StandardCharsets.UTF_8));
            signal.setExcludedFromUnreadCount(true);
            signal.setExcludedFromLastMessage(true);
            return signal;
        }
        return peer.messages().createTextMessage(content);
    }

    /** An older business message (nt_legacy) of type 5, a link or a file, as the app builds it. */
    private static V2TIMMessage legacy(JSONObject body) {
        return NtLegacyCustomMessageBuilder.INSTANCE.buildCustomMessage(5, body.toString(), null).getV2TIMMessage();
    }

    /** A small real PDF: one A4 page with a green block on it. */
    private static byte[] pdf() {
        String block = "0.35 0.63 0.43 rg 72 560 451 200 re f\n";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R >>",
                "<< /Length " + block.length() + " >>\nstream\n" + block + "endstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The id of the group of that name that the user signed in here is in, or null. */
    private static String joinedGroup(String name) {
        String[] id = new String[1];
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> joined) {
                for (V2TIMGroupInfo group : joined) if (name.equals(group.getGroupName())) id[0] = group.getGroupID();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return id[0];
    }

    /** The id of the peer's group of that name, made with the user as its member if it has none yet. */
    private static String group(V2TIMManager peer, String name, String member) {
        return groups.computeIfAbsent(name, n -> {
            V2TIMGroupInfo info = new V2TIMGroupInfo();
            info.setGroupType("Work");
            info.setGroupName(n);
            V2TIMCreateGroupMemberInfo in = new V2TIMCreateGroupMemberInfo();
            in.setUserID(member);
            String[] id = new String[1];
            peer.groups().createGroup(info, Collections.singletonList(in), new V2TIMValueCallback<String>() {
                @Override
                public void onSuccess(String groupId) {
                    id[0] = groupId;
                }

                @Override
                public void onError(int code, String desc) {
                    System.out.println("== group " + n + " not made: " + desc);
                }
            });
            return id[0];
        });
    }

    /** The body-fat scale in range, put in range the first time. */
    private static FatScaleStandIn fatScale() {
        if (fatScale == null) {
            fatScale = new FatScaleStandIn("C4:7C:8D:6A:11:0B", "LS212-B", "V1.2", "0A1B2C3D4E5F");
            fatScale.advertise();
        }
        return fatScale;
    }

    /** The KH band's period of the day that starts at the hour, with its steps. */
    public static HealthSportItem sport(Calendar day, int hour, int steps) {
        HealthSportItem item = new HealthSportItem();
        item.setDate(day.getTimeInMillis());
        item.setYear(day.get(Calendar.YEAR));
        item.setMonth(day.get(Calendar.MONTH) + 1);
        item.setDay(day.get(Calendar.DAY_OF_MONTH));
        item.setHour(hour);
        item.setStepCount(steps);
        return item;
    }

    /** The KH band's heart-rate and blood-pressure reading of the day at the hour. */
    public static HealthHeartRateItem heart(Calendar day, int hour, int rate, int high, int low) {
        HealthHeartRateItem item = new HealthHeartRateItem();
        item.setDate(day.getTimeInMillis());
        item.setYear(day.get(Calendar.YEAR));
        item.setMonth(day.get(Calendar.MONTH) + 1);
        item.setDay(day.get(Calendar.DAY_OF_MONTH));
        item.setHour(hour);
        item.setHeartRaveValue(rate);
        item.setSs(high);
        item.setFz(low);
        return item;
    }

    /** The minutes since midnight of a time hh:mm. */
    private static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    /** The user answers the oldest open permission dialog: allows or denies all it asks for. */
    private static void answer(boolean allow) {
        Object[] request = asked.poll();
        if (request == null) {
            System.out.println("== " + (allow ? "allow" : "deny") + ": no permission dialog open");
            return;
        }
        Intent intent = (Intent) request[0];
        String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        System.out.println("== " + (allow ? "allow" : "deny") + ": " + String.join(", ", names));
        shadowOf((Activity) request[1]).receiveResult(intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * The user sends the share (or agrees to the login) in WeChat, or cancels it there, and WeChat returns to the app
     * as it does: an intent to the app's WXEntryActivity with the answer, which the WeChat SDK's handleIntent reads
     * (WeChat's token, its package, the message's checksum, the answer's fields).
     */
    private static void answerInWeChat(Application app, boolean sent) {
        System.out.println("== WeChat: " + (weChatRequest == null ? "nothing asked" : sent ? "sent" : "cancelled"));
        if (weChatRequest == null) return;
        Bundle asked = weChatRequest.getExtras();
        BaseResp answer;
        if (asked.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp login = new SendAuth.Resp();
            login.state = new SendAuth.Req(asked).state;
            login.code = sent ? UUID.randomUUID().toString().replace("-", "") : null;
            answer = login;
        } else {
            answer = new SendMessageToWX.Resp();
        }
        answer.transaction = asked.getString("_wxapi_basereq_transaction");
        answer.errCode = sent ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle fields = new Bundle();
        answer.toBundle(fields);
        String content = String.valueOf(weChatRequest.getStringExtra(ConstantsAPI.CONTENT))
                .replace("sendreq", "sendresp");
        int version = weChatRequest.getIntExtra(ConstantsAPI.SDK_VERSION, 0);
        String weChat = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        String asker = weChatRequest.getStringExtra(ConstantsAPI.APP_PACKAGE);
        app.startActivity(new Intent().setClassName(asker, asker + ".wxapi.WXEntryActivity")
                .putExtras(fields)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, version)
                .putExtra(ConstantsAPI.APP_PACKAGE, weChat)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, version, weChat))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        weChatRequest = null;
    }

    /** The camera that the screen holds open with its preview running, or null. */
    private static Camera camera(Activity activity) throws IllegalAccessException {
        for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() != Camera.class) continue;
                field.setAccessible(true);
                Camera camera = (Camera) field.get(activity);
                if (camera != null && shadowOf(camera).isPreviewing()) return camera;
            }
        }
        return null;
    }

    /**
     * A small picture as a camera saves it: 320×240 pixels, a white disc on the colour, JPEG (over 1 KB: pickers pass
     * over smaller files, which no camera makes).
     */
    private static byte[] picture(java.awt.Color colour) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(colour);
        canvas.fillRect(0, 0, 320, 240);
        canvas.setColor(java.awt.Color.WHITE);
        canvas.fillOval(80, 60, 160, 120);
        canvas.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** One preview frame (its luminance plane, then chroma) of the code filling the camera's view. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 0xFF);
        }
        return frame;
    }

    /** The web view of the page on the screen (an X5 page's system web view inside it), or null. */
    private static WebView page(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = page(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The request of a link that the user tapped in the page: the page's own frame, by a gesture, GET. */
    private static WebResourceRequest tapped(Uri url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return url;
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** Calls the bridge's method on a thread of its own, as the web view's bridge thread does, with the script's values. */
    private static void script(Object bridge, Method method, String[] args) throws Exception {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            String value = Uri.decode(args[i]);
            values[i] = type == int.class ? Integer.valueOf(value) : type == long.class ? Long.valueOf(value)
                    : type == double.class ? Double.valueOf(value) : type == boolean.class ? Boolean.valueOf(value) : value;
        }
        method.setAccessible(true); // the page reaches the bridge whatever the visibility of its class
        Exception[] failed = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                method.invoke(bridge, values);
            } catch (ReflectiveOperationException e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
        if (failed[0] != null) throw failed[0];
    }
}
