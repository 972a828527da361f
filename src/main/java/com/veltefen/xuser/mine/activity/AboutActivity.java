/*
 * Shows the app version and, unless opened from the settings screen, QR codes for the Android and
 * iOS links stored in preferences. Those codes are redrawn when a GetAppsTask result arrives
 * through the HttpObserver callback. Ten quick taps on the logo toggle a crash-logging preference,
 * the crash handler and the header's right button. rightBtnClick2 opens a menu for crash logs,
 * runtime status, a fresh login token and queuing an IMPulseTask. The token path runs on a worker
 * thread: it RSA-encrypts the stored password, posts a login form, then sends a GET carrying the
 * returned token, and reports each outcome through toasts posted to the main looper. Registration
 * with HttpTaskObserver in onCreate is undone in onDestroy.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.net.def.ApiConfig;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.CrashHandler;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.CheckUpdateTask;
import com.veltefen.xuser.network.http.GetAppsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.network.http.IMPulseTask;
import com.veltefen.xuser.network.http.LegacyOkHttpClient;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.RightMenu;
import com.daltenex.utils.RsaUtil;
import com.daltenex.utils.StringUtils;
import com.zxing.encoding.EncodingHandler;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class AboutActivity extends FragmentActivity implements HttpObserver{


    /**
     * Holds this activity, so toasts posted from worker threads through toastSafe still have a
     * context.
     */
    protected Context mContext;
    private ImageView iosCode;
    private ImageView androidCode;
    private String fromPage;
    private TextView versionName;
    private View codeArea;

    /**
     * Time of the previous logo tap in milliseconds; a zero start means the first tap always opens
     * a new streak.
     */
    private long lastClick = 0L;
    /**
     * Length of the current tap streak; reset to 0 after each toggle.
     */
    private int nClick = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = AboutActivity.this;
        // Registers for task results delivered to update(); onDestroy removes it so a destroyed
        // activity gets no callbacks.
        HttpTaskObserver.add(this);
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("com.nu.extra.from.page");
        setContentView(R.layout.activity_about);

        iosCode = (ImageView) findViewById(R.id.iosImg);
        androidCode = (ImageView) findViewById(R.id.androidImg);
        versionName = (TextView) findViewById(R.id.versionName);
        String verName = CommonUtils.getVerName(getPackageName());
        versionName.setText(verName);
        codeArea = findViewById(R.id.codeArea);
        // From the settings screen only the update check is offered: the QR area is hidden and no
        // app list is requested.
        if("SettingActivity".equals(fromPage)){
            codeArea.setVisibility(View.GONE);
            AppHeaderUi.setTitle(this,"检查更新");
        }else{
            AppHeaderUi.setTitle(this,R.string.label_about);
            HttpTasks.send(this, new GetAppsTask());
            // Draws any URLs already stored right away; update() calls this again once GetAppsTask
            // succeeds.
            refreshData();
        }

        // The right button reflects the saved crash-log flag each time the screen opens, not just
        // after a toggle.
        if(PreferenceHelper.getBoolean("prefs_log_crash",false)){
            AppHeaderUi.setRightBtnImg(this, R.drawable.ic_add);
        }

        ImageView logo = (ImageView)findViewById(R.id.logo);
        // Ten quick taps on the logo toggle crash logging
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // A gap over 2000 ms restarts the streak at 1. For example, ten taps each 500 ms
                // apart take nClick from 1 to 10, which passes the >9 test and triggers the
                // toggle.
                if(curTime - lastClick > 2000){
                    nClick = 1;
                }else{
                    nClick++;
                }
                lastClick = curTime;
                if(nClick>9){
                    nClick = 0;
                    if(!PreferenceHelper.getBoolean("prefs_log_crash",false)){
                        ToastUtils.showLong(mContext,"崩溃日志已开启");
                        PreferenceHelper.putBoolean("prefs_log_crash",true);
                        // The preference is written before the handler is attached, so the flag is
                        // already saved when logging starts.
                        CrashHandler.getInstance().attach(getBaseContext());
                        AppHeaderUi.setRightBtnImg(AboutActivity.this, R.drawable.ic_add);
                    }else{
                        ToastUtils.showLong(mContext,"崩溃日志已关闭");
                        PreferenceHelper.putBoolean("prefs_log_crash",false);
                        CrashHandler.getInstance().detach();
                        AppHeaderUi.hideRightBtn(AboutActivity.this);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    private void refreshData(){
        // Each URL is handled on its own; an empty one leaves its ImageView unchanged.
        String androidUrl = PreferenceHelper.getString("prefs_android_url");
        String iosUrl = PreferenceHelper.getString("prefs_ios_url");
        if(!TextUtils.isEmpty(androidUrl)){
            try{
                // The side length is 200 dp converted to pixels for this display; an encoding
                // failure is swallowed and the old image stays.
                Bitmap bitmap = EncodingHandler.createQRCode(androidUrl, CommonUtils.dip2px(this,200));
                androidCode.setImageBitmap(bitmap);
            }catch (Exception e){
            }
        }
        if(!TextUtils.isEmpty(iosUrl)){
            try{
                Bitmap bitmap = EncodingHandler.createQRCode(iosUrl,CommonUtils.dip2px(this,200));
                iosCode.setImageBitmap(bitmap);
            }catch (Exception e) {
            }
        }
    }

    public void checkUpdate(View v){
        ActivityProgressUi.show(this,"正在检查更新...");
        // Passes the user id from CommonUtils.getSelfInfo(), or 0 when that returns null.
        CheckUpdateTask task = new CheckUpdateTask(false, CommonUtils.getSelfInfo()==null?0:CommonUtils.getSelfInfo().userId);
        HttpTasks.send(this,task);
    }

    @Override
    public void update(HttpTask task) {
        // Only GetAppsTask results are acted on; a failed fetch leaves the current QR codes in
        // place.
        if(task instanceof GetAppsTask){
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                refreshData();
            }
        }
    }

    public void rightBtnClick2(View v){
        RightMenu rightMenu = new RightMenu(this,v,300);
        ArrayList<RightMenu.MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new RightMenu.MenuItem(R.drawable.em_1f631, "崩溃日志"));
        menuItemList.add(new RightMenu.MenuItem(R.drawable.em_1f4f3, "运行状态"));
        menuItemList.add(new RightMenu.MenuItem(R.drawable.em_274c, "强制token失效"));
        menuItemList.add(new RightMenu.MenuItem(R.drawable.em_1f528, "测试"));

        rightMenu.setMenu(menuItemList);
        rightMenu.setOnMenuClickListener(new RightMenu.OnMenuClickListener() {
            @Override
            public void onMenuClick(int position) {
                // Positions follow the order in menuItemList: 0 crash log, 1 runtime status, 2
                // token refresh, 3 test.
                switch(position){
                    case 1:{
                        Intent intent = new Intent(AboutActivity.this, RuntimeActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 0:{
                        Intent intent = new Intent(AboutActivity.this, CrashLogActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 2:{
                        // A separate thread is needed because forceTokenInvalid makes blocking
                        // OkHttp execute() calls, which must not run on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                forceTokenInvalid();
                            }
                        }).start();
                        break;
                    }
                    case 3:{
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                test();
                            }
                        }).start();
                        break;
                    }
                }
            }
        });
        rightMenu.show();
    }

    // Logs in again with the stored credentials to obtain a fresh token, then replaces the current one
    private void forceTokenInvalid(){
        // Runs on a worker thread, so every message goes through toastSafe rather than ToastUtils
        // directly.
        String account = PreferenceHelper.getString("account");
        String password = PreferenceHelper.getString("password");
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
            toastSafe("用户名或密码为空");
        }else{
            String pubKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwp0XltT8/bzAFD9ZarW\n" +
                    "yvGIdL9gfziLp2/udd0jlZOk1j5Gdgup4j2VrBHGQsQ2PXtK+CBE43vQBo6jGMAI\n" +
                    "wwsrpRhbJBsvQSCZNKXomLbB1IXh6mctFN6wpWm0ykUDx346KT5ToARgXHr4n1ce\n" +
                    "sbkwEIQboZWNgusKWmA08jrEyzj3UGdjf+pd+uX2ZThkMaryQMwWot6QWCV7ahiS\n" +
                    "nucLRMwldVR8spPTfx4P82lonbwVWCkIVcE27Il8hEjl0PxTz9lnzQYWlqdA5Osy\n" +
                    "s5zlZIeDvdRV6OFAiAy8x0dB1c3A+WN4DPvmF4TAUindMGWrIq6pOwgWUf2z6jp3\n" +
                    "dQIDAQAB";

            // The base64 key text is decoded to bytes and used to encrypt the plain password. The
            // cipher bytes are base64-encoded with DEFAULT, which inserts line breaks, then
            // URL-encoded so the line breaks and characters such as + / = survive in the form
            // body.
            byte[] bytes = Base64.decode(pubKey,Base64.DEFAULT);
            byte[] pwdBytes = RsaUtil.encrypt(bytes,password);
            String pwdb64 = Base64.encodeToString(pwdBytes,Base64.DEFAULT);
            password = StringUtils.urlEncode(pwdb64);
            // login returns null on any failure, and updateToken turns that into the login-failed
            // toast.
            updateToken(login(account,password));
        }

    }

    private String login(String name,String password){
        MediaType JSON_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        // Only the user name is encoded here because the caller has already URL-encoded the
        // password; encoding it again would garble it.
        RequestBody body = RequestBody.create(JSON_TYPE,String.format("username=%s&password=%s",StringUtils.urlEncode(name),password));
        Request request = new Request.Builder().url(ApiConfig.getSERVER_URL_LEGACY() + "user/login")
                .post(body).build();
        OkHttpClient client = LegacyOkHttpClient.getRawClient();
        Response response = null;
        try{
            // A network exception is swallowed, leaving response null, so the request-failed
            // branch below runs.
            response = client.newCall(request).execute();
        }catch(Exception e){
        }
        String token = null;
        // The token is read from obj.token in the JSON body. A 200 reply with malformed JSON or
        // missing keys gives null with no toast here; updateToken then reports the failure.
        if(response!=null&&response.code() == 200){
            try{
                String respS = response.body().string();
                JSONObject respObj = new JSONObject(respS);
                JSONObject objObj = respObj.getJSONObject("obj");
                token = objObj.getString("token");
            }catch(Exception e){
            }
        }else{
            toastSafe("请求失败");
        }
        // The response is closed on every path that produced one, so its connection is released.
        if(response!=null){
            response.close();
        }
        return token;
    }

    private void updateToken(String token){
        // Covers both a null token from a failed login and an empty string.
        if(TextUtils.isEmpty(token)){
            toastSafe("登录失败");
            return;
        }
        // The token is placed in the query string as-is, without URL encoding.
        String url = "http://api.im.app.example/dummy?token="+token;
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = LegacyOkHttpClient.getRawClient();
        Response response = null;
        try{
            response = client.newCall(request).execute();
        }catch (Exception e){
        }
        // Anything other than a 200 reply, including a thrown exception, counts as failure.
        if(response!=null&&response.code()==200){
            toastSafe("成功");
        }else{
            toastSafe("失败");
        }
        if(response!=null){
            response.close();
        }
    }

    private void toastSafe(final String message){
        // Posting to the main looper lets the worker threads above show toasts safely, since
        // toasts need the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(mContext,message);
            }
        });
    }

    private void test(){
        // Only queues an IMPulseTask on the shared HttpTaskQueue; this activity does not handle
        // its result in update().
        HttpTaskQueue.getInstance().addTask(new IMPulseTask());
    }

}
