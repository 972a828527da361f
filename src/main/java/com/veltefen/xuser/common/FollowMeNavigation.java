/*
 * Decides and drives the chain of full-screen web pages a user goes through after registering, for
 * facts with isFollowMe 1 and an intervention method of 1, 5 or 6, and then lands the user on the
 * main tab frame. An entry method checks the fact, opens a registration surface in
 * HomeFollowMeChainHelper and calls openNext. openNext picks the first unfinished step from the
 * fact and a bitmask of phases already done. Each confirm page later reports back through
 * continueChainAfterBridge with its bridge step, so openNext runs again with one more bit set.
 * When the host cannot show a page, the launch is stashed in HomeFollowMeChainHelper for a retry.
 * Each landing path marks the chain finished and, while the registration surface is still
 * blocking, ends it and requests the home operation popup.
 */
package com.veltefen.xuser.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltefen.xuser.IndexActivity;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.account.activity.SetUserDataActivity;
import com.veltefen.xuser.activity.AllScreenWebViewActivity;
import com.veltefen.xuser.network.http.LoginHelper;
import com.daltenex.utils.LogUtil;

import org.json.JSONObject;

/**
 * 跟我学「注册后」H5 确认链与引导页：统一判断与路由。
 * <p>
 * 顺序：知情同意 → 按 {@code interventionMethod} 分支（6：药物联合；5：自我管理；1：目标确认 → 服务确认）→ 首页引导 {@code url}。
 * 仅对 {@code isFollowMe == 1} 且 {@code interventionMethod} 为 1/5/6 的用户走该链。
 */
public final class FollowMeNavigation {

    private static final String TAG_FOLLOW_ME = "跟我学";

    /**
     * Phase values are OR-ed into one int mask that travels through intent extras and back into
     * openNext, so each one must be a distinct power of two for a bit test to isolate one step.
     * For example, target then service done gives 1 | 2 = 3, and consent alone gives 4.
     */
    public static final int PHASE_TARGET_DONE = 1;
    public static final int PHASE_SERVICE_DONE = 1 << 1;
    /** 知情同意 H5 完成 */
    public static final int PHASE_CONSENT_DONE = 1 << 2;

    /** 与确认页打开参数 {@code extra_follow_me_bridge_step} 对齐 */
    public static final int BRIDGE_STEP_TARGET = 1;
    /**
     * Bridge steps are plain ids compared by equality, not bits; continueChainAfterBridge turns
     * steps 1, 2 and 4 into their phase bits.
     */
    public static final int BRIDGE_STEP_SERVICE = 2;
    /** 自我管理目标收集（自我管理分支首个确认页） */
    public static final int BRIDGE_STEP_SELF_MANAGE_TARGET = 3;
    /** 知情同意确认页 */
    public static final int BRIDGE_STEP_CONSENT = 4;

    /** 干预方式：自我管理 */
    private static final int INTERVENTION_METHOD_SELF_MANAGE = 5;
    /** 干预方式：药物联合 */
    private static final int INTERVENTION_METHOD_DRUG = 6;

    /**
     * Only static members; never instantiated.
     */
    private FollowMeNavigation() {}

    /**
     * optInt falls back to 0 when isFollowMe is missing or not convertible, so only a value that
     * reads as 1 passes.
     */
    public static boolean isFollowMeUser(@Nullable JSONObject fact) {
        return fact != null && fact.optInt("isFollowMe", 0) == 1;
    }

    /** 根据用户事实启动跟我学注册链。 */
    public static void startFromUserAppFact(@Nullable Activity activity, @Nullable JSONObject factIsDept,
                                            boolean finishActivityWhenStartingH5) {
        // Passing false for the skip flag makes openNext start from mask 0, so a pending consent
        // page is still opened first.
        startFromUserAppFactInternal(activity, factIsDept, finishActivityWhenStartingH5, false);
    }

    /**
     * 在主框架内启动跟我学注册链：跳过知情同意，从后续步骤开始。
     */
    public static void startFromUserAppFactOnMain(@Nullable Activity activity, @Nullable JSONObject fact) {
        // Starts with PHASE_CONSENT_DONE already in the mask, so openNext never opens the consent
        // page, and the host is never finished by the launch.
        startFromUserAppFactInternal(activity, fact, false, true);
    }

