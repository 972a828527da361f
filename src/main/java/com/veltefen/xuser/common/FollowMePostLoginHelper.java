/*
 * Runs the post-login follow-me step for patient users. It first checks profile completion, the
 * platform token and the user role. It then requests getGuideUrl(7), stores its isFollowMe flag
 * under "isOpenFollowMe", requests the in-progress service and stores its servPlan, which falls
 * back to "0" when that request fails. Only after both requests does dispatchAfterServPlan choose
 * between skipping and handing a Runnable to ThreeManageGroupHelper that later starts or
 * prefetches according to Mode. runAfterPlatformReadyForCgm is a separate helper that re-checks
 * the token on the main looper until it is ready.
 */
package com.veltefen.xuser.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.common.core.L;
import com.common.core.application.LifeActCallBack;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.utils.EmptyUtils;
import com.daltenex.utils.LogUtil;

import org.json.JSONException;

/**
 * 登录成功后执行「跟我学」引导链：
 * 1) 个人资料未完成时不请求 getGuideUrl；
 * 2) 平台 Token 就绪后才请求 getGuideUrl(7)；
 * 3) 拉取 {@link com.veltefen.xuser.network.transport.CgmJsonTransport#userInProgressServ} 写入 {@code serverinfo.servPlan}；
 * 4) isFollowMe==1 且满足 {@code interventionMethod} 条件时，先拉三位医生，再启动引导链或预缓存 fact。
 */
public final class FollowMePostLoginHelper {

    /** 平台未就绪时的轮询间隔与最大次数 */
    private static final long PLATFORM_READY_INTERVAL_MS = 200;
    /**
     * The first check runs at attempt 0 with no delay, and 25 more checks follow at 200 ms each,
     * so onUnready fires after about 25 × 200 = 5000 ms.
     */
    private static final int PLATFORM_READY_MAX_ATTEMPTS = 25;

    /**
     * Bound to the main looper, so every retry, and any task or onUnready run by a retry, executes
     * on the main thread.
     */
    private static final Handler PLATFORM_READY_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 平台已登录且本地已有 Token。
     */
    public static boolean isPlatformLoginSucceeded() {
        // Uses the same test as canRequestCgm: the platform login flag plus a non-empty stored
        // token under that key.
        return LoginHelper.isPlatformLogined()
                && !TextUtils.isEmpty(PreferenceHelper.getString("com.veltefen.xuser.token"));
    }

    /**
     * @deprecated 仅判断 {@link LoginTask} 结果；请改用 {@link #isPlatformLoginSucceeded()}。
     */
    @Deprecated
    public static boolean isLoginSucceeded(HttpTask task) {
        // Any HttpTask that is not a LoginTask gives false, and a LoginTask needs both an OK
        // transport result and a business code of 0.
        return task instanceof LoginTask
                && task.getResultCode() == HttpTask.ResultCode.OK
                && ((LoginTask) task).getCode() == 0;
    }

    /** 是否已满足拉取 CGM 相关 JSON 的登录态 */
    public static boolean canRequestCgm() {
        return LoginHelper.isPlatformLogined()
                && !TextUtils.isEmpty(PreferenceHelper.getString("com.veltefen.xuser.token"));
    }

    /**
     * 在平台 Token 就绪后再执行 task；轮询超过次数仍未就绪时执行 onUnready。
     */
    public static void runAfterPlatformReadyForCgm(Runnable task, Runnable onUnready) {
        // Attempt 0 runs synchronously on the caller's thread, so when the token is already
        // present the task runs before this method returns.
        runAfterPlatformReadyForCgmAttempt(0, task, onUnready);
    }

    private static void runAfterPlatformReadyForCgmAttempt(int attempt, Runnable task, Runnable onUnready) {
        // A null task ends the chain at once, and onUnready is not run either.
        if (task == null) {
            return;
        }
        if (canRequestCgm()) {
            task.run();
            return;
        }
        // Readiness is tested before the limit, so even the last attempt still runs the task if
        // the token has just appeared.
        if (attempt >= PLATFORM_READY_MAX_ATTEMPTS) {
            if (onUnready != null) {
                onUnready.run();
            }
            return;
        }
        // Each retry is a new delayed post carrying attempt + 1, so the counter lives only in
        // these closures and no shared state is kept.
        PLATFORM_READY_HANDLER.postDelayed(() ->
                runAfterPlatformReadyForCgmAttempt(attempt + 1, task, onUnready), PLATFORM_READY_INTERVAL_MS);
    }

    /** 仅患者（{@code userRole == 3}）执行跟我学登录引导链 */
    public static boolean shouldRunForCurrentUser() {
        User user = CommonUtils.getSelfInfo();
        return user != null && user.userRole == 3;
    }

