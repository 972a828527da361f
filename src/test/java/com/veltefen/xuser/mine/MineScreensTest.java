package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltefen.stub.device.MediaStoreStandIn;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.audio.SoundFeedActivity;
import com.veltefen.xuser.mine.activity.ChangePasswdActivity;
import com.veltefen.xuser.mine.activity.DoctorOnDutySetActivity;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.activity.FavoriteAddTxtActivity;
import com.veltefen.xuser.mine.activity.FeedbackActivity;
import com.veltefen.xuser.mine.activity.FilesAddTxtActivity;
import com.veltefen.xuser.mine.activity.MyInfoActivity;
import com.veltefen.xuser.mine.activity.MyLocalFilesActivity;
import com.veltefen.xuser.mine.activity.NtCodeShareActivity;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.mine.activity.SelectLocalFileToSendActivity;
import com.veltefen.xuser.mine.activity.SettingActivity;
import com.veltefen.xuser.mine.activity.UpdateUserNameActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.UpdateDialog;
import com.veltefen.xuser.mine.activity.MyTwoDimenCodeActivity;
import com.veltefen.xuser.mine.activity.StudyPointsActivity;
import com.veltefen.xuser.mine.activity.StudyPointsDetailActivity;
import com.veltefen.xuser.mine.activity.SystemMessageActivity;
import com.veltefen.xuser.model.SystemMessage;
import com.veltefen.xuser.mine.activity.WalkingMonthTotalActivity;
import com.veltefen.xuser.mine.activity.WalkingRankingListActivity;
import com.veltefen.xuser.model.RunningRecord;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.mine.health.HealthDiaryPrivacySetActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens of the "mine" tab: account and privacy settings, staff settings, the favourites' voice clip. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A web link opens my promo-code page, which loads the code's page and sends its text by SMS at the page's request. */
    @Test
    public void promoCodePageIsSharedBySms() throws Exception {
        MineTestSupport.signIn("promo@test", 0);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LocalJumpUtils.jumpView(host, new org.json.JSONObject().put("scene_type", 2)
                .put("scene_info", new org.json.JSONObject().put("url", "").put("param", "6").put("title", "公益码")));
        NtCodeShareActivity page = Robolectric.buildActivity(NtCodeShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.nt_mall_webview);
        assertEquals(true, shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl().contains("user/share_promo_code"));

        String jparams = android.util.Base64.encodeToString("{\"description\":\"我的公益码 8848\"}".getBytes(
                java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
        view.getWebViewClient().shouldOverrideUrlLoading(view, "ntwm://priv.service.app/sharetosms?jparams=" + jparams);
        assertEquals("我的公益码 8848", shadowOf(page).getNextStartedActivity().getStringExtra("sms_body"));
    }

    /** A doctor going on duty reaches the server. */
    @Test
    public void doctorGoesOnDuty() throws Exception {
        int me = MineTestSupport.signIn("duty@test", UserBase.ROLE_DOCTOR);
        DoctorOnDutySetActivity screen = Robolectric.buildActivity(DoctorOnDutySetActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.outCheck)).setChecked(true);

        MineTestSupport.waitUntil(() -> state(me) != null);
        assertEquals(1, state(me).getIntValue("online"));
    }

    /** The favourites' voice entry opens the recorder, whose clip comes back to the favourites screen. */
    @Test
    public void voiceClipComesBackToFavourites() throws Exception {
        MineTestSupport.signIn("voice@test", 0);
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertTrue(favourites.findViewById(R.id.rightBtn).performClick());
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(1);

        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(SoundFeedActivity.class.getName(), next.getComponent().getClassName());
        SoundFeedActivity recorder = Robolectric.buildActivity(SoundFeedActivity.class, next).setup().get();
        long t = SystemClock.uptimeMillis();
        recorder.findViewById(R.id.iv_recording).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        recorder.findViewById(R.id.iv_recording).dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, 0, 0));

        MineTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // the host records nothing playable, so the favourites screen gets the clip and finds it too short
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
    }

    /** Two favourites saved with 完成 are listed; one checked after 编辑 is deleted by the delete button. */
    @Test
    public void savedFavouriteIsDeleted() throws Exception {
        int me = MineTestSupport.signIn("favdel@test", 0);
        for (String text : new String[] {"多喝水", "少吃盐"}) {
            FavoriteAddTxtActivity add = Robolectric.buildActivity(FavoriteAddTxtActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.favoriteTxt)).setText(text);
            assertTrue(add.findViewById(R.id.rightTxtBtn).performClick());
            MineTestSupport.waitUntil(add::isFinishing);
        }
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().visible().get();
        ListView list = favourites.findViewById(R.id.xListView);
        int first = list.getHeaderViewsCount();
        MineTestSupport.waitUntil(() -> rows(list) == 2 && list.getChildCount() > first + 1);
        assertEquals(2, rows(list));
        assertTrue(list.getChildCount() > first + 1); // both rows on the screen

        favourites.findViewById(R.id.editText).performClick();
        list.performItemClick(list.getChildAt(first), first, 0); // the row as the screen shows it
        favourites.findViewById(R.id.btnDel).performClick();
        MineTestSupport.waitUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        assertEquals(1, StubServer.records("collection").stream().filter(f -> f.getIntValue("userid") == me).count());
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A password change is checked against the old password and kept by the server. */
    @Test
    public void passwordIsChanged() throws Exception {
        int me = MineTestSupport.signIn("pwd@test", 0);
        ChangePasswdActivity screen = Robolectric.buildActivity(ChangePasswdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.oldPwd)).setText("pw");
        ((EditText) screen.findViewById(R.id.newPwd)).setText("secret7");
        ((EditText) screen.findViewById(R.id.confirmPwd)).setText("secret7");
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());

        MineTestSupport.waitUntil(() -> "secret7".equals(StubServer.account(me).getString("password")));
        assertEquals("secret7", StubServer.account(me).getString("password"));
    }

    /** Opening the health diary to friends asks first, then is kept by the server. */
    @Test
    public void diaryIsOpenedToFriends() throws Exception {
        int me = MineTestSupport.signIn("privacy@test", 0);
        HealthDiaryPrivacySetActivity screen = Robolectric.buildActivity(HealthDiaryPrivacySetActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.openToFriendChk)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        MineTestSupport.waitUntil(() -> latest("privacy", me) != null);
        assertEquals("1", latest("privacy", me).getString("for_friend_signs"));
    }

    /** A diary open to friends shows so without asking again, and unchecking the box closes it on the server. */
    @Test
    public void diaryIsClosedToFriendsAgain() throws Exception {
        int me = MineTestSupport.signIn("closed@test", 0);
        StubServer.seed("privacy", me, com.alibaba.fastjson.JSON.parseObject("{\"for_doctor_signs\":\"1\",\"for_friend_signs\":\"1\"}"));
        HealthDiaryPrivacySetActivity screen = Robolectric.buildActivity(HealthDiaryPrivacySetActivity.class).setup().get();
        CheckBox friends = screen.findViewById(R.id.openToFriendChk);
        MineTestSupport.waitUntil(friends::isChecked);
        assertEquals(null, ShadowDialog.getLatestDialog());
        friends.performClick();

        MineTestSupport.waitUntil(() -> "0".equals(latest("privacy", me).getString("for_friend_signs")));
        assertEquals("0", latest("privacy", me).getString("for_friend_signs"));
    }

    /** Study points show the running total and today's share. */
    @Test
    public void studyPointsAddUp() throws Exception {
        int me = MineTestSupport.signIn("points@test", 0);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        StubServer.seed("score", me, com.alibaba.fastjson.JSON.parseObject("{\"score\":5,\"day\":\"" + today
                + "\",\"name\":\"read\",\"des\":\"\",\"state\":\"done\"}"));
        StubServer.seed("score", me, com.alibaba.fastjson.JSON.parseObject("{\"score\":3,\"day\":\"2020-01-01\"}"));
        StudyPointsActivity screen = Robolectric.buildActivity(StudyPointsActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.total_points);

        MineTestSupport.waitUntil(() -> "8".contentEquals(total.getText()));
        assertEquals("8", total.getText().toString());
        assertEquals("5积分", ((TextView) screen.findViewById(R.id.today_points)).getText().toString());
    }

    /** Pulling the points history down to refresh shows each day once. */
    @Test
    public void refreshedPointsHistoryShowsEachDayOnce() throws Exception {
        int me = MineTestSupport.signIn("history@test", 0);
        StubServer.seed("score", me, com.alibaba.fastjson.JSON.parseObject("{\"score\":5,\"day\":\"2020-01-02\",\"name\":\"read\"}"));
        StubServer.seed("score", me, com.alibaba.fastjson.JSON.parseObject("{\"score\":3,\"day\":\"2020-01-01\",\"name\":\"walk\"}"));
        StudyPointsDetailActivity screen = Robolectric.buildActivity(StudyPointsDetailActivity.class).setup().get();
        com.daltenex.widgets.xlistview.XListView list = screen.findViewById(R.id.point_list);
        android.widget.ListAdapter days = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        MineTestSupport.waitUntil(() -> days.getCount() == 2);

        long t = SystemClock.uptimeMillis(); // a finger pulls the list down past the refresh height
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 800, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 800, 0));
        TextView updated = (TextView) ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
        MineTestSupport.waitUntil(() -> updated.getText().toString().startsWith("最近更新")); // the pull header's time: the refresh ended
        assertEquals(2, days.getCount());
    }

    /** A run kept only on the phone is uploaded from the running totals when the user agrees. */
    @Test
    public void unsentRunIsUploaded() throws Exception {
        int me = MineTestSupport.signIn("run@test", 0);
        RunningRecord run = new RunningRecord();
        run.m_owner_id = me;
        run.m_distance = 4200;
        run.m_end_time = System.currentTimeMillis() / 1000;
        DAOFactory.getInstance().getRunningRecordsDao().save(run);
        WalkingMonthTotalActivity screen = Robolectric.buildActivity(WalkingMonthTotalActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        MineTestSupport.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4200", latest("run", me).getString("length"));
        assertEquals(0, DAOFactory.getInstance().getRunningRecordsDao().queryNotUpdateRecordsNum().size());
    }

    /** Feedback of the chosen kind reaches the server and the screen thanks the user. */
    @Test
    public void feedbackIsSent() throws Exception {
        int me = MineTestSupport.signIn("feedback@test", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("com.nu.extra.fdtype", 12);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.feedEdit)).setText("slow page");
        screen.findViewById(R.id.bt_submit).performClick();

        MineTestSupport.waitUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("slow page", latest("feedback", me).getString("content"));
        assertEquals(12, latest("feedback", me).getIntValue("typeid"));
    }

    /** My QR code carries my user card, readable by a scanner. */
    @Test
    public void qrCodeCarriesMyCard() throws Exception {
        int me = MineTestSupport.signIn("qr@test", 0);
        MyTwoDimenCodeActivity screen = Robolectric.buildActivity(MyTwoDimenCodeActivity.class).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();

        String card = new String(java.util.Base64.getMimeDecoder().decode(text), java.nio.charset.StandardCharsets.UTF_8);
        assertEquals(me, com.alibaba.fastjson.JSON.parseObject(card).getIntValue("uid"));
    }

    /** My QR code, with no photo or signature set, opens my profile when scanned. */
    @Test
    public void qrCodeWithoutPhotoOrSignatureOpensMyProfile() throws Exception {
        int me = MineTestSupport.signIn("qrplain@test", 0);
        com.veltefen.xuser.common.CommonUtils.getSelfInfo().realName = "Li Lei";
        MyTwoDimenCodeActivity screen = Robolectric.buildActivity(MyTwoDimenCodeActivity.class).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();

        Robolectric.buildActivity(com.veltefen.xuser.activity.ScanResultActivity.class,
                new Intent().putExtra("result", text)).setup();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(profile);
        assertEquals(me, ((com.veltefen.xuser.model.User) profile.getSerializableExtra("com.nu.extra.user")).userId);
    }

    /** A system message opens its link and is then shown as read. */
    @Test
    public void systemMessageOpensItsLink() throws Exception {
        int me = MineTestSupport.signIn("notice@test", 0);
        SystemMessage notice = new SystemMessage();
        notice.m_owner_id = me;
        notice.m_id = 31;
        notice.m_title = "Weekly report";
        notice.m_jump_url = "http://127.0.0.1/report";
        notice.m_time = System.currentTimeMillis() / 1000;
        DAOFactory.getInstance().getSystemMessageDao().save(notice);
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Weekly report", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();

        assertEquals("http://127.0.0.1/report", shadowOf(screen).getNextStartedActivity().getStringExtra("com.nu.extra.url"));
        assertEquals(0, DAOFactory.getInstance().getSystemMessageDao().unReadCount());
    }

    /** A text file added to my local files is written there and listed. */
    @Test
    public void textFileIsAddedToLocalFiles() throws Exception {
        MineTestSupport.signIn("files@test", 0);
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "local");
        dir.mkdirs();
        Intent add = new Intent(RuntimeEnvironment.getApplication(), FilesAddTxtActivity.class).putExtra("path", dir.getPath());
        FilesAddTxtActivity editor = Robolectric.buildActivity(FilesAddTxtActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.editText2)).setText("note");
        ((EditText) editor.findViewById(R.id.editText)).setText("hello");
        assertTrue(editor.findViewById(R.id.rightTxtBtn).performClick());
        assertEquals("hello", new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "note.txt").toPath())));

        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyLocalFilesActivity.class).putExtra("path", dir.getPath());
        MyLocalFilesActivity files = Robolectric.buildActivity(MyLocalFilesActivity.class, open).setup().get();
        ListView list = files.findViewById(R.id.listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("note.txt", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
    }

    /** Deleting the only file of a folder (its row's menu, 删除, 确定) empties the list. */
    @Test
    public void lastFileIsDeletedFromLocalFiles() throws Exception {
        MineTestSupport.signIn("delfile@test", 0);
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "delete");
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "old.txt").toPath(), "x".getBytes());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyLocalFilesActivity.class).putExtra("path", dir.getPath());
        MyLocalFilesActivity files = Robolectric.buildActivity(MyLocalFilesActivity.class, open).setup().get();
        ListView list = files.findViewById(R.id.listview);
        MineTestSupport.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        MineTestSupport.waitUntil(() -> list.getChildCount() == 0);
        assertEquals(false, new java.io.File(dir, "old.txt").exists());
        assertEquals(0, list.getChildCount());
    }

    /** A file sent from a subfolder comes back, with its name, to the screen that opened the file list. */
    @Test
    public void fileSentFromASubfolderReachesTheCaller() throws Exception {
        MineTestSupport.signIn("sendfile@test", 0);
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "send");
        new java.io.File(dir, "docs").mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "docs/report.pdf").toPath(), "pdf".getBytes());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectLocalFileToSendActivity.class).putExtra("path", dir.getPath());
        SelectLocalFileToSendActivity top = Robolectric.buildActivity(SelectLocalFileToSendActivity.class, open).setup().get();
        ListView list = top.findViewById(R.id.listview);
        MineTestSupport.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(top).getNextStartedActivity();
        SelectLocalFileToSendActivity folder = Robolectric.buildActivity(SelectLocalFileToSendActivity.class, next).setup().get();
        ListView files = folder.findViewById(R.id.listview);
        MineTestSupport.waitUntil(() -> files.getChildCount() > 0);
        files.getChildAt(0).findViewById(R.id.send).performClick();

        MineTestSupport.waitUntil(folder::isFinishing);
        shadowOf(top).receiveResult(next, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        assertTrue(top.isFinishing());
        assertEquals("report.pdf", shadowOf(top).getResultIntent().getStringExtra("title"));
    }

    /** The running totals' 排行榜 opens the ranking with my own place and distance. */
    @Test
    public void rankingShowsMyPlace() throws Exception {
        int me = MineTestSupport.signIn("rank@test", 0);
        StubServer.seed("run", me, com.alibaba.fastjson.JSON.parseObject("{\"length\":42000,\"stoptime\":" + System.currentTimeMillis() / 1000 + "}"));
        WalkingMonthTotalActivity totals = Robolectric.buildActivity(WalkingMonthTotalActivity.class).setup().get();
        assertTrue(totals.findViewById(R.id.rightTxtBtn).performClick());
        WalkingRankingListActivity ranking = Robolectric.buildActivity(WalkingRankingListActivity.class,
                shadowOf(totals).getNextStartedActivity()).setup().get();
        TextView distance = ranking.findViewById(R.id.distance);

        MineTestSupport.waitUntil(() -> "42.0KM".contentEquals(distance.getText()));
        assertEquals("42.0KM", distance.getText().toString());
        assertEquals("1", ((TextView) ranking.findViewById(R.id.rankNum)).getText().toString());
    }

    /** A patient's settings offer no switch to the doctor's role. */
    @Test
    public void patientsSettingsOfferNoRoleSwitch() throws Exception {
        MineTestSupport.signIn("role@test", UserBase.ROLE_USER);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        assertEquals(false, com.lib.im.ImTestSupport.shows(screen.getWindow().getDecorView(), "切换至医生角色"));
    }

    /** A doctor switching to the patient's role keeps the role stored for another account of this phone. */
    @Test
    public void roleSwitchKeepsAnotherAccountsRole() throws Exception {
        int me = MineTestSupport.signIn("switch@test", UserBase.ROLE_DOCTOR);
        PreferenceHelper.putString("doctor.role", "1" + me + "医生|");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        screen.findViewById(R.id.role_check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        assertEquals("1" + me + "医生|" + me + "患者|", PreferenceHelper.getString("doctor.role"));
    }

    /** The running totals add up the runs kept on the server, this month's apart. */
    @Test
    public void runningTotalsAddUp() throws Exception {
        int me = MineTestSupport.signIn("runs@test", 0);
        long now = System.currentTimeMillis() / 1000;
        StubServer.seed("run", me, com.alibaba.fastjson.JSON.parseObject("{\"length\":3000,\"stoptime\":" + now + "}"));
        StubServer.seed("run", me, com.alibaba.fastjson.JSON.parseObject("{\"length\":5000,\"stoptime\":" + (now - 400L * 86400) + "}"));
        WalkingMonthTotalActivity screen = Robolectric.buildActivity(WalkingMonthTotalActivity.class).setup().get();
        TextView month = screen.findViewById(R.id.monthTotalCount);

        MineTestSupport.waitUntil(() -> "3.0".contentEquals(month.getText()));
        assertEquals("3.0", month.getText().toString());
        assertEquals("8.0km", ((TextView) screen.findViewById(R.id.totalCount)).getText().toString());
    }

    /** A folder added to my local files is listed; Add file's 文字 opens the text editor on that page's folder. */
    @Test
    public void folderIsAddedToLocalFiles() throws Exception {
        MineTestSupport.signIn("folders@test", 0);
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "folders");
        dir.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyLocalFilesActivity.class).putExtra("path", dir.getPath());
        MyLocalFilesActivity files = Robolectric.buildActivity(MyLocalFilesActivity.class, open).setup().get();
        labelled(files.getWindow().getDecorView(), "Add directory").performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("饮食");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ListView list = files.findViewById(R.id.listview);
        MineTestSupport.waitUntil(() -> list.getChildCount() > 0); // a row shows once the list has room on the page
        assertEquals("饮食", ((TextView) list.getChildAt(0).findViewById(R.id.fileName)).getText().toString());

        labelled(files.getWindow().getDecorView(), "Add file").performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        View text = menu.getAdapter().getView(3, null, menu); // below the two rows that the menu's height shows
        assertEquals("文字", ((TextView) text.findViewById(R.id.title)).getText().toString());
        text.performClick();
        Intent editor = shadowOf(files).getNextStartedActivity();
        assertEquals(FilesAddTxtActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(dir.getPath(), editor.getStringExtra("path"));
    }

    private static View labelled(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** With the name emptied, a tap on 保存 does nothing, as the button is off; the name stays. */
    @Test
    public void emptyNameIsNotSaved() throws Exception {
        MineTestSupport.signIn("noname@test", 0);
        com.veltefen.xuser.common.CommonUtils.getSelfInfo().realName = "Li Lei";
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        profile.findViewById(R.id.name).performClick();
        UpdateUserNameActivity screen = Robolectric.buildActivity(UpdateUserNameActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("");
        View save = screen.findViewById(R.id.rightTxtBtn);
        long t = SystemClock.uptimeMillis();
        save.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        save.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(null, ShadowDialog.getLatestDialog()); // no 正在保存
        assertEquals("Li Lei", com.veltefen.xuser.common.CommonUtils.getSelfInfo().realName);
    }

    /** With no birthday yet (a new account's is empty), the birthday row opens the picker at its default date. */
    @Test
    public void emptyBirthdayOpensThePicker() throws Exception {
        MineTestSupport.signIn("birthday@test", 0);
        com.veltefen.xuser.common.CommonUtils.getSelfInfo().birthday = "";
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertTrue(profile.findViewById(R.id.age).performClick());

        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1987, picker.getDatePicker().getYear());
    }

    /** A name changed from my profile reaches my account on the server. */
    @Test
    public void profileNameIsChanged() throws Exception {
        int me = MineTestSupport.signIn("profile@test", 0);
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        profile.nameClick(null);
        Intent next = shadowOf(profile).getNextStartedActivity();
        UpdateUserNameActivity screen = Robolectric.buildActivity(UpdateUserNameActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("Wang Fang");
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());

        MineTestSupport.waitUntil(screen::isFinishing);
        assertEquals("Wang Fang", StubServer.account(me).getString("realname"));
    }

    /** Changing the avatar from the gallery first asks for the permission it needs, in the avatar request's words. */
    @Test
    public void avatarPermissionIsAskedInItsOwnWords() throws Exception {
        MineTestSupport.signIn("avatar@test", 0);
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the picker's double-tap guard
        profile.findViewById(R.id.avatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment)
                profile.getSupportFragmentManager().findFragmentByTag("权限提醒");
        assertEquals("更换头像需要从相册选择照片并裁剪，需使用相册/存储权限。是否开启该权限？", ((TextView) ask.getDialog().findViewById(R.id.tv_hint)).getText().toString());
    }

    /** The about row (its label tapped) finds a newer release on the server and offers it with its download address. */
    @Test
    public void newerVersionIsOffered() throws Exception {
        MineTestSupport.signIn("upgrade@test", 0);
        StubServer.seed("release", 0, com.alibaba.fastjson.JSON.parseObject("{\"version_code\":103011,"
                + "\"down_url\":\"http://127.0.0.1/app.apk\",\"update_info\":\"faster\"}"));
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(true, com.lib.im.ImTestSupport.click(screen.getWindow().getDecorView(), "Check update", false));

        MineTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(true, ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals("http://127.0.0.1/app.apk", PreferenceHelper.getString("prefs_down_url"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_news).getVisibility());
    }

    /** Five taps on the settings' logo, each within 2 s of the last, turn the crash log on. */
    @Test
    public void fiveQuickTapsOnTheLogoTurnTheCrashLogOn() throws Exception {
        MineTestSupport.signIn("crashlog@test", 0);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int tap = 0; tap < 5; tap++) {
            assertEquals(false, PreferenceHelper.getBoolean("prefs_log_crash", false));
            screen.findViewById(R.id.iv_log).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        }
        assertEquals(true, PreferenceHelper.getBoolean("prefs_log_crash", false));
        assertEquals("崩溃日志已开启", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A photo picked from the gallery and cropped becomes my avatar on the server; then one that the camera app
     * takes, cropped, replaces it.
     */
    @Test
    public void avatarFromTheGalleryThenTheCameraIsUploaded() throws Exception {
        int me = MineTestSupport.signIn("avatar2@test", 0);
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, android.Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(app.getContentResolver().insert(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo()))) {
            out.write(picture());
        }
        MyInfoActivity profile = avatarFrom(null, 0);
        android.app.Activity picker = com.lib.im.ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        MineTestSupport.waitUntil(() -> picker.findViewById(R.id.btnCheck) != null);
        picker.findViewById(R.id.btnCheck).performClick();
        picker.findViewById(R.id.ps_complete_select).performClick();
        crop(picker);
        MineTestSupport.waitUntil(() -> !android.text.TextUtils.isEmpty(StubServer.account(me).getString("photo")));
        String fromGallery = StubServer.account(me).getString("photo");
        assertTrue(fromGallery, fromGallery.contains("files/f"));

        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        avatarFrom(profile, 1);
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.class))) {
            out.write(picture());
        }
        shadowOf(profile).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent());
        crop(profile);
        MineTestSupport.waitUntil(() -> !fromGallery.equals(StubServer.account(me).getString("photo")));
        assertTrue(StubServer.account(me).getString("photo").contains("files/f"));
        assertEquals(false, fromGallery.equals(StubServer.account(me).getString("photo")));
    }

    /** My profile (opened if null), its avatar tapped and the source picked (0 the gallery, 1 the camera). */
    private static MyInfoActivity avatarFrom(MyInfoActivity shown, int source) {
        MyInfoActivity profile = shown != null ? shown : Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // past the picker's guard against a second tap within 600 ms, which an earlier tap (of any test) set on the clock
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        profile.findViewById(R.id.avatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return profile;
    }

    /** The crop screen that the screen opened: its OK tapped, its result handed back to the screen. */
    private static void crop(android.app.Activity screen) throws Exception {
        MineTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity crop = com.lib.im.ImTestSupport.start(open);
        assertTrue(com.lib.im.ImTestSupport.click(crop.getWindow().getDecorView(), "OK", false));
        MineTestSupport.waitUntil(crop::isFinishing);
        shadowOf(screen).receiveResult(open, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The gallery's entry of a camera's photo. */
    private static android.content.ContentValues photo() {
        android.content.ContentValues photo = new android.content.ContentValues();
        photo.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "walk.jpg");
        photo.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        return photo;
    }

    /** A camera's photo: 320×240 JPEG (pickers pass over files under 1 KB). */
    private static byte[] picture() throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D canvas = image.createGraphics();
        canvas.fillOval(80, 60, 160, 120);
        canvas.dispose();
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    private static com.alibaba.fastjson.JSONObject latest(String family, int me) {
        com.alibaba.fastjson.JSONObject found = null;
        for (com.alibaba.fastjson.JSONObject s : StubServer.records(family)) {
            if (s.getIntValue("userid") == me) found = s;
        }
        return found;
    }

    private static com.alibaba.fastjson.JSONObject state(int me) {
        for (com.alibaba.fastjson.JSONObject s : StubServer.records("doctor_state")) {
            if (s.getIntValue("userid") == me) return s;
        }
        return null;
    }
}
