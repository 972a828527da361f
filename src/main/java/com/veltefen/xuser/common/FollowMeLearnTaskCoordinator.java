/*
 * Opens follow-me-learn task pages in WebViewActivity and submits a completion when a tracked page
 * finishes. openLearnTask accepts either an ntwm: link, whose base64 jparams hold scene JSON, or a
 * plain URL. pushLearnWebView stores tracking extras on the intent; when the activity closes or is
 * destroyed, trySubmitLearnComplete reads them back once and sends the elapsed time. While a
 * submit from a dashboard or home popup source is in flight, mPendingDashboardLearnCompleteRefresh
 * is true so callers can defer their refresh. The network callback clears it and posts
 * RefreshFollowLearnEvent.
 */
package com.veltefen.xuser.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.common.core.eventbus.EventBusRegistry;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.popup.MainTabPopupCoordinator;
import com.veltefen.xuser.common.popup.MainTabPopupPipelineFlags;
import com.veltefen.xuser.eventbus.MainShowDialogEvent;
import com.veltefen.xuser.eventbus.RefreshFollowLearnEvent;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.daltenex.utils.LogUtil;

import org.json.JSONObject;

public class FollowMeLearnTaskCoordinator {
    /** 跟我学任务的 scene_info 类型 */
    public static final int SCENE_TYPE = 101;
    /**
     * Both source values are stored in the intent, and both trigger a banner refresh after
     * completion.
     */
    public static final int SOURCE_DASHBOARD = 0;
    public static final int SOURCE_HOME_OPERATION_POPUP = 1;

    private static final FollowMeLearnTaskCoordinator INSTANCE = new FollowMeLearnTaskCoordinator();

    public static FollowMeLearnTaskCoordinator getInstance() {
        return INSTANCE;
    }

    /**
     * Set in submitComplete and cleared in its callbacks; volatile keeps the value visible across
     * threads.
     */
    private volatile boolean mPendingDashboardLearnCompleteRefresh = false;

    private FollowMeLearnTaskCoordinator() {
    }

    /**
     * True from the start of a dashboard-sourced submit until its success or failure callback.
     */
    public boolean shouldDeferLearnWithMeIndexRefresh() {
        return mPendingDashboardLearnCompleteRefresh;
    }

    /**
     * The closing and destroy paths share trySubmitLearnComplete; the did_submit extra makes only
     * the first of them submit.
     */
    public void notifyLearnWebViewClosing(WebViewActivity activity) {
        trySubmitLearnComplete(activity, "closing");
    }

    public void handleWebViewActivityDestroy(WebViewActivity activity) {
        trySubmitLearnComplete(activity, "destroy");
    }

    private void trySubmitLearnComplete(WebViewActivity activity, String from) {
        // Submits only when the activity is finishing and its intent is tracked, not yet
        // submitted, not done, and has a positive learnId.
        if (activity == null || !activity.isFinishing()) {
            return;
        }
        Intent it = activity.getIntent();
        if (it == null || !it.getBooleanExtra("extra_follow_me_learn_tracking", false)) {
            return;
        }
        if (it.getBooleanExtra("extra_follow_me_learn_did_submit", false)) {
            return;
        }
        boolean isDone = it.getBooleanExtra("extra_follow_me_learn_is_done", false);
        int learnId = it.getIntExtra("extra_follow_me_learn_id", 0);
        if (isDone || learnId <= 0) {
            return;
        }
        // Marked before submitting, on the activity's own intent, so a later destroy call sees it
        // and does not submit again.
        it.putExtra("extra_follow_me_learn_did_submit", true);
        long startMs = it.getLongExtra("extra_follow_me_learn_start_ms", 0L);
        // Elapsed time is clamped to zero or more, e.g. a start of 1000 ms and a now of 61000 ms
        // give "60000".
        long delta = Math.max(0L, System.currentTimeMillis() - startMs);
        String millis = String.valueOf(delta);
        int source = it.getIntExtra("extra_follow_me_learn_source", SOURCE_DASHBOARD);
        LogUtil.e("FollowMeLearn", "submit complete from=" + from + " learnId=" + learnId + " durationMs=" + millis);
        submitComplete(learnId, millis, source);
    }

    private void clearPendingDashboardLearnCompleteRefresh() {
        mPendingDashboardLearnCompleteRefresh = false;
    }

    public void openLearnTask(Context context, String url, int learnId, boolean isDone, int source) {
        openLearnTask(context, url, learnId, isDone, source, null);
    }

