package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.mine.customer.ShowMyFoodActivity;
import com.veltefen.xuser.mine.health.DietAnalysisActivity;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.DietFoodDetailActivity;
import com.veltefen.xuser.mine.health.DietFoodSelectActivity;
import com.veltefen.xuser.mine.health.DietFoodShowActivity;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetTodayFoodStatusTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The day's diet count and its calorie sums, logging a food for a meal, the day's nutrient analysis, one diet record. */
@RunWith(RobolectricTestRunner.class)
public class DietTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A catalogue food picked for breakfast is logged with its calories for the weight eaten. */
    @Test
    public void foodIsLoggedForBreakfast() throws Exception {
        int me = MineTestSupport.signIn("food@test", 0);
        StubServer.seed("food_type", 0, JSON.parseObject("{\"id\":901,\"name\":\"主食\"}"));
        StubServer.seed("food", 0, JSON.parseObject("{\"typeid\":\"901\",\"name\":\"rice\",\"energy\":\"1.2\","
                + "\"baodian\":\"0.02\",\"unit\":\"克\",\"type\":\"sys\",\"like\":0}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietFoodSelectActivity.class)
                .putExtra("DIET", "早餐").putExtra("DAY", "2026-12-02").putExtra("USERID", "" + me);
        DietFoodSelectActivity select = Robolectric.buildActivity(DietFoodSelectActivity.class, intent).setup().get();
        ListView foods = select.findViewById(R.id.hd_diet_select_food_detail_list);
        MineTestSupport.waitUntil(() -> foods.getAdapter() != null
                && foods.getAdapter().getCount() > foods.getHeaderViewsCount() + foods.getFooterViewsCount());
        foods.performItemClick(null, 1, 0);

        DietFoodDetailActivity detail = Robolectric.buildActivity(DietFoodDetailActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        ((EditText) detail.findViewById(R.id.hd_diet_food_detail_eat_input)).setText("150");
        assertTrue(detail.findViewById(R.id.rightTxtBtn).performClick());

        MineTestSupport.waitUntil(detail::isFinishing);
        JSONObject eaten = day(me, "2026-12-02").getJSONObject("eating").getJSONArray("breakfast").getJSONObject(0);
        assertEquals("rice", eaten.getString("foodname"));
        assertEquals(180.0, eaten.getDoubleValue("foodheat"), 0.01);
    }

    /** The operator's catalogue food (燕麦), found by the select screen's search, shows its nutrients per 100 g. */
    @Test
    public void catalogueFoodShowsNutrientsPer100Grams() throws Exception {
        DietFoodSelectActivity select = breakfastSearch(MineTestSupport.signIn("oats@test", 0), "2026-12-07", "燕麦");
        DietFoodDetailActivity detail = Robolectric.buildActivity(DietFoodDetailActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        assertEquals("61.6克", ((TextView) detail.findViewById(R.id.hd_diet_food_detail_carbohydrate)).getText().toString());
        assertEquals("6.0克", ((TextView) detail.findViewById(R.id.hd_diet_food_detail_fiber)).getText().toString());
    }

    /** The operator's 米饭 logged for breakfast opens again from (1)查看 with its nutrients and amount; a new amount is saved. */
    @Test
    public void foodInAMealIsChanged() throws Exception {
        int me = MineTestSupport.signIn("rice@test", 0);
        DietFoodSelectActivity select = breakfastSearch(me, "2026-12-08", "米饭");
        DietFoodDetailActivity add = Robolectric.buildActivity(DietFoodDetailActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.hd_diet_food_detail_eat_input)).setText("210");
        add.findViewById(R.id.rightTxtBtn).performClick();
        MineTestSupport.waitUntil(add::isFinishing);

        select.findViewById(R.id.rightTxtBtn).performClick(); // (1)查看
        ActivityController<DietFoodShowActivity> showing = Robolectric.buildActivity(DietFoodShowActivity.class,
                shadowOf(select).getNextStartedActivity()).setup();
        DietFoodShowActivity show = showing.get();
        ListView rows = show.findViewById(R.id.hd_diet_food_show_listview);
        MineTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        DietFoodDetailActivity edit = Robolectric.buildActivity(DietFoodDetailActivity.class,
                shadowOf(show).getNextStartedActivity()).setup().get();
        assertEquals("25.9克", ((TextView) edit.findViewById(R.id.hd_diet_food_detail_carbohydrate)).getText().toString());
        EditText amount = edit.findViewById(R.id.hd_diet_food_detail_eat_input);
        assertEquals("210", amount.getText().toString());
        amount.setText("240");
        boolean[] statusSaved = new boolean[1];
        HttpObserver observer = task -> statusSaved[0] |= task instanceof SetTodayFoodStatusTask;
        HttpTaskObserver.add(observer);
        edit.findViewById(R.id.rightTxtBtn).performClick();

        MineTestSupport.waitUntil(edit::isFinishing);
        JSONObject eaten = day(me, "2026-12-08").getJSONObject("eating").getJSONArray("breakfast").getJSONObject(0);
        assertEquals("278.4", eaten.getString("foodheat"));
        assertEquals("4.8", eaten.getString("baodian"));
        // The list screen answers the save with the meal's status, and then closes DietFoodSelectActivity.instance on
        // every day (GetSignsTask) that comes back: once the status has come back it is closed, or it would close the next test's select screen.
        MineTestSupport.waitUntil(() -> statusSaved[0]);
        HttpTaskObserver.remove(observer);
        showing.pause().stop().destroy();
    }

    /** Each meal's calories and the day's total add up, the budget left is shown, and the day is submitted. */
    @Test
    public void mealsAddUpAndDayIsSubmitted() throws Exception {
        int me = MineTestSupport.signIn("count@test", 0);
        DietCountActivity screen = countScreen(me, "2026-12-03", 1500, "[{\"foodheat\":\"120.25\"},{\"foodheat\":\"80.25\"}]");
        TextView total = screen.findViewById(R.id.hd_diet_count_total_caluli);
        MineTestSupport.waitUntil(() -> "500.5千卡(0.0饱点)".contentEquals(total.getText()));

        assertEquals("200.5千卡(0.0饱点)", ((TextView) screen.findViewById(R.id.hd_diet_count_breakfast_caluli)).getText().toString());
        assertEquals("500.5千卡(0.0饱点)", ((TextView) screen.findViewById(R.id.hd_diet_count_total_caluli)).getText().toString());
        assertEquals("还可以吃", ((TextView) screen.findViewById(R.id.hintTxt)).getText().toString());
        assertEquals("1100", ((TextView) screen.findViewById(R.id.heat_delta)).getText().toString());
        screen.findViewById(R.id.hd_diet_count_save_button).performClick();
        MineTestSupport.waitUntil(() -> "1".equals(day(me, "2026-12-03").getString("taday_food_status")));
        assertEquals("1", day(me, "2026-12-03").getString("taday_food_status"));
    }

    /** Eating past the budget shows how much too much, not a negative amount left. */
    @Test
    public void overEatingShowsTheExcess() throws Exception {
        int me = MineTestSupport.signIn("over@test", 0);
        DietCountActivity screen = countScreen(me, "2026-12-04", 600, "[{\"foodheat\":\"450\"}]");

        assertEquals("多吃了", ((TextView) screen.findViewById(R.id.hintTxt)).getText().toString());
        assertEquals("50", ((TextView) screen.findViewById(R.id.heat_delta)).getText().toString());
    }

    /** Without a plan and before any food or sport, the diet count still shows its budget and totals (progress 0). */
    @Test
    public void dayWithoutPlanIsCounted() throws Exception {
        MineTestSupport.signIn("noplan@test", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietCountActivity.class).putExtra("DAY", "2026-12-06");
        DietCountActivity screen = Robolectric.buildActivity(DietCountActivity.class, intent).setup().get();
        TextView budgetShown = screen.findViewById(R.id.safe_heat);
        MineTestSupport.waitUntil(() -> "推荐预算0".contentEquals(budgetShown.getText()));

        assertEquals("推荐预算0", budgetShown.getText().toString());
        assertEquals("还可以吃", ((TextView) screen.findViewById(R.id.hintTxt)).getText().toString());
    }

    /** A meal's baodian adds up past a food of it that comes without one. */
    @Test
    public void baodianAddsUpPastAFoodWithoutOne() throws Exception {
        int me = MineTestSupport.signIn("baodian@test", 0);
        DietCountActivity screen = countScreen(me, "2026-12-09", 1500, "[{\"foodheat\":\"120\",\"baodian\":\"2.4\"},{\"foodheat\":\"80\"}]");
        TextView breakfast = screen.findViewById(R.id.hd_diet_count_breakfast_caluli);
        MineTestSupport.waitUntil(() -> breakfast.getText().toString().startsWith("200.0千卡"));

        assertEquals("200.0千卡(2.4饱点)", breakfast.getText().toString());
    }

    /** A food searched again after the search box was cleared is found again. */
    @Test
    public void foodIsFoundAgainAfterTheSearchIsCleared() throws Exception {
        DietFoodSelectActivity select = breakfastSearch(MineTestSupport.signIn("again@test", 0), "2026-12-10", "西兰花");
        EditText search = select.findViewById(R.id.hd_diet_select_search_food);
        search.setText("");
        search.setText("西兰花");
        ListView found = select.findViewById(R.id.hd_diet_select_searched_food_list);

        MineTestSupport.waitUntil(() -> found.getAdapter().getCount() == 1);
        assertEquals(1, found.getAdapter().getCount());
    }

    /** The analysis opened by its jump (J65) for a day sets the day's food and sport against the budget. */
    @Test
    public void nutrientAnalysisOfTheDay() throws Exception {
        int me = MineTestSupport.signIn("analysis@test", 0);
        StubServer.seed("phaseweight", me, JSON.parseObject("{\"plan_calorie\":1500}"));
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"2026-12-05\",\"signs\":{},\"eating\":{\"breakfast\":"
                + "[{\"foodheat\":\"200\"}],\"lunch\":[{\"foodheat\":\"300\"}],\"dinner\":[],\"other\":[]},\"sport\":[{\"sportcalorie\":\"100\"}]}"));
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LocalJumpUtils.jumpView(host, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":65,\"userid\":"
                + me + ",\"day\":\"2026-12-05\"}}"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        DietAnalysisActivity screen = Robolectric.buildActivity(DietAnalysisActivity.class, opened).setup().get();
        TextView left = screen.findViewById(R.id.heat_delta);

        MineTestSupport.waitUntil(() -> "1100".contentEquals(left.getText()));
        assertEquals("1100", left.getText().toString());
        assertEquals("还可以吃", ((TextView) screen.findViewById(R.id.hintTxt)).getText().toString());
    }

    /** One diet record, handed over as the Flutter route "showSelfDiet" does, shows its text and hides the empty media. */
    @Test
    public void dietRecordIsShown() throws Exception {
        MineTestSupport.signIn("record@test", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMyFoodActivity.class).putExtra("FROM", "flutter")
                .putExtra("JSON", "{\"content\":\"oats and milk\",\"picList\":[],\"audio\":\"\"}");
        ShowMyFoodActivity screen = Robolectric.buildActivity(ShowMyFoodActivity.class, intent).setup().get();

        assertEquals("oats and milk", ((TextView) screen.findViewById(R.id.desc)).getText().toString());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.images).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.voiceList).getVisibility());
    }

    /** The diet count of a day whose breakfast is given, lunch 300 kcal, 100 kcal of sport, with the given budget. */
    private static DietCountActivity countScreen(int me, String day, int budget, String breakfast) throws Exception {
        StubServer.seed("phaseweight", me, JSON.parseObject("{\"plan_calorie\":" + budget + "}"));
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + day + "\",\"signs\":{},\"eating\":{\"breakfast\":"
                + breakfast + ",\"lunch\":[{\"foodheat\":\"300\"}],\"dinner\":[],\"other\":[]},"
                + "\"sport\":[{\"sportcalorie\":\"100\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietCountActivity.class).putExtra("DAY", day);
        DietCountActivity screen = Robolectric.buildActivity(DietCountActivity.class, intent).setup().get();
        TextView budgetShown = screen.findViewById(R.id.safe_heat);
        MineTestSupport.waitUntil(() -> ("推荐预算" + budget).contentEquals(budgetShown.getText()));
        return screen;
    }

    /** A quick lunch upload with its text and a recorded voice note reaches the day's diet on the server. */
    @Test
    public void quickLunchUploadKeepsItsTextAndVoiceNote() throws Exception {
        int me = MineTestSupport.signIn("quick@test", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietUploadWithPhotoAndVoiceActivity.class)
                .putExtra("DAY", "2026-12-03").putExtra("USERID", "" + me).putExtra("DIETTYPE", "1").putExtra("name", "午餐");
        DietUploadWithPhotoAndVoiceActivity upload = Robolectric.buildActivity(DietUploadWithPhotoAndVoiceActivity.class, intent).setup().get();
        java.io.File note = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "note.mp3");
        java.nio.file.Files.write(note.toPath(), new byte[64]);
        // what the recording area hands back when the finger is lifted
        upload.recordFinish(note.getPath(), 3, note.length(), false);
        com.veltefen.xuser.network.HttpTaskQueueTest.waitFor(() -> DietUploadWithPhotoAndVoiceActivity.volArl.size() == 1);
        ((EditText) upload.findViewById(R.id.text)).setText("一碗牛肉面");
        upload.findViewById(R.id.btnSubmit).performClick();

        MineTestSupport.waitUntil(upload::isFinishing);
        JSONObject lunch = day(me, "2026-12-03").getJSONObject("eating").getJSONArray("lunch").getJSONObject(0);
        assertEquals("一碗牛肉面", lunch.getString("content"));
        assertEquals(3, lunch.getJSONArray("audio").getJSONObject(0).getIntValue("du"));
    }

    /** A held voice-note recording whose touch a parent takes over (a cancel, not a release) is stopped. */
    @Test
    public void aVoiceNoteWhoseTouchIsTakenOverStopsRecording() throws Exception {
        int me = MineTestSupport.signIn("voicecancel@test", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietUploadWithPhotoAndVoiceActivity.class)
                .putExtra("DAY", "2026-12-03").putExtra("USERID", "" + me).putExtra("DIETTYPE", "1").putExtra("name", "午餐");
        DietUploadWithPhotoAndVoiceActivity upload = Robolectric.buildActivity(DietUploadWithPhotoAndVoiceActivity.class, intent).setup().visible().get();
        ((ViewGroup) upload.findViewById(R.id.voiceList)).getChildAt(0).performClick();
        Thread.sleep(1000); // past the area's guard against quick presses, which reads the wall clock
        View record = upload.findViewById(R.id.recordBtn);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("按住录音", ((TextView) upload.findViewById(R.id.soundRecordTip)).getText().toString());
    }

    /** The day's breakfast food-select screen, on which the operator's food of that name was searched and its row tapped. */
    private static DietFoodSelectActivity breakfastSearch(int me, String day, String operatorFood) throws Exception {
        for (Object food : StubServer.operatorContent().getJSONArray("food")) {
            if (operatorFood.equals(((JSONObject) food).getString("name"))) StubServer.seed("food", 0, (JSONObject) food);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietFoodSelectActivity.class)
                .putExtra("DIET", "早餐").putExtra("DAY", day).putExtra("USERID", "" + me);
        DietFoodSelectActivity select = Robolectric.buildActivity(DietFoodSelectActivity.class, intent).setup().get();
        EditText search = select.findViewById(R.id.hd_diet_select_search_food);
        search.performClick();
        search.setText(operatorFood); // typed: the screen searches once the typing pauses
        ListView found = select.findViewById(R.id.hd_diet_select_searched_food_list);
        MineTestSupport.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        return select;
    }

    private static JSONObject day(int me, String day) {
        for (JSONObject d : StubServer.records("signs_day")) {
            if (d.getIntValue("userid") == me && day.equals(d.getString("day"))) return d;
        }
        return new JSONObject();
    }
}
