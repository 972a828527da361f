/*
 * Hosts one full-screen X5 WebView page, picked from intent extras, and acts as the native side of
 * that page. shouldOverrideUrlLoading catches custom-scheme and payment links and either opens
 * native screens, starts a WeChat or Alipay payment, or runs a base64 "jparams" command. Any other
 * link loads in the same view. The two payment flows share currentUrl and responseObj: the WeChat
 * path waits for a "wx_auth" broadcast in MyReceiver and then calls WXPay, while ALPay runs the
 * Alipay SDK on a worker thread and hands results to mHandler, which can fetch the order again and
 * call ALPay a second time. Menu JSON taken from page URLs is kept in obj for the header button
 * handlers. When launched as part of the follow-me chain at bridge steps 1 to 4, the page gets
 * FollowMeJsBridge, whose callbacks move the chain on and close the activity.
 */
package com.veltefen.xuser.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.common.core.application.TransparentStatusBar;
import com.common.core.eventbus.EventBusRegistry;
import com.common.core.permission.PmsRequests;
import com.common.core.umeng.UmengRegistry;
import com.common.core.util.AppAuthUrl;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.AppLaunchRouteTraceSupport;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.FileDownloader;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.FollowMeNavigation;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.HomeFollowMeChainHelper;
import com.veltefen.xuser.common.HomeGuidePopupLog;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WebViewOpenTrace;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.common.ui.WeChatServiceHelper;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.discovery.activity.PayResult;
import com.veltefen.xuser.discovery.activity.SendCircleLinkerMsgActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDietitianActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;
import com.veltefen.xuser.eventbus.RefreshHomeIndexInfoEvent;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.image.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TransparentStatusBar so the shared status-bar handling can ask, through
 * useTransparentStatusBar, whether this screen draws under the status bar; the answer comes from
 * an intent extra.
 */
public class AllScreenWebViewActivity extends FragmentActivity implements TransparentStatusBar {
    private WebView mWebView;
    private String url;
    private String title;
    private String desc;
    private String icon;
    private String shareUrl;
    protected Context mContext;
    /**
     * Kept as a field so hideCustomView can call onHideCustomView on the same client instance the
     * WebView uses.
     */
    private myWebChromeClient xwebchromeclient;
    /**
     * Non-null only while a page video is shown full screen; inCustomView and the back key rely on
     * this.
     */
    private View xCustomView;
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    private FrameLayout mFullscreen;
    private View mWebviewFrame;
    private ProgressBar pbProgress;
    /**
     * The payment link last tapped; the WeChat and Alipay follow-up requests add their query
     * parameters to this value.
     */
    private String currentUrl = "";
    /**
     * Time of the last jparams command, used to drop any further command that arrives within three
     * seconds of it.
     */
    private long last_exec_time = 0;
    /**
     * Page title from the intent. It names the downloaded file and, for one specific value, blocks
     * the back key.
     */
    private String headTitle;