    /**
     * Mode only changes the final step: both modes make the same two requests and write the same
     * preferences.
     */
    public enum Mode {
        /** 拉取 servPlan 并按条件启动完整引导链 */
        FULL_CHAIN,
        /** 仅预缓存 fact，不启动引导链 */
        PREFETCH_ONLY
    }

    /**
     * Every rejection and every failure calls onSkipFollowMeChain. Only the passing case reaches
     * onStartFollowMeChain or onPrefetchFollowMeFact, and both receive the raw getGuideUrl
     * response.
     */
    public interface FlowCallback {

        void onSkipFollowMeChain();

        void onStartFollowMeChain(org.json.JSONObject firstFollowMeFactJson);

        /** PREFETCH_ONLY：仅缓存 fact，不启动引导链 */
        void onPrefetchFollowMeFact(org.json.JSONObject firstFollowMeFactJson);
    }

    private FollowMePostLoginHelper() {
    }

    /**
     * The public entry keeps the profile-completion check, unlike runAfterProfileSubmitted.
     */
    public static void runAfterLogin(Mode mode, FlowCallback callback) {
        runAfterLogin(mode, false, callback);
    }

    /** 个人资料已提交：执行完整跟我学链，并跳过 {@code needsProfileSetup} 判定。 */
    public static void runAfterProfileSubmitted(FlowCallback callback) {
        runAfterLogin(Mode.FULL_CHAIN, true, callback);
    }

