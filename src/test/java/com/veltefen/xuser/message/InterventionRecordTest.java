package com.veltefen.xuser.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The intervention-record entry in a chat's title bar opens the record that the server names, in the web view. */
@RunWith(RobolectricTestRunner.class)
public class InterventionRecordTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theTitleBarEntryOpensTheRecord() throws Exception {
        int me = ImTestSupport.signInToChat("13900000008", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000009", "pw", UserBase.ROLE_USER);
        StubServer.seed("serv_intervention", me, new JSONObject().fluentPut("imType", 1).fluentPut("interventionUrl", "https://h5.example/intervention/7"));
        Activity chat = ImTestSupport.openChat(patientId, "患者");

        View entry = ImTestSupport.find(chat.getWindow().getDecorView(), TitleBarLayout.class).getRightGroup()
                .findViewWithTag("nt_chat_intervention_record_entry");
        ImTestSupport.waitUntil(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("com.nu.extra.url").contains("h5.example/intervention/7"));
    }
}