    private final static int SDK_PAY_FLAG = 1;
    private final static int SDK_CHECK_FLAG = 2;
    private static final int SDK_AUTH_FLAG = 3;
    /**
     * Order or auth response last fetched for a payment; WXPay and ALPay read it, and MyReceiver
     * and mHandler overwrite it.
     */
    private JSONObject responseObj;
    private int PERMISSION_ACCESS_CALL_PHONE = 22;
    private String phoneNum;
    private RelativeLayout downloadLayout;
    private TextView fileSizeTxt;
    private TextView downloadTxt;
    /**
     * Size of an offered download; -1 (the default when the extra is missing) hides the download
     * bar.
     */
    private long fileSize;
    private ProgressDialog progressDialog;
    private MyReceiver receiver;
    private boolean isFromGuide = false;
    /**
     * Passed back unchanged to MainTabActivity when a guide page is closed.
     */
    private String mId, mUrl;
    private boolean showGetTitle = false;
    /**
     * Follow-me chain state copied from the intent and handed to FollowMeNavigation when a bridge
     * callback fires; followMeJsHooked records whether the JS bridge was added, so onDestroy
     * removes it only then.
     */
    private String followMeFactJson = "";
    private boolean followMeChain;
    private boolean followMeJsHooked;
    private int followMePhasesDone;
    private int followMeBridgeStep;
    private String followMeConfirmFinalUrl;
    /**
     * Defaults to true, so a caller must send the extra as false to get the ordinary non-immersive
     * window.
     */
    private boolean immersiveStatusBar = true;
    /**
     * Builds the screen in a fixed order: window mode, views, intent state, the receiver, WebView
     * clients and settings, the start URL, the optional JS bridge, and finally the load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so useTransparentStatusBar already gives the intent's choice
        // if the base class asks for it during creation.
        immersiveStatusBar = getIntent().getBooleanExtra("extra_all_screen_immersive_status_bar", true);
        super.onCreate(savedInstanceState);
        mContext = this;
        if (immersiveStatusBar) {
            setStatusBar();
        }
        setContentView(R.layout.activity_web_view_all_screen);

        mWebView = findViewById(R.id.webview);
        mFullscreen = findViewById(R.id.fullscreen_frame);
        mWebviewFrame = findViewById(R.id.webview_frame);
        if (immersiveStatusBar) {
            // Inset handling is needed only in immersive mode, because that mode lays the window
            // under the system bars and keyboard.
            installImmersiveImeAvoidance();
        }
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        downloadLayout = (RelativeLayout) findViewById(R.id.downLayout);
        fileSizeTxt = (TextView) findViewById(R.id.fileSize);
        downloadTxt = (TextView) findViewById(R.id.download);
        progressDialog = new ProgressDialog(this);
        headTitle = getIntent().getStringExtra("TITLE");
        showGetTitle = getIntent().getBooleanExtra("SHOW_GET_TITLE", false);
        isFromGuide = getIntent().getBooleanExtra("isFromGuide", false);
        mId = getIntent().getStringExtra("mId");
        mUrl = getIntent().getStringExtra("mUrl");
        followMeChain = getIntent().getBooleanExtra("extra_follow_me_chain", false);
        followMeFactJson = getIntent().getStringExtra("extra_follow_me_fact_json");
        // Made non-null here; handleFollowMeBridgeCompleted parses it as JSON and logs a parse
        // failure instead of crashing.
        if (followMeFactJson == null) {
            followMeFactJson = "";
        }
        followMePhasesDone = getIntent().getIntExtra("extra_follow_me_phases_done", 0);
        followMeBridgeStep = getIntent().getIntExtra(
                "extra_follow_me_bridge_step", 0);
        followMeConfirmFinalUrl = getIntent().getStringExtra(
                "extra_follow_me_confirm_final_url");
        registerReceiver();
        mWebView.clearCache(false);
        // Every navigation first updates the header menu from the URL. Then the URL is either
        // handled by the app or loaded in this same WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 设置右上角菜单列表
                setRightMenu(url);
                // Menu-list URLs only carry menu data for setRightMenu, so returning true keeps
                // the WebView from navigating to them.
                if (url != null && url.contains("h5menulist"))
                {
                    return true;
                }

                // Only custom-scheme links and pay_goods links on hosted pages are handled by the
                // app. Because "wxpay_goods" and "alipay_goods" both contain "pay_goods", the two
                // payment links also take this branch.
                if (url.startsWith("ntwm://") || (url.contains("pay_goods") && AppAuthUrl.isVeltefenHostedUrl(url))) {
                    if (url.contains("priv.service.app/finddoctor")) {
                        //跳转合作医生
                        Intent intent2doctor = new Intent(mContext, ShowNearDoctorsActivity.class);
                        intent2doctor.putExtra("com.nu.extra.from.page", AllScreenWebViewActivity.class.getSimpleName());
                        startActivity(intent2doctor);
                    } else if (url.contains("priv.service.app/findnutritionist")) {
                        //有营养师 id 时直接打开会话，否则跳转合作营养师
                        String userId=url.substring(url.lastIndexOf("=")+1);
                        int nutriId = 0;
                        try {
                            nutriId = Integer.parseInt(userId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if(nutriId>0) {
                            User dt = new User();
                            dt.userId = nutriId;
                            VeltefenImNav.openC2CChat(mContext, dt);
                        }else{
                            Intent intent2nutri = new Intent(mContext, ShowNearDietitianActivity.class);
                            intent2nutri.putExtra("com.nu.extra.from.page", AllScreenWebViewActivity.class.getSimpleName());
                            startActivity(intent2nutri);
                        }
                    } else if (url.contains("priv.service.app/close")) {
                        // Guide pages return to the main tab instead of simply finishing, so the
                        // welcome flow can carry on there.
                        if (isFromGuide) {
                            finishGuideWelcomeH5ToMainTab();
                        } else {
                            finish();
                        }
                    } else if (url.contains("priv.service.app/mall")) {
                        //跳转商城
                        Intent intent = new Intent(mContext, NtMallActivity.class);
                        intent.putExtra("com.nu.extra.url", "https://api.health-app.example/goods/goodslist");
                        intent.putExtra("com.nu.extra.from.page", AllScreenWebViewActivity.class.getSimpleName());
                        startActivity(intent);
                    } else if (url.contains("priv.service.app/okcase")) {
                        String urls = "";
                        try {
                            urls = URLDecoder.decode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The text after the last '=' is expected to be a JSON object with "tagid"
                        // and "tagname", which open the document library at that tag. A parse
                        // failure is only logged.
                        String parms=urls.substring(url.lastIndexOf("=")+1);
                        JSONObject jsonObjectCase=null;
                        try {
                            jsonObjectCase = new JSONObject(parms);
                            int tagid=jsonObjectCase.getInt("tagid");
                            String tagname=jsonObjectCase.getString("tagname");
                            Intent intentOk=new Intent(mContext, DocLibActivity.class);
                            intentOk.putExtra("com.nu.extra.from.page", AllScreenWebViewActivity.class.getSimpleName());
                            intentOk.putExtra("com.nu.extra.root_tagid", tagid);
                            intentOk.putExtra("com.nu.extra.root_tagname", tagname);
                            startActivity(intentOk);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("wvjbscheme")) {
                        return false;
                    } else if (url.contains("wxpay_goods")) {
                        //微信支付
                        currentUrl = url;
                        WeChatServiceHelper.sendAuth(AllScreenWebViewActivity.this);
                    } else if (url.contains("alipay_goods")) {
                        //支付宝支付
                        currentUrl = url;
                        // The order JSON is fetched with the stored token and an alipay_version
                        // flag appended. If the fetch fails, responseObj is null, and ALPay's
                        // catch absorbs the resulting error.
                        responseObj = getHtmlJsonByUrl(url+"?appver=&token="+ PreferenceHelper.getString("com.veltefen.xuser.token")+"&alipay_version=v1");
                        ALPay();
                    }else if (System.currentTimeMillis() - last_exec_time < TimeUnit.SECONDS.toMillis(3)) {
                        return true;
                    } else {
                        //webview拦截处理jparams指令
                        Uri uri = Uri.parse(url);
                        String retstr = null;

                        //加入jparams处理
                        String jparamsStr = uri.getQueryParameter("jparams");
                        // The "jparams" query value is base64-decoded into JSON text. A missing
                        // value or invalid base64 becomes "{}", so the jump and UriService still
                        // receive a JSON object.
                        if (!TextUtils.isEmpty(jparamsStr)) {
                            try {
                                byte[] base64data = Base64.decode(jparamsStr, Base64.DEFAULT);
                                retstr = new String(base64data);
                            } catch (IllegalArgumentException e) {
                                retstr = "{}";
                            }
                        } else {
                            retstr = "{}";
                        }
                        //3s内最多允许一次
                        last_exec_time = System.currentTimeMillis();

                        // A local jump is attempted from the decoded JSON first; UriService.post
                        // then gets the same text, and its result tells the WebView whether the
                        // link was consumed.
                        try {
                            JSONObject images_s = new JSONObject(retstr);
                            LocalJumpUtils.jumpView(getBaseContext(), images_s);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return UriService.post(uri, retstr);
                    }
                } else {
                    // Ordinary links load inside this WebView, and returning true stops the
                    // default handling from opening them a second time.
                    view.loadUrl(url);
                }

                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The WebView is made visible once a page finishes, so content appears only after
                // the first load completes.
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setLongClickable(true);
        // A long press offers to save only when it lands on an image; returning false leaves the
        // press to the default handling in every case.
        mWebView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = mWebView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                final String[] items = {"保存到相册"};
                new AlertDialog.Builder(mWebView.getContext()).setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        GalleryHelper galleryHelper = new GalleryHelper();
                        // For image hit types, getExtra holds the image URL, which GalleryHelper
                        // downloads into the gallery; the toast reports its boolean result.
                        boolean bSaveImg2Gallery = galleryHelper.saveNetImage2Gallery(result.getExtra());
                        if (bSaveImg2Gallery) {
                            ToastUtils.show(mContext, "保存成功");
                        } else {
                            ToastUtils.show(mContext, "保存失败");
                        }
                    }
                }).show();
            }
            return false;
        });

        // 设置setWebChromeClient对象
        xwebchromeclient = new myWebChromeClient();
        mWebView.setWebChromeClient(xwebchromeclient);

        WebSettings webSettings = mWebView.getSettings();

        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            Log.i("xxxx", e.toString());
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        // The file-access, password and mixed-content settings come after the shared kit call, so
        // they override whatever it set for those options.
        X5PageWebKit.applySettings(mWebView);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        shareUrl = getIntent().getStringExtra("com.nu.extra.url");
        // The start URL is chosen in priority order. A resumed follow-me chain (nonzero step with
        // a final URL) wins; next a guide page gets the decoded, augmented share URL plus
        // "&appCode=1"; otherwise it gets the decoded, augmented share URL alone.
        if (followMeChain && followMeBridgeStep != 0
                && !TextUtils.isEmpty(followMeConfirmFinalUrl)) {
            url = followMeConfirmFinalUrl;
        } else if (isFromGuide) {
            if(!StringUtils.isEmpty(shareUrl))
                url = CommonUtils.getAddedUrl(CommonUtils.decodeBusinessUrlIfNeeded(shareUrl))+"&appCode=1";
        } else {
            if (!StringUtils.isEmpty(shareUrl)){
                url = CommonUtils.getAddedUrl(CommonUtils.decodeBusinessUrlIfNeeded(shareUrl));
            }
        }
        title = getIntent().getStringExtra("com.nu.extra.title");
        desc = getIntent().getStringExtra("com.nu.extra.desc");
        icon = getIntent().getStringExtra("com.nu.extra.icon");
        fileSize = getIntent().getLongExtra("SIZE", -1);
        // With no usable URL the page falls back to a fixed home address; otherwise the start URL
        // also seeds the header menu.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.health-app.example";
        } else {
            try {
                setRightMenu(url);
            } catch (Exception e) {
                url = "http://www.health-app.example";
            }
        }

        // A non-negative size shows the download bar with a formatted size; tapping download
        // fetches the page URL as a file and shows progress in the dialog.
        if (fileSize >= 0) {
            downloadLayout.setVisibility(View.VISIBLE);
            fileSizeTxt.setText(FileUtils.formatFileSize(fileSize));
            downloadTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileDownloader fd = FileDownloader.createInstance(new FileDownloader.FileDownListener() {
                        @Override
                        public void onDownFinish(File f) {
                            progressDialog.dismiss();
                            ToastUtils.show(mContext, "下载完成");
                        }

                        @Override
                        public void onProgress(int progress) {
                            progressDialog.show();
                            progressDialog.setProgress(progress);
                        }

                        @Override
                        public void onDownloadFialed(int error) {
                            progressDialog.dismiss();
                            ToastUtils.show(mContext, "下载失败，错误代码" + error);
                        }
                    }, getBaseContext());

                    // The query string is cut off before downloading, so "a/b.pdf?t=1" becomes
                    // "a/b.pdf", and headTitle is used as the file name.
                    fd.download(url.contains("?") ? url.substring(0, url.indexOf("?")) : url, headTitle);
                }
            });
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
        try {
            // The icon extra arrives URL-encoded; if it is null the decode throws, the error is
            // ignored, and icon stays null.
            icon = URLDecoder.decode(icon, "UTF-8");
        } catch (Exception e) {

        }
        LogUtil.d("加载路径全屏", url);
        WebViewOpenTrace.recordOpen(
                AllScreenWebViewActivity.class.getSimpleName(),
                url,
                "isFromGuide=" + isFromGuide + " followMeChain=" + followMeChain
                        + " bridgeStep=" + followMeBridgeStep
                        + " immersiveStatusBar=" + immersiveStatusBar);
        // The bridge is added only for chain steps 1 to 4, and it is registered under the name
        // "android" before loadUrl so the first page can already call it.
        if (followMeChain && (followMeBridgeStep == 1
                || followMeBridgeStep == 2
                || followMeBridgeStep == 3
                || followMeBridgeStep == 4)) {
            mWebView.addJavascriptInterface(new FollowMeJsBridge(), "android");
            followMeJsHooked = true;
        }
        mWebView.loadUrl(url);
        // Relaxes this thread's policy, so the blocking network reads in getHtmlJsonByUrl, which
        // run from UI-thread callbacks, are not rejected.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Outside guide and chain pages, each resume reloads the page, including the first resume
     * right after onCreate has started its load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("WebViewActivity");
        // 引导页与跟随链路页面恢复时不重新加载
        if (!isFromGuide && !followMeChain) {
            mWebView.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("WebViewActivity");
    }

    public void leftBtnClick(View view) {
        // Back goes through the page history first; only with no history left does the screen
        // close, and guide pages close to the main tab.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            if (isFromGuide){
                finishGuideWelcomeH5ToMainTab();
            }else{
                finish();
            }
        }
    }

    public void closeTxtClick(View view) {
        if (isFromGuide) {
            finishGuideWelcomeH5ToMainTab();
        } else {
            finish();
        }
    }

    /**
     * 引导首页 H5（如「首页引导」）点关闭：优先复用已在栈内的 {@link MainTabActivity}，避免再 startActivity
     * 重复创建首页；若 Activity 已销毁则再启动一次。
     */
    private void finishGuideWelcomeH5ToMainTab() {
        AppLaunchRouteTraceSupport.recordGuideWebClosedToMainTab();
        HomeFollowMeChainHelper.onDebugWelcomeGuideH5Closed();
        // gInstance is a live main tab kept by MainTabActivity. If it exists and is not finishing,
        // it is told about the close directly, and no second copy is started.
        MainTabActivity inst = MainTabActivity.gInstance;
        if (inst != null && !inst.isFinishing()) {
            HomeGuidePopupLog.chain("引导H5 close → 复用已有 MainTab，不 startActivity");
            inst.onWelcomeGuideH5Closed(mId, mUrl);
            finish();
            return;
        }
        HomeGuidePopupLog.chain("引导H5 close → startActivity MainTab isFromGuide=true");
        Intent intent = new Intent(mContext, MainTabActivity.class);
        intent.putExtra("mId", mId);
        intent.putExtra("mUrl", mUrl);
        intent.putExtra("isFromGuide", true);
        startActivity(intent);
        finish();
    }

