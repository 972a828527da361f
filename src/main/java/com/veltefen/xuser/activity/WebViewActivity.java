/*
 * Hosts an H5 page in a Tencent X5 WebView and bridges it to native features. onCreate reads the
 * launch Intent (page URL, share metadata, optional file size), installs the WebViewClient, the
 * chrome client and the "android" JavaScript interface, then loads the page. Intercepted URLs go
 * through WebNavigationRegistry, which can hand scene JSON back to handleSceneType to record
 * voice, pick and upload images, or collect vital signs. Finished uploads return through update,
 * which calls the JS function named by the latest scene. After a page finishes, a delayed
 * blank-page probe may relaunch the activity with the system kernel forced, and static helpers
 * reach the newest instance through a weak reference for share data and bridge calls.
 */
package com.veltefen.xuser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.common.core.L;
import com.common.core.eventbus.EventBusRegistry;
import com.common.core.net.def.H5Urls;
import com.common.core.permission.PmsRequests;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.common.core.web.AppWebBridge;
import com.common.core.web.AppWebNavigationHost;
import com.common.core.web.AppWebSceneDelegate;
import com.common.core.web.WebNavigationRegistry;
import com.common.core.web.WebShareContext;
import com.google.gson.Gson;
import com.veltefen.xuser.MyFileProvider;
import com.veltefen.xuser.R;
import com.veltefen.xuser.adapter.NiaoTongListAdapter;
import com.veltefen.xuser.audio.RecMicToMp3;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.FileDownloader;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.FollowMeLearnTaskCoordinator;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WebGoodsPayCoordinator;
import com.veltefen.xuser.common.WebViewKernelGate;
import com.veltefen.xuser.common.WebViewOpenTrace;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.common.ui.WeChatServiceHelper;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.discovery.activity.SendCircleLinkerMsgActivity;
import com.veltefen.xuser.eventbus.WXShareEvent;
import com.veltefen.xuser.glp1.activity.Glp1Activity;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.mine.health.FoodAiTrace;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendCircleMsgTask;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.NiaoTongUtil;
import com.veltefen.xuser.utils.OSChecker;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.imageloader.utils.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Implements HttpObserver so finished HttpTasks arrive in update (registered in onCreate, removed
 * in onDestroy), and AppWebSceneDelegate so the navigation host can pass scene JSON from
 * intercepted URLs to handleSceneType.
 */
public class WebViewActivity extends FragmentActivity implements HttpObserver, AppWebSceneDelegate {

    /**
     * Given to WebNavigationRegistry.shouldOverrideUrlLoading on every intercepted URL; it exposes
     * this activity, the WebView's current URL and this activity as the scene delegate.
     */
    private final AppWebNavigationHost webNavHost = new WebViewNavigationHost();

    /**
     * Main-looper handler that only carries the delayed blank-page probe; onDestroy removes all of
     * its callbacks, so the probe cannot run after teardown.
     */
    private final Handler kernelFallbackHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when a blank check is posted; together with kernelFallbackStarted it limits each
     * instance to at most one probe and one kernel restart, even though onPageFinished fires for
     * every navigation.
     */
    private boolean kernelFallbackScheduled;
    /**
     * Set just before the relaunch so late probe callbacks and a second restart request are
     * ignored.
     */
    private boolean kernelFallbackStarted;
    /**
     * True when the Intent carried EXTRA_FORCE_SYS_KERNEL; it turns the blank check off for this
     * instance, and onDestroy undoes the forced kernel only when it is set.
     */
    private boolean forcedSysKernel;
    /** 当前页面内核的 Chrome 主版本 */
    private int pageChromeMajor = -1;

    private MsgHtml msgHtml;
    private EditeDialog editeDialog;

    private String[] chooseType;
    private boolean allowMultiple;
    private boolean showGetTitle = false;
    /**
     * Media chosen for one batch upload; update walks it with imgnum and uploads one file per
     * finished task.
     */
    private List<PickedMedia> selectList;
    /**
     * FileProvider URI of the camera output file for the multi-type chooser; onActivityResult
     * falls back to it when the result Intent has no data, then clears it in every case.
     */
    private Uri localCameraUri;

    /**
     * Request code used by dispatchTakePictureIntent; its result branch answers whichever
     * file-chooser callback is pending with the file at mCurrentPhotoPath.
     */
    private static final int REQUEST_GET_THE_THUMBNAIL = 4000;
    private static final int REQUEST_GET_THE_THUMBNAIL_BLOW_5 = 4001;
    /**
     * Passed to window.AppBridge.authorize after each page finish and after a forward-share
     * notification; the trace call logs it masked.
     */
    private static final String APP_BRIDGE_KEY = "APP_BRIDGE_KEY_PLACEHOLDER";
    /**
     * Boolean extra that restartWithSystemKernelFallback puts on the copied Intent; onCreate reads
     * it before setContentView, so the system kernel is forced before the layout's WebView is
     * inflated.
     */
    public static final String EXTRA_FORCE_SYS_KERNEL = "ntwm_force_sys_kernel";
    private String title;
    private String icon;
    private String desc;
    /**
     * Raw "com.nu.extra.url" extra, kept as the share link; the page actually loaded is the
     * decoded and augmented url below.
     */
    private String shareUrl;
    /**
     * The URL loaded in onCreate; it falls back to the default host when empty or when its setup
     * throws, and onResume and the download button read it later.
     */
    private String url;
    /**
     * "TITLE" extra; when present it fixes the header title and stops page titles from replacing
     * it, and one value also blocks back navigation.
     */
    private String headTitle;
    /**
     * Latest page title from onReceivedTitle, checked by the back button and key handling.
     */
    private String mTitle;
    private String param;
    private boolean isFavorite;
    /**
     * When true, mergeShareLinkMetadata takes share data from this instance's Intent extras
     * instead of WebShareContext.
     */
    private boolean useNativeLinkShare;
    /**
     * Source tag attached to every UploadTask; scene 64 always overwrites it, scene 41 only when
     * its fsrc is non-empty.
     */
    private String fsrc = "115";
    /**
     * Fixed once at construction in yyyy-MM-dd form and sent with every SetInputSignsTask, so all
     * sign entries from this instance carry the day it was created.
     */
    private String day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    private long last_exec_time = 0;
    private long lastTime = System.currentTimeMillis();
    //request_code
    private int PERMISSION_ACCESS_CALL_PHONE = 22;
    /**
     * Request codes compared in onRequestPermissionsResult; each denied branch except the
     * recording one opens the app settings page.
     */
    private int PERMISSION_ACCESS_RECORD = 23;
    private int PERMISSION_ACCESS_CAMERA = 24;
    private int PERMISSION_ACCESS_READ_PHOTO = 25;
    private int PERMISSION_ACCESS_READ_SINGLE = 26;
    /**
     * Dialog built by toNiaoTong; every item click dismisses it before sending the chosen value.
     */
    AlertDialog aDialog;
    private ProgressBar pbProgress;
    /**
     * Holds the most recent score popup; the dismiss lambdas read the field, so they close
     * whichever popup is current.
     */
    public AnimationDialog animationDialog;
    private boolean isFromAiNuo = false;
    /**
     * Response objects of one image batch in upload order; reset to empty before each batch and
     * passed whole to the JS callback when the batch ends.
     */
    private JSONArray imgsAry = new JSONArray();
    /**
     * Rebuilt for every voice upload, so the callback always gets a one-element array.
     */
    private JSONArray voiceAry = new JSONArray();
    /**
     * Multi-URI file chooser callback; each branch that answers it sets it to null so the WebView
     * can open another chooser.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Single-URI chooser callback for the legacy openFileChooser path; answered once, then nulled.
     */
    private ValueCallback<Uri> mUploadMessage;
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_SINGLE = 2;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private String mCurrentPhotoPath;//用来记录打开拍照返回的文件的地址
    protected Context mContext;
    /**
     * Set to null at the end of onDestroy; static and delayed code checks it for null before use.
     */
    private WebView mWebView;
    /**
     * Hidden while a fullscreen video view is shown and restored when it hides.
     */
    private View mWebviewFrame;
    private ProgressDialog progressDialog;
    private RelativeLayout downloadLayout;
    private TextView fileSizeTxt;
    private TextView downloadTxt;
    /**
     * -1 when the "SIZE" extra is absent; any value of zero or more shows the download bar with
     * the formatted size.
     */
    private long fileSize;

    private final static String TAG = "WebViewActivity";
    /**
     * Container that holds the fullscreen video view handed to onShowCustomView.
     */
    private FrameLayout mFullscreen;
    private myWebChromeClient xwebchromeclient;
    /**
     * Non-null only while fullscreen video is showing; inCustomView and the back key depend on
     * this.
     */
    private View xCustomView;
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Menu array parsed from h5menulist or menu_action in a URL; one entry gives a single header
     * button, more give a list, and it stays null until such a URL is seen.
     */
    private JSONArray obj;//右上角

    private String phoneNum;
    /**
     * Name of the JS function to call with upload results; voice and image scenes both write it,
     * so the latest scene decides where results go.
     */
    private String callback;
    /**
     * Index of the next image in selectList; incremented on each successful image upload.
     */
    private int imgnum = 0;
    /**
     * Maximum image count from scene 41, also used when the photo permission result reopens the
     * gallery.
     */
    private int maxNumCnt = 0;
    /**
     * True between startRecord and stop or cancel; the timer and the stop and cancel methods only
     * act on a live recording.
     */
    private boolean isRecording;

