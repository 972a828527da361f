package com.veltefen.xuser.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.UserNormalToolsActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.LocalJumpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The CGM home from the tools page waits for the SDK, whose licence is refused; from a home card (jump 74)
 * it opens. (Its own class: the tools page needs the app's own login, which the CGM screen tests don't use.)
 */
@RunWith(RobolectricTestRunner.class)
public class CgmHomeEntryTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void fromToolsItWaitsForTheSdkFromAHomeCardItOpens() throws Exception {
        TestPhone.signIn("13800000213");
        StubServer.seed("tool_menu", 0, JSONObject.parseObject("{\"scene_type\":1,\"scene_info\":{\"type\":74,\"title\":\"动态血糖\","
                + "\"icon\":\"\",\"show_num\":\"\",\"param\":\"\"}}"));
        UserNormalToolsActivity tools = Robolectric.buildActivity(UserNormalToolsActivity.class).setup().get();
        GridView grid = tools.findViewById(R.id.guide_grid);
        TestPhone.waitUntil(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("初始化失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tools).getNextStartedActivity());

        LocalJumpUtils.jumpView(tools, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":74,\"param\":\"\"}}"));
        assertEquals(CgmMainActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    /** A web page tile (scene type 2: its scene_info has a url, no type) opens the page. */
    @Test
    public void aWebPageToolOpensThePage() throws Exception {
        TestPhone.signIn("13800000214");
        StubServer.seed("tool_menu", 0, JSONObject.parseObject("{\"scene_type\":2,\"scene_info\":{\"title\":\"积分\","
                + "\"icon\":\"\",\"show_num\":\"\",\"param\":\"\",\"url\":\"https://example.com/p\"}}"));
        UserNormalToolsActivity tools = Robolectric.buildActivity(UserNormalToolsActivity.class).setup().get();
        GridView grid = tools.findViewById(R.id.guide_grid);
        TestPhone.waitUntil(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }
}
