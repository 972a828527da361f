package com.veltefen.xuser;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.account.activity.SetUserDataActivity;
import com.veltefen.xuser.network.http.LoginTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shell: where the start sends the stored account; the doctor's tab set, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class MainShellTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void theStartRoutesByTheStoredAccountAndItsProfile() {
        assertEquals(LoginActivity.class.getName(), routeFromIndex());

        StubServer.createAccount("13900000404", "pw", 3);
        send(new LoginTask("13900000404", "pw"));
        assertEquals(SetUserDataActivity.class.getName(), routeFromIndex());

        send(new LoginTask(doctor("13900000405", "李医生"), "pw"));
        assertEquals(MainTabActivity.class.getName(), routeFromIndex());
    }

    @Test
    public void aDoctorGetsTheWorkbenchTabsAndBackTwiceLeavesForHome() throws Exception {
        // what the splash does once the agreement is accepted; without it the main screen hands over to the splash
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        send(new LoginTask(doctor("13900000406", "王医生"), "pw"));
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals("guide", tabs.getCurrentTabTag());
        TextView name = main.findViewById(R.id.doctor_name);
        waitFor(() -> "王医生".equals(name.getText().toString()));
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.setCurrentTab(i);
            tags.add(tabs.getCurrentTabTag());
        }
        assertEquals(Arrays.asList("msg", "patients", "guide", "support", "mine"), tags);

        while (shadowOf(main).getNextStartedActivity() != null) continue; // the doctor's prompts
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** A doctor's account with its profile filled in. */
    private static String doctor(String account, String name) {
        int id = StubServer.createAccount(account, "pw", 5);
        StubServer.account(id).fluentPut("realname", name).fluentPut("birthday", "1970-01-01").fluentPut("height", "175").fluentPut("weight", 75);
        return account;
    }

    /** The screen IndexActivity (the splash's next step) sends the user to. */
    private static String routeFromIndex() {
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        String[] next = new String[1];
        waitFor(() -> {
            Intent i = shadowOf(index).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null) next[0] = i.getComponent().getClassName();
            return next[0] != null;
        });
        return next[0];
    }
}
