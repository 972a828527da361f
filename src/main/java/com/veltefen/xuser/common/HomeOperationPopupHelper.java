package com.veltefen.xuser.common;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 运营弹窗：以透明 WebView 覆盖在 Activity 最上层。
 */
public final class HomeOperationPopupHelper {

    /**
     * Fixed id of the overlay container; isVisible and dismiss find the overlay only through this
     * id in the decor view.
     */
    public static final int CONTAINER_VIEW_ID = 92001;

    /**
     * Held weakly so the static helper does not keep a closed activity alive.
     */
    private static WeakReference<Activity> hostActivityRef;
    /**
     * Set to null by whichever destroy path tears the WebView down first.
     */
    private static WebView popupWebView;
    /**
     * One-shot: it is cleared before it runs, and it runs only when dismiss really removed a
     * container.
     */
    private static Runnable onDismissListener;
    /**
     * elapsedRealtime at mount; 0 means no overlay is timed, which makes visibleMs 0.
     */
    private static long overlayShownAtElapsed;
    private static String overlayLoadUrl;

    private HomeOperationPopupHelper() {
    }

    public static void setOnDismissListener(@Nullable Runnable onDismissListener) {
        HomeOperationPopupHelper.onDismissListener = onDismissListener;
    }

    /**
     * Visibility comes from the view tree, not the static fields, so an overlay mounted on a
     * different activity reports false here.
     */
    public static boolean isVisible(@Nullable Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        return decor != null && decor.findViewById(CONTAINER_VIEW_ID) != null;
    }

    /**
     * 加载 URL，通过 WebView 渲染并挂载于 Activity 最上层。
     */
    public static void show(@Nullable Activity activity, @Nullable String url) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        // An empty rewritten URL aborts before any existing overlay is touched.
        String loadUrl = CommonUtils.getAddedUrl(url);
        if (TextUtils.isEmpty(loadUrl)) {
            return;
        }

        // Tears down the previous overlay on its own host if that is still reachable, otherwise on
        // the new activity; if one was visible, this runs and clears the dismiss listener
        // registered so far.
        dismiss(hostActivityRef != null && hostActivityRef.get() != null ? hostActivityRef.get() : activity);
        hostActivityRef = new WeakReference<>(activity);

        // Must follow the dismiss above, which resets both fields.
        overlayLoadUrl = loadUrl;
        overlayShownAtElapsed = SystemClock.elapsedRealtime();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout backdrop = new FrameLayout(activity);
        backdrop.setId(CONTAINER_VIEW_ID);
        FrameLayout.LayoutParams main = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backdrop.setLayoutParams(main);
        backdrop.setBackgroundColor(0x00000000);

        WebView webView = new WebView(activity);
        FrameLayout.LayoutParams wlp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(wlp);
        webView.setBackgroundColor(0x00000000);
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
        applyWebSettings(webView);
        webView.setWebViewClient(createWebViewClient(activity));
        backdrop.addView(webView);

