package com.veltefen.xuser;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.common.core.L;
import com.common.core.application.LifeActCallBack;
import com.common.core.permission.PmsRequests;
import com.veltefen.xuser.account.NTWebviewClient;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.account.activity.SetUserDataActivity;
import com.veltefen.xuser.common.AppLaunchRouteTraceSupport;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Cover2PreloadHelper;
import com.veltefen.xuser.common.FollowMeNavigation;
import com.veltefen.xuser.common.FollowMePostLoginHelper;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ProfileSetupHelper;
import com.veltefen.xuser.common.ThreeManageGroupHelper;
import com.veltefen.xuser.common.ui.WeChatServiceHelper;
import com.veltefen.xuser.discovery.activity.Base64;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EmptyUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends FragmentActivity {
    protected Context mContext;
    private WebView mWebView;
    /**
     * Set the first time routeAwayIfNeeded runs, so the countdown end, a skip tap and onResume
     * together start the next screen at most once per activity instance.
     */
    private boolean hasRoutedAway;
    private String mId;
    private String mUrl;

    private TextView hintTxt;
    private View tvNotShow;
    private User user;

    Context context;
    private int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0x80;
    /**
     * Remaining countdown seconds: set from cover_time in autoRun, shown in hintTxt and
     * decremented by runnable.
     */
    private int seconds = 0;
    /**
     * Loaded from disk only for role 3 in prepareSessionForJump, then overwritten by the guide URL
     * result or reset to 0 on failure; performJumpNewOrOldMainFromFields checks whether it equals
     * 1.
     */
    private int isOpenFollowMe = 0;
    private Handler handler = new Handler();
    private long mLastSyncTime = 0;
    private static double lontitude;
    private static double latitude;
    private boolean isGoingOn = true;
    /**
     * Snapshot of shouldShowCover2 taken at creation; it picks the exit animation and is recorded
     * when jump begins, even if the preference later changes.
     */
    private boolean showCoverAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it reflects the preferences at launch; a later "not show"
        // tap does not change it.
        showCoverAd = shouldShowCover2();
        super.onCreate(savedInstanceState);

        mContext = this;
        // mId and mUrl are only logged here and passed to the trace records in
        // performJumpNewOrOldMainFromFields.
        mId = getIntent().getStringExtra("mId");
        mUrl = getIntent().getStringExtra("mUrl");
        registerWeChatApi();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_index);

        hintTxt = (TextView) findViewById(R.id.hint);
        tvNotShow = findViewById(R.id.tv_not_show);

        // Base context kept for LocalJumpUtils.jumpView; the activity itself goes into
        // LocalJumpUtils.mContext.
        context = getBaseContext();
        saveScreenMetrics();
        LogUtil.e("引导页id--", mId);
        LogUtil.e("引导页地址--", mUrl);

        initListener();
    }

    private void initListener(){
        // Storing any non-empty milestone_countdown makes shouldShowCover2 false on every later
        // launch; message 1 then stops this countdown and routes away.
        tvNotShow.setOnClickListener(v -> {
            PreferenceHelper.putString("milestone_countdown", "notShow");
            handlerStop.sendEmptyMessage(1);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume before the cover decision, so isOpenFollowMe is loaded from disk
        // before any jump.
        prepareSessionForJump();
        // No cover means leave now. A cover with mWebView still null means the first showing, so
        // the cover is built and the countdown started. Otherwise the cover already exists and
        // only the countdown resumes.
        if (!shouldShowCover2()) {
            routeAwayIfNeeded();
        } else if (mWebView == null) {
            hintTxt.setVisibility(View.VISIBLE);
            tvNotShow.setVisibility(View.VISIBLE);
            autoRun();
        } else {
            // Back from the background or from a page the cover opened: the one countdown goes on.
            handler.removeCallbacks(runnable);
            // Removing the pending callback first keeps one runnable chain, so seconds still drop
            // by one per second instead of twice.
            handler.postDelayed(runnable, 1000);
        }
    }

    private void prepareSessionForJump() {
        // Users without both a stored password and an account skip this preparation; jump sends
        // them to LoginActivity.
        if (TextUtils.isEmpty(PreferenceHelper.getString("password")) || TextUtils.isEmpty(PreferenceHelper.getString("account"))) {
            return;
        }
        ThreeManageGroupHelper.fetchAndUpdate("Index.prepareSessionForJump", null);
        // Only role 3 reads the stored flag; for other roles the field keeps its value, 0 unless
        // set elsewhere in this class.
        if (CommonUtils.getSelfInfo().userRole == 3) {
            isOpenFollowMe = PreferenceHelper.getInt("isOpenFollowMe");
        }
    }

    private void registerWeChatApi() {
        WeChatServiceHelper.wxApi(this);
    }

    private void saveScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Screen width, height and density are saved to preferences under the com.veltefen.* keys
        // on every creation.
        PreferenceHelper.putInt("com.veltefen.width", width);
        int height = dm.heightPixels;
        PreferenceHelper.putInt("com.veltefen.height", height);
        float density = dm.density;
        PreferenceHelper.putFloat("com.veltefen.density", density);

        System.out.println("width = " + width + ";height = " + height + ";density = " + density);
    }

    /**
     * Shows the cover only when milestone_countdown is empty, cover_url2 is non-empty and
     * cover_time parses to a positive integer. For example "5" gives true; "0", "-1", "abc" or an
     * empty value gives false.
     */
    public static boolean shouldShowCover2() {
        if (!StringUtils.isEmpty(PreferenceHelper.getString("milestone_countdown"))){
            return false;
        }
        if (TextUtils.isEmpty(PreferenceHelper.getString("cover_url2"))) {
            return false;
        }
        String coverTime = PreferenceHelper.getString("cover_time");
        if (TextUtils.isEmpty(coverTime)) {
            return false;
        }
        try {
            return Integer.parseInt(coverTime) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void routeAwayIfNeeded() {
        if (hasRoutedAway) {
            return;
        }
        // The flag is set before jump, so a second trigger during jump's asynchronous requests
        // returns at once.
        hasRoutedAway = true;
        jump();
    }

    private void startNextActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all callbacks stops the countdown from calling routeAwayIfNeeded after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // The static reference is cleared only if it still points here, so another activity that
        // set it later keeps its value.
        if (LocalJumpUtils.mContext == this) {
            LocalJumpUtils.mContext = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        Cover2PreloadHelper.resetAfterIndexDestroy();
    }

    /**
     * @return 若 {@link Cover2PreloadHelper#takeWebView} 返回非空，则已替换 layout 中的 {@link #mWebView}。
     */
    private boolean attachPreloadedWebViewIfAny() {
        mWebView = (WebView) findViewById(R.id.index_webview);
        WebView preloaded = Cover2PreloadHelper.takeWebView(this);
        if (preloaded == null) {
            return false;
        }
        // The preloaded view takes the inflated view's place: the same child index, layout params
        // and id, so findViewById(R.id.index_webview) still finds it. The inflated view is then
        // removed and destroyed.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        int index = parent.indexOfChild(mWebView);
        ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
        parent.removeView(mWebView);
        mWebView.destroy();
        preloaded.setId(R.id.index_webview);
        preloaded.setLayoutParams(lp);
        // Kept hidden here; autoRun shows it if its page already finished loading.
        preloaded.setVisibility(View.GONE);
        parent.addView(preloaded, index);
        mWebView = preloaded;
        return true;
    }

    private void autoRun() {
        boolean usedPreloadedView = attachPreloadedWebViewIfAny();
        mWebView.setBackgroundColor(0);
        new NTWebviewClient(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The cover stays hidden until a page finishes, so an empty or half-loaded view is
                // not shown.
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL is consumed and nothing is loaded.
                if (StringUtils.isEmpty(url)) {
                    return true;
                }
                if (url.startsWith("ntwm://")) {
                    // Throttle example: a link handled at 10000 ms blocks one at 11500 ms, but one
                    // at 13500 ms is handled. The time is stored before JSON parsing, so failed
                    // links also start the 3 s window.
                    if (System.currentTimeMillis() - mLastSyncTime < 3000L) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    String jps = uri.getQueryParameter("jparams");
                    byte[] params;
                    String paramsJson = "{}";

                    // A missing or undecodable jparams leaves paramsJson as "{}", so jumpView
                    // receives an empty JSON object.
                    if (!TextUtils.isEmpty(jps)) {
                        try {
                            params = Base64.decode(jps);
                            paramsJson = new String(params);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    mLastSyncTime = System.currentTimeMillis();
                    try {
                        JSONObject json = new JSONObject(paramsJson);
                        // The countdown stops before the jump so it cannot route away while the
                        // target opens; onResume reposts it when the user comes back.
                        handler.removeCallbacks(runnable);
                        // Points the static context at this activity; onDestroy clears it if it
                        // still matches.
                        LocalJumpUtils.mContext = IndexActivity.this;
                        LocalJumpUtils.jumpView(context, json);
                    } catch (JSONException je) {
                        // On a JSON error the WebView shows an HTML page with the URL-encoded
                        // stack trace and raw params. If building that page throws, the preset
                        // string is loaded instead.
                        String err = "111";
                        try {
                            StringWriter buf = new StringWriter();
                            je.printStackTrace(new PrintWriter(buf));
                            err = "<div style=\"width:800px\"><p style=\"width:100%\"><b>异常：</b><br>";
                            err += URLEncoder.encode(buf.toString(), "utf-8");
                            if (!StringUtils.isEmpty(paramsJson)) {
                                err += "\n" + URLEncoder.encode(paramsJson, "utf-8");
                            }
                            err += "</div></p>";
                        } catch (Exception ignore) {
                        }

                        view.loadData(err, "text/html", "utf-8");
                        return true;
                    }

                    return UriService.post(uri, paramsJson);
                } else {
                    // Any other URL loads in this same WebView, and true is returned so the
                    // WebView does not load it a second time.
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // 设置Web视图
        WebSettings settings = mWebView.getSettings();
        Cover2PreloadHelper.applyWebSettings(settings);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        // A preloaded page that already finished is shown at once; otherwise it stays hidden until
        // onPageFinished above runs.
        if (usedPreloadedView) {
            if (Cover2PreloadHelper.wasPageFinished()) {
                mWebView.setVisibility(View.VISIBLE);
            } else {
                mWebView.setVisibility(View.GONE);
            }
        } else if (CommonUtils.hasNet()) {
            if (!TextUtils.isEmpty(PreferenceHelper.getString("cover_url2"))) {
                mWebView.loadUrl(CommonUtils.getAddedUrl(PreferenceHelper.getString("cover_url2")));
            } else {
                mWebView.setVisibility(View.GONE);
            }
        }

        // 处理启动
        Intent intent = getIntent();
        if (intent != null) {
            UriService.handleUri(intent);
        }

        if (isGoingOn) {
            // The posted tick runs only after autoRun returns, so it sees the seconds value set
            // below.
            handler.post(runnable);
        }
        // shouldShowCover2 just confirmed cover_time is a positive integer. With "3", ticks show
        // 3, 2, 1 and 0 a second apart, and the zero tick sends message 1, so routing happens
        // about 3 s after the first tick.
        seconds = Integer.parseInt(PreferenceHelper.getString("cover_time"));
        hintTxt.setText("跳过(" + seconds + ")");
        // A skip tap sends the same message the countdown sends when it reaches zero.
        hintTxt.setOnClickListener(v -> {
            Message message = new Message();
            message.what = 1;
            handlerStop.sendMessage(message);
        });

    }

    /**
     * Created on the activity's thread; message 1 is the single stop-and-route signal used by the
     * countdown, the skip text and the "not show" view.
     */
    final Handler handlerStop = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                handler.removeCallbacks(runnable);
                routeAwayIfNeeded();
            }
            super.handleMessage(msg);
        }
    };


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hintTxt.setText("跳过(" + seconds + ")");
            // 倒计时未结束则每秒刷新
            if (seconds > 0) {
                // It reposts before decrementing, so the value just shown is the one that reaches
                // zero on the last tick.
                handler.postDelayed(this, 1 * 1000);
                seconds--;
            } else {
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }
    };

    /**
     * Non-cancelable dialog whose only button starts the permission request below.
     */
    private void showPermissionHint() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.view_permission_hint, (ViewGroup) findViewById(R.id.view_permission_hint_layout));
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示").setView(layout)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_next), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            shenQingQuanXian();
                    }
                })
                .show();


    }


    /**
     * The callback posts runnable, so the countdown resumes after the request; this list has two
     * permissions.
     */
    private void shenQingQuanXian2() {
        PmsRequests.request(this, () -> handler.post(runnable),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO});
    }

    /**
     * The same as above, with fine location added as a third permission.
     */
    private void shenQingQuanXian() {
        PmsRequests.request(this, () -> handler.post(runnable),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION}
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for code 0x80 are handled here; the map starts each permission at 0 and
        // takes the reported results, and the countdown is reposted whatever was granted.
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
            perms.put(Manifest.permission.RECORD_AUDIO, 0);
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            handler.post(runnable);

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }



    /**
     * The routes are checked in order: no credentials leads to Login, incomplete profile to
     * SetUserData, a role other than 3 to main, and role 3 to the guide URL request. Each route
     * ends by starting an activity through the helpers below.
     */
    private void jump() {
        AppLaunchRouteTraceSupport.recordIndexJumpBegin(showCoverAd);
        if (TextUtils.isEmpty(PreferenceHelper.getString("password"))
                || TextUtils.isEmpty(PreferenceHelper.getString("account"))) {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow Index.jump route=Login reason=noCredentials");
            AppLaunchRouteTraceSupport.recordIndexJumpToLogin();
            Intent intent = new Intent(mContext, LoginActivity.class);
            startNextActivity(intent);
            finishIndexTransition();
            return;
        }
        if (ProfileSetupHelper.needsProfileSetup()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow Index.jump route=SetUserData");
            AppLaunchRouteTraceSupport.recordIndexJumpToSetUserData();
            Intent intent = new Intent(mContext, SetUserDataActivity.class);
            // Extras that SetUserDataActivity receives to know where it was opened from.
            intent.putExtra("RegistSign", "MainTab");
            intent.putExtra("com.nu.extra.from.page", "IndexActivity");
            startNextActivity(intent);
            finishIndexTransition();
            return;
        }
        int selfRole = CommonUtils.getSelfInfo().userRole;
        if (selfRole != 3) {
            // 非患者用户直接进 MainTab
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow Index.jump route=performJumpNewOrOldMain");
            AppLaunchRouteTraceSupport.recordIndexJumpDirectMain();
            performJumpNewOrOldMainFromFields();
            return;
        }

        // 患者端冷启动：拉 getGuideUrl(7) 刷新 isFollowMe
        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow Index.jump route=getGuideUrl(7) diskIsOpenFollowMe=" + isOpenFollowMe);
        AppLaunchRouteTraceSupport.recordIndexJumpFollowMeRequest(isOpenFollowMe);
        // Requests the guide URL once the platform is ready; otherwise it falls back to the
        // non-FollowMe route.
        FollowMePostLoginHelper.runAfterPlatformReadyForCgm(
                this::requestColdStartGuideUrl,
                this::onColdStartGuideUrlPlatformNotReady);
    }

    private void finishIndexTransition() {
        finish();
        // Without a cover the exit has no animation; with a cover the two custom animations play.
        if (!showCoverAd) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.test_anim, R.anim.index_anim);
        }
    }

    /**
     * Treats the user as not FollowMe and persists 0 for isOpenFollowMe and "0" for servPlan, so
     * stored values match this launch's route; the old flag goes to the trace.
     */
    private void onColdStartGuideUrlPlatformNotReady() {
        int oldFollow = PreferenceHelper.getInt("isOpenFollowMe");
        PreferenceHelper.putInt("isOpenFollowMe", 0);
        isOpenFollowMe = 0;
        PreferenceHelper.putString("serverinfo.servPlan", "0");
        AppLaunchRouteTraceSupport.recordIsOpenFollowMePersisted(
                "Index.jump.tokenTimeout", oldFollow, 0);
        LogUtil.e("跟我学", "闪屏冷启动 token 未就绪，按 isFollowMe=0 进老首页");
        performJumpNewOrOldMainFromFields();
    }

    private void requestColdStartGuideUrl() {
        LogUtil.e("跟我学", "闪屏jump: 患者端冷启动，请求getGuideUrl(7)");
        // Asks for the guide URL with argument 7; success goes on to the service request, while
        // failure or a parse error fall back to the main route with the flags reset.
        CgmJsonTransport.getGuideUrl(7, LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject json) {
                try {
                    JSONObject obj = CgmJsonHelper.toOrgJson(json);
                    // For example {"isFollowMe":1} gives 1, while {} or a null conversion gives 0.
                    int follow = (obj != null && EmptyUtils.isNotEmptyJsonObject(obj))
                            ? obj.optInt("isFollowMe", 0) : 0;
                    int oldFollow = PreferenceHelper.getInt("isOpenFollowMe");
                    PreferenceHelper.putInt("isOpenFollowMe", follow);
                    isOpenFollowMe = follow;
                    AppLaunchRouteTraceSupport.recordIsOpenFollowMePersisted(
                            "Index.jump", oldFollow, follow);
                    AppLaunchRouteTraceSupport.recordGetGuideUrlResult("Index.jump", follow, obj);
                    // Dispatch happens in the service request's callbacks, not here.
                    fetchServPlanThenDispatchAfterGuideUrl(obj);
                } catch (JSONException e) {
                    // Same reset as onFail: flag 0, servPlan "0", then the main route.
                    int oldFollow = PreferenceHelper.getInt("isOpenFollowMe");
                    PreferenceHelper.putInt("isOpenFollowMe", 0);
                    isOpenFollowMe = 0;
                    PreferenceHelper.putString("serverinfo.servPlan", "0");
                    AppLaunchRouteTraceSupport.recordIsOpenFollowMePersisted(
                            "Index.jump.parseFail", oldFollow, 0);
                    LogUtil.e("跟我学", "闪屏getGuideUrl解析失败，按 isFollowMe=0 进老首页: " + e.getMessage());
                    performJumpNewOrOldMainFromFields();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                int oldFollow = PreferenceHelper.getInt("isOpenFollowMe");
                PreferenceHelper.putInt("isOpenFollowMe", 0);
                isOpenFollowMe = 0;
                PreferenceHelper.putString("serverinfo.servPlan", "0");
                AppLaunchRouteTraceSupport.recordIsOpenFollowMePersisted(
                        "Index.jump.fail", oldFollow, 0);
                LogUtil.e("跟我学", "闪屏getGuideUrl失败，按 isFollowMe=0 进老首页: "
                        + (throwable != null ? throwable.getMessage() : ""));
                performJumpNewOrOldMainFromFields();
            }

            @Override
            public void onToast(String msg) {
            }
        }));
    }

    /** 进入主页流程。 */
    public void finishFollowMeToMain() {
        // Public entry to the main-screen route, using the current isOpenFollowMe.
        performJumpNewOrOldMainFromFields();
    }

    /** 按 loginRole 与 isOpenFollowMe 进入主页。 */
    private void performJumpNewOrOldMainFromFields() {
        LogUtil.e("用户角色-", CommonUtils.getSelfInfo().userRole + "");
        // The branch reads loginRole from preferences, not the userRole logged above.
        final int selfRole = PreferenceHelper.getInt("loginRole");
        if (selfRole == 3) {
            // Any value other than 1, including 0, takes the old-home fetch before
            // MainTabActivity.
            if (isOpenFollowMe != 1) {
                L.i(LifeActCallBack.IM_LOG_TAG,
                        "loginFlow Index.performJump route=fetchThreeDoctorsThenMainTab isOpenFollowMe=" + isOpenFollowMe);
                AppLaunchRouteTraceSupport.recordIndexPerformJump(
                        "MainTabActivity", "患者端 isOpenFollowMe!=1 → 拉三师群后进老首页", isOpenFollowMe, mId, mUrl);
                ThreeManageGroupHelper.fetchAndUpdateBeforeMainTab(new Runnable() {
                    @Override
                    public void run() {
                        L.i(LifeActCallBack.IM_LOG_TAG,
                                "loginFlow Index.performJump startMainTab afterThreeDoctorsFetch oldHome");
                        Intent intent = new Intent(mContext, MainTabActivity.class);
                        startNextActivity(intent);
                        finishIndexTransition();
                    }
                });
            } else {
                L.i(LifeActCallBack.IM_LOG_TAG,
                        "loginFlow Index.performJump route=fetchThreeDoctorsThenMainTab isOpenFollowMe=1");
                AppLaunchRouteTraceSupport.recordIndexPerformJump(
                        "MainTabActivity", "跟我学首页 isOpenFollowMe=1 → 拉三师群后进主框架", isOpenFollowMe, mId, mUrl);
                // Both role-3 routes wait for a ThreeManageGroupHelper fetch before starting
                // MainTabActivity; they differ only in which fetch is called.
                ThreeManageGroupHelper.fetchAndUpdateBeforeFollowMeMainTab(new Runnable() {
                    @Override
                    public void run() {
                        L.i(LifeActCallBack.IM_LOG_TAG,
                                "loginFlow Index.performJump startMainTab afterThreeDoctorsFetch");
                        Intent intent = new Intent(mContext, MainTabActivity.class);
                        startNextActivity(intent);
                        finishIndexTransition();
                    }
                });
            }
        } else {
            L.i(LifeActCallBack.IM_LOG_TAG,
                    "loginFlow Index.performJump route=MainTab nonUserRole=" + selfRole);
            AppLaunchRouteTraceSupport.recordIndexPerformJump(
                    "MainTabActivity", "非患者端 loginRole=" + selfRole, isOpenFollowMe, mId, mUrl);
            // Users whose role is not 3 start MainTabActivity at once, with no group fetch.
            Intent intent = new Intent(mContext, MainTabActivity.class);
            startNextActivity(intent);
            finishIndexTransition();
        }
    }

    /** getGuideUrl 返回后拉取进行中的服务写入 servPlan，再按 isFollowMe + fact 分发。 */
    private void fetchServPlanThenDispatchAfterGuideUrl(final JSONObject fact) {
        CgmJsonTransport.userInProgressServ(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject json) {
                try {
                    // A parse error or a failed request stores "0", and dispatch runs in every
                    // case, so this request cannot stall the launch.
                    writeServPlanFromObj(json);
                } catch (JSONException e) {
                    PreferenceHelper.putString("serverinfo.servPlan", "0");
                }
                dispatchAfterIndexGuideUrl(fact);
            }

            @Override
            public void onFail(Throwable throwable) {
                PreferenceHelper.putString("serverinfo.servPlan", "0");
                dispatchAfterIndexGuideUrl(fact);
            }

            @Override
            public void onToast(String msg) {
            }
        }));
    }

    /** 已 getGuideUrl（且可能已刷新 servPlan）后，按 isFollowMe + fact 进入主框架或老首页。 */
    private void dispatchAfterIndexGuideUrl(@Nullable JSONObject fact) {
        // The FollowMe entry is used only when fact is non-null, non-empty and FollowMeNavigation
        // accepts it; it starts after the group fetch completes.
        if (fact != null && EmptyUtils.isNotEmptyJsonObject(fact)
                && FollowMeNavigation.isFollowMeUser(fact)) {
            LogUtil.e("跟我学", "闪屏getGuideUrl: id=" + fact.optString("id")
                    + " sale复访应弹H5=" + FollowMeNavigation.shouldOpenSaleRevisitGuide(fact));
            ThreeManageGroupHelper.fetchAndUpdateBeforeFollowMeMainTab(new Runnable() {
                @Override
                public void run() {
                    FollowMeNavigation.startFromUserAppFact(IndexActivity.this, fact, true);
                }
            });
        } else {
            LogUtil.e("跟我学", "闪屏getGuideUrl: isFollowMe!=1或fact无效，直接进主框架 follow="
                    + (fact != null ? fact.optInt("isFollowMe", 0) : 0));
            // Any other fact falls back to the isOpenFollowMe route, which here holds the value
            // just saved.
            performJumpNewOrOldMainFromFields();
        }
    }

    /** 写入 servPlan，数据无效时置 0。 */
    private void writeServPlanFromObj(com.alibaba.fastjson.JSONObject json) throws JSONException {
        JSONObject obj = CgmJsonHelper.toOrgJson(json);
        if (obj != null && EmptyUtils.isNotEmptyJsonObject(obj)) {
            // The stored servPlan falls back to "0" when the key is absent or the response
            // converts to nothing.
            PreferenceHelper.putString("serverinfo.servPlan", EmptyUtils.optStringSafely(obj, "servPlan", "0"));
        } else {
            PreferenceHelper.putString("serverinfo.servPlan", "0");
        }
    }
}
