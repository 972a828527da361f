package com.veltefen.xuser.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.common.core.im.nav.ImTimRouter;
import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A chat message kept with the long-press "收藏" is sent again from the chat's favourites picker. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aCollectedMessageIsSentFromThePicker() throws Exception {
        int me = ImTestSupport.signInToChat("13900000121", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000122", "pw", UserBase.ROLE_USER);
        V2TIMManager patient = ImTestSupport.peer(RuntimeEnvironment.getApplication(), patientId);
        patient.messages().sendMessage(patient.messages().createTextMessage("早餐后血糖7.8"), String.valueOf(me), null, 0, false, null, null);
        Activity chat = ImTestSupport.openChat(patientId, "患者");
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(chat.getWindow().getDecorView(), "早餐后血糖7.8"));

        assertTrue(ImTestSupport.click(chat.getWindow().getDecorView(), "早餐后血糖7.8", true));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf("收藏"));
        ImTestSupport.waitUntil(() -> !StubServer.records("collection").isEmpty());

        ImTimRouter.openCollectionPicker(chat, null, String.valueOf(patientId));
        FavoriteActivity picker = ImTestSupport.start(shadowOf(chat).getNextStartedActivity());
        ListView list = picker.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(list.getChildAt(1), 1, 0);
        ImTestSupport.clickInDialog("发送");
        ImTestSupport.waitUntil(picker::isFinishing);
        ImTestSupport.waitUntil(() -> String.valueOf(me).equals(ImTestSupport.lastMessage(patient, me).getSender()));

        V2TIMMessage got = ImTestSupport.lastMessage(patient, me);
        assertEquals(String.valueOf(me), got.getSender());
        assertTrue(got.getTextElem() != null ? got.getTextElem().getText().contains("早餐后血糖7.8")
                : new String(got.getCustomElem().getData(), StandardCharsets.UTF_8).contains("早餐后血糖7.8"));
    }

    /** A favourite kept as a bare picture snapshot (its url and thumb, no element type) is sent from the picker as a picture. */
    @Test
    public void aPictureKeptWithoutItsElementTypeIsSentAsAPicture() throws Exception {
        int me = ImTestSupport.signInToChat("13900000123", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000124", "pw", UserBase.ROLE_USER);
        V2TIMManager patient = ImTestSupport.peer(RuntimeEnvironment.getApplication(), patientId);
        String url = StubServer.upload(me, new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, "meal.png");
        long now = System.currentTimeMillis() / 1000;
        StubServer.seed("collection", me, new com.alibaba.fastjson.JSONObject(true).fluentPut("type", 100)
                .fluentPut("content", "{\"url\":\"" + url + "\",\"thumb\":\"" + url + "\"}")
                .fluentPut("issystem", 0).fluentPut("keyword", "").fluentPut("create_time", now).fluentPut("update_time", now));
        Activity chat = ImTestSupport.openChat(patientId, "患者");

        ImTimRouter.openCollectionPicker(chat, null, String.valueOf(patientId));
        FavoriteActivity picker = ImTestSupport.start(shadowOf(chat).getNextStartedActivity());
        ListView list = picker.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(list.getChildAt(1), 1, 0);
        ImTestSupport.clickInDialog("发送");
        ImTestSupport.waitUntil(() -> ImTestSupport.lastMessage(patient, me) != null);

        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, ImTestSupport.lastMessage(patient, me).getElemType());
    }
}
