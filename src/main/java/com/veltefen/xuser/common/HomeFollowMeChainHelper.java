/*
 * Coordinates the follow-me home page: it decides whether the main tab shows the follow-me layout,
 * drives the registration and guide H5 chain, and gates the native feature guide and the home
 * operation popups. All state is static, split between process-lifetime flags here and persisted
 * preferences for the native guide pending flag, the sale-revisit flag, isOpenFollowMe and a
 * per-user shown marker. refreshIsFollowMeStatusAndReloadMainTabIfNeeded fetches the user fact,
 * persists isFollowMe, rebuilds the layout if it changed, then continues the chain, which is
 * closed by markChainFinished. When the host cannot start an H5 yet, the target is stashed in a
 * single pending slot and replayed later on the main thread.
 */
package com.veltefen.xuser.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EmptyUtils;
import com.daltenex.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟我学首页：首页层切换 + 注册/引导链编排，以及原生功能引导的 pending 状态。
 */
public final class HomeFollowMeChainHelper {

    /**
     * Static-only helper; every piece of state lives in static fields or preferences, so it is
     * shared by all callers in the process.
     */
    private HomeFollowMeChainHelper() {}

    /**
     * 开关：每次冷启都 H5 欢迎引导。
     */
    public static final boolean DEBUG_FORCE_WELCOME_GUIDE_EVERY_COLD_START = false;

    /**
     * 每个用户只显示一次 GuideLight。
     */
    public static final boolean LOCAL_NATIVE_GUIDE_ONCE_PER_USER_ENABLED = true;

    /**
     * Bound to the main looper, so queued retries run on the UI thread;
     * clearPendingFollowMeRegistrationH5 removes every callback queued on it.
     */
    private static final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a delayed retry is queued, so at most one is ever waiting; the queued lambda
     * resets it before replaying.
     */
    private static boolean retryScheduled;
    private static boolean debugPreparedThisProcess;
    private static boolean debugWelcomeGuideConsumedThisSession;

    /**
     * Keeps refresh requests from overlapping. Every exit path (dead owner, invalid fact, parse
     * error, failure, or layout applied) sets it back to false, and resetting it is the only way a
     * new refresh can start.
     */
    private static boolean isRefreshingIsFollowMeHome;
    /**
     * Pending-slot fields: they hold the launch arguments of a stashed confirm or guide H5 and are
     * only meaningful while the slot URL is non-empty.
     */
    private static String pendingFollowMeRegistrationFactJson;
    private static int pendingFollowMeRegistrationPhasesDone;
    private static int pendingFollowMeRegistrationBridgeStep;
    private static boolean pendingFollowMeRegistrationFinishWhenStartingH5;
    private static boolean pendingFollowMeRegistrationGuideH5;
    private static String pendingFollowMeGuideMId;
    private static String pendingFollowMeGuideMUrl;

    /** App 进程内用户已从 MainTab 拿到 userAppFact 并过完引导决策。 */
    private static boolean hasCheckedUserAppFactInfo;
    /** 正在对「建立跟我学关系」做引导链相关处理。 */
    private static boolean followMeRegistrationChainPending;
    /**
     * A non-empty value means an H5 is waiting to be replayed; clearing sets it to "" rather than
     * null, and both count as empty.
     */
    private static String pendingFollowMeRegistrationH5Url;
    /** 原生无 WebView 欢迎引导页展示中。 */
    private static volatile boolean nativeHomeFeatureGuideVisible;

    /**
     * Both query markers must appear: a URL containing "hasStaffLoaded=0" and
     * "hasFollowMeLoaded=1" counts as a sale-revisit guide, while missing either one, null or ""
     * gives false.
     */
    public static boolean isSaleStaffFollowMeGuideUrl(String url) {
        return url != null && !url.isEmpty()
                && url.contains("hasStaffLoaded=0")
                && url.contains("hasFollowMeLoaded=1");
    }

    /**
     * 注册/确认 H5 界面展示期间为 true，阻塞首页运营弹窗。
     */
    private static volatile boolean registrationSurfaceBlocking;

