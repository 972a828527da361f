package com.veltefen.xuser.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.common.core.web.AppWebNavigationHost;
import com.common.core.web.AppWebSceneDelegate;
import com.common.core.web.IAppWebNavigationHandler;
import com.common.core.web.NtwmJparamsParser;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.ui.WeChatServiceHelper;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDietitianActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.model.User;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 跳转拦截：ntwm://.../priv.service.app/... 路由分发及外部 scheme 处理。
 */
public class AppWebNavigationHandlerImpl implements IAppWebNavigationHandler {

    private static final String TAG = "AppWebNavigation";

    @Override
    public boolean shouldOverrideUrlLoading(AppWebNavigationHost host, String url) {
        // With no host or an empty URL nothing can be dispatched, so the WebView keeps its default
        // handling.
        if (host == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Trimmed before every prefix test, so leading or trailing spaces do not stop a link from
        // matching its branch.
        url = url.trim();
        WebViewOpenTrace.recordOverride(TAG, url, "enter");
        if (url.startsWith("ntwm://")) {
            return handleNtwm(host, url);
        }
        // Links starting with wvjbscheme are returned as false so the WebView's own handling
        // receives them.
        if (url.startsWith("wvjbscheme")) {
            WebViewOpenTrace.recordOverride(TAG, url, "wvjbscheme.pass");
            return false;
        }
        // These schemes are handed to whatever app claims them, and the result of openExternal
        // becomes the return value.
        if (url.startsWith("alipays://")
                || url.startsWith("weixin://")
                || url.startsWith("tel:")
                || url.startsWith("sms:")
                || url.startsWith("mailto:")) {
            return openExternal(host, url);
        }
        // Matched anywhere in the URL, so an http(s) link to this host goes to the
        // customer-service helper instead of the WebView.
        if (url.contains("work.weixin.qq.com")) {
            WebViewOpenTrace.recordOverride(TAG, url, "work.weixin");
            WeChatServiceHelper.openCustomerService(host.getActivity(), url);
            return true;
        }
        if (url.contains("weixin://dl/business")) {
            WebViewOpenTrace.recordOverride(TAG, url, "weixin.dl.business");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            host.getActivity().startActivity(intent);
            if (host.getActivity() instanceof WebViewActivity) {
                host.getActivity().finish();
            }
            return true;
        }
        // Tried before the generic http branch so the pay coordinator can claim a web link before
        // it is reloaded.
        if (WebGoodsPayCoordinator.tryHandle(host, url)) {
            WebViewOpenTrace.recordOverride(TAG, url, "webGoodsPay");
            return true;
        }
        // Any other web link is loaded by the host itself and reported as consumed.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewOpenTrace.recordOverride(TAG, url, "http.loadUrl.fallback");
            host.loadUrlInWebView(url);
            return true;
        }
        // Every other scheme falls back to the WebView's default handling.
        return false;
    }

