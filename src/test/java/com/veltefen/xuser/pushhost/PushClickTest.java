package com.veltefen.xuser.pushhost;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.common.core.umeng.IUmengPush;
import com.common.core.umeng.PushClickType;
import com.common.core.umeng.UmengPushRegistry;
import com.umeng.message.UmengNotifyClick;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.mine.activity.RemindHistoryActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.push.HuaweiPushService;
import com.veltefen.xuser.push.PushManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/** Push through the handlers that the app registers at start: a new device token, a tapped notification. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
        StubServer.createAccount("13900000872", "pw123456", 1);
    }

    @Test
    public void theDeviceTokenIsBoundToTheSignedInAccount() {
        Application app = RuntimeEnvironment.getApplication();
        send(new LoginTask("13900000872", "pw123456"));
        IUmengPush push = UmengPushRegistry.push();
        push.initAndRegister(app, push.createConfig(app));
        waitFor(() -> push.getRegistrationId(app) != null && StubServer.records("device_token").stream()
                .anyMatch(r -> push.getRegistrationId(app).equals(r.getString("deviceToken"))));
    }

    /** A vendor's push service (registered in the manifest) hands its new token on; push then counts as registered. */
    @Test
    public void aVendorTokenMarksPushAsRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        IUmengPush push = UmengPushRegistry.push();
        push.initAndRegister(app, push.createConfig(app));
        waitFor(() -> !push.getRegistrationId(app).isEmpty());
        // what the main tab does when it opens
        PushManager.init(Robolectric.buildActivity(android.app.Activity.class).get());

        Robolectric.buildService(HuaweiPushService.class).create().get().onNewToken("hms-token");
        assertTrue(PushManager.hasReg());
        assertEquals(push.getRegistrationId(app), PushManager.getDevToken());
    }

    @Test
    public void aTapOpensTheLinkedScreenAndIsReportedOrAsksForLoginFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        send(new LoginTask("13900000872", "pw123456"));
        String jparams = Base64.getEncoder().encodeToString(
                "{\"scene_type\":1,\"scene_info\":{\"type\":66}}".getBytes(StandardCharsets.UTF_8));
        JSONObject payload = new JSONObject().put("id", 7)
                .put("extra", new JSONObject().put("linkUrl", "app://open?jparams=" + jparams));

        UmengPushRegistry.clickHandler().onNotificationClick(app, payload, PushClickType.OPEN_ACTIVITY);
        assertEquals(RemindHistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> !StubServer.records("push_click").isEmpty());

        PreferenceHelper.remove("password");
        UmengPushRegistry.clickHandler().onNotificationClick(app, payload, PushClickType.OPEN_ACTIVITY);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A push that only opens the app carries no link: its tap is reported all the same. */
    @Test
    public void aTapOnAPushWithoutALinkIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        send(new LoginTask("13900000872", "pw123456"));
        UmengPushRegistry.clickHandler().onNotificationClick(app, new JSONObject().put("id", 8), PushClickType.LAUNCH_APP);
        waitFor(() -> StubServer.records("push_click").stream().anyMatch(r -> r.getIntValue("id") == 8));
    }

    /** An offline push's tap opens the main screen, which 2 s later runs the link: here the waist entry. */
    @Test
    public void anOfflineTapOpensTheMainScreenWhichRunsTheLinkedEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(app);
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000873", "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        send(new LoginTask("13900000873", "pw"));
        String jparams = Base64.getEncoder().encodeToString(
                "{\"scene_type\":1,\"scene_info\":{\"type\":88,\"param\":\"\"}}".getBytes(StandardCharsets.UTF_8));
        JSONObject payload = new JSONObject().put("extra", new JSONObject().put("linkUrl", "app://open?jparams=" + jparams));

        org.robolectric.android.controller.ActivityController<MainTabActivity> main = Robolectric.buildActivity(
                MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra(UmengNotifyClick.EXTRA_BODY, payload.toString())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        android.app.Dialog waist = ShadowDialog.getLatestDialog();
        ((EditText) waist.findViewById(R.id.editText)).setText("81");
        waist.findViewById(R.id.confirm).performClick();
        waitFor(() -> StubServer.records("signs_day").stream().anyMatch(d -> d.getIntValue("userid") == id
                && "81".equals(d.getJSONObject("signs").getString("waist"))));
        main.pause().stop().destroy(); // the main screen's unread listener outlives the test otherwise
    }
}
