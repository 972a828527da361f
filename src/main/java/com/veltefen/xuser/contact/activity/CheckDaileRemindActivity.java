/*
 * Shows another user's schedule reminders in an embedded WebView, using the user id and name
 * passed in the intent. The page URL is built from the id and passed through
 * CommonUtils.getAddedUrl. Links with the ntwm scheme go to UriService.post with parameters
 * decoded from the link, other links load in the same view, and the view is shown once a page
 * finishes loading.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CheckDaileRemindActivity extends FragmentActivity {

    String url;
    /**
     * Time of the last handled ntwm link, in milliseconds. It starts at 0, so the first link is
     * never throttled.
     */
    private long last_exec_time = 0;
    private WebView mWebView;
    private int userId;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nt_mall);

        Intent intent = getIntent();

        // A missing extra gives id 0, which is still placed in the request URL.
        userId = intent.getIntExtra("USERID", 0);
        name = intent.getStringExtra("USERNAME");

        AppHeaderUi.setTitle(this, name + "的日程提醒");

        mWebView = (WebView) findViewById(R.id.nt_mall_webview);

        url = com.veltefen.xuser.common.CommonUtils
                .getAddedUrl("https://api.app.example/calendar/view_user_calendar?to_userid=" + userId);
        mWebView.clearCache(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ntwm://")) {
                    // ignore app links fired within 3 seconds of the previous one
                    if (System.currentTimeMillis() - last_exec_time < 3000) {
                        // Returning true means the WebView neither navigates to the link nor
                        // retries it. For example, if the last link was handled at 10000 ms, a
                        // link at 12000 ms is dropped and one at 13000 ms goes through, since 3000
                        // is not below 3000.
                        return true;
                    }
                    final Uri uri = Uri.parse(url);

                    // jparams is Base64, decoded with the platform default charset. If it is
                    // absent or not valid Base64, "{}" is sent.
                    final String jsonParams = uri.getQueryParameter("jparams");
                    String params = "{}";
                    if (!TextUtils.isEmpty(jsonParams)) {
                        try {
                            final byte[] bytes = Base64.decode(jsonParams, Base64.DEFAULT);
                            params = new String(bytes);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    // The cooldown starts whatever UriService.post returns.
                    last_exec_time = System.currentTimeMillis();
                    // The return value tells the WebView whether the link was handled; false lets
                    // the WebView try to load the ntwm URL itself.
                    return UriService.post(uri, params);
                } else {
                    // Loads the link in this view and returns true, so navigation stays inside
                    // this WebView.
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page that finishes loading, not only the first.
                AppHeaderUi.hideTitleProgress(CheckDaileRemindActivity.this);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        // Settings are applied before loadUrl so that they take effect for the first load.
        X5PageWebKit.applySettings(mWebView);
        mWebView.loadUrl(url);
    }
}
