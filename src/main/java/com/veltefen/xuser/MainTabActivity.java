/*
 * Runs the app's main screen and builds one of two bottom-navigation shells. Role-3 users with the
 * follow-me switch on get a four-page ViewPager. Everyone else gets a five-tab TabHost whose tabs
 * depend on whether the account acts as doctor or patient. onCreate either gives the launch to the
 * cold-start push trampoline or calls openMainShell, then initData, which picks the shell in
 * jumpNewOrOldMain and polls until onLogined can run. onResume sends the periodic refreshes, and
 * their results come back through update(HttpTask), which sets badges, dialogs and logout. Push
 * clicks, widget clicks and event-bus events end in jumpTools or selectFollowMeTab. Static fields
 * such as gInstance, isOpenFollowMe, selectTabId, signs and mId/mUrl/isFromGuide are shared with
 * outside callers and with MainFragmentAdapter.
 */
package com.veltefen.xuser;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;

import com.common.core.L;
import com.common.core.application.LifeActCallBack;
import com.common.core.appshell.AppShellHost;
import com.common.core.eventbus.EventBusRegistry;
import com.common.core.im.ImRegistry;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionSystemUtil;
import com.common.core.permission.PermissionUi;
import com.common.core.umeng.IPushOfflineClickBridge;
import com.common.core.umeng.PushLaunchParams;
import com.common.core.umeng.UmengInitRegistry;
import com.common.core.umeng.UmengOfflinePushClickEvent;
import com.common.core.umeng.UmengPushRegistry;
import com.common.core.widget.MainJumpWidgetEvent;
import com.hjq.shape.view.ShapeView;
import com.veltefen.xuser.account.NTWebviewClient;
import com.veltefen.xuser.account.activity.AddPhoneNum1Activity;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.account.activity.SetUserDataActivity;
import com.veltefen.xuser.account.activity.UserHintActivity;
import com.veltefen.xuser.activity.OverWebViewActivity;
import com.veltefen.xuser.adapter.NiaoTongListAdapter;
import com.veltefen.xuser.cgm.CgmActivitySupport;
import com.veltefen.xuser.common.AppActivityManager;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.HomeFollowMeChainHelper;
import com.veltefen.xuser.common.HomeGuidePopupLog;
import com.veltefen.xuser.common.HomePopupManager;
import com.veltefen.xuser.common.LastDrinkLocal;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PlatformSessionGate;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ProfileSetupHelper;
import com.veltefen.xuser.common.ThreeManageGroupHelper;
import com.veltefen.xuser.common.popup.MainTabPopupCoordinator;
import com.veltefen.xuser.common.popup.MainTabPopupPipelineFlags;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.PlatformGroupProfileNavigator;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.databinding.ActivityMainTabBinding;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.discovery.HealthCircleFragment;
import com.veltefen.xuser.discovery.activity.Base64;
import com.veltefen.xuser.discovery.activity.HealthCircleSendActivity;
import com.veltefen.xuser.discovery.activity.MyCircleCommentActivity;
import com.veltefen.xuser.eventbus.MainJumpEvent;
import com.veltefen.xuser.eventbus.MainShowDialogEvent;
import com.veltefen.xuser.eventbus.MainTabUserProfileDidUpdateEvent;
import com.veltefen.xuser.fragment.HomeUserFragment;
import com.veltefen.xuser.fragment.MineUserFragment;
import com.veltefen.xuser.fragment.doctor.DoctorCopyOldFragment;
import com.veltefen.xuser.guide.BlankFragment;
import com.veltefen.xuser.guide.DoctorCopyFragment;
import com.veltefen.xuser.guide.GuideFragment5;
import com.veltefen.xuser.guide.NtMallFragment;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.message.TimConversationTabFragment;
import com.veltefen.xuser.message.TimThreeDoctorsTabFragment;
import com.veltefen.xuser.message.badge.ImHomeDietitianBadgeSync;
import com.veltefen.xuser.message.badge.ImMainTabBadgeSync;
import com.veltefen.xuser.message.badge.ImThreeDoctorsBadgeSync;
import com.veltefen.xuser.mine.MineFragment2;
import com.veltefen.xuser.mine.activity.SystemMessageActivity;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.NotifyDoctorOnline;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.CheckUpdateTask;
import com.veltefen.xuser.network.http.GetAppCover2Task;
import com.veltefen.xuser.network.http.GetAppMenuTask;
import com.veltefen.xuser.network.http.GetAuthMsgTask;
import com.veltefen.xuser.network.http.GetCircleMsgCount;
import com.veltefen.xuser.network.http.GetGroupsTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LogoutTask;
import com.veltefen.xuser.network.http.SetCrashLogTask;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.network.session.LoginSession;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.CgmWidgetHelper;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.push.NotificationPermissionCoordinator;
import com.veltefen.xuser.push.PushManager;
import com.veltefen.xuser.push.UmengMainTabColdTrampoline;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.NiaoTongUtil;
import com.veltefen.xuser.utils.NotificationHelper;
import com.veltefen.xuser.utils.OSChecker;
import com.veltefen.xuser.utils.ScreenDimenUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.utils.UpdateUtil;
import com.veltefen.xuser.widget.AnimationDialog;
import com.veltefen.xuser.widget.MyFragmentTabHost;
import com.qclCopy.BlurBehind;
import com.qclCopy.OnBlurCompleteListener;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.DpUtil;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends FragmentActivity implements HttpObserver,
        HomeFollowMeChainHelper.FollowMeHomeLayoutHost {
    /**
     * Values for appliedHomeLayoutMode and resolveTargetHomeLayoutMode. 1 is the ViewPager shell
     * and 0 is the TabHost shell. -1 means nothing has been applied yet, or no self info exists;
     * jumpNewOrOldMain never treats -1 as already applied.
     */
    private static final int HOME_LAYOUT_FOLLOW_ME = 1;
    private static final int HOME_LAYOUT_LEGACY_TAB = 0;
    private static final int HOME_LAYOUT_UNKNOWN = -1;
    /**
     * Set in onCreate when the push trampoline takes the launch. While it is true,
     * isMainShellReady returns false, binding stays null, and every lifecycle override only calls
     * the superclass.
     */
    private boolean pendingSplashRelaunch;

    /**
     * Set by the vital-sign dialogs just before they send SetInputSignsTask. update shows the
     * health-score popup only while this is true, and clears it on any OK result for that task.
     */
    private boolean isShowHealthScore=false;

    public static final String EXTRA_OPEN_MODE = "open_mode";



    /**
     * Twelve-slot payload that every SetInputSignsTask carries. Each dialog writes one slot: 1
     * waist, 2 hip, 3 urine ketone, 5 water. It then sends the whole array and puts the
     * placeholder back, so the next send carries only its own new value. The array is static and
     * shared by every instance.
     */
    public static String[] signs = { "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择" };

    /**
     * Urine-ketone choice dialog. toNiaoTong returns early while it is showing, so a second push
     * click cannot stack a second copy.
     */
    AlertDialog aDialog;
    /**
     * TabHost used by the TabHost shell. It is looked up in initData before jumpNewOrOldMain runs,
     * because both layout branches call setVisibility on it.
     */
    private MyFragmentTabHost mTabHost;

    private TabHost.TabSpec mMsgTab;

    private TabHost.TabSpec mContactTab;

    private TabHost.TabSpec mSupportTab;

    private TabHost.TabSpec mGuideTab;

    private TabHost.TabSpec mPatientsTab;

    private TabHost.TabSpec mMineTab;

    private static final String TAG = "友盟离线";

    /**
     * Offline-push click bridge. initData replaces it, or the trampoline sets it when it takes the
     * launch. onNewIntent forwards new intents to it, and both paths of onDestroy drop it.
     */
    private IPushOfflineClickBridge offlineClickBridge;
    /**
     * Welcome-guide values read by MainFragmentAdapter.getItem when it builds the home page. They
     * are static because the adapter is a static nested class. jumpNewOrOldMain fills them from
     * the intent, and dispatchWelcomeGuideH5Closed overwrites them with non-empty values.
     */
    private static boolean isFromGuide;
    private static String mId;
    private static String mUrl;
    /**
     * Points at the most recent instance whose initData ran. onDestroy clears it only when it
     * still points at the instance being destroyed, so an older instance going away does not clear
     * a newer one.
     */
    public static MainTabActivity gInstance;

    public WebView msgWebView;
    private String fromPage;
    /**
     * Main-looper handler created in onLogined. It runs the 5-second logout fallback, and update's
     * LogoutTask branch removes that runnable when the server answers first.
     */
    private Handler mHandler;

    /**
     * Handler for the login poll, delayed upgrade and menu requests, and the double-back reset.
     * Removing isExit's runnable from it in onKeyDown depends on using this same handler.
     */
    private final Handler handler = new Handler();

    /**
     * Unread count of the legacy co-management group. onResume computes it when no IM module is
     * installed and also saves it under "new_un_read", which showUnReadGroup adds back later.
     */
    public static int mUnReadLast;


    protected Context mContext;


    /**
     * One upgrade-check task reused for every send. update recognises its response by task id and
     * reads versionCode, updateContent and isAuto from it. If no self info exists when the
     * activity is constructed, it is built with user id 0.
     */
    private CheckUpdateTask cut = new CheckUpdateTask(true,
            CommonUtils.getSelfInfo() == null ? 0 : CommonUtils.getSelfInfo().userId);

    /**
     * 1 selects the ViewPager shell for role-3 users. The value is static. initData reloads it
     * from preferences only for role 3, so other roles keep whatever value was last set in the
     * process.
     */
    public static int isOpenFollowMe;

    /**
     * Millisecond timestamps that limit menu and upgrade refreshes in onResume to about one per
     * hour. appMenuUpdateTime starts at 0, so the first resume after the first-run branch always
     * fetches menus.
     */
    private static long appUpgradeCheckTime;
    private static long appMenuUpdateTime;
    /** {@link #jumpNewOrOldMain(boolean)} 最近一次应用的布局，未应用时为 -1。 */
    private int appliedHomeLayoutMode = HOME_LAYOUT_UNKNOWN;
    /**
     * Date string fixed when the activity is constructed. Every SetInputSignsTask from this
     * instance sends this same day value.
     */
    private String day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
    /**
     * Filled from msgDAO.getLastMessage in onResume. showUnReadGroup searches it for the legacy
     * group's entry, so it holds whatever the last resume loaded.
     */
    private ArrayList<MsgDAOImpl.LastMsg> sessionList = new ArrayList<MsgDAOImpl.LastMsg>();
    /**
     * Index of the selected TabHost tab. The tab-change listeners write it, and onResume selects
     * it again for non-doctor users when the activity comes back.
     */
    public static int selectTabId;

    /**
     * Set while the platform session is lost, so onResumeFragments skips the superclass call. The
     * next check in redirectToLoginIfSessionLost that finds the session intact clears it.
     */
    private boolean blockFragmentResume;

    /**
     * Tab indexes that match the addTab order in initDoctorUi: msg 0, patients 1, guide 2, support
     * 3, mine 4. The patient layout has its own order and uses 1 for circle and 3 for messages.
     */
    public static int TID_MESSAGE = 0;
    public static int TID_CONTACT = 1;
    public static int TID_GUIDE = 2;
    public static int TID_DISCOVER = 3;
    public static int TID_MINE = 4;

    public static boolean hasCircleMsg;
    /**
     * Circle comment count that the GetCircleMsgCount branch of update reads to badge the circle
     * tab. It is not assigned in this class.
     */
    public static int circleCommentCount;
    /**
     * When true, onLogined and later resumes request the circle message count. onCircleUpdate sets
     * it under circleUpdateLock.
     */
    public static boolean circleUpdate = true;
    /**
     * Static, so only the first onResume in the process takes the first-run path: schedule the
     * upgrade check and sync sessions. Every later resume, in any instance, takes the
     * periodic-refresh path.
     */
    public static boolean resumeHasRun;
    public static Object circleUpdateLock = new Object();
    public static int lockJumpType;

    public static final String MODE_VOICE = "voice";
    public static final String MODE_TEXT = "text";
    /**
     * Menu lists replaced as a whole by updateMenu whenever a GetAppMenuTask succeeds.
     */
    public ArrayList<GetAppMenuTask.AppMenuItem> discoverMenus = new ArrayList<GetAppMenuTask.AppMenuItem>();
    public ArrayList<GetAppMenuTask.AppMenuItem> mineMenus = new ArrayList<GetAppMenuTask.AppMenuItem>();

    /**
     * Set after super.onDestroy. The delayed login poll and the delayed upgrade and menu requests
     * check it and do nothing once it is true.
     */
    private boolean isFinished = false;

    /**
     * Adapter of the ViewPager shell. A new one is created each time jumpNewOrOldMain builds that
     * shell, and releaseFollowMeViewPager sets it to null.
     */
    private MainFragmentAdapter fragmentAdapter;
    private ActivityMainTabBinding binding;

    /** 三师共管群展示名 */
    private String tabGroupName = "三师共管";


    /**
     * Static entry point for other classes. It reads gInstance again on the UI thread, because the
     * instance may change between posting and running. In the ViewPager shell it posts a sticky
     * MainJumpEvent(1), which onMessageEvent turns into a switch to page 1. Otherwise it selects
     * tab TID_MESSAGE on the TabHost.
     */
    public static void switchToMessageTabIfNeeded() {
        final MainTabActivity instance = gInstance;
        if (instance == null) {
            return;
        }

        instance.runOnUiThread(() -> {
            MainTabActivity instance1 = gInstance;
            if (instance1 == null) {
                return;
            }

            if (instance1.isUsingFollowMeHomeLayout()) {
                EventBusRegistry.sendSticky(new MainJumpEvent(1));
            } else if (gInstance.mTabHost != null) {
                gInstance.mTabHost.setCurrentTab(TID_MESSAGE);
            }
        });
    }


    public static MainTabActivity instance() {
        return gInstance;
    }

    /**
     * CgmActivitySupport.attach runs before super.onCreate. If the trampoline accepts the launch,
     * this instance keeps only the bridge it created and sets pendingSplashRelaunch. It never
     * inflates its layout or registers observers, which is why later callbacks check
     * isMainShellReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CgmActivitySupport.attach(this);
        super.onCreate(savedInstanceState);
        mContext = this;

        if (UmengMainTabColdTrampoline.tryEnter(new UmengMainTabColdTrampoline.Host() {
            @Override
            public Activity activity() {
                return MainTabActivity.this;
            }

            @Override
            public void onOfflineBridgeCreated(IPushOfflineClickBridge bridge) {
                offlineClickBridge = bridge;
            }
        })) {
            pendingSplashRelaunch = true;
            return;
        }
        openMainShell(savedInstanceState);
    }

    /**
     * Builds the real shell. It registers for HTTP results first, so tasks sent during initData
     * come back to update. It inflates the binding before initData and setListener use it. It
     * checks the launch intent for the welcome guide last, because that path needs the layout that
     * initData chose.
     */
    private void openMainShell(Bundle savedInstanceState) {
        HttpTaskObserver.add(this);
        binding = ActivityMainTabBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        L.i(
                LifeActCallBack.IM_LOG_TAG,
                "loginFlow MainTab.onCreate savedState=" + (savedInstanceState != null)
                        + " fromPage=" + getIntent().getStringExtra("com.nu.extra.from.page"));
        initData();
        setListener();
        maybeHandleWelcomeGuideFromIntent(getIntent());
    }

    /**
     * True only after openMainShell has run for this instance. It guards every lifecycle override
     * and handleOfflinePushClick against a null binding.
     */
    private boolean isMainShellReady() {
        return !pendingSplashRelaunch && binding != null;
    }

    /**
     * Sets up the shell once the layout is inflated. It publishes the instance, caches the self
     * user, registers event-bus handlers and the push bridge, and chooses and builds the layout.
     * It then either runs onLogined, sends the user to login, or polls the login state every
     * second until one of those two happens.
     */
    public void initData() {
        LogUtil.e("主页面周期-", ">>>>>>>>>>>>>> onCreate");
        System.out.println(">>>>>>>>>>>>>> onCreate");
        // gInstance is set here and not in onCreate, so static helpers such as
        // switchToMessageTabIfNeeded see this instance only once the shell exists.
        gInstance = this;
        AppShellHost.bindMain(this);
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("com.nu.extra.from.page");
        L.i(
                LifeActCallBack.IM_LOG_TAG,
                "loginFlow MainTab.initData isOpenFollowMe=" + PreferenceHelper.getInt("isOpenFollowMe")
                        + " fromPage=" + (fromPage == null ? "" : fromPage));

        if(!StringUtils.isEmpty(PreferenceHelper.getString("tab_group_name"))){
            tabGroupName = PreferenceHelper.getString("tab_group_name");
        }
        // Snapshot of the self user. onLogined, the crash-log upload, the user-info request and
        // update all use this cached object. handleOfflinePushClick refills it when it is null.
        user = CommonUtils.getSelfInfo();
        LastDrinkLocal.ensurePrefetchToday();

        // Guarded so that a second call does not register the five handlers again. onDestroy
        // unregisters them.
        if (!EventBusRegistry.isRegistered(this)) {
            registerMainTabEventBus();
        }
        // Replaces any bridge the trampoline created and passes handleOfflinePushClick as the
        // callback for clicks carried by the launch intent.
        offlineClickBridge = UmengPushRegistry.push().offlineClickBridge();
        offlineClickBridge.onCreate(
                mContext,
                getIntent(),
                MainTabActivity.this::handleOfflinePushClick);
        handleWidgetLaunch(getIntent());
        // isOpenFollowMe is loaded only for role-3 users. jumpNewOrOldMain uses the follow-me
        // shell only for role 3 anyway.
        if(CommonUtils.getSelfInfo() != null && CommonUtils.getSelfInfo().userRole==3){
            isOpenFollowMe = PreferenceHelper.getInt("isOpenFollowMe");
            LogUtil.e("是否开启跟我学--", isOpenFollowMe +"");
        }

        // These two preference flags are reset to "false" on every shell start.
        PreferenceHelper.putString("guide.gragment.ad.close","false");
        PreferenceHelper.putString("server.new.leavemessage","false");

        // Must be found before jumpNewOrOldMain, which shows or hides it in every branch and calls
        // initTabs on it.
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        jumpNewOrOldMain(false);
        onMainTabNotificationPermissionReady();
        AppShellHost.consumeOfflineIncomingCallExtras(getIntent());
        AppShellHost.notifyMainUiReady();

        // PushManager.mInitCalled guards the call, so push setup runs at most once however many
        // times the shell is built.
        if (!PushManager.mInitCalled) {
            PushManager.init(this);
        }
        // The floating add button hides itself before the blur starts. onResume makes it visible
        // again for role 5 and hides it for everyone else.
        binding.addData.setOnClickListener(v -> {
            binding.addData.setVisibility(View.INVISIBLE);
            BlurBehind.getInstance().execute(this, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    Intent intent = new Intent(MainTabActivity.this, AddUserNormalDataActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
        });

        // Three outcomes: already logged in → onLogined now; explicit logout → login screen, close
        // all activities and finish; anything else → poll below.
        if (LoginHelper.isPlatformLogined()) {
            LogUtil.e("是否是登录状态 --", LoginHelper.isPlatformLogined());
            onLogined();
        } else  if (LoginHelper.isLogout()) {
            startActivity(new Intent(getBaseContext(), LoginActivity.class));
            AppActivityManager.finishAll();
            finish();
        } else {
            // 检查登录状态
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Poll body, run every 1000 ms. It stops once the activity has finished, once
                    // logout is needed, or once platform login succeeds and onLogined has run.
                    if (isFinished)
                        return;
                    boolean needLogout = LoginHelper.isLogout();
                    // With platform state 1, missing credentials force a logout. For example, an
                    // empty "account" forces logout. An empty password is accepted only when a
                    // stored open id exists, and in that case the poll keeps waiting.
                    if (!needLogout && LoginHelper.getPlatformStat() == 1) {
                        // 本地缺少帐号或登录凭据时需要重新登录
                        String account = PreferenceHelper.getString("account");
                        String password = PreferenceHelper.getString("password");

                        if (TextUtils.isEmpty(account) ||
                                (TextUtils.isEmpty(password) &&
                                        TextUtils.isEmpty(PreferenceHelper.getString("com.veltefen.wx.open.id")))) {
                            needLogout = true;
                        }
                    }

                    if (needLogout) {
                        startActivity(new Intent(getBaseContext(), LoginActivity.class));
                        AppActivityManager.finishAll();
                    } else {
                        if (LoginHelper.isPlatformLogined())
                            onLogined();
                        else
                            handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    }


    private void getIntentData(Intent intent) {
        if (intent != null) {
            PushLaunchParams params = UmengPushRegistry.push().parseVendorLaunchParams(intent, OSChecker.getName());
            String type = null;
            String src = null;
            if (params != null) {
                type = params.getSt();
                src = params.getSrc();
            }

            if (type != null && src != null) {
                if (type.equals("1")) {
                    VeltefenImNav.openC2CChat(this, src, null);
                } else if (type.equals("2")) {
                    VeltefenImNav.openGroupChat(mContext, src, null);
                }
            }
        }
    }

    /**
     * Decided by the visibility of the new tab bar and not by isOpenFollowMe, so it reports the
     * shell that is actually on screen. It is false before the binding exists and on the
     * trampoline path.
     */
    @Override
    public boolean isUsingFollowMeHomeLayout() {
        return binding != null && binding.llNewTab.getVisibility() == View.VISIBLE;
    }

    /**
     * Stores the flag in memory and in preferences, then rebuilds with jump true. That skips the
     * same-mode check in jumpNewOrOldMain, so the shell is rebuilt even when the mode looks
     * unchanged.
     */
    @Override
    public void applyFollowMeHomeLayout(int flag) {
        isOpenFollowMe = flag;
        PreferenceHelper.putInt("isOpenFollowMe", flag);
        jumpNewOrOldMain(true);
    }

    /** 强制下一次重新应用主 Tab 布局。 */
    public static void resetAppliedHomeLayoutMode() {
        // After this call the next jumpNewOrOldMain(false) rebuilds the shell, because -1 never
        // equals a resolved mode of 0 or 1. Nothing happens when no instance exists.
        if (gInstance != null) {
            gInstance.appliedHomeLayoutMode = HOME_LAYOUT_UNKNOWN;
        }
    }

    /**
     * Acts only in the visible follow-me shell. It takes the stored group name when one exists,
     * relabels the tab, then lets the embedded group fragment reload and refreshes its badge.
     */
    public void refreshThreeManageGroupTabTitle() {
        if (isOpenFollowMe != 1 || binding == null || binding.llNewTab.getVisibility() != View.VISIBLE) {
            return;
        }
        String stored = PreferenceHelper.getString("tab_group_name");
        if (!StringUtils.isEmpty(stored)) {
            tabGroupName = stored;
        }
        if (binding.tvIm != null) {
            binding.tvIm.setText(tabGroupName);
        }
        notifyThreeDoctorsFragmentGroupChanged();
    }

    /**
     * Without the IM module there is no conversation fragment to reload. With it, every attached
     * TimThreeDoctorsTabFragment reloads, then the badge is refreshed.
     */
    private void notifyThreeDoctorsFragmentGroupChanged() {
        if (!ImRegistry.isInstalled()) {
            return;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimThreeDoctorsTabFragment) {
                ((TimThreeDoctorsTabFragment) fragment).reloadGroupChatIfNeeded();
            }
        }
        ImThreeDoctorsBadgeSync.refreshBadge();
    }

    /** 三师共管 tab（viewPager index 1）当前是否选中 */
    public boolean isThreeDoctorsTabSelected() {
        return binding != null && binding.viewPager != null && binding.viewPager.getCurrentItem() == 1;
    }

    /** 底栏三师共管 tab 上的未读数；该 tab 选中时隐藏 */
    public void applyThreeDoctorsTabBadge(int unreadCount) {
        // Nothing changes when no three-manage group exists. The badge is hidden while page 1 is
        // current. Otherwise counts are capped at 99: 150 unread shows "99", and 0 hides the
        // badge.
        if (binding == null || !ThreeManageGroupHelper.hasThreeManageGroup()) {
            return;
        }
        if (isThreeDoctorsTabSelected()) {
            binding.svImNum.setVisibility(View.GONE);
        } else if (unreadCount > 0) {
            binding.svImNum.setVisibility(View.VISIBLE);
            binding.svImNum.setText(String.valueOf(Math.min(unreadCount, 99)));
        } else {
            binding.svImNum.setVisibility(View.GONE);
        }
    }

    /** 同步跟我学开关 */
    public void syncIsOpenFollowMe(int value) {
        // Updates only the in-memory flag. Unlike applyFollowMeHomeLayout, it writes no preference
        // and does not rebuild the shell.
        isOpenFollowMe = value;
    }

    /** 按接口刷新跟我学开关，并必要时重建主 Tab 布局。 */
    public void refreshIsFollowMeStatusAndReloadMainTabIfNeeded(boolean forceShellRefresh) {
        // Only role-3 users have a follow-me switch. Others, or a missing self user, return
        // without sending a request.
        if (CommonUtils.getSelfInfo() == null || CommonUtils.getSelfInfo().userRole != 3) {
            return;
        }
        HomeFollowMeChainHelper.refreshIsFollowMeStatusAndReloadMainTabIfNeeded(this, forceShellRefresh);
    }

    /** 返回应使用的布局：跟我学 1 / 旧版 Tab 0；无当前用户信息时返回 {@link #HOME_LAYOUT_UNKNOWN}。 */
    private int resolveTargetHomeLayoutMode() {
        // Worked cases: role 3 with the switch at 1 → 1; role 3 with 0, or role 5 with 1 → 0; no
        // self info → -1.
        User self = CommonUtils.getSelfInfo();
        if (self == null) {
            return HOME_LAYOUT_UNKNOWN;
        }
        return (self.userRole == 3 && isOpenFollowMe == 1)
                ? HOME_LAYOUT_FOLLOW_ME
                : HOME_LAYOUT_LEGACY_TAB;
    }

    /**
     * Chooses and builds the shell. With jump false, a mode that is already applied only re-sends
     * the cover request. With jump true it always rebuilds. Role 3 with the switch off gets the
     * TabHost after the pager adapter is dropped. Role 3 with the switch on gets the ViewPager
     * shell. Every other case, including no self info, gets the TabHost. Every path sends
     * GetAppCover2Task.
     */
    private void jumpNewOrOldMain(boolean jump) {
        LogUtil.e("用户角色-", CommonUtils.getSelfInfo() == null ? "" : CommonUtils.getSelfInfo().userRole + "");

        final int targetMode = resolveTargetHomeLayoutMode();
        // Skip example: the shell already shows mode 0 and the target is again 0, so only the
        // cover request goes out. A target of -1 never skips, because the UNKNOWN check fails
        // first.
        if (!jump && targetMode != HOME_LAYOUT_UNKNOWN && targetMode == appliedHomeLayoutMode) {
            LogUtil.e("跟我学", "jumpNewOrOldMain skip: 已是目标布局 mode=" + targetMode);
            HttpTasks.send(this, new GetAppCover2Task());
            return;
        }
        // Recorded before building, so a later call with the same target and jump false takes the
        // early return.
        appliedHomeLayoutMode = targetMode;

        int isNewDoctor = PreferenceHelper.getInt("is_new_doctor_index");

        // Only role-3 users can see the follow-me shell. All other roles fall to the final else.
        if(CommonUtils.getSelfInfo() != null && CommonUtils.getSelfInfo().userRole==3){///允许跟我学的云随访病人
            if(isOpenFollowMe!=1){///跟我学关闭
                //Fragment切换部分
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#21aeba"));
                // Detaches the pager adapter before the TabHost is shown, so pages from an earlier
                // follow-me build do not stay attached under the tabs.
                releaseFollowMeViewPager();
                mTabHost.setVisibility(View.VISIBLE);
                binding.llNewTab.setVisibility(View.GONE);
                initTabs();
                finishInitTabs();
            }else{
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#E5F0FD"));
                // Light status-bar flag so dark icons show on the light bar colour. It is set as
                // the whole system-UI visibility value.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // Without IM, the legacy group must exist in the local group table for unread
                // counts. A positive group id that is missing there triggers GetGroupsTask, and
                // its result is stored through code outside this class.
                int sid = ThreeManageGroupHelper.getLegacyGroupIdInt();
                if (sid > 0 && !ImRegistry.isInstalled()
                        && !DAOFactory.getInstance().getGroupDAO().exist(sid)) {
                    HttpTasks.send(this, new GetGroupsTask());
                }
                mTabHost.setVisibility(View.GONE);
                binding.llNewTab.setVisibility(View.VISIBLE);
                // A new adapter for each build. With four pages, an offscreen limit of 3 keeps
                // every page alive. Swiping is disabled, so pages change only through
                // selectFollowMeTab.
                fragmentAdapter = new MainFragmentAdapter(mContext, getSupportFragmentManager());
                binding.viewPager.setOffscreenPageLimit(3);
                binding.viewPager.setAdapter(fragmentAdapter);
                binding.viewPager.setCanScroll(false);
                binding.tvIm.setText(tabGroupName);
                // Posted so the label has been measured. The indicator under the group tab is set
                // to the label width plus 25 px: a 120 px label gives a 145 px indicator.
                binding.tvIm.post(() -> {
                    int width = binding.tvIm.getWidth()+25;
                    Log.d("TextViewWidth", "Width: " + width);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    ViewGroup.LayoutParams params = binding.svImIndicator.getLayoutParams();
                    params.width = width;
                    binding.svImIndicator.setLayoutParams(params);
                });
                // Copies the guide extras into the statics that MainFragmentAdapter.getItem passes
                // to the home page when it builds it.
                mId = getIntent().getStringExtra("mId");
                mUrl = getIntent().getStringExtra("mUrl");
                isFromGuide = getIntent().getBooleanExtra("isFromGuide", false);

                // A pending tab stored by another screen wins. Otherwise the deferred-guide rule
                // may land on page 1. The home guide is requested only when the landing page is 0.
                int deferredFollowTab = resolveFollowMeLandingTabAndConsumeFollowDoPending();
                selectFollowMeTab(deferredFollowTab, deferredFollowTab == 0);
            }
        }else{
            // Also reached when no self info exists. The TabHost then gets the doctor or patient
            // tabs from initTabs.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#21aeba"));
            initTabs();
            finishInitTabs();
            mTabHost.setVisibility(View.VISIBLE);
            binding.llNewTab.setVisibility(View.GONE);
        }
        HttpTasks.send(this, new GetAppCover2Task());
    }

    /**
     * Sets the pager adapter and the field to null. It does nothing before the binding exists.
     */
    private void releaseFollowMeViewPager() {
        if (binding == null || binding.viewPager == null) {
            return;
        }
        binding.viewPager.setAdapter(null);
        fragmentAdapter = null;
    }

    /**
     * Delegates to MyFragmentTabHost and does nothing before mTabHost is found.
     */
    private void finishInitTabs() {
        if (mTabHost != null) {
            mTabHost.syncCurrentTabFragment();
        }
    }

    /** 主 Tab 初始化完成后交给通知权限协调器处理。 */
    private void onMainTabNotificationPermissionReady() {
        // Called from initData after the layout is built, so the coordinator runs with the main
        // tabs in place.
        NotificationPermissionCoordinator.onMainTabInitialized(this);
    }


    /**
     * Listeners for the follow-me bottom bar and its page buttons. selectFollowMeTab ignores
     * clicks unless the follow-me shell is ready, and only the home click also asks for the home
     * feature guide.
     */
    public void setListener() {
        binding.rlHome.setOnClickListener(v -> {
            selectFollowMeTab(0, true);
        });
        binding.rlIm.setOnClickListener(v -> {
            selectFollowMeTab(1, false);
        });
        binding.rlGroupFile.setOnClickListener(v -> openThreeDoctorsGroupSettings());
        binding.rlCircle.setOnClickListener(v -> {
            selectFollowMeTab(2, false);
        });
        binding.rlMy.setOnClickListener(v -> {
            selectFollowMeTab(3, false);
        });
        binding.ivAddCircle.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, HealthCircleSendActivity.class);
            startActivity(intent);
        });
        binding.ivCircleMsg.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MyCircleCommentActivity.class);
            startActivity(intent);
        });
        binding.rlMineSystem.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SystemMessageActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Removes all existing tabs and fragments first, because this runs again on every shell
     * rebuild. Login role 5 gets doctor tabs, unless "doctorToUser" is set and "switchUserId"
     * equals the self id. Example: role 5, doctorToUser true, switchUserId "12" and self id 12 →
     * patient tabs.
     */
    private void initTabs() {
        if (mTabHost != null) {
            mTabHost.clearAllTabsAndFragments();
        }
        int loginRole = PreferenceHelper.getInt("loginRole");
        boolean doctorToUser = PreferenceHelper.getBoolean("doctorToUser", false);
        String userId = PreferenceHelper.getString("switchUserId");

        if (loginRole == 5) {//医生角色
            if (doctorToUser && !StringUtils.isEmpty(userId) && userId.equals(CommonUtils.getSelfInfo().userId + "")) {
                initUserUi();
            } else {
                initDoctorUi();
            }
        } else {//病患角色
            initUserUi();
        }
    }

    /**
     * Both layouts put the same conversation fragment class on their message tab. The classes
     * differ only in the tab tag: "msg" for doctors, "d" for patients.
     */
    private Class<? extends Fragment> messageTabFragmentClass() {
        return TimConversationTabFragment.class;
    }

    /**
     * Doctor layout. Tab order is msg 0, patients 1, guide 2, support 3, mine 4, which is what the
     * TID_* constants index. Only the msg tab receives the from-page bundle. "is_new_doctor_index"
     * 0 puts DoctorCopyOldFragment on the guide tab, and any other value puts DoctorCopyFragment.
     */
    private void initDoctorUi() {


        // The doctor layout opens on index 2. newIndicatorView already colours the guide label, so
        // the initial highlight matches without running the change listener.
        selectTabId = 2; // 医生默认选中引导
        Bundle b = new Bundle();
        b.putString("com.nu.extra.from.page", fromPage);
        int isNewDoctor = PreferenceHelper.getInt("is_new_doctor_index");
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mMsgTab = mTabHost.newTabSpec("msg")
                .setIndicator(newIndicatorView(R.string.label_tab_msg, R.drawable.tab_msg));
        mPatientsTab = mTabHost.newTabSpec("patients")
                .setIndicator(newIndicatorView(R.string.label_tab_mall, R.drawable.tab_doctor));
        mGuideTab = mTabHost.newTabSpec("guide")
                .setIndicator(newIndicatorView(R.string.label_tab_guide, R.drawable.tab_guide));
        mSupportTab = mTabHost.newTabSpec("support")
                .setIndicator(newIndicatorView(R.string.label_tab_support, R.drawable.tab_support));
        mMineTab = mTabHost.newTabSpec("mine")
                .setIndicator(newIndicatorView(R.string.label_tab_mine, R.drawable.tab_mine));

        mTabHost.addTab(mMsgTab, messageTabFragmentClass(), b);


        mTabHost.addTab(mPatientsTab, NtMallFragment.class, null);
        if (isNewDoctor == 0) {
            mTabHost.addTab(mGuideTab, DoctorCopyOldFragment.class, null);
        } else {
            mTabHost.addTab(mGuideTab, DoctorCopyFragment.class, null);
        }

        mTabHost.addTab(mSupportTab, HealthCircleFragment.class, null);

        mTabHost.addTab(mMineTab, MineFragment2.class, null);
        // The tab is selected before the change listener is set, so this first selection does not
        // run the recolouring code below.
        mTabHost.setCurrentTab(selectTabId);
        finishInitTabs();
        // The message tab sits at index 0 with tag "msg" in this layout.
        setupMessageTabReselectListener(TID_MESSAGE, "msg");

        // Each branch sets selectTabId, marks one indicator selected and the other four as normal
        // by child index, and scales the selected icon from 0.7 to 1.0 over 100 ms. The child
        // indexes must match the addTab order above, or the wrong icon gets highlighted.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals("msg")) {
                    selectTabId = TID_MESSAGE;

                    View messageView = mTabHost.getTabWidget().getChildAt(0);
                    ImageView icon1 = messageView.findViewById(R.id.fa_item_icon);
                    icon1.setImageResource(R.drawable.tab_bar_msg_selected);
                    TextView text1 = messageView.findViewById(R.id.text);
                    text1.setTextColor(Color.parseColor("#21aeba"));
                    ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(icon1, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(icon1, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet4 = new AnimatorSet();
                    animatorSet4.play(scaleY4).with(scaleX4);
                    animatorSet4.setDuration(100);
                    animatorSet4.start();

                    View messageView3 = mTabHost.getTabWidget().getChildAt(1);
                    ImageView icon3 = messageView3.findViewById(R.id.fa_item_icon);
                    icon3.setImageResource(R.drawable.tab_bar_ntmall_normal);
                    TextView text3 = messageView3.findViewById(R.id.text);
                    text3.setTextColor(Color.parseColor("#999999"));



                    View messageView2 = mTabHost.getTabWidget().getChildAt(2);
                    ImageView icon2 = messageView2.findViewById(R.id.fa_item_icon);
                    icon2.setImageResource(R.drawable.tab_bar_guide_nor);
                    TextView text2 = messageView2.findViewById(R.id.text);
                    text2.setTextColor(Color.parseColor("#999999"));

                    View messageView4 = mTabHost.getTabWidget().getChildAt(3);
                    ImageView icon4 = messageView4.findViewById(R.id.fa_item_icon);
                    icon4.setImageResource(R.drawable.tab_bar_support_normal);
                    TextView text4 = messageView4.findViewById(R.id.text);
                    text4.setTextColor(Color.parseColor("#999999"));

                    View messageView5 = mTabHost.getTabWidget().getChildAt(4);
                    ImageView icon5 = messageView5.findViewById(R.id.fa_item_icon);
                    icon5.setImageResource(R.drawable.tab_bar_self_normal);
                    TextView text5 = messageView5.findViewById(R.id.text);
                    text5.setTextColor(Color.parseColor("#999999"));
                } else if (tabId.equals("patients")) {
                    selectTabId = TID_CONTACT;



                    View messageView = mTabHost.getTabWidget().getChildAt(0);
                    ImageView icon = messageView.findViewById(R.id.fa_item_icon);
                    icon.setImageResource(R.drawable.tab_bar_msg_normal);
                    TextView text = messageView.findViewById(R.id.text);
                    text.setTextColor(Color.parseColor("#999999"));

                    View messageView2 = mTabHost.getTabWidget().getChildAt(1);
                    ImageView icon2 = messageView2.findViewById(R.id.fa_item_icon);
                    icon2.setImageResource(R.drawable.tab_bar_ntmall_selected);
                    TextView text2 = messageView2.findViewById(R.id.text);
                    text2.setTextColor(Color.parseColor("#21aeba"));
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon2, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon2, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleY).with(scaleX);
                    animatorSet.setDuration(100);
                    animatorSet.start();


                    View messageView3 = mTabHost.getTabWidget().getChildAt(2);
                    ImageView icon3 = messageView3.findViewById(R.id.fa_item_icon);
                    icon3.setImageResource(R.drawable.tab_bar_guide_nor);
                    TextView text3 = messageView3.findViewById(R.id.text);
                    text3.setTextColor(Color.parseColor("#999999"));

                    View messageView4 = mTabHost.getTabWidget().getChildAt(3);
                    ImageView icon4 = messageView4.findViewById(R.id.fa_item_icon);
                    icon4.setImageResource(R.drawable.tab_bar_support_normal);
                    TextView text4 = messageView4.findViewById(R.id.text);
                    text4.setTextColor(Color.parseColor("#999999"));

                    View messageView5 = mTabHost.getTabWidget().getChildAt(4);
                    ImageView icon5 = messageView5.findViewById(R.id.fa_item_icon);
                    icon5.setImageResource(R.drawable.tab_bar_self_normal);
                    TextView text5 = messageView5.findViewById(R.id.text);
                    text5.setTextColor(Color.parseColor("#999999"));

                } else if (tabId.equals("guide")) {
                    selectTabId = TID_GUIDE;


                    View messageView = mTabHost.getTabWidget().getChildAt(0);
                    ImageView icon = messageView.findViewById(R.id.fa_item_icon);
                    icon.setImageResource(R.drawable.tab_bar_msg_normal);
                    TextView text = messageView.findViewById(R.id.text);
                    text.setTextColor(Color.parseColor("#999999"));

                    View messageView2 = mTabHost.getTabWidget().getChildAt(1);
                    ImageView icon2 = messageView2.findViewById(R.id.fa_item_icon);
                    icon2.setImageResource(R.drawable.tab_bar_ntmall_normal);
                    TextView text2 = messageView2.findViewById(R.id.text);
                    text2.setTextColor(Color.parseColor("#999999"));



                    View messageView4 = mTabHost.getTabWidget().getChildAt(2);
                    ImageView icon4 = messageView4.findViewById(R.id.fa_item_icon);
                    icon4.setImageResource(R.drawable.tab_bar_guide_sel);
                    TextView text4 = messageView4.findViewById(R.id.text);
                    text4.setTextColor(Color.parseColor("#21aeba"));

                    View messageView3 = mTabHost.getTabWidget().getChildAt(3);
                    ImageView icon3 = messageView3.findViewById(R.id.fa_item_icon);
                    icon3.setImageResource(R.drawable.tab_bar_support_normal);
                    TextView text3 = messageView3.findViewById(R.id.text);
                    text3.setTextColor(Color.parseColor("#999999"));

                    View messageView5 = mTabHost.getTabWidget().getChildAt(4);
                    ImageView icon5 = messageView5.findViewById(R.id.fa_item_icon);
                    icon5.setImageResource(R.drawable.tab_bar_self_normal);
                    TextView text5 = messageView5.findViewById(R.id.text);
                    text5.setTextColor(Color.parseColor("#999999"));

                    ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(icon4, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(icon4, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet4 = new AnimatorSet();
                    animatorSet4.play(scaleY4).with(scaleX4);
                    animatorSet4.setDuration(100);
                    animatorSet4.start();
                } else if (tabId.equals("support")) {
                    selectTabId = TID_DISCOVER;

                    View messageView = mTabHost.getTabWidget().getChildAt(0);
                    ImageView icon = messageView.findViewById(R.id.fa_item_icon);
                    icon.setImageResource(R.drawable.tab_bar_msg_normal);
                    TextView text = messageView.findViewById(R.id.text);
                    text.setTextColor(Color.parseColor("#999999"));

                    View messageView2 = mTabHost.getTabWidget().getChildAt(1);
                    ImageView icon2 = messageView2.findViewById(R.id.fa_item_icon);
                    icon2.setImageResource(R.drawable.tab_bar_ntmall_normal);
                    TextView text2 = messageView2.findViewById(R.id.text);
                    text2.setTextColor(Color.parseColor("#999999"));

                    View messageView4 = mTabHost.getTabWidget().getChildAt(2);
                    ImageView icon4 = messageView4.findViewById(R.id.fa_item_icon);
                    icon4.setImageResource(R.drawable.tab_bar_guide_nor);
                    TextView text4 = messageView4.findViewById(R.id.text);
                    text4.setTextColor(Color.parseColor("#999999"));

                    View messageView3 = mTabHost.getTabWidget().getChildAt(3);
                    ImageView icon3 = messageView3.findViewById(R.id.fa_item_icon);
                    icon3.setImageResource(R.drawable.tab_bar_support_selected);
                    TextView text3 = messageView3.findViewById(R.id.text);
                    text3.setTextColor(Color.parseColor("#21aeba"));

                    View messageView5 = mTabHost.getTabWidget().getChildAt(4);
                    ImageView icon5 = messageView5.findViewById(R.id.fa_item_icon);
                    icon5.setImageResource(R.drawable.tab_bar_self_normal);
                    TextView text5 = messageView5.findViewById(R.id.text);
                    text5.setTextColor(Color.parseColor("#999999"));
                    ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(icon3, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(icon3, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet4 = new AnimatorSet();
                    animatorSet4.play(scaleY4).with(scaleX4);
                    animatorSet4.setDuration(100);
                    animatorSet4.start();

                } else if (tabId.equals("mine")) {
                    selectTabId = TID_MINE;
                    View messageView = mTabHost.getTabWidget().getChildAt(0);
                    ImageView icon = messageView.findViewById(R.id.fa_item_icon);
                    icon.setImageResource(R.drawable.tab_bar_msg_normal);
                    TextView text = messageView.findViewById(R.id.text);
                    text.setTextColor(Color.parseColor("#999999"));

                    View messageView2 = mTabHost.getTabWidget().getChildAt(1);
                    ImageView icon2 = messageView2.findViewById(R.id.fa_item_icon);
                    icon2.setImageResource(R.drawable.tab_bar_ntmall_normal);
                    TextView text2 = messageView2.findViewById(R.id.text);
                    text2.setTextColor(Color.parseColor("#999999"));

                    View messageView4 = mTabHost.getTabWidget().getChildAt(2);
                    ImageView icon4 = messageView4.findViewById(R.id.fa_item_icon);
                    icon4.setImageResource(R.drawable.tab_bar_guide_nor);
                    TextView text4 = messageView4.findViewById(R.id.text);
                    text4.setTextColor(Color.parseColor("#999999"));

                    View messageView3 = mTabHost.getTabWidget().getChildAt(3);
                    ImageView icon3 = messageView3.findViewById(R.id.fa_item_icon);
                    icon3.setImageResource(R.drawable.tab_bar_support_normal);
                    TextView text3 = messageView3.findViewById(R.id.text);
                    text3.setTextColor(Color.parseColor("#999999"));

                    View messageView5 = mTabHost.getTabWidget().getChildAt(4);
                    ImageView icon5 = messageView5.findViewById(R.id.fa_item_icon);
                    icon5.setImageResource(R.drawable.tab_bar_self_selected);
                    TextView text5 = messageView5.findViewById(R.id.text);
                    text5.setTextColor(Color.parseColor("#21aeba"));
                    ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(icon5, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(icon5, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet4 = new AnimatorSet();
                    animatorSet4.play(scaleY4).with(scaleX4);
                    animatorSet4.setDuration(100);
                    animatorSet4.start();
                }
            }
        });
    }

    /**
     * Patient layout. Tab order is "a" home 0, "b" circle 1, "c" add button 2, "d" messages 3,
     * "mine" 4. It opens on index 0, and the guide label colour from newIndicatorView marks it as
     * selected.
     */
    private void initUserUi() {

        selectTabId = 0;
        Bundle b = new Bundle();
        b.putString("com.nu.extra.from.page", fromPage);

        mTabHost.setup(this, getSupportFragmentManager(),
                android.R.id.tabcontent);

        mGuideTab = mTabHost.newTabSpec("a")
                .setIndicator(newIndicatorView(R.string.label_tab_guide, R.drawable.tab_new_home));
        mSupportTab = mTabHost.newTabSpec("b")
                .setIndicator(newIndicatorView(R.string.label_tab_support, R.drawable.tab_new_circle));
        mContactTab = mTabHost.newTabSpec("c")
                .setIndicator(newIndicatorView2(R.drawable.tab_new_add));
        mMsgTab = mTabHost.newTabSpec("d")
                .setIndicator(newIndicatorView(R.string.label_tab_ask, R.drawable.tab_new_msg));
        mMineTab = mTabHost.newTabSpec("mine")
                .setIndicator(newIndicatorView(R.string.label_tab_mine, R.drawable.tab_mine));



        // GuideFragment5 is the patient home tab. isOnPatientHomeTabForOperationPopup looks for
        // its tag "a".
        mTabHost.addTab(mGuideTab,
                GuideFragment5.class, null);
        mTabHost.addTab(mSupportTab,
                HealthCircleFragment.class, null);
        mTabHost.addTab(mContactTab,
                BlankFragment.class, null);
        mTabHost.addTab(mMsgTab,
                messageTabFragmentClass(), null);
        mTabHost.addTab(mMineTab,
                MineFragment2.class, null);
        mTabHost.setCurrentTab(selectTabId);
        finishInitTabs();
        // The message tab is index 3 with tag "d" here, which is why the legacy unread badge and
        // rightBtnClick also look at 3 and "d".
        setupMessageTabReselectListener(3, "d");
        // The centre tab's inner view gets its own click listener. Touches there blur the screen
        // and open AddUserNormalDataActivity instead of selecting the blank page.
        LinearLayout linearLayout =(LinearLayout) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.tabItem);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlurBehind.getInstance().execute(MainTabActivity.this, new OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        Intent intent = new Intent(mContext, AddUserNormalDataActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                });
            }
        });
        // Same recolouring pattern as the doctor listener, but over indexes 0, 1, 3 and 4 only.
        // The centre add tab at 2 has no branch and its icon never changes.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals("a")) {
                    selectTabId = 0;

                    View messageView = mTabHost.getTabWidget().getChildAt(0);
                    ImageView icon = messageView.findViewById(R.id.fa_item_icon);
                    icon.setImageResource(R.drawable.tab_bar_new_home_selected);
                    TextView text = messageView.findViewById(R.id.text);
                    text.setTextColor(Color.parseColor("#21aeba"));
                    ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(icon, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(icon, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet4 = new AnimatorSet();
                    animatorSet4.play(scaleY4).with(scaleX4);
                    animatorSet4.setDuration(100);
                    animatorSet4.start();

                    View messageView3 = mTabHost.getTabWidget().getChildAt(1);
                    ImageView icon3 = messageView3.findViewById(R.id.fa_item_icon);
                    icon3.setImageResource(R.drawable.tab_bar_new_circle_unselected);
                    TextView text3 = messageView3.findViewById(R.id.text);
                    text3.setTextColor(Color.parseColor("#ff252828"));

                    View messageView4 = mTabHost.getTabWidget().getChildAt(3);
                    ImageView icon4 = messageView4.findViewById(R.id.fa_item_icon);
                    icon4.setImageResource(R.drawable.tab_bar_new_msg_unselected);
                    TextView text4 = messageView4.findViewById(R.id.text);
                    text4.setTextColor(Color.parseColor("#ff252828"));

                    View messageView5 = mTabHost.getTabWidget().getChildAt(4);
                    ImageView icon5 = messageView5.findViewById(R.id.fa_item_icon);
                    icon5.setImageResource(R.drawable.tab_bar_new_mine_unselected);
                    TextView text5 = messageView5.findViewById(R.id.text);
                    text5.setTextColor(Color.parseColor("#ff252828"));


                } else if (tabId.equals("b")) {
                    selectTabId = 1;

                    View messageView = mTabHost.getTabWidget().getChildAt(0);
                    ImageView icon = messageView.findViewById(R.id.fa_item_icon);
                    icon.setImageResource(R.drawable.tab_bar_new_home_unselected);
                    TextView text = messageView.findViewById(R.id.text);
                    text.setTextColor(Color.parseColor("#ff252828"));

                    View messageView3 = mTabHost.getTabWidget().getChildAt(1);
                    ImageView icon3 = messageView3.findViewById(R.id.fa_item_icon);
                    icon3.setImageResource(R.drawable.tab_bar_new_circle_selected);
                    TextView text3 = messageView3.findViewById(R.id.text);
                    text3.setTextColor(Color.parseColor("#21aeba"));

                    ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(icon3, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(icon3, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet4 = new AnimatorSet();
                    animatorSet4.play(scaleY4).with(scaleX4);
                    animatorSet4.setDuration(100);
                    animatorSet4.start();

                    View messageView4 = mTabHost.getTabWidget().getChildAt(3);
                    ImageView icon4 = messageView4.findViewById(R.id.fa_item_icon);
                    icon4.setImageResource(R.drawable.tab_bar_new_msg_unselected);
                    TextView text4 = messageView4.findViewById(R.id.text);
                    text4.setTextColor(Color.parseColor("#ff252828"));

                    View messageView5 = mTabHost.getTabWidget().getChildAt(4);
                    ImageView icon5 = messageView5.findViewById(R.id.fa_item_icon);
                    icon5.setImageResource(R.drawable.tab_bar_new_mine_unselected);
                    TextView text5 = messageView5.findViewById(R.id.text);
                    text5.setTextColor(Color.parseColor("#ff252828"));
                } else if (tabId.equals("d")) { ///3消息
                    selectTabId = 3;




                    View messageView = mTabHost.getTabWidget().getChildAt(0);
                    ImageView icon = messageView.findViewById(R.id.fa_item_icon);
                    icon.setImageResource(R.drawable.tab_bar_new_home_unselected);
                    TextView text = messageView.findViewById(R.id.text);
                    text.setTextColor(Color.parseColor("#ff252828"));



                    View messageView3 = mTabHost.getTabWidget().getChildAt(1);
                    ImageView icon3 = messageView3.findViewById(R.id.fa_item_icon);
                    icon3.setImageResource(R.drawable.tab_bar_new_circle_unselected);
                    TextView text3 = messageView3.findViewById(R.id.text);
                    text3.setTextColor(Color.parseColor("#ff252828"));



                    View messageView4 = mTabHost.getTabWidget().getChildAt(3);
                    ImageView icon4 = messageView4.findViewById(R.id.fa_item_icon);
                    icon4.setImageResource(R.drawable.tab_bar_new_msg_selected);
                    TextView text4 = messageView4.findViewById(R.id.text);
                    text4.setTextColor(Color.parseColor("#21aeba"));

                    View messageView5 = mTabHost.getTabWidget().getChildAt(4);
                    ImageView icon5 = messageView5.findViewById(R.id.fa_item_icon);
                    icon5.setImageResource(R.drawable.tab_bar_new_mine_unselected);
                    TextView text5 = messageView5.findViewById(R.id.text);
                    text5.setTextColor(Color.parseColor("#ff252828"));
                    ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(icon4, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(icon4, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet4 = new AnimatorSet();
                    animatorSet4.play(scaleY4).with(scaleX4);
                    animatorSet4.setDuration(100);
                    animatorSet4.start();


                } else if (tabId.equals("mine")) {
                    selectTabId = TID_MINE;

                    View messageView = mTabHost.getTabWidget().getChildAt(0);
                    ImageView icon = messageView.findViewById(R.id.fa_item_icon);
                    icon.setImageResource(R.drawable.tab_bar_new_home_unselected);
                    TextView text = messageView.findViewById(R.id.text);
                    text.setTextColor(Color.parseColor("#ff252828"));

                    View messageView2 = mTabHost.getTabWidget().getChildAt(1);
                    ImageView icon2 = messageView2.findViewById(R.id.fa_item_icon);
                    icon2.setImageResource(R.drawable.tab_bar_new_circle_unselected);
                    TextView text2 = messageView2.findViewById(R.id.text);
                    text2.setTextColor(Color.parseColor("#ff252828"));

                    View messageView4 = mTabHost.getTabWidget().getChildAt(3);
                    ImageView icon4 = messageView4.findViewById(R.id.fa_item_icon);
                    icon4.setImageResource(R.drawable.tab_bar_new_msg_unselected);
                    TextView text4 = messageView4.findViewById(R.id.text);
                    text4.setTextColor(Color.parseColor("#ff252828"));

                    View messageView3 = mTabHost.getTabWidget().getChildAt(4);
                    ImageView icon3 = messageView3.findViewById(R.id.fa_item_icon);
                    icon3.setImageResource(R.drawable.tab_bar_new_mine_selected);
                    TextView text3 = messageView3.findViewById(R.id.text);
                    text3.setTextColor(Color.parseColor("#21aeba"));
                    ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(icon3, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(icon3, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet4 = new AnimatorSet();
                    animatorSet4.play(scaleY4).with(scaleX4);
                    animatorSet4.setDuration(100);
                    animatorSet4.start();
                }
            }
        });
    }

    /**
     * Shared by the doctor-role switch dialog in onLogined and the bind-phone dialog in update.
     * hasBlockingDialogForOperationPopup checks it when it is a Dialog.
     */
    public IConfirmDialog confirmDialog;
    /**
     * Created once and reused. It sends the user to the login screen when server logout has not
     * finished within 5 s.
     */
    private Runnable logoutTimeout;

    /**
     * Runs once login is confirmed, using the cached user. After the profile check it requests the
     * circle count, tells PushManager, schedules the crash-log upload when storage permission is
     * granted, and may offer to switch back to the doctor role.
     */
    private void onLogined() {
        User self = user;
        if (self == null) {
            return;
        }

        // When the profile is incomplete, the setup page is opened and this activity finishes
        // without running the rest of this method.
        if (ProfileSetupHelper.needsProfileSetup(self)) {
            Intent intent = new Intent(mContext, SetUserDataActivity.class);
            intent.putExtra("RegistSign", "MainTab");
            intent.putExtra("com.nu.extra.from.page", "MainTabActivity");
            startActivity(intent);
            finish();
            return;
        }

        if (circleUpdate) {
            HttpTasks.send(this, new GetCircleMsgCount());
        }
        LogUtil.e("是否是登录状态1111 --", LoginHelper.isPlatformLogined());
        // PushManager is told about the login only after the profile check has passed.
        PushManager.onUserLogined();


        // 检查写sd卡权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // 如果写外部存储的权限有了，检查是否有崩溃日志没有上传
            Observable.timer(3L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            File dir;
                            // From Android Q on, logs are read from the app's own external files
                            // directory. Earlier versions read the external storage root.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                dir = getBaseContext().getExternalFilesDir("");
                            } else {
                                dir = Environment.getExternalStorageDirectory();
                            }
                            // listFiles returns null when the directory cannot be read, and the
                            // upload is then skipped.
                            File[] list = dir.listFiles();
                            if (list == null)
                                return;
                            for (File file : list) {
                                if (!file.isFile())
                                    continue;
                                String filename = file.getName();
                                // Accepted names are exactly 28 characters: "crashlog_" (9) + 15
                                // characters + ".log" (4). The substring(9, 24) call below sends
                                // those 15 middle characters. Names already in the "/"-joined
                                // "uploaded.crash.log" list are skipped.
                                if (filename.length() != 28 ||
                                        !filename.startsWith("crashlog_") ||
                                        !filename.endsWith(".log") ||
                                        PreferenceHelper.getString("uploaded.crash.log").contains(filename))
                                    continue;
                                // 读文件内容，上传，并记录已上传的崩溃日志
                                FileInputStream fis = null;
                                String content = "";
                                try {
                                    fis = new FileInputStream(file);
                                    // available() is used as the file size, capped at 10240 bytes.
                                    // A 50 000-byte log therefore uploads only its first 10 240
                                    // bytes.
                                    int len = fis.available();
                                    // A zero-length file is skipped and the loop goes on with the
                                    // next file in the directory.
                                    if (len == 0)
                                        continue;
                                    else if (len > 10240)
                                        len = 10240;
                                    byte[] data = new byte[len];
                                    fis.read(data, 0, len);
                                    // Bytes are decoded with the platform default charset.
                                    content = new String(data);
                                } catch (Exception e) {
                                } finally {
                                    if (fis != null) {
                                        try {
                                            fis.close();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                // The content is URL-encoded before sending, and the file name is
                                // added to the uploaded list right after the send. A name on that
                                // list is not sent again, whatever the response.
                                HttpTasks.send(MainTabActivity.this,
                                        new SetCrashLogTask(filename.substring(9, 24),
                                                user.userId + "", URLEncoder.encode(content)));
                                PreferenceHelper.putString("uploaded.crash.log",
                                        PreferenceHelper.getString("uploaded.crash.log") + "/" + filename);
                            }
                        }
                    });
        }
        // Main-looper handler, so the logout fallback posted from the dialog runs on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        // Fires only when "doctor.role" holds the entry "<userId>患者" and "doctor.role.time" is more than
        // 10 * 60 * 1000 = 600 000 ms (ten minutes) in the past. A non-numeric time string makes
        // Long.valueOf throw here.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("doctor.role")) &&
                ("|" + PreferenceHelper.getString("doctor.role")).contains("|" + CommonUtils.getSelfInfo().userId + "患者|") &&
                !TextUtils.isEmpty(PreferenceHelper.getString("doctor.role.time")) &&
                (System.currentTimeMillis() -
                        Long.valueOf(PreferenceHelper.getString("doctor.role.time")) > 10 * 60 * 1000)) {
            // Confirming rewrites this user's role entry, starts server logout with a progress
            // indicator, and schedules the 5 s fallback. Cancel only dismisses.
            confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    String resultDoc = PreferenceHelper.getString("doctor.role");
                    // "doctor.role" is a "|"-separated list with one entry per user id. This id's
                    // entry becomes "<id>医生". For example, "12患者|" splits to
                    // ["12患者"] and is rebuilt as "12医生|". If no entry is for the id, "<id>医生|"
                    // is appended.
                    if (("|" + resultDoc).contains("|" + CommonUtils.getSelfInfo().userId + "患者|")
                            || ("|" + resultDoc).contains("|" + CommonUtils.getSelfInfo().userId + "医生|")) {
                        String[] resultAry = resultDoc.split("\\|");
                        for (int i = 0; i < resultAry.length; i++) {
                            String str = resultAry[i];
                            if (LoginSession.isOwnRoleEntry(str, CommonUtils.getSelfInfo().userId)) {
                                resultAry[i] = CommonUtils.getSelfInfo().userId + "医生";
                            }
                        }
                        StringBuffer newResultDoc = new StringBuffer();
                        for (int i = 0; i < resultAry.length; i++) {
                            newResultDoc.append(resultAry[i] + "|");
                        }
                        resultDoc = newResultDoc.toString();
                    } else {
                        resultDoc += CommonUtils.getSelfInfo().userId + "医生|";
                    }
                    // The new role list is saved before logout starts, so it is already stored
                    // when the login screen opens.
                    PreferenceHelper.putString("doctor.role", resultDoc);
                    confirmDialog.dismiss();
                    PushManager.onUserLogout();
                    ActivityProgressUi.show(MainTabActivity.this, "正在退出");
                    LoginHelper.instance().logout();
                    // The fallback is removed in update when LogoutTask returns first. Otherwise
                    // it clears the stored password and returns to login after 5000 ms.
                    if (logoutTimeout == null) {
                        logoutTimeout = () -> {
                            // 退出超时未完成时，直接跳转到登录界面
                            ActivityProgressUi.cancel(MainTabActivity.this);
                            PreferenceHelper.putString("password", "");
                            startActivity(new Intent(getBaseContext(), LoginActivity.class));
                            AppActivityManager.finishAll();
                        };
                    }
                    mHandler.postDelayed(logoutTimeout, 5000);
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("当前为患者体验界面，切换回医生身份需要退出并且重新登陆，确定要切回吗？");
            confirmDialog.setConfirm("确定");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    /**
     * Called when this activity is brought back with a new intent. setIntent comes first so the
     * guide, pending-tab and widget handlers, and later getIntent reads, see the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        LogUtil.e("主页面周期", "onNewIntent");
        LogUtil.e("执行了推送", "onNewIntent");

        System.out.println(">>>>>>>>>>>>>> onNewIntent");

        maybeHandleWelcomeGuideFromIntent(intent);
        if (offlineClickBridge != null) {
            offlineClickBridge.onNewIntent(intent);
        }
        // Lets a tab stored by another screen take effect when the activity is brought back, not
        // only when the shell is first built.
        applyPendingFollowDoReturnTab();
        handleWidgetLaunch(intent);
        AppShellHost.consumeOfflineIncomingCallExtras(intent);
        AppShellHost.notifyMainUiReady();
    }

    /**
     * Only intents with "extra_from_widget" true are handled. The link is posted as a sticky
     * MainJumpWidgetEvent, which onMessageEvent clears once the jump has run.
     */
    private void handleWidgetLaunch(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("extra_from_widget", false)) {
            return;
        }
        String jumpLink = intent.getStringExtra("extra_widget_jump_link");
        LogUtil.e("小组件通知点击-", "handleWidgetLaunch link=" + jumpLink);
        EventBusRegistry.sendSticky(new MainJumpWidgetEvent(jumpLink));
    }

    /**
     * The guide label starts in the selected colour because the guide tab is the default tab in
     * both layouts: index 2 for doctors, "a" at 0 for patients.
     */
    private View newIndicatorView(int labelId, int drawableId) {
        View v = getLayoutInflater().inflate(R.layout.tab_indicator, null);
        TextView labelView = (TextView) v.findViewById(R.id.text);
        ImageView iconView = (ImageView) v.findViewById(R.id.fa_item_icon);
        if(labelId==R.string.label_tab_guide){
            labelView.setTextColor(Color.parseColor("#21aeba"));
        }
        labelView.setText(labelId);
        iconView.setImageResource(drawableId);
        v.setVisibility(View.VISIBLE);
        return v;
    }

    /**
     * Indicator with an icon and no label, used only by the patient layout's centre add tab.
     */
    private View newIndicatorView2(int drawableId) {
        View v = getLayoutInflater().inflate(R.layout.tab_indicator_2, null);
        ImageView iconView = (ImageView) v.findViewById(R.id.fa_item_icon);
        iconView.setImageResource(drawableId);
        v.setVisibility(View.VISIBLE);
        return v;
    }

    /** 会话已失效时跳转登录，并阻止 Fragment 的 onResume。 */
    private boolean redirectToLoginIfSessionLost() {
        // Clears blockFragmentResume when the session is intact, so fragment resumes are blocked
        // only until a check passes.
        if (PlatformSessionGate.isSessionLost()) {
            blockFragmentResume = true;
            PlatformSessionGate.redirectToLoginIfSessionLost(mContext);
            return true;
        }
        blockFragmentResume = false;
        return false;
    }

    /** 返回 true 表示已跳转登录，调用方应立即 return。 */
    public boolean ensurePlatformSessionOrRedirect() {
        // Public entry for fragments and helpers. A true result means the login redirect has
        // already started and the caller should stop.
        return redirectToLoginIfSessionLost();
    }

    @Override
    protected void onStart() {
        // super.onStart runs on every path, as the framework requires. The three badge syncs
        // attach only when the shell exists, the session is intact and IM is installed. onStop
        // detaches them under the shell and IM conditions.
        if (!isMainShellReady()) {
            super.onStart();
            return;
        }
        if (redirectToLoginIfSessionLost()) {
            super.onStart();
            return;
        }
        super.onStart();
        if (ImRegistry.isInstalled()) {
            ImMainTabBadgeSync.attach();
            ImThreeDoctorsBadgeSync.attach();
            ImHomeDietitianBadgeSync.attach();
        }
    }

    @Override
    protected void onResumeFragments() {
        // Returning without the superclass call keeps fragments from resuming while the shell is
        // missing or the session is lost.
        if (!isMainShellReady()) {
            return;
        }
        if (blockFragmentResume || redirectToLoginIfSessionLost()) {
            return;
        }
        super.onResumeFragments();
    }

    private void switchNewMainViewPagerTab(int pos) {
        selectFollowMeTab(pos, pos == 0);
    }

    @Override
    protected void onStop() {
        // Detaches the same three badge syncs that onStart attached, guarded by the shell and IM
        // conditions.
        if (isMainShellReady() && ImRegistry.isInstalled()) {
            ImThreeDoctorsBadgeSync.detach();
            ImMainTabBadgeSync.detach();
            ImHomeDietitianBadgeSync.detach();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        // The checks at the top mirror onStart: no shell, or a lost session, only calls the
        // superclass and skips every refresh below.
        if (!isMainShellReady()) {
            super.onResume();
            return;
        }
        if (redirectToLoginIfSessionLost()) {
            super.onResume();
            return;
        }
        super.onResume();

        // The popup coordinator is attached and resumed on each resume. onPause pauses it and
        // onDestroy detaches it.
        MainTabPopupCoordinator.attach(this);
        MainTabPopupCoordinator.resume(this);

        System.out.println(">>>>>>>>>>>>>> onResume");
        // Posted so the follow-me registration retry runs after onResume has returned.
        handler.post(() -> HomeFollowMeChainHelper.retryPendingFollowMeRegistrationH5PushOrChain(this));

        // The floating add button is shown only for role 5 and hidden for every other role.
        if (CommonUtils.getSelfInfo() != null && CommonUtils.getSelfInfo().userRole == 5) {
            binding.addData.setVisibility(View.VISIBLE);
        } else {
            binding.addData.setVisibility(View.GONE);
        }
        // 刷新用户信息
        HttpTasks.send(this, new GetUserInfoTask(user));

        // 延迟确认推送注册并绑定设备 token
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Runs 1 s after the resume. It checks the session again, registers push and retries
            // IM push when notifications are allowed, sets the push alias to the user id, and
            // binds the device token. Any Exception here is logged and swallowed.
            try {
                if (redirectToLoginIfSessionLost()) {
                    return;
                }
                if (PermissionSystemUtil.hasNotificationPermission(mContext)) {
                    UmengInitRegistry.ensurePushRegisteredWhenReady(getApplication());
                    if (ImRegistry.isInstalled() && ImRegistry.facade().isLoggedIn()) {
                        ImRegistry.facade().retryTimPushAfterNotificationReady();
                    }
                }

                String s = UmengPushRegistry.push().getRegistrationId(mContext);
                LogUtil.e("PUSH_TRACE", "MainTab.onResume delayed: regIdEmpty="
                        + TextUtils.isEmpty(s)
                        + ", regId=" + s);

                User selfInfo = CommonUtils.getSelfInfo();
                if (selfInfo != null) {
                    UmengPushRegistry.push().setAlias(String.valueOf(selfInfo.userId), "userId");
                }
                bindDeviceToken();
            } catch (Exception e) {
                LogUtil.e("PUSH_TRACE", "MainTab.onResume delayed exception: " + e);
            }
        }, 1000);

        // 刷新小组件
        loadWidget();


        // Legacy unread path, used without IM when a positive group id exists. An unknown group is
        // fetched first. A known, non-silenced group has its unread type-2 messages counted, saved
        // to "new_un_read" and shown on the tab.
        int sid = ThreeManageGroupHelper.getLegacyGroupIdInt();
        if (sid > 0 && !ImRegistry.isInstalled()) {
            sessionList = msgDAO.getLastMessage();
            if(!DAOFactory.getInstance().getGroupDAO().exist(sid)){
                HttpTasks.send(this, new GetGroupsTask());
            }else{
                Group group = DAOFactory.getInstance().getGroupDAO().getGroup(sid);
                if(null != group && !group.silence){
                    // 群未设置免打扰时才提示未读
                    if (EmptyUtils.isNotEmptyList(sessionList)) {
                        for (int i=0;i<sessionList.size();i++) {
                            MsgDAOImpl.LastMsg lastMsg = sessionList.get(i);
                            if(ThreeManageGroupHelper.getLegacyGroupIdInt() == lastMsg.sid){
                                mUnReadLast = DAOFactory.getInstance().getMsgDAO().getUnreadMsg(lastMsg.sid,2);
                                LogUtil.e("新版本未读-",ThreeManageGroupHelper.getLegacyGroupIdInt()+"--"+mUnReadLast+"--");

                                PreferenceHelper.putInt("new_un_read",mUnReadLast);
                                freshUnReadGroup(mUnReadLast);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // One timestamp shared by both hourly checks below.
        final long now = System.currentTimeMillis();

        checkGuild();

        // Notifications are cleared on resume only without the IM module.
        if (!ImRegistry.isInstalled()) {
            NotificationHelper.clearNotify();
        }

        // First resume in the process: the upgrade clock starts now, the check runs 3 s later once
        // loading has settled, and sessions are synced.
        if (!resumeHasRun) {
            resumeHasRun = true;
            appUpgradeCheckTime = now;
            // 加载完毕后要检查升级，所以延迟一段时间后再进行升级检查
            handler.postDelayed(() -> {
                if (isFinished)
                    return;
                HttpTasks.send(MainTabActivity.this, cut);
            }, 3000);

            // 同步平台与 IM 登录状态
            syncPlatformAndTimSession();
        } else {
            // Non-doctors get their last TabHost tab selected again.
            if (CommonUtils.getSelfInfo().userRole != 5) {//非医生
                mTabHost.setCurrentTab(selectTabId);
            }
            // Refreshes the legacy message badge. It returns at once under follow-me or IM.
            applyLegacyMessageTabBadgeIfNeeded();

            if (circleUpdate) {
                HttpTasks.send(MainTabActivity.this, new GetCircleMsgCount());
            }

            // 自定义栏目更新
            if ((now - appMenuUpdateTime) / 1000 > 3600) {
                // 超出1小时则刷新栏目
                appMenuUpdateTime = now;
                // Reached when more than 3600 whole seconds have passed: 3 600 999 ms gives 3600
                // and is skipped, while 3 601 000 ms triggers. The menu request goes out 5 s
                // later.
                handler.postDelayed(() -> {
                    if (isFinished)
                        return;
                    HttpTasks.send(MainTabActivity.this, new GetAppMenuTask());
                }, 5000);
            }

            // 超出1小时则检查升级
            if ((now - appUpgradeCheckTime) / 1000 > 3600) {
                // Same hourly rule for the upgrade check, which reuses cut and goes out 3 s later.
                appUpgradeCheckTime = now;
                handler.postDelayed(() -> {
                    if (isFinished)
                        return;
                    HttpTasks.send(MainTabActivity.this, cut);
                }, 3000);
            }

            // 如果平台或IM意外掉线，进行背后登录
            syncPlatformAndTimSession();
            PushManager.tryRequestToken();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the popup coordinator only when the shell exists, because that is the only case
        // in which onResume attached it.
        if (isMainShellReady()) {
            MainTabPopupCoordinator.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Trampoline path: no observers, event handlers or gInstance were set up, so it only drops
        // the bridge and marks the activity finished.
        if (!isMainShellReady()) {
            offlineClickBridge = null;
            super.onDestroy();
            isFinished = true;
            return;
        }
        // Only the main-tab badge sync is detached here. onStop handles the other two.
        if (ImRegistry.isInstalled()) {
            ImMainTabBadgeSync.detach();
        }
        // Unregistered before super.onDestroy, so no HTTP result reaches update during teardown.
        HttpTaskObserver.remove(this);
        offlineClickBridge = null;
        HomePopupManager.getInstance().dismissIfNeeded(this);
        MainTabPopupCoordinator.detach();
        super.onDestroy();
        isFinished = true;
        AppShellHost.unbindMain(this);
        // Cleared only when still this instance, so a newer main screen keeps its reference.
        if (gInstance == this)
            gInstance = null;
        if (EventBusRegistry.isRegistered(this)) {
            EventBusRegistry.unregister(this);
        }
        System.gc();
    }

    private void showOrHideTab2Point() {
        boolean b = PreferenceHelper.getBoolean("new_auth", false);
        if (b) {
            showTabRedPoint(TID_CONTACT, 0);
        } else {
            hideTabRedPoint(TID_CONTACT);
        }
    }

    /**
     * Red points exist only in the TabHost shell. The follow-me shell uses its own badge view.
     */
    private boolean canUpdateTabHostRedPoint() {
        if (isUsingFollowMeHomeLayout()) {
            return false;
        }
        return mTabHost != null && mTabHost.getTabWidget() != null;
    }

    /**
     * 旧版 Tab 布局且未接入 IM 时，刷新消息 Tab 的未读红点。
     */
    public void applyLegacyMessageTabBadgeIfNeeded() {
        // Legacy badge: under follow-me or IM nothing is done. The two unread queries are summed,
        // for example 2 + 3 → 5. The badge goes on tab 0 for role 5 and tab 3 ("d") for others.
        if (isOpenFollowMe == 1 || ImRegistry.isInstalled()) {
            return;
        }
        User self = CommonUtils.getSelfInfo();
        if (self == null) {
            return;
        }
        int unReadCount = msgDAO.getUnreadMsg(0, 1) + msgDAO.getUnreadMsg(0, 2);
        int tabIndex;
        if (self.userRole == 5) {
            tabIndex = TID_MESSAGE;
        } else {
            tabIndex = 3;
        }
        if (unReadCount > 0) {
            showTabRedPoint(tabIndex, unReadCount);
        } else {
            hideTabRedPoint(tabIndex);
        }
    }

    private static int legacyCoManagementGroupId() {
        return ThreeManageGroupHelper.getLegacyGroupIdInt();
    }

    /** 跟我学：打开三师共管群设置，无对应 Fragment 时打开群资料 */
    private void openThreeDoctorsGroupSettings() {
        // Uses the embedded group fragment when the pager has created it. Otherwise it opens the
        // group profile by the stored id and name.
        Fragment fragment = findThreeDoctorsTabFragment();
        if (fragment instanceof TimThreeDoctorsTabFragment) {
            ((TimThreeDoctorsTabFragment) fragment).openGroupSettings(mContext);
            return;
        }
        PlatformGroupProfileNavigator.openGroupInfo(
                mContext,
                ThreeManageGroupHelper.getGroupIdString(),
                PreferenceHelper.getString("tab_group_name"));
    }

    /**
     * "android:switcher:<viewId>:<position>" is the tag FragmentPagerAdapter gives its pages, so
     * this finds page 1, or null before that page exists.
     */
    private Fragment findThreeDoctorsTabFragment() {
        if (binding == null || binding.viewPager == null) {
            return null;
        }
        int containerId = binding.viewPager.getId();
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + containerId + ":1");
    }

    /** 首页与三师共管 Tab 同步营养师未读红点 */
    public void applyHomeDietitianUnread(int unreadCount) {
        // Pushes the dietitian unread count to both page 0 and page 1. Either one may not exist
        // yet and is then skipped.
        if (binding == null || binding.viewPager == null) {
            return;
        }
        int containerId = binding.viewPager.getId();
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + containerId + ":0");
        if (homeFragment instanceof HomeUserFragment) {
            ((HomeUserFragment) homeFragment).applyDietitianUnreadBadge(unreadCount);
        }
        Fragment threeDoctorsFragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + containerId + ":1");
        if (threeDoctorsFragment instanceof TimThreeDoctorsTabFragment) {
            ((TimThreeDoctorsTabFragment) threeDoctorsFragment).applyDietitianUnreadBadge(unreadCount);
        }
    }

    /** 欢迎引导 H5 关闭后，投递到视图队列中再分发处理。 */
    public void onWelcomeGuideH5Closed(String bid, String url) {
        // The landing switch to page 1 happens now, before the post. When the queued dispatch
        // runs, page 1 is current and the home guide is not shown.
        if (isFinishing()) {
            return;
        }
        applyNativeGuideDeferLandingIfNeeded();
        Runnable task = () -> dispatchWelcomeGuideH5Closed(bid, url);
        if (binding != null && binding.getRoot() != null) {
            binding.getRoot().post(task);
        } else {
            getWindow().getDecorView().post(task);
        }
    }

    /**
     * Only launch intents with "isFromGuide" true are handled, and they follow the same path as a
     * closed welcome page.
     */
    private void maybeHandleWelcomeGuideFromIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("isFromGuide", false)) {
            return;
        }
        onWelcomeGuideH5Closed(intent.getStringExtra("mId"), intent.getStringExtra("mUrl"));
    }

    /**
     * Empty arguments keep the previous mId and mUrl. The values are written back into the intent,
     * so a later shell rebuild that reads the intent sees the guide as done.
     */
    private void dispatchWelcomeGuideH5Closed(String bid, String url) {
        if (isFinishing()) {
            return;
        }
        if (!StringUtils.isEmpty(bid)) {
            mId = bid;
        }
        if (!StringUtils.isEmpty(url)) {
            mUrl = url;
        }
        isFromGuide = true;
        Intent cur = getIntent();
        if (cur == null) {
            cur = new Intent();
        }
        cur.putExtra("mId", mId);
        cur.putExtra("mUrl", mUrl);
        cur.putExtra("isFromGuide", true);
        setIntent(cur);
        HomeGuidePopupLog.home("welcome H5 closed → MainTab 补引导与首页刷新");
        // Refreshes the existing home page. Page 0 keeps the arguments it was built with, so new
        // guide values do not reach it any other way.
        if (binding != null && binding.viewPager != null) {
            int cid = binding.viewPager.getId();
            Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + cid + ":0");
            if (homeFragment instanceof HomeUserFragment) {
                ((HomeUserFragment) homeFragment).refreshAfterWelcomeGuideH5Closed();
            }
        }
        // Shown only when the follow-me shell is ready and page 0 is current.
        presentNativeHomeFeatureGuideIfNeeded();
        AppShellHost.notifyMainUiReady();
    }

    /** 需要延后原生引导时，先切到三师共管页。 */
    public void applyNativeGuideDeferLandingIfNeeded() {
        // Acts only when the helper asks for the deferral, the follow-me shell is ready and page 1
        // is not already current.
        if (!HomeFollowMeChainHelper.shouldDeferNativeGuideByLandingOnThreeDoctors()) {
            return;
        }
        if (!isFollowMeShellReady()) {
            return;
        }
        if (binding.viewPager.getCurrentItem() == 1) {
            return;
        }
        HomeGuidePopupLog.chain("跟我学引导链：原生功能引导已排队，先进入三师页，切回首页再展示 Cover");
        selectFollowMeTab(1, false);
    }

    /**
     * Shows the home feature guide only when page 0 is current in a ready follow-me shell.
     */
    private void presentNativeHomeFeatureGuideIfNeeded() {
        if (!isFollowMeShellReady()) {
            return;
        }
        if (binding.viewPager.getCurrentItem() != 0) {
            return;
        }
        dispatchTryShowHomeFeatureGuide();
    }

    /**
     * Stricter than isUsingFollowMeHomeLayout. It also needs the shell built for this instance,
     * the switch at 1 and a pager.
     */
    private boolean isFollowMeShellReady() {
        return isMainShellReady()
                && isOpenFollowMe == 1
                && binding.llNewTab != null
                && binding.llNewTab.getVisibility() == View.VISIBLE
                && binding.viewPager != null;
    }

    /**
     * 优先消费待切换的跟我学 Tab；否则需延后原生引导时落在三师共管页，其余落在首页。
     */
    private int resolveFollowMeLandingTabAndConsumeFollowDoPending() {
        // The pending tab is consumed only when it is 0 to 3. For example, a stored 2 is reset to
        // -1 and returned. A stored 7 stays in place, and applyPendingFollowDoReturnTab later
        // consumes it, clamped to page 3.
        int pending = PreferenceHelper.getInt("nt_follow_do_pending_new_main_tab");
        if (pending >= 0 && pending <= 3) {
            PreferenceHelper.putInt("nt_follow_do_pending_new_main_tab", -1);
            return pending;
        }
        // With no pending tab, a deferred native guide lands on page 1. Any other case lands on
        // home.
        if (HomeFollowMeChainHelper.shouldDeferNativeGuideByLandingOnThreeDoctors()) {
            return 1;
        }
        return 0;
    }

    /** 跟我学底栏切页并同步高亮。 */
    private void selectFollowMeTab(int position, boolean triggerHomeGuide) {
        // Does nothing unless the follow-me shell is ready, so callers can call it freely in the
        // TabHost shell.
        if (!isFollowMeShellReady()) {
            return;
        }
        // Out-of-range positions are clamped: -2 becomes 0 and 9 becomes 3.
        int pos = position;
        if (pos < 0) {
            pos = 0;
        }
        if (pos > 3) {
            pos = 3;
        }
        // Each case enlarges one label to 21 and sets the others to 17, shows one indicator and
        // sets the page. It also shows that page's header button: group files on 1, add post on 2,
        // system messages on 3.
        switch (pos) {
            case 0:
                setCheckText(binding.tvHome, binding.tvIm, binding.tvCircle, binding.tvMy);
                setCheckIndicator(binding.svHomeIndicator, binding.svImIndicator, binding.svCircleIndicator, binding.svMyIndicator);
                binding.viewPager.setCurrentItem(0);
                binding.rlGroupFile.setVisibility(View.GONE);
                binding.clCircleAdd.setVisibility(View.GONE);
                binding.rlMineSystem.setVisibility(View.GONE);
                break;
            case 1:
                setCheckText(binding.tvIm, binding.tvHome, binding.tvCircle, binding.tvMy);
                setCheckIndicator(binding.svImIndicator, binding.svHomeIndicator, binding.svCircleIndicator, binding.svMyIndicator);
                binding.viewPager.setCurrentItem(1);
                binding.rlGroupFile.setVisibility(View.VISIBLE);
                // Selecting the group page also hides its unread badge. applyThreeDoctorsTabBadge
                // and freshUnReadGroup keep it hidden while page 1 stays current.
                binding.svImNum.setVisibility(View.GONE);
                binding.clCircleAdd.setVisibility(View.GONE);
                binding.rlMineSystem.setVisibility(View.GONE);
                break;
            case 2:
                setCheckText(binding.tvCircle, binding.tvIm, binding.tvHome, binding.tvMy);
                setCheckIndicator(binding.svCircleIndicator, binding.svImIndicator, binding.svHomeIndicator, binding.svMyIndicator);
                binding.viewPager.setCurrentItem(2);
                binding.rlGroupFile.setVisibility(View.GONE);
                binding.clCircleAdd.setVisibility(View.VISIBLE);
                binding.rlMineSystem.setVisibility(View.GONE);
                break;
            case 3:
                setCheckText(binding.tvMy, binding.tvIm, binding.tvCircle, binding.tvHome);
                setCheckIndicator(binding.svMyIndicator, binding.svImIndicator, binding.svCircleIndicator, binding.svHomeIndicator);
                binding.viewPager.setCurrentItem(3);
                binding.rlGroupFile.setVisibility(View.GONE);
                binding.clCircleAdd.setVisibility(View.GONE);
                binding.rlMineSystem.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The home guide is requested only when the caller allows it and the clamped page is 0.
        if (triggerHomeGuide && pos == 0) {
            presentNativeHomeFeatureGuideIfNeeded();
        }
    }

    /**
     * Asks the home page to show a pending native guide. It does nothing when page 0 has not been
     * created.
     */
    private void dispatchTryShowHomeFeatureGuide() {
        if (binding == null || binding.viewPager == null) {
            return;
        }
        int cid = binding.viewPager.getId();
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + cid + ":0");
        if (f instanceof HomeUserFragment) {
            ((HomeUserFragment) f).tryShowNativeFeatureGuideIfPending();
        }
    }

    /**
     * 接入 IM 时，再次点击当前消息 Tab 交给会话列表处理，否则切换到该 Tab。
     */
    private void setupMessageTabReselectListener(int targetTabIndex, String tabTag) {
        // Only with IM installed. The click listener on the tab view handles the tap itself: it
        // tells the conversation fragment about a re-tap on the current tab, and otherwise selects
        // the tab.
        if (!ImRegistry.isInstalled() || mTabHost == null) {
            return;
        }
        View tabView = mTabHost.getTabWidget().getChildAt(targetTabIndex);
        if (tabView == null) {
            return;
        }
        View clickView = tabView.findViewById(R.id.tabItem);
        if (clickView == null) {
            clickView = tabView;
        }
        // The target index and tag are captured, so each layout passes its own pair: 0 and "msg",
        // or 3 and "d".
        clickView.setOnClickListener((v) -> {
            if (mTabHost.getCurrentTab() == targetTabIndex) {
                TimConversationTabFragment fragment = findTimConversationTabFragment(tabTag);
                if (fragment != null) {
                    fragment.onTabReselected();
                }
                return;
            }
            mTabHost.setCurrentTab(targetTabIndex);
        });
    }

    /**
     * Returns null when no fragment with that tag exists or it is not a conversation fragment.
     */
    private TimConversationTabFragment findTimConversationTabFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof TimConversationTabFragment) {
            return (TimConversationTabFragment) fragment;
        }
        return null;
    }

    /**
     * Count above 0 shows the number, and above 99 shows "...". Count 0 or less shows a 10 dp dot.
     * Only the TabHost shell is touched, and indexes past the last tab are ignored.
     */
    public void showTabRedPoint(int tabIndex, int count) {
        if (!canUpdateTabHostRedPoint()) {
            return;
        }
        if (tabIndex >= mTabHost.getTabWidget().getTabCount()) {
            return;
        }
        TextView redPoint = (TextView) mTabHost.getTabWidget().getChildAt(tabIndex).findViewById(R.id.newMsgCnt);
        if (redPoint == null) {
            return;
        }

        redPoint.setVisibility(View.VISIBLE);
        if (count > 0) {
            if (count > 99) {
                redPoint.setText("...");
            } else {
                redPoint.setText(String.valueOf(count));
            }
            // Restores the size saved before the badge first shrank to a dot, so a number shown
            // after a dot gets its full size back.
            Object savedSize = redPoint.getTag(R.id.newMsgCnt);
            if (savedSize instanceof int[]) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) redPoint.getLayoutParams();
                params.width = ((int[]) savedSize)[0];
                params.height = ((int[]) savedSize)[1];
                redPoint.setLayoutParams(params);
            }
        } else {
            // The original width and height are saved in the view's tag only once, before the
            // first shrink to a dot.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) redPoint.getLayoutParams();
            if (redPoint.getTag(R.id.newMsgCnt) == null) {
                redPoint.setTag(R.id.newMsgCnt, new int[]{params.width, params.height});
            }
            params.width = params.height = CommonUtils.dip2px(this, 10.0F);
            redPoint.setLayoutParams(params);
        }
    }

    /**
     * Same guards as showTabRedPoint. It only hides the view and leaves the saved size as it is.
     */
    public void hideTabRedPoint(int tabIndex) {
        if (!canUpdateTabHostRedPoint()) {
            return;
        }
        if (tabIndex >= mTabHost.getTabWidget().getTabCount()) {
            return;
        }
        TextView redPoint = (TextView) mTabHost.getTabWidget().getChildAt(tabIndex).findViewById(R.id.newMsgCnt);
        if (redPoint == null) {
            return;
        }

        redPoint.setVisibility(View.GONE);
    }

    /**
     * Offers the click to the "msg" fragment first. Only when that fragment is missing or declines
     * does the "d" fragment get it.
     */
    public void rightBtnClick(View v) {
        TimConversationTabFragment guideFragment = findTimConversationTabFragment("msg");
        if (guideFragment != null && guideFragment.handleHeaderRightBtnClick(v)) {
            return;
        }
        TimConversationTabFragment supportFragment = findTimConversationTabFragment("d");
        if (supportFragment != null) {
            supportFragment.handleHeaderRightBtnClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also passed to PushManager after the framework's own handling.
        super.onActivityResult(requestCode, resultCode, data);
        PushManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to every attached fragment, so fragments that asked through
        // this activity get the callback.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null)
            return;
        for (Fragment fragment : fragments) {
            if (fragment != null)
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Double-back window. The first back press sets it, and the runnable clears it 3 s later.
     */
    private boolean isExit = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isExit = false;
        }
    };

    private Toast toast;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes first to the embedded group chat on page 1. Otherwise the first press shows a
        // toast and opens a 3 s window, and a second press within that window sends the user to
        // the home screen without finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tryHandleThreeDoctorsChatBack()) {
                isExit = false;
                return true;
            }
            if (!isExit) {
                isExit = true;
                toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
                toast.show();
                handler.postDelayed(runnable, 3000);
            } else {
                // The toast from the first press is cancelled and its reset removed. The window is
                // then closed again 1 s later.
                toast.cancel();
                handler.removeCallbacks(runnable);
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);

                handler.postDelayed(runnable, 1000);
            }
        }
        return false;
    }

    /**
     * Applies only with IM installed and page 1 current, and uses the embedded chat fragment's
     * answer.
     */
    private boolean tryHandleThreeDoctorsChatBack() {
        if (!isThreeDoctorsTabSelected() || !ImRegistry.isInstalled() || binding == null
                || binding.viewPager == null) {
            return false;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + binding.viewPager.getId() + ":1");
        if (fragment instanceof TimThreeDoctorsTabFragment) {
            return ((TimThreeDoctorsTabFragment) fragment).handleEmbeddedChatBackPress();
        }
        return false;
    }

    /**
     * Snapshot taken in initData and refilled in handleOfflinePushClick. update reads role and id
     * from it, and onResume sends it with the user-info request.
     */
    private User user;

    // http请求回调
    @Override
    public void update(final HttpTask httpTask) {
        // Results are ignored unless the platform is logged in. Each branch below handles one task
        // type.
        if (!LoginHelper.isPlatformLogined())
            return;
        if (httpTask instanceof GetAuthMsgTask) {

        } else if (httpTask.getTaskId() == cut.getTaskId()) {
            // A newer version code opens the update dialog. Otherwise a manual check shows
            // "already latest", while an automatic check stays silent.
            if (cut.versionCode > CommonUtils.getVerCodeMySelf()) {
                // 提示有最新版本，是否下载安装
                UpdateUtil.showUpdateDialog(this, cut.updateContent);
            } else {
                if (!cut.isAuto) {
                    // 如果是手动点击的话提示用户已是最新版本
                    ToastUtils.show(mContext, "已是最新版本");
                }
            }
        } else if (httpTask instanceof GetCircleMsgCount) {
            // Uses circleCommentCount, not the task itself. The badge goes on tab 3 for role 5 and
            // tab 1 for others, and is hidden at 0.
            GetCircleMsgCount task = (GetCircleMsgCount) httpTask;
            if (task.getCode() == 0) {
                if(CommonUtils.getSelfInfo().userRole==5){
                    if (circleCommentCount > 0) {
                        showTabRedPoint(TID_DISCOVER, circleCommentCount);
                    } else {
                        hideTabRedPoint(TID_DISCOVER);
                    }
                }else{
                    // 显示圈子红点
                    if (circleCommentCount > 0) {
                        showTabRedPoint(1, circleCommentCount);
                    } else {
                        hideTabRedPoint(1);
                    }

                }

            }
        } else if (httpTask instanceof GetAppMenuTask) {
            // Menus are replaced only on code 0. Other codes leave the old lists in place.
            GetAppMenuTask task = (GetAppMenuTask) httpTask;
            if (task.getCode() == 0) {
                updateMenu(task);
            }
        } else if (httpTask instanceof GetUserInfoTask) {
            // The bind-phone prompt applies only to the current user's own profile.
            GetUserInfoTask task = (GetUserInfoTask) httpTask;
            if(task.user.userId==CommonUtils.getSelfInfo().userId){
                // 提示绑定手机号
                if ((TextUtils.isEmpty(task.user.mobile) || task.user.mobile.startsWith("@")) && confirmDialog == null) {
                    // Shown when the mobile number is empty or starts with "@", and only while no
                    // confirm dialog has been created yet. Confirming stores the reminder time and
                    // opens the phone-binding screen.
                    confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
                        @Override
                        public void ok() {
                            confirmDialog.dismiss();
                            PreferenceHelper.putLong("bind.phone.remind", System.currentTimeMillis());
                            Intent intent = new Intent(getApplicationContext(), AddPhoneNum1Activity.class);
                            intent.putExtra("FLAG", "3");
                            intent.putExtra("com.nu.extra.from.page", "MainTabActivity");
                            startActivity(intent);
                        }

                        @Override
                        public void cancle() {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setMessage("请绑定手机号，便于营养师更好的为您服务。");
                    confirmDialog.setConfirm("绑定");
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                }
            }

            // Role-5 hint: "login.id" holds "-"-joined user ids. The first time an id appears, the
            // hint screen opens and the id is appended. For example, "" and id 57 become "-57".
            if (user.userRole == 5) {
                if (PreferenceHelper.getString("login.id").contains(String.valueOf(user.userId))) {
                    if (!PreferenceHelper.getString("user_hint_show_state").equals("true")) {
                        PreferenceHelper.putString("user_hint_show_state", "true");
                        startActivityForResult(new Intent(getBaseContext(), UserHintActivity.class), RequestId.REQUEST_SHOW_USER_HINT);
                    }
                } else {
                    PreferenceHelper.putString("login.id", PreferenceHelper.getString("login.id") + "-" + user.userId);
                    PreferenceHelper.putString("user_hint_show_state", "true");
                    startActivityForResult(new Intent(getBaseContext(), UserHintActivity.class), RequestId.REQUEST_SHOW_USER_HINT);
                }

            }
        } else if (httpTask instanceof LogoutTask) {
            // The progress indicator is cancelled and the 5 s fallback removed, then the client
            // clears its stored password and cycle preferences and opens login.
            ActivityProgressUi.cancel(this);
            if (httpTask instanceof LogoutTask) {
                if (logoutTimeout != null)
                    mHandler.removeCallbacks(logoutTimeout);
                // 服务器退出完毕，这里才进行客户端的清理
                PreferenceHelper.putString("password", "");
                PreferenceHelper.putInt("prefs_menstruation_cycle", -1);
                PreferenceHelper.putInt("prefs_menstruation_days", -1);
                PreferenceHelper.putString("prefs_menstruation_last_date", "");
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                AppActivityManager.finishAll();
            }
        } else if (httpTask instanceof SetInputSignsTask) {//体征数据
            // The popup needs both the task's own toast flag and isShowHealthScore. The flag is
            // cleared after any OK result.
            if(httpTask.getResultCode()== HttpTask.ResultCode.OK){
                SetInputSignsTask task2 = (SetInputSignsTask)httpTask;
                if(task2.isShowToast&&isShowHealthScore){
                    animationDialog = HealthScorePopupUi.showWriteSuccess(
                            mContext,
                            true,
                            task2.toastTitle,
                            task2.toastDetail,
                            () -> {
                                if (animationDialog != null) {
                                    animationDialog.dismiss();
                                }
                            });
                }

                isShowHealthScore= false;
            }
        }

    }

    /**
     * Does nothing while the IM module blocks silent relogin. A platform that is logged in, or
     * restored from the local session, only brings IM up. Otherwise a full platform login starts.
     */
    private void syncPlatformAndTimSession() {
        if (ImRegistry.blocksSilentTimRelogin()) {
            return;
        }
        // 如果平台或IM意外掉线，进行背后登录
        if (LoginHelper.isPlatformLogined() || LoginHelper.restorePlatformStatusFromLocalSessionIfNeeded()) {
            if (ImRegistry.isInstalled() && !ImRegistry.facade().isLoggedIn()) {
                ImRegistry.runSessionReadiness(outcome -> Unit.INSTANCE);
            }
        } else {
            // 平台掉线，IM应该也是离线的状态
            LoginHelper.instance().login();
        }
    }

    public static void onPushTaskConnected() {
        if (gInstance == null)
            return;

        gInstance.handler.post(new Runnable() {
            @SuppressWarnings("unused")
            @Override
            public void run() {
                if (gInstance == null)
                    return;
                FragmentManager manager = gInstance.getSupportFragmentManager();
                if (manager == null)
                    return;
                Fragment fragment;
                fragment = manager.findFragmentByTag("msg");
            }
        });
    }

    /**
     * With IM the badge sync takes over. Without IM the full count is shown unless page 1 is
     * current. Unlike applyThreeDoctorsTabBadge, counts are not capped.
     */
    private void freshUnReadGroup(int unread){
        if (ImRegistry.isInstalled()) {
            ImThreeDoctorsBadgeSync.refreshBadge();
            return;
        }
        LogUtil.e("登录标签-","freshUnReadGroup");
        int sid = ThreeManageGroupHelper.getLegacyGroupIdInt();
        if (sid <= 0 || ImRegistry.isInstalled()) {
            return;
        }
        if (binding.viewPager.getCurrentItem() != 1) {
            if(unread>0){
                binding.svImNum.setVisibility(View.VISIBLE);
                binding.svImNum.setText(unread+"");
            }else{
                binding.svImNum.setVisibility(View.GONE);
            }
        } else {
            binding.svImNum.setVisibility(View.GONE);
        }
    }

    /**
     * 圈子有更新
     */
    public static void onCircleUpdate() {
        // The flag is set even when no instance exists or the app is in the background. The next
        // onLogined or resume then fetches the count.
        synchronized (circleUpdateLock) {
            circleUpdate = true;
            if (gInstance == null)
                return;
            // 如果切到其它程序，则不刷新
            if (!OSChecker.isForeground())
                return;
            HttpTasks.send(gInstance, new GetCircleMsgCount());
        }
    }

    /**
     * Both lists are replaced with the task's lists. The tip flags show dot badges, with count 0,
     * on tabs 3 and 4.
     */
    private void updateMenu(GetAppMenuTask task) {
        discoverMenus.clear();
        mineMenus.clear();
        discoverMenus.addAll(task.discoverMenus);
        mineMenus.addAll(task.mineMenus);

        if (task.disTip) {
            // 红点
            showTabRedPoint(TID_DISCOVER, 0);
        }
        if (task.mineTip) {
            // 红点
            showTabRedPoint(TID_MINE, 0);
        }
    }

    /**
     * Runs only for online == 1. The card slides in and is filled from the model. Its consult link
     * opens a chat from a user object that holds only the user id. The card slides out on cancel
     * or after 5 s if it is still visible.
     */
    public void showDoctorOnline(NotifyDoctorOnline model) {
        if (binding.doctorOnlineView != null && model.online == 1) {
            binding.doctorOnlineView.setVisibility(View.VISIBLE);
            binding.doctorOnlineView.startAnimation(AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.in_slide_left));
            binding.doctorOnlineView.setClickable(true);
            RoundedImageView imageview = (RoundedImageView) binding.doctorOnlineView.findViewById(R.id.avatar);
            imageview.setCornerRadius(200.0F);
            ImageDisplay.display(imageview, model.avator);
            ((TextView) binding.doctorOnlineView.findViewById(R.id.name)).setText(model.name);
            ((TextView) binding.doctorOnlineView.findViewById(R.id.title)).setText(model.label);
            ((TextView) binding.doctorOnlineView.findViewById(R.id.hospitalName)).setText(model.hospitialName);
            ((TextView) binding.doctorOnlineView.findViewById(R.id.deptName)).setText(model.departmentName);
            TextView zixunTxt = (TextView) binding.doctorOnlineView.findViewById(R.id.zixunTxt);
            zixunTxt.setText(model.tip);
            // A new User holding only the id is enough for the chat navigator here.
            User user = new User();
            user.userId = model.userid;
            zixunTxt.setOnClickListener(v -> VeltefenImNav.openC2CChat(mContext, user));

            ((ImageView) binding.doctorOnlineView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.doctorOnlineView.setVisibility(View.GONE);
                    binding.doctorOnlineView.startAnimation(AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.out_slide_right));
                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.doctorOnlineView.getVisibility() == View.VISIBLE) {
                        binding.doctorOnlineView.setVisibility(View.GONE);
                        binding.doctorOnlineView.startAnimation(AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.out_slide_right));
                    }
                }
            }, 5000);
        }

    }

    /**
     * Nothing is shown for a silenced or unknown group. A positive count is replaced by the
     * group's unread total plus the stored "new_un_read" (for example 3 + 2 → 5), and only when
     * the group has an entry in sessionList.
     */
    public void showUnReadGroup(int unread){
        int sid = ThreeManageGroupHelper.getLegacyGroupIdInt();
        Group group = DAOFactory.getInstance().getGroupDAO().getGroup(sid);
        if(null != group && !group.silence){
            // 群未设置免打扰时才提示未读
            if(unread>0){
                if (EmptyUtils.isNotEmptyList(sessionList)) {
                    for (int i=0;i<sessionList.size();i++) {
                        MsgDAOImpl.LastMsg lastMsg = sessionList.get(i);
                        if(sid == lastMsg.sid){
                            int un = DAOFactory.getInstance().getMsgDAO().getUnreadMsg(lastMsg.sid,2);
                            LogUtil.e("新版本未读11-",sid+"--"+un+"--");
                            freshUnReadGroup(un+PreferenceHelper.getInt("new_un_read"));
                            break;
                        }
                    }
                }

            }else{
                // Zero or a negative count goes straight to freshUnReadGroup, which hides the
                // badge.
                freshUnReadGroup(unread);
            }
        }
    }

    /**
     * Shows the link in an overlay WebView sized to 4/5 of the stored width and 3/5 of the stored
     * height. A 1080 × 2400 value gives 864 × 1440.
     */
    public void showAD(String url) {

        binding.adview.setVisibility(View.VISIBLE);
        binding.adview.startAnimation(AnimationUtils.loadAnimation(this, R.anim.acitivity_up));
        binding.adview.setClickable(true);
        // Alpha 150 out of 255 dims the overlay background without hiding the screen behind it.
        binding.adview.getBackground().setAlpha(150);
        WebView webView = (WebView) binding.adview.findViewById(R.id.webview);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                PreferenceHelper.getInt("com.veltefen.width") * 4 / 5, PreferenceHelper.getInt("com.veltefen.height") * 3 / 5, 1));
        WebSettings webSettings = webView.getSettings();
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            Log.i("xxxx", e.toString());
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        // 禁止WebView访问文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 禁止保存密码
        webSettings.setSavePassword(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        /**隐藏滚动条(水平和垂直的滚动条都隐藏了)*/
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setBackgroundResource(R.drawable.shape_corner_gray);
        webView.setBackgroundColor(0);
        // Navigation inside the overlay goes through NTWebviewClient. The loaded URL comes from
        // CommonUtils.getAddedUrl.
        webView.setWebViewClient(new NTWebviewClient(MainTabActivity.this));
        webView.loadUrl(CommonUtils.getAddedUrl(url));

        ((ImageView) binding.adview.findViewById(R.id.delBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.adview.setVisibility(View.GONE);
                binding.adview.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.acitivity_down));
            }
        });
    }

    /**
     * Opens the link with a slide-up animation, then sets tab 4's badge from the system-message
     * unread count.
     */
    public void showSysMsg(String link) {
        Intent intent = new Intent(mContext, OverWebViewActivity.class);
        intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(link));
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
        if (DAOFactory.getInstance().getSystemMessageDao().unReadCount() > 0) {
            MainTabActivity.instance().showTabRedPoint(4, DAOFactory.getInstance().getSystemMessageDao().unReadCount());
        } else {
            MainTabActivity.instance().hideTabRedPoint(4);
        }
    }

    private AnimationDialog animationDialog;

    /**
     * Only the text size changes: 21 for the chosen label and 17 for the others, in the default
     * scaled-pixel unit.
     */
    private void setCheckText(TextView onTv, TextView offTv, TextView offTv2, TextView offTv3) {
        onTv.setTextSize(21);
        offTv.setTextSize(17);
        offTv2.setTextSize(17);
        offTv3.setTextSize(17);
    }

    /**
     * Exactly one of the four indicators is visible after each call.
     */
    private void setCheckIndicator(ShapeView onSv, ShapeView offTv, ShapeView offTv2, ShapeView offTv3) {
        onSv.setVisibility(View.VISIBLE);
        offTv.setVisibility(View.GONE);
        offTv2.setVisibility(View.GONE);
        offTv3.setVisibility(View.GONE);
    }

    /**
     * Top padding is added only when the status bar is taller than 40 dp.
     */
    protected void setStatusHeight() {
        int statusHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        if(statusHeight>DpUtil.dp2px(mContext,40)){
            binding.llHomeTab.setPadding(0, statusHeight, 0, 0);
        }
    }

    public boolean isOnPatientHomeTabForOperationPopup() {
        if (isFinishing()) {
            return false;
        }
        if (CommonUtils.getSelfInfo() != null && CommonUtils.getSelfInfo().userRole == 5) {
            return false;
        }
        // In the follow-me layout the patient home is page 0. Otherwise the TabHost must be on
        // the patient home tab "a" (index 0). Doctors always get false.
        if (isOpenFollowMe == 1 && binding != null && binding.llNewTab != null && binding.llNewTab.getVisibility() == View.VISIBLE) {
            return binding.viewPager != null && binding.viewPager.getCurrentItem() == 0;
        }
        // 退化到旧版 mTabHost 模式
        return mTabHost != null && mTabHost.getVisibility() == View.VISIBLE && "a".equals(mTabHost.getCurrentTabTag());
    }

    /**
     * True only while resumed and at the top of AppActivityManager's stack.
     */
    public boolean isCurrentlyVisibleAndNotAnimatingForOperationPopup() {
        if (isFinishing()) {
            return false;
        }
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return false;
        }
        return AppActivityManager.topActivity() == this;
    }

    public boolean isHealthScoreAlertVisibleForOperationPopup() {
        return AnimationDialog.isAnyShowing();
    }

    /**
     * Blocking means any AnimationDialog, or the confirm dialog when it is a Dialog that is
     * showing.
     */
    public boolean hasBlockingDialogForOperationPopup() {
        if (AnimationDialog.isAnyShowing()) {
            return true;
        }
        if (confirmDialog instanceof Dialog && ((Dialog) confirmDialog).isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Only role 5, in the visible TabHost, on index 2, the doctor guide tab.
     */
    public boolean isOnDoctorHomeTabForOperationPopup() {
        if (isFinishing()) {
            return false;
        }
        if (CommonUtils.getSelfInfo() != null && CommonUtils.getSelfInfo().userRole == 5
                && mTabHost != null && mTabHost.getVisibility() == View.VISIBLE
                && mTabHost.getCurrentTab() == TID_GUIDE) {
            return true;
        }
        return false;
    }

    /**
     * A negative value means nothing is pending.
     */
    private void applyPendingFollowDoReturnTab() {
        int pendingTab = PreferenceHelper.getInt("nt_follow_do_pending_new_main_tab");
        if (pendingTab < 0) {
            return;
        }
        // Consumed before the readiness check, so a pending tab is dropped when the follow-me
        // shell is not up.
        PreferenceHelper.putInt("nt_follow_do_pending_new_main_tab", -1);
        if (!isFollowMeShellReady()) {
            return;
        }
        selectFollowMeTab(pendingTab, pendingTab == 0);
    }

    private void jumpImTab(){
        selectFollowMeTab(1, false);
    }

    /**
     * Five handlers, all delivered on the main thread. The three MainJumpEvent,
     * MainShowDialogEvent and MainJumpWidgetEvent handlers share the overloaded onMessageEvent
     * name.
     */
    private void registerMainTabEventBus() {
        EventBusRegistry.register(
                this,
                MainJumpEvent.class,
                null,
                EventBusRegistry.ThreadMode.MAIN,
                this::onMessageEvent);
        EventBusRegistry.register(
                this,
                MainShowDialogEvent.class,
                null,
                EventBusRegistry.ThreadMode.MAIN,
                this::onMessageEvent);
        EventBusRegistry.register(
                this,
                MainJumpWidgetEvent.class,
                null,
                EventBusRegistry.ThreadMode.MAIN,
                this::onMessageEvent);
        EventBusRegistry.register(
                this,
                UmengOfflinePushClickEvent.class,
                null,
                EventBusRegistry.ThreadMode.MAIN,
                this::onUmengOfflinePushClickEvent);
        EventBusRegistry.register(
                this,
                MainTabUserProfileDidUpdateEvent.class,
                null,
                EventBusRegistry.ThreadMode.MAIN,
                event -> onMainTabUserProfileDidUpdate());
    }

    /**
     * The sticky event is cleared on every path, including an empty payload and a parse failure,
     * so it is not handled again.
     */
    private void onUmengOfflinePushClickEvent(UmengOfflinePushClickEvent event) {
        if (event == null || TextUtils.isEmpty(event.rawJson)) {
            EventBusRegistry.clearSticky(UmengOfflinePushClickEvent.class);
            return;
        }
        try {
            handleOfflinePushClick(new JSONObject(event.rawJson));
        } catch (JSONException e) {
            LogUtil.e(TAG, "umeng offline sticky parse fail: " + e.getMessage());
        }
        EventBusRegistry.clearSticky(UmengOfflinePushClickEvent.class);
    }

    /**
     * 用户资料更新后推进跟我学引导链。
     */
    private void onMainTabUserProfileDidUpdate() {
        HomeFollowMeChainHelper.onUserProfileDidUpdateForFollowMeChain(this);
    }

    /**
     * Clears the sticky event so a later registration does not receive it again.
     */
    public void onMessageEvent(MainJumpEvent event) {
        int pos = event.position;
        selectFollowMeTab(pos, pos == 0);
        EventBusRegistry.clearSticky(MainJumpEvent.class);
    }

    public void onMessageEvent(MainShowDialogEvent event) {
        // With the popup pipeline on, the coordinator takes the event. Otherwise the dialog shows
        // at once, and closing it asks HomePopupManager to go on.
        if (MainTabPopupPipelineFlags.getUsePopupPipeline()) {
            MainTabPopupCoordinator.onMainShowDialogEvent(this, event.toastTitle, event.toastDetail);
            EventBusRegistry.clearSticky(MainShowDialogEvent.class);
            return;
        }
        animationDialog = new AnimationDialog(mContext, event.toastTitle, event.toastDetail, () -> {
            animationDialog.dismiss();
            HomePopupManager.getInstance().tryRequestAfterPrerequisites(MainTabActivity.this);
        });
        animationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        animationDialog.show();
        EventBusRegistry.clearSticky(MainShowDialogEvent.class);
    }

    /**
     * Without stored credentials the event is posted again as sticky and nothing else happens.
     * With them, the click is recorded and the link is opened when "widget_jump_text" and the link
     * are both non-empty.
     */
    public void onMessageEvent(MainJumpWidgetEvent event) {
        LogUtil.e("小组件按钮跳转-", "李明" + event.jumpLink);
        if (TextUtils.isEmpty(PreferenceHelper.getString("password")) ||
                TextUtils.isEmpty(PreferenceHelper.getString("account"))) {
            EventBusRegistry.sendSticky(new MainJumpWidgetEvent(event.jumpLink));
        }else{
            // 上传点击记录信息
            addComponentRecord();

            if (!StringUtils.isEmpty(PreferenceHelper.getString("widget_jump_text")) &&
                    !StringUtils.isEmpty(event.jumpLink)) {
                jumpTools(Uri.parse(event.jumpLink));
            }
            EventBusRegistry.clearSticky(MainJumpWidgetEvent.class);
        }
    }

    /**
     * A null registration id is sent as an empty string. The result is only logged.
     */
    private void bindDeviceToken() {
        String s = UmengPushRegistry.push().getRegistrationId(mContext);
        LogUtil.e("PUSH_TRACE", "MainTab.bindDeviceToken request: tokenEmpty="
                + TextUtils.isEmpty(s)
                + ", token=" + s);
        CgmJsonTransport.bindDeviceToken(
                s == null ? "" : s,
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject body) {
                        LogUtil.e("PUSH_TRACE", "MainTab.bindDeviceToken success");
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        LogUtil.e("PUSH_TRACE", "MainTab.bindDeviceToken fail: " + throwable);
                    }

                    @Override
                    public void onToast(String message) {
                    }
                }));
    }

    /**
     * Handles a clicked offline push. With no stored credentials it opens login and finishes.
     * Otherwise it re-registers push and logs in, then either opens profile setup and finishes, or
     * opens extra.linkUrl after 2 s.
     */
    private void handleOfflinePushClick(JSONObject o) {
        if (!isMainShellReady()) {
            return;
        }
        // A null payload is ignored.
        if (o == null) {
            return;
        }
        String body = o.toString();
        Log.d(TAG, "body: " + body);

        // 检查登录状态
        if (TextUtils.isEmpty(PreferenceHelper.getString("password")) ||
                TextUtils.isEmpty(PreferenceHelper.getString("account"))) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        } else {
            // Posted so registration and login run on the main looper after this method returns.
            new Handler(Looper.getMainLooper()).post(() -> {
                PushManager.onRegistered(new String[]{UmengPushRegistry.push().getRegistrationId(mContext)});
                LoginHelper.instance().login();
            });

            if (user == null) {
                user = CommonUtils.getSelfInfo();
            }
            // Profile setup has priority over the push link. The link is not opened in that case.
            if (ProfileSetupHelper.needsProfileSetup()) {
                Intent intent = new Intent(mContext, SetUserDataActivity.class);
                intent.putExtra("RegistSign", "MainTab");
                intent.putExtra("com.nu.extra.from.page", "MainTabActivity");
                startActivity(intent);
                finish();
            } else {
                if (!StringUtils.isEmpty(body) && !EmptyUtils.isJsonObject(o)) {
                    try {
                        // The link comes from "extra" and then "linkUrl". The 2 s delay below only
                        // schedules the jump.
                        JSONObject extra = o.getJSONObject("extra");
                        Uri uri = Uri.parse(extra.getString("linkUrl"));
                        // 延迟2秒后跳转
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            jumpTools(uri);
                        }, 2000);
                    } catch (JSONException e) {
                        // A payload without "extra" or without "extra.linkUrl" is logged and
                        // skipped.
                        LogUtil.e(TAG, "offline push payload parse fail: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Reads "jparams" from the link, Base64-decodes it to JSON, and routes by "scene_type" and
     * "scene_info". A link without jparams parses as "{}", and getInt("scene_type") then throws
     * and is logged, so no jump happens.
     */
    private void jumpTools(Uri uri) {
        try {
            String jparams = uri.getQueryParameter("jparams");
            String jdata = "{}";
            if (!TextUtils.isEmpty(jparams)) {
                byte[] decode = Base64.decode(jparams);
                jdata = new String(decode);
            }
            JSONObject object = new JSONObject(jdata);
            LogUtil.d("解析22-", String.valueOf(object));
            // 跳转类型
            int jumpType = object.getInt("scene_type");
            // "scene_info" is required for every scene type. When it is missing, the whole jump is
            // logged and skipped.
            JSONObject sceneInfo = object.getJSONObject("scene_info");
            LogUtil.e("跳转", jumpType + "");
            switch (jumpType) {
                case 1:
                    String param = sceneInfo.getString("param");
                    int type = sceneInfo.getInt("type");
                    LogUtil.e("跳转类型", type + "");
                    // Scene 1 with one of these six types opens a chat or dialog in place. Every
                    // other type or scene goes to LocalJumpUtils.
                    if (type == 84 || type == 94 || type == 87 ||
                            type == 88 || type == 89 || type == 3) {
                        switch (type) {
                            case 3:
                                VeltefenImNav.openGroupChat(mContext, param, null);
                                break;
                            case 84:// 饮水
                                runOnUiThread(() -> toDrink()); // 弹出饮水量输入弹窗
                                break;
                            case 87:// 尿酮
                                runOnUiThread(() -> toNiaoTong());// 弹出尿酮选择弹窗
                                break;
                            case 88:// 腰围
                                runOnUiThread(() -> toYaoWei()); // 弹出腰围输入弹窗
                                break;
                            case 89:// 臀围
                                runOnUiThread(() -> toTunWei());// 弹出臀围输入弹窗
                                break;
                            case 94:// 问题弹窗
                                runOnUiThread(() -> {
                                    ProblemDialogFragment dialog = ProblemDialogFragment.newInstance();
                                    dialog.setItemListener(() -> {
                                    });
                                    dialog.show(getSupportFragmentManager(), "ProblemDialogFragment");
                                });
                                break;
                            default:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "请等待客户端升级", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                        }
                    } else {
                        LocalJumpUtils.jumpView(mContext, object);
                    }
                    break;
                default:
                    LocalJumpUtils.jumpView(mContext, object);
                    break;
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "jump link parse fail: " + e.getMessage());
        }
    }

    /**
     * Opens a single-choice list, and the choice fills slot 3 before sending. Mapping: 0 → "-1", 2
     * → "1", 3 → "2", 4 → "3", 5 → "4", and 1 or any other index → "0".
     */
    public void toNiaoTong() {
        if (aDialog != null && aDialog.isShowing()) {
            return;
        }
        // 尿酮选择
        ArrayList<HashMap<String, Object>> niaoTongList = NiaoTongUtil.initNiaoTong();
        NiaoTongListAdapter niaoTongAdapter = new NiaoTongListAdapter(mContext, niaoTongList);
        aDialog = new AlertDialog.Builder(mContext).setSingleChoiceItems(niaoTongAdapter, 0, (dialog, which) -> {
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
            // Sets isShowHealthScore before the send, so the success popup can show when the
            // result arrives.
            isShowHealthScore = true;
            HttpTasks.send(this, new SetInputSignsTask(day, signs));
            // The placeholder is put back straight after the send, so the next sign upload does
            // not repeat this value.
            signs[3] = "未选择";
        }).create();
        aDialog.show();
        aDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * editeDialog is shared by the waist, hip and water dialogs, so only one of them can be open
     * at a time.
     */
    public void toYaoWei() {
        if (editeDialog != null && editeDialog.isShowing()) {
            return;
        }
        // 腰围输入框
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
            @Override
            public void ok(String str) {
                // Slot 1 takes the entered text as it is. The server result decides whether the
                // popup shows.
                editeDialog.dismiss();
                signs[1] = str;
                isShowHealthScore = true;
                HttpTasks.send(MainTabActivity.this, new SetInputSignsTask(day, signs));
                signs[1] = "未选择";
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle(getString(R.string.input_waist));
        // Prefilled with the slot value unless the slot holds the placeholder.
        editeDialog.setText(signs[1].equals("未选择") ? "" : signs[1]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Same flow as the waist dialog, but for slot 2.
     */
    public void toTunWei() {
        if (editeDialog != null && editeDialog.isShowing()) {
            return;
        }
        // 臀围输入框
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
            @Override
            public void ok(String str) {
                editeDialog.dismiss();
                signs[2] = str;
                isShowHealthScore = true;
                HttpTasks.send(MainTabActivity.this, new SetInputSignsTask(day, signs));
                signs[2] = "未选择";
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle(getString(R.string.input_hip));
        // Prefilled from slot 2 unless it holds the placeholder.
        editeDialog.setText(signs[2].equals("未选择") ? "" : signs[2]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The dialog shared by the three text-entry methods.
     */
    private EditeDialog editeDialog;

    /**
     * The entry is checked by LastDrinkLocal.planOnceDrink. An invalid entry shows the plan's
     * error and sends nothing. A valid one sends totalMl in slot 5.
     */
    public void toDrink() {
        if (editeDialog != null && editeDialog.isShowing()) {
            return;
        }
        // 饮水
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
            @Override
            public void ok(String str) {
                editeDialog.dismiss();
                LastDrinkLocal.DrinkOncePlan plan = LastDrinkLocal.planOnceDrink(str);
                if (!plan.isOk()) {
                    Toast.makeText(mContext, plan.error, Toast.LENGTH_SHORT).show();
                } else {
                    signs[5] = String.valueOf(plan.totalMl);
                    isShowHealthScore = true;
                    HttpTasks.send(MainTabActivity.this, new SetInputSignsTask(day, signs));
                    signs[5] = "未选择";
                }
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle("请输入本次饮水量（毫升）");
        editeDialog.setText("");
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Records a widget click using the stored widget id and text. Success reloads widget data, and
     * failure only redraws widgets from the stored preferences.
     */
    private void addComponentRecord() {
        int wid = PreferenceHelper.getInt("widget_jump_id");
        String text = PreferenceHelper.getString("widget_remind_text");
        CgmJsonTransport.addComponentRecord(
                wid,
                text == null ? "" : text,
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject body) {
                        loadWidget();
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        CgmWidgetHelper.refreshWidgets(mContext);
                    }

                    @Override
                    public void onToast(String message) {
                    }
                }));
    }

    /**
     * Fetches widget data. Widgets are redrawn when applyWidgetToPrefs reports a change, on a
     * parse error and on failure.
     */
    private void loadWidget() {
        CgmJsonTransport.getWidget(
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject body) {
                        try {
                            if (CgmWidgetHelper.applyWidgetToPrefs(body)) {
                                CgmWidgetHelper.refreshWidgets(mContext);
                            }
                        } catch (JSONException e) {
                            CgmWidgetHelper.refreshWidgets(mContext);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        LogUtil.e("小组件更新111-", "777777");
                        CgmWidgetHelper.refreshWidgets(mContext);
                    }

                    @Override
                    public void onToast(String message) {
                    }
                }));
    }

    /**
     * Pages of the follow-me shell: 0 home, 1 group chat, 2 circle, 3 mine. Only the current page
     * is resumed; the other pages are held at started.
     */
    static class MainFragmentAdapter extends FragmentPagerAdapter {
        private static final int PAGE_COUNT = 4;

        private Context mContext;

        MainFragmentAdapter(Context context, FragmentManager fm) {
            // getItem is called only for a position that has no page yet. A rebuilt adapter can
            // find existing pages by their switcher tag and reuse them.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // The home page takes the static guide values at creation, so it keeps its first mId,
            // mUrl and isFromGuide until it is rebuilt.
            if (position == 0) {
                return HomeUserFragment.newInstance(mId, mUrl, isFromGuide);
            } else if (position == 1) {
                return TimThreeDoctorsTabFragment.newInstance();
            } else if (position == 2) {
                return HealthCircleFragment.newInstance(true);
            } else if (position == 3) {
                return new MineUserFragment();
            }
            return HomeUserFragment.newInstance(mId, mUrl, isFromGuide);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    private void checkGuild() {
    }

}