    private static void startFromUserAppFactInternal(@Nullable Activity activity,
                                                    @Nullable JSONObject factIsDept,
                                                    boolean finishActivityWhenStartingH5,
                                                    boolean skipInformedConsentPriorityFlow) {
        // The tag only tells the two entry points apart in the logs.
        String tag = skipInformedConsentPriorityFlow ? "startFromUserAppFactOnMain" : "startFromUserAppFact";
        if (activity == null || factIsDept == null) {
            LogUtil.e(TAG_FOLLOW_ME, tag + " skip: activity或fact为空");
            return;
        }
        // This skip path marks the chain finished without ever beginning a registration surface,
        // so no operation popup request follows from here.
        if (!isFollowMeUser(factIsDept)) {
            LogUtil.e(TAG_FOLLOW_ME,
                    "引导链 skip: isFollowMe!=1, isFollowMe=" + (factIsDept != null ? factIsDept.opt("isFollowMe") : "null"));
            AppLaunchRouteTraceSupport.recordFollowMeNavigationSkipIsFollowMe(activity.getClass().getSimpleName(),
                    factIsDept != null ? factIsDept.optInt("isFollowMe", 0) : 0);
            // isFollowMe 不为 1：不走注册链，直接标记链路完成
            HomeFollowMeChainHelper.markChainFinished();
            HomeGuidePopupLog.home("popup " + tag + " skip(isFollowMe!=1) 已 markFinished，未补拉 getHomePopup");
            if (finishActivityWhenStartingH5) {
                finishToMain(activity);
            }
            return;
        }
        // isFollowMe == 1：仅 interventionMethod 为 1/5/6 时走注册链
        if (!shouldRunFollowMeRegistrationChain(factIsDept)) {
            int method = resolvedInterventionMethod(factIsDept);
            LogUtil.e(TAG_FOLLOW_ME,
                    "引导链 skip: interventionMethod 非 1/5/6, method=" + method);
            AppLaunchRouteTraceSupport.recordFollowMeNavigationSkip(method, activity.getClass().getSimpleName());
            HomeFollowMeChainHelper.markChainFinished();
            HomeGuidePopupLog.home("popup " + tag + " skip(method非1/5/6) 已 markFinished，未补拉 getHomePopup method=" + method);
            if (finishActivityWhenStartingH5) {
                finishToMain(activity);
            }
            return;
        }
        LogUtil.e(TAG_FOLLOW_ME,
                tag + ": host=" + activity.getClass().getSimpleName()
                        + " finishWhenStartingH5=" + finishActivityWhenStartingH5
                        + " skipInformedConsent=" + skipInformedConsentPriorityFlow
                        + " sale复访应弹H5=" + shouldOpenSaleRevisitGuide(factIsDept));
        AppLaunchRouteTraceSupport.recordFollowMeNavigationStart(activity.getClass().getSimpleName(), factIsDept);
        // 进入跟我学注册链路，直到 registrationSurface 结束
        HomeFollowMeChainHelper.beginRegistrationSurface(tag);
        openNext(activity, factIsDept, skipInformedConsentPriorityFlow ? PHASE_CONSENT_DONE : 0, finishActivityWhenStartingH5);
    }

