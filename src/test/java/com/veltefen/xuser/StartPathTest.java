package com.veltefen.xuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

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

/** The start path: launcher, agreement dialog, agree, login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void agreeingLeadsToTheLoginScreen() throws Exception {
        // Animations off, as UI tests run them: the splash's logo animation then ends at once.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        Activity logo = Robolectric.buildActivity(activity("com.veltefen.xuser.LogoAnimationActivity")).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.agree).performClick();

        follow(logo, activity("com.veltefen.xuser.account.activity.LoginActivity"));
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