    /**
     * The sale flag is written before the early return, so later checks of the pending flag can
     * tell a sale revisit from a normal guide. Only the non-sale path sets pending to true and
     * asks a live main tab to defer its landing; a finishing or missing instance is simply
     * skipped.
     */
    public static void configureHomeFeatureGuidePendingForGuideUrl(String guideH5Url) {
        boolean saleReopen = isSaleStaffFollowMeGuideUrl(guideH5Url);
        AppLaunchRouteTraceSupport.recordNativeGuidePendingSet(guideH5Url, saleReopen);
        PreferenceHelper.putBoolean("HomeLastGuideWasSaleReopen", saleReopen);
        if (saleReopen) {
            PreferenceHelper.putBoolean("HomeFeatureGuidePending", false);
            HomeGuidePopupLog.chain("configurePending sale复访H5 不设原生引导pending url=" + guideH5Url);
            return;
        }
        PreferenceHelper.putBoolean("HomeFeatureGuidePending", true);
        HomeGuidePopupLog.chain("configurePending 原生引导pending=true url=" + guideH5Url);
        MainTabActivity activity = MainTabActivity.gInstance;
        if (activity != null && !activity.isFinishing()) {
            activity.applyNativeGuideDeferLandingIfNeeded();
        }
    }

    /** 原生引导 pending 且非 sale 复访时返回 true。 */
    public static boolean shouldDeferNativeGuideByLandingOnThreeDoctors() {
        // Pending alone is not enough: a sale-revisit guide never defers landing, so both flags
        // are read.
        if (!PreferenceHelper.getBoolean("HomeFeatureGuidePending", false)) {
            return false;
        }
        return !PreferenceHelper.getBoolean("HomeLastGuideWasSaleReopen", false);
    }

    /** 当前是否应显示无 WebView 原生功能引导。 */
    public static boolean shouldShowNativeHomeFeatureGuide() {
        // Not a pure query: a pending flag left over from a sale revisit is cleared here, so the
        // next call returns false without needing the sale check.
        boolean pending = PreferenceHelper.getBoolean("HomeFeatureGuidePending", false);
        if (pending && PreferenceHelper.getBoolean("HomeLastGuideWasSaleReopen", false)) {
            PreferenceHelper.putBoolean("HomeFeatureGuidePending", false);
            HomeGuidePopupLog.home("shouldShowNativeGuide false(sale复访跳过)");
            return false;
        }
        HomeGuidePopupLog.home("shouldShowNativeGuide=" + pending
                + " guideVisible=" + nativeHomeFeatureGuideVisible);
        return pending;
    }

    /**
     * 消费原生引导 pending：返回 true 表示应启动原生引导。
     */
    public static boolean consumeNativeGuidePendingForLaunch() {
        // Checked first so that a second trigger while the guide is on screen returns false
        // without consuming the pending flag.
        if (nativeHomeFeatureGuideVisible) {
            HomeGuidePopupLog.home("consumeNativeGuidePending false(引导页已在展示)");
            return false;
        }
        // Goes through shouldShowNativeHomeFeatureGuide so the sale-revisit clearing also happens
        // on this path.
        if (!shouldShowNativeHomeFeatureGuide()) {
            return false;
        }
        // The guide has already been shown to this user, so the flag is cleared to stop it from
        // triggering again, and false is returned.
        if (hasLocalNativeGuideShownForCurrentUser()) {
            PreferenceHelper.putBoolean("HomeFeatureGuidePending", false);
            AppLaunchRouteTraceSupport.recordNativeGuideConsume(false);
            HomeGuidePopupLog.home("consumeNativeGuidePending false(本地门禁：本用户已展示过 GuideLight)"
                    + " gate=" + LOCAL_NATIVE_GUIDE_ONCE_PER_USER_ENABLED
                    + " uid=" + PreferenceHelper.getInt("com.veltefen.xuser.userid"));
            return false;
        }
        AppLaunchRouteTraceSupport.recordNativeGuideConsume(true);
        // The flag is cleared before returning true, so the guide launches at most once for each
        // time pending is set.
        PreferenceHelper.putBoolean("HomeFeatureGuidePending", false);
        HomeGuidePopupLog.home("consumeNativeGuidePending true → 启动原生引导");
        return true;
    }

    public static boolean hasLocalNativeGuideShownForCurrentUser() {
        // The marker key is per user, for example "HomeNativeGuideShown.42" for user 42; a user id
        // of 0 or below reads as never shown.
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if (userId <= 0) {
            return false;
        }
        return PreferenceHelper.getBoolean("HomeNativeGuideShown." + userId, false);
    }

    /**
     * Pairs with hasLocalNativeGuideShownForCurrentUser through the same per-user key; without a
     * positive user id nothing is recorded, so the guide is not suppressed for that user.
     */
    public static void markLocalNativeGuideShownForCurrentUser() {
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if (userId <= 0) {
            HomeGuidePopupLog.home("markLocalNativeGuideShown skip uid<=0");
            return;
        }
        PreferenceHelper.putBoolean("HomeNativeGuideShown." + userId, true);
        HomeGuidePopupLog.home("markLocalNativeGuideShown uid=" + userId
                + " gate=" + LOCAL_NATIVE_GUIDE_ONCE_PER_USER_ENABLED);
    }

