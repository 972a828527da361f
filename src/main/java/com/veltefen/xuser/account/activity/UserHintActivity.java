/*
 * Shows an agreement page in a WebView and closes when the user taps the button. onCreate sets up
 * the WebView. It then picks an agreement URL from the user's role and the stored token, and
 * passes it to loadAgreement, which records that URL in agreementUri before loading it. A link to
 * the app scheme is acted on only when the current page matches agreementUri's scheme and host and
 * the three-second throttle allows it; its Base64 query payload is then decoded and passed to
 * UriService.post. Any other link reloads inside the same WebView. Roles other than 5 and 3 load
 * no page at all.
 */
package com.veltefen.xuser.account.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.common.core.config.WebAgreementConfig;
import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.discovery.activity.Base64;
import com.veltefen.xuser.model.User;

public class UserHintActivity extends FragmentActivity {

    private Button btnKnow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_hint);
        btnKnow = (Button) findViewById(R.id.btn);
        webView = (WebView) findViewById(R.id.webview);
        // Passing false clears only the in-memory resource cache and keeps the disk cache files.
        webView.clearCache(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App-scheme URLs never navigate: blocked or throttled calls return true, and
                // allowed calls return whatever UriService.post reports.
                if (url.startsWith("ntwm://")) {
                    // only the agreement page may issue app-scheme calls
                    if (!isAgreementPage(view.getUrl())) {
                        return true;
                    }
                    // ignore repeated app-scheme calls within 3 seconds
                    if (System.currentTimeMillis() - last_exec_time < 3000) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    String params = "";
                    // A missing or empty "jparams", or one that is not valid Base64, falls back to
                    // "{}", so UriService.post always gets a non-null string; decoded bytes become
                    // text in the platform default charset.
                    String jparams = uri.getQueryParameter("jparams");
                    if (!TextUtils.isEmpty(jparams)) {
                        try {
                            byte[] buf = Base64.decode(jparams);
                            params = new String(buf);
                        } catch (IllegalArgumentException e) {
                            params = "{}";
                        }
                    } else {
                        params = "{}";
                    }
                    // The timestamp is updated only after a call passes both checks, so ignored
                    // calls do not extend the window: a call at 0 ms runs, one at 2500 ms is
                    // dropped, one at 3100 ms runs.
                    last_exec_time = System.currentTimeMillis();
                    return UriService.post(uri, params);

                } else {
                    // Returning true after loading here keeps every ordinary link inside this
                    // WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            }

        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setAllowFileAccess(false); // 禁止加载本地文件
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        AppHeaderUi.setTitle(this, "重要提示");
        AppHeaderUi.hideLeftBtn(this);
        User user = CommonUtils.getSelfInfo();
        String uToken = PreferenceHelper.getString("com.veltefen.xuser.token");
        // Role 5 gets urlForLoggedInUser(token, true, false); role 3 passes false plus whether
        // noteCustomerType equals 1. Any other role leaves agreementUri null, so every app-scheme
        // call is then rejected.
        if (user.userRole == 5)
            loadAgreement(WebAgreementConfig.urlForLoggedInUser(uToken, true, false));
        else if (user.userRole == 3) {
            loadAgreement(WebAgreementConfig.urlForLoggedInUser(uToken, false, user.noteCustomerType == 1));
        }

        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHintActivity.this.finish();
            }
        });
    }
    private WebView webView;
    /**
     * Milliseconds from System.currentTimeMillis of the last accepted app-scheme call; starting at
     * 0 lets the first call pass the throttle.
     */
    private long last_exec_time = 0;
    /**
     * Set only by loadAgreement; stays null when no agreement was loaded.
     */
    private Uri agreementUri;

    private void loadAgreement(String url) {
        agreementUri = Uri.parse(url);
        webView.loadUrl(url);
    }

    /**
     * Only scheme and host are compared, so any page on the agreement's host qualifies regardless
     * of path or query; a null current URL or no loaded agreement yields false.
     */
    private boolean isAgreementPage(String pageUrl) {
        if (pageUrl == null || agreementUri == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        return TextUtils.equals(page.getScheme(), agreementUri.getScheme())
                && TextUtils.equals(page.getHost(), agreementUri.getHost());
    }
}
