package com.veltefen.xuser;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.account.activity.AddPhoneNum1Activity;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.account.activity.UserHintActivity;
import com.veltefen.xuser.activity.AllScreenWebViewActivity;
import com.veltefen.xuser.activity.OverWebViewActivity;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.mine.activity.RemindHistoryActivity;
import com.veltefen.xuser.activity.GuideLightActivity;
import com.veltefen.xuser.activity.UserNormalToolsActivity;
import com.veltefen.xuser.account.activity.SetUserDataActivity;
import com.veltefen.xuser.common.HomeOperationPopupHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.fragment.MineUserFragment;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.record.SubmitTiWenActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shell: where the start sends the stored account; the patient home in both layouts (first loads), the feature
 * guide over it, back twice to leave; the launch cover page; the tools list; the doctor's notice and mall tab; the
 * follow-me "mine" page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void theStartRoutesByTheStoredAccountAndItsProfile() {
        assertEquals(LoginActivity.class.getName(), routeFromIndex());

        StubServer.createAccount("13900000404", "pw", UserBase.ROLE_USER);
        signIn("13900000404");
        assertEquals(SetUserDataActivity.class.getName(), routeFromIndex());

        signIn(doctor("13900000405", "李医生"));
        assertEquals(MainTabActivity.class.getName(), routeFromIndex());
    }

    @Test
    public void aPatientsHomeLoadsItsToolsWithTheirBadge() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000411", "pw", UserBase.ROLE_USER);
        int dietitian = StubServer.createAccount("13900000413", "pw", UserBase.ROLE_DIETICIAN);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60)
                .fluentPut("dietitian_userid", dietitian);
        StubServer.seed("tool_menu", 0, new JSONObject().fluentPut("scene_type", 1).fluentPut("scene_info",
                new JSONObject().fluentPut("type", 99).fluentPut("title", "常用工具").fluentPut("icon", "").fluentPut("show_num", "3")));
        StubServer.seed("home_popup", 0, new JSONObject().fluentPut("jumpLink", StubServer.start() + "h5/popup"));
        signIn("13900000411");

        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // (the server keeps the tools other tests of this class added; the newest comes first)
        waitFor(() -> main.findViewById(R.id.guide_grid) != null
                && ((GridView) main.findViewById(R.id.guide_grid)).getCount() == StubServer.records("tool_menu").size());
        GridView tools = main.findViewById(R.id.guide_grid);
        View tool = tools.getAdapter().getView(0, null, tools);
        assertEquals("常用工具", ((TextView) tool.findViewById(R.id.text)).getText().toString());
        assertEquals("3", ((TextView) tool.findViewById(R.id.msgCnt)).getText().toString());
        // the operation pop-up, asked for once the home's missions are in. HomePopupManager asks once at a time and its
        // flag lives as long as the JVM: a request of an earlier test whose answer was dropped with that test's looper
        // would keep it set, so this test stays the first of the class (JUnit's order by the name's hash).
        waitFor(() -> HomeOperationPopupHelper.isVisible(main));
    }

    /** A mission of a kind this version doesn't draw leaves the others shown; a sport's calories keep their decimals. */
    @Test
    public void aPatientsHomeShowsEachOfItsMissions() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000414", "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        StubServer.seed("mission", id, new JSONObject().fluentPut("res_id", 53).fluentPut("title", "今日运动")
                .fluentPut("is_done", "0").fluentPut("is_lock", 0).fluentPut("sportcalorie", "120.5"));
        StubServer.seed("mission", id, new JSONObject().fluentPut("res_id", 57).fluentPut("title", "新任务"));
        signIn("13900000414");

        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.mission_list) != null
                && ((android.widget.ListView) main.findViewById(R.id.mission_list)).getCount() == 2);
        android.widget.ListView missions = main.findViewById(R.id.mission_list);
        View sport = missions.getAdapter().getView(1, null, missions);
        assertEquals("120.5", ((TextView) sport.findViewById(R.id.sport_heat)).getText().toString());
    }

    @Test
    public void aFollowMePatientsHomeLoadsItsGoalAndTasksWhenTheMainScreenComesUp() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000412", "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        StubServer.seed("portrait", id, new JSONObject().fluentPut("wish", "半年减重5公斤"));
        StubServer.seed("do_with_me", id, new JSONObject().fluentPut("title", "早餐拍照").fluentPut("isDone", "0"));
        signIn("13900000412");
        // what the login's guide lookup stores for a user in the follow-me programme, with the feature guide due
        PreferenceHelper.putInt("isOpenFollowMe", 1);
        PreferenceHelper.putBoolean("HomeFeatureGuidePending", true);

        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.tv_disease_name) != null
                && "半年减重5公斤".contentEquals(((TextView) main.findViewById(R.id.tv_disease_name)).getText()));
        waitFor(() -> main.findViewById(R.id.sc_do).getVisibility() == View.VISIBLE);

        // the feature guide comes over the home, with the same tasks
        Intent[] guide = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                if (i.getComponent() != null && GuideLightActivity.class.getName().equals(i.getComponent().getClassName())) guide[0] = i;
            }
            return guide[0] != null;
        });
        Activity light = Robolectric.buildActivity(GuideLightActivity.class, guide[0]).setup().get();
        RecyclerView tasks = light.findViewById(R.id.rv_do);
        waitFor(() -> tasks.getAdapter().getItemCount() == 1);
        light.finish();

        // back once warns, back again within 3 s goes to the launcher's home
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theCoverPageTheMainScreenFetchedShowsAtTheNextStartUntilNotWanted() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        StubServer.seed("app_cover2", 0, new JSONObject().fluentPut("url", StubServer.start() + "h5/cover").fluentPut("time", 3));
        signIn(doctor("13900000416", "赵医生")); // a doctor's start routes at once, without requests
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> "3".equals(PreferenceHelper.getString("cover_time")));

        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals("跳过(3)", ((TextView) index.findViewById(R.id.hint)).getText().toString());
        assertTrue(shadowOf((WebView) index.findViewById(R.id.index_webview)).getLastLoadedUrl().contains("h5/cover"));
        index.findViewById(R.id.tv_not_show).performClick();
        // and the countdown's time passes: the main screen is started once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(started(index, MainTabActivity.class) != null);
        assertEquals(null, started(index, MainTabActivity.class));
        assertTrue(!IndexActivity.shouldShowCover2());
    }

    /** Back from the background while the cover counts down: the count goes on one step a second. */
    @Test
    public void theCoverCountdownTicksOnceASecondAfterComingBack() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        StubServer.seed("app_cover2", 0, new JSONObject().fluentPut("url", StubServer.start() + "h5/cover").fluentPut("time", 3));
        signIn(doctor("13900000433", "钱医生"));
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> "3".equals(PreferenceHelper.getString("cover_time")));
        PreferenceHelper.putString("milestone_countdown", "");

        org.robolectric.android.controller.ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        index.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过(2)", ((TextView) index.get().findViewById(R.id.hint)).getText().toString());
    }

    @Test
    public void theToolsListShowsTheServersToolsAndOpensARecordScreen() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000417", "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60)
                .fluentPut("dietitian_userid", StubServer.createAccount("13900000418", "pw", UserBase.ROLE_DIETICIAN));
        StubServer.seed("tool_menu", 0, new JSONObject().fluentPut("scene_type", 1).fluentPut("scene_info",
                new JSONObject().fluentPut("type", 99).fluentPut("title", "饱腹感").fluentPut("icon", "").fluentPut("show_num", "0")));
        signIn("13900000417");

        Activity tools = Robolectric.buildActivity(UserNormalToolsActivity.class).setup().get();
        GridView grid = tools.findViewById(R.id.guide_grid);
        waitFor(() -> grid.getCount() == StubServer.records("tool_menu").size());
        assertEquals("饱腹感", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text)).getText().toString());
        tools.findViewById(R.id.ll_ti_wen).performClick();
        assertEquals(SubmitTiWenActivity.class.getName(), startedFrom(tools));
    }

    @Test
    public void aDoctorGetsTheWorkbenchTabs() throws Exception {
        // what the splash does once the agreement is accepted; without it the main screen hands over to the splash
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        signIn(doctor("13900000406", "王医生"));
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
    }

    /** A home-screen widget tap with the app closed; the main screen that the start reaches records the tap and opens the link. */
    @Test
    public void aWidgetTapIsRecordedAndOpensItsLinkOnceTheMainScreenIsUp() {
        signInPatient("13900000425");
        PreferenceHelper.putString("widget_jump_text", "记一笔");
        PreferenceHelper.putString("widget_remind_text", "喝水提醒");
        PreferenceHelper.putString("widget_jump_link", "app://open?jparams=" + android.util.Base64.encodeToString(
                "{\"scene_type\":1,\"scene_info\":{\"type\":66,\"param\":\"\"}}".getBytes(), android.util.Base64.NO_WRAP));
        new com.lib.widgets.AccountWidget().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(com.lib.widgets.AccountWidget.ACTION_NEXT_DAY_CLICK));

        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> StubServer.records("component_record").stream().anyMatch(r -> "喝水提醒".equals(r.getString("remindContent"))));
        waitFor(() -> started(main, RemindHistoryActivity.class) != null);
    }

    /** A widget link without its encoded params is recorded and skipped; the main screen does not crash. */
    @Test
    public void aWidgetLinkWithoutParamsIsSkippedWithoutACrash() {
        signInPatient("13900000432");
        PreferenceHelper.putString("widget_jump_text", "记一笔");
        PreferenceHelper.putString("widget_remind_text", "称体重");
        PreferenceHelper.putString("widget_jump_link", "app://open");
        new com.lib.widgets.AccountWidget().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(com.lib.widgets.AccountWidget.ACTION_NEXT_DAY_CLICK));

        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> StubServer.records("component_record").stream().anyMatch(r -> "称体重".equals(r.getString("remindContent"))));
        assertTrue(!main.isFinishing());
    }

    /** A system message's descriptor opens its page over the main screen; the page's close link goes home. */
    @Test
    public void aSystemMessageOpensItsPageOverTheMainScreen() throws Exception {
        signInPatient("13900000426");
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        LocalJumpUtils.jumpView(main, new org.json.JSONObject().put("scene_type", 1).put("scene_info", new org.json.JSONObject()
                .put("type", 68).put("param", "2").put("url", StubServer.baseUrl() + "h5/sysmsg")));
        Intent[] open = new Intent[1];
        waitFor(() -> (open[0] = started(main, OverWebViewActivity.class)) != null);
        assertTrue(open[0].getStringExtra("com.nu.extra.url").contains("h5/sysmsg"));

        Activity page = Robolectric.buildActivity(OverWebViewActivity.class, open[0]).setup().get();
        com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.webview_2);
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "ntwm://priv.service.app/close?goto=gohomepage"));
        assertEquals(MainTabActivity.class.getName(), started(page, MainTabActivity.class).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** A doctor's first sign-in opens the important notice (the doctor's agreement page); without a mobile number it is asked to bind one. */
    @Test
    public void aDoctorsFirstSignInShowsTheNoticeAndAsksToBindAMobile() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        signIn(doctor("doctor408@example.com", "周医生"));
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent[] hint = new Intent[1];
        waitFor(() -> (hint[0] = started(main, UserHintActivity.class)) != null);
        Activity notice = Robolectric.buildActivity(UserHintActivity.class, hint[0]).setup().get();
        assertTrue(shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl().matches(".*/tool/doctor\\?token=\\w+"));

        Dialog[] ask = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = d.findViewById(R.id.message);
                if (d.isShowing() && message != null && message.getText().toString().contains("绑定手机号")) ask[0] = d;
            }
            return ask[0] != null;
        });
        ask[0].findViewById(R.id.confirm).performClick();
        assertEquals("3", started(main, AddPhoneNum1Activity.class).getStringExtra("FLAG"));
    }

    /** A follow-me patient's four pages; the "mine" page shows the points and the server's menu, whose entry opens its screen. */
    @Test
    public void aFollowMePatientsMinePageShowsItsPointsAndMenu() {
        int id = signInPatient("13900000427");
        StubServer.seed("score", id, new JSONObject().fluentPut("score", 5).fluentPut("day", "2026-01-01"));
        StubServer.seed("mine_menu", 0, com.alibaba.fastjson.JSON.parseObject("{\"menu\":{\"icon\":\"\",\"title\":\"收藏\",\"subtitle\":\"\"},"
                + "\"jumpinfo\":{\"scene_type\":1,\"scene_info\":{\"type\":20,\"param\":\"\"}}}"));
        PreferenceHelper.putInt("isOpenFollowMe", 1);
        FragmentActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) names.add(pages.getItem(i).getClass().getSimpleName());
        assertEquals(Arrays.asList("HomeUserFragment", "TimThreeDoctorsTabFragment", "HealthCircleFragment", "MineUserFragment"), names);

        main.findViewById(R.id.rl_my).performClick();
        Fragment[] mine = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineUserFragment && f.isResumed()) mine[0] = f;
            return mine[0] != null;
        });
        waitFor(() -> {
            TextView points = mine[0].getView().findViewById(R.id.number_point);
            return points != null && "5".contentEquals(points.getText());
        });
        RecyclerView menu = mine[0].getView().findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) menu.getAdapter();
        waitFor(() -> rows.getItemCount() == 2);
        RecyclerView.ViewHolder row = rows.createViewHolder(menu, rows.getItemViewType(1));
        rows.bindViewHolder(row, 1);
        row.itemView.performClick();
        waitFor(() -> started(main, FavoriteActivity.class) != null);
    }

    /** The doctor's mall tab loads the shop with the session's token; once loaded, a link opens in the mall screen. */
    @Test
    public void theDoctorsMallTabLoadsTheShopAndOpensItsLinks() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        signIn(doctor("13900000407", "陈医生"));
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("patients");
        shadowOf(Looper.getMainLooper()).idle();
        com.tencent.smtt.sdk.WebView shop = main.findViewById(R.id.nt_mall_webview);
        String loaded = shadowOf((WebView) shop.getView()).getLastLoadedUrl();
        // (the session's token: a silent re-login of the main screen may renew it meanwhile)
        assertTrue(loaded, loaded.matches("https://api\\.mall\\.example/Goods/goodslist\\?token=\\w+.*"));

        shop.getWebViewClient().onPageStarted(shop, loaded, null);
        shop.getWebViewClient().onPageFinished(shop, loaded);
        shop.getWebViewClient().shouldOverrideUrlLoading(shop, "https://api.mall.example/Goods/detail?id=1");
        Intent[] item = new Intent[1];
        waitFor(() -> (item[0] = started(main, NtMallActivity.class)) != null);
        assertEquals("https://api.mall.example/Goods/detail?id=1", item[0].getStringExtra("com.nu.extra.url"));
    }

    /** A silent re-login (see signIn) that this test's screens started ends here, not in the next test's app. */
    @After
    public void noLoginInFlight() {
        waitFor(() -> LoginHelper.getPlatformStat() != LoginHelper.PLATFORM_LOGING);
    }

    /**
     * Signs the account in as the login screen's task does. The app signs the stored account in again by itself when
     * a request is answered "expired" (LoginHelper); such a login begun before this one (an earlier account's, or one
     * an earlier test's screens started) stores its account over this one when it lands. So the sign-in waits for
     * any login in flight and is repeated until this account stays the stored one.
     */
    static void signIn(String account) {
        waitFor(() -> {
            if (LoginHelper.getPlatformStat() == LoginHelper.PLATFORM_LOGING) return false;
            if (account.equals(PreferenceHelper.getString("account"))) return true;
            send(new LoginTask(account, "pw"));
            return false;
        });
    }

    /** A patient with a filled-in profile, signed in after the agreement; its user id. */
    static int signInPatient(String account) {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount(account, "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        signIn(account);
        return id;
    }

    /** The wanted screen among those the activity (or the app) started so far, or null. */
    static Intent started(Activity from, Class<?> wanted) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && wanted.getName().equals(i.getComponent().getClassName())) return i;
        }
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (i.getComponent() != null && wanted.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void aNewFollowMeUserConsentsThenConfirmsTheTargetOnTheOnboardingPages() throws Exception {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000419", "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        String base = StubServer.start();
        StubServer.seed("app_fact", id, new JSONObject().fluentPut("code", 7).fluentPut("isFollowMe", 1)
                .fluentPut("interventionMethod", 1).fluentPut("informTextEnable", 0).fluentPut("informTextUrl", base + "h5/consent")
                .fluentPut("targetCollection", 0).fluentPut("targetConfirmUrl", base + "h5/target"));
        signIn("13900000419");
        // what the splash does with stored credentials before the start screen asks for the fact
        LoginHelper.instance().login();
        waitFor(LoginHelper::isPlatformLogined);

        // the start screen opens the consent page itself, before the main screen
        Activity consent = open(Robolectric.buildActivity(IndexActivity.class).setup().get(), AllScreenWebViewActivity.class);
        assertTrue(consent.getIntent().getStringExtra("extra_follow_me_confirm_final_url").contains("h5/consent"));
        // the page's "agree" calls the bridge the screen hands it
        com.tencent.smtt.sdk.WebView page = consent.findViewById(R.id.webview);
        Object bridge = shadowOf((WebView) page.getView()).getJavascriptInterface("android");
        java.lang.reflect.Method agree = bridge.getClass().getMethod("registrationConfirmInformedConsent");
        agree.setAccessible(true); // as the page's JavaScript reaches the bridge's private class
        agree.invoke(bridge);
        Activity target = open(consent, AllScreenWebViewActivity.class);
        assertTrue(target.getIntent().getStringExtra("extra_follow_me_confirm_final_url").contains("h5/target"));
    }

    /** An operator's follow-me patient (drug-combined method, the programme's guide page): the start opens the main screen, whose follow-me home shows the feature guide. */
    @Test
    public void anEnrolledFollowMePatientGetsTheFeatureGuide() throws Exception {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000431", "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        StubServer.seed("follow_me_fact", 0, new JSONObject().fluentPut("url", StubServer.start() + "h5/follow_me_guide"));
        StubServer.followMe(id, 6);
        signIn("13900000431");
        LoginHelper.instance().login();
        waitFor(LoginHelper::isPlatformLogined);

        Activity main = open(Robolectric.buildActivity(IndexActivity.class).setup().get(), MainTabActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_new_tab).getVisibility());
        open(main, com.veltefen.xuser.activity.GuideLightActivity.class);
    }

    /** A doctor's account with its profile filled in. */
    private static String doctor(String account, String name) {
        int id = StubServer.createAccount(account, "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(id).fluentPut("realname", name).fluentPut("birthday", "1970-01-01").fluentPut("height", "175").fluentPut("weight", 75);
        return account;
    }

    /** The screen IndexActivity (the splash's next step) sends the user to. */
    private static String routeFromIndex() {
        return startedFrom(Robolectric.buildActivity(IndexActivity.class).setup().get());
    }

    /** The screen that the activity (or the app) starts next. */
    private static String startedFrom(Activity index) {
        String[] next = new String[1];
        waitFor(() -> {
            Intent i = shadowOf(index).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null) next[0] = i.getComponent().getClassName();
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits until the activity (or the app) starts the wanted screen, and starts it. */
    private static Activity open(Activity from, Class<? extends Activity> wanted) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (i != null && i.getComponent() != null && wanted.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        return Robolectric.buildActivity(wanted, next[0]).setup().get();
    }
}
