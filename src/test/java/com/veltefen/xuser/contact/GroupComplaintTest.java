package com.veltefen.xuser.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lib.im.ImTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.activity.ComplaintActivity;
import com.veltefen.xuser.contact.activity.CreateGroupActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group the dietitian makes in the app opens its chat; from the chat's info page the group is complained about. */
@RunWith(RobolectricTestRunner.class)
public class GroupComplaintTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aGroupMadeInTheAppIsComplainedAbout() throws Exception {
        ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000079", StubServer.createAccount("13900000079", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN));
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.groupName)).setText("控糖交流群");
        assertTrue(create.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        Activity chat = ImTestSupport.start(shadowOf(create).getNextStartedActivity());

        assertTrue(tap(chat, "聊天信息"));
        Activity info = ImTestSupport.start(shadowOf(chat).getNextStartedActivity());
        assertTrue(tap(info, "投诉"));
        Activity route = ImTestSupport.start(next(info));
        Intent complaint = next(route);
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(1, complaint.getIntExtra("com.nu.extra.type", 0));
    }

    /** Taps the view that reads the label or is described by it (an icon). */
    private static boolean tap(Activity screen, String label) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label,
                android.view.View.FIND_VIEWS_WITH_TEXT | android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return !found.isEmpty() && found.get(0).performClick();
    }

    /** The screen started from the activity (or, through the router, from the application). */
    private static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
