package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.audio.SoundFeedActivity;
import com.veltefen.xuser.mine.activity.ChangePasswdActivity;
import com.veltefen.xuser.mine.activity.DoctorOnDutySetActivity;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.health.HealthDiaryPrivacySetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens of the "mine" tab: account and privacy settings, staff settings, the favourites' voice clip. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** MN-44: a doctor going on duty reaches the server. */
    @Test
    public void doctorGoesOnDuty() throws Exception {
        int me = MineTestSupport.signIn("duty@test", 5);
        DoctorOnDutySetActivity screen = Robolectric.buildActivity(DoctorOnDutySetActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.outCheck)).setChecked(true);

        MineTestSupport.waitUntil(() -> state(me) != null);
        assertEquals(1, state(me).getIntValue("online"));
    }

    /** MN-12: the favourites' voice entry opens the recorder, whose clip comes back to the favourites screen. */
    @Test
    public void voiceClipComesBackToFavourites() throws Exception {
        MineTestSupport.signIn("voice@test", 0);
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        favourites.rightBtnClick2(null);
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(1);

        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(SoundFeedActivity.class.getName(), next.getComponent().getClassName());
        SoundFeedActivity recorder = Robolectric.buildActivity(SoundFeedActivity.class, next).setup().get();
        long t = SystemClock.uptimeMillis();
        recorder.findViewById(R.id.iv_recording).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        recorder.findViewById(R.id.iv_recording).dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, 0, 0));

        MineTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // the host records nothing playable, so the favourites screen gets the clip and finds it too short
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
    }

    /** MN-09: a password change is checked against the old password and kept by the server. */
    @Test
    public void passwordIsChanged() throws Exception {
        int me = MineTestSupport.signIn("pwd@test", 0);
        ChangePasswdActivity screen = Robolectric.buildActivity(ChangePasswdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.oldPwd)).setText("pw");
        ((EditText) screen.findViewById(R.id.newPwd)).setText("secret7");
        ((EditText) screen.findViewById(R.id.confirmPwd)).setText("secret7");
        screen.rightTxtBtnClick(null);

        MineTestSupport.waitUntil(() -> "secret7".equals(StubServer.account(me).getString("password")));
        assertEquals("secret7", StubServer.account(me).getString("password"));
    }

    /** MN-21: opening the health diary to friends asks first, then is kept by the server. */
    @Test
    public void diaryIsOpenedToFriends() throws Exception {
        int me = MineTestSupport.signIn("privacy@test", 0);
        HealthDiaryPrivacySetActivity screen = Robolectric.buildActivity(HealthDiaryPrivacySetActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.openToFriendChk)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        MineTestSupport.waitUntil(() -> latest("privacy", me) != null);
        assertEquals("1", latest("privacy", me).getString("for_friend_signs"));
    }

    private static com.alibaba.fastjson.JSONObject latest(String family, int me) {
        com.alibaba.fastjson.JSONObject found = null;
        for (com.alibaba.fastjson.JSONObject s : StubServer.records(family)) {
            if (s.getIntValue("userid") == me) found = s;
        }
        return found;
    }

    private static com.alibaba.fastjson.JSONObject state(int me) {
        for (com.alibaba.fastjson.JSONObject s : StubServer.records("doctor_state")) {
            if (s.getIntValue("userid") == me) return s;
        }
        return null;
    }
}