    /**
     * A null callback returns silently with no logging. The profile check comes first, so an
     * incomplete profile is reported as the skip reason even when the token is also missing.
     */
    private static void runAfterLogin(Mode mode, boolean profileSubmitted, FlowCallback callback) {
        if (callback == null) {
            return;
        }
        if (!profileSubmitted && ProfileSetupHelper.needsProfileSetup()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow FollowMe.run skip profileNotCompleted → skipFollowMeChain");
            LogUtil.e("FollowMePostLogin", "skip: profile not completed yet");
            AppLaunchRouteTraceSupport.recordFollowMePostLoginSkip(
                    "资料未齐 needsProfileSetup=true");
            callback.onSkipFollowMeChain();
            return;
        }
        // Both checks are evaluated again for the log and trace strings, so the logged values are
        // fresh reads and not the ones that caused the skip.
        if (!canRequestCgm() || !shouldRunForCurrentUser()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow FollowMe.run skip canRequestCgm=" + canRequestCgm()
                    + " shouldRun=" + shouldRunForCurrentUser() + " → skipFollowMeChain");
            LogUtil.e("FollowMePostLogin", "skip: not logined or not patient user");
            AppLaunchRouteTraceSupport.recordFollowMePostLoginSkip("canRequestCgm=" + canRequestCgm()
                    + " shouldRunForCurrentUser=" + shouldRunForCurrentUser());
            callback.onSkipFollowMeChain();
            return;
        }
        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow FollowMe.run getGuideUrl(7) mode=" + mode);
        AppLaunchRouteTraceSupport.recordFollowMePostLoginGetGuideUrl(String.valueOf(mode));
        CgmJsonTransport.getGuideUrl(7, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    org.json.JSONObject o = CgmJsonHelper.toOrgJson(result);
                    // A null or empty response counts as isFollowMe 0 rather than an error. For
                    // example, {} gives 0, which is stored and later skipped in dispatch.
                    final int isFollowMe = (o == null || !EmptyUtils.isNotEmptyJsonObject(o))
                            ? 0 : o.optInt("isFollowMe", 0);
                    LogUtil.e("是否开启跟我学111--", isFollowMe + "");
                    if (o != null && EmptyUtils.isNotEmptyJsonObject(o)) {
                        LogUtil.e("跟我学", "登录后getGuideUrl: id=" + o.optString("id")
                                + " isSaleConfirm=" + o.optInt("isSaleConfirm", -1)
                                + " hasShowResperPhoto=" + o.opt("hasShowResperPhoto")
                                + " sale复访应弹H5=" + FollowMeNavigation.shouldOpenSaleRevisitGuide(o));
                    }
                    // The previous value is read before it is overwritten, and only for the trace
                    // record.
                    int prevFollowMe = PreferenceHelper.getInt("isOpenFollowMe");
                    PreferenceHelper.putInt("isOpenFollowMe", isFollowMe);
                    AppLaunchRouteTraceSupport.recordIsOpenFollowMePersisted(
                            "FollowMePostLogin", prevFollowMe, isFollowMe);
                    AppLaunchRouteTraceSupport.recordGetGuideUrlResult("FollowMePostLogin", isFollowMe, o);
                    // The servPlan request runs whatever isFollowMe is, so even a disabled user
                    // gets servPlan stored before the skip.
                    CgmJsonTransport.userInProgressServ(new LegacyJsonCallback() {
                        @Override
                        public void onSuccess(JSONObject servResult) {
                            try {
                                writeServPlanFromObj(servResult);
                            } catch (JSONException e) {
                                // A parse failure still stores "0" and still dispatches, so the
                                // chain continues exactly as in the empty-response case.
                                PreferenceHelper.putString("serverinfo.servPlan", "0");
                            }
                            // isFollowMe and o are captured from the outer callback, so dispatch
                            // sees the getGuideUrl values, not the servPlan response.
                            dispatchAfterServPlan(mode, callback, isFollowMe, o);
                        }

                        @Override
                        public void onFail(Throwable cause) {
                            PreferenceHelper.putString("serverinfo.servPlan", "0");
                            dispatchAfterServPlan(mode, callback, isFollowMe, o);
                        }

                        // Toast messages from this request are dropped and do not continue or end
                        // the chain.
                        @Override
                        public void onToast(String message) {
                        }
                    });
                } catch (JSONException e) {
                    // A JSONException here skips the chain without issuing the servPlan request.
                    callback.onSkipFollowMeChain();
                }
            }

            @Override
            public void onFail(Throwable cause) {
                // On network failure both preferences are reset, so later readers see follow-me
                // off and plan "0".
                PreferenceHelper.putInt("isOpenFollowMe", 0);
                PreferenceHelper.putString("serverinfo.servPlan", "0");
                L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow FollowMe.getGuideUrl fail msg="
                        + (cause != null ? cause.getMessage() : "") + " → skipFollowMeChain");
                LogUtil.e("FollowMePostLogin", "getGuideUrl fail: " + (cause != null ? cause.getMessage() : ""));
                AppLaunchRouteTraceSupport.recordFollowMePostLoginSkip(
                        "getGuideUrl(7) 失败 " + (cause != null ? cause.getMessage() : "—"));
                callback.onSkipFollowMeChain();
            }

            @Override
            public void onToast(String message) {
            }
        });
    }

    /**
     * A null or empty response and a missing servPlan field all store "0".
     */
    private static void writeServPlanFromObj(JSONObject obj) throws JSONException {
        org.json.JSONObject o = CgmJsonHelper.toOrgJson(obj);
        if (o == null || !EmptyUtils.isNotEmptyJsonObject(o)) {
            PreferenceHelper.putString("serverinfo.servPlan", "0");
            return;
        }
        PreferenceHelper.putString("serverinfo.servPlan",
                EmptyUtils.optStringSafely(o, "servPlan", "0"));
    }

    private static void dispatchAfterServPlan(Mode mode, FlowCallback callback, int isFollowMe,
                                              org.json.JSONObject firstFollowMeFactJson) {
        AppLaunchRouteTraceSupport.recordFollowMePostLoginDispatch(isFollowMe, firstFollowMeFactJson);
        // Only an isFollowMe of exactly 1 together with a non-empty response passes. Values such
        // as 0, 2 or -1 all skip here, and markChainFinished is not called on this branch.
        if (isFollowMe != 1 || firstFollowMeFactJson == null || !EmptyUtils.isNotEmptyJsonObject(firstFollowMeFactJson)) {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow FollowMe.dispatch skip isFollowMe="
                    + isFollowMe + " → skipFollowMeChain");
            LogUtil.e("跟我学", "登录后引导链 skip: isFollowMe=" + isFollowMe);
            callback.onSkipFollowMeChain();
            return;
        }
        // This is the only skip branch that also marks the home follow-me chain finished.
        if (!FollowMeNavigation.shouldRunFollowMeRegistrationChain(firstFollowMeFactJson)) {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow FollowMe.dispatch skip interventionMethod 非 1/5/6 → skipFollowMeChain");
            LogUtil.e("跟我学", "登录后引导链 skip: interventionMethod 非 1/5/6");
            HomeFollowMeChainHelper.markChainFinished();
            callback.onSkipFollowMeChain();
            return;
        }
        // The decision is deferred into a Runnable so the callback fires only after the
        // three-doctor fetch has run it.
        Runnable dispatch = () -> {
            if (mode == Mode.PREFETCH_ONLY) {
                L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow FollowMe.dispatch prefetchFact");
                LogUtil.e("跟我学", "登录后 PREFETCH_ONLY，仅缓存fact");
                callback.onPrefetchFollowMeFact(firstFollowMeFactJson);
                return;
            }
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow FollowMe.dispatch startChain → fetchThreeDoctorsThenChain");
            LogUtil.e("跟我学", "登录后 FULL_CHAIN，启动引导链");
            AppLaunchRouteTraceSupport.recordFollowMePostLoginStartChain(String.valueOf(mode));
            callback.onStartFollowMeChain(firstFollowMeFactJson);
        };

        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow FollowMe.dispatch isFollowMe=1 → fetchThreeDoctorsBeforeChain");
        // For the passing case the callback outcome in both modes is delivered only through the
        // Runnable handed over here.
        ThreeManageGroupHelper.fetchAndUpdateBeforeFollowMeMainTab(dispatch);
    }

}