    /**
     * Removing the key makes the guide eligible again for this user only; other users' markers
     * stay untouched.
     */
    public static void clearLocalNativeGuideShownForCurrentUser() {
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if (userId <= 0) {
            return;
        }
        PreferenceHelper.remove("HomeNativeGuideShown." + userId);
        HomeGuidePopupLog.home("clearLocalNativeGuideShown uid=" + userId);
    }

    /**
     * 结束跟我学引导链：标记已检查 userAppFact 并清空待补 H5。
     */
    public static void markChainFinished() {
        // Setting hasChecked lets isReadyForHomeOperationPopup return true when isOpenFollowMe is
        // 1. Clearing the slot also cancels any queued replay, so a finished chain cannot relaunch
        // a stale H5.
        AppLaunchRouteTraceSupport.recordChainMarkedFinished("markChainFinished");
        hasCheckedUserAppFactInfo = true;
        followMeRegistrationChainPending = false;
        clearPendingFollowMeRegistrationH5();
    }

    /**
     * 注册 H5 界面开始：期间阻塞首页运营弹窗。
     */
    public static void beginRegistrationSurface(String reason) {
        // Stays true until endRegistrationSurface or an account switch, and blocks operation
        // popups for the whole time.
        registrationSurfaceBlocking = true;
        HomeGuidePopupLog.chain("registrationSurface begin reason=" + reason);
    }

    /**
     * Safe to call repeatedly; only the first call after a begin logs and clears the flag.
     */
    public static void endRegistrationSurface() {
        if (!registrationSurfaceBlocking) {
            return;
        }
        registrationSurfaceBlocking = false;
        HomeGuidePopupLog.chain("registrationSurface end");
    }

    public static boolean isRegistrationSurfaceBlocking() {
        return registrationSurfaceBlocking;
    }

    /**
     * 首页运营弹窗是否可拉取。
     */
    public static boolean isReadyForHomeOperationPopup() {
        // Each blocker is checked in turn: a stashed H5, a pending chain, an open registration
        // surface. For example, with isOpenFollowMe=0 and none of these set, popups are allowed
        // even though no fact was checked. With isOpenFollowMe=1 they wait until the chain is
        // finished.
        if (hasPendingFollowMeRegistrationH5()) {
            return false;
        }
        if (isFollowMeRegistrationChainPending()) {
            return false;
        }
        if (registrationSurfaceBlocking) {
            return false;
        }
        if (PreferenceHelper.getInt("isOpenFollowMe") != 1) {
            return true;
        }
        return hasCheckedUserAppFactInfo;
    }

    public static boolean hasCheckedUserAppFactInfo() {
        return hasCheckedUserAppFactInfo;
    }

    public static boolean isFollowMeRegistrationChainPending() {
        return followMeRegistrationChainPending;
    }

    /**
     * The refresh casts the MainTabActivity to this interface, so the main tab must implement it;
     * applyFollowMeHomeLayout receives the raw isFollowMe value.
     */
    public interface FollowMeHomeLayoutHost {
        boolean isUsingFollowMeHomeLayout();

        void applyFollowMeHomeLayout(int isFollowMe);
    }

    public static boolean hasPendingFollowMeRegistrationH5() {
        return pendingFollowMeRegistrationH5Url != null && !pendingFollowMeRegistrationH5Url.isEmpty();
    }

    public static String pendingFollowMeRegistrationH5Url() {
        return pendingFollowMeRegistrationH5Url == null ? "" : pendingFollowMeRegistrationH5Url;
    }

    /** 登记待打开的确认 H5，宿主可见时再重放。 */
    public static void stashPendingFollowMeConfirmH5(String h5Url, JSONObject userAppFact, int phasesDone,
            int bridgeStep, boolean finishWhenStartingH5) {
        // The fact is kept as a JSON string and parsed again on replay, so later changes to the
        // caller's object do not reach the replay. Guide fields are reset because confirm and
        // guide share one slot and the last stash wins.
        pendingFollowMeRegistrationH5Url = h5Url;
        pendingFollowMeRegistrationFactJson = userAppFact != null ? userAppFact.toString() : "";
        pendingFollowMeRegistrationPhasesDone = phasesDone;
        pendingFollowMeRegistrationBridgeStep = bridgeStep;
        pendingFollowMeRegistrationFinishWhenStartingH5 = finishWhenStartingH5;
        pendingFollowMeRegistrationGuideH5 = false;
        pendingFollowMeGuideMId = "";
        pendingFollowMeGuideMUrl = "";
        followMeRegistrationChainPending = true;
        HomeGuidePopupLog.chain("stashPendingH5 confirm url=" + h5Url + " bridgeStep=" + bridgeStep);
    }

