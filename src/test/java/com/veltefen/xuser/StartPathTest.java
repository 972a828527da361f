package com.veltefen.xuser;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.alibaba.fastjson.JSONObject;
import com.common.core.usage.AppUsageTracker;
import com.common.core.usage.room.RoomAppUsageSessionStore;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.UpdateDialog;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.LoginTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The start path: launcher, agreement dialog, agree, login screen; a wrong password, then the right one; on the main
 * screen the update offer and the crash-log upload; "+" opens the quick entry.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void agreeingLeadsToTheLoginScreenAndTheRightPasswordToTheMainScreen() throws Exception {
        int userId = StubServer.createAccount("13900000101", "right-pw", UserBase.ROLE_USER);
        // A filled-in profile, so the login goes on to the main screen rather than to the profile page.
        StubServer.account(userId).fluentPut("birthday", "1980-05-01").fluentPut("height", "170").fluentPut("weight", 70);
        // a newer release on the server, and a crash log the last run left
        StubServer.seed("release", 0, new JSONObject().fluentPut("version_code", 999999)
                .fluentPut("down_url", StubServer.start() + "files/app.apk").fluentPut("update_info", "新版本说明"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File crash = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "crashlog_20261214_235900.log");
        Files.write(crash.toPath(), "java.lang.IllegalStateException: 首页".getBytes(StandardCharsets.UTF_8));
        // Animations off, as UI tests run them: the splash's logo animation then ends at once.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        Activity logo = Robolectric.buildActivity(activity("com.veltefen.xuser.LogoAnimationActivity")).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.agree).performClick();

        Activity login = follow(logo, activity("com.veltefen.xuser.account.activity.LoginActivity"));

        ((EditText) login.findViewById(R.id.account)).setText("13900000101");
        ((EditText) login.findViewById(R.id.password)).setText("wrong-pw");
        login.findViewById(R.id.check).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!"密码错误".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());

        ((EditText) login.findViewById(R.id.password)).setText("right-pw");
        login.findViewById(R.id.btnLogin).performClick();
        Activity main = follow(login, MainTabActivity.class);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // a patient's tabs: home, circle, "+", messages, mine
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.setCurrentTab(i);
            tags.add(tabs.getCurrentTabTag());
        }
        assertEquals(Arrays.asList("a", "b", "c", "d", "mine"), tags);
        // 3 s after the first resume the update is offered; 3 s after the login the crash log is sent
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog[] update = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateDialog) update[0] = d;
            return update[0] != null;
        });
        TextView notes = update[0].findViewById(R.id.dialogContent);
        assertEquals("新版本说明", notes.getText().toString());
        waitFor(() -> !StubServer.records("crash_log").isEmpty());
        assertEquals("20261214_235900", StubServer.records("crash_log").get(0).getString("time"));
        assertTrue(URLDecoder.decode(StubServer.records("crash_log").get(0).getString("log"), "UTF-8").contains("首页"));
        // "+" opens the quick entry of today's body data
        tabs.getTabWidget().getChildAt(2).findViewById(R.id.tabItem).performClick();
        follow(main, AddUserNormalDataActivity.class);
    }

    /**
     * The online time: yesterday's session, which the app's database keeps until it is reported, reaches the server
     * as a trace (code 5, its length in ms) once the app comes to the foreground again.
     */
    @Test
    public void yesterdaysOnlineTimeIsReportedWhenTheAppComesToTheForeground() throws Exception {
        // as Android does before the app runs (ProgramHost does the same): the manifest's startup provider
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
        int userId = StubServer.createAccount("13900000102", "pw", UserBase.ROLE_USER);
        send(new LoginTask("13900000102", "pw"));
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, -1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long start = noon.getTimeInMillis() / 1000;
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(noon.getTime());
        RoomAppUsageSessionStore store = RoomAppUsageSessionStore.create(RuntimeEnvironment.getApplication());
        CompletableFuture.runAsync(() -> { // (Room refuses the main thread)
            store.insertOpen(userId, start, day);
            store.closeCurrent(userId, start + 600);
        }).get(20, TimeUnit.SECONDS);

        Robolectric.buildActivity(activity("com.veltefen.xuser.LogoAnimationActivity")).setup();
        waitFor(() -> StubServer.records("app_trace").stream().anyMatch(t -> t.getIntValue("appFunctionCode") == 5));
        JSONObject trace = StubServer.records("app_trace").stream().filter(t -> t.getIntValue("appFunctionCode") == 5)
                .findFirst().get();
        assertEquals(day, trace.getString("eventDay"));
        assertEquals(600_000L, trace.getLongValue("duration"));
    }

    /**
     * The online time: its heartbeat (every 30 s while a user is signed in and the app is in the foreground) ends
     * once a tick finds no user stored, as after the login screen's switch of server, which removes it.
     */
    @Test
    public void theOnlineTimeHeartbeatEndsWhenATickFindsNoUser() throws Exception {
        // the process in the foreground, as the system reports it (Robolectric runs no startup provider here)
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        StubServer.createAccount("13900000103", "pw", UserBase.ROLE_USER);
        send(new LoginTask("13900000103", "pw"));
        Handler main = (Handler) field("mainHandler").get(null);
        Runnable heartbeat = (Runnable) field("heartbeatRunnable").get(null);
        assertTrue(main.hasCallbacks(heartbeat));

        PreferenceHelper.remove("com.veltefen.xuser.userid");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(main.hasCallbacks(heartbeat));
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = AppUsageTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the looper (with real time for the network) and starts each activity that is started, up to the wanted one. */
    private static Activity follow(Activity from, Class<? extends Activity> wanted) throws Exception {
        long end = System.currentTimeMillis() + 40000;
        while (!wanted.isInstance(from) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                from = Robolectric.buildActivity(activity(next.getComponent().getClassName()), next).setup().get();
            }
        }
        assertEquals(wanted, from.getClass());
        return from;
    }

    private static Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        return Class.forName(name).asSubclass(Activity.class);
    }
}