        // Added as the decor's last child so it draws above everything else in the window.
        decor.addView(backdrop, main);
        // Assigned before loadUrl so error callbacks fired during loading can reach this WebView.
        popupWebView = webView;
        webView.loadUrl(loadUrl);
        HomeGuidePopupLog.home("overlay show host=" + activity.getClass().getSimpleName()
                + " containerId=" + CONTAINER_VIEW_ID + " url=" + loadUrl);
        HomeGuidePopupTrace.recordOverlayMounted(activity.getClass().getSimpleName(), loadUrl);
    }

    public static void dismiss(@Nullable Activity activity) {
        dismiss(activity, HomeOperationOverlayDismissReason.MANUAL);
    }

    private static void dismiss(@Nullable Activity activity, HomeOperationOverlayDismissReason reason) {
        // A null argument falls back to the stored host.
        if (activity == null && hostActivityRef != null) {
            activity = hostActivityRef.get();
        }
        boolean wasVisible = false;
        // For a finishing activity no view is removed, so wasVisible stays false: no log, trace or
        // listener, though the WebView is still destroyed and state reset below.
        if (activity != null && !activity.isFinishing()) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View existing = decor.findViewById(CONTAINER_VIEW_ID);
            if (existing instanceof ViewGroup) {
                wasVisible = true;
                destroyWebViewsIn((ViewGroup) existing);
                decor.removeView(existing);
            }
        }
        // Covers a WebView not found in a container; if destroyWebViewsIn already destroyed it,
        // popupWebView is null and this does nothing.
        destroyPopupWebView();
        hostActivityRef = null;
        if (wasVisible) {
            // Example: shown at 10000 ms and dismissed at 13500 ms gives visibleMs 3500.
            long visibleMs = overlayShownAtElapsed > 0
                    ? SystemClock.elapsedRealtime() - overlayShownAtElapsed : 0L;
            String activityName = activity != null ? activity.getClass().getSimpleName() : "null";
            HomeGuidePopupLog.home("overlay dismiss host=" + activityName
                    + " reason=" + reason.name()
                    + " visibleMs=" + visibleMs
                    + " h5Success=" + reason.isH5Success());
            HomeGuidePopupTrace.recordOverlayDismissed(activityName);
            // Reads overlayLoadUrl before it is cleared below.
            HomeGuidePopupTrace.recordOverlayFlowClosed(reason, visibleMs, overlayLoadUrl);
        }
        overlayShownAtElapsed = 0L;
        overlayLoadUrl = null;
        if (wasVisible && onDismissListener != null) {
            // Cleared before running so a listener that calls show or dismiss again cannot trigger
            // itself twice.
            Runnable r = onDismissListener;
            onDismissListener = null;
            r.run();
        }
    }

    private static void destroyWebViewsIn(ViewGroup container) {
        // Only WebView children are destroyed here; the caller removes the container itself.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof WebView) {
                WebView wv = (WebView) child;
                wv.stopLoading();
                wv.setWebViewClient(null);
                wv.destroy();
                if (popupWebView == wv) {
                    popupWebView = null;
                }
            }
        }
    }

    private static void destroyPopupWebView() {
        if (popupWebView != null) {
            popupWebView.stopLoading();
            popupWebView.setWebViewClient(null);
            popupWebView.destroy();
            popupWebView = null;
        }
    }

    /**
     * 解除 WebViewClient 后将动作投递到 WebView 的消息队列中执行；
     * 没有可用的 WebView 时直接执行。
     */
    private static void runAfterUrlOverride(@Nullable WebView webView, Runnable protectedAction) {
        // Prefers the given WebView, then the stored one, and runs synchronously only when neither
        // exists. Posting defers the action until the current client callback returns, and
        // clearing the client first stops further callbacks from the view being torn down.
        if (protectedAction == null) {
            return;
        }
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.post(protectedAction);
            return;
        }
        if (popupWebView != null) {
            popupWebView.setWebViewClient(null);
            popupWebView.post(protectedAction);
        } else {
            protectedAction.run();
        }
    }

    private static void applyWebSettings(WebView webView) {
        android.webkit.WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage let the H5 page run; LOAD_NO_CACHE fetches fresh content on
        // each show; mixed content is blocked.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /**
     * Visibility is checked now and again when the posted action runs, since another callback may
     * dismiss the overlay in between.
     */
    private static void dismissOnMainFrameError(@Nullable Activity activity, String detail) {
        if (activity == null || activity.isFinishing() || !isVisible(activity)) {
            return;
        }
        HomeGuidePopupLog.home("overlay WebView mainFrame error dismiss: " + detail);
        runAfterUrlOverride(popupWebView, () -> {
            if (activity != null && !activity.isFinishing() && isVisible(activity)) {
                dismiss(activity, HomeOperationOverlayDismissReason.WEB_ERROR);
            }
        });
    }

    /**
     * The host activity is captured once at show time and reused by every callback.
     */
    private static WebViewClient createWebViewClient(@Nullable Activity hostActivity) {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                HomeGuidePopupLog.home("overlay WebView onPageFinished url=" + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || error == null) {
                    return;
                }
                HomeGuidePopupLog.home("overlay WebView onReceivedError code=" + error.getErrorCode()
                        + " desc=" + error.getDescription()
                        + " url=" + request.getUrl()
                        + " mainFrame=" + request.isForMainFrame());
                // Subresource errors are only logged; just a main-frame failure closes the
                // overlay.
                if (request.isForMainFrame()) {
                    dismissOnMainFrameError(hostActivity,
                            "code=" + error.getErrorCode() + " url=" + request.getUrl());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                HomeGuidePopupLog.home("overlay WebView onReceivedError legacy code=" + errorCode
                        + " desc=" + description + " url=" + failingUrl);
                dismissOnMainFrameError(hostActivity,
                        "legacy code=" + errorCode + " url=" + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request == null || request.getUrl() == null) {
                    return false;
                }
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // The custom scheme is handled in-app and always consumed.
                if (url.startsWith("ntwm://")) {
                    return handleNtwmUrl(hostActivity, view, url);
                }
                // http and https links load inside the same overlay WebView; true tells the
                // WebView not to load them itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                // Other schemes are left to the WebView's default handling.
                return false;
            }
        };
    }

    private static boolean handleNtwmUrl(@Nullable Activity hostActivity, WebView view, String url) {
        // Substring match, so the close path may appear anywhere in the URL.
        if (url.contains("priv.service.app/close")) {
            HomeGuidePopupLog.home("overlay H5 close url=" + url);
            runAfterUrlOverride(view, () ->
                    dismiss(hostActivity, HomeOperationOverlayDismissReason.H5_CLOSE));
            return true;
        }
        // The navigate payload is Base64 JSON in the jparams query parameter; a missing or
        // undecodable value leaves the payload as an empty JSON object.
        if (url.contains("h5localinteractive") || url.contains("jparams=")) {
            Uri uri = Uri.parse(url);
            String jparams = uri.getQueryParameter("jparams");
            String json = "{}";
            if (!TextUtils.isEmpty(jparams)) {
                try {
                    // Uses the platform default charset; a Base64 error is swallowed and keeps the
                    // default payload.
                    json = new String(Base64.decode(jparams, Base64.DEFAULT));
                } catch (Exception ignored) {
                    // 保持默认空 JSON
                }
            }
            final String payload = json;
            // Read now, because the dismiss inside the action sets hostActivityRef to null.
            Activity targetActivity = hostActivityRef != null ? hostActivityRef.get() : hostActivity;
            runAfterUrlOverride(view, () -> {
                // The overlay closes first, even when the payload later fails to parse and no
                // navigation follows.
                dismiss(hostActivity, HomeOperationOverlayDismissReason.H5_NAVIGATE);
                try {
                    JSONObject obj = new JSONObject(payload);
                    if (targetActivity != null && !targetActivity.isFinishing()) {
                        // 检查是否是跟随学习 101 类型
                        if (obj.optInt("scene_type") == 1) {
                            JSONObject sceneInfo = obj.optJSONObject("scene_info");
                            if (sceneInfo != null && sceneInfo.optInt("type") == 101) {
                                // 跟随学习 101 场景交由 FollowMeLearnTaskCoordinator 处理
                                FollowMeLearnTaskCoordinator.getInstance().handleSceneType101(targetActivity, sceneInfo, 1);
                                return;
                            }
                        }
                        
                        // 其他场景，使用 LocalJumpUtils
                        LocalJumpUtils.followMeLearnSource = 1;
                        if (targetActivity instanceof androidx.fragment.app.FragmentActivity) {
                            LocalJumpUtils.mContext = (androidx.fragment.app.FragmentActivity) targetActivity;
                        }
                        LocalJumpUtils.jumpView(targetActivity, obj);
                    }
                } catch (JSONException ignored) {
                    // 无效载荷忽略
                }
            });
            return true;
        }
        return true;
    }
}