    /** 登记待打开的引导 H5；与确认 H5 共用 pending 槽位。 */
    public static void stashPendingFollowMeGuideH5(String guidUrl, String mId, String mUrl,
            boolean finishWhenStartingH5) {
        // Overwrites any stashed confirm H5; the fact and step fields are zeroed because the guide
        // path never reads them.
        pendingFollowMeRegistrationH5Url = guidUrl;
        pendingFollowMeRegistrationFactJson = "";
        pendingFollowMeRegistrationPhasesDone = 0;
        pendingFollowMeRegistrationBridgeStep = 0;
        pendingFollowMeRegistrationFinishWhenStartingH5 = finishWhenStartingH5;
        pendingFollowMeRegistrationGuideH5 = true;
        pendingFollowMeGuideMId = mId;
        pendingFollowMeGuideMUrl = mUrl;
        followMeRegistrationChainPending = true;
        HomeGuidePopupLog.chain("stashPendingH5 guide url=" + guidUrl);
    }

    /**
     * followMeRegistrationChainPending is left unchanged here; callers that want the chain closed
     * go through markChainFinished.
     */
    public static void clearPendingFollowMeRegistrationH5() {
        pendingFollowMeRegistrationH5Url = "";
        pendingFollowMeRegistrationFactJson = "";
        pendingFollowMeRegistrationPhasesDone = 0;
        pendingFollowMeRegistrationBridgeStep = 0;
        pendingFollowMeRegistrationFinishWhenStartingH5 = false;
        pendingFollowMeRegistrationGuideH5 = false;
        pendingFollowMeGuideMId = "";
        pendingFollowMeGuideMUrl = "";
        retryScheduled = false;
        retryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Replays the stashed H5 once the host can start it. While the host cannot, it queues a
     * delayed retry, as long as the activity is neither finishing nor destroyed.
     */
    public static void retryPendingFollowMeRegistrationH5PushOrChain(Activity activity) {
        if (!hasPendingFollowMeRegistrationH5()) {
            return;
        }
        if (!FollowMeNavigation.canStartFollowMeH5(activity)) {
            HomeGuidePopupLog.chain("retryPendingH5 skip: host不可见 url=" + pendingFollowMeRegistrationH5Url);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                scheduleRetryFollowMeRegistrationAfterDelay(activity);
            }
            return;
        }
        // Snapshot first, because the clear just below wipes every slot field and the launch needs
        // these values.
        String url = pendingFollowMeRegistrationH5Url;
        String factJson = pendingFollowMeRegistrationFactJson;
        int phasesDone = pendingFollowMeRegistrationPhasesDone;
        int bridgeStep = pendingFollowMeRegistrationBridgeStep;
        boolean finishWhenStartingH5 = pendingFollowMeRegistrationFinishWhenStartingH5;
        boolean guideH5 = pendingFollowMeRegistrationGuideH5;
        String mId = pendingFollowMeGuideMId;
        String mUrl = pendingFollowMeGuideMUrl;
        // Clearing also cancels any other queued retry, so only this attempt runs.
        clearPendingFollowMeRegistrationH5();
        // 重放期间不再视为注册链待决；失败时恢复
        followMeRegistrationChainPending = false;
        try {
            HomeGuidePopupLog.chain("retryPendingH5 start url=" + url + " guide=" + guideH5);
            // A guide launch closes the chain at once. A confirm launch leaves hasChecked
            // untouched and chain pending false, so the later steps of the chain decide when it
            // ends.
            if (guideH5) {
                FollowMeNavigation.launchGuideWebDirect(activity, url, mId, mUrl, finishWhenStartingH5);
                markChainFinished();
                return;
            }
            JSONObject userAppFact = new JSONObject(factJson);
            FollowMeNavigation.launchConfirmWebDirect(activity, userAppFact, phasesDone, bridgeStep, url,
                    finishWhenStartingH5);
        } catch (Exception e) {
            // Any exception from parsing or launching restores the slot exactly as it was and
            // marks the chain pending again, which keeps popups blocked until a retry succeeds.
            HomeGuidePopupLog.chain("retryPendingH5 fail: " + e.getMessage());
            followMeRegistrationChainPending = true;
            pendingFollowMeRegistrationH5Url = url;
            pendingFollowMeRegistrationFactJson = factJson;
            pendingFollowMeRegistrationPhasesDone = phasesDone;
            pendingFollowMeRegistrationBridgeStep = bridgeStep;
            pendingFollowMeRegistrationFinishWhenStartingH5 = finishWhenStartingH5;
            pendingFollowMeRegistrationGuideH5 = guideH5;
            pendingFollowMeGuideMId = mId;
            pendingFollowMeGuideMUrl = mUrl;
            scheduleRetryFollowMeRegistrationAfterDelay(activity);
        }
    }

