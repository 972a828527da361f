package com.veltefen.xuser.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.common.core.im.ImRegistry;
import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationManager;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomChatInfoActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomMoveFilesActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomNewActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomOfMineForSelectActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomUploadFilesActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomWebViewActivity;
import com.veltefen.xuser.mine.activity.MyLocalFilesActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomFileList2Task;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A meeting room that the user creates is listed as created by them; files and meeting rooms. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the chat kit keeps the app of the first chat sign-in: the chat-opening test runs first
public class MeetingRoomTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aCreatedRoomIsListedAsMine() throws Exception {
        ScreenTestSupport.logIn("13900000071", StubServer.createAccount("13900000071", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN);
        HealthMeetingRoomNewActivity create = Robolectric.buildActivity(HealthMeetingRoomNewActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.roomName)).setText("减脂交流室");
        ((EditText) create.findViewById(R.id.roomDescribe)).setText("每周三晚答疑");
        assertTrue(create.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(create::isFinishing);
        assertTrue(create.isFinishing());

        HealthMeetingRoomListActivity rooms = Robolectric.buildActivity(HealthMeetingRoomListActivity.class).setup().get();
        rooms.findViewById(R.id.mine_radio_button).performClick();
        View screen = rooms.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "减脂交流室"));
        assertTrue(ImTestSupport.shows(screen, "减脂交流室"));
        assertTrue(ImTestSupport.shows(screen, "我创建的"));
    }

    /** A room's info page opened (as a link opens it) for a room that the phone holds no copy of and the server no longer has: a tap on its notice does nothing. */
    @Test
    public void aGoneRoomsInfoPageTakesATapOnItsNotice() throws Exception {
        ScreenTestSupport.logIn("13900000078", StubServer.createAccount("13900000078", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthMeetingRoomChatInfoActivity.class).putExtra("com.nu.extra.groupid", 987654);
        HealthMeetingRoomChatInfoActivity info = Robolectric.buildActivity(HealthMeetingRoomChatInfoActivity.class, open).setup().get();
        assertTrue(ImTestSupport.click(info.getWindow().getDecorView(), "群公告", false));
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    /** The room files page opened without a room (no group id) opens, empty. */
    @Test
    public void theFilesPageOfNoRoomOpensEmpty() throws Exception {
        ScreenTestSupport.logIn("13900000070", StubServer.createAccount("13900000070", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN);
        HealthMeetingRoomUploadFilesActivity files = Robolectric.buildActivity(HealthMeetingRoomUploadFilesActivity.class).setup().get();
        assertTrue(ImTestSupport.shows(files.getWindow().getDecorView(), "会议室文件"));
    }

    /** The move-to-folder page, pulled to refresh when the server refuses its list (the session has expired), says why its list is empty. */
    @Test
    public void theMoveToFolderPageSaysWhyItsListDidNotLoad() throws Exception {
        ScreenTestSupport.logIn("13900000072", StubServer.createAccount("13900000072", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN);
        int[] answers = new int[1];
        HttpObserver observer = task -> answers[0] += task instanceof GetHealthMeetingRoomFileList2Task ? 1 : 0;
        HttpTaskObserver.add(observer);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthMeetingRoomMoveFilesActivity.class).putExtra("com.nu.extra.groupid", 987655).putExtra("object", "[]");
        HealthMeetingRoomMoveFilesActivity move = Robolectric.buildActivity(HealthMeetingRoomMoveFilesActivity.class, open).setup().get();
        ImTestSupport.waitUntil(() -> answers[0] == 1);
        StubServer.expireTokens();
        move.onRefresh(); // the list pulled down
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        HttpTaskObserver.remove(observer);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** A local file sent "to a meeting room" is uploaded, the room is picked among mine, and the room's members get it. */
    @Test
    public void aLocalFileIsForwardedToAPickedRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000075", StubServer.createAccount("13900000075", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN));
        int hostId = StubServer.createAccount("13900000076", "pw", UserBase.ROLE_DIETICIAN);
        JSONObject room = StubServer.seed("group", hostId, new JSONObject().fluentPut("group_name", "糖友会议室").fluentPut("group_description", "").fluentPut("photo", "")
                .fluentPut("type", 1).fluentPut("status", 0).fluentPut("open_flag", 0).fluentPut("auth", 0).fluentPut("notice", "")
                .fluentPut("members", new JSONArray().fluentAdd(new JSONObject().fluentPut("userid", me).fluentPut("identity", 0))));
        V2TIMManager host = ImTestSupport.peer(app, hostId);
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType("Work");
        info.setGroupID(room.getString("id"));
        info.setGroupName("糖友会议室");
        V2TIMCreateGroupMemberInfo member = new V2TIMCreateGroupMemberInfo();
        member.setUserID(String.valueOf(me));
        host.groups().createGroup(info, List.of(member), null);

        forwardFileToRoom(app, "local", "血糖报告.txt", "空腹 5.6", "糖友会议室");
        assertTrue(lastFileMessage(host.conversations(), room.getString("id")).contains("血糖报告.txt"));
    }

    /** A room made in the app has its chat group: a file forwarded into it arrives there. */
    @Test
    public void aFileForwardedIntoACreatedRoomArrives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000077", StubServer.createAccount("13900000077", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN));
        HealthMeetingRoomNewActivity create = Robolectric.buildActivity(HealthMeetingRoomNewActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.roomName)).setText("控糖会议室");
        assertTrue(create.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(create::isFinishing);
        String roomId = StubServer.records("group").stream().filter(g -> "控糖会议室".equals(g.getString("group_name")))
                .findFirst().get().getString("id");

        forwardFileToRoom(app, "local2", "饮食记录.txt", "早餐 燕麦", "控糖会议室");
        assertTrue(lastFileMessage(V2TIMManager.getConversationManager(), roomId).contains("饮食记录.txt"));
    }

    /** An office document sent into a room's chat as an older file message opens, tapped, in the document viewer. */
    @Test
    public void aChatsOfficeDocumentOpensInTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000077", StubServer.createAccount("13900000077", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN));
        AtomicReference<String> room = new AtomicReference<>();
        V2TIMManager.getInstance().createGroup("Work", null, "方案会议室", new V2TIMValueCallback<String>() {
            @Override public void onSuccess(String id) { room.set(id); }
            @Override public void onError(int code, String desc) { }
        });
        AtomicReference<Object> sent = new AtomicReference<>();
        ImRegistry.messaging().sendOutboundForLegacyBridge(true, room.get(), 5,
                "{\"url\":\"https://files.example/plan.docx\",\"title\":\"控糖方案.docx\",\"size\":2048}", null, null, r -> { sent.set(r); return null; });
        ImTestSupport.waitUntil(() -> sent.get() != null);

        ImRegistry.navigation().openGroupChat(app, room.get(), "方案会议室");
        Activity chat = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(chat.getWindow().getDecorView(), "控糖方案.docx"));
        assertTrue(ImTestSupport.click(chat.getWindow().getDecorView(), "控糖方案.docx", false));
        Intent open = shadowOf(chat).getNextStartedActivity();
        open = open != null ? open : shadowOf(app).getNextStartedActivity();
        assertEquals("docx", open.getStringExtra("FILETYPE"));
        HealthMeetingRoomWebViewActivity viewer = ImTestSupport.start(open);
        assertTrue(ImTestSupport.shows(viewer.getWindow().getDecorView(), "控糖方案.docx"));
    }

    /** A link in the app's own form (ntwm://) in a document shown in the viewer, an outside page, is not run by the app. */
    @Test
    public void aDocumentsAppLinkIsNotRunByTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HealthMeetingRoomWebViewActivity viewer = ImTestSupport.start(new Intent(app, HealthMeetingRoomWebViewActivity.class)
                .putExtra("com.nu.extra.url", "https://files.example/plan.docx").putExtra("com.nu.extra.title", "控糖方案.docx")
                .putExtra("FILETYPE", "docx"));
        WebView view = viewer.findViewById(R.id.webview);
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "ntwm://priv.service.app/dial?jparams="
                + Base64.encodeToString("{\"phone\":\"4008005678\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A file checked in one edit of the room's files shows unchecked in the next edit, which starts with nothing selected. */
    @Test
    public void aFileCheckedBeforeCancelShowsUncheckedInTheNextEdit() throws Exception {
        HealthMeetingRoomUploadFilesActivity files = roomFiles("13900000079", "周报.pdf", "食谱.pdf");
        View screen = files.getWindow().getDecorView();
        ListView list = files.findViewById(R.id.xListView);
        assertTrue(ImTestSupport.click(screen, "编辑", false));
        ImTestSupport.waitUntil(() -> row(list, "周报.pdf").findViewById(R.id.checkbox).isShown());
        row(list, "周报.pdf").findViewById(R.id.checkbox).performClick();
        assertTrue(ImTestSupport.click(screen, "取消", false));
        ImTestSupport.waitUntil(() -> !row(list, "周报.pdf").findViewById(R.id.checkbox).isShown());
        assertTrue(ImTestSupport.click(screen, "编辑", false));
        ImTestSupport.waitUntil(() -> row(list, "周报.pdf").findViewById(R.id.checkbox).isShown());
        assertFalse(((CheckBox) row(list, "周报.pdf").findViewById(R.id.checkbox)).isChecked());
    }

    /** A file pressed long (held, then let go) shows its menu and is not opened behind it. */
    @Test
    public void aFilePressedLongShowsOnlyItsMenu() throws Exception {
        HealthMeetingRoomUploadFilesActivity files = roomFiles("13900000080", "周报.pdf");
        View row = row(files.findViewById(R.id.xListView), "周报.pdf");
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ImTestSupport.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载"));
        assertNull(shadowOf(files).getNextStartedActivity());
    }

    /** A file uploaded in a folder is added to that folder only, not also to the folder that the user opened it from. */
    @Test
    public void aFileUploadedInAFolderIsAddedThereOnly() throws Exception {
        HealthMeetingRoomUploadFilesActivity files = roomFiles("13900000081", "化验单");
        int roomId = files.getIntent().getIntExtra("com.nu.extra.groupid", 0);
        assertTrue(ImTestSupport.click(files.getWindow().getDecorView(), "化验单", false));
        HealthMeetingRoomUploadFilesActivity folder = ImTestSupport.start(shadowOf(files).getNextStartedActivity());
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "血脂.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_AUDIO);
        assertTrue(ImTestSupport.click(folder.getWindow().getDecorView(), "Upload", false));
        Intent pick = shadowOf(folder).getNextStartedActivityForResult().intent;
        shadowOf(folder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pdf)));
        ImTestSupport.waitUntil(() -> row(folder.findViewById(R.id.xListView), "血脂.pdf") != null);
        assertTrue(row(folder.findViewById(R.id.xListView), "血脂.pdf") != null);
        assertEquals(1, StubServer.records("room_file").stream().filter(f -> f.getIntValue("group_id") == roomId && f.getIntValue("pid") == 0).count());
    }

    /** A room of the user's own with PDF files (or, without an extension, folders) of those names, its files page opened from the room's info page (Select file). */
    private static HealthMeetingRoomUploadFilesActivity roomFiles(String phone, String... names) throws Exception {
        int me = ScreenTestSupport.logIn(phone, StubServer.createAccount(phone, "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN);
        JSONObject room = StubServer.seed("group", me, new JSONObject().fluentPut("group_name", "资料会议室").fluentPut("group_description", "").fluentPut("photo", "")
                .fluentPut("type", 1).fluentPut("status", 0).fluentPut("open_flag", 1).fluentPut("auth", 0).fluentPut("notice", "").fluentPut("forbid", 0)
                .fluentPut("group_size", 500).fluentPut("share_file", 1).fluentPut("upload_file", 1).fluentPut("create_dir", 1).fluentPut("update_time", 1700000000L)
                .fluentPut("members", new JSONArray().fluentAdd(new JSONObject().fluentPut("userid", me).fluentPut("identity", 1))));
        for (String name : names) {
            boolean folder = !name.contains(".");
            StubServer.seed("room_file", me, new JSONObject().fluentPut("group_id", room.getIntValue("id")).fluentPut("pid", 0).fluentPut("type", 1)
                    .fluentPut("filename", name).fluentPut("filetype", folder ? "dir" : "pdf").fluentPut("url", folder ? "" : "https://files.example/" + name).fluentPut("bytes", 2048)
                    .fluentPut("createtime", 1700000000L).fluentPut("updatetime", 1700000000L).fluentPut("creatorid", me).fluentPut("realname", "Zhang"));
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthMeetingRoomChatInfoActivity.class).putExtra("com.nu.extra.groupid", room.getIntValue("id"));
        HealthMeetingRoomChatInfoActivity info = ImTestSupport.start(open);
        ImTestSupport.waitUntil(() -> ImTestSupport.click(info.getWindow().getDecorView(), "Select file", false)
                && shadowOf(info).peekNextStartedActivity() != null);
        HealthMeetingRoomUploadFilesActivity files = ImTestSupport.start(shadowOf(info).getNextStartedActivity());
        ListView list = files.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> row(list, names[names.length - 1]) != null);
        return files;
    }

    /** The row of the files list that shows the name (null: none). */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.fileName);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** A local file (made in the app's folder dir) sent from the local files page "to a meeting room", the room picked among mine. */
    private static void forwardFileToRoom(Application app, String dirName, String name, String text, String room) throws Exception {
        File dir = new File(app.getFilesDir(), dirName);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyLocalFilesActivity files = Robolectric.buildActivity(MyLocalFilesActivity.class,
                new Intent(app, MyLocalFilesActivity.class).putExtra("path", dir.getPath())).setup().get();
        ListView list = files.findViewById(R.id.listview);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ImTestSupport.waitUntil(() -> shadowOf(files).peekNextStartedActivityForResult() != null);
        Intent pickIntent = shadowOf(files).getNextStartedActivityForResult().intent;
        HealthMeetingRoomOfMineForSelectActivity pick = ImTestSupport.start(pickIntent);
        ListView rooms = pick.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(rooms, room));
        rooms.findViewById(R.id.send).performClick();
        shadowOf(files).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** The data of the last (custom) message in the group's conversation, once there is one. */
    private static String lastFileMessage(V2TIMConversationManager conversations, String groupId) throws Exception {
        AtomicReference<V2TIMMessage> got = new AtomicReference<>();
        ImTestSupport.waitUntil(() -> {
            conversations.getConversation("group_" + groupId, new V2TIMValueCallback<V2TIMConversation>() {
                @Override public void onSuccess(V2TIMConversation c) { got.set(c.getLastMessage()); }
                @Override public void onError(int code, String desc) { }
            });
            return got.get() != null;
        });
        return new String(got.get().getCustomElem().getData(), StandardCharsets.UTF_8);
    }
}