    private void share2Circle() {
        // The circle post is built from the title, description, icon and share URL taken from the
        // intent, and then handed to the posting screen.
        CircleMessage msg = new CircleMessage();
        msg.title = title;
        msg.intro = desc;
        msg.icon = icon;
        msg.href = shareUrl;
        Intent intent = new Intent(this, SendCircleLinkerMsgActivity.class);
        intent.putExtra("com.veltefen.extra.msg", msg);
        startActivity(intent);
    }

    private void share2WxMessage(int wxFlag) {
        final IWXAPI wxApi = WeChatServiceHelper.wxApi(this);
        // Only session and timeline scenes send anything; any other flag does nothing. Both cases
        // build the same webpage message and differ only in req.scene.
        switch (wxFlag) {
            //微信朋友聊天会话
            case SendMessageToWX.Req.WXSceneSession: {
                if (!TextUtils.isEmpty(icon)) {
                    FileResManager.getInstance().get(icon, (result, filePath) -> {
                        Bitmap bitmap = null;
                        // A cached icon file is used as the thumbnail only when the lookup returns
                        // 0 and a path; any read or decode failure falls back to the bundled logo.
                        if (result == 0 && !TextUtils.isEmpty(filePath)) {
                            try (FileInputStream fis = new FileInputStream(filePath)) {
                                bitmap = BitmapFactory.decodeStream(fis);
                            } catch (Exception e) {

                            }
                        }

                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(AllScreenWebViewActivity.this.getResources(), R.drawable.logo64);
                        }

                        //初始化 WXWebpageObject，填写url
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareUrl;
                        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = desc;
                        msg.setThumbImage(bitmap);
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time gives each request its own transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = wxFlag;
                        //调用api接口，发送数据到微信
                        wxApi.sendReq(req);
                    });
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = desc;
                    msg.setThumbImage(BitmapFactory.decodeResource(AllScreenWebViewActivity.this.getResources(), R.drawable.logo64));

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = wxFlag;
                    wxApi.sendReq(req);
                }
            }
            break;
            //微信朋友圈
            case SendMessageToWX.Req.WXSceneTimeline: {
                if (!TextUtils.isEmpty(icon)) {
                    FileResManager.getInstance().get(icon, (result, filePath) -> {
                        Bitmap bitmap = null;
                        if (result == 0 && !TextUtils.isEmpty(filePath)) {
                            try (FileInputStream fis = new FileInputStream(filePath)) {
                                bitmap = BitmapFactory.decodeStream(fis);
                            } catch (Exception e) {

                            }
                        }

                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(AllScreenWebViewActivity.this.getResources(), R.drawable.logo64);
                        }

                        //初始化 WXWebpageObject，填写url
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareUrl;
                        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = desc;
                        msg.setThumbImage(bitmap);
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = wxFlag;
                        //调用api接口，发送数据到微信
                        wxApi.sendReq(req);

                    });
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = desc;
                    msg.setThumbImage(BitmapFactory.decodeResource(AllScreenWebViewActivity.this.getResources(), R.drawable.logo64));

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = wxFlag;
                    wxApi.sendReq(req);
                }
            }
            break;
        }
    }

    private void share2WxMessage(int wxFlag,String imageUrl) {
        final IWXAPI wxApi = WeChatServiceHelper.wxApi(this);

        switch (wxFlag) {
            //微信朋友聊天会话
            case SendMessageToWX.Req.WXSceneSession: {
                // The image is downloaded synchronously from imageUrl, shared as a full image with
                // a 128 by 128 thumbnail, and the source bitmap is recycled once the thumbnail has
                // been made.
                Bitmap bitmap=BitmapUtil.netUrlToBitMap(imageUrl);
                //初始化一个 WXImageObject 对象
                WXImageObject imgObj = new WXImageObject(bitmap);
                //用 WXImageObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage(imgObj);
                msg.mediaObject=imgObj;
                msg.description = "体重管家";
                //设置 128x128 的缩略图
                msg.setThumbImage(BitmapUtil.zoomImage(bitmap, 128, 128));
                bitmap.recycle();
                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = wxFlag;
                //调用api接口，发送数据到微信
                wxApi.sendReq(req);
            }
            break;
            //微信朋友圈
            case SendMessageToWX.Req.WXSceneTimeline: {
                Bitmap bitmap=BitmapUtil.netUrlToBitMap(imageUrl);
                //初始化一个 WXImageObject 对象
                WXImageObject imgObj = new WXImageObject(bitmap);
                //用 WXImageObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage(imgObj);
                msg.mediaObject=imgObj;
                msg.description = "体重管家";
                //设置 128x128 的缩略图
                msg.setThumbImage(BitmapUtil.zoomImage(bitmap, 128, 128));
                bitmap.recycle();
                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = wxFlag;
                //调用api接口，发送数据到微信
                wxApi.sendReq(req);
            }
            break;
        }
    }

    private void share2Weibo() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
             // On the membership-intervention confirmation page, back is blocked with a toast
             // asking the user to press the confirm button, so the page can only be left through
             // its own action.
             if (headTitle!=null&&headTitle.equals("会员干预确认")){
                 ToastUtils.show(mContext, "请点击按钮“我知道了”");
                 return false;
             }else {
                 // Back handling runs in order: leave full-screen video first, then step back in
                 // page history, and only then fall through to the default, which closes the
                 // activity.
                 if (inCustomView()) {
                     hideCustomView();
                     return true;
                 } else if (mWebView != null && mWebView.canGoBack()) {
                     mWebView.goBack();
                     return true;
                 } else {
                     return super.onKeyDown(keyCode, event);
                 }
             }
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    protected void onDestroy() {
        // The JS interface is removed before the WebView is torn down, and only if onCreate added
        // it.
        if (followMeJsHooked && mWebView != null) {
            mWebView.removeJavascriptInterface("android");
            followMeJsHooked = false;
        }
        super.onDestroy();
        // Loading stops before the views are removed and the WebView destroyed; after that, the
        // payment broadcast receiver is unregistered.
        if (mWebView!= null){
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        unRegisterReceiver();
    }

    private void handleFollowMeBridgeCompleted(int bridgeStep) {
        // Bridge callbacks act only inside a follow-me chain.
        if (!followMeChain) {
            return;
        }
        // Steps 1 and 3 ask the home screen to refresh its index data before the chain continues.
        if (bridgeStep == 1
                || bridgeStep == 3) {
            EventBusRegistry.send(new RefreshHomeIndexInfoEvent());
        }
        try {
            FollowMeNavigation.continueChainAfterBridge(this, new JSONObject(followMeFactJson),
                    followMePhasesDone, bridgeStep);
        } catch (Exception e) {
            LogUtil.e("follow_me_bridge", e.toString());
        }
        // The activity finishes whether or not the chain could continue; a bad fact JSON is only
        // logged.
        finish();
    }

    /**
     * JavaScript calls these methods on a WebView thread. Each one moves onto the UI thread before
     * it touches the activity. The four confirm methods map to bridge steps 1 to 4, and the
     * decline method hands off to FollowMeNavigation without finishing here.
     */
    private class FollowMeJsBridge {
        @JavascriptInterface
        public void registrationConfirmTarget() {
            runOnUiThread(() -> handleFollowMeBridgeCompleted(1));
        }

        @JavascriptInterface
        public void registrationConfirmService() {
            runOnUiThread(() -> handleFollowMeBridgeCompleted(2));
        }

        @JavascriptInterface
        public void registrationConfirmSelfManageTarget() {
            runOnUiThread(() -> handleFollowMeBridgeCompleted(3));
        }

        @JavascriptInterface
        public void registrationConfirmInformedConsent() {
            runOnUiThread(() -> handleFollowMeBridgeCompleted(4));
        }

        @JavascriptInterface
        public void registrationDeclineInformedConsent() {
            runOnUiThread(() -> FollowMeNavigation.onInformedConsentDeclined(
                    AllScreenWebViewActivity.this));
        }
    }

    /**
     * The single message is wrapped in a list, because the contact picker forwards lists.
     */
    private void forward(MsgHtml msg) {
        ArrayList<MsgBase> msgList = new ArrayList<>();
        msgList.add(msg);
        ContactActivityHelper.forward(this, msgList, 1);
    }

    private void favorite(MsgHtml msg) {
        if (msg != null) {
            User sender = CommonUtils.getSelfInfo();
            AddFavoriteTask task = new AddFavoriteTask(msg, sender);
            HttpTasks.send(this, task);
        } else {
            ToastUtils.showLong(mContext, "收藏失败");
        }
    }

    /**
     * The message is created by MsgFactory and stamped with the current user id and time. Category
     * 1 uses the user as its source, category 2 uses the given id, and any other category leaves
     * createType and srcId at their defaults.
     */
    private MsgHtml doc2msg(String url, String title, String icon, String intro, int id, int category) {
        int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

        MsgHtml msg = (MsgHtml)MsgFactory.newMsg(1, 5);
        msg.setDstId(id);
        msg.status = 0;
        msg.flags = 0;
        msg.msgCategory = category;
        msg.createTime = System.currentTimeMillis();
        msg.createId = uid;
        msg.srcType = category;
        if (category == 1) {
            msg.createType = 1;
            msg.srcId = uid;
        } else if (category == 2) {
            msg.createType = 1;
            msg.srcId = id;
        }
        msg.setUrl(url);
        msg.setTitle(title);
        msg.setIcon(icon);
        msg.setIntro(intro);
        return msg;
    }

    /**
     * Handles full-screen video by swapping the page frame for mFullscreen and back, and drives
     * the top progress bar.
     */
    public class myWebChromeClient extends WebChromeClient {
        private View xprogressvideo;
        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            /** 设置横屏 */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebviewFrame.setVisibility(View.INVISIBLE);
            // While one video is already full screen, the new request is ended at once through its
            // callback.
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mFullscreen.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            mFullscreen.setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView in reverse: the video view is removed and cleared, the
            // WebView is told the view is hidden, and the page frame and window flags are
            // restored.
            if (xCustomView == null) {// 不是全屏播放状态
                return;
            }
            /** 设置竖屏 */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            mFullscreen.removeView(xCustomView);
            xCustomView = null;
            mFullscreen.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            mWebviewFrame.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {
            // The loading view is inflated once and reused for later videos.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(AllScreenWebViewActivity.this);
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

        // 网页加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; other values only update its progress.
            if (newProgress == 100) {
                pbProgress.setVisibility(View.GONE);
            } else {
                pbProgress.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * True while a video is shown full screen.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Forces portrait again after the client has restored the page.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The number is kept in phoneNum, so onRequestPermissionsResult can dial it again. PmsRequests
     * gets the dial action together with the CALL_PHONE permission, and any failure to start the
     * call is ignored.
     */
    private void callPhone(final String num){
        phoneNum = num;
        PmsRequests.request(this, new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
                    startActivity(intent);
                }catch (Exception e){
                }
            }
        }, new String[]{Manifest.permission.CALL_PHONE});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 22 redials the stored number when permission is granted and shows a toast
        // otherwise; every other code goes to the superclass.
        if (requestCode == PERMISSION_ACCESS_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneNum);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    // 获取网页url并且解析josn的功能
    public static JSONObject getHtmlJsonByUrl(String _url) {
        // Performs a blocking GET and joins the body lines without separators before parsing, so a
        // body split across lines still forms one JSON text. Any network or parse failure returns
        // null, and the reader and connection are always closed.
        URL url = null;
        JSONObject jsonObject = null;

        HttpURLConnection urlConnection = null;
        Scanner reader = null;
        try {
            url = new URL(_url);
            urlConnection = (HttpURLConnection) url.openConnection();
            /* 通过InputStream 读取网页内容 */
            InputStream in = urlConnection.getInputStream();
            InputStreamReader input = new InputStreamReader(in, "utf-8");
            /* 用 Scanner 逐行读取 */
            reader = new Scanner(input);
            StringBuffer retData = new StringBuffer();
            /* 如果还有下行 */
            while (reader.hasNext()) {
                String currentLine = reader.nextLine();
                /* 将currentLine添加到retData里 */
                retData.append(currentLine);
            }
            jsonObject = new JSONObject(retData.toString());
        } catch (Exception e) {

        } finally {
            if (reader != null) {
                reader.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return jsonObject;
    }
    // 微信支付
    public void WXPay(){
        //微信预付款获取
        if (responseObj == null){
            // A null responseObj means the order fetch started in MyReceiver failed.
            ToastUtils.showLong(mContext, "微信支付失败");
            return;
        }

        // A positive "code" means the server rejected the order, and its "errmsg" is shown. If
        // "code" cannot be read, the method goes on to "obj", and any failure there gives the
        // generic failure toast.
        try {
            if (responseObj.getInt("code") > 0) {
                ToastUtils.showLong(mContext,"微信支付参数异常：" + responseObj.getString("errmsg"));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject obj = responseObj.getJSONObject("obj");
            WeChatServiceHelper.payWithObj(mContext, obj);

        } catch (Exception e) {
            ToastUtils.showLong(mContext, "微信支付失败");
        }
    }
    // 支付宝支付功能
    public void ALPay() {
        //支付宝预付款获取
        try {
            // Code 0 pays with the signed order string; code 10001 first asks for Alipay
            // authorisation with "sign_str". Any other code shows "errmsg", and every exception,
            // including a null responseObj, is silently absorbed.
            if (responseObj.getInt("code") == 0) {
                JSONObject obj = responseObj.getJSONObject("obj");
                // The order is "sign_str" followed by a URL-encoded, quoted signature; for
                // example, a sign of "x+y" gives &sign="x%2By".
                final String signedOrder = obj.getString("sign_str") + "&sign=\"" + URLEncoder.encode(obj.getString("sign"))+"\"";
                //调用支付宝SDK相关代码
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(AllScreenWebViewActivity.this);
                        Map<String, String> result = alipay.payV2(signedOrder, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }else if (responseObj.getInt("code") == 10001) {
                final String authInfo = responseObj.getJSONObject("obj").getString("sign_str");
                Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AuthTask authTask = new AuthTask(AllScreenWebViewActivity.this);
                        Map<String, String> result = authTask.authV2(authInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_AUTH_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }else{
                ToastUtils.showLong(mContext,"支付宝支付异常：" + responseObj.getString("errmsg") );
            }
        }catch (Exception e) {

        }
    }

    /**
     * Receives SDK results from the payment and auth threads on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // The pay result status is read, but no branch here shows it to the user.
                    String resultStatus = payResult.getResultStatus();
                    // 9000 代表支付成功，8000 代表等待支付结果确认
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        TextUtils.equals(resultStatus, "8000");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The auth result is split on '&', and the first item containing
                        // "result_code=" gives the code after its last '='; for
                        // "success=true&result_code=200&auth_code=a1" this yields "200".
                        String result_code = "";
                        String[] results = resultInfo.split("&");
                        for (String item: results) {
                            if (item.contains("result_code=")) {
                                result_code = item.substring(item.lastIndexOf("=")+1,item.length());
                                break;
                            }
                        }
                        // Code 200 fetches the order again with the auth result map appended to
                        // currentUrl and re-enters ALPay, which starts the payment step when the
                        // new response has code 0.
                        if (TextUtils.equals(result_code,"200")){
                            responseObj = getHtmlJsonByUrl(currentUrl+"?appver=&token="+PreferenceHelper.getString(
                                    "com.veltefen.xuser.token")+"&alipay_version=v1&"+msg.obj);
                            ALPay();
                        }else if(TextUtils.equals(result_code,"202")){
                            ToastUtils.show(mContext, "系统异常，请稍后再试或联系支付宝技术支持");
                        }else if(TextUtils.equals(result_code,"1005")){
                            ToastUtils.show(mContext, "账户已冻结，如有疑问，请联系支付宝技术支持");
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.show(mContext, "授权未成功，请授权之后再重新支付");
                    } else {
                        ToastUtils.show(mContext, resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * create the order info. 创建订单信息
     *
     */
    public String getOrderInfo(JSONObject paymsgJson) {
        // Builds a quoted key=value order string in a fixed field order from the payment JSON,
        // plus fixed service, payment type, charset and a 30-minute timeout. Any missing key
        // returns null.
        String orderInfo="";
        try {
            // 签约合作者身份ID
            orderInfo = "partner=" + "\"" + paymsgJson.getString("partner") + "\"";
            // 签约卖家支付宝账号
            orderInfo += "&seller_id=" + "\"" + paymsgJson.getString("seller") + "\"";
            // 商户网站唯一订单号
            orderInfo += "&out_trade_no=" + "\"" + paymsgJson.getString("tradeno") + "\"";
            // 商品名称
            orderInfo += "&subject=" + "\"" + paymsgJson.getString("productname") + "\"";
            // 商品详情
            orderInfo += "&body=" + "\"" + paymsgJson.getString("productdescription") + "\"";
            // 商品金额
            orderInfo += "&total_fee=" + "\"" + paymsgJson.getString("amount")  + "\"";
            // 服务器异步通知页面路径
            orderInfo += "&notify_url=" + "\"" + paymsgJson.getString("notifyurl") + "\"";
            // 服务接口名称， 固定值
            orderInfo += "&service=\"mobile.securitypay.pay\"";
            // 支付类型， 固定值
            orderInfo += "&payment_type=\"1\"";
            // 参数编码， 固定值
            orderInfo += "&_input_charset=\"utf-8\"";

            //设置支付宝的待支付订单超时关闭时间
            orderInfo += "&it_b_pay=\"30m\"";

            return orderInfo;

        }catch(JSONException  e){
            return null;
        }
    }


    /**
     * Menus come from two URL forms: an h5menulist URL carrying the list itself, or any URL with a
     * "menu_action" parameter holding URL-encoded JSON. Any parse error is only printed and leaves
     * the current menu unchanged.
     */
    void setRightMenu(String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            String menu_action = "";
            if (url.contains("h5menulist")) {
                applyMenuJSONArray(new JSONArray(parseH5MenuListJson(url)));
                return;
            }
            if (!url.contains("menu_action")) return;
            menu_action = CommonUtils.getParam(url, "menu_action");
            if (!TextUtils.isEmpty(menu_action)) {
                menu_action = new String(URLDecoder.decode(menu_action));
            }
            applyMenuJSONArray(new JSONArray(menu_action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String parseH5MenuListJson(String url) throws UnsupportedEncodingException {
        String raw = "";
        Uri uri = Uri.parse(url);
        String listParam = uri.getQueryParameter("list");
        if (!TextUtils.isEmpty(listParam)) {
            raw = listParam;
        } else {
            int eq = url.indexOf('=');
            if (eq >= 0 && eq + 1 < url.length()) {
                raw = url.substring(eq + 1);
            }
        }
        return URLDecoder.decode(raw, "UTF-8");
    }

    /**
     * One entry shows either its icon in rightBtn2 or its title as a text button; two or more show
     * the settings icon that opens a chooser. An empty array replaces obj but leaves the header as
     * it was.
     */
    private void applyMenuJSONArray(JSONArray obj) throws JSONException {
        this.obj = obj;
        if (this.obj.length() == 1) {
            AppHeaderUi.hideRightBtn(this);
            AppHeaderUi.showRightTxtBtn(this);
            JSONObject json = this.obj.getJSONObject(0);
            if (!TextUtils.isEmpty(json.optString("icon"))) {
                AppHeaderUi.hideRightTxtBtn(this);
                ImageView imageView = (ImageView) findViewById(R.id.rightBtn2);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getBaseContext()).load(json.getString("icon")).into(imageView);
            } else {
                AppHeaderUi.setRightBtnTxt(this, json.optString("title"));
            }
        } else if (this.obj.length() > 1) {
            AppHeaderUi.hideRightTxtBtn(this);
            AppHeaderUi.showRightBtn(this);
            AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting);
        }
    }

    /**
     * Menu entries last set by applyMenuJSONArray; the text button reads "jsaction", and the icon
     * button reads "action" and calls it as a function.
     */
    private JSONArray obj;

    /**
     * Runs the single entry's "jsaction" text as a javascript: URL in the page.
     */
    public void rightTxtBtnClick(View view){
        try {
            JSONObject jsonObject = obj.getJSONObject(0);
            mWebView.loadUrl("javascript:" + jsonObject.getString("jsaction"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With several entries it lists their titles, where an entry without a title stays null in the
     * array, and runs the chosen entry's "action" as a function call. With exactly one entry it
     * runs that entry directly.
     */
    public void rightBtnClick2(View view){
        int length = obj.length();
        if(length > 1){

            AlertDialog.Builder build = new AlertDialog.Builder(this);
            int count = obj.length();

            String[] titles = new String[count];
            for (int i = 0; i < count; i++) {
                try {
                    titles[i] = obj.getJSONObject(i).getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            build.setItems(titles, (dialog, which) -> {
                try {
                    JSONObject jsonObject = obj.getJSONObject(which);
                    mWebView.evaluateJavascript("javascript:" + jsonObject.getString("action") + "()",
                            value -> System.out.println("Value = " + value));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            build.show();
        }else if(length == 1){
            try {
                JSONObject jsonObject = obj.getJSONObject(0);
                mWebView.evaluateJavascript("javascript:" + jsonObject.getString("action") + "()",
                        value -> System.out.println("Value = " + value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Lets the shared status-bar handling follow the intent's immersive choice.
     */
    @Override
    public boolean useTransparentStatusBar() {
        return immersiveStatusBar;
    }

    /**
     * Always false, so setStatusBar takes the light-status-bar branch, which draws dark status
     * icons.
     */
    @Override
    public boolean isStatusBarWhite() {
        return false;
    }

    /**
     * Registers only once; a second call while registered does nothing.
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction("wx_auth");
            CommonUtils.registerReceiverCompat(this, receiver, filter);
        }
    }

    /**
     * Clears the field, so a later registerReceiver would register again.
     */
    private void unRegisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Lays the content out under a transparent status bar. Translucency is cleared first, since
     * setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS rather than the translucent flag.
     */
    private void setStatusBar(){
        Window window = getWindow();
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isStatusBarWhite()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 沉浸式下窗口铺满全屏；输入法占底时用 IME（及导航条）底 inset 作为容器底部留白，页面仍可滚到底部。
     */
    private void installImmersiveImeAvoidance() {
        // Only the page frame gets padding, so the full-screen video frame still covers the whole
        // window.
        final View target = mWebviewFrame;
        if (target == null) {
            return;
        }
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(target, (v, insets) -> {
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // The bottom padding is the larger of the keyboard and navigation insets: with the
            // keyboard open at 800 px and a 48 px navigation bar it is 800, and with the keyboard
            // closed it is 48. The insets are returned unconsumed, so child views also receive
            // them.
            int bottomPad = Math.max(imeInsets.bottom, navInsets.bottom);
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomPad);
            return insets;
        });
        ViewCompat.requestApplyInsets(target);
    }

    /**
     * Continues the WeChat payment after the auth screen reports back through a "wx_auth"
     * broadcast.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("wx_auth")) {
                // A missing errCode reads as -3, and only 0 goes on: the auth code is appended to
                // the stored payment link, the order JSON is fetched, and WXPay runs. Any other
                // code is ignored without a message.
                int errCode = intent.getIntExtra("errCode", -3);

                if (errCode == 0) {
                    responseObj = getHtmlJsonByUrl(currentUrl+"?appver=&token="+PreferenceHelper.getString(
                            "com.veltefen.xuser.token")+"&wxpay_version=v1&auth_code="+intent.getStringExtra("code"));
                    WXPay();
                }
            }
        }
    }
}
