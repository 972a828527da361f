package com.veltefen.xuser.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.core.util.LastDrinkCache;
import com.daltenex.utils.DateUtils;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** The quick-record page opened for one record type (jumps 84/87/88/89/94) records it for today. */
@RunWith(RobolectricTestRunner.class)
public class QuickRecordTest {

    private static final String TODAY = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static SubmitWaterActivity open(String submitType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitWaterActivity.class).putExtra("submitType", submitType);
        return Robolectric.buildActivity(SubmitWaterActivity.class, intent).setup().get();
    }

    /** Water is entered per glass: the amount is added to what today already holds. */
    @Test
    public void waterGlassIsAddedToTodaysTotal() throws Exception {
        int userId = TestPhone.signIn("13700000710");
        StubServer.seed("signs_day", userId, JSON.parseObject("{\"day\":\"" + TODAY + "\",\"signs\":{\"drink\":\"300\",\"waist\":\"82\"},"
                + "\"eating\":{\"breakfast\":[],\"lunch\":[],\"dinner\":[],\"other\":[]},\"sport\":[]}"));
        SubmitWaterActivity page = open("1");
        assertTrue(TestPhone.waitUntil(() -> LastDrinkCache.readMl() == 300));
        Dialog glass = ShadowDialog.getLatestDialog();
        ((EditText) glass.findViewById(R.id.editText)).setText("250");
        glass.findViewById(R.id.confirm).performClick();

        assertTrue(TestPhone.waitUntil(page::isFinishing));
        assertEquals("550", signs(userId).getString("drink"));
        assertEquals("82", signs(userId).getString("waist")); // the fields not chosen keep their values
    }

    /** Leaving the page with the glass dialog open and coming back shows that one dialog, not a second. */
    @Test
    public void comingBackShowsOneWaterDialog() throws Exception {
        TestPhone.signIn("13700000721");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitWaterActivity.class).putExtra("submitType", "1");
        ActivityController<SubmitWaterActivity> page = Robolectric.buildActivity(SubmitWaterActivity.class, intent).setup();
        page.pause().stop().restart().start().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    /** The urine ketone list runs from "-" to "++++": the fourth choice is recorded as 2. */
    @Test
    public void ketoneChoiceIsRecordedAsItsLevel() throws Exception {
        int userId = TestPhone.signIn("13700000711");
        SubmitWaterActivity page = open("2");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertTrue(TestPhone.waitUntil(page::isFinishing));
        assertEquals("2", signs(userId).getString("piss"));
    }

    /** Symptoms are picked from the server's list and sent as one text for today. */
    @Test
    public void pickedSymptomsAreRecorded() throws Exception {
        int userId = TestPhone.signIn("13700000712");
        StubServer.seed("question_enum", 0, JSON.parseObject("{\"code\":\"1\",\"name\":\"头晕\"}"));
        StubServer.seed("question_enum", 0, JSON.parseObject("{\"code\":\"2\",\"name\":\"乏力\"}"));
        SubmitWaterActivity page = open("5");
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ProblemDialogFragment");
        RecyclerView problems = sheet.requireDialog().findViewById(R.id.recyclerView);
        assertTrue(TestPhone.waitUntil(() -> problems.getAdapter().getItemCount() == 2));
        RecyclerView.Adapter adapter = problems.getAdapter();
        RecyclerView.ViewHolder second = adapter.createViewHolder(problems, adapter.getItemViewType(1));
        adapter.bindViewHolder(second, 1);
        second.itemView.performClick();
        sheet.requireDialog().findViewById(R.id.sb_submit).performClick();

        assertTrue(TestPhone.waitUntil(() -> sheet.getDialog() == null || !sheet.getDialog().isShowing()));
        JSONObject sent = StubServer.records("question_feedback").stream().filter(q -> q.getIntValue("userid") == userId)
                .findFirst().get();
        assertEquals("乏力,", sent.getString("question_feedback"));
        assertEquals(TODAY, sent.getString("physical_examination_day"));
    }

    private static JSONObject signs(int userId) {
        for (JSONObject d : StubServer.records("signs_day")) {
            if (d.getIntValue("userid") == userId && TODAY.equals(d.getString("day"))) return d.getJSONObject("signs");
        }
        return new JSONObject();
    }

    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