    private boolean handleNtwm(AppWebNavigationHost host, String url) {
        // Swallowed: returning true with no action keeps the WebView from trying to load it.
        if (url.contains("h5menulist")) {
            WebViewOpenTrace.recordOverride(TAG, url, "h5menulist.intercept");
            return true;
        }
        if (url.contains("priv.service.app/finddoctor")) {
            WebViewOpenTrace.recordOverride(TAG, url, "ntwm.finddoctor");
            Intent intent = new Intent(host.getActivity(), ShowNearDoctorsActivity.class);
            // The simple class name of the opening activity is passed along as the source page, as
            // in the other screen launches below.
            intent.putExtra("com.nu.extra.from.page", host.getActivity().getClass().getSimpleName());
            host.getActivity().startActivity(intent);
            return true;
        }
        if (url.contains("priv.service.app/findnutritionist")) {
            WebViewOpenTrace.recordOverride(TAG, url, "ntwm.findnutritionist");
            // Takes everything after the last '=', so for example ...findnutritionist?uid=123
            // gives "123" and opens a chat with user 123. With no '=' the index is -1 + 1 = 0, the
            // whole URL fails to parse and nutriId stays 0. That case, like any non-positive id,
            // opens the nutritionist list.
            String uid = url.substring(url.lastIndexOf("=") + 1);
            int nutriId = 0;
            try {
                nutriId = Integer.parseInt(uid);
            } catch (NumberFormatException e) {
                // no numeric id: the nutritionist list opens instead
            }
            if (nutriId > 0) {
                User user = new User();
                user.userId = nutriId;
                VeltefenImNav.openC2CChat(host.getActivity(), user);
            } else {
                Intent intent = new Intent(host.getActivity(), ShowNearDietitianActivity.class);
                intent.putExtra("com.nu.extra.from.page", host.getActivity().getClass().getSimpleName());
                host.getActivity().startActivity(intent);
            }
            return true;
        }
        if (url.contains("priv.service.app/close")) {
            // With goto=gohomepage in the URL the main tab activity is started first and the host
            // is then told to close with goHome=true; otherwise the host only closes.
            boolean goHome = url.contains("goto=gohomepage");
            WebViewOpenTrace.recordOverride(TAG, url, "ntwm.close", "gotoHome=" + goHome);
            if (goHome) {
                Intent intent = new Intent(host.getActivity(), MainTabActivity.class);
                host.getActivity().startActivity(intent);
            }
            host.closeContainer(goHome);
            return true;
        }
        if (url.contains("priv.service.app/mall")) {
            WebViewOpenTrace.recordOverride(TAG, url, "ntwm.mall");
            Intent intent = new Intent(host.getActivity(), NtMallActivity.class);
            // The mall screen receives a fixed goods-list URL rather than anything taken from the
            // link.
            intent.putExtra("com.nu.extra.url", "https://api.shop.example/goods/goodslist");
            intent.putExtra("com.nu.extra.from.page", host.getActivity().getClass().getSimpleName());
            host.getActivity().startActivity(intent);
            return true;
        }
        if (url.contains("priv.service.app/okcase")) {
            WebViewOpenTrace.recordOverride(TAG, url, "ntwm.okcase");
            // openOkCase always returns true.
            return openOkCase(host, url);
        }
        // Parsed once and shared by the share branch and the default branch; jparams is decoded
        // from both the raw text and this Uri.
        Uri uri = Uri.parse(url);
        if (url.contains("priv.service.app/shareimageto")) {
            String jparamsJson = NtwmJparamsParser.decodeFromUrl(url, uri);
            // The share type is stored before posting, based on the page the WebView is currently
            // showing.
            trackMemberPointsShare(host, jparamsJson);
            WebViewOpenTrace.recordOverride(TAG, url, "ntwm.shareimageto",
                    "jparams=" + WebViewOpenTrace.summarizeUrl(jparamsJson));
            return UriService.post(uri, jparamsJson);
        }
        // Default branch: scene dispatch runs first, and the same jparams then go to
        // UriService.post whether dispatch handled them or failed to parse them.
        String jparams = NtwmJparamsParser.decodeFromUrl(url, uri);
        dispatchSceneAndJump(host, url, jparams);
        Log.d(TAG, "ntwm UriService.post jparams=" + jparams);
        boolean served = UriService.post(uri, jparams);
        WebViewOpenTrace.recordOverride(TAG, url, "ntwm.UriService.post", "ok=" + served);
        return served;
    }

