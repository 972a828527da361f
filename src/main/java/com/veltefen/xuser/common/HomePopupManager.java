/*
 * Decides when to fetch the home operation popup and, when the server returns a usable http(s)
 * jumpLink, shows it as an H5 overlay through HomeOperationPopupHelper. When the pipeline flag is
 * on, the public entry points hand off to MainTabPopupCoordinator. The coordinator then calls
 * canRequestOperationPopup and fetchAndShowOperationPopupForPipeline, which reports a popup that
 * was not shown through a callback. With the flag off, the standalone path runs
 * tryRequestIfNeeded, then getHomePopup, then handleResponse. Both paths share this singleton's
 * isRequesting flag, request generation counter and 30-second timeout, so a new request is refused
 * while one is marked in flight. canRequestInternal gates every fetch before sending and again
 * when the response arrives, and each shown overlay starts a five-minute cooldown stored under a
 * preference key.
 */
package com.veltefen.xuser.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.common.core.application.AppUiTestMode;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.common.popup.MainTabPopupCoordinator;
import com.veltefen.xuser.common.popup.MainTabPopupPipelineFlags;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.utils.EmptyUtils;

import org.json.JSONException;

/**
 * 运营活动弹窗：getHomePopup → {@code jumpLink} 全屏 WebView（{@link HomeOperationPopupHelper}）。
 * <ul>
 * <li><b>患者首页</b>：须在患者首页 Tab 且引导链就绪之后，再按请求条件拉取。</li>
 * <li><b>医生首页</b>：仅当当前为医生首页 Tab 且 MainTab 可见时拉取（无引导链门禁）。</li>
 * </ul>
 * 提供 MainTab 首页数据加载完成后的入口。
 */
public final class HomePopupManager {

    /**
     * Preference key holding the wall-clock millis of the last shown overlay; isWithinCooldown and
     * liveSnapshotForTrace read it, and only markPopupShownNow writes it.
     */
    private static final String PREFS_LAST_SHOWN_TIME = "nt_home_popup_last_shown_timestamp";
    /**
     * 5 × 60 × 1000 = 300,000 ms; a new fetch is refused while less than this has passed since the
     * last show.
     */
    private static final long COOLDOWN_MS = 5 * 60 * 1000L;
    /** 防止某个异常回调长时间不回来导致后续永远不再触发（兜底保护）。 */
    private static final long REQUEST_TIMEOUT_MS = 30_000L;

    /**
     * Fixed page used only by showDebugTestPopup, which skips the getHomePopup request and the
     * canRequestInternal gates.
     */
    private static final String DEBUG_TEST_POPUP_URL =
            "http://192.168.10.24:8833/#/homePopup/threeDoctorsJump";

    /** 首页运营弹窗节点之一；与 {@link com.veltefen.xuser.common.popup.MainTabPopupCoordinator} 配合。 */
    @FunctionalInterface
    public interface OperationPopupPipelineCallback {
        /**
         * 本轮 {@code getHomePopup} 未展示浮层时以 {@code false} 回调（不可请求、无活动、解析为空、非法链接、请求失败等）；
         * 已展示浮层时不回调。
         */
        void onFetchComplete(boolean shownOverlay);
    }

    /**
     * Eagerly created singleton, so every entry point shares the same request state.
     */
    private static final HomePopupManager INSTANCE = new HomePopupManager();

    /**
     * Pending timeout task, kept so cancelRequestTimeout can remove it; null when none is
     * scheduled.
     */
    private Runnable requestTimeoutRunnable;
    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread.
     */
    private final Handler requestTimeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Set at request start and cleared by the latest request's onFinish or by the timeout;
     * canRequestInternal checks it only when checkRequestInFlight is true.
     */
    private boolean isRequesting;
    /** Bumped on every request start so that only the latest request's onFinish clears the flag. */
    private int requestGeneration;

    private HomePopupManager() {
    }

