package com.veltefen.xuser.message;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ThreeManageGroupHelper;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.widget.AnimationDialog;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The follow-me layout's co-management tab: its embedded group chat and its "follow me" panel. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the chat kit keeps the first test's application: the chat test runs first
public class ThreeDoctorsTabTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The group's chat sits in the tab; the patient's words reach the group and the AI. */
    @Test
    public void aTheGroupChatInTheTabShowsTheDoctorAndSendsThePatientsWords() throws Exception {
        int id = followMePatient("13900000452");
        int doctorId = StubServer.createAccount("13900000453", "pw", UserBase.ROLE_DOCTOR);
        StubServer.seed("three_group", id, new JSONObject().fluentPut("groupId", 900452).fluentPut("title", "我的三师"));
        send(new LoginTask("13900000452", "pw"));
        PreferenceHelper.putInt("isOpenFollowMe", 1);
        // what the splash does with the stored account before the main screen
        LoginHelper.instance().login();
        waitFor(LoginHelper::isPlatformLogined);
        ImTestSupport.enterChat(id);
        V2TIMManager doctor = ImTestSupport.peer(RuntimeEnvironment.getApplication(), doctorId);
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType("Work");
        info.setGroupID("900452");
        info.setGroupName("我的三师");
        V2TIMCreateGroupMemberInfo member = new V2TIMCreateGroupMemberInfo();
        member.setUserID(String.valueOf(id));
        doctor.groups().createGroup(info, List.of(member), null);
        doctor.messages().sendMessage(doctor.messages().createTextMessage("饮食记录收到了"), null, "900452", 0, false, null, null);
        // what the login does before it opens the main screen of the follow-me layout
        boolean[] fetched = {false};
        ThreeManageGroupHelper.fetchAndUpdateBeforeFollowMeMainTab(() -> fetched[0] = true);
        waitFor(() -> fetched[0]);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        main.findViewById(R.id.rl_im).performClick();
        View tab = main.getWindow().getDecorView();
        waitFor(() -> ImTestSupport.shows(tab, "饮食记录收到了"));
        ImTestSupport.find(tab, ChatView.class).getInputLayout().getInputText().setText("今天早餐吃了燕麦");
        assertTrue(ImTestSupport.click(tab, "发送", false));
        waitFor(() -> !StubServer.records("ai_message").isEmpty());
        assertTrue(StubServer.records("ai_message").toString().contains("今天早餐吃了燕麦"));
        AtomicReference<List<V2TIMMessage>> history = new AtomicReference<>();
        doctor.messages().getGroupHistoryMessageList("900452", 1, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override public void onSuccess(List<V2TIMMessage> list) { history.set(list); }
            @Override public void onError(int code, String desc) { }
        });
        assertEquals("今天早餐吃了燕麦", history.get().get(0).getTextElem().getText());
    }

    /** The panel shows the weight goal and the day's task; a task done and returned from is completed. */
    @Test
    public void bTheFollowMePanelCompletesATaskOnReturn() {
        int id = followMePatient("13900000451");
        StubServer.seed("portrait", id, new JSONObject().fluentPut("wish", "半年减重5公斤").fluentPut("weightObj",
                new JSONObject().fluentPut("initWeight", 80).fluentPut("newWeight", 77).fluentPut("goalWeight", 75)));
        String scene = "{\"scene_type\":2,\"scene_info\":{\"url\":\"https://h5.example/do\",\"param\":\"2\",\"title\":\"早餐拍照\"}}";
        StubServer.seed("do_with_me", id, new JSONObject().fluentPut("title", "早餐拍照").fluentPut("isDone", "0")
                .fluentPut("healthScore", 5).fluentPut("doLinkType", 0).fluentPut("appLinkUrl",
                        "app://do?jparams=" + Base64.getEncoder().encodeToString(scene.getBytes(StandardCharsets.UTF_8))));
        send(new LoginTask("13900000451", "pw"));
        PreferenceHelper.putInt("isOpenFollowMe", 1);

        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup().visible();
        main.get().findViewById(R.id.rl_im).performClick();
        View tab = null;
        for (Fragment page : main.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof TimThreeDoctorsTabFragment) tab = page.requireView();
        }
        TextView progress = tab.findViewById(R.id.tv_follow_do_progress);
        waitFor(() -> "(0/1)".contentEquals(progress.getText()));
        tab.findViewById(R.id.iv_follow_do).performClick();
        TextView start = tab.findViewById(R.id.tv_start_weight);
        waitFor(() -> "80.0kg".contentEquals(start.getText()));
        assertEquals("75.0kg", ((TextView) tab.findViewById(R.id.tv_hope_weight)).getText().toString());
        assertEquals("半年减重5公斤", ((TextView) tab.findViewById(R.id.tv_disease_name)).getText().toString());

        RecyclerView tasks = tab.findViewById(R.id.rv_do);
        tasks.getChildAt(0).performClick();
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        main.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnimationDialog);
        // Each request runs on a thread of its own, so the list asked for on return can land after the one that the
        // completion reloads; coming back again shows the list as the server now holds it.
        long[] next = {System.currentTimeMillis() + 2000};
        waitFor(() -> {
            if ("(1/1)".contentEquals(progress.getText())) return true;
            if (System.currentTimeMillis() > next[0]) {
                main.pause().resume();
                next[0] = System.currentTimeMillis() + 2000;
            }
            return false;
        });
    }

    /** With the follow-me layout turned off and on again, a lesson read from the panel shows as done on return. */
    @Test
    public void cALessonReadAfterTheLayoutIsBuiltAgainShowsAsDone() {
        int id = followMePatient("13900000454");
        StubServer.seed("learn_with_me", id, new JSONObject().fluentPut("title", "控糖第一课").fluentPut("isDone", "0")
                .fluentPut("healthScore", 3).fluentPut("link", "https://h5.example/learn"));
        send(new LoginTask("13900000454", "pw"));
        PreferenceHelper.putInt("isOpenFollowMe", 1);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup().visible();
        // what the follow-me check does when the server's flag goes off and on again
        main.get().applyFollowMeHomeLayout(0);
        main.get().applyFollowMeHomeLayout(1);
        main.get().findViewById(R.id.rl_im).performClick();
        View tab = null;
        for (Fragment page : main.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof TimThreeDoctorsTabFragment) tab = page.requireView();
        }
        View screen = tab;
        screen.findViewById(R.id.iv_follow_do).performClick();
        // a list asked for within 2 s of the home page's is skipped: coming back again (the panel opened anew) shows it
        long[] next = {System.currentTimeMillis() + 2500};
        waitFor(() -> {
            if (ImTestSupport.shows(screen, "控糖第一课")) return true;
            if (System.currentTimeMillis() > next[0]) {
                main.pause().resume();
                screen.findViewById(R.id.iv_follow_do).performClick();
                next[0] = System.currentTimeMillis() + 2500;
            }
            return false;
        });

        assertTrue(ImTestSupport.click(screen, "控糖第一课", false));
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<WebViewActivity> lesson = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        lesson.get().finish();
        lesson.pause().stop().destroy();
        waitFor(() -> screen.findViewById(R.id.iv_study_done).isShown());
    }

    /** A patient of the follow-me programme, logged in, with the profile the main screen wants. */
    static int followMePatient(String account) {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount(account, "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        return id;
    }
}