    /** {@code interventionMethod == 1}（快速减重）的用户 */
    public static boolean isRapidWeightLossUser(@Nullable JSONObject fact) {
        // Numbers are truncated by intValue, so 1 and 1.0 both count. A string must parse exactly
        // as integer 1 after trimming: " 1 " gives true, while "1.0" fails Integer.parseInt and
        // gives false.
        if (fact == null || !fact.has("interventionMethod") || JSONObject.NULL.equals(fact.opt("interventionMethod"))) {
            return false;
        }
        Object im = fact.opt("interventionMethod");
        if (im instanceof Number) {
            return ((Number) im).intValue() == 1;
        }
        String s = String.valueOf(im).trim();
        if (s.isEmpty() || "null".equalsIgnoreCase(s)) {
            return false;
        }
        try {
            return Integer.parseInt(s) == 1;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    /**
     * 是否应弹二次引导页：{@code url} 非空、有效 id、快速减重且 {@code isSaleConfirm==1}、
     * {@code hasShowResperPhoto} 缺省或为 0。
     */
    public static boolean shouldOpenSaleRevisitGuide(@Nullable JSONObject fact) {
        // Repeats the sale-revisit branch of resolveGuide, but without its debug force and without
        // its first-registration case. A fact with no valid id returns false here, although
        // resolveGuide would still open the guide for it. It feeds only the start log above.
        if (fact == null) {
            return false;
        }
        if (trimToEmpty(fact, "url").isEmpty()) {
            return false;
        }
        if (!hasValidRecordId(fact)) {
            return false;
        }
        return isRapidWeightLossUser(fact)
                && fact.optInt("isSaleConfirm", 0) == 1
                && hasShowResperPhotoEmpty(fact);
    }

    /**
     * 确认页 JS 回调后：记录已完成步骤，再打开下一 H5。
     *
     * @param bridgeStep {@link #BRIDGE_STEP_TARGET}、{@link #BRIDGE_STEP_SERVICE}、{@link #BRIDGE_STEP_SELF_MANAGE_TARGET} 或 {@link #BRIDGE_STEP_CONSENT}
     */
    public static void continueChainAfterBridge(@Nullable Activity activity, @Nullable JSONObject fact,
                                                int completedPhases, int bridgeStep) {
        // The mask passed in is the one carried by the confirm page, so bits set in earlier rounds
        // are kept.
        if (activity == null || fact == null) {
            return;
        }
        // 自我管理分支：目标收集完成后直接走引导/进主框架，不记录 completedPhases
        if (bridgeStep == BRIDGE_STEP_SELF_MANAGE_TARGET) {
            continueSelfManageChainAfterTargetConfirm(activity, fact);
            return;
        }
        // An unknown bridgeStep leaves the mask unchanged, so openNext simply opens whichever step
        // is still needed.
        if (bridgeStep == BRIDGE_STEP_TARGET) {
            completedPhases |= PHASE_TARGET_DONE;
        } else if (bridgeStep == BRIDGE_STEP_SERVICE) {
            completedPhases |= PHASE_SERVICE_DONE;
        } else if (bridgeStep == BRIDGE_STEP_CONSENT) {
            completedPhases |= PHASE_CONSENT_DONE;
        }
        // Passes false for finishing the host, so the page that made the callback is not closed by
        // the next launch.
        openNext(activity, fact, completedPhases, false);
    }

    /**
     * 知情同意确认流程回调 不同意：清跟我学标记并退出登录，回到登录页
     */
    public static void onInformedConsentDeclined(@Nullable Activity activity) {
        // Order matters: the surface ends first, so no popup request fires; flags reset before
        // logout; the login screen starts before AppActivityManager closes the other activities.
        if (activity == null) {
            return;
        }
        LogUtil.e(TAG_FOLLOW_ME, "知情同意：不同意 → 退回登录");
        HomeFollowMeChainHelper.endRegistrationSurface();
        HomeFollowMeChainHelper.resetFlagsForAccountSwitch();
        LoginHelper.instance().logout();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        AppActivityManager.finishAll();
    }

    /** 自我管理目标收集完成后继续：需弹引导则打开引导 H5，否则进框架并请求运营弹窗 */
    public static void continueSelfManageChainAfterTargetConfirm(@Nullable Activity activity, @Nullable JSONObject fact) {
        if (activity == null || fact == null) {
            return;
        }
        // Runs on the page that finished target collection, so the host is never finished here
        // (false below), and maybeFinishHostAfterMain is not called.
        GuideDecision guide = resolveGuide(fact);
        if (guide.openGuide) {
            LogUtil.e(TAG_FOLLOW_ME, "自我管理目标收集完成 → 打开引导H5: " + guide.rawUrlForWeb);
            HomeFollowMeChainHelper.configureHomeFeatureGuidePendingForGuideUrl(guide.rawUrlForWeb);
            // markChainFinished runs only when the guide page actually started. A stashed launch
            // returns false and is left to HomeFollowMeChainHelper's retry.
            if (launchGuideWeb(activity, guide.rawUrlForWeb, guide.mIdForMain, guide.mUrlForMain, false)) {
                HomeFollowMeChainHelper.markChainFinished();
            }
        } else {
            // Here the chain is marked finished after finishToMain, and only then is the
            // registration surface ended with the popup request.
            LogUtil.e(TAG_FOLLOW_ME, "自我管理目标收集完成 → 不弹引导H5，进主框架");
            finishToMain(activity);
            HomeFollowMeChainHelper.markChainFinished();
            finishRegistrationSurfaceAndRequestOperationPopup(activity);
        }
    }

    /**
     * 推进注册链：
     * <ol>
     *   <li>若需知情同意且未完成：拉 {@code informTextUrl}（bridge={@link #BRIDGE_STEP_CONSENT}）。</li>
     *   <li>{@code interventionMethod==6}：见 {@link #continueDrugCombineRegistrationChain}。</li>
     *   <li>{@code interventionMethod==5}：见 {@link #continueSelfManageRegistrationChain}。</li>
     *   <li>否则：需目标确认且未完成 → 拉目标确认 H5；</li>
     *   <li>需服务确认且未完成 → 拉服务确认 H5；</li>
     *   <li>需弹引导则拉引导 H5，否则进主框架。</li>
     * </ol>
     *
     * @param completedPhaseMask {@link #PHASE_TARGET_DONE} | {@link #PHASE_SERVICE_DONE} | {@link #PHASE_CONSENT_DONE} 已完成项，避免同一会话内重复拉同一 H5
     */
    public static void openNext(@Nullable Activity activity, @Nullable JSONObject fact, int completedPhaseMask,
                                boolean finishHostActivityAfterChainEnter) {
        // Null input logs and returns without touching the chain state, so the registration
        // surface stays open.
        if (activity == null || fact == null) {
            LogUtil.e(TAG_FOLLOW_ME, "openNext skip: activity或fact为空");
            return;
        }
        try {
            LogUtil.e(TAG_FOLLOW_ME,
                    "openNext: phasesDone=" + completedPhaseMask
                            + " interventionMethod=" + resolvedInterventionMethod(fact)
                            + " needConsent=" + needInformedConsent(fact)
                            + " needTarget=" + needTargetConfirm(fact)
                            + " needService=" + needServiceConfirm(fact)
                            + " needSelfManageTarget=" + needSelfManageTargetConfirm(fact));

            // Consent is checked before any method branch, so it comes first for methods 1, 5 and
            // 6 alike unless bit 4 is already in the mask.
            if ((completedPhaseMask & PHASE_CONSENT_DONE) == 0 && needInformedConsent(fact)) {
                String url = informedConsentH5Url(fact);
                LogUtil.e(TAG_FOLLOW_ME, "openNext → 知情同意H5: " + trimToEmpty(fact, "informTextUrl"));
                launchConfirmWeb(activity, fact, completedPhaseMask, BRIDGE_STEP_CONSENT, url, finishHostActivityAfterChainEnter);
                return;
            }

            // Methods 6 and 5 leave openNext here, so only other methods reach the target and
            // service confirm steps below.
            int im = resolvedInterventionMethod(fact);
            if (im == INTERVENTION_METHOD_DRUG) {
                continueDrugCombineRegistrationChain(activity, fact, finishHostActivityAfterChainEnter);
                return;
            }

            if (im == INTERVENTION_METHOD_SELF_MANAGE) {
                continueSelfManageRegistrationChain(activity, fact, finishHostActivityAfterChainEnter);
                return;
            }

            // Target comes before service. The mask bit stops the same page reopening even though
            // the fact JSON still says targetCollection 0. With mask 1 and a service URL present,
            // the service page opens next.
            if ((completedPhaseMask & PHASE_TARGET_DONE) == 0 && needTargetConfirm(fact)) {
                String url = buildConfirmH5Url(trimToEmpty(fact, "targetConfirmUrl"));
                LogUtil.e(TAG_FOLLOW_ME, "openNext → 目标确认H5: " + trimToEmpty(fact, "targetConfirmUrl"));
                launchConfirmWeb(activity, fact, completedPhaseMask, BRIDGE_STEP_TARGET, url, finishHostActivityAfterChainEnter);
                return;
            }
            if ((completedPhaseMask & PHASE_SERVICE_DONE) == 0 && needServiceConfirm(fact)) {
                String url = buildConfirmH5Url(trimToEmpty(fact, "serviceConfirmUrl"));
                LogUtil.e(TAG_FOLLOW_ME, "openNext → 服务确认H5: " + trimToEmpty(fact, "serviceConfirmUrl"));
                launchConfirmWeb(activity, fact, completedPhaseMask, BRIDGE_STEP_SERVICE, url, finishHostActivityAfterChainEnter);
                return;
            }
            // Once no confirm page is left, the guide decision picks between the welcome guide
            // page and a direct landing.
            GuideDecision d = resolveGuide(fact);
            if (d.openGuide) {
                LogUtil.e(TAG_FOLLOW_ME, "openNext → 打开引导H5: " + d.rawUrlForWeb);
                HomeFollowMeChainHelper.configureHomeFeatureGuidePendingForGuideUrl(d.rawUrlForWeb);
                // Same rule as in the self-manage path: the chain is finished only when the guide
                // page really started.
                if (launchGuideWeb(activity, d.rawUrlForWeb, d.mIdForMain, d.mUrlForMain, finishHostActivityAfterChainEnter)) {
                    HomeFollowMeChainHelper.markChainFinished();
                }
                return;
            }

            LogUtil.e(TAG_FOLLOW_ME, "openNext → 不弹引导H5，直接进主框架 resolveGuide.openGuide=false");
            // Landing order: enter the main frame, mark the chain finished, close the host if
            // asked, then end the surface and request the popup.
            finishToMain(activity);
            HomeFollowMeChainHelper.markChainFinished();
            maybeFinishHostAfterMain(activity, finishHostActivityAfterChainEnter);
            finishRegistrationSurfaceAndRequestOperationPopup(activity);
        } catch (Exception e) {
            LogUtil.e(TAG_FOLLOW_ME, "openNext 异常: " + e.getMessage());
            finishToMain(activity);
            HomeFollowMeChainHelper.markChainFinished();
            maybeFinishHostAfterMain(activity, finishHostActivityAfterChainEnter);
            finishRegistrationSurfaceAndRequestOperationPopup(activity);
        }
    }

    /** 注册链结束时：结束注册面，并经由 MainTabActivity 请求首页运营弹窗 */
    private static void finishRegistrationSurfaceAndRequestOperationPopup(@NonNull Activity chainHost) {
        // The guard makes repeated calls, or calls when no surface was begun, do nothing.
        if (!HomeFollowMeChainHelper.isRegistrationSurfaceBlocking()) {
            return;
        }
        HomeFollowMeChainHelper.endRegistrationSurface();
        // The host is preferred when it is itself MainTabActivity; otherwise the static gInstance
        // is used. If that is null or finishing, the surface still ends but no popup is requested.
        MainTabActivity tab = (chainHost instanceof MainTabActivity)
                ? (MainTabActivity) chainHost
                : MainTabActivity.gInstance;
        if (tab != null && !tab.isFinishing()) {
            HomeGuidePopupLog.chain("registrationSurface 结束 → 请求运营弹窗");
            HomePopupManager.getInstance().tryRequestAfterPrerequisites(tab);
        }
    }

    /**
     * 要求结束宿主时，在进主框架后结束宿主；Login / SetUserData / Index 页除外。
     */
    private static void maybeFinishHostAfterMain(@Nullable Activity activity, boolean finishHostActivityAfterChainEnter) {
        // The three excluded hosts already close through their own finishFollowMeToMain in
        // finishToMain, so they are not finished again here.
        if (!finishHostActivityAfterChainEnter || activity == null) {
            return;
        }
        if (activity instanceof LoginActivity
                || activity instanceof SetUserDataActivity
                || activity instanceof IndexActivity) {
            return;
        }
        activity.finish();
    }

    /** 宿主未结束且为 {@link AppActivityManager#topActivity()}，若为 MainTab 还须可见且无动画时，才可启动跟我学 H5 */
    static boolean canStartFollowMeH5(@Nullable Activity host) {
        // A host that is not the top activity, or a MainTab that is hidden or animating, gets
        // false, and callers then stash the launch.
        if (host == null || host.isFinishing()) {
            return false;
        }
        if (AppActivityManager.topActivity() != host) {
            return false;
        }
        if (host instanceof MainTabActivity) {
            return ((MainTabActivity) host).isCurrentlyVisibleAndNotAnimatingForOperationPopup();
        }
        return true;
    }

    /** 可启动时经 {@link AllScreenWebViewActivity} 拉起；条件不满足则入队 {@link HomeFollowMeChainHelper}。 */
    private static boolean launchConfirmWeb(@NonNull Activity activity, @NonNull JSONObject fact,
                                            int completedPhaseMask, int bridgeStep, @NonNull String confirmFinalUrl,
                                            boolean finishHostActivityAfterChainEnter) {
        // When the host cannot show the page, all launch data is stashed and a retry is triggered.
        // false is returned, and nothing is started here.
        if (!canStartFollowMeH5(activity)) {
            HomeFollowMeChainHelper.stashPendingFollowMeConfirmH5(confirmFinalUrl, fact, completedPhaseMask, bridgeStep,
                    finishHostActivityAfterChainEnter);
            HomeFollowMeChainHelper.retryPendingFollowMeRegistrationH5PushOrChain(activity);
            return false;
        }
        launchConfirmWebDirect(activity, fact, completedPhaseMask, bridgeStep, confirmFinalUrl, finishHostActivityAfterChainEnter);
        return true;
    }

    /** 已确认宿主可启动 H5 后调用。 */
    static void launchConfirmWebDirect(@NonNull Activity activity, @NonNull JSONObject fact,
                                       int completedPhaseMask, int bridgeStep, @NonNull String confirmFinalUrl,
                                       boolean finishHostActivityAfterChainEnter) {
        // The extras hold the fact as a JSON string, the phase mask and the bridge step. These are
        // exactly the inputs continueChainAfterBridge takes.
        Intent intent = new Intent(activity, AllScreenWebViewActivity.class);
        intent.putExtra("TITLE", "");
        intent.putExtra("extra_follow_me_chain", true);
        intent.putExtra("extra_follow_me_fact_json", fact.toString());
        intent.putExtra("extra_follow_me_phases_done", completedPhaseMask);
        intent.putExtra("extra_follow_me_bridge_step", bridgeStep);
        intent.putExtra("extra_follow_me_confirm_final_url", confirmFinalUrl);
        // The immersive status bar is requested only for the consent page.
        intent.putExtra("extra_all_screen_immersive_status_bar", bridgeStep == BRIDGE_STEP_CONSENT);
        activity.startActivity(intent);
        // The host is finished only after startActivity, so the new page is already on its way
        // when the host closes.
        if (finishHostActivityAfterChainEnter) {
            activity.finish();
        }
    }

    /**
     * 自我管理：需目标收集则拉目标收集 H5；否则需弹引导则拉引导 H5，再否则进主框架。
     */
    private static void continueSelfManageRegistrationChain(@NonNull Activity activity, @NonNull JSONObject fact,
                                                            boolean finishHostActivityAfterChainEnter) {
        // 知情同意已经处理完了
        if (needSelfManageTargetConfirm(fact)) {
            // Mask 0 is enough here, because the self-manage bridge step goes to
            // continueSelfManageChainAfterTargetConfirm, which ignores the mask.
            String url = buildConfirmH5Url(trimToEmpty(fact, "selfManageGuideUrl"));
            LogUtil.e(TAG_FOLLOW_ME, "openNext → 自我管理目标收集H5: " + trimToEmpty(fact, "selfManageGuideUrl"));
            launchConfirmWeb(activity, fact, 0, BRIDGE_STEP_SELF_MANAGE_TARGET, url, finishHostActivityAfterChainEnter);
            return;
        }
        GuideDecision d = resolveGuide(fact);
        if (d.openGuide) {
            LogUtil.e(TAG_FOLLOW_ME, "openNext → 自我管理打开引导H5: " + d.rawUrlForWeb);
            // The home feature guide pending state is set before the launch, whether the launch
            // starts now or is stashed.
            HomeFollowMeChainHelper.configureHomeFeatureGuidePendingForGuideUrl(d.rawUrlForWeb);
            if (launchGuideWeb(activity, d.rawUrlForWeb, d.mIdForMain, d.mUrlForMain, finishHostActivityAfterChainEnter)) {
                HomeFollowMeChainHelper.markChainFinished();
            }
            return;
        }
        LogUtil.e(TAG_FOLLOW_ME, "openNext → 自我管理不弹引导H5，直接进主框架");
        finishToMain(activity);
        HomeFollowMeChainHelper.markChainFinished();
        maybeFinishHostAfterMain(activity, finishHostActivityAfterChainEnter);
        finishRegistrationSurfaceAndRequestOperationPopup(activity);
    }

    /** 药物联合（6）：{@link #openNext} 已保证 informConsent 在前，故此处直接对齐 1/5 的首页功能引导挂原生 pending，再收尾。 */
    private static void continueDrugCombineRegistrationChain(@NonNull Activity activity, @NonNull JSONObject fact,
                                                           boolean finishHostActivityAfterChainEnter) {
        // Method 6 never opens the guide page itself: a guide decision only sets the pending home
        // feature guide, and then every case lands on the main frame.
        GuideDecision d = resolveGuide(fact);
        if (d.openGuide) {
            LogUtil.e(TAG_FOLLOW_ME, "openNext → method=6 → 对齐1/5挂原生pending，不弹welcome");
            HomeFollowMeChainHelper.configureHomeFeatureGuidePendingForGuideUrl(d.rawUrlForWeb);
        } else {
            LogUtil.e(TAG_FOLLOW_ME, "openNext → method=6 → 对齐1/5不挂原生pending，进MainTab");
        }
        finishToMain(activity);
        HomeFollowMeChainHelper.markChainFinished();
        maybeFinishHostAfterMain(activity, finishHostActivityAfterChainEnter);
        finishRegistrationSurfaceAndRequestOperationPopup(activity);
    }

    /**
     * selfMgmtTargetCollected must be explicitly 0; a missing key reads as -1, so no collection
     * page opens.
     */
    public static boolean needSelfManageTargetConfirm(@Nullable JSONObject fact) {
        return fact != null
                && fact.optInt("selfMgmtTargetCollected", -1) == 0
                && !trimToEmpty(fact, "selfManageGuideUrl").isEmpty();
    }

    /** 用户事实 {@code interventionMethod}：有值且可解析为整数才认；否则视为 0。 */
    private static int resolvedInterventionMethod(@Nullable JSONObject fact) {
        // Same parsing as isRapidWeightLossUser, but the value is returned: "6" gives 6, 5.7 gives
        // 5, "abc" or a missing key gives 0.
        if (fact == null) {
            return 0;
        }
        if (!fact.has("interventionMethod") || JSONObject.NULL.equals(fact.opt("interventionMethod"))) {
            return 0;
        }
        Object im = fact.opt("interventionMethod");
        if (im instanceof Number) {
            return ((Number) im).intValue();
        }
        String s = String.valueOf(im).trim();
        if (s.isEmpty() || "null".equalsIgnoreCase(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * interventionMethod 为 1、5、6 时走跟我学注册链，其它或缺省不走。
     */
    public static boolean shouldRunFollowMeRegistrationChain(@Nullable JSONObject fact) {
        // For example, 1, 5 and 6 run the chain; 0 (missing or unparsable) and any other value do
        // not.
        int im = resolvedInterventionMethod(fact);
        return im == 1 || im == INTERVENTION_METHOD_SELF_MANAGE || im == INTERVENTION_METHOD_DRUG;
    }

    /**
     * 是否需拉取知情同意 H5：{@code informTextEnable==0 && informTextUrl} 非空。
     */
    public static boolean needInformedConsent(@Nullable JSONObject fact) {
        // A missing informTextEnable reads as 0, which means consent is needed; any nonzero value
        // switches it off even when a URL exists.
        if (fact == null) {
            return false;
        }
        if (fact.optInt("informTextEnable", 0) != 0) {
            return false;
        }
        return !trimToEmpty(fact, "informTextUrl").isEmpty();
    }

    @NonNull
    private static String informedConsentH5Url(@NonNull JSONObject fact) {
        // The raw URL is trimmed and then gets the common confirm-page parameters.
        String raw = trimToEmpty(fact, "informTextUrl");
        return buildConfirmH5Url(raw);
    }

    /**
     * @return 本 Activity 已真正启动引导 H5（{@code startActivity}）；入队时未拉起则返回 {@code false}，调用方勿 {@link HomeFollowMeChainHelper#markChainFinished()}。
     */
    private static boolean launchGuideWeb(@NonNull Activity activity, @NonNull String rawUrlForWeb,
                                          @NonNull String mIdForMain, @NonNull String mUrlForMain,
                                          boolean finishHostActivityAfterChainEnter) {
        // Mirrors launchConfirmWeb: stash plus retry when the host cannot show the page, a direct
        // start otherwise.
        if (!canStartFollowMeH5(activity)) {
            HomeFollowMeChainHelper.stashPendingFollowMeGuideH5(rawUrlForWeb, mIdForMain, mUrlForMain, finishHostActivityAfterChainEnter);
            HomeFollowMeChainHelper.retryPendingFollowMeRegistrationH5PushOrChain(activity);
            return false;
        }
        launchGuideWebDirect(activity, rawUrlForWeb, mIdForMain, mUrlForMain, finishHostActivityAfterChainEnter);
        return true;
    }

    /**
     * The url extra may carry the secondary guide parameters, while mId and mUrl are the fact's
     * raw id and url.
     */
    static void launchGuideWebDirect(@NonNull Activity activity, @NonNull String rawUrlForWeb,
                                     @NonNull String mIdForMain, @NonNull String mUrlForMain,
                                     boolean finishHostActivityAfterChainEnter) {
        Intent webIntent = new Intent(activity, AllScreenWebViewActivity.class);
        webIntent.putExtra("TITLE", "");
        webIntent.putExtra("com.nu.extra.url", rawUrlForWeb);
        webIntent.putExtra("mId", mIdForMain);
        webIntent.putExtra("mUrl", mUrlForMain);
        webIntent.putExtra("isFromGuide", true);
        activity.startActivity(webIntent);
        if (finishHostActivityAfterChainEnter) {
            activity.finish();
        }
    }

    /** 进主框架：Login / SetUserData / Index 页由各自处理，已在 MainTab 则不重复启动，其余页面启动 MainTab */
    public static void finishToMain(@Nullable Activity activity) {
        // The route is recorded before any branch, so each call is traced whatever the host type.
        if (activity == null) {
            return;
        }
        AppLaunchRouteTraceSupport.recordFollowMeFinishToMain(activity.getClass().getSimpleName());
        // Login, SetUserData and Index hosts leave the landing to their own finishFollowMeToMain.
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).finishFollowMeToMain();
        } else if (activity instanceof SetUserDataActivity) {
            ((SetUserDataActivity) activity).finishFollowMeToMain();
        } else if (activity instanceof IndexActivity) {
            ((IndexActivity) activity).finishFollowMeToMain();
        } else if (activity instanceof MainTabActivity) {
            // 宿主已是 MainTab，不再重复启动
            LogUtil.e(TAG_FOLLOW_ME, "finishToMain: 已在 MainTab，跳过重复启动");
            ((MainTabActivity) activity).applyNativeGuideDeferLandingIfNeeded();
        } else {
            // Any other host, for example the full-screen web page, starts MainTab itself.
            launchMainTabForCurrentUser(activity);
        }
    }

    private static void launchMainTabForCurrentUser(@NonNull Activity activity) {
        // For any loginRole other than 3, MainTab starts at once and the host stays open. For 3,
        // the start and the host finish wait for a ThreeManageGroupHelper fetch.
        int loginRole = PreferenceHelper.getInt("loginRole");
        if (loginRole != 3) {
            activity.startActivity(new Intent(activity, MainTabActivity.class));
            return;
        }
        Runnable jump = () -> {
            activity.startActivity(new Intent(activity, MainTabActivity.class));
            activity.finish();
        };
        // The isOpenFollowMe preference chooses which pre-fetch runs; both receive the same jump
        // runnable.
        int isOpenFollowMe = PreferenceHelper.getInt("isOpenFollowMe");
        if (isOpenFollowMe == 1) {
            ThreeManageGroupHelper.fetchAndUpdateBeforeFollowMeMainTab(jump);
        } else {
            ThreeManageGroupHelper.fetchAndUpdateBeforeMainTab(jump);
        }
    }

    /** {@code targetCollection==0} 且 {@code targetConfirmUrl} 非空 */
    public static boolean needTargetConfirm(@Nullable JSONObject fact) {
        // targetCollection must be explicitly 0; a missing key reads as -1 and skips the page.
        // needServiceConfirm treats a missing flag the opposite way.
        return fact != null
                && fact.optInt("targetCollection", -1) == 0
                && !trimToEmpty(fact, "targetConfirmUrl").isEmpty();
    }

    /** {@code isServiceConfirmation!=1} 且 {@code serviceConfirmUrl} 非空 */
    public static boolean needServiceConfirm(@Nullable JSONObject fact) {
        // A missing isServiceConfirmation reads as 0, so the service page is needed whenever its
        // URL is non-empty.
        if (fact == null) {
            return false;
        }
        if (fact.optInt("isServiceConfirmation", 0) == 1) {
            return false;
        }
        return !trimToEmpty(fact, "serviceConfirmUrl").isEmpty();
    }

    @NonNull
    static String trimToEmpty(@Nullable JSONObject fact, @NonNull String key) {
        // A missing key or JSON null gives "". Other values become their string form, so 123
        // becomes "123", while a literal "null" string is kept; that is why callers also check for
        // "null".
        if (fact == null || !fact.has(key) || JSONObject.NULL.equals(fact.opt(key))) {
            return "";
        }
        return String.valueOf(fact.opt(key)).trim();
    }

    /**
     * 有有效主键（非空、非 "null"、数字型非 0）视为已建档。
     */
    public static boolean hasValidRecordId(@Nullable JSONObject fact) {
        // Examples: "123" and "abc" are valid, "0", "000" and "-0" are not, and an all-digit id
        // too long for a long makes parseLong throw, is caught, and counts as valid.
        if (fact == null) {
            return false;
        }
        String id = trimToEmpty(fact, "id");
        if (id.isEmpty() || "null".equalsIgnoreCase(id)) {
            return false;
        }
        try {
            if (id.matches("-?\\d+") && Long.parseLong(id) == 0L) {
                return false;
            }
        } catch (Exception ignored) {
            // 解析失败按有效处理
        }
        return true;
    }

    /**
     * {@code hasShowResperPhoto} 缺省、空、无法解析或为 0 → true；非 0 → false。
     */
    static boolean hasShowResperPhotoEmpty(@Nullable JSONObject fact) {
        // Numbers compare as doubles, so 0 and 0.0 give true and 1 gives false. Strings "0.0" and
        // "abc" both give true; only a value that parses to nonzero gives false.
        if (fact == null) {
            return true;
        }
        if (!fact.has("hasShowResperPhoto") || JSONObject.NULL.equals(fact.opt("hasShowResperPhoto"))) {
            return true;
        }
        Object v = fact.opt("hasShowResperPhoto");
        if (v instanceof Number) {
            return ((Number) v).doubleValue() == 0D;
        }
        String s = String.valueOf(v).trim();
        if (s.isEmpty() || "null".equalsIgnoreCase(s)) {
            return true;
        }
        try {
            return Double.parseDouble(s) == 0D;
        } catch (NumberFormatException ignored) {
            return true;
        }
    }

    /**
     * 首页引导：{@code url} 非空时，调试强制、无有效 id（首次注册）或快速减重 sale 复访且照片为空时弹引导。
     */
    private static GuideDecision resolveGuide(@NonNull JSONObject fact) {
        // Precedence: an empty url means no guide; then the debug force; then a missing valid id
        // (first registration); then only rapid weight loss users with isSaleConfirm 1 and an
        // empty photo flag. Example: id "42", method 1, isSaleConfirm 1, no hasShowResperPhoto
        // gives the url plus the secondary parameters.
        GuideDecision d = new GuideDecision();
        String url = trimToEmpty(fact, "url");
        if (url.isEmpty()) {
            LogUtil.e(TAG_FOLLOW_ME, "resolveGuide: url为空，不弹H5");
            return d;
        }
        // 调试：强制弹引导 H5
        if (HomeFollowMeChainHelper.shouldDebugForceWelcomeGuideH5()) {
            d.openGuide = true;
            d.rawUrlForWeb = url;
            d.mIdForMain = trimToEmpty(fact, "id");
            d.mUrlForMain = trimToEmpty(fact, "url");
            LogUtil.e(TAG_FOLLOW_ME, "resolveGuide: DEBUG冷启动强制弹引导H5");
            return d;
        }
        // 无有效 id 视为首次注册，弹引导
        if (!hasValidRecordId(fact)) {
            d.openGuide = true;
            d.rawUrlForWeb = url;
            d.mIdForMain = trimToEmpty(fact, "id");
            d.mUrlForMain = trimToEmpty(fact, "url");
            LogUtil.e(TAG_FOLLOW_ME, "resolveGuide: 首次注册(无有效id)，弹引导H5 method=" + resolvedInterventionMethod(fact));
            return d;
        }
        // 有有效 id：二次复访引导只针对“快速减重”用户
        if (!isRapidWeightLossUser(fact)) {
            LogUtil.e(TAG_FOLLOW_ME,
                    "resolveGuide: 非快速减重用户，跳过再次引导页(isSaleConfirm/hasShowResperPhoto 不判断) interventionMethod="
                            + fact.opt("interventionMethod"));
            return d;
        }
        int isSale = fact.optInt("isSaleConfirm", 0);
        boolean photoEmpty = hasShowResperPhotoEmpty(fact);
        if (isSale == 1 && photoEmpty) {
            d.openGuide = true;
            // Only the revisit case changes the web url; mUrlForMain still holds the unmodified
            // url.
            d.rawUrlForWeb = appendSecondaryGuideParams(url);
            d.mIdForMain = trimToEmpty(fact, "id");
            d.mUrlForMain = trimToEmpty(fact, "url");
            LogUtil.e(TAG_FOLLOW_ME,
                    "resolveGuide: sale复访，弹引导H5 hasShowResperPhoto=" + fact.opt("hasShowResperPhoto") + " url=" + d.rawUrlForWeb);
        } else {
            LogUtil.e(TAG_FOLLOW_ME,
                    "resolveGuide: 有有效id但不满足复访条件，不弹H5 isSaleConfirm=" + isSale
                            + " hasShowResperPhotoEmpty=" + photoEmpty
                            + " hasShowResperPhoto=" + fact.opt("hasShowResperPhoto"));
        }
        return d;
    }

    /**
     * 为二次引导页地址追加 hasStaffLoaded / hasFollowMeLoaded 参数。
     */
    static String appendSecondaryGuideParams(String baseUrl) {
        // For example "page?a=1" becomes "page?a=1&hasStaffLoaded=0&hasFollowMeLoaded=1", and
        // "page" becomes "page?hasStaffLoaded=0&hasFollowMeLoaded=1".
        if (baseUrl.contains("?")) {
            return baseUrl + "&hasStaffLoaded=0&hasFollowMeLoaded=1";
        }
        return baseUrl + "?hasStaffLoaded=0&hasFollowMeLoaded=1";
    }

    /** 为确认类（知情同意、目标、服务等）H5 地址拼接公共参数。 */
    @NonNull
    public static String buildConfirmH5Url(@Nullable String base) {
        // A null or blank base returns "" with no parameters added.
        String url = base == null ? "" : base.trim();
        if (url.isEmpty()) {
            return url;
        }
        // char1 is the separator for the first parameter that gets added. Once appCode is
        // appended, char2 becomes "&". So "page" gives "page?appCode=1&token=…", and
        // "page?appCode=2" gives "page?appCode=2&token=…".
        String char1 = url.contains("?") ? "&" : "?";
        String char2 = char1;
        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("appCode=")) {
            sb.append(char1).append("appCode=1");
            char2 = "&";
        }
        String token = PreferenceHelper.getString("com.veltefen.xuser.token");
        String deviceId = PreferenceHelper.getString("device_id");
        // Token, device id and model values go through the URL encoder; the SDK level and
        // timestamp are appended raw as numbers.
        sb.append(char2).append("token=").append(enc(token));
        sb.append("&deviceid=").append(enc(deviceId));
        sb.append("&model=").append(enc(Build.MODEL));
        sb.append("&localmodel=").append(enc(Build.MODEL));
        sb.append("&os_type=android&os_ver=").append(Build.VERSION.SDK_INT);
        sb.append("&appver=").append(enc("10.3.10"));
        sb.append("&phone_type=").append(enc(Build.MODEL));
        // tsktime comes from the clock, so two calls with the same base return different URLs.
        sb.append("&tsktime=").append(System.currentTimeMillis());
        return sb.toString();
    }

    private static String enc(String value) {
        return CommonUtils.encQueryValue(value);
    }

    /**
     * The defaults mean no guide and empty strings, so an early return from resolveGuide never
     * hands null to the launch methods.
     */
    private static final class GuideDecision {
        boolean openGuide;
        String rawUrlForWeb = "";
        String mIdForMain = "";
        String mUrlForMain = "";
    }
}
