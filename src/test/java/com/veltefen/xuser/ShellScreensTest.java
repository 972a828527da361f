package com.veltefen.xuser;

import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.common.core.CommonCoreBootstrap;
import com.common.core.flutter.FlutterRegistry;
import com.common.core.session.AgreementReadyState;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.activity.ComplaintActivity;
import com.veltefen.xuser.activity.TimFriendComplainRouteActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.discovery.activity.SendCircleTxtMsgActivity;
import com.veltefen.xuser.guide.activity.DoctorSettingActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Shell screens: reporting a user from chat, the doctor's consultation setting, Flutter asking for a native screen,
 * a page's sharing scene. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void aUserReportedFromChatReachesTheServer() throws Exception {
        ScreenTestSupport.logIn("13900000808", StubServer.createAccount("13900000808", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int other = StubServer.createAccount("13900000809", "pw", UserBase.ROLE_USER);
        Intent route = new Intent(RuntimeEnvironment.getApplication(), TimFriendComplainRouteActivity.class)
                .putExtra("tim_user_id", String.valueOf(other));
        Activity router = Robolectric.buildActivity(TimFriendComplainRouteActivity.class, route).setup().get();
        Intent open = shadowOf(router).getNextStartedActivity();
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, open).setup().get();
        ListView reasons = complaint.findViewById(R.id.listView);
        reasons.performItemClick(null, 2, 0);
        complaint.findViewById(R.id.rightTxtBtn).performClick();
        waitFor(complaint::isFinishing);

        JSONObject sent = StubServer.records("complain").get(0);
        assertEquals(String.valueOf(other), sent.getString("to_objid"));
        assertEquals("20", sent.getString("typeid"));
        assertEquals("欺诈", sent.getString("content"));
    }

    @Test
    public void aDoctorGoesOnlineForConsultationsAndTheSettingIsKept() throws Exception {
        ScreenTestSupport.logIn("13900000810", StubServer.createAccount("13900000810", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        DoctorSettingActivity settings = Robolectric.buildActivity(DoctorSettingActivity.class).setup().get();
        TextView price = settings.findViewById(R.id.price_set);
        waitFor(() -> price.getText().toString().startsWith("¥"));
        CompoundButton online = settings.findViewById(R.id.on_line);
        assertFalse(online.isChecked());
        online.performClick();
        waitFor(() -> "在线咨询开启".equals(ShadowToast.getTextOfLatestToast()));

        DoctorSettingActivity again = Robolectric.buildActivity(DoctorSettingActivity.class).setup().get();
        CompoundButton shown = again.findViewById(R.id.on_line);
        waitFor(shown::isChecked);
    }

    /** A privacy row's option is saved as the value the server gave it, not as its place in the list. */
    @Test
    public void aPickedPrivacyOptionIsSavedByItsValue() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000814", StubServer.createAccount("13900000814", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        StubServer.seed("privacy_setting", 0, JSON.parseObject("{\"title\":\"咨询设置\",\"val_items\":[{\"title\":\"回复时限\","
                + "\"privacy_key\":\"reply_limit\",\"open_flag\":\"select\",\"default\":1,"
                + "\"val_arr\":[{\"val_name\":\"一天内\",\"val\":1},{\"val_name\":\"三天内\",\"val\":3}]}]}"));
        View screen = ImTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), DoctorSettingActivity.class))
                .getWindow().getDecorView();
        waitFor(() -> ImTestSupport.shows(screen, "一天内"));
        assertTrue(ImTestSupport.click(screen, "一天内", false));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> StubServer.records("doctor_privacy").stream().anyMatch(p -> p.getIntValue("userid") == doctor));
        assertEquals(3, StubServer.records("doctor_privacy").stream().filter(p -> p.getIntValue("userid") == doctor)
                .findFirst().get().getIntValue("reply_limit"));
    }

    @Test
    public void aFlutterPageOpensTheNativeWebPageItAsksFor() {
        // the start installs the Flutter module and the app's handler of native routes
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("url", "https://h5.example/b");
        args.put("code", "1");

        assertTrue(FlutterRegistry.nativeRouteHandler().handleNativeRoute("web_activity", args, 7));
        Intent web = shadowOf(top).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/b", web.getStringExtra("com.nu.extra.url"));
        assertFalse(FlutterRegistry.nativeRouteHandler().handleNativeRoute("no_such_page", args, 8));
    }

    /** Scene 3: a page's link sharing text to the health circle opens the circle's composer with that text. */
    @Test
    public void aPagesSharingSceneHandsItsTextToTheCircle() throws Exception {
        ScreenTestSupport.logIn("13900000813", StubServer.createAccount("13900000813", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("com.nu.extra.url", StubServer.baseUrl() + "tool/privacy")).setup().get();
        com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.webview);
        String scene = "{\"scene_type\":3,\"scene_info\":{\"dst\":3,\"content\":{\"type\":1,\"txt\":\"今天走了一万步\"}}}";
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "ntwm://priv.service.app/jump?jparams="
                + android.util.Base64.encodeToString(scene.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP)));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(SendCircleTxtMsgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("今天走了一万步", open.getStringExtra("content"));
    }
}