    public void openLearnTask(Context context, String url, int learnId, boolean isDone, int source, String bannerTitleForUmeng) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // ntwm links record the banner click here, then decode jparams; a decode failure returns
        // silently.
        if ("ntwm".equals(uri.getScheme())) {
            // ntwm 已在此处统一记录 Banner 点击
            WebViewOpenTrace.recordBannerClick(
                    TextUtils.isEmpty(bannerTitleForUmeng) ? "跟我学Banner" : bannerTitleForUmeng,
                    url,
                    WebViewOpenTrace.resolveBannerFinalUrl(url),
                    "learnId=" + learnId);
            JSONObject json = decodeNtwmJson(uri);
            if (json == null) {
                return;
            }
            int sceneType = json.optInt("scene_type");
            // Only scene_type 1 with scene_info.type 101 opens a learn page; everything else goes
            // to LocalJumpUtils. recordClick is false because the click was already recorded.
            if (sceneType != 1) {
                LocalJumpUtils.jumpView(context, json);
                return;
            }
            JSONObject sceneInfo = json.optJSONObject("scene_info");
            if (sceneInfo != null && sceneInfo.optInt("type") == SCENE_TYPE) {
                handleSceneType101(context, sceneInfo, source, false);
            } else {
                LocalJumpUtils.jumpView(context, json);
            }
            return;
        }
        // A plain URL opens only with a positive learnId or an already-done task; a done task
        // opens without tracking.
        if (learnId <= 0 && !isDone) {
            return;
        }
        pushLearnWebView(context, url, learnId, isDone, source, bannerTitleForUmeng);
    }

    /**
     * The public entry records the click itself, unlike the ntwm path.
     */
    public boolean handleSceneType101(Context context, JSONObject sceneInfo, int source) {
        return handleSceneType101(context, sceneInfo, source, true);
    }

    private boolean handleSceneType101(Context context, JSONObject sceneInfo, int source, boolean recordClick) {
        if (context == null || sceneInfo == null) {
            return false;
        }
        if (sceneInfo.optInt("type") != SCENE_TYPE) {
            return false;
        }
        JSONObject param = paramFromSceneInfo(sceneInfo);
        if (param == null) {
            LogUtil.e("FollowMeLearn", "type 101 param 解析失败: " + sceneInfo.opt("param"));
            return false;
        }
        int learnId = learnIdFromParam(param);
        String url = optString(param, "url");
        boolean isDone = isDoneFromParam(param);
        // Both a positive id and a non-empty url are required; otherwise the call returns false
        // and logs the values.
        if (learnId <= 0 || TextUtils.isEmpty(url)) {
            LogUtil.e("FollowMeLearn", "type 101 参数无效 learnId=" + learnId + " url=" + url);
            return false;
        }
        pushLearnWebView(context, url, learnId, isDone, source, null, recordClick);
        return true;
    }

    private void pushLearnWebView(Context context, String url, int learnId, boolean isDone, int source, String bannerTitleForUmeng) {
        pushLearnWebView(context, url, learnId, isDone, source, bannerTitleForUmeng, true);
    }

    private void pushLearnWebView(Context context, String url, int learnId, boolean isDone, int source, String bannerTitleForUmeng, boolean recordClick) {
        // The URL is decoded if needed, then passed through getAddedUrl; an empty result aborts
        // before any click is recorded.
        String finalUrl = CommonUtils.getAddedUrl(CommonUtils.decodeBusinessUrlIfNeeded(url));
        if (TextUtils.isEmpty(finalUrl)) {
            return;
        }
        // 跟我学链路按最终 url 记录 Banner 点击
        if (recordClick) {
            WebViewOpenTrace.recordBannerClick(
                    TextUtils.isEmpty(bannerTitleForUmeng) ? "跟我学Banner" : bannerTitleForUmeng,
                    url,
                    finalUrl,
                    "learnId=" + learnId);
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("com.nu.extra.url", finalUrl);
        // 已完成的任务不跟踪完成事件
        if (!isDone && learnId > 0) {
            intent.putExtra("extra_follow_me_learn_tracking", true);
            intent.putExtra("extra_follow_me_learn_id", learnId);
            intent.putExtra("extra_follow_me_learn_is_done", isDone);
            intent.putExtra("extra_follow_me_learn_source", source);
            intent.putExtra("extra_follow_me_learn_start_ms", System.currentTimeMillis());
        }
        context.startActivity(intent);
    }

    private void submitComplete(int learnId, String durationMs, int source) {
        boolean shouldRefreshDashboardBanner = shouldRefreshFollowLearnBanner(source);
        // The pending flag is raised before the request so a refresh that fires during the call
        // can be deferred.
        if (shouldRefreshDashboardBanner) {
            mPendingDashboardLearnCompleteRefresh = true;
        }
        CgmJsonTransport.completeLearnWithMe(learnId, durationMs, new LegacyJsonCallback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                clearPendingDashboardLearnCompleteRefresh();
                // On success the event carries learnId; on failure it carries 0.
                if (shouldRefreshDashboardBanner) {
                    EventBusRegistry.send(new RefreshFollowLearnEvent(learnId));
                }
                // The health score goes through the popup pipeline when it is enabled, otherwise
                // through a sticky dialog event. The queue is scheduled only while the main tab
                // instance is alive and not finishing.
                String healthScore = CgmJsonHelper.popHealthScoreFromObj(jsonObject);
                if (!TextUtils.isEmpty(healthScore)) {
                    if (MainTabPopupPipelineFlags.getUsePopupPipeline()) {
                        MainTabPopupCoordinator.offerHealthScore("离成功又近了一步", healthScore);
                        MainTabActivity t = MainTabActivity.gInstance;
                        if (t != null && !t.isFinishing()) {
                            MainTabPopupCoordinator.schedulePostHomeQueue(t, false, "learnComplete", "learnComplete");
                        }
                    } else {
                        EventBusRegistry.sendSticky(new MainShowDialogEvent("离成功又近了一步", healthScore));
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                clearPendingDashboardLearnCompleteRefresh();
                LogUtil.e("FollowMeLearn", "完成跟我学失败: " + (t != null ? t.getMessage() : ""));
                if (shouldRefreshDashboardBanner) {
                    EventBusRegistry.send(new RefreshFollowLearnEvent(0));
                }
            }

            @Override
            public void onToast(String msg) {
            }
        });
    }

    /**
     * Accepts param as a JSON object or as a JSON string such as "{\"id\":5}". A blank or
     * unparsable string, or any other type, gives null.
     */
    public static JSONObject paramFromSceneInfo(JSONObject sceneInfo) {
        if (sceneInfo == null) {
            return null;
        }
        JSONObject param = sceneInfo.optJSONObject("param");
        if (param != null) {
            return param;
        }
        Object raw = sceneInfo.opt("param");
        if (raw instanceof String) {
            String s = ((String) raw).trim();
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            try {
                return new JSONObject(s);
            } catch (Exception e) {
                LogUtil.e("FollowMeLearn", "param 字符串非 JSON: " + s);
                return null;
            }
        }
        return null;
    }

    /**
     * Decodes jparams with Base64.DEFAULT and builds a String with the platform charset; any error
     * gives null.
     */
    private JSONObject decodeNtwmJson(Uri uri) {
        try {
            String jparams = uri.getQueryParameter("jparams");
            if (TextUtils.isEmpty(jparams)) {
                return null;
            }
            byte[] decoded = Base64.decode(jparams, Base64.DEFAULT);
            return new JSONObject(new String(decoded));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "learnId" takes precedence over "id". Numbers are truncated (12.9 gives 12), and strings
     * must be plain integers ("12" gives 12, "12.0" gives 0).
     */
    private int learnIdFromParam(JSONObject param) {
        String key = param.has("learnId") ? "learnId" : "id";
        Object v = param.opt(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt((String) v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Only numeric 1, or the strings "1" and "1.0", mean done; a JSON boolean true gives false.
     */
    private boolean isDoneFromParam(JSONObject param) {
        Object v = param.opt("isDone");
        if (v instanceof Number) {
            return ((Number) v).intValue() == 1;
        }
        if (v instanceof String) {
            return "1".equals(v) || "1.0".equals(v);
        }
        return false;
    }

    /**
     * A missing key or JSON null gives "" rather than the text "null".
     */
    private String optString(JSONObject json, String key) {
        Object v = json.opt(key);
        if (v == null || v == JSONObject.NULL) {
            return "";
        }
        return String.valueOf(v);
    }

    private static boolean shouldRefreshFollowLearnBanner(int source) {
        return source == SOURCE_DASHBOARD || source == SOURCE_HOME_OPERATION_POPUP;
    }
}