    private RecMicToMp3 recMicToMp3;
    private long end;
    private long start;
    private int duration;
    private String voiceFilePath;
    private UploadTask uploadTask;
    private Disposable recordTimerDisposable;
    /**
     * Seconds before an active recording stops itself; scene 64 overwrites it with max_du, and a
     * missing max_du gives 0, so the timer completes almost at once.
     */
    private int maxDurtation = 60;
    private int startState = 0;
    /**
     * Twelve static slots shared by all instances; each sign dialog writes one slot, sends the
     * whole array, then puts the placeholder text back so later sends do not repeat that value.
     */
    public static String[] signs = {"未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择"};
    /**
     * Set only by scene 84; update shows the success popup and reloads the page only for a
     * SetInputSignsTask sent while it is set.
     */
    private boolean isShowInputDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for HttpTask results before any upload can start; onDestroy removes the
        // registration.
        HttpTaskObserver.add(this);
        mContext = this;
        // Records this as the newest instance for notifyForwardShare; onDestroy clears it only if
        // it still points here.
        sActiveInstance = new WeakReference<>(this);
        isFromAiNuo = getIntent().getBooleanExtra("isFromAiNuo", false);
        forcedSysKernel = getIntent().getBooleanExtra(EXTRA_FORCE_SYS_KERNEL, false);
        // Must happen before setContentView, since the WebView is created when the layout is
        // inflated.
        if (forcedSysKernel) {
            WebViewKernelGate.forceSysWebViewForShell("WebViewActivity");
        }
        // Callers launching with isFromAiNuo get the alternate layout; both layouts must provide
        // the same view ids looked up below.
        if (isFromAiNuo) {
            setContentView(R.layout.activity_web_view_ai);
        } else {
            setContentView(R.layout.activity_web_view);
        }
        mWebView = (WebView) findViewById(R.id.webview);
        WebView.setWebContentsDebuggingEnabled(true);
        mFullscreen = (FrameLayout) findViewById(R.id.fullscreen_frame);
        mWebviewFrame = findViewById(R.id.webview_frame);
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        downloadLayout = findViewById(R.id.downLayout);
        fileSizeTxt = findViewById(R.id.fileSize);

