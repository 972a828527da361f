package com.veltefen.xuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start path: launcher, agreement dialog, agree, login screen; account and password log in to the main tab. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void agreeThenLoginReachesMainTab() throws Exception {
        JSONObject profile = StubServer.account(StubServer.createAccount("13900000001", "secret1", 3));
        profile.put("birthday", "1990-05-01");
        profile.put("height", "170");
        profile.put("weight", 65);

        // Classes by name: the test compiles while the start's classes are still on left-out.txt.
        Activity logo = Robolectric.buildActivity(activity("com.veltefen.xuser.LogoAnimationActivity")).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.agree).performClick();

        Activity login = follow(logo, activity("com.veltefen.xuser.account.activity.LoginActivity"));
        ((EditText) login.findViewById(R.id.account)).setText("13900000001");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();

        follow(login, activity("com.veltefen.xuser.MainTabActivity"));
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
