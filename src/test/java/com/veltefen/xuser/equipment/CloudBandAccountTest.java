package com.veltefen.xuser.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.cgm.CCGMWebViewActivity;
import com.veltefen.xuser.cgm.MyHuaweiBandActivity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cloud band account page opens the authorization page, syncs, and revokes the authorization. */
@RunWith(RobolectricTestRunner.class)
public class CloudBandAccountTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void authorizeSyncAndRevoke() throws Exception {
        int userId = TestPhone.signIn("13700000707");
        StubServer.seed("device_user", userId, JSON.parseObject("{\"deviceType\":\"huawei\"}"));
        // this user's band entry, and that of another user whose id begins with this one's
        PreferenceHelper.putString(Const.BH_SHOUHUAN_BANGDING_RECORD, "|" + userId + "true|" + userId + "0true");

        MyHuaweiBandActivity page = Robolectric.buildActivity(MyHuaweiBandActivity.class).setup().get();
        page.findViewById(R.id.btn).performClick();
        Intent authorize = shadowOf(page).getNextStartedActivity();
        assertEquals(CCGMWebViewActivity.class.getName(), authorize.getComponent().getClassName());
        assertTrue(authorize.getStringExtra("URL").endsWith("&userId=" + userId));

        page.findViewById(R.id.right_txt).performClick();
        assertTrue(TestPhone.waitUntil(() -> StubServer.records("device_sync").stream().anyMatch(s -> s.getIntValue("userid") == userId)));

        page.findViewById(R.id.cancel_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(TestPhone.waitUntil(page::isFinishing));
        assertEquals("|" + userId + "0true", PreferenceHelper.getString(Const.BH_SHOUHUAN_BANGDING_RECORD));
        assertEquals("false", PreferenceHelper.getString(Const.BH_XUETANGYI_CONNECT_STATE));
        assertTrue(StubServer.records("device_user").stream().noneMatch(d -> d.getIntValue("userid") == userId));
    }
}
