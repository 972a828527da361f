/*
 * Shows a template's detail page in an X5 WebView. The URL is built from the templateInfoUrl base
 * and the "id" intent extra. The view stays hidden behind a title progress indicator until a page
 * finishes loading. Links load in the same view, and the back key steps back through the view's
 * history before it closes the activity.
 */
package com.veltefen.xuser.mine.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CalTemplateDetailActivity extends FragmentActivity {
    private WebView mWebView;
    private int templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        // Defaults to 0 when the extra is missing, and that id is still appended to the URL.
        templateId = getIntent().getIntExtra("id", 0);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setVisibility(View.GONE);
        AppHeaderUi.showTitleProgress(this);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in the same view and shows the progress again; returning true
                // tells the WebView the app has handled the navigation.
                view.loadUrl(url);
                AppHeaderUi.showTitleProgress(CalTemplateDetailActivity.this);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The first finished page reveals the view, and later loads only hide the progress
                // again.
                mWebView.setVisibility(View.VISIBLE);
                AppHeaderUi.hideTitleProgress(CalTemplateDetailActivity.this);
            }

        });
        X5PageWebKit.applySettings(mWebView);
        // 0: always allow mixed content
        mWebView.getSettings().setMixedContentMode(0);

        AppHeaderUi.setTitle(this, "模板详情");
        String url = Const.templateInfoUrl() + templateId;
        url = CommonUtils.getAddedUrl(url);
        mWebView.loadUrl(url);
    }

    public void leftTxtBtnClick(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null)) {
            // Goes back one page while history remains; at the first page the default handling
            // closes the activity.
            if(mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Removes the child views and destroys the WebView to release it once the activity is
            // gone.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