    public static HomePopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * 患者首页：当前为患者首页 Tab 时，满足 {@link #canRequestInternal} 则拉取 {@code getHomePopup}。
     */
    public void proceedForPatientHome(Activity activity) {
        // With the pipeline enabled, the coordinator owns sequencing and this standalone path is
        // skipped.
        if (MainTabPopupPipelineFlags.getUsePopupPipeline()) {
            MainTabPopupCoordinator.onPatientHomeDataLoaded(activity);
            return;
        }
        // canRequestInternal repeats these type and tab checks; doing them here only adds early
        // skip logs under the patientHome scene.
        if (!(activity instanceof MainTabActivity)) {
            HomeGuidePopupLog.home("popup skip[patientHome]: activity非MainTab");
            return;
        }
        MainTabActivity mainTabActivity = (MainTabActivity) activity;
        if (!mainTabActivity.isOnPatientHomeTabForOperationPopup()) {
            HomeGuidePopupLog.home("popup skip[patientHome]: 不在患者首页Tab");
            return;
        }
        tryRequestIfNeeded(mainTabActivity, false, "patientHome");
    }

    /**
     * MainTab 内患者首页数据回调完成后调用。
     */
    public void tryRequestAfterPatientHomeDataLoaded(Activity activity) {
        // Pipeline mode routes to the same coordinator hook that proceedForPatientHome uses.
        if (MainTabPopupPipelineFlags.getUsePopupPipeline()) {
            MainTabPopupCoordinator.onPatientHomeDataLoaded(activity);
            return;
        }
        HomeGuidePopupLog.home("popup tryRequestAfterPatientHomeDataLoaded");
        proceedForPatientHome(activity);
    }

    /**
     * MainTab 内医生首页数据回调完成后调用（不经过患者引导链门禁）。
     */
    public void tryRequestAfterDoctorHomeDataLoaded(Activity activity) {
        // Doctor home has no guide-chain gate; the tab check below and the doctor branch of
        // canRequestInternal are its only tab-specific conditions.
        if (MainTabPopupPipelineFlags.getUsePopupPipeline()) {
            MainTabPopupCoordinator.onDoctorHomeDataLoaded(activity);
            return;
        }
        if (!(activity instanceof MainTabActivity)) {
            return;
        }
        MainTabActivity mainTabActivity = (MainTabActivity) activity;
        if (!mainTabActivity.isOnDoctorHomeTabForOperationPopup()) {
            return;
        }
        tryRequestIfNeeded(mainTabActivity, true, "doctorHome");
    }

    /**
     * MainTab 引导链「本轮可继续后续弹窗」之后调用：等价于 {@link #proceedForPatientHome}。
     */
    public void tryRequestAfterPrerequisites(Activity activity) {
        // The pipeline has its own prerequisites hook; the legacy path just reruns the
        // patient-home request.
        if (MainTabPopupPipelineFlags.getUsePopupPipeline()) {
            MainTabPopupCoordinator.onPrerequisitesReady(activity);
            return;
        }
        HomeGuidePopupLog.home("popup tryRequestAfterPrerequisites");
        proceedForPatientHome(activity);
    }

    /**
     * 测试包专用：忽略首页运营弹窗接口与引导，直接展示固定测试 H5。
     */
    public void showDebugTestPopup(Activity activity) {
        // Outside UI test mode this method does nothing.
        if (!AppUiTestMode.isEnabled()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            HomeGuidePopupLog.home("popup debug skip: activity无效");
            return;
        }
        HomeGuidePopupLog.home("popup debug test show url=" + DEBUG_TEST_POPUP_URL);
        HomeGuidePopupTrace.recordOverlayShow("debugTest", activity.getClass().getSimpleName(), DEBUG_TEST_POPUP_URL);
        HomeOperationPopupHelper.show(activity, DEBUG_TEST_POPUP_URL);
    }

    /**
     * 移除已挂载的运营 H5 浮层；确有浮层时记录日志。
     */
    public void dismissIfNeeded(Activity activity) {
        // Visibility is read before dismiss so the log reflects whether an overlay was attached
        // when the call came in.
        boolean hadOverlay = activity != null && HomeOperationPopupHelper.isVisible(activity);
        HomeOperationPopupHelper.dismiss(activity);
        if (hadOverlay) {
            HomeGuidePopupLog.home(
                    "popup dismissIfNeeded removed overlay host=" + (activity != null ? activity.getClass().getSimpleName() : "null"));
        }
    }

    /** 当前是否已挂载运营 H5 浮层。 */
    public boolean isPopupVisible(Activity activity) {
        return HomeOperationPopupHelper.isVisible(activity);
    }

    /**
     * 管道入口：与独立拉取相同门禁（含引导链门禁、{@code requesting} 去重）。
     */
    public boolean canRequestOperationPopup(MainTabActivity activity, boolean isDoctorHomePage, String scene) {
        // Always passes checkRequestInFlight=true, so it returns false while a request is marked
        // in flight.
        return canRequestInternal(activity, isDoctorHomePage, scene, true);
    }

    /**
     * 管道入口：发起 {@code getHomePopup}，未展示时回调 {@code onFetchComplete(false)}；已展示时不回调。
     */
    public void fetchAndShowOperationPopupForPipeline(
            MainTabActivity activity,
            boolean isDoctorHomePage,
            String scene,
            OperationPopupPipelineCallback completion) {
        // Each early exit still reports false to completion, so the pipeline can move on instead
        // of waiting for a result.
        if (activity == null || activity.isFinishing()) {
            if (completion != null) {
                completion.onFetchComplete(false);
            }
            return;
        }
        if (!canRequestInternal(activity, isDoctorHomePage, scene, true)) {
            if (completion != null) {
                completion.onFetchComplete(false);
            }
            return;
        }
        HomeGuidePopupLog.home("popup getHomePopup start scene=" + scene
                + " doctorHome=" + isDoctorHomePage + " pipeline");
        // Flag, timeout and generation are set before the call, so a duplicate trigger during the
        // request is refused and a callback that never arrives is cleared after 30 s.
        isRequesting = true;
        scheduleRequestTimeout(scene);
        // Captured per request; onFinish compares it with the current counter.
        final int generation = ++requestGeneration;
        CgmJsonTransport.getHomePopup(new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Gates are re-checked because the tab, visibility or dialogs may have changed
                // while waiting; the in-flight check is skipped because this request still holds
                // the flag.
                if (!canHandleResponse(activity, isDoctorHomePage, scene + "/callback")) {
                    if (completion != null) {
                        completion.onFetchComplete(false);
                    }
                    return;
                }
                // A true result means the overlay is up, and completion is deliberately not
                // called.
                boolean shown = handleResponseForPipeline(activity, response, scene);
                if (!shown && completion != null) {
                    completion.onFetchComplete(false);
                }
            }

            @Override
            public void onFail(Throwable e) {
                HomeGuidePopupLog.home("popup getHomePopup fail scene=" + scene + ": "
                        + (e == null ? "" : e.getMessage()));
                if (completion != null) {
                    completion.onFetchComplete(false);
                }
            }

            @Override
            public void onFinish() {
                // Example: request 1 (generation 1) times out and request 2 starts with generation
                // 2; request 1's late onFinish sees 1 != 2 and leaves request 2's flag set.
                if (generation == requestGeneration) {
                    clearRequestInFlight(scene, "finish");
                }
            }

            @Override
            public void onToast(String message) {
            }
        });
    }

    /**
     * @return {@code true} 表示已展示浮层；{@code false} 表示未展示（响应已处理）
     */
    private boolean handleResponseForPipeline(MainTabActivity activity, JSONObject response, String scene) {
        // Runs the same validation as handleResponse but returns whether the overlay was shown, so
        // the caller decides whether to fire the callback.
        try {
            org.json.JSONObject object = CgmJsonHelper.toOrgJson(response);
            if (object == null || !EmptyUtils.isNotEmptyJsonObject(object)) {
                HomeGuidePopupLog.home("popup getHomePopup empty scene=" + scene);
                return false;
            }
            // A missing key yields the empty default, and a null result is also mapped to empty
            // below.
            String raw = EmptyUtils.optStringSafely(object, "jumpLink", "");
            String url = raw != null ? raw.trim() : "";
            // Anything under five characters after trimming counts as absent; for example " ab "
            // trims to length 2 and is rejected.
            if (url.length() < 5) {
                HomeGuidePopupLog.home("popup getHomePopup no jumpLink scene=" + scene);
                return false;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                HomeGuidePopupLog.home("popup getHomePopup jumpLink not http(s) scene=" + scene + " url=" + url);
                return false;
            }
            HomeGuidePopupLog.home("popup show overlay scene=" + scene + " url=" + url);
            HomeGuidePopupTrace.recordOverlayShow(scene, activity.getClass().getSimpleName(), url);
            // The timestamp is stored before show is called, so the five-minute cooldown is
            // measured from this moment.
            markPopupShownNow();
            HomeOperationPopupHelper.show(activity, url);
            return true;
        } catch (JSONException e) {
            HomeGuidePopupLog.home("popup getHomePopup parse fail scene=" + scene + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Standalone counterpart of fetchAndShowOperationPopupForPipeline: the same flag, timeout and
     * generation handling, with no completion callback.
     */
    private void tryRequestIfNeeded(MainTabActivity activity, boolean isDoctorHomePage, String scene) {
        if (!canRequest(activity, isDoctorHomePage, scene)) {
            return;
        }
        HomeGuidePopupLog.home("popup getHomePopup start scene=" + scene + " doctorHome=" + isDoctorHomePage);
        isRequesting = true;
        scheduleRequestTimeout(scene);
        final int generation = ++requestGeneration;
        CgmJsonTransport.getHomePopup(new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A response that arrives after the gates have closed is dropped without showing
                // anything.
                if (!canHandleResponse(activity, isDoctorHomePage, scene + "/callback")) {
                    return;
                }
                handleResponse(activity, response, scene);
            }

            @Override
            public void onFail(Throwable e) {
                // Failure only logs; isRequesting is cleared by onFinish or by the timeout.
                HomeGuidePopupLog.home("popup getHomePopup fail scene=" + scene + ": "
                        + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onFinish() {
                if (generation == requestGeneration) {
                    clearRequestInFlight(scene, "finish");
                }
            }

            @Override
            public void onToast(String message) {
            }
        });
    }

    private void scheduleRequestTimeout(String scene) {
        // Any earlier timeout is removed first, so at most one is pending at a time.
        cancelRequestTimeout();
        requestTimeoutRunnable = () -> {
            // Does nothing if a normal finish has already cleared the flag.
            if (isRequesting) {
                clearRequestInFlight(scene, "timeout");
                HomeGuidePopupLog.home("popup getHomePopup timeout scene=" + scene
                        + " reset isRequesting after " + REQUEST_TIMEOUT_MS + "ms");
            }
        };
        requestTimeoutHandler.postDelayed(requestTimeoutRunnable, REQUEST_TIMEOUT_MS);
    }

    private void cancelRequestTimeout() {
        if (requestTimeoutRunnable != null) {
            requestTimeoutHandler.removeCallbacks(requestTimeoutRunnable);
            requestTimeoutRunnable = null;
        }
    }

    /**
     * Shared by onFinish and the timeout, and also cancels the pending timeout; only the finish
     * reason is logged here because the timeout runnable logs its own message.
     */
    private void clearRequestInFlight(String scene, String reason) {
        boolean wasRequesting = isRequesting;
        isRequesting = false;
        cancelRequestTimeout();
        if (wasRequesting && "finish".equals(reason)) {
            HomeGuidePopupLog.home("popup getHomePopup end scene=" + scene + " reason=" + reason);
        }
    }

    /**
     * Pre-send check, including the in-flight dedup.
     */
    private boolean canRequest(MainTabActivity activity, boolean isDoctorHomePage, String scene) {
        return canRequestInternal(activity, isDoctorHomePage, scene, true);
    }

    /**
     * 请求完成回调时再次校验。
     * 不做 {@code requesting} 去重（自身已发起）；其它与 {@link #canRequest} 一致。
     */
    private boolean canHandleResponse(MainTabActivity activity, boolean isDoctorHomePage, String scene) {
        return canRequestInternal(activity, isDoctorHomePage, scene, false);
    }

    /**
     * @param checkRequestInFlight 发起前为 {@code true}，用于与进行中的请求去重；请求完成回调为 {@code false}。
     */
    private boolean canRequestInternal(MainTabActivity activity, boolean isDoctorHomePage, String scene,
            boolean checkRequestInFlight) {
        // The first failing check decides the logged reason: shared checks come first, then
        // tab-specific ones, then cooldown, in-flight and overlay visibility.
        if (activity == null || activity.isFinishing()) {
            logPopupSkip(scene, "activity无效");
            return false;
        }
        // An empty stored token blocks the request.
        if (TextUtils.isEmpty(PreferenceHelper.getString("com.veltefen.xuser.token"))) {
            logPopupSkip(scene, "token为空");
            return false;
        }
        if (!activity.isCurrentlyVisibleAndNotAnimatingForOperationPopup()) {
            logPopupSkip(scene, "MainTab不可见或被其它页面遮挡");
            return false;
        }
        if (activity.hasBlockingDialogForOperationPopup()) {
            logPopupSkip(scene, "MainTab弹窗显示中");
            return false;
        }
        // Only the patient branch waits on the guide chain and the native feature guide; the
        // doctor branch needs just the tab.
        if (isDoctorHomePage) {
            if (!activity.isOnDoctorHomeTabForOperationPopup()) {
                logPopupSkip(scene, "不在医生首页Tab");
                return false;
            }
        } else {
            if (!activity.isOnPatientHomeTabForOperationPopup()) {
                logPopupSkip(scene, "不在患者首页Tab");
                return false;
            }
            if (!HomeFollowMeChainHelper.isReadyForHomeOperationPopup()) {
                logPopupSkip(scene, "引导链未就绪");
                return false;
            }
            if (HomeFollowMeChainHelper.shouldShowNativeHomeFeatureGuide()) {
                logPopupSkip(scene, "待展示原生功能引导(pending prefs)");
                return false;
            }
            if (HomeFollowMeChainHelper.isNativeHomeFeatureGuideVisible()) {
                logPopupSkip(scene, "原生功能引导显示中");
                return false;
            }
            // Reads the raw pending preference directly, in addition to
            // shouldShowNativeHomeFeatureGuide.
            if (PreferenceHelper.getBoolean("HomeFeatureGuidePending", false)) {
                logPopupSkip(scene, "HomeFeatureGuidePending=true");
                return false;
            }
        }
        if (isWithinCooldown()) {
            logPopupSkip(scene, "运营弹窗冷却中");
            return false;
        }
        // Skipped on response callbacks, where this request itself still holds isRequesting.
        if (checkRequestInFlight && isRequesting) {
            logPopupSkip(scene, "getHomePopup请求进行中");
            return false;
        }
        // An overlay that is already attached blocks another fetch.
        if (HomeOperationPopupHelper.isVisible(activity)) {
            logPopupSkip(scene, "运营H5浮层已可见");
            return false;
        }
        return true;
    }

    /**
     * Appends guide-chain and MainTab state to every skip line; it reads MainTabActivity.gInstance
     * rather than the activity being checked.
     */
    private void logPopupSkip(String scene, String reason) {
        HomeGuidePopupLog.home("popup skip[" + scene + "]: "
                + reason
                + " | hasChecked=" + HomeFollowMeChainHelper.hasCheckedUserAppFactInfo()
                + " | regPending=" + HomeFollowMeChainHelper.isFollowMeRegistrationChainPending()
                + " | regSurface=" + HomeFollowMeChainHelper.isRegistrationSurfaceBlocking()
                + " | pendingH5=" + HomeFollowMeChainHelper.hasPendingFollowMeRegistrationH5()
                + " | pending=" + PreferenceHelper.getBoolean("HomeFeatureGuidePending", false)
                + " guideVisible=" + HomeFollowMeChainHelper.isNativeHomeFeatureGuideVisible()
                + " top=" + (AppActivityManager.topActivity() != null
                ? AppActivityManager.topActivity().getClass().getSimpleName() : "null")
                + " blockingDialog=" + (MainTabActivity.gInstance != null
                && MainTabActivity.gInstance.hasBlockingDialogForOperationPopup())
                + " overlay=" + HomeOperationPopupHelper.isVisible(MainTabActivity.gInstance));
    }

    /**
     * Standalone twin of handleResponseForPipeline, with the same empty, length and scheme checks
     * but no return value.
     */
    private void handleResponse(MainTabActivity activity, JSONObject response, String scene) {
        try {
            org.json.JSONObject object = CgmJsonHelper.toOrgJson(response);
            if (object == null || !EmptyUtils.isNotEmptyJsonObject(object)) {
                HomeGuidePopupLog.home("popup getHomePopup empty scene=" + scene);
                return;
            }
            String raw = EmptyUtils.optStringSafely(object, "jumpLink", "");
            String url = raw != null ? raw.trim() : "";
            if (url.length() < 5) {
                HomeGuidePopupLog.home("popup getHomePopup no jumpLink scene=" + scene);
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                HomeGuidePopupLog.home("popup getHomePopup jumpLink not http(s) scene=" + scene + " url=" + url);
                return;
            }
            HomeGuidePopupLog.home("popup show overlay scene=" + scene + " url=" + url);
            HomeGuidePopupTrace.recordOverlayShow(scene, activity.getClass().getSimpleName(), url);
            markPopupShownNow();
            HomeOperationPopupHelper.show(activity, url);
        } catch (JSONException e) {
            HomeGuidePopupLog.home("popup getHomePopup parse fail scene=" + scene + ": " + e.getMessage());
        }
    }

    private boolean isWithinCooldown() {
        long lastShownTime = PreferenceHelper.getLong(PREFS_LAST_SHOWN_TIME);
        // A stored value of zero or less counts as never shown.
        if (lastShownTime <= 0) {
            return false;
        }
        // Example: shown at T and now T+120,000 ms gives 120,000 < 300,000, so the cooldown is
        // still running.
        return (System.currentTimeMillis() - lastShownTime) < COOLDOWN_MS;
    }

    private void markPopupShownNow() {
        PreferenceHelper.putLong(PREFS_LAST_SHOWN_TIME, System.currentTimeMillis());
    }

    /** trace 用的当前门禁现场（与 {@link #canRequestInternal} 同源字段）。 */
    public String liveSnapshotForTrace() {
        // Reads the same sources as canRequestInternal without changing any state.
        MainTabActivity mainTab = MainTabActivity.gInstance;
        long last = PreferenceHelper.getLong(PREFS_LAST_SHOWN_TIME);
        long now = System.currentTimeMillis();
        // Example: shown 120,000 ms ago gives remainMs 180,000; never shown or past the cooldown
        // leaves it at 0.
        long remainMs = 0L;
        if (last > 0) {
            long delta = now - last;
            if (delta < COOLDOWN_MS) {
                remainMs = COOLDOWN_MS - delta;
            }
        }
        Activity top = AppActivityManager.topActivity();
        StringBuilder sb = new StringBuilder();
        sb.append("\n【当前门禁】\n");
        sb.append("pipeline=").append(MainTabPopupPipelineFlags.getUsePopupPipeline())
                .append(" requesting=").append(isRequesting).append("\n");
        sb.append("isOpenFollowMe=").append(PreferenceHelper.getInt("isOpenFollowMe")).append(" ready=")
                .append(HomeFollowMeChainHelper.isReadyForHomeOperationPopup())
                .append(" hasChecked=").append(HomeFollowMeChainHelper.hasCheckedUserAppFactInfo()).append("\n");
        sb.append("regPending=").append(HomeFollowMeChainHelper.isFollowMeRegistrationChainPending())
                .append(" regSurface=").append(HomeFollowMeChainHelper.isRegistrationSurfaceBlocking())
                .append(" pendingH5=").append(HomeFollowMeChainHelper.hasPendingFollowMeRegistrationH5()).append("\n");
        sb.append("guidePending=").append(PreferenceHelper.getBoolean("HomeFeatureGuidePending", false))
                .append(" guideVisible=").append(HomeFollowMeChainHelper.isNativeHomeFeatureGuideVisible()).append("\n");
        // Tab, visibility and dialog fields are read only when a live, non-finishing MainTab
        // instance exists.
        if (mainTab != null && !mainTab.isFinishing()) {
            sb.append("patientTab=").append(mainTab.isOnPatientHomeTabForOperationPopup())
                    .append(" doctorTab=").append(mainTab.isOnDoctorHomeTabForOperationPopup())
                    .append(" visible=").append(mainTab.isCurrentlyVisibleAndNotAnimatingForOperationPopup())
                    .append(" blockingDialog=").append(mainTab.hasBlockingDialogForOperationPopup())
                    .append(" overlay=").append(HomeOperationPopupHelper.isVisible(mainTab)).append("\n");
        } else {
            sb.append("MainTab=无\n");
        }
        sb.append("token=").append(TextUtils.isEmpty(
                PreferenceHelper.getString("com.veltefen.xuser.token")) ? "空" : "有");
        sb.append(" cooldown=").append(isWithinCooldown() ? "是" : "否").append(" remainMs=").append(remainMs).append("\n");
        sb.append("top=").append(top != null ? top.getClass().getSimpleName() : "null");
        return sb.toString();
    }
}