        downloadTxt = findViewById(R.id.download);
        // Shared progress dialog for the file download; the downloader's callbacks show, update
        // and dismiss it.
        progressDialog = new ProgressDialog(this);
        Intent intent = getIntent();
        headTitle = intent.getStringExtra("TITLE");
        showGetTitle = intent.getBooleanExtra("SHOW_GET_TITLE", true);
        // A fixed title turns off page-title updates; without one the header starts empty with a
        // spinner that onPageFinished hides.
        if (!TextUtils.isEmpty(headTitle)) {
            showGetTitle = false;
            AppHeaderUi.setTitle(this, headTitle);
            // This exact title marks a page the user must confirm; the left button and close text
            // are hidden and onKeyDown blocks the back key with a toast.
            if (headTitle.equals("会员干预确认")) {
                AppHeaderUi.hideLeftBtn(this);
                AppHeaderUi.hideCloseTxt(this);
            }
        } else {
            AppHeaderUi.setTitle(this, "");
            AppHeaderUi.showTitleProgress(this);
        }
        // Attached here and detached at the end of onDestroy.
        WebGoodsPayCoordinator.attach(this);
        ImageView iv = (ImageView) findViewById(R.id.rightBtn2);
        iv.setVisibility(View.GONE);
        // Clears the WebView's memory cache; the false argument leaves disk files in place.
        mWebView.clearCache(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("操作11--", url);
                WebViewOpenTrace.recordOverride(TAG, url, "enter");
                AppHeaderUi.showCloseTxt(WebViewActivity.this);
                // Runs before any interception, so a URL carrying menu data updates the header
                // even when the URL itself is never loaded.
                setRightMenu(url);
                // Returning true keeps the current page; such URLs only carry menu configuration.
                if (url != null && url.contains("h5menulist")) {
                    WebViewOpenTrace.recordOverride(TAG, url, "h5menulist.intercept");
                    return true;
                }
                if (WebNavigationRegistry.shouldOverrideUrlLoading(webNavHost, url)) {
                    return true;
                }
                if (url.contains(H5Urls.cgmPathFragment("/authorization"))) {
                    WebViewOpenTrace.recordOverride(TAG, url, "cgm.authorization");
                    // 记录当前用户已完成手环绑定
                    if (!PreferenceHelper.getString(Const.BH_SHOUHUAN_BANGDING_RECORD)
                            .contains("|" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + "true")) {
                        PreferenceHelper.putString(Const.BH_SHOUHUAN_BANGDING_RECORD,
                                PreferenceHelper.getString(Const.BH_SHOUHUAN_BANGDING_RECORD) + "|"
                                        + PreferenceHelper.getInt("com.veltefen.xuser.userid") + "true");
                    }
                    HashMap equipParams = new HashMap<>();
                    equipParams.put("deviceType", "wristband");
                    // Tells the server the user now has a wristband; only a successful reply can
                    // show a popup, and failures and toasts are ignored.
                    CgmJsonTransport.setUserEquipments(JsonUtil.toJsonObject(equipParams), new LegacyJsonCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // The reply can come after the activity is gone; this check stops a
                            // dialog from being shown on a dead window.
                            if (!LifecycleJsonCallbacks.isViewAlive(WebViewActivity.this)) {
                                return;
                            }
                            try {
                                // The fastjson result is re-serialised with Gson so org.json can
                                // read is_pop_up, pop_title and pop_health_score.
                                org.json.JSONObject jo = new org.json.JSONObject(new Gson().toJson(result));
                                if (jo.getInt("is_pop_up") == 1) {
                                    animationDialog = new AnimationDialog(mContext, jo.getString("pop_title"),
                                            jo.getString("pop_health_score"), () -> animationDialog.dismiss());
                                    animationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    animationDialog.show();
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                        }

                        @Override
                        public void onToast(String msg) {
                        }
                    });
                    // Returning false lets the WebView load the authorization URL itself.
                    return false;
                }
                WebViewOpenTrace.recordOverride(TAG, url, "http.loadUrl.fallback");
                // Every URL that reaches here is loaded into this same WebView, so links never
                // leave the app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebViewOpenTrace.recordEvent(TAG, "pageStarted", "url=" + WebViewOpenTrace.summarizeUrl(url));
                WebViewOpenTrace.installH5ProbeX5(view, TAG);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewOpenTrace.recordPageFinished(TAG, url,
                        "title=" + (view != null ? view.getTitle() : ""));
                // Either URL may carry the diet-photo markers, so both are checked before logging
                // the trace.
                if (isFoodAiWebUrl(url) || isFoodAiWebUrl(shareUrl)) {
                    FoodAiTrace.entry("WebView页面完成",
                            FoodAiTrace.dumpPageUrlMeta(url) + "（此后H5调 /cgm/AiRecognition/foodAi，原生无识别请求）");
                }
                AppHeaderUi.hideTitleProgress(WebViewActivity.this);
                // Runs on every page finish because each loaded document has its own window and
                // therefore needs authorize called again.
                invokeAppBridgeAuthorize(view);
                WebViewOpenTrace.installH5ProbeX5(view, TAG);
                X5PageWebKit.applyViewportCompatAfterLoad(view, TAG);
                // Only the first eligible page finish in an instance actually posts the probe.
                scheduleX5BlankFallbackCheck(view);
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WebViewOpenTrace.recordError(TAG, "onReceivedError",
                        "code=" + errorCode + " desc=" + description + " url=" + WebViewOpenTrace.summarizeUrl(failingUrl));
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                String reqUrl = request != null && request.getUrl() != null ? request.getUrl().toString() : "";
                int code = errorResponse != null ? errorResponse.getStatusCode() : -1;
                WebViewOpenTrace.recordError(TAG, "onReceivedHttpError",
                        "status=" + code + " mainFrame=" + (request != null && request.isForMainFrame())
                                + " url=" + WebViewOpenTrace.summarizeUrl(reqUrl));
            }
        });

        mWebView.setLongClickable(true);
        //监听长按事件保存图片
        mWebView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = mWebView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                //获取图片链接并展示操作
                saveUrl = result.getExtra();
                final String[] items = {"保存到相册"};
                new AlertDialog.Builder(mWebView.getContext()).setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        final Runnable saveRunnable = () -> {
                            LogUtil.e("图片地址->", saveUrl);
                            saveNetImage(saveUrl);
                        };
                        // From Android 10 the save needs no storage permission; below it the save
                        // runs only after WRITE_EXTERNAL_STORAGE is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Android 10 及以上直接保存
                            saveRunnable.run();
                        } else {
                            // Android 10 以下先申请存储权限
                            PmsRequests.request(this, saveRunnable, "android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }
                }).show();
            }
            // Returning false leaves the WebView's default long-press handling in place after the
            // dialog opens.
            return false;
        });

        // Kept in a field because hideCustomView calls its onHideCustomView directly.
        xwebchromeclient = new myWebChromeClient();
        mWebView.setWebChromeClient(xwebchromeclient);
        X5PageWebKit.applySettings(mWebView);

        LogUtil.e("userAgent--", mWebView.getSettings().getUserAgentString());
        shareUrl = getIntent().getStringExtra("com.nu.extra.url");
        // The raw extra is decoded if needed and then passed through getAddedUrl; the result is
        // what loads, while shareUrl stays as given for sharing.
        url = CommonUtils.getAddedUrl(CommonUtils.decodeBusinessUrlIfNeeded(shareUrl));
        useNativeLinkShare = getIntent().getBooleanExtra("com.nu.extra.use_native_link_share", false);
        title = getIntent().getStringExtra("com.nu.extra.title");
        desc = getIntent().getStringExtra("com.nu.extra.desc");
        icon = getIntent().getStringExtra("com.nu.extra.icon");
        L.i("LifeActCallBack", "linkWebView onCreate shareUrl=" + shareUrl + " url=" + url + " title=" + title
                + " desc=" + desc + " icon=" + icon + " useNativeLinkShare=" + useNativeLinkShare
                + " fileSize=" + getIntent().getLongExtra("SIZE", -1));
        // For native link share the title falls back to the header title, and a null icon becomes
        // "" so decoding and sharing get a string.
        if (useNativeLinkShare) {
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(headTitle)) {
                title = headTitle;
            }
            if (icon == null) {
                icon = "";
            }
        }
        fileSize = getIntent().getLongExtra("SIZE", -1);

        // An empty URL, or any exception while tracing and applying the menu, falls back to the
        // default host.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.healthapp.example";
        } else {
            try {
                final boolean foodAiPage = isFoodAiWebUrl(url) || isFoodAiWebUrl(shareUrl);
                if (foodAiPage) {
                    FoodAiTrace.entry("WebView入参", FoodAiTrace.dumpPageUrlMeta(shareUrl));
                    FoodAiTrace.entry("WebView·getAddedUrl后", FoodAiTrace.dumpPageUrlMeta(url));
                }
                setRightMenu(url);
            } catch (Exception e) {
                if (isFoodAiWebUrl(url) || isFoodAiWebUrl(shareUrl)) {
                    FoodAiTrace.warn("WebView URL处理异常", e.getMessage() == null ? "" : e.getMessage());
                }
                url = "http://www.healthapp.example";
            }
        }
        // Download bar for file links; the tap handler downloads the URL with its query removed
        // and names the file by the header title.
        if (fileSize >= 0) {
            downloadLayout.setVisibility(View.VISIBLE);
            fileSizeTxt.setText(FileUtils.formatFileSize(fileSize));
            downloadTxt.setOnClickListener(view -> {
                FileDownloader fileDownloader = FileDownloader.createInstance(new FileDownloader.FileDownListener() {
                    @Override
                    public void onDownFinish(File filePath) {
                        progressDialog.dismiss();
                        ToastUtils.show(mContext, "下载完成");
                    }

                    @Override
                    public void onProgress(int progress) {
                        progressDialog.show();
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onDownloadFialed(int errorCode) {
                        progressDialog.dismiss();
                        ToastUtils.show(mContext, "下载失败，错误代码" + errorCode);
                    }
                }, getBaseContext());
                String realUrl = "";
                if (url.contains("?")) {
                    realUrl = url.substring(0, url.indexOf("?"));
                } else {
                    realUrl = url;
                }
                fileDownloader.download(realUrl, headTitle);
            });
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
        // The icon is URL-decoded for sharing; any failure, including a null icon, leaves it
        // unchanged.
        try {
            icon = URLDecoder.decode(icon, "UTF-8");
        } catch (Exception e) {
        }

        LogUtil.d("加载路径", url);
        WebViewOpenTrace.recordKernelSnapshot(TAG, url, mWebView.getSettings().getUserAgentString(), X5PageWebKit.usingX5(mWebView));
        // Chrome major version of the current kernel, read from the user agent; the blank check
        // passes it to WebViewKernelGate to decide whether the system kernel can take over.
        pageChromeMajor = WebViewKernelGate.parseChromeMajor(mWebView.getSettings().getUserAgentString());
        if (forcedSysKernel) {
            WebViewOpenTrace.recordEvent(TAG, "kernel", "fallbackRestart usingX5=" + X5PageWebKit.usingX5(mWebView)
                    + " chromeMajor=" + pageChromeMajor + " sysChrome=" + WebViewKernelGate.systemChromeMajor());
        }
        WebViewOpenTrace.recordOpen(TAG, url, "shareUrl=" + shareUrl);
        WebViewOpenTrace.recordLoadUrl(TAG, url, "from=onCreate");
        if (isFoodAiWebUrl(url) || isFoodAiWebUrl(shareUrl)) {
            FoodAiTrace.entry("WebView.loadUrl", FoodAiTrace.dumpPageUrlMeta(url));
        }
        // Exposed to page script as window.android, with saveToAlbumWithUrl and h5Trace.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        // Registers once per instance for WXShareEvent on the main thread; onDestroy unregisters.
        if (!EventBusRegistry.isRegistered(this)) {
            EventBusRegistry.register(
                    this,
                    WXShareEvent.class,
                    null,
                    EventBusRegistry.ThreadMode.MAIN,
                    this::onMessageEvent
            );
        }
        // A load that throws ends the activity with a toast; the return skips the recording setup
        // below.
        try {
            mWebView.loadUrl(url);
            if (isFoodAiWebUrl(url) || isFoodAiWebUrl(shareUrl)) {
                FoodAiTrace.entry("WebView.loadUrl已调用", "ok 页面加载后H5自行识别");
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "loadUrl failed: " + e);
            WebViewOpenTrace.recordError(TAG, "loadUrl", e.getMessage());
            if (isFoodAiWebUrl(url) || isFoodAiWebUrl(shareUrl)) {
                FoodAiTrace.warn("WebView.loadUrl失败", e.getMessage() != null ? e.getMessage() : "");
            }
            ToastUtils.show(mContext, "链接无法打开");
            finish();
            return;
        }
        // The consult order page asks for the microphone up front with a no-op callback, so later
        // recording scenes find it granted.
        if (url.contains("/go_consult/order_no")) {
            PmsRequests.request(this, () -> {
            }, new String[]{"android.permission.RECORD_AUDIO"});
        }
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // One file path per activity instance, named by creation time; every recording overwrites
        // it and cancleRecord deletes it.
        voiceFilePath = StorageUtils.getCacheDirectory(getApplicationContext()).getAbsolutePath() + "/"
                + System.currentTimeMillis() + ".mp3";

    }

    /**
     * Cancels any earlier auto-stop timer, starts the MP3 recorder on voiceFilePath, and arms a
     * new timer of maxDurtation seconds whose completion stops the recording on the main thread if
     * it is still running.
     */
    public void startRecord() {
        if (recordTimerDisposable != null) {
            recordTimerDisposable.dispose();
        }
        recMicToMp3 = new RecMicToMp3(voiceFilePath, 22050);
        recMicToMp3.start();
        start = System.currentTimeMillis();
        isRecording = true;
        Observable.timer(maxDurtation, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next startRecord or onDestroy can cancel a pending
                        // auto-stop.
                        recordTimerDisposable = d;

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // A recording already stopped or cancelled by the page is left alone.
                        if (isRecording) {
                            stopRecord();
                        }
                    }
                });
    }

    /**
     * Stops the recorder, computes the length in whole seconds, and uploads the file only when the
     * recorder reports bytes written.
     */
    public void stopRecord() {
        if (isRecording) {
            recMicToMp3.stop();
            end = System.currentTimeMillis();
            // The cast applies to the difference before dividing: 12 345 ms between start and end
            // gives 12.
            duration = (int) (end - start) / 1000;
            isRecording = false;
            LogUtil.d("录音大小-->", recMicToMp3.oneVoiceTotalSize + "");
            if (recMicToMp3.oneVoiceTotalSize > 0) {
                uploadVoice(voiceFilePath);
            }

        }
    }

    /**
     * Stops without uploading and deletes the file; update also calls it after a voice upload
     * finishes, which removes the local copy.
     */
    public void cancleRecord() {
        if (isRecording) {
            recMicToMp3.stop();
            isRecording = false;
        }
        File delFile = new File(voiceFilePath);
        if (delFile.exists()) {
            delFile.delete();
        }
    }

    /**
     * Routes chooser and camera results by request code; each branch answers its pending WebView
     * callback once and sets it to null so the page can open a chooser again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // Cancel or missing data gives null, which tells the page nothing was chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) return;
            Uri[] results = null;
            try {
                // A cancelled result answers null and returns; the finally block still clears the
                // callback and the camera URI.
                if (resultCode != RESULT_OK) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    return;
                }
                // data 为空（如拍照返回）时进入异常分支，改用拍照输出的 localCameraUri
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else {
                    // Multi-select returns ClipData instead of a data string; three picked items
                    // give a three-element URI array.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            results[i] = uri;
                        }
                    }
                }
                mUploadMessageForAndroid5.onReceiveValue(results);
            } catch (Exception e) {
                e.printStackTrace();
                // Only a result without data uses the camera output URI; otherwise results stay as
                // they were when the exception was thrown.
                if (localCameraUri != null && (data == null || data.getData() == null)) {
                    results = new Uri[]{localCameraUri};
                }
                mUploadMessageForAndroid5.onReceiveValue(results);
            } finally {
                mUploadMessageForAndroid5 = null;
                localCameraUri = null;
            }

        } else if (requestCode == FILECHOOSER_RESULTCODE_SINGLE) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;

        } else if (requestCode == REQUEST_GET_THE_THUMBNAIL) {
            // With no multi-URI callback pending, the legacy callback gets the photo file URI on
            // success or null on cancel.
            if (mUploadMessageForAndroid5 == null) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK
                            ? Uri.fromFile(new File(mCurrentPhotoPath)) : null);
                    mUploadMessage = null;
                }
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                File file = new File(mCurrentPhotoPath);
                Uri localUri = Uri.fromFile(file);
                // Asks the media scanner to index the new photo so it appears in the gallery.
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                sendBroadcast(localIntent);
                Uri result = Uri.fromFile(file);
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
            } else {
                // On cancel the camera may have left an empty file at the path, so it is deleted
                // before answering with an empty array.
                File file = new File(mCurrentPhotoPath);
                if (file.exists()) {
                    file.delete();
                }
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                mUploadMessageForAndroid5 = null;

            }
        } else if (requestCode == REQUEST_GET_THE_THUMBNAIL_BLOW_5) {
            if (null == mUploadMessage) return;
            // Answers with the photo path without checking the result code.
            Uri result = Uri.fromFile(new File(mCurrentPhotoPath));
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }

    /**
     * Image URL to save, written by the long-press menu and by the JS bridge and read again when
     * permission code 1001 is granted.
     */
    private String saveUrl;

    /**
     * Reads the image as JPEG bytes bounded to 720×1280 and sends it as an UploadTask; update
     * continues the batch, while empty or unreadable bytes end the batch with a toast.
     */
    private void uploadImage(String imgPath) {
        int maxWidth = 720;
        int maxHeight = 1280;
        byte[] img = LocalImageUploadBytes.readJpegBytes(imgPath, maxWidth, maxHeight);
        if (img != null && img.length != 0) {
            uploadTask = new UploadTask(img);
            uploadTask.setFrom(fsrc);
            uploadTask.mimeType = "image/jpeg";
            HttpTasks.send(this, uploadTask);
        } else {
            ActivityProgressUi.cancel(this);
            ToastUtils.show(mContext, "图片读取失败，请重新选择");
        }
    }

    /**
     * Reads the whole recording into memory in 1 KB chunks and uploads it as audio/mp3; a read
     * error returns without uploading or telling the page.
     */
    private void uploadVoice(String voicePath) {
        File voiceFile = new File(voicePath);
        voiceFile.length();
        byte[] voice = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(voiceFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int b;
            byte[] tmp = new byte[1024];
            while ((b = fis.read(tmp)) != -1) {
                bos.write(tmp, 0, b);
            }
            fis.close();
            bos.close();
            voice = bos.toByteArray();
        } catch (Exception e) {
            return;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        if (voice != null) {
            uploadTask = new UploadTask(voice);
            uploadTask.setFrom(fsrc);
            uploadTask.mimeType = "audio/mp3";
            HttpTasks.send(this, uploadTask);
        }
    }

    /**
     * Single callback for all HttpTasks this activity sends, told apart by type and, for uploads,
     * by mimeType.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof UploadTask) {
            UploadTask ut = (UploadTask) task;
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // A voice result becomes a one-element array, goes to the page callback, then the
                // local file is deleted.
                if ("audio/mp3".equals(ut.mimeType)) {
                    voiceAry = new JSONArray();
                    voiceAry.put(ut.objJo);
                    // Builds a JS call from the callback name and the JSON array, for example
                    // "onVoice([{...}])".
                    mWebView.loadUrl("javascript:" + callback + "(" + voiceAry + ")");
                    cancleRecord();
                } else if ("image/jpeg".equals(ut.mimeType)) {
                    // Batch example with three images: after each success imgnum becomes 1, 2,
                    // then 3; the first two start the next upload, and at 3 the progress closes
                    // and the callback gets all three objects.
                    imgnum++;
                    imgsAry.put(ut.objJo);
                    LogUtil.e("拍照格式", imgsAry.toString());
                    if (selectList != null && imgnum < selectList.size()) {
                        uploadImage(CommonUtils.getRealPath(getBaseContext(), selectList.get(imgnum)));
                    } else {
                        ActivityProgressUi.cancel(this);
                        mWebView.loadUrl("javascript:" + callback + "(" + imgsAry + ")");
                    }
                }
            } else if ("image/jpeg".equals(ut.mimeType) || "audio/mp3".equals(ut.mimeType)) {
                //上传出错
                ActivityProgressUi.cancel(this);
                // The server message is shown when present, otherwise a default retry text.
                String errorMsg = "上传失败，请重试";
                if (!TextUtils.isEmpty(task.getErrorMsg())) {
                    errorMsg = task.getErrorMsg();
                }
                ToastUtils.show(mContext, errorMsg);
                // A failed voice upload also deletes the recording.
                if ("audio/mp3".equals(ut.mimeType)) {
                    cancleRecord();
                }
            }
        } else if (task instanceof SetInputSignsTask) {
            // Only the drink entry from scene 84 sets isShowInputDialog, so only that path shows
            // the popup and reloads the page; other sign dialogs send silently.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                if (isShowInputDialog) {
                    SetInputSignsTask csbt = (SetInputSignsTask) task;
                    animationDialog = HealthScorePopupUi.showWriteSuccess(this, csbt.isShowToast, csbt.toastTitle, csbt.toastDetail, () -> {
                        if (animationDialog != null) {
                            animationDialog.dismiss();
                        }
                    });
                    isShowInputDialog = false;
                    mWebView.reload();
                }
            }
        } else if (task instanceof SendCircleMsgTask) {
            //任务返回
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SendCircleMsgTask csbt = (SendCircleMsgTask) task;
                // Shows the server's success popup; the flags and text come from the finished
                // task.
                animationDialog = HealthScorePopupUi.showWriteSuccess(this, csbt.isShowToast, csbt.toastTitle, csbt.toastDetail, () -> {
                    if (animationDialog != null) {
                        animationDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("WebViewActivity");
        // The member points page reloads on every resume, including the first resume right after
        // onCreate started loading it.
        if (url.contains("ntapp/#/memberPoints/index")) {
            mWebView.reload();
        }
    }

    @Override
    protected void onPause() {
        // Notifies the coordinator before super.onPause.
        FollowMeLearnTaskCoordinator.getInstance().notifyLearnWebViewClosing(this);
        super.onPause();
        UmengRegistry.analytics().onPageEnd("WebViewActivity");

    }

    /**
     * On devices whose OSChecker name matches the vendor string, nothing happens while mTitle is
     * empty, a title containing the health-value text closes the page, and otherwise the WebView
     * goes back or the activity finishes; on other devices it is back or finish.
     */
    public void leftBtnClick(View v) {
        if (OSChecker.getName().equalsIgnoreCase("xiaomi")) {
            if (!StringUtils.isEmpty(mTitle)) {
                if (mTitle.contains("健康值")) {
                    finish();
                } else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    public void closeTxtClick(View v) {
        finish();
    }

    /**
     * Copies the share fields into a CircleMessage and opens the screen that posts it as a link.
     */
    private void share2Circle() {
        CircleMessage cm = new CircleMessage();
        cm.title = title;
        cm.intro = desc;
        cm.icon = icon;
        cm.href = shareUrl;
        Intent i = new Intent(this, SendCircleLinkerMsgActivity.class);
        i.putExtra("com.veltefen.extra.msg", cm);
        startActivity(i);
    }

    /**
     * flag becomes the SendMessageToWX scene; only 0 (chat) and 1 (timeline) are accepted and
     * other values return without sending.
     */
    private void share2WxMessage(final int flag) {
        final IWXAPI wxApi = WeChatServiceHelper.wxApi(this);
        if (flag != 0 && flag != 1) {
            return;
        }
        if (!TextUtils.isEmpty(icon)) {
            // The icon is fetched through FileResManager; an error code, empty path or undecodable
            // file falls back to the bundled logo thumbnail.
            FileResManager.getInstance().get(icon, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int errCode, String file) {
                    Bitmap thumb = null;
                    if (errCode == 0 && !TextUtils.isEmpty(file)) {
                        try (FileInputStream fis = new FileInputStream(file)) {
                            thumb = BitmapFactory.decodeStream(fis);
                        } catch (Exception e) {
                        }
                    }
                    if (thumb == null) {
                        thumb = BitmapFactory.decodeResource(WebViewActivity.this.getResources(), R.drawable.logo64);
                    }
                    WXWebpageObject wxObj = new WXWebpageObject();
                    wxObj.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(wxObj);
                    msg.title = title;
                    msg.description = desc;
                    msg.setThumbImage(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The timestamp gives each request its own transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = flag;
                    wxApi.sendReq(req);
                }
            });
        } else {
            WXWebpageObject wxObj = new WXWebpageObject();
            wxObj.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(wxObj);
            msg.title = title;
            msg.description = desc;
            msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.logo64));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag;
            wxApi.sendReq(req);
        }
    }

    /**
     * Sends a picture instead of a link: the bitmap is downloaded on the calling thread, a 128×128
     * thumbnail is made from it, and the full bitmap is recycled once the thumbnail exists.
     */
    private void share2WxMessage(final int flag, String imageurl) {
        final IWXAPI wxApi = WeChatServiceHelper.wxApi(this);
        if (flag != 0 && flag != 1) {
            return;
        }
        Bitmap picBitmap = BitmapUtil.netUrlToBitMap(imageurl);
        WXImageObject wxObj = new WXImageObject(picBitmap);
        // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(wxObj);
        msg.mediaObject = wxObj;
        msg.description = "体重管家";
        msg.setThumbImage(BitmapUtil.zoomImage(picBitmap, 128.00, 128.00));
        picBitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag;
        wxApi.sendReq(req);
    }

    private void share2Weibo() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (OSChecker.getName().equalsIgnoreCase("xiaomi")) {
            if (mTitle != null && mTitle.contains("健康值")) {
                finish();
            } else {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (headTitle != null && headTitle.equals("会员干预确认")) {
                        ToastUtils.show(mContext, "请点击按钮“我知道了”");
                        // Returning false with a toast keeps the user on the confirmation page.
                        return false;
                    }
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
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (headTitle != null && headTitle.equals("会员干预确认")) {
                    ToastUtils.show(mContext, "请点击按钮“我知道了”");
                    return false;
                }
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
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called on the main thread for each WXShareEvent; the sticky copy is cleared so it is not
     * delivered again, then the page's shareCallback runs.
     */
    public void onMessageEvent(WXShareEvent event) {
        LogUtil.e("微信回调11-", "张三");
        EventBusRegistry.clearSticky(WXShareEvent.class, null);
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("javascript:shareCallback()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                LogUtil.d("Value = " + s);
            }
        });
    }

    /** 营养餐拍照识别：与 WebView.shouldOverrideUrlLoading 行为无关，仅标记 H5 页面 */
    private static boolean isFoodAiWebUrl(String u) {
        // Both markers are needed: ".../diet/index?image=1" matches, ".../diet/index" alone does
        // not.
        return !TextUtils.isEmpty(u) && u.contains("/diet/index") && u.contains("image=");
    }

    /**
     * Decides whether a non-error console line is still traced; English words match in any case,
     * Chinese words exactly, so "Save OK" matches and "loaded" does not.
     */
    private static boolean containsWebDebugKeyword(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        final String lower = message.toLowerCase(Locale.US);
        return lower.contains("save")
                || lower.contains("ntwm")
                || lower.contains("fail")
                || lower.contains("error")
                || message.contains("保存")
                || message.contains("失败")
                || message.contains("异常")
                || message.contains("用药")
                || message.contains("AppBridge");
    }

    /** X5 内核下页面加载完成后延迟检测是否白屏，白屏则改用系统内核重开页面 */
    private void scheduleX5BlankFallbackCheck(WebView targetWeb) {
        // A forced system-kernel instance never probes, and one scheduled probe or started restart
        // blocks every later call in this instance.
        if (forcedSysKernel || kernelFallbackScheduled || kernelFallbackStarted) {
            return;
        }
        // Only pages running on X5 can fall back; a page already on the system kernel is skipped.
        if (targetWeb == null || !X5PageWebKit.usingX5(targetWeb)) {
            return;
        }
        // WebViewKernelGate decides from the X5 Chrome version and the URL whether the system
        // kernel can replace X5; a refusal is traced and nothing is posted.
        if (!WebViewKernelGate.canUseSystemAsFallback(pageChromeMajor, url)) {
            WebViewOpenTrace.recordEvent(TAG, "kernel",
                    "skipFallback sysChrome=" + WebViewKernelGate.systemChromeMajor()
                            + " x5Chrome=" + pageChromeMajor
                            + " modernH5=" + WebViewKernelGate.isModernH5Host(url)
                            + " minLegacy=60 minModern=90");
            return;
        }
        // Set before posting so later page finishes in this instance cannot post a second probe.
        kernelFallbackScheduled = true;
        // After 2.2 s the probe runs only if the activity is alive and the WebView is the same one
        // that finished loading.
        kernelFallbackHandler.postDelayed(() -> {
            if (isFinishing() || mWebView == null || mWebView != targetWeb || isDestroyed()) {
                return;
            }
            if (kernelFallbackStarted || forcedSysKernel) {
                return;
            }
            try {
                // The script returns one summary string, for example a body of "  Hello   world "
                // gives "textLen=11 text=Hello world dpr=2"; the text is cut to 80 characters.
                targetWeb.evaluateJavascript(
                        "(function(){try{var b=document.body;var raw=((b&&(b.innerText||b.textContent))||'').replace(/\\s+/g,' ').trim();return 'textLen='+raw.length+' text='+raw.substring(0,Math.min(80,raw.length))+' dpr='+(window.devicePixelRatio||1);}catch(e){return 'err:'+(e&&e.message);}})();",
                        jsResult -> {
                            // The result is async, so the activity state is checked again before
                            // acting on it.
                            if (isFinishing() || kernelFallbackStarted || isDestroyed()) {
                                return;
                            }
                            final String probe = unwrapEvaluateJavascriptResult(jsResult);
                            // WebViewKernelGate judges blankness from the unwrapped summary; only
                            // a blank result restarts the page.
                            final boolean blank = WebViewKernelGate.looksLikeBlankSpaContent(probe);
                            WebViewOpenTrace.recordEvent(TAG, "kernel", "blankCheck blank=" + blank
                                    + " detail=" + probe
                                    + " sysChrome=" + WebViewKernelGate.systemChromeMajor()
                                    + " x5Chrome=" + pageChromeMajor);
                            if (blank) {
                                restartWithSystemKernelFallback(probe);
                            }
                        });
            } catch (Exception e) {
                WebViewOpenTrace.recordError(TAG, "blankCheck", e.getMessage());
            }
        }, 2200L);
    }

    /**
     * evaluateJavascript returns the value JSON-encoded, so "\"textLen=0 text= dpr=3\"" becomes
     * textLen=0 text= dpr=3; null or "null" gives "", and input JSONTokener cannot read has its
     * outer quotes removed by hand.
     */
    private static String unwrapEvaluateJavascriptResult(String raw) {
        if (raw == null || "null".equals(raw)) {
            return "";
        }
        try {
            final Object v = new JSONTokener(raw).nextValue();
            return v != null ? String.valueOf(v) : "";
        } catch (Exception ignored) {
            final String t = raw.trim();
            if (t.length() >= 2 && t.charAt(0) == '"' && t.charAt(t.length() - 1) == '"') {
                return t.substring(1, t.length() - 1).replace("\\\"", "\"").replace("\\n", "\n");
            }
            return t;
        }
    }

    /**
     * Relaunches the same Intent with the force flag and no transition; the new instance forces
     * the system kernel and undoes it in its own onDestroy, while this instance, never forced,
     * undoes nothing.
     */
    private void restartWithSystemKernelFallback(String probe) {
        if (kernelFallbackStarted || forcedSysKernel) {
            return;
        }
        kernelFallbackStarted = true;
        WebViewOpenTrace.recordEvent(TAG, "kernel", "X5空白→切系统核重开 probe=" + (probe == null ? "" : probe));
        final Intent intent = new Intent(getIntent());
        intent.putExtra(EXTRA_FORCE_SYS_KERNEL, true);
        finish();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending probe and the recording timer first, so neither fires during
        // teardown.
        kernelFallbackHandler.removeCallbacksAndMessages(null);
        if (recordTimerDisposable != null) {
            recordTimerDisposable.dispose();
        }
        WebViewOpenTrace.recordEvent(TAG, "destroy", "url=" + WebViewOpenTrace.summarizeUrl(url)
                + " shareUrl=" + WebViewOpenTrace.summarizeUrl(shareUrl));
        if (isFoodAiWebUrl(shareUrl) || isFoodAiWebUrl(url)) {
            FoodAiTrace.entry("WebView销毁", FoodAiTrace.dumpPageUrlMeta(shareUrl));
        }
        HttpTaskObserver.remove(this);
        FollowMeLearnTaskCoordinator.getInstance().handleWebViewActivityDestroy(this);
        // Releases the forced kernel only for the instance that forced it.
        if (forcedSysKernel) {
            WebViewKernelGate.unForceSysWebViewForShell(TAG);
            forcedSysKernel = false;
        }
        super.onDestroy();

        // The relaunched instance may already have replaced the reference, so it is cleared only
        // when it still points to this instance.
        if (sActiveInstance != null && sActiveInstance.get() == this) {
            sActiveInstance.clear();
            sActiveInstance = null;
        }
        // Stops loading, blanks the page, detaches the WebView from its parent and destroys it,
        // then nulls the field so static and delayed code see it as gone.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        if (EventBusRegistry.isRegistered(this)) {
            EventBusRegistry.unregister(this);
        }
        WebGoodsPayCoordinator.detach(this);
    }

    /**
     * 将 {@link MsgHtml} 的链接分享数据写入 {@link WebViewActivity} 的入口 Intent。
     */
    public static void putLinkShareIntentExtras(Intent intent, MsgHtml html) {
        // Null arguments do nothing. The title goes both to "TITLE" (header) and to the share
        // title, icon and intro become "" when null, and the native-share flag makes onCreate and
        // mergeShareLinkMetadata use these values.
        if (intent == null || html == null) {
            return;
        }
        L.i("LifeActCallBack", "linkWebView putLinkShareIntentExtras url=" + html.getUrl()
                + " title=" + html.getTitle() + " icon=" + html.getIcon()
                + " intro=" + html.getIntro() + " size=" + html.getSize());
        intent.putExtra("TITLE", html.getTitle());
        intent.putExtra("com.nu.extra.title", html.getTitle());
        intent.putExtra("com.nu.extra.url", html.getUrl());
        intent.putExtra("com.nu.extra.icon", html.getIcon() != null ? html.getIcon() : "");
        intent.putExtra("com.nu.extra.desc", html.getIntro() != null ? html.getIntro() : "");
        intent.putExtra("com.nu.extra.use_native_link_share", true);
    }

    /**
     * 分享时优先使用当前 {@link WebViewActivity} 的入口链接数据，其次使用 {@link WebShareContext}。
     *
     * @return [pageUrl, title, icon, desc]
     */
    public static String[] mergeShareLinkMetadata(Activity activity, String pageUrl, String title, String icon, String desc) {
        // Precedence: a WebViewActivity with native link share wins, then a WebShareContext entry,
        // then the caller's values. In the first case the link is shareUrl or pageUrl and the
        // title is title, then headTitle, then the argument.
        if (activity instanceof WebViewActivity) {
            WebViewActivity w = (WebViewActivity) activity;
            if (w.useNativeLinkShare) {
                String outUrl = !TextUtils.isEmpty(w.shareUrl) ? w.shareUrl : pageUrl;
                String outTitle;
                if (!TextUtils.isEmpty(w.title)) {
                    outTitle = w.title;
                } else if (!TextUtils.isEmpty(w.headTitle)) {
                    outTitle = w.headTitle;
                } else {
                    outTitle = title;
                }
                String outIcon = w.icon != null ? w.icon : "";
                String outDesc = !TextUtils.isEmpty(w.desc) ? w.desc : desc;
                return new String[] { outUrl, outTitle, outIcon, outDesc };
            }
        }
        // Each field of the context entry is used only when non-empty, otherwise the caller's
        // argument.
        WebShareContext.Meta meta = WebShareContext.peek();
        if (meta != null) {
            String outUrl = !TextUtils.isEmpty(meta.getPageUrl()) ? meta.getPageUrl() : pageUrl;
            String outTitle = !TextUtils.isEmpty(meta.getTitle()) ? meta.getTitle() : title;
            String outIcon = !TextUtils.isEmpty(meta.getIcon()) ? meta.getIcon() : icon;
            String outDesc = !TextUtils.isEmpty(meta.getDesc()) ? meta.getDesc() : desc;
            return new String[] { outUrl, outTitle, outIcon, outDesc };
        }
        return new String[] { pageUrl, title, icon, desc };
    }

    /**
     * 转发（分享）后通知前端。
     */
    public static void notifyForwardShare() {
        // May be called off the main thread; the newest live instance re-authorizes the bridge on
        // its UI thread and then calls the page's forwardShare if it exists.
        AppWebBridge.notifyForwardShare();
        WeakReference<WebViewActivity> ref = sActiveInstance;
        if (ref == null) {
            return;
        }
        WebViewActivity activity = ref.get();
        if (activity == null || activity.mWebView == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            WebView w = activity.mWebView;
            if (w == null) {
                return;
            }
            activity.invokeAppBridgeAuthorize(w);
            activity.mWebView.evaluateJavascript(
                    "javascript:window.AppBridge&&window.AppBridge.forwardShare&&window.AppBridge.forwardShare()",
                    null);
        });
    }

    private void invokeAppBridgeAuthorize(WebView webView) {
        if (webView == null) {
            return;
        }
        WebViewOpenTrace.recordBridge(TAG, "AppBridge.authorize", "key=***");
        // The script checks each name with &&, so a page without AppBridge or authorize ignores
        // the call.
        webView.evaluateJavascript(
                "javascript:window.AppBridge&&window.AppBridge.authorize&&window.AppBridge.authorize('"
                        + APP_BRIDGE_KEY + "')",
                null);
    }

    private void forward(final MsgHtml maskmsg) {
        // Wraps the single message in a list for ContactActivityHelper.forward, with the mode
        // argument 1 passed as given.
        ArrayList<MsgBase> msgs = new ArrayList<>();
        msgs.add(maskmsg);
        ContactActivityHelper.forward(this, msgs, 1);
    }

    private void favorite(MsgHtml maskmsg) {
        // A null message only shows the failure toast; otherwise an AddFavoriteTask for the
        // current user is sent.
        if (maskmsg != null) {
            User u = CommonUtils.getSelfInfo();
            AddFavoriteTask t = new AddFavoriteTask(maskmsg, u);
            HttpTasks.send(this, t);
        } else {
            ToastUtils.showLong(mContext, "收藏失败");
        }
    }

    /**
     * Builds a link message from the current user: category 1 sets the source to the user,
     * category 2 to dstId, and any other category leaves createType and srcId unset.
     */
    private MsgHtml doc2msg(String url, String title, String icon, String intro, int dstId, int msgCategory) {
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        MsgHtml msg = (MsgHtml) MsgFactory.newMsg(1, 5);
        msg.setDstId(dstId);
        msg.status = 0;
        msg.flags = 0;
        msg.msgCategory = msgCategory;
        msg.createTime = System.currentTimeMillis();
        msg.createId = userId;
        msg.srcType = msgCategory;
        switch (msgCategory) {
            case 1:
                msg.createType = 1;
                msg.srcId = userId;
                break;
            case 2:
                msg.createType = 1;
                msg.srcId = dstId;
                break;
        }
        msg.setUrl(url);
        msg.setTitle(title);
        msg.setIcon(icon);
        msg.setIntro(intro);
        return msg;
    }

    /**
     * True while a fullscreen video view is shown.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Leaves fullscreen through the chrome client, then forces portrait.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * @param uploadMsg 上传消息
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Legacy single-file path: the camera choice returns through REQUEST_GET_THE_THUMBNAIL,
        // the gallery through FILECHOOSER_RESULTCODE, and cancelling the menu drops the callback
        // without answering it.
        mUploadMessage = uploadMsg;
        final CharSequence[] items = {"拍照", "从手机相册选择"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals(items[0])) {
                    dispatchTakePictureIntent();
                } else if (items[which].equals(items[1])) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                }
                dialog.dismiss();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mUploadMessage = null;
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * @param uploadMsg   上传消息
     * @param allowMulti  多选
     * @param acceptTypes types
     */
    @SuppressLint("InlinedApi")
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg, boolean allowMulti, String[] acceptTypes) {

        // Builds a gallery chooser with the camera as an extra option, allowing several images and
        // limiting MIME types when asked; if the photo file cannot be made, the camera option is
        // left out and the chooser still opens.
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (allowMulti) {
            galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        galleryIntent.setType("image/*");
        if (acceptTypes != null) {
            galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        }
        Intent chooserIntent = Intent.createChooser(galleryIntent, "请选择拍照或者相册");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // 通过 FileProvider 获取拍照输出文件的 Uri
            localCameraUri = MyFileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", createImageFile());
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, localCameraUri);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The result comes back under FILECHOOSER_RESULTCODE_SINGLE.
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_SINGLE);

    }

    /**
     * @param uploadMsg   上传消息
     */
    @SuppressLint("InlinedApi")
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // Keeps the callback, then offers camera or gallery: the camera runs after camera and
        // storage permission and returns through REQUEST_GET_THE_THUMBNAIL, and the gallery
        // returns through FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
        this.mUploadMessageForAndroid5 = uploadMsg;
        final CharSequence[] items = {"拍照", "从手机相册选择"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals(items[0])) {
                    PmsRequests.request(WebViewActivity.this, () -> {
                        dispatchTakePictureIntent();
                    }, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
                } else if (items[which].equals(items[1])) {
                    Intent openCameraIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    openCameraIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    openCameraIntent.setType("image/*");
                    Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                    chooser.putExtra(Intent.EXTRA_INTENT, openCameraIntent);
                    chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    startActivityForResult(chooser, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                }
                dialog.dismiss();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling answers with an empty array, so the page is not left waiting on a
                // chooser that never returns.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                mUploadMessageForAndroid5 = null;
                dialog.dismiss();
            }
        }).show();
    }

    private void callPhone(final String num) {
        // Kept in a field because the permission result for the call code reads it again.
        phoneNum = num;
        // The call starts only after CALL_PHONE is granted; a failed start is ignored.
        PmsRequests.request(WebViewActivity.this, () -> {
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
            } catch (Exception e) {
            }
        }, new String[]{"android.permission.CALL_PHONE"});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the legacy request codes: a grant resumes the action, and denial toasts and
        // opens the app settings page (for the recording code it only toasts).
        if (requestCode == PERMISSION_ACCESS_CALL_PHONE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneNum);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
                jumpPermissionSet();
            }
        } else if (requestCode == PERMISSION_ACCESS_RECORD) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("录音权限", "--->>> 录音权限申请成功");
            } else {
                LogUtil.d("录音权限fail", "--->>> 录音权限申请失败");
                ToastUtils.show(mContext, "请打开麦克风权限");
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == PERMISSION_ACCESS_CAMERA) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("拍照权限", "--->>> 拍照权限申请成功");
                // Reopens the multi-type chooser with the stored callback, multi-select flag and
                // accepted types.
                this.openFileChooserImplForAndroid5(mUploadMessageForAndroid5, allowMultiple, chooseType);
            } else {
                LogUtil.d("拍照权限fail", "--->>> 拍照权限申请失败");
                ToastUtils.show(mContext, "申请权限失败");
                jumpPermissionSet();
            }
        } else if (requestCode == PERMISSION_ACCESS_READ_SINGLE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("拍照权限", "--->>> 拍照权限申请成功");
                PicturePicker.openCameraImageWithPermission(this, new MediaPickerCallback() {
                    @Override
                    public void onResult(List<PickedMedia> resultSelectList) {
                        selectList = resultSelectList;
                        if (selectList != null && selectList.size() != 0) {
                            ActivityProgressUi.show(WebViewActivity.this, "上传中");
                            // Starts a new batch: empty result array, index 0, upload the first
                            // file; update uploads the rest.
                            imgsAry = new JSONArray();
                            imgnum = 0;
                            uploadImage(CommonUtils.getRealPath(getBaseContext(), selectList.get(0)));
                        }
                    }

                    @Override
                    public void onPermissionDenied(boolean permanentlyDenied) {
                        ToastUtils.show(mContext, permanentlyDenied ? "被永久拒绝授权，请手动授权" : "获取权限失败");
                    }
                });
            } else {
                LogUtil.d("拍照权限fail", "--->>> 拍照权限申请失败");
                ToastUtils.show(mContext, "申请权限失败");
                jumpPermissionSet();
            }
        } else if (requestCode == PERMISSION_ACCESS_READ_PHOTO) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("相册权限", "--->>> 照片权限申请成功");
                PicturePicker.openGalleryImageWithStorageRationale(this, maxNumCnt, new MediaPickerCallback() {
                    @Override
                    public void onResult(List<PickedMedia> resultSelectList) {
                        selectList = resultSelectList;
                        if (selectList != null && !selectList.isEmpty()) {
                            ActivityProgressUi.show(WebViewActivity.this, "上传中");
                            imgsAry = new JSONArray();
                            imgnum = 0;
                            uploadImage(CommonUtils.getRealPath(getBaseContext(), selectList.get(0)));
                        }
                    }

                    @Override
                    public void onPermissionDenied(boolean permanentlyDenied) {
                        if (permanentlyDenied) {
                            ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                        } else {
                            ToastUtils.show(mContext, "获取权限失败");
                        }
                    }
                });
            } else {
                LogUtil.d("相册权限fail", "--->>> 照片权限申请失败");
                ToastUtils.show(mContext, "申请权限失败");
                jumpPermissionSet();
            }
        } else if (requestCode == 1001) {
            //保存图片
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveNetImage(saveUrl);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
                jumpPermissionSet();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing is launched when no camera app can take the Intent; a failed file creation
        // launches the camera without an output URI.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                Uri photoUri = null;
                File photoFile = createImageFile();
                // 通过 FileProvider 获取拍照输出文件的 Uri
                photoUri = MyFileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            startActivityForResult(takePictureIntent, REQUEST_GET_THE_THUMBNAIL);
        }
    }

    /**
     * Only chooses a DCIM path named by the current millis and stores it in mCurrentPhotoPath for
     * the result handler; the camera app writes the file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator);
        File image = new File(dir, Calendar.getInstance().getTimeInMillis() + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public static org.json.JSONObject getHtmlJsonByUrl(String url) {
        return WebGoodsPayCoordinator.getHtmlJsonByUrl(url);
    }

    /**
     * Chrome client for the X5 WebView: fullscreen video, load progress and title, console
     * tracing, file choosers and page permission prompts.
     */
    public class myWebChromeClient extends WebChromeClient {

        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Rotates to landscape and hides the page; if a fullscreen view already exists the new
            // one is ended through its callback at once.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebviewFrame.setVisibility(View.INVISIBLE);
            // if a view already exists then immediately terminate the new one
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
            // Undoes onShowCustomView in reverse: portrait, remove the view, hide the container,
            // tell the page, show the WebView again, clear the fullscreen flag.
            if (xCustomView == null) {
                return;
            }
            // Hide the custom view.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            mFullscreen.removeView(xCustomView);
            xCustomView = null;
            mFullscreen.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            // Show the content view.
            mWebviewFrame.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first use and reused afterward.
            if (xprogressvideo == null) {
                xprogressvideo = LayoutInflater.from(WebViewActivity.this).inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            // At 100 the bar hides and, when titles come from the page, the header takes the
            // WebView title.
            if (i == 100) {
                pbProgress.setVisibility(View.GONE);
                if (showGetTitle) {
                    if (!TextUtils.isEmpty(mWebView.getTitle())) {
                        AppHeaderUi.setTitle(WebViewActivity.this, mWebView.getTitle());
                    }
                }
            } else {
                pbProgress.setProgress(i);
            }
            super.onProgressChanged(webView, i);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // A SyntaxError on a modern H5 host is recorded as a JS compatibility problem; beyond
            // that, errors, warnings and keyword matches go to the console trace.
            if (consoleMessage != null) {
                String lvl = consoleMessage.messageLevel() != null ? consoleMessage.messageLevel().name() : "?";
                String msg = consoleMessage.message();
                if (msg != null && msg.contains("SyntaxError")) {
                    String pageUrl = mWebView != null ? mWebView.getUrl() : null;
                    if (WebViewKernelGate.isModernH5Host(pageUrl)) {
                        WebViewOpenTrace.recordModernJsIncompatible(TAG, mWebView != null ? mWebView.getUrl() : null,
                                msg, consoleMessage.sourceId(), consoleMessage.lineNumber());
                    }
                }
                boolean record = "ERROR".equals(lvl) || "WARNING".equals(lvl)
                        || containsWebDebugKeyword(msg);
                if (record) {
                    WebViewOpenTrace.recordConsole(TAG, lvl, msg, consoleMessage.sourceId(), consoleMessage.lineNumber());
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }

        // 扩展浏览器上传文件
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Every legacy openFileChooser variant uses the same menu and ignores acceptType and
            // capture.
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.e("WebChromeClient参数", "调用");
            WebViewOpenTrace.recordBridge(TAG, "onShowFileChooser",
                    "mode=" + (fileChooserParams != null ? fileChooserParams.getMode() : -1));
            // The chooser parameters are only logged; returning true means this activity will
            // answer uploadMsg.
            openFileChooserImplForAndroid5(uploadMsg);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
            LogUtil.e("网页标题-", s);
            // Stored every time for the back handling, but shown only when no fixed title was
            // given.
            mTitle = s;
            if (showGetTitle) {
                if (!StringUtils.isEmpty(s)) {
                    AppHeaderUi.setTitle(WebViewActivity.this, s);
                }
            }
        }

        /**
         * 处理WebView中的权限请求，经用户确认后授予页面请求的权限
         * @param request 权限请求
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            LogUtil.e("权限申请", "录音");
            // A finishing activity denies at once; otherwise the user is asked, naming the page
            // host when known, and each button or cancel grants or denies exactly once.
            final String[] resources = request.getResources();
            if (isFinishing()) {
                request.deny();
                return;
            }
            final String pageUrl = mWebView != null ? mWebView.getUrl() : null;
            final String host = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl).getHost();
            new AlertDialog.Builder(WebViewActivity.this)
                    .setMessage((TextUtils.isEmpty(host) ? "当前页面" : host) + " 请求使用摄像头或麦克风，是否允许？")
                    .setPositiveButton("允许", (dialog, which) -> request.grant(resources))
                    .setNegativeButton("拒绝", (dialog, which) -> request.deny())
                    .setOnCancelListener(dialog -> request.deny())
                    .show();
        }
    }

    /**
     * 保存网络图片
     *
     * @param url 网络图片地址
     */
    public void saveNetImage(String url) {
        // A false return means the save could not start; otherwise the listener toasts the outcome
        // when the save ends.
        final GalleryHelper uiHelper = new GalleryHelper();
        if (!uiHelper.saveNetImage2Gallery(url, success -> ToastUtils.show(mContext, success ? "保存成功" : "保存失败"))) {
            ToastUtils.show(mContext, "保存失败");
        }
    }

    /**
     * Opens this app's system settings page so the user can grant a permission denied earlier.
     */
    private void jumpPermissionSet() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(localIntent);
    }

    /**
     * Maps the chosen row into sign slot 3: row 0 gives "-1", rows 2 to 5 give "1" to "4", and any
     * other row, row 1 included, gives "0"; picking row 3 sends "2".
     */
    public void toNiaoTong() {
        ArrayList<HashMap<String, Object>> mylist = NiaoTongUtil.initNiaoTong();
        final NiaoTongListAdapter simpleAdapter = new NiaoTongListAdapter(mContext, mylist);
        aDialog = new AlertDialog.Builder(mContext).setSingleChoiceItems(simpleAdapter, 0,
                (dialog, which) -> {
                    switch (which) {
                        case 0:
                            aDialog.dismiss();
                            signs[3] = "-1";
                            break;
                        case 2:
                            aDialog.dismiss();
                            signs[3] = "1";
                            break;
                        case 3:
                            aDialog.dismiss();
                            signs[3] = "2";
                            break;
                        case 4:
                            aDialog.dismiss();
                            signs[3] = "3";
                            break;
                        case 5:
                            aDialog.dismiss();
                            signs[3] = "4";
                            break;
                        default:
                            aDialog.dismiss();
                            signs[3] = "0";
                            break;
                    }
                    System.out.println("尿酮是：" + signs[3]);
                    // Sends all twelve slots for the day, then resets slot 3 so the shared array
                    // does not resend it.
                    HttpTasks.send(WebViewActivity.this, new SetInputSignsTask(day, signs));
                    signs[3] = "未选择";
                }).create();
        aDialog.show();
        aDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Sign slot 1 gets the entered text, which is sent and then reset; the input starts empty when
     * the slot holds the placeholder.
     */
    public void toYaoWei() {
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {

            @Override
            public void ok(String waist) {
                editeDialog.dismiss();
                signs[1] = waist;
                HttpTasks.send(WebViewActivity.this, new SetInputSignsTask(day, signs));
                signs[1] = "未选择";
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle(getString(R.string.input_waist));
        editeDialog.setText(signs[1].equals("未选择") ? "" : signs[1]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Same flow as toYaoWei, writing sign slot 2.
     */
    public void toTunWei() {
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
            @Override
            public void ok(String hip) {
                editeDialog.dismiss();
                signs[2] = hip;
                HttpTasks.send(WebViewActivity.this, new SetInputSignsTask(day, signs));
                signs[2] = "未选择";
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle(getString(R.string.input_hip));
        editeDialog.setText(signs[2].equals("未选择") ? "" : signs[2]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public boolean handleSceneType(final Activity act, final org.json.JSONObject js, String url, String jparams) {
        try {
            if (js.optInt("scene_type") == 1) {
                org.json.JSONObject jo = js.getJSONObject("scene_info");
                int stype = jo.getInt("type");
                WebViewOpenTrace.recordOverride(TAG, url, "sceneDelegate.type=" + stype,
                        "jparams=" + WebViewOpenTrace.summarizeUrl(jparams));
                // start 1 begins recording after microphone permission, 0 stops and uploads, 2
                // cancels and deletes; other values do nothing but still count as handled.
                if (stype == 64) {
                    //长语音
                    callback = jo.optString("callback");
                    fsrc = jo.optString("fsrc");
                    int start = jo.optInt("start");
                    maxDurtation = jo.optInt("max_du");
                    if (start == 1) {
                        //开始录音
                        PmsRequests.request(WebViewActivity.this, () -> {
                            startRecord();
                        }, new String[]{"android.permission.RECORD_AUDIO"});
                    } else if (start == 0) {
                        //结束录音
                        stopRecord();
                    } else if (start == 2) {
                        //点击取消
                        cancleRecord();
                    }
                    return true;
                } else if (stype == 41) {
                    // Picks up to maxcount gallery images and uploads them one by one; results go
                    // to the scene's callback.
                    maxNumCnt = jo.optInt("maxcount");
                    callback = jo.optString("callback");
                    if (!TextUtils.isEmpty(jo.optString("fsrc"))) {
                        fsrc = jo.optString("fsrc");
                    }
                    PicturePicker.openGalleryImageWithStorageRationale(this, maxNumCnt, new MediaPickerCallback() {
                        @Override
                        public void onResult(List<PickedMedia> resultSelectList) {
                            selectList = resultSelectList;
                            if (selectList != null && !selectList.isEmpty()) {
                                ActivityProgressUi.show(WebViewActivity.this, "上传中");
                                imgsAry = new JSONArray();
                                imgnum = 0;
                                uploadImage(CommonUtils.getRealPath(getBaseContext(), selectList.get(0)));
                            }
                        }

                        @Override
                        public void onPermissionDenied(boolean permanentlyDenied) {
                            ToastUtils.show(mContext, permanentlyDenied ? "被永久拒绝授权，请手动授权" : "获取权限失败");
                        }
                    });
                    return true;
                } else if (stype == 77) {
                    // Opens the Glp1 screen and closes this page.
                    startActivity(new Intent(mContext, Glp1Activity.class));
                    finish();
                    return true;
                } else if (stype == 84) {
                    // Sign slot 5; this is the only entry that sets isShowInputDialog, so its
                    // successful send shows the popup and reloads the page.
                    editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {

                        @Override
                        public void ok(String drink) {
                            editeDialog.dismiss();
                            signs[5] = drink;
                            isShowInputDialog = true;
                            HttpTasks.send(WebViewActivity.this, new SetInputSignsTask(day, signs));
                            signs[5] = "未选择";
                        }

                        @Override
                        public void cancle() {
                            editeDialog.dismiss();
                        }
                    });
                    editeDialog.setTitle(getString(R.string.input_drink));
                    editeDialog.setText(signs[5].equals("未选择") ? "" : signs[5]);
                    editeDialog.setConfirm(getString(R.string.ok));
                    editeDialog.setCancle(getString(R.string.cancel));
                    editeDialog.show();
                    editeDialog.setCanceledOnTouchOutside(true);
                    return true;
                } else if (stype == 87) {
                    toNiaoTong();
                    return true;
                } else if (stype == 88) {
                    toYaoWei();
                    return true;
                } else if (stype == 89) {
                    toTunWei();
                    return true;
                } else if (stype == 94) {
                    //显示问答的对话框
                    ProblemDialogFragment iosListDialog = ProblemDialogFragment.newInstance();
                    iosListDialog.setItemListener(() -> {

                    });
                    iosListDialog.show(getSupportFragmentManager(), "ProblemDialogFragment");
                    return true;
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "handleSceneType", e);
        }
        return false;
    }

    /**
     * 根据链接中的菜单参数设置右上角的按钮
     *
     * @param allUrl 页面链接
     */
    void setRightMenu(String allUrl) {
        // If both markers are present h5menulist wins; any parse error is logged and the previous
        // menu stays.
        if (TextUtils.isEmpty(allUrl)) {
            return;
        }
        try {
            // 同时识别 h5menulist 与 menu_action 两种菜单参数
            boolean hasLegacyQuery = allUrl.contains("h5menulist");
            boolean hasMenuAction = allUrl.contains("menu_action");
            if (!hasLegacyQuery && !hasMenuAction) {
                return;
            }
            String jsonStr;
            if (hasLegacyQuery) {
                // menu_action is read as a query parameter and URL-decoded; a missing value leaves
                // "", which the JSONArray constructor rejects.
                jsonStr = parseH5MenuListJson(allUrl);
            } else {
                String encodedJson = CommonUtils.getParam(allUrl, "menu_action");
                jsonStr = "";
                if (!TextUtils.isEmpty(encodedJson)) {
                    jsonStr = java.net.URLDecoder.decode(encodedJson, "UTF-8");
                }
            }
            JSONArray menuArr = new JSONArray(jsonStr);
            applyMenuJSONArray(menuArr);
        } catch (Exception e) {
            LogUtil.d("setRightMenu", e.toString());
        }
    }

    /**
     * Prefers the "list" query parameter; without it everything after the first '=' is used, so
     * "?h5menulist=%5B%5D" yields "[]" after decoding.
     */
    private String parseH5MenuListJson(String allUrl) throws UnsupportedEncodingException {
        String encodedJson = Uri.parse(allUrl).getQueryParameter("list");
        if (TextUtils.isEmpty(encodedJson)) {
            int eq = allUrl.indexOf('=');
            encodedJson = eq >= 0 ? allUrl.substring(eq + 1) : "";
        }
        return java.net.URLDecoder.decode(encodedJson, "UTF-8");
    }

    /**
     * One entry gives a text button with its title, or an icon button loaded with Glide when it
     * has an icon; more entries give the settings icon that opens a list; an empty array is stored
     * but changes no buttons.
     */
    private void applyMenuJSONArray(JSONArray o2) throws JSONException {
        obj = o2;
        if (obj.length() == 1) {
            AppHeaderUi.hideRightBtn(this);
            AppHeaderUi.showRightTxtBtn(this);
            org.json.JSONObject o = obj.getJSONObject(0);
            String icon_url = o.optString("icon");
            if (TextUtils.isEmpty(icon_url)) {
                //刷新按钮
                AppHeaderUi.setRightBtnTxt(this, o.optString("title"));
            } else {
                AppHeaderUi.hideRightTxtBtn(this);
                ImageView iv2 = findViewById(R.id.rightBtn2);
                iv2.setVisibility(View.VISIBLE);
                Glide.with(getBaseContext())
                        .load(o.getString("icon"))
                        .into(iv2);
            }
        } else if (obj.length() > 1) {
            AppHeaderUi.hideRightTxtBtn(this);
            AppHeaderUi.showRightBtn(this);
            AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting);
        }
    }

    //刷新按钮
    public void rightTxtBtnClick(View v) {
        // Runs the first entry's jsaction script as given.
        try {
            org.json.JSONObject jo = obj.getJSONObject(0);
            mWebView.loadUrl("javascript:" + jo.getString("jsaction"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //分享和客服按钮
    public void rightBtnClick2(View v) {
        // Several entries list their titles and call the picked entry's action as a JS function
        // ("share" becomes "share()"); a single entry calls its action directly.
        if (obj.length() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            int length = obj.length();
            final String[] sourceStrArray = new String[length];
            for (int i = 0; i < length; i++) {
                try {
                    // An entry without a title leaves a null item in the list.
                    sourceStrArray[i] = obj.getJSONObject(i).getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            builder.setItems(sourceStrArray, (dialog, which) -> {
                try {
                    org.json.JSONObject jo = obj.getJSONObject(which);
                    mWebView.evaluateJavascript("javascript:" + jo.getString("action") + "()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            LogUtil.d("Value = " + s);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            });
            builder.show();
        } else if (obj.length() == 1) {
            try {
                org.json.JSONObject jo = obj.getJSONObject(0);
                mWebView.evaluateJavascript("javascript:" + jo.getString("action") + "()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogUtil.d("Value = " + s);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class JavaScriptInterface {

        @JavascriptInterface
        public void saveToAlbumWithUrl(String saveUrl) {
            LogUtil.e("保存所需链接--" + saveUrl);
            WebViewOpenTrace.recordBridge(TAG, "android.saveToAlbumWithUrl",
                    WebViewOpenTrace.summarizeUrl(saveUrl));
            if (StringUtils.isEmpty(saveUrl)) {
                ToastUtils.show(mContext, "地址为空或者无效");
                return;
            }
            // Stored in the activity field so the permission callback saves the same URL.
            WebViewActivity.this.saveUrl = saveUrl;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 及以上直接保存
                saveNetImage(WebViewActivity.this.saveUrl);
            } else {
                // Android 10 以下先申请存储权限
                PmsRequests.request(WebViewActivity.this, () -> {
                    saveNetImage(WebViewActivity.this.saveUrl);
                }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            }
        }

        @JavascriptInterface
        public void h5Trace(String event, String detail) {
            // Lets page script write its own events into the open trace; null arguments become
            // "h5" and "".
            WebViewOpenTrace.recordEvent(TAG, event != null ? event : "h5", detail != null ? detail : "");
        }
    }

    /**
     * Bridges WebNavigationRegistry to this activity: current URL, scene delegate, closing and
     * loading into the same X5 WebView.
     */
    private final class WebViewNavigationHost implements AppWebNavigationHost {
        @Override
        public Activity getActivity() {
            return WebViewActivity.this;
        }

        @Override
        public String getCurrentUrl() {
            return mWebView != null ? mWebView.getUrl() : null;
        }

        @Override
        public AppWebSceneDelegate getSceneDelegate() {
            return WebViewActivity.this;
        }

        @Override
        public void closeContainer(boolean syncProfile) {
            // syncProfile is only logged; closing always just finishes the activity.
            if (isFoodAiWebUrl(shareUrl) || isFoodAiWebUrl(url)) {
                FoodAiTrace.entry("H5请求关闭", FoodAiTrace.summarizeUrl(url)
                        + " gotoHome=" + syncProfile
                        + "（识别失败/提交完成均可能由此关闭）");
            }
            finish();
        }

        @Override
        public void loadUrlInWebView(String url) {
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }

        @Override
        public android.webkit.WebView getWebView() {
            return null;
        }
    }

    /**
     * Weak so the static does not keep a finished activity alive; onCreate sets it and only the
     * owning instance clears it in onDestroy.
     */
    private static WeakReference<WebViewActivity> sActiveInstance;

}
