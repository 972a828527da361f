package com.veltefen.xuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Pages the shell opens for others: a QR scan's result, WeChat's answer to a sign-in request. */
@RunWith(RobolectricTestRunner.class)
public class ShellPagesTest {

    @Test
    public void aScannedDoctorsCardOpensItsProfileAndPlainTextIsShown() {
        User doctor = new User();
        doctor.userId = 77;
        doctor.realName = "赵医生";
        doctor.userRole = 5;
        String card = Base64.encodeToString(doctor.toJsonStr().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Activity scan = Robolectric.buildActivity(ScanResultActivity.class,
                new Intent().putExtra("result", card)).setup().get();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorInfo3Activity.class.getName(), profile.getComponent().getClassName());
        assertEquals(77, ((User) profile.getSerializableExtra("com.nu.extra.user")).userId);

        Activity text = Robolectric.buildActivity(ScanResultActivity.class,
                new Intent().putExtra("result", "桌号 12")).setup().get();
        assertEquals("桌号 12", ((TextView) text.findViewById(R.id.resultTxt)).getText().toString());
    }

    @Test
    public void weChatsSignInAnswerKeepsTheCodeAndIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        String[] heard = new String[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                heard[0] = i.getStringExtra("code");
            }
        }, new IntentFilter("wx_auth"), Context.RECEIVER_NOT_EXPORTED);

        // what WeChat sends back: the SDK's own message to <package>.wxapi.WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(app, args);
        Intent callback = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());

        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("wx-code-1", PreferenceHelper.getString("com.veltefen.wx.code"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("wx-code-1", heard[0]);
    }
}
