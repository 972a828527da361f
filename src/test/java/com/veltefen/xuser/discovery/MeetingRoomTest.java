package com.veltefen.xuser.discovery;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.lib.im.ImTestSupport;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DIS-11: a meeting room that the user creates is listed as created by them. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aCreatedRoomIsListedAsMine() throws Exception {
        ScreenTestSupport.logIn("13900000071", StubServer.createAccount("13900000071", "pw", 4), 4);
        HealthMeetingRoomNewActivity create = Robolectric.buildActivity(HealthMeetingRoomNewActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.roomName)).setText("减脂交流室");
        ((EditText) create.findViewById(R.id.roomDescribe)).setText("每周三晚答疑");
        create.rightTxtBtnClick(null);
        ImTestSupport.waitUntil(create::isFinishing);
        assertTrue(create.isFinishing());

        HealthMeetingRoomListActivity rooms = Robolectric.buildActivity(HealthMeetingRoomListActivity.class).setup().get();
        rooms.findViewById(R.id.mine_radio_button).performClick();
        View screen = rooms.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "减脂交流室"));
        assertTrue(ImTestSupport.shows(screen, "减脂交流室"));
        assertTrue(ImTestSupport.shows(screen, "我创建的"));
    }
}