    /**
     * Saves "journey" or "medal" under PREFS_SUCCEED_SHARE_TYPE depending on which member-points
     * page is showing. Any other page, or a null current URL, leaves the stored value unchanged,
     * and jparamsJson is not read.
     */
    private void trackMemberPointsShare(AppWebNavigationHost host, String jparamsJson) {
        String currentUrl = host.getCurrentUrl();
        if (currentUrl == null) {
            return;
        }
        if (currentUrl.contains("memberPoints/journey")) {
            PreferenceHelper.putString(Const.PREFS_SUCCEED_SHARE_TYPE,
                    "journey");
        } else if (currentUrl.contains("memberPoints/medal")) {
            PreferenceHelper.putString(Const.PREFS_SUCCEED_SHARE_TYPE,
                    "medal");
        }
    }

    /**
     * Expects the decoded URL to end in =<json> with an integer tagid and a string tagname. For
     * example, a link decoding to ...okcase?p={"tagid":5,"tagname":"x"} opens the document library
     * rooted at tag 5 named x.
     */
    private boolean openOkCase(AppWebNavigationHost host, String url) {
        try {
            String encodeStr = URLDecoder.decode(url, "UTF-8");
            // Cut at the last '=', so the JSON itself must not contain '='.
            String jsonStr = encodeStr.substring(encodeStr.lastIndexOf("=") + 1);
            JSONObject jsonObject = new JSONObject(jsonStr);
            int rootTagId = jsonObject.getInt("tagid");
            String rootTagName = jsonObject.getString("tagname");

            Intent intent = new Intent(host.getActivity(), DocLibActivity.class);
            intent.putExtra("com.nu.extra.from.page", host.getActivity().getClass().getSimpleName());
            intent.putExtra("com.nu.extra.root_tagid", rootTagId);
            intent.putExtra("com.nu.extra.root_tagname", rootTagName);
            host.getActivity().startActivity(intent);
        } catch (UnsupportedEncodingException | JSONException e) {
            Log.e(TAG, "openOkCase", e);
        }
        // Returns true even when decoding or parsing fails, so a malformed okcase link is dropped
        // rather than loaded by the WebView.
        return true;
    }

    /**
     * Gives the host's scene delegate first refusal; if it returns true, nothing else runs here.
     */
    private void dispatchSceneAndJump(AppWebNavigationHost host, String url, String jparams) {
        try {
            JSONObject jsonParam = new JSONObject(jparams);
            AppWebSceneDelegate sceneDelegate = host.getSceneDelegate();
            if (sceneDelegate != null
                    && sceneDelegate.handleSceneType(host.getActivity(), jsonParam, url, jparams)) {
                return;
            }
            // optInt yields 0 when scene_type is missing, which is traced under the "!=0" label.
            // Both branches only record a trace, and the same jump follows.
            int sceneType = jsonParam.optInt("scene_type");
            if (sceneType == 1) {
                WebViewOpenTrace.recordOverride(TAG, url, "ntwm.scene_type=1",
                        "jparams=" + WebViewOpenTrace.summarizeUrl(jparams));
            } else {
                WebViewOpenTrace.recordOverride(TAG, url, "ntwm.scene_type!=" + sceneType,
                        "jparams=" + WebViewOpenTrace.summarizeUrl(jparams));
            }
            Activity activity = host.getActivity();
            // LocalJumpUtils keeps a static context that is refreshed only when the host is a
            // FragmentActivity; otherwise the previous value stays.
            if (activity instanceof FragmentActivity) {
                LocalJumpUtils.mContext = (FragmentActivity) activity;
            }
            LocalJumpUtils.jumpView(activity, jsonParam);
        } catch (JSONException e) {
            // Unparseable jparams skip the jump and are only recorded as an error; the caller
            // still posts them to UriService.
            WebViewOpenTrace.recordError(TAG, "ntwm.jparams.parse",
                    e.getMessage() + " url=" + WebViewOpenTrace.summarizeUrl(url));
        }
    }

    /**
     * Any failure to start the activity, such as no installed app handling the scheme, is logged
     * and reported as false so the WebView keeps its default handling.
     */
    private boolean openExternal(AppWebNavigationHost host, String url) {
        try {
            host.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "openExternal " + url, e);
            return false;
        }
    }
}