    /** 宿主不可见或重放失败时，350ms 后再试一次。 */
    private static void scheduleRetryFollowMeRegistrationAfterDelay(final Activity activity) {
        // At most one retry is queued at a time, and a null activity queues none. Each failed
        // replay queues the next, so retries repeat every 350ms until one launches, a clear
        // cancels them, or the host is finishing or destroyed.
        if (retryScheduled || activity == null) {
            // At most one retry is queued at a time, and a null activity queues none. Each failed
            // replay queues the next one, so retries repeat every 350ms until one launches, a
            // clear cancels them, or the host is finishing or destroyed.
            return;
        }
        retryScheduled = true;
        retryHandler.postDelayed(() -> {
            // Reset before replaying so that a replay that fails again can queue its own retry.
            retryScheduled = false;
            retryPendingFollowMeRegistrationH5PushOrChain(activity);
        }, 350L);
    }

    /** 首页层切换后允许重新检查 userAppFact。 */
    public static void resetChainCheckForLayoutSwitch() {
        // Only hasChecked is reset; pending flags and the stashed slot are kept.
        hasCheckedUserAppFactInfo = false;
    }

    /**
     * Clears every process flag, the pending slot with its retry, and both native guide
     * preferences, then resets the main tab's applied layout. Per-user shown markers survive
     * because they are keyed by user id.
     */
    public static void resetFlagsForAccountSwitch() {
        hasCheckedUserAppFactInfo = false;
        followMeRegistrationChainPending = false;
        isRefreshingIsFollowMeHome = false;
        registrationSurfaceBlocking = false;
        clearPendingFollowMeRegistrationH5();
        PreferenceHelper.putBoolean("HomeFeatureGuidePending", false);
        PreferenceHelper.remove("HomeLastGuideWasSaleReopen");
        MainTabActivity.resetAppliedHomeLayoutMode();
    }

    /**
     * Touches only the pending flag; the sale-revisit flag keeps its last value.
     */
    public static void clearNativeGuidePendingFlags() {
        PreferenceHelper.putBoolean("HomeFeatureGuidePending", false);
    }

    /**
     * Read by consumeNativeGuidePendingForLaunch to refuse a second launch. The field is volatile,
     * so the value set here is seen from any thread.
     */
    public static void setNativeHomeFeatureGuideVisible(boolean visible) {
        nativeHomeFeatureGuideVisible = visible;
        HomeGuidePopupLog.home("nativeGuideVisible=" + visible);
    }

    public static boolean isNativeHomeFeatureGuideVisible() {
        return nativeHomeFeatureGuideVisible;
    }

