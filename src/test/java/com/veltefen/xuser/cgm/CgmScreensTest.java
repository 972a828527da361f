package com.veltefen.xuser.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.core.net.def.H5Urls;
import com.tencent.smtt.sdk.WebView;
import com.veltefen.stub.device.CgmTransmitter;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.AppGlobals;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.utils.ExtendsKt;
import com.zxing.activity.TwoDimenScanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The CGM screens that work without a licensed transmitter, from the CGM home: fingerstick values and their
 * records, the day's curve, the CGM service, changing the sensor, and pairing and calibration, which stop at the
 * SDK's licence check, as does the catch-up of the sensor's history.
 */
@RunWith(RobolectricTestRunner.class)
public class CgmScreensTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Starts the activity that the screen started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static long mine(String family, int userId) {
        return StubServer.records(family).stream().filter(r -> r.getIntValue("userid") == userId).count();
    }

    @Test
    public void fingerstickRegisteredAndListed() throws Exception {
        int me = CgmTestSupport.signIn("13800000201");
        CgmMainActivity home = Robolectric.buildActivity(CgmMainActivity.class).setup().get();
        home.findViewById(R.id.sl_cgm_pu).performClick();
        CgmSubmitPuTaoActivity test = next(home, CgmSubmitPuTaoActivity.class);
        test.findViewById(R.id.btnSubmit).performClick();
        CgmTestSupport.waitUntil(test::isFinishing);
        assertEquals(1, mine("glucose", me));

        test.findViewById(R.id.rightTxtBtn).performClick();
        RecyclerView rows = next(test, HistoryListPuActivity.class).findViewById(R.id.rv_base_data);
        CgmTestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** The time picked for a fingerstick stays after a look at the records and is the one sent. */
    @Test
    public void fingerstickKeepsThePickedTimeAfterTheRecords() throws Exception {
        int me = CgmTestSupport.signIn("13800000215");
        CgmMainActivity home = Robolectric.buildActivity(CgmMainActivity.class).setup().get();
        home.findViewById(R.id.sl_cgm_pu).performClick();
        ActivityController<CgmSubmitPuTaoActivity> test =
                Robolectric.buildActivity(CgmSubmitPuTaoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
        test.get().findViewById(R.id.ll_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 5);
        picker.onClick(null, DialogInterface.BUTTON_POSITIVE);
        test.get().findViewById(R.id.rightTxtBtn).performClick();
        test.pause().stop().restart().start().resume();

        test.get().findViewById(R.id.btnSubmit).performClick();
        CgmTestSupport.waitUntil(test.get()::isFinishing);
        JSONObject sent = StubServer.records("glucose").stream().filter(r -> r.getIntValue("userid") == me).findFirst().get();
        assertEquals(String.format(Locale.ROOT, "%02d:05", hour), sent.getString("detection_time").substring(11));
    }

    @Test
    public void dayCurveShowsHighestAndLowest() throws Exception {
        int me = CgmTestSupport.signIn("13800000202");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(yesterday.getTime());
        StubServer.seed("device_data", me, JSONObject.parseObject("{\"appTime\":\"" + day + " 08:00:00\",\"glucose\":90}"));
        StubServer.seed("device_data", me, JSONObject.parseObject("{\"appTime\":\"" + day + " 12:30:00\",\"glucose\":180}"));
        CgmMainActivity home = Robolectric.buildActivity(CgmMainActivity.class).setup().get();
        home.findViewById(R.id.iv_left_date).performClick();
        TextView max = home.findViewById(R.id.tv_max_sugar);
        CgmTestSupport.waitUntil(() -> "10.0".contentEquals(max.getText()));
        assertEquals(day, ((TextView) home.findViewById(R.id.tv_current_date)).getText().toString());
        assertEquals("10.0", max.getText().toString());
        assertEquals("5.0", ((TextView) home.findViewById(R.id.tv_min_sugar)).getText().toString());
    }

    @Test
    public void homeTakesTheBoundSensorFromTheServer() throws Exception {
        int me = CgmTestSupport.signIn("13800000209");
        StubServer.seed("device_user", me, JSONObject.parseObject("{\"deviceUniqueCode\":\"EF12345678\",\"cgmQrCode\":\"QR-EF\","
                + "\"bindStatus\":1,\"otherInformation\":{\"deviceDetail\":{\"deviceType\":2,\"deviceCode\":\"3\"}}}"));
        Robolectric.buildActivity(CgmMainActivity.class).setup();
        CgmTestSupport.waitUntil(() -> "true".equals(PreferenceHelper.getString(Const.BH_XUETANGYI_CONNECT_STATE)));
        assertEquals("true", PreferenceHelper.getString(Const.BH_XUETANGYI_CONNECT_STATE));
        assertEquals("QR-EF", PreferenceHelper.getString(Const.BH_CGM_ONLY_CODE));
    }

    @Test
    public void serviceOpenedAndListed() throws Exception {
        int me = CgmTestSupport.signIn("13800000203");
        CgmMainActivity home = Robolectric.buildActivity(CgmMainActivity.class).setup().get();
        home.findViewById(R.id.iv_cgm_service).performClick();
        UserServiceListActivity services = next(home, UserServiceListActivity.class);
        services.findViewById(R.id.confirm).performClick();
        UserOpenServiceActivity open = next(services, UserOpenServiceActivity.class);
        open.findViewById(R.id.btnSubmit).performClick();
        CgmTestSupport.waitUntil(open::isFinishing);
        assertEquals(1, mine("cgm_service", me));

        UserServiceListActivity again = Robolectric.buildActivity(UserServiceListActivity.class).setup().get();
        TextView count = again.findViewById(R.id.tv_all_service);
        CgmTestSupport.waitUntil(() -> "累计共进行了1次服务".contentEquals(count.getText()));
        assertEquals("累计共进行了1次服务", count.getText().toString());
    }

    private static void allowBluetooth() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    @Test
    public void pairingBySerialNumberStopsAtTheLicence() throws Exception {
        int me = CgmTestSupport.signIn("13800000204");
        allowBluetooth();
        CgmMainActivity home = Robolectric.buildActivity(CgmMainActivity.class).setup().get();
        home.findViewById(R.id.st_cgm_connect).performClick();
        CgmInputTypeActivity type = next(home, CgmInputTypeActivity.class);
        type.findViewById(R.id.bt_input).performClick();
        CgmInputActivity input = next(type, CgmInputActivity.class);
        ((EditText) input.findViewById(R.id.et_sn)).setText("AB12345678");
        input.findViewById(R.id.btnConfirm).performClick();
        CCGMWebViewActivity page = next(input, CCGMWebViewActivity.class);
        page.findViewById(R.id.rightTxtBtn).performClick();
        CgmPairWithSnActivity pair = next(page, CgmPairWithSnActivity.class);
        assertEquals("AB12345678", ((TextView) pair.findViewById(R.id.cgm_code)).getText().toString());

        pair.findViewById(R.id.pair).performClick();
        CgmTestSupport.waitUntil(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        // 116: the SDK holds no authorization, so nothing is paired or bound
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mine("device_user", me));
        assertNotEquals("AB12345678", PreferenceHelper.getString(Const.BH_CGM_SEND_CODE));
    }

    /** After a failed pairing, 重设序列号 opens the choice of how to enter the serial number. */
    @Test
    public void resettingTheSerialNumberAfterAFailedPairingAsksForItAgain() throws Exception {
        CgmTestSupport.signIn("13800000208");
        allowBluetooth();
        CgmPairWithSnActivity pair = Robolectric.buildActivity(CgmPairWithSnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgmPairWithSnActivity.class).putExtra("code", "AB12345678")).setup().get();
        pair.findViewById(R.id.pair).performClick();
        CgmTestSupport.waitUntil(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        tapInDialog("重设序列号");
        assertTrue(pair.isFinishing());
        assertEquals(CgmInputTypeActivity.class.getName(), shadowOf(pair).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the view of the latest dialog that shows the text. */
    private static void tapInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void unpairingStopsAtTheLicence() throws Exception {
        CgmTestSupport.signIn("13800000207");
        allowBluetooth();
        PreferenceHelper.putString(Const.BH_CGM_SEND_CODE, "CD12345678");
        CgmMainActivity home = Robolectric.buildActivity(CgmMainActivity.class).setup().get();
        home.findViewById(R.id.iv_cgm_status).performClick();
        SettingCGMReconnectActivity change = next(home, SettingCGMReconnectActivity.class);
        assertEquals("CD12345678", ((TextView) change.findViewById(R.id.cgm_code)).getText().toString());
        change.findViewById(R.id.unpair).performClick();
        tapInDialog("确定");
        CgmTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("解绑失败"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("解绑失败"));
    }

    @Test
    public void sensorChangedByScanOpensItsPage() throws Exception {
        CgmTestSupport.signIn("13800000210");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PreferenceHelper.putString(Const.BH_CGM_SEND_CODE, "CD12345678");
        CgmMainActivity home = Robolectric.buildActivity(CgmMainActivity.class).setup().get();
        home.findViewById(R.id.iv_cgm_status).performClick();
        SettingCGMReconnectActivity change = next(home, SettingCGMReconnectActivity.class);
        change.findViewById(R.id.reconnect_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent scan = shadowOf(change).getNextStartedActivityForResult().intent;
        assertEquals(TwoDimenScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(change).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "EF87654321"));

        CgmInputActivity input = next(change, CgmInputActivity.class);
        assertEquals("EF87654321", ((EditText) input.findViewById(R.id.et_sn)).getText().toString());
        input.findViewById(R.id.btnConfirm).performClick();
        CCGMWebViewActivity page = next(input, CCGMWebViewActivity.class);
        assertEquals(H5Urls.cgm("/sensor") + "?code=EF87654321", ((WebView) page.findViewById(R.id.webview)).getUrl());
        assertEquals("配对", ((TextView) page.findViewById(R.id.rightTxtBtn)).getText().toString());
    }

    @Test
    public void bandDataSynced() throws Exception {
        int me = CgmTestSupport.signIn("13800000208");
        MyHuaweiBandActivity band = Robolectric.buildActivity(MyHuaweiBandActivity.class).setup().get();
        band.findViewById(R.id.btn).performClick();
        Intent auth = shadowOf(band).getNextStartedActivity();
        assertTrue(auth.getStringExtra("URL").endsWith("&userId=" + me));
        band.findViewById(R.id.right_txt).performClick();
        CgmTestSupport.waitUntil(() -> "数据同步成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mine("device_sync", me));
    }

    @Test
    public void calibrationStopsAtTheLicence() throws Exception {
        int me = CgmTestSupport.signIn("13800000205");
        allowBluetooth();
        CgmMainActivity home = Robolectric.buildActivity(CgmMainActivity.class).setup().get();
        home.findViewById(R.id.st_cgm_jiao).performClick();
        CgmCalibrateActivity calibrate = next(home, CgmCalibrateActivity.class);
        calibrate.findViewById(R.id.btnSubmit).performClick();
        CgmTestSupport.waitUntil(() -> "血糖校准失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("血糖校准失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mine("diary_index", me));
        assertTrue(!calibrate.isFinishing());
    }

    @Test
    public void historyCatchUpStopsAtTheLicence() throws Exception {
        int me = CgmTestSupport.signIn("13800000212");
        StubServer.seed("device_user", me, JSONObject.parseObject("{\"deviceUniqueCode\":\"EF12345670\",\"bindStatus\":1,"
                + "\"otherInformation\":{\"deviceDetail\":{\"deviceType\":2,\"deviceCode\":\"3\"}}}"));
        CgmTransmitter transmitter = new CgmTransmitter("EF12345670", "C0:11:22:33:44:55", 15);
        transmitter.startSensor(new Date(System.currentTimeMillis() - 3_600_000));
        transmitter.addReading(10, 110);
        transmitter.addReading(15, 126);
        transmitter.powerOn();
        PreferenceHelper.putString("is.agree.agreement", "true");
        ActivityController<CgmMainActivity> home = Robolectric.buildActivity(CgmMainActivity.class).setup();
        CgmTestSupport.waitUntil(() -> "EF12345670".equals(AppGlobals.deviceUniqueCode));

        // the start after the agreement hands the app's secret to the SDK, whose licence server refuses it
        ExtendsKt.initWeiTaiSdk(RuntimeEnvironment.getApplication());
        File log = new File(home.get().getExternalFilesDir(null), "Log/ntwm.txt");
        CgmTestSupport.waitUntil(() -> read(log).contains("init"));
        assertTrue(read(log), read(log).contains("init fail"));
        assertFalse(AppGlobals.isInitSdk);

        home.pause().resume(); // the catch-up of the next resume finds no paired transmitter
        CgmTestSupport.waitUntil(() -> false);
        assertEquals(0, mine("cgms_data", me));
        assertEquals("", PreferenceHelper.getString("EndTimeAPI"));

        // the SDK log that the service page shares shows the refusal
        UserServiceListActivity services = Robolectric.buildActivity(UserServiceListActivity.class).setup().get();
        services.findViewById(R.id.rl_share_file).performClick();
        Intent share = shadowOf(services).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream in = services.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("init fail"));
        }
    }

    private static String read(File file) {
        try {
            return file.exists() ? Files.readString(file.toPath()) : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
