package com.veltefen.xuser.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltenex.utils.DateUtils;
import com.lsp.RulerView;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.equipment.activity.MySphygmomanometerActivity;
import com.veltefen.xuser.equipment.activity.NewBloodPressureHistoryActivity;
import com.veltefen.xuser.equipment.activity.SphygmomanometerUserActivity;
import com.veltefen.xuser.equipment.activity.UserBActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.function.Consumer;

/**
 * The bound monitor's page shows the latest reading of user A (its history, the day's readings) and of
 * user B; its user page adds user B (name, sex, rulers) and unbinds the monitor.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorUsersTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void readingsPerUserThenSecondUserAndUnbind() throws Exception {
        int userId = TestPhone.signIn("13700000708");
        PreferenceHelper.putString("prefs_sphygmomanometer_sn", "bp8800123abcd567");
        String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        reading(userId, today, "07:30", "a", 132, 85, 72);
        reading(userId, today, "06:50", "a", 128, 80, 70);
        reading(userId, today, "08:10", "b", 118, 76, 66);

        MySphygmomanometerActivity monitor = Robolectric.buildActivity(MySphygmomanometerActivity.class).setup().get();
        TextView high = monitor.findViewById(R.id.high);
        assertTrue(TestPhone.waitUntil(() -> "132".contentEquals(high.getText()))); // A's latest of the day
        monitor.onMoreData(null); // A's history: the day's readings in time order
        RecyclerView history = Robolectric.buildActivity(NewBloodPressureHistoryActivity.class,
                shadowOf(monitor).getNextStartedActivity()).setup().get().findViewById(R.id.listview);
        assertTrue(TestPhone.waitUntil(() -> history.getAdapter().getItemCount() == 3)); // the day, two readings
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        TextView first = history.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bp);
        assertEquals("128/80 mmHg", first.getText().toString());
        monitor.onMenuClick(1);
        assertTrue(TestPhone.waitUntil(() -> "118".contentEquals(high.getText())));
        assertEquals("66", ((TextView) monitor.findViewById(R.id.pulse)).getText().toString());

        monitor.onMySphy(null);
        SphygmomanometerUserActivity users = Robolectric.buildActivity(SphygmomanometerUserActivity.class,
                shadowOf(monitor).getNextStartedActivity()).setup().get();
        assertEquals("血压计SN号：BP88 0012 3ABC D567", ((TextView) users.findViewById(R.id.sn)).getText().toString());
        users.onOther(null);
        Intent toMember = shadowOf(users).getNextStartedActivityForResult().intent;
        UserBActivity member = Robolectric.buildActivity(UserBActivity.class, toMember).setup().get();
        member.onName(null);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("王芳");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the button on through its handler
        member.onSex(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(member::onHeight, 162);
        pick(member::onWeight, 55);
        pick(member::onAge, 61);
        assertTrue(member.findViewById(R.id.btn_commit).isEnabled());
        member.onClick(null);
        assertTrue(TestPhone.waitUntil(member::isFinishing));
        JSONObject b = StubServer.records("bp_userb").stream().filter(u -> u.getIntValue("userid") == userId).findFirst().get();
        assertEquals("王芳|女|162|55|61", String.join("|", b.getString("username"), b.getString("sex"), b.getString("height"),
                b.getString("weight"), b.getString("age")));
        shadowOf(users).receiveResult(toMember, Activity.RESULT_OK, shadowOf(member).getResultIntent());
        assertEquals("B、王芳", ((TextView) users.findViewById(R.id.textView16)).getText().toString());

        assertTrue(users.findViewById(R.id.rightTxtBtn).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(TestPhone.waitUntil(users::isFinishing));
        assertEquals("", PreferenceHelper.getString("prefs_sphygmomanometer_sn"));
    }

    private static void reading(int userId, String day, String time, String user, int high, int low, int pulse) {
        StubServer.seed("bp_reading", userId, JSON.parseObject("{\"date\":\"" + day + "\",\"time\":\"" + time
                + "\",\"user_type\":\"" + user + "\",\"sbp\":" + high + ",\"dbp\":" + low + ",\"pulse_rate\":" + pulse + "}"));
    }

    /** Opens a ruler, drags it to the value and confirms. */
    private static void pick(Consumer<View> open, float value) {
        open.accept(null);
        Dialog ruler = ShadowDialog.getLatestDialog();
        ((RulerView) ruler.findViewById(R.id.rulerView)).currentScale = value;
        ruler.findViewById(R.id.confirm).performClick();
    }
}