    /**
     * 拉取 isFollowMe：变化则重建首页层；allowRegistrationChain 为 true 时继续注册/引导链。
     */
    public static void refreshIsFollowMeStatusAndReloadMainTabIfNeeded(final MainTabActivity activity, final boolean allowRegistrationChain) {
        // The guards run in order: no activity, not a patient user, no platform login or token,
        // then a refresh already in flight. None of them touches the chain flags.
        if (activity == null) {
            LogUtil.e("跟我学", "刷新isFollowMe skip: activity为空");
            return;
        }
        if (!FollowMePostLoginHelper.shouldRunForCurrentUser()) {
            LogUtil.e("跟我学", "刷新isFollowMe skip: 非患者端用户");
            return;
        }
        if (!FollowMePostLoginHelper.canRequestCgm()) {
            LogUtil.e("跟我学", "刷新isFollowMe skip: 平台未登录或token为空");
            return;
        }
        if (isRefreshingIsFollowMeHome) {
            LogUtil.e("跟我学", "刷新isFollowMe skip: 请求进行中");
            return;
        }

        // Captured before the request so the callback compares the layout as it was when the
        // refresh started.
        final boolean wasFollowMeHome = activity.isUsingFollowMeHomeLayout();
        isRefreshingIsFollowMeHome = true;
        AppLaunchRouteTraceSupport.recordHomeRefreshIsFollowMe(allowRegistrationChain);
        LogUtil.e("跟我学", "刷新isFollowMe: 开始 getGuideUrl(7), wasFollowMeHome=" + wasFollowMeHome
                + " allowRegistrationChain=" + allowRegistrationChain);
        CgmJsonTransport.getGuideUrl(7, new LegacyJsonCallback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                try {
                    // A destroyed owner only clears the in-flight flag; the chain is left as it
                    // was for the next refresh.
                    if (!LifecycleJsonCallbacks.isOwnerAlive(activity)) {
                        LogUtil.e("跟我学", "刷新 isFollowMe 回调时 MainTab 已销毁，复位进行中标志");
                        isRefreshingIsFollowMeHome = false;
                        return;
                    }
                    JSONObject obj = CgmJsonHelper.toOrgJson(jsonObject);
                    // An empty or unconvertible fact keeps the isOpenFollowMe already on disk, but
                    // still closes the chain so popups are not blocked forever.
                    if (obj == null || !EmptyUtils.isNotEmptyJsonObject(obj)) {
                        isRefreshingIsFollowMeHome = false;
                        LogUtil.e("跟我学", "刷新 isFollowMe: fact无效，不覆盖磁盘 isOpenFollowMe");
                        AppLaunchRouteTraceSupport.recordHomeFollowMeChainSkip("刷新 userAppFact 无效，不覆盖 isOpenFollowMe");
                        markChainFinished();
                        return;
                    }
                    // A missing isFollowMe field reads as 0, which dispatchAfterUserAppFact treats
                    // as not following.
                    int isFollowMe = obj.optInt("isFollowMe", 0);
                    logUserAppFactSummary("首页刷新isFollowMe", obj, isFollowMe);
                    dispatchAfterUserAppFact(activity, (FollowMeHomeLayoutHost) activity, wasFollowMeHome, isFollowMe, obj, allowRegistrationChain);
                } catch (JSONException e) {
                    isRefreshingIsFollowMeHome = false;
                    LogUtil.e("跟我学", "刷新 isFollowMe 解析异常: " + e.getMessage());
                    markChainFinished();
                }
            }

            @Override
            public void onFail(Throwable e) {
                // On failure the stored isOpenFollowMe decides the outcome. When it is 1, the
                // chain is marked pending so popups stay blocked, since no fact could be checked.
                // Otherwise the chain is closed and popups are allowed.
                LogUtil.e("跟我学", "刷新 isFollowMe 失败: " + (e != null ? e.getMessage() : ""));
                isRefreshingIsFollowMeHome = false;
                if (PreferenceHelper.getInt("isOpenFollowMe") == 1) {
                    followMeRegistrationChainPending = true;
                    HomeGuidePopupLog.home("popup 引导检查失败且 isOpenFollowMe=1 → chainPending，运营弹框将被挡住 err="
                            + (e != null ? e.getMessage() : ""));
                } else {
                    markChainFinished();
                    HomeGuidePopupLog.home("popup 引导检查失败 isOpenFollowMe!=1 已 markFinished，未补拉 getHomePopup");
                }
            }

            // Toast messages from this request are ignored.
            @Override
            public void onToast(String msg) {
            }
        });
    }

    private static void dispatchAfterUserAppFact(final MainTabActivity activity, final FollowMeHomeLayoutHost host, final boolean wasFollowMeHome,
            final int isFollowMe, final JSONObject userAppFact, final boolean allowRegistrationChain) {
        // Only 1 means follow-me. For example, wasFollowMeHome=false and isFollowMe=1 gives
        // layoutChanged=true and a switch into the follow-me layout; isFollowMe=2 counts as not
        // following, but 2 is still what gets stored.
        final boolean willFollowMe = isFollowMe == 1;
        final boolean layoutChanged = wasFollowMeHome != willFollowMe;

        int previousIsOpenFollowMe = PreferenceHelper.getInt("isOpenFollowMe");
        // Persisted before branching because continueRegistrationChainIfNeeded and
        // isReadyForHomeOperationPopup read this preference.
        PreferenceHelper.putInt("isOpenFollowMe", isFollowMe);
        AppLaunchRouteTraceSupport.recordIsOpenFollowMePersisted("HomeFollowMeChain.refresh", previousIsOpenFollowMe, isFollowMe);
        activity.syncIsOpenFollowMe(isFollowMe);

        // With no layout change the in-flight flag clears at once, and the chain continues only
        // when following and the caller allowed it.
        if (!layoutChanged) {
            isRefreshingIsFollowMeHome = false;
            if (willFollowMe && allowRegistrationChain) {
                continueRegistrationChainIfNeeded(activity, userAppFact);
            }
            return;
        }

        LogUtil.e("跟我学", "isFollowMe 变化，重建主 Tab: " + wasFollowMeHome + " -> " + willFollowMe);
        final boolean followMeTarget = willFollowMe;
        // The in-flight flag stays set until the new layout is applied, so no second refresh can
        // start during the switch. Entering follow-me resets hasChecked so the chain can run for
        // the new layout; leaving it closes the chain.
        Runnable afterServPlan = () -> {
            host.applyFollowMeHomeLayout(isFollowMe);
            isRefreshingIsFollowMeHome = false;
            if (followMeTarget) {
                resetChainCheckForLayoutSwitch();
                if (allowRegistrationChain) {
                    continueRegistrationChainIfNeeded(activity, userAppFact);
                }
            } else {
                markChainFinished();
            }
        };
        if (willFollowMe) {
            // 切到跟我学首页前先更新三管理群数据
            ThreeManageGroupHelper.fetchAndUpdateBeforeFollowMeMainTab(afterServPlan);
        } else {
            // Leaving the follow-me layout refreshes servPlan first; afterServPlan runs once that
            // callback finishes.
            fetchServPlanThen(activity, afterServPlan);
        }
    }

    /**
     * 退出跟我学首页前刷新本地 servPlan。
     */
    private static void fetchServPlanThen(final MainTabActivity activity, final Runnable onDone) {
        // onDone runs on success, on parse error and on failure, so the layout switch always goes
        // ahead; "0" is written whenever the plan cannot be read.
        CgmJsonTransport.userInProgressServ(new LegacyJsonCallback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                try {
                    writeServPlanFromObj(jsonObject);
                } catch (JSONException e) {
                    PreferenceHelper.putString("serverinfo.servPlan", "0");
                }
                onDone.run();
            }

            @Override
            public void onFail(Throwable e) {
                PreferenceHelper.putString("serverinfo.servPlan", "0");
                onDone.run();
            }

            @Override
            public void onToast(String msg) {
            }
        });
    }

    /**
     * The servPlan field defaults to "0" when absent, so the stored value is never left from an
     * earlier user response.
     */
    private static void writeServPlanFromObj(com.alibaba.fastjson.JSONObject jsonObject) throws JSONException {
        JSONObject obj = CgmJsonHelper.toOrgJson(jsonObject);
        if (obj == null || !EmptyUtils.isNotEmptyJsonObject(obj)) {
            PreferenceHelper.putString("serverinfo.servPlan", "0");
            return;
        }
        PreferenceHelper.putString("serverinfo.servPlan", EmptyUtils.optStringSafely(obj, "servPlan", "0"));
    }

    /**
     * isOpenFollowMe==1、本会话未检查过且资料齐全时，按 userAppFact 启动注册/引导链。
     */
    private static void continueRegistrationChainIfNeeded(Activity activity, JSONObject userAppFact) {
        // Runs only when isOpenFollowMe is 1 and the fact has not yet been checked this session.
        // An incomplete profile parks the chain as pending, which blocks popups until
        // onUserProfileDidUpdateForFollowMeChain retries.
        if (activity == null) {
            return;
        }
        if (PreferenceHelper.getInt("isOpenFollowMe") != 1) {
            LogUtil.e("跟我学", "引导链 skip: isOpenFollowMe!=1");
            AppLaunchRouteTraceSupport.recordHomeFollowMeChainSkip(
                    "isOpenFollowMe=" + PreferenceHelper.getInt("isOpenFollowMe"));
            // The chain is closed only if it is still open, so a later skip cannot repeat
            // markChainFinished after the chain has already ended.
            if (!hasCheckedUserAppFactInfo) {
                markChainFinished();
                HomeGuidePopupLog.home("popup 引导链 skip(isOpenFollowMe!=1) 已 markFinished，未补拉 getHomePopup");
            }
            return;
        }
        // At most one chain run per check: hasChecked turns true only through markChainFinished
        // and turns false again on a layout switch, an account switch or a profile update.
        if (hasCheckedUserAppFactInfo) {
            LogUtil.e("跟我学", "引导链 skip: 本会话已检查过userAppFact(hasChecked=true)");
            AppLaunchRouteTraceSupport.recordHomeFollowMeChainSkip("本会话已检查过 userAppFact hasChecked=true");
            HomeGuidePopupLog.home("popup 引导链 skip(本会话已检查) 未补拉 getHomePopup");
            return;
        }
        if (ProfileSetupHelper.needsProfileSetup()) {
            followMeRegistrationChainPending = true;
            LogUtil.e("跟我学", "首页：资料未齐，等待补全后再跑引导链");
            AppLaunchRouteTraceSupport.recordHomeFollowMeChainSkip("资料未齐 needsProfileSetup=true，挂起待补全");
            return;
        }
        // The profile is complete now, so any earlier hold is released before the fact decides the
        // next step.
        if (followMeRegistrationChainPending) {
            // 资料已齐，清除挂起标志
            followMeRegistrationChainPending = false;
        }
        // Any branch that does not start the chain closes it, so popups are never left blocked by
        // a fact that cannot drive the chain.
        if (userAppFact != null && EmptyUtils.isNotEmptyJsonObject(userAppFact)) {
            if (!FollowMeNavigation.shouldRunFollowMeRegistrationChain(userAppFact)) {
                LogUtil.e("跟我学", "引导链 skip: interventionMethod 非 1/5/6");
                AppLaunchRouteTraceSupport.recordHomeFollowMeChainSkip(
                        "interventionMethod=" + userAppFact.opt("interventionMethod") + " 非 1/5/6");
                markChainFinished();
                HomeGuidePopupLog.home("popup 引导链 skip(method非1/5/6) 已 markFinished，未补拉 getHomePopup"
                        + " method=" + userAppFact.opt("interventionMethod"));
                return;
            }
            LogUtil.e("跟我学", "新版首页：启动注册/引导链（MainTab 再刷，跳过知情同意书）");
            AppLaunchRouteTraceSupport.recordHomeFollowMeChainStart(
                    "isFollowMe=1 interventionMethod=" + userAppFact.opt("interventionMethod")
                    + " id=" + userAppFact.optString("id")
                    + " entry=OnMain skipInformedConsent");
            // The chain is not closed here; hasChecked stays false and popups wait until
            // markChainFinished is reached.
            FollowMeNavigation.startFromUserAppFactOnMain(activity, userAppFact);
        } else {
            LogUtil.e("跟我学", "引导链结束: fact无效, markChainFinished");
            AppLaunchRouteTraceSupport.recordHomeFollowMeChainSkip("userAppFact 无效");
            markChainFinished();
            HomeGuidePopupLog.home("popup 引导链 skip(fact无效) 已 markFinished，未补拉 getHomePopup");
        }
    }

    /**
     * 个人资料更新后重置状态并重试注册链。
     */
    public static void onUserProfileDidUpdateForFollowMeChain(MainTabActivity activity) {
        // Marks the chain pending before refreshing, so popups stay blocked while the new fact is
        // fetched. The in-flight flag and the stashed H5 are also cleared, so the refresh cannot
        // be skipped by an older request or raced by an older replay.
        if (activity == null) {
            return;
        }
        if (PreferenceHelper.getInt("isOpenFollowMe") != 1) {
            LogUtil.e("跟我学", "资料更新后续链 skip: isOpenFollowMe!=1");
            return;
        }
        LogUtil.e("跟我学", "个人资料已更新，重新尝试跟我学引导链");
        hasCheckedUserAppFactInfo = false;
        followMeRegistrationChainPending = true;
        isRefreshingIsFollowMeHome = false;
        clearPendingFollowMeRegistrationH5();
        refreshIsFollowMeStatusAndReloadMainTabIfNeeded(activity, true);
    }

    /** 兼容旧调用名。 */
    @Deprecated
    public static void tryRunFollowMeRegistrationChainIfNeeded(Activity activity) {
        // Only a main tab can host the refresh; other activities are ignored.
        if (activity instanceof MainTabActivity) {
            refreshIsFollowMeStatusAndReloadMainTabIfNeeded((MainTabActivity) activity, true);
        }
    }

    /** 打印 userAppFact 摘要，便于在 logcat 中区分各引导分支。 */
    private static void logUserAppFactSummary(String tag, JSONObject obj, int isFollowMe) {
        // A default of -1 marks a field that is absent in the fact, so it reads apart from a real
        // 0 in logcat.
        if (obj == null) {
            LogUtil.e("跟我学", tag + " userAppFact: fact=null, isFollowMe=" + isFollowMe);
            return;
        }
        LogUtil.e("跟我学", tag + " userAppFact: isFollowMe=" + isFollowMe
                + " id=" + obj.optString("id")
                + " url=" + obj.optString("url")
                + " interventionMethod=" + obj.opt("interventionMethod")
                + " isSaleConfirm=" + obj.optInt("isSaleConfirm", -1)
                + " hasShowResperPhoto=" + obj.opt("hasShowResperPhoto")
                + " targetCollection=" + obj.optInt("targetCollection", -1)
                + " isServiceConfirmation=" + obj.optInt("isServiceConfirmation", -1)
                + " interventionMethod=" + obj.optInt("interventionMethod", -1)
                + " selfMgmtTargetCollected=" + obj.optInt("selfMgmtTargetCollected", -1)
                + " selfManageGuideUrl=" + obj.optString("selfManageGuideUrl")
                + " sale复访应弹H5=" + FollowMeNavigation.shouldOpenSaleRevisitGuide(obj));
    }

    public static void onDebugWelcomeGuideH5Closed() {
    }

    public static void prepareDebugColdStartGuideTest() {
    }

    public static boolean shouldDebugForceWelcomeGuideH5() {
        return false;
    }
}
