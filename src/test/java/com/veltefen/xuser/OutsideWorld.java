package com.veltefen.xuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSport;
import com.tencent.aai.AAIClient;
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer;
import com.tencent.imsdk.v2.ImLocalServer;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;
import com.veltefen.stub.device.FatScaleStandIn;
import com.veltefen.stub.device.KhBand;
import com.veltefen.stub.device.LegacyAdvertiser;
import com.veltefen.stub.device.MediaStoreStandIn;
import com.veltefen.stub.device.VScaleStandIn;
import com.veltefen.stub.server.StubServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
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
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * The outside world of a start run (ProgramHost): the phone as a phone is, and each event that comes from outside the
 * app as one step. Only what the world does: the system's permission dialog answered, a device put in range with its
 * reading, the phone shaken, another phone's chat text, a push that arrives and is tapped, the server letting its
 * tokens lapse, a QR code held before the camera, the phone's position, a crash log left on its storage, a photo in
 * its gallery; and the camera app, which takes a picture when a screen asks it for one.
 */
final class OutsideWorld {

    /** The system's permission dialogs not answered yet (the request and the screen that made it), oldest first. */
    private static final Deque<Object[]> asked = new ArrayDeque<>();
    /** The other phones signed in to chat, by user id, and the groups they made, by name. */
    private static final Map<String, V2TIMManager> phones = new HashMap<>();
    private static final Map<String, String> groups = new HashMap<>();
    /** Until when the microphone hears a voice (the phone's clock), and the voice's samples so far. */
    private static volatile long voiceUntil;
    private static long voiceSample;
    /** The notifications printed so far, as they came to the shade. */
    private static final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The app's widgets that the launcher has placed so far, by id. */
    private static final Set<Integer> placed = new HashSet<>();
    /** The surfaces that the window system has created so far. */
    private static final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());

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
     * itself when it ends never lets the main looper rest).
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
     * True if the started intent is for the system: its permission dialog, which then waits for an answer, or the
     * camera app, which takes a picture, writes it where the app asked (the output Uri) and hands back its result.
     */
    static boolean asksTheSystem(Intent intent, Activity activity) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
            System.out.println("== camera: a picture taken" + (output == null ? "" : ", saved to " + output));
            if (output != null) {
                try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                    out.write(picture(new Color(0x4C, 0xAF, 0x50)));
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
            // the body-fat scale: weight (kg) and impedance (ohms), sent once the app asks it to measure
            String[] v = arg.split("/");
            FatScaleStandIn scale = new FatScaleStandIn("C4:7C:8D:6A:11:0B", "LS212-B", "V1.2", "0A1B2C3D4E5F");
            scale.advertise();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scale.isMeasuring()) scale.weigh(Double.parseDouble(v[0]), Integer.parseInt(v[1]));
                    else handler.postDelayed(this, 200);
                }
            });
            System.out.println("== body-fat scale in range: LS212-B C4:7C:8D:6A:11:0B, " + v[0] + " kg, " + v[1] + " ohm");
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
        } else if (step.equals("shake")) {
            SensorManager sensors = app.getSystemService(SensorManager.class);
            for (int i = 0; i < 2; i++) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                        sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{20f, 0f, 9.8f}).build());
            }
            System.out.println("== shake the phone");
        } else if (step.startsWith("chat:")) {
            // another phone, signed in as the user id, sends a text to the user signed in here, or (chat:<user
            // id>@<group>=<text>) to the group of that name, which it makes with that user in it
            String[] kv = arg.split("=", 2);
            String[] to = kv[0].split("@", 2);
            V2TIMManager peer = otherPhone(app, to[0]);
            String me = V2TIMManager.getInstance().getLoginUser();
            System.out.println("== chat from " + kv[0] + " to " + (me == null ? "nobody (no one is signed in to chat)" : me));
            if (me != null) {
                peer.messages().sendMessage(peer.messages().createTextMessage(kv[1]), to.length == 1 ? me : null,
                        to.length == 1 ? null : group(peer, to[1], me), 0, false, null, null);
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
                out.write(picture(new Color(0x21, 0x96, 0xF3)));
            }
            System.out.println("== in the phone's gallery: " + arg + ".jpg");
        } else if (step.equals("expire")) {
            StubServer.expireTokens();
            System.out.println("== the server lets its tokens lapse");
        } else if (step.startsWith("qr:")) {
            Camera camera = camera(activity);
            System.out.println("== QR code \"" + arg + "\" before the camera" + (camera == null ? ": no camera open" : ""));
            if (camera != null) shadowOf(camera).invokePreviewCallback(frame(arg, camera.getParameters().getPreviewSize()));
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
                    String text = msg.getTextElem() == null ? "(" + msg.getElemType() + ")" : msg.getTextElem().getText();
                    received.put(msg.getMsgID(), text);
                    System.out.println("== on " + id + "'s phone: " + msg.getSender() + ": " + text);
                }

                @Override
                public void onRecvMessageRevoked(String msgID) {
                    System.out.println("== on " + id + "'s phone: \"" + received.get(msgID) + "\" is recalled");
                }
            });
            return peer;
        });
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
    private static byte[] picture(Color colour) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(colour);
        canvas.fillRect(0, 0, 320, 240);
        canvas.setColor(Color.WHITE);
        canvas.fillOval(80, 60, 160, 120);
        canvas.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** One preview frame (its luminance plane, then chroma) of the code filling the camera's view. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 0xFF);
        }
        return frame;
    }
}
