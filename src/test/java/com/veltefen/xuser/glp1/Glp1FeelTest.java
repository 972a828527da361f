package com.veltefen.xuser.glp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.glp1.activity.Glp1Activity;
import com.veltefen.xuser.glp1.activity.Glp1FeelHistoryActivity;
import com.veltefen.xuser.glp1.activity.Glp1GuideActivity;
import com.veltefen.xuser.glp1.activity.Glp1VideoPlayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * On the GLP-1 page the user picks a side effect from the server's list; the feel is recorded. From
 * the page, the feel history, the dietitian's guidance and the intro video.
 */
@RunWith(RobolectricTestRunner.class)
public class Glp1FeelTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void pickedSideEffectIsRecorded() throws Exception {
        int userId = TestPhone.signIn("13700000401");
        StubServer.seed("code", 0, JSON.parseObject("{\"type\":\"1099\",\"code\":3,\"codeName\":\"恶心\"}"));
        StubServer.seed("code", 0, JSON.parseObject("{\"type\":\"1099\",\"code\":7,\"codeName\":\"腹胀\"}"));
        StubServer.seed("glp_home", 0, JSON.parseObject("{\"videoImg\":\"\",\"videoUrl\":\"\",\"userGuide\":\"\"}"));

        Glp1Activity page = Robolectric.buildActivity(Glp1Activity.class).setup().get();
        TextView feel = page.findViewById(R.id.disease_txt);
        assertTrue(TestPhone.waitUntil(() -> "请选择".contentEquals(feel.getText()))); // options, medication, home
        page.showBottomSheet(null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup chips = sheet.findViewById(R.id.feel_layout);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if ("腹胀".contentEquals(((TextView) chips.getChildAt(i)).getText())) chips.getChildAt(i).performClick();
        }
        sheet.findViewById(R.id.confirm).performClick();

        assertTrue(TestPhone.waitUntil(() -> !feels(userId).isEmpty()));
        JSONObject effects = JSON.parseObject(feels(userId).get(0).getString("sideEffects"));
        assertEquals("[7]", effects.getJSONArray("effects").toJSONString());
        assertTrue(TestPhone.waitUntil(() -> "腹胀".contentEquals(feel.getText()))); // read back on the page
    }

    private static List<JSONObject> feels(int userId) {
        return StubServer.records("glp_feel").stream().filter(f -> f.getIntValue("userid") == userId).toList();
    }

    @Test
    public void feelHistoryGuidanceAndVideoFromThePage() throws Exception {
        int userId = TestPhone.signIn("13700000402");
        StubServer.seed("glp_home", 0, JSON.parseObject("{\"videoImg\":\"\",\"videoUrl\":\"https://video.example/glp.mp4\",\"userGuide\":\"少食多餐\"}"));
        StubServer.seed("glp_guide", userId, JSON.parseObject("{\"createTime\":\"2026-12-13 09:00:00\",\"guide\":\"晚餐减少主食\"}"));
        StubServer.seed("glp_feel", userId, JSON.parseObject("{\"medicationDay\":\"12-14\",\"medicationTime\":\"2026-12-14 08:30:00\","
                + "\"params\":{\"sideEffectsStr\":\"恶心\"}}"));
        Glp1Activity page = Robolectric.buildActivity(Glp1Activity.class).setup().get();
        TextView guide = page.findViewById(R.id.guide_text);
        assertTrue(TestPhone.waitUntil(() -> "少食多餐".contentEquals(guide.getText())));

        page.findViewById(R.id.guide_layout).performClick();
        Glp1GuideActivity guidance = Robolectric.buildActivity(Glp1GuideActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("晚餐减少主食", row(guidance.findViewById(R.id.guideListView), R.id.content));

        page.showBottomSheet(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.feel_history).performClick();
        Glp1FeelHistoryActivity history = Robolectric.buildActivity(Glp1FeelHistoryActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("恶心", row(history.findViewById(R.id.xListView), R.id.detail));

        page.findViewById(R.id.video_text).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(Glp1VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://video.example/glp.mp4", video.getStringExtra("VideoUrl"));
    }

    /** A feel saved from the page's sheet is listed in the feel history, which the sheet opens. */
    @Test
    public void aSavedFeelIsShownInItsHistory() throws Exception {
        TestPhone.signIn("13700000403");
        StubServer.seed("code", 0, JSON.parseObject("{\"type\":\"1099\",\"code\":11,\"codeName\":\"头晕\"}"));
        StubServer.seed("glp_home", 0, JSON.parseObject("{\"videoImg\":\"\",\"videoUrl\":\"\",\"userGuide\":\"\"}"));
        Glp1Activity page = Robolectric.buildActivity(Glp1Activity.class).setup().get();
        TextView feel = page.findViewById(R.id.disease_txt);
        assertTrue(TestPhone.waitUntil(() -> "请选择".contentEquals(feel.getText())));
        tap(page.getWindow().getDecorView(), "Show bottom sheet");
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.feel_layout), "头晕");
        sheet.findViewById(R.id.confirm).performClick();
        assertTrue(TestPhone.waitUntil(() -> "头晕".contentEquals(feel.getText())));

        tap(page.getWindow().getDecorView(), "Show bottom sheet");
        ShadowDialog.getLatestDialog().findViewById(R.id.feel_history).performClick();
        Glp1FeelHistoryActivity history = Robolectric.buildActivity(Glp1FeelHistoryActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("头晕", row(history.findViewById(R.id.xListView), R.id.detail));
    }

    /** The side-effect sheet opens before the server's options have come (they come on the main thread, after the tap); its feel history is there. */
    @Test
    public void theSheetOpensBeforeTheOptionsCome() throws Exception {
        TestPhone.signIn("13700000404");
        Glp1Activity page = Robolectric.buildActivity(Glp1Activity.class).create().get();
        tap(page.getWindow().getDecorView(), "Show bottom sheet");
        ShadowDialog.getLatestDialog().findViewById(R.id.feel_history).performClick();
        assertEquals(Glp1FeelHistoryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tap(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The text of the first row of a list that the server fills. */
    private static String row(ListView list, int textId) throws InterruptedException {
        assertTrue(TestPhone.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        int first = list.getHeaderViewsCount();
        return ((TextView) list.getAdapter().getView(first, null, list).findViewById(textId)).getText().toString();
    }
}
