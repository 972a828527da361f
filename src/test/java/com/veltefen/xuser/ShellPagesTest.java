package com.veltefen.xuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.smtt.sdk.WebView;
import com.common.core.eventbus.EventBusRegistry;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.activity.AllScreenWebViewActivity;
import com.veltefen.xuser.activity.ImageDetailActivity;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.SearchActivity;
import com.veltefen.xuser.contact.activity.GroupActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.HttpTaskQueueTest;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.eventbus.WXShareEvent;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.mine.activity.CreateCalEventActivity;
import com.veltefen.xuser.sharesuccess.activity.DoubleEditActivity;
import com.veltefen.xuser.sharesuccess.activity.DoublePreviewActivity;
import com.veltefen.xuser.sharesuccess.activity.ShareSuccessActivity;
import com.veltefen.xuser.sharesuccess.activity.SinglePreviewActivity;
import com.veltefen.xuser.sharesuccess.activity.SuccessShowActivity;
import com.veltefen.xuser.sharesuccess.model.SingleModel;
import com.veltefen.xuser.support.InformationActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.model.ImgItem;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/** Pages and commands of the shell: a QR scan's result, a PDF file, a reminder's alarm, the information hub,
 * a success story, images, WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class ShellPagesTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** My groups' search finds a group of the local address book by a part of its name (its tap opens the chat as the list's does: GroupListTest). */
    @Test
    public void theGroupSearchFindsAGroupByAPartOfItsName() throws Exception {
        int me = com.lib.im.ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000431", StubServer.createAccount("13900000431", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER));
        int owner = StubServer.createAccount("13900000432", "pw", UserBase.ROLE_DIETICIAN);
        long now = System.currentTimeMillis() / 1000;
        StubServer.seed("group", owner, new com.alibaba.fastjson.JSONObject()
                .fluentPut("group_name", "控糖小组").fluentPut("dieter_userid", "").fluentPut("type", 0).fluentPut("status", 0)
                .fluentPut("notice", "").fluentPut("create_time", now).fluentPut("update_time", now).fluentPut("members",
                        com.alibaba.fastjson.JSONArray.parseArray("[{\"userid\":" + me + ",\"msg_notip\":\"0\",\"group_nickname\":\"\"}]")));
        GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        HttpTaskQueueTest.waitFor(() -> ((ListView) groups.findViewById(R.id.groupList)).getCount() > 0);
        groups.findViewById(R.id.searchView).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.searchEdit)).setText("控糖");
        ListView found = search.findViewById(R.id.listview);
        assertEquals(1, found.getCount());
        assertTrue(((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.groupName)).getText().toString().startsWith("控糖小组"));
    }

    @Test
    public void aScannedDoctorsCardOpensItsProfileAndPlainTextIsShown() {
        User doctor = new User();
        doctor.userId = 77;
        doctor.realName = "赵医生";
        doctor.userRole = UserBase.ROLE_DOCTOR;
        doctor.avatar = "";
        doctor.intro = "";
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
    public void aPdfFileIsDownloadedForTheReader() {
        Activity reader = Robolectric.buildActivity(PDFReaderActivity.class, new Intent()
                .putExtra("com.nu.extra.url", StubServer.baseUrl() + "doc/manual.pdf").putExtra("ID", "manual.pdf")
                .putExtra("TITLE", "说明书")).setup().get();
        HttpTaskQueueTest.waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(reader.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "manual.pdf");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aRemindersAlarmRunsTheCalendarCommandThatGivesIt() throws Exception {
        int me = ScreenTestSupport.logIn("13900000910", StubServer.createAccount("13900000910", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        ArrayList<DateTime> days = new ArrayList<>();
        days.add(DateTime.today(TimeZone.getDefault()).plusDays(1));
        CreateCalEventActivity screen = Robolectric.buildActivity(CreateCalEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateCalEventActivity.class).putExtra("dateList", days)).setup().get();
        ((TextView) screen.findViewById(R.id.eventTitle)).setText("pills");
        ((TextView) screen.findViewById(R.id.fa_item_time)).setText("08:30");
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());
        HttpTaskQueueTest.waitFor(() -> DAOFactory.getInstance().getCalendarEventDAO().query("owner_id=" + me).size() == 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        Intent[] command = new Intent[1];
        HttpTaskQueueTest.waitFor(() -> {
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
                if (i != null && String.valueOf(i.getData()).endsWith("/add_calendar_msg")) command[0] = i;
            }
            return command[0] != null;
        });

        // the alarm goes off: its command reaches the app's service, which gives the reminder
        Robolectric.buildService(MyService.class, command[0]).create().startCommand(0, 1);
        HttpTaskQueueTest.waitFor(() -> DAOFactory.getInstance().getCalendarEventDAO().query("owner_id=" + me).get(0).warmStatus == 1);
    }

    /** The information hub scrolls as one page with its lists in it: the last of a screenful of topics shows its article, which opens. */
    @Test
    public void theInformationHubListsTheOperatorsTopicsAndOpensAnArticleAndSuccessStories() throws Exception {
        ScreenTestSupport.logIn("13900000911", StubServer.createAccount("13900000911", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        String url = StubServer.baseUrl() + "article/";
        for (int i = 1; i <= 12; i++) {
            StubServer.seed("support_info", 0, com.alibaba.fastjson.JSON.parseObject("{\"name\":\"控糖饮食" + i + "\",\"showmore\":false,\"id\":" + i
                    + ",\"child\":[{\"img\":\"\",\"title\":\"低GI主食怎么选" + i + "\",\"url\":\"" + url + i + "\"}]}"));
        }
        InformationActivity hub = Robolectric.buildActivity(InformationActivity.class).setup().get();
        RecyclerView topics = hub.findViewById(R.id.recyclerView1);
        HttpTaskQueueTest.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 12);
        View page = hub.getWindow().getDecorView();
        // the first topic is listed last, below a screenful of others
        HttpTaskQueueTest.waitFor(() -> com.lib.im.ImTestSupport.shows(page, "控糖饮食1") && com.lib.im.ImTestSupport.shows(page, "低GI主食怎么选1"));
        ArrayList<View> article = new ArrayList<>();
        page.findViewsWithText(article, "低GI主食怎么选1", View.FIND_VIEWS_WITH_TEXT);
        ((View) article.get(article.size() - 1).getParent()).findViewById(R.id.image).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(com.veltefen.xuser.activity.WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url + 1, opened.getStringExtra("com.nu.extra.url"));

        hub.findViewById(R.id.toPower).performClick();
        assertEquals(ShareSuccessActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSuccessStoryIsShotUploadedAndShown() throws Exception {
        int me = ScreenTestSupport.logIn("13900000916", StubServer.createAccount("13900000916", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        SingleModel story = new SingleModel();
        story.setTitle("三个月减重10斤");
        story.setMainTxt("每天记录饮食");
        Activity preview = Robolectric.buildActivity(SinglePreviewActivity.class, new Intent().putExtra("model", story)).setup().get();
        preview.findViewById(R.id.saveandshare).performClick();
        HttpTaskQueueTest.waitFor(preview::isFinishing);

        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SuccessShowActivity.class.getName(), shown.getComponent().getClassName());
        com.alibaba.fastjson.JSONObject kept = StubServer.records("thincase").get(0);
        assertEquals(me, kept.getIntValue("userid"));
        assertEquals(kept.getString("f_url"), shown.getStringExtra("url"));
    }

    /** A success story's QR code links to the app with the user's own code (the user number). */
    @Test
    public void aSuccessStorysQrCodeCarriesMyCode() throws Exception {
        int me = ScreenTestSupport.logIn("13900000981", StubServer.createAccount("13900000981", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        SingleModel story = new SingleModel();
        story.setTitle("三个月减重10斤");
        Activity preview = Robolectric.buildActivity(SinglePreviewActivity.class, new Intent().putExtra("model", story)).setup().get();
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) preview.findViewById(R.id.code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://www.share-host.example/user/r?code=" + StubServer.account(me).getString("user_no") + "&explain=1", link);
    }

    @Test
    public void aNewCasesTemplateIsChosenInItsSheet() throws Exception {
        ScreenTestSupport.logIn("13900000918", StubServer.createAccount("13900000918", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        ShareSuccessActivity cases = Robolectric.buildActivity(ShareSuccessActivity.class).setup().get();
        cases.findViewById(R.id.add_new).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.double_img).performClick();
        assertEquals(DoubleEditActivity.class.getName(), shadowOf(cases).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aComparisonShowsItsFilledRowsAndIsShot() throws Exception {
        int me = ScreenTestSupport.logIn("13900000917", StubServer.createAccount("13900000917", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        DoubleEditActivity edit = Robolectric.buildActivity(DoubleEditActivity.class).setup().get();
        ((TextView) edit.findViewById(R.id.desc1)).setText("三个月前后");
        assertTrue(edit.findViewById(R.id.rightTxtBtn).performClick());
        Activity preview = Robolectric.buildActivity(DoublePreviewActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertEquals("三个月前后", ((TextView) preview.findViewById(R.id.desc1)).getText().toString());
        assertEquals(View.GONE, preview.findViewById(R.id.linearLayout_2).getVisibility());
        preview.findViewById(R.id.saveandshare).performClick();
        HttpTaskQueueTest.waitFor(preview::isFinishing);
        assertTrue(StubServer.records("thincase").stream().anyMatch(c -> c.getIntValue("userid") == me));
    }

    @Test
    public void theShownImageIsDeletedFromTheGallery() {
        ArrayList<ImgItem> images = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ImgItem item = new ImgItem();
            item.path = "/sdcard/" + name;
            images.add(item);
        }
        String[] deleted = new String[1];
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                deleted[0] = String.valueOf(i.getIntExtra("pos", -1));
            }
        }, new IntentFilter("delImage"), Context.RECEIVER_NOT_EXPORTED);
        ImageDetailActivity gallery = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent().putExtra("itemList", images).putExtra("pos", 1)).setup().get();
        TextView title = gallery.findViewById(R.id.headerTitle);
        assertEquals("2/2", title.getText().toString());

        assertTrue(gallery.findViewById(R.id.rightBtn).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("1", deleted[0]);
        assertEquals("1/1", title.getText().toString());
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

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        resp.state = "login";
        Activity entry = weChatAnswers(resp);
        assertTrue(entry.isFinishing());
        assertEquals("wx-code-1", PreferenceHelper.getString("com.veltefen.wx.code"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("wx-code-1", heard[0]);
    }

    /** A goods link in the full-screen page (as a scene opens it) asks WeChat to sign in, and with WeChat's
     * code the page gets the order's prepay from the server and hands it to WeChat to pay (WeChat isn't on this
     * device: the SDK answers that, and the test gives WeChat's answers). */
    @Test
    public void aFullScreenPagesGoodsLinkPaysTheOrderThroughWeChat() throws Exception {
        int me = ScreenTestSupport.logIn("13900000918", StubServer.createAccount("13900000918", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        com.alibaba.fastjson.JSONObject order = StubServer.seed("goods_order", me, new com.alibaba.fastjson.JSONObject()
                .fluentPut("goods_name", "体重秤").fluentPut("amount", "199.00"));
        WebView view = fullScreenPage().findViewById(R.id.webview);
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, StubServer.baseUrl() + "goods/wxpay_goods"));
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
        ShadowToast.reset();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-pay-code";
        weChatAnswers(resp);
        HttpTaskQueueTest.waitFor(() -> "wx-pay-code".equals(order.getString("auth_code")));
        HttpTaskQueueTest.waitFor(() -> ShadowToast.showedToast("您还未安装微信客户端"));
    }

    /** The full-screen page's share link offers WeChat; WeChat's answer is told and posted for the pages. */
    @Test
    public void aFullScreenPagesShareToWeChatIsAnswered() throws Exception {
        ScreenTestSupport.logIn("13900000919", StubServer.createAccount("13900000919", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        WebView view = fullScreenPage().findViewById(R.id.webview);
        String share = "{\"dst\":[4,5],\"link\":{\"url\":\"https://h5.example/sugar\",\"title\":\"控糖食谱\",\"icon\":\"\",\"description\":\"一周食谱\"}}";
        view.getWebViewClient().shouldOverrideUrlLoading(view, "ntwm://priv.service.app/shareto?jparams="
                + Base64.encodeToString(share.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        Robolectric.buildService(MyService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        HttpTaskQueueTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View toFriend = ShadowDialog.getLatestDialog().findViewById(R.id.item_wx_friend);
        assertEquals(View.VISIBLE, toFriend.getVisibility());
        toFriend.performClick();
        EventBusRegistry.clearSticky(WXShareEvent.class);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        assertTrue(weChatAnswers(resp).isFinishing());
        assertTrue(ShadowToast.showedToast("分享成功"));
        boolean[] posted = new boolean[1];
        EventBusRegistry.register(this, WXShareEvent.class, null, EventBusRegistry.ThreadMode.POSTING, e -> posted[0] = true);
        assertTrue(posted[0]);
    }

    /** The full-screen page as a scene descriptor (scene 2, param 5) opens it. */
    private static Activity fullScreenPage() throws Exception {
        LocalJumpUtils.jumpView(RuntimeEnvironment.getApplication(), new org.json.JSONObject()
                .put("scene_type", 2).put("scene_info", new org.json.JSONObject().put("param", 5).put("url", StubServer.baseUrl() + "tool/privacy")));
        return Robolectric.buildActivity(AllScreenWebViewActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** What WeChat sends back: the SDK's own message to <package>.wxapi.WXEntryActivity, which is started with it. */
    private static Activity weChatAnswers(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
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
        return Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
    }
}
